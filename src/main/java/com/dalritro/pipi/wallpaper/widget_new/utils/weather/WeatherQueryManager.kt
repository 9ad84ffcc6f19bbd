/*
 * Keeps one weather query per city id, fetches weather for each registered city and passes results
 * to the caller's callback on the main thread. registerQuery stores a QueryRequest. It then either
 * starts a Timer that runs at once and every thirty minutes over all requests, or, if the timer
 * already runs, dispatches that city directly. A dispatch marks the city in pendingIds and locates
 * the device first when the request has no location. It then fetches weather, caches it in results
 * and clears the mark on success or failure. cancelQuery drops the request and its cached result,
 * and stops the timer once no requests remain.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils.weather

import androidx.annotation.IntRange
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import kotlin.LazyThreadSafetyMode
import unnamed.AdLogger as Logger
import unnamed.StringDecoder
import com.dalritro.pipi.wallpaper.base.expand.postToMain

/**
 * 定位并获取天气，向调用方提供结果回调
 */
class WeatherQueryManager private constructor() {
    
    /**
     * UPDATE_INTERVAL_MS works out to 30 × 60 × 1000 = 1,800,000 ms, the period handed to the
     * timer.
     */
    companion object {
        // 天气更新间隔(毫秒)，30分钟
        const val UPDATE_INTERVAL_MS = 30 * 60 * 1000L
        @JvmField
        val TAG = StringDecoder.decode("")
        
        /**
         * 获取单例实例
         */
        val INSTANCE: WeatherQueryManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            // SYNCHRONIZED lazy init means concurrent first accesses still create a single
            // instance, and the private constructor leaves INSTANCE as the only way in.
            WeatherQueryManager()
        }
    }
    
    /**
     * 查询请求数据类
     */
    data class QueryRequest(
        val cityId: Int,
        var location: LocationBean?,
        val retryCount: Int = 1,
        val callback: ResultCallback
    )
    
    /**
     * 回调接口
     */
    interface ResultCallback {
        /**
         * Invoked through postToMain only after a successful fetch; a failed fetch produces no
         * call.
         */
        fun onResult(cityId: Int, weather: WeatherFetcher.LocationWeather)
    }

    /**
     * One request per city id; a later registration for the same id either keeps or replaces it.
     */
    private val requests = ConcurrentHashMap<Int, QueryRequest>()
    /**
     * Ids whose locate or fetch is in flight; timer refreshes skip these so a slow fetch is not
     * started twice by ticks.
     */
    private val pendingIds = CopyOnWriteArraySet<Int>()
    /**
     * Last successful weather per city; a failed fetch leaves the previous value here.
     */
    private val results = ConcurrentHashMap<Int, WeatherFetcher.LocationWeather>()
    
    /**
     * Non-null exactly while refreshes are scheduled; isTimerRunning checks only this.
     */
    private var refreshTimer: Timer? = null
    
    /**
     * 注册查询并立即触发一次拉取
     */
    fun registerQuery(cityId: Int, location: LocationBean?, 
                     @IntRange(from = 1, to = 15) retryCount: Int = 1,
                     callback: ResultCallback) {
        val existingRequest = requests[cityId]
        if (existingRequest != null) {
            // 位置未变化，保留原请求
            if (existingRequest.location == location) {
                // An equal location keeps the old request whole, so re-registering with the same
                // location but a new callback or retryCount 5 still uses the old callback and
                // retryCount.
                Logger.d(TAG, StringDecoder.decode("") + cityId)
            } else {
                // 位置变化，更新请求
                Logger.d(TAG, StringDecoder.decode("") + cityId + StringDecoder.decode("") + (location == null) +
                        StringDecoder.decode("") + retryCount + StringDecoder.decode("") + location)
                // A changed location, including a change to or from null, replaces the request, so
                // the new callback and retry count take effect.
                val newRequest = QueryRequest(cityId, location, retryCount, callback)
                requests[cityId] = newRequest
            }
        } else {
            // 新请求
            Logger.d(TAG, StringDecoder.decode("") + cityId + StringDecoder.decode("") + (location == null) +
                    StringDecoder.decode("") + retryCount + StringDecoder.decode("") + location)
            val newRequest = QueryRequest(cityId, location, retryCount, callback)
            requests[cityId] = newRequest
        }
        
        // 如果需要启动定时器
        if (requests.isNotEmpty() && !isTimerRunning()) {
            // The first timer run has zero delay and dispatches this city together with every
            // other non-pending request on the timer thread.
            startTimer()
        } else {
            // With the timer already running, the city is fetched now instead of waiting up to 30
            // minutes for the next tick.
            dispatchQuery(cityId)
        }
    }
    
    /**
     * 获取缓存的天气结果
     */
    fun getWeatherResult(cityId: Int): WeatherFetcher.LocationWeather? {
        // Null until a fetch for the city succeeds, and again after cancelQuery.
        return results[cityId]
    }
    
    /**
     * 取消查询
     */
    fun cancelQuery(cityId: Int) {
        Logger.d(TAG, StringDecoder.decode("") + cityId)
        // Pending marks stay; an in-flight fetch clears its own mark and, finding no request,
        // posts no callback.
        requests.remove(cityId)
        results.remove(cityId)
        
        // 如果没有查询请求，停止定时器
        if (requests.isEmpty() && isTimerRunning()) {
            stopTimer()
        }
    }
    
    /**
     * 分发查询
     */
    private fun dispatchQuery(cityId: Int) {
        Logger.d(TAG, StringDecoder.decode("") + cityId + StringDecoder.decode(""))
        val cityRequest = requests[cityId] ?: return
        
        pendingIds.add(cityId)
        // Without a stored location every dispatch locates anew, because startQuery passes the
        // found location on but never saves it into the request.
        if (cityRequest.location != null) {
            fetchWeather(cityId)
        } else {
            startQuery(cityId)
        }
    }
    
    fun isTimerRunning(): Boolean {
        return refreshTimer != null
    }
    
    /**
     * 启动定时器
     */
    private fun startTimer() {
        if (refreshTimer != null) {
            stopTimer()
        }
        
        refreshTimer = Timer()
        // The task runs on the Timer's background thread, so refresh-driven dispatches start off
        // the main thread.
        refreshTimer?.schedule(object : TimerTask() {
            override fun run() {
                refreshDueRequests()
            }
        }, 0, UPDATE_INTERVAL_MS)
        
        Logger.d(TAG, StringDecoder.decode(""))
    }
    
    /**
     * 停止定时器
     */
    private fun stopTimer() {
        refreshTimer?.cancel()
        // A cancelled Timer cannot be rescheduled, so startTimer always builds a new one.
        refreshTimer = null
        Logger.d(TAG, StringDecoder.decode(""))
    }
    
    /**
     * 刷新所有需要更新的请求
     */
    private fun refreshDueRequests() {
        // ConcurrentHashMap keys are weakly consistent, so registrations or cancels during the
        // walk neither throw nor need locking.
        requests.keys().asSequence().forEach { cityId ->
            // 如果已经在处理中，跳过
            if (pendingIds.contains(cityId)) return@forEach
            
            // Re-checked because cancelQuery may have removed the id after its key was read.
            requests[cityId] ?: return@forEach
            dispatchQuery(cityId)
        }
    }
    
    /**
     * 开始查询天气
     */
    private fun startQuery(cityId: Int) {
        Logger.d(TAG, StringDecoder.decode("") + cityId + StringDecoder.decode(""))
        val existingRequest = requests[cityId]
        if (existingRequest == null) {
            removeRequest(cityId)
            return
        }

        val context = MainApplication.getInstance()!!.applicationContext
        val locationFetcher = LocationFetcher(context)
        
        // On failure to locate, only the pending mark is cleared and cached results stay as they
        // were.
        locationFetcher.fetchLocation { result ->
            val location = result.getOrNull()
            if (location != null) {
                Logger.d(TAG, StringDecoder.decode("") + cityId + StringDecoder.decode("") + location)
                fetchWeather(cityId, location)
            } else {
                Logger.d(TAG, StringDecoder.decode("") + cityId + StringDecoder.decode(""))
                removeRequest(cityId)
            }
        }
    }
    
    /**
     * 获取天气
     */
    private fun fetchWeather(cityId: Int, location: LocationBean? = null) {
        Logger.d(TAG, StringDecoder.decode("") + cityId + StringDecoder.decode(""))
        val existingRequest = requests[cityId]
        if (existingRequest == null) {
            removeRequest(cityId)
            return
        }
        
        val context = MainApplication.getInstance()!!.applicationContext
        val weatherFetcher = WeatherFetcher(context)
        
        // A location found by startQuery wins over the stored one; with neither, the mark is
        // cleared and nothing is fetched.
        val locationToUse = when {
            location != null -> location
            existingRequest.location != null -> existingRequest.location
            else -> {
                Logger.d(TAG, StringDecoder.decode("") + cityId + StringDecoder.decode(""))
                removeRequest(cityId)
                return
            }
        }
        
        weatherFetcher.fetchWeather(locationToUse!!, existingRequest.retryCount) { result ->
            val weather = result.getOrNull()
            if (weather != null) {
                Logger.d(TAG, StringDecoder.decode("") + cityId + StringDecoder.decode("") + weather)
                results[cityId] = weather
                
                postToMain {
                    // The request is looked up again on the main thread, so a city cancelled
                    // during the fetch gets no callback.
                    requests[cityId]?.callback?.onResult(cityId, weather)
                }
            } else {
                Logger.d(TAG, StringDecoder.decode("") + existingRequest.cityId + StringDecoder.decode(""))
            }
            
            // 无论成功失败，清除处理中标记
            removeRequest(cityId)
        }
    }
    
    /**
     * 清除处理中标记
     */
    private fun removeRequest(cityId: Int) {
        // Clears only the pending mark; the request stays registered and the next tick dispatches
        // it again.
        pendingIds.remove(cityId)
    }
}
