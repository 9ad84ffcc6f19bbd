/*
 * Maps network request states onto page view states for a weakly held host. LOADING shows the
 * loading view, SUCCESS shows normal content, and ERROR shows the error view. Any other state
 * changes nothing.
 */
package com.dalritro.pipi.wallpaper.base.net.okhttp

import com.dalritro.pipi.wallpaper.base.net.okhttp.interfaces.ViewState
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkObserver
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkState
import java.lang.ref.WeakReference
import unnamed.ViewStateHost

/**
 * 页面观察者
 */
class ViewStateObserver constructor(viewState: ViewStateHost) :
    NetworkObserver<NetworkState> {

    /**
     * A weak reference, so this observer does not keep a destroyed page alive.
     */
    private val viewRef = WeakReference(viewState)

    /**
     *  当 网络请求 发生切换 时，回调 表示网络请求结果
     * @param networkState 当前网络请求状态
     */
    override fun onChanged(networkState: NetworkState) {
        // Once the host has been collected, every later callback stops here with no effect.
        val view = viewRef.get() ?: return
        when (networkState) {
            NetworkState.LOADING -> {
                view.changeViewState(ViewState.LOADING)
            }
            NetworkState.SUCCESS -> {
                view.changeViewState(ViewState.NORMAL)
            }
            NetworkState.ERROR -> {
                view.changeViewState(ViewState.ERROR)
            }
            else -> {
            }
        }

    }
}
