/*
 * A small Glide builder: with() binds a RequestManager to a context, fragment or activity, and
 * load or loadUri sets the request. placeholder adds a placeholder image, and into() starts the
 * load on an ImageView. Only one pending request is kept, so a later load replaces the earlier one
 * and drops a placeholder set before it.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

/** Glide front: with(..).load(..).placeholder(..).into(view). */
class ImageLoader private constructor(private val requests: RequestManager) {
    private var request: RequestBuilder<Drawable>? = null

    fun load(url: String?) = apply { request = requests.load(url) }

    fun loadUri(uri: Uri?) = apply { request = requests.load(uri) }

    /**
     * Without an earlier load, the resource itself becomes the model, so placeholder(R.drawable.x)
     * alone loads and shows x.
     */
    fun placeholder(resId: Int) = apply { request = (request ?: requests.load(resId)).placeholder(resId) }

    fun into(view: ImageView) {
        // If neither load nor placeholder ran, request is null and nothing is loaded.
        request?.into(view)
    }

    companion object {
        fun with(context: Context) = ImageLoader(Glide.with(context))

        fun with(fragment: Fragment) = ImageLoader(Glide.with(fragment))

        fun withActivity(activity: Activity) = ImageLoader(Glide.with(activity))

        fun withContext(context: Context) = ImageLoader(Glide.with(context))

        fun get(context: Context): RequestManager = Glide.with(context)

        /**
         * Glide.with(view) ties this load to the view's host lifecycle. RoundedCorners takes the
         * radius in pixels.
         */
        fun loadImage(view: ImageView, url: String?, radius: Int) {
            Glide.with(view).load(url).transform(RoundedCorners(radius)).into(view)
        }
    }
}
