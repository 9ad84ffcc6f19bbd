/*
 * Gets the device's current position once, turns it into a LocationBean by reverse geocoding, and
 * hands the outcome to a caller-supplied consumer as a Kotlin Result. fetchLocation checks
 * permissions and picks an enabled provider, then asks LocationManagerCompat for a single fix.
 * onLocationReceived geocodes that fix on the request's executor thread. Every outcome, success or
 * failure, reaches the consumer through ThreadUtils.runOnUiThread. The destroyed flag is checked
 * before the request and again when the fix arrives.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils.weather

import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import androidx.core.util.Consumer
import com.blankj.utilcode.util.ThreadUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import java.util.concurrent.Executors
import unnamed.StringDecoder

class LocationFetcher(context: Context) {
    private val appContext: Context = context
    /**
     * The unchecked cast throws if the service named by the decoded string is missing or is not a
     * LocationManager.
     */
    private val locationManager = context.getSystemService(StringDecoder.decode("")) as LocationManager

    // Set once the hosting activity is destroyed; later results are dropped.
    private var destroyed: Boolean = false

    /**
     * Only a FragmentActivity context gets the observer, so for any other context destroyed stays
     * false and results are always delivered.
     */
    init {
        (context as? androidx.fragment.app.FragmentActivity)
            ?.lifecycle
            ?.addObserver(object : androidx.lifecycle.LifecycleObserver {
                @androidx.lifecycle.OnLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_DESTROY)
                fun onDestroy(owner: androidx.lifecycle.LifecycleOwner) {
                    destroyed = true
                }
            })
    }

    /**
     * The two candidates are tested in fixed order, so the first wins when both are enabled. An
     * empty string means neither is enabled, and fetchLocation treats that as a failure.
     */
    private fun pickProvider(): String {
        val providers = locationManager.getProviders(true)
        return when {
            providers.contains(StringDecoder.decode("")) -> StringDecoder.decode("")
            providers.contains(StringDecoder.decode("")) -> StringDecoder.decode("")
            else -> ""
        }
    }

    /**
     * An empty address list or any exception from the geocoder, including I/O failure, gives null.
     * Missing address parts become empty strings, and the last constructor argument is always 1.
     */
    private fun toLocationBean(location: android.location.Location): LocationBean? {
        try {
            val geocoder = android.location.Geocoder(appContext)
            val list = geocoder.getFromLocation(location.latitude, location.longitude, 1)
            if (list.isEmpty()) return null
            val address = list[0]
            val bean = LocationBean(
                location.latitude,
                location.longitude,
                address.countryName ?: "",
                address.adminArea ?: "",
                address.locality ?: "",
                address.subLocality ?: "",
                1
            )
            Tag.defaultPrintTag(StringDecoder.decode("") + bean)
            return bean
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    fun fetchLocation(consumer: Consumer<Result<LocationBean>>) {
        if (destroyed) {
            return
        }
        // The request goes on when either permission is granted. For example, if the first is
        // denied and the second granted, it proceeds, and only when both are denied is a failure
        // delivered.
        val permission = ContextCompat.checkSelfPermission(appContext, StringDecoder.decode(""))
        if (permission != PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(appContext, StringDecoder.decode("")) != PackageManager.PERMISSION_GRANTED) {
            val result = Result.failure<LocationBean>(IllegalStateException(
                StringDecoder.decode("")))
            ThreadUtils.runOnUiThread {
                deliverPermissionError(consumer, result)
            }
            return
        }
        val provider = pickProvider()
        if (provider.isEmpty()) {
            val result = Result.failure<LocationBean>(IllegalStateException(
                StringDecoder.decode("")))
            ThreadUtils.runOnUiThread {
                deliverProviderError(consumer, result)
            }
            return
        }

        // With a null cancellation signal the request cannot be cancelled. Each call creates its
        // own executor, and both the callback and the blocking geocoder call run on it.
        LocationManagerCompat.getCurrentLocation(
            locationManager,
            provider,
            null,
            Executors.newSingleThreadExecutor()
        ) { location ->
            onLocationReceived(consumer, location)
        }
    }

    /**
     * A null fix and a fix that cannot be geocoded both become failures, so the consumer always
     * receives exactly one Result per fetch that passes the destroyed check.
     */
    private fun onLocationReceived(consumer: Consumer<Result<LocationBean>>, location: android.location.Location?) {
        if (destroyed) {
            return
        }
        val result = if (location == null) {
            Result.failure<LocationBean>(IllegalStateException(
                StringDecoder.decode("")))
        } else {
            Tag.defaultPrintTag(StringDecoder.decode("") + location.latitude + StringDecoder.decode("") + location.longitude)
            val bean = toLocationBean(location)
            if (bean != null) {
                Result.success(bean)
            } else {
                Result.failure<LocationBean>(IllegalStateException(
                    StringDecoder.decode("")))
            }
        }
        ThreadUtils.runOnUiThread {
            deliverLocation(consumer, result)
        }
    }

    /**
     * The three deliver methods behave identically. Their names only separate the success,
     * provider and permission call sites.
     */
    private fun deliverLocation(consumer: Consumer<Result<LocationBean>>, result: Result<LocationBean>) {
        consumer.accept(result)
    }

    private fun deliverProviderError(consumer: Consumer<Result<LocationBean>>, result: Result<LocationBean>) {
        consumer.accept(result)
    }

    private fun deliverPermissionError(consumer: Consumer<Result<LocationBean>>, result: Result<LocationBean>) {
        consumer.accept(result)
    }
}
