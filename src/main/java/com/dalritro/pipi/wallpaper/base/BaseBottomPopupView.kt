/*
 * Base bottom popup that calls its init hooks once in onCreate. While shown, it observes the
 * host's lifecycle so each ON_RESUME calls onResume, and on dismiss it stops observing.
 * registerLifecycleObserver is only an empty hook; the observer itself is attached in onShow.
 */
package com.dalritro.pipi.wallpaper.base

import android.content.Context
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.lxj.xpopup.core.BottomPopupView

/**
 * 底部弹窗基类：创建时依次调用初始化方法，显示/消失时回调 onShowPopup / onDismissPopup，
 * 显示期间所在页面每次回到前台时回调 onResume
 */
open class BaseBottomPopupView(context: Context) : BottomPopupView(context) {

    private val resumeObserver = LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_RESUME) onResume()
    }

    override fun onCreate() {
        super.onCreate()
        registerLifecycleObserver()
        initViews()
        setupViews()
        bindViews()
    }

    override fun onShow() {
        super.onShow()
        (context as? LifecycleOwner)?.lifecycle?.addObserver(resumeObserver)
        onShowPopup()
        reportExposure()
    }

    override fun onDismiss() {
        super.onDismiss()
        (context as? LifecycleOwner)?.lifecycle?.removeObserver(resumeObserver)
        onDismissPopup()
    }

    override fun onDestroy() {
        super.onDestroy()
        clearViewCache()
        clearFindViewByIdCache()
    }

    open fun registerLifecycleObserver() {}
    open fun initViews() {}
    open fun setupViews() {}
    open fun bindViews() {}
    open fun onShowPopup() {}
    open fun reportExposure() {}
    open fun onResume() {}
    open fun onDismissPopup() {}
    open fun findCachedView(id: Int): View? = findViewById(id)
    open fun findCachedViewById(id: Int): View? = findViewById(id)
    open fun clearViewCache() {}
    open fun clearFindViewByIdCache() {}
}
