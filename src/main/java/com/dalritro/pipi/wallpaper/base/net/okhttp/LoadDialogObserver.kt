/*
 * Acts as a network-state observer that dismisses a loading dialog when a request ends in SUCCESS
 * or ERROR. It holds its Context only weakly and ignores every callback once that Context is
 * collected.
 */
package com.dalritro.pipi.wallpaper.base.net.okhttp

import android.app.Dialog
import android.content.Context
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkObserver
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkState
import java.lang.ref.WeakReference

class LoadDialogObserver constructor(context: Context) : NetworkObserver<NetworkState> {

    // 需要弱引用,防止内存泄漏
    private val contextRef = WeakReference<Context>(context)

    private var dialog: Dialog? = null

    /**
     *  当 网络请求 发生切换 时，回调 表示网络请求结果
     * @param networkState 当前网络请求状态
     */
    override fun onChanged(networkState: NetworkState) {
        // 防止页面销毁时 bug
        contextRef.get() ?: return
        when (networkState) {
            // LOADING and any other state leave the dialog alone. When dialog is null, this branch
            // does nothing.
            NetworkState.SUCCESS, NetworkState.ERROR -> (dialog ?: return).dismiss()
            else -> {
            }
        }

    }
}
