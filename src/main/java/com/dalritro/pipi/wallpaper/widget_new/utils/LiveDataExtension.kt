/*
 * Adds a distinctUntilChanged extension to LiveData. It returns a MediatorLiveData that forwards
 * the first value and then only values that differ, by equals, from the last one forwarded.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

fun <T> LiveData<T>.distinctUntilChanged(): LiveData<T> {
    val data = this
    val result = MediatorLiveData<T>()
    result.addSource(data, object : Observer<T> {
        private var initialized = false
        private var lastValue: T? = null

        // postValue delivers later on the main thread, so several changes posted before delivery
        // collapse into the latest one.
        override fun onChanged(currentValue: T) {
            if (!initialized) {
                // 第一次，记录下值，并通知下游
                initialized = true
                lastValue = currentValue
                result.postValue(currentValue)
            } else if ((currentValue == null && lastValue != null) ||
                currentValue != lastValue
            ) {
                // 不是第一次，加上本次和上次的值不一致了，记录下值，并通知下游
                lastValue = currentValue
                result.postValue(currentValue)
            }
        }
    })
    return result
}
