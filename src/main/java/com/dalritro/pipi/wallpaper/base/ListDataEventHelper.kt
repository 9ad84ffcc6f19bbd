/*
 * Reports each fully visible list item once per id. attach stores a ListProvider and a callback
 * and registers a scroll listener. When scrolling settles, reportVisibleItems walks the completely
 * visible positions and sends any new id to the callback, and exposedIds remembers those ids until
 * clearExposedIds empties it.
 */
package com.dalritro.pipi.wallpaper.base

import android.text.TextUtils
import androidx.annotation.Keep
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import unnamed.ListProvider
import unnamed.StringDecoder

class ListDataEventHelper {

    /**
     * Ids already reported. Each is checked before the callback runs, so an id fires only once
     * until the list is cleared.
     */
    var exposedIds = ArrayList<String>()

    var callback: (EventBean) -> Unit = {  }
    var scrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Reporting waits for idle, so items that only pass by during a drag or fling are not
            // counted.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                reportVisibleItems()
            }
        }
    }


    var listProvider: ListProvider? = null

    fun attach(listProvider: ListProvider, callback: (EventBean) -> Unit) {
        this.listProvider = listProvider
        this.callback = callback
        listProvider.recyclerView()?.addOnScrollListener(scrollListener)
    }

    /**
     * Only removes the listener. listProvider and callback stay set until a later attach replaces
     * them.
     */
    fun detach() {
        listProvider?.recyclerView()?.removeOnScrollListener(scrollListener)
    }

     fun reportVisibleItems() {
        try {
            val layoutManager = listProvider?.recyclerView()?.layoutManager
            if (layoutManager is LinearLayoutManager) {
                val startIndex = layoutManager.findFirstCompletelyVisibleItemPosition()

                val endIndex = layoutManager.findLastCompletelyVisibleItemPosition()

                for (i in startIndex..endIndex) {
                    val id = listProvider?.getItemIdAt(i) ?: ""
                    // A null id becomes an empty string and is skipped. For example, positions
                    // 2..4 with ids a, b and c, where a was already seen, call the callback for b
                    // and c only.
                    if (!exposedIds.contains(id) && !TextUtils.isEmpty(id)) {
                        exposedIds.add(id)
                        callback.invoke(EventBean(id))
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 清除已曝光的id
     */
     fun clearExposedIds() {
        exposedIds.clear()
    }


     @Keep
     data class EventBean(var beanId: String) {
        override fun toString(): String {
            return StringDecoder.decode("") + beanId + ")"
        }
    }
}
