/*
 * Base activity that adds itself to the shared BaseActivity.activities list for its lifetime, sets
 * the subclass layout, then runs the subclass hooks in a fixed order. It also tracks whether it is
 * in the foreground, restyles the status bar on each start, and caches view lookups by id.
 */
package com.dalritro.pipi.wallpaper.base

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import com.blankj.utilcode.util.BarUtils
import com.dalritro.pipi.wallpaper.R

/**
 * 旧baes Activity
 */
abstract class BaseOldActivity : Activity() {

    /**
     * Filled by findCachedView and emptied only by clearViewCache, so cached views stay cached
     * after another setContentView unless it is cleared.
     */
    @JvmField
    var _viewCache: MutableMap<Int, View> = mutableMapOf()
    /**
     * True between onResume and onPause.
     */
    var isForeground: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // shouldRegister is not open and returns true, so every instance is added here and removed
        // in onDestroy.
        if (shouldRegister()) {
            BaseActivity.activities.add(this)
        }
        // The layout is set before the hooks so that initViews and initBackButton can find views;
        // loadData runs last.
        setContentView(getLayoutId())
        initViews()
        initData()
        initBackButton()
        loadData()
    }

    override fun onDestroy() {
        super.onDestroy()
        BaseActivity.activities.remove(this)
    }

    override fun onPause() {
        super.onPause()
        isForeground = false
    }

    override fun onResume() {
        super.onResume()
        isForeground = true
    }

    override fun onStart() {
        super.onStart()
        // Runs on every onStart, so the bar style is applied again when the activity comes back
        // into view.
        applyStatusBar()
    }

    abstract fun getLayoutId(): Int
    open fun initViews() {}
    open fun initData() {}
    open fun loadData() {}

    /**
     * Does nothing when the layout has no llBackTitle view.
     */
    open fun initBackButton() {
        (findCachedView(R.id.llBackTitle) as LinearLayout?)?.setOnClickListener {
            finish()
        }
    }

    private fun applyStatusBar() {
        BarUtils.setStatusBarColor(this, getStatusBarColor())
        BarUtils.setStatusBarLightMode(this, isStatusBarLightMode())
    }

    open fun isImmersiveEnabled(): Boolean = true

    open fun getStatusBarColor(): Int = Color.TRANSPARENT

    open fun isStatusBarLightMode(): Boolean = true

    fun shouldRegister(): Boolean = true


    open fun clearViewCache() {
        _viewCache.clear()
    }

    open fun findCachedView(id: Int): View? {
        // A missing view makes findCachedView return null without storing anything, so a later
        // call searches again.
        return _viewCache.getOrPut(id) { findViewById<View>(id) ?: return null }
    }
}
