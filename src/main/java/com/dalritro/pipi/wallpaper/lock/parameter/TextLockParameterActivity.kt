/*
 * Uses a TextLockParameterView built in code as its whole content. The view's close event finishes
 * the page, and each resume asks the view to refresh its permission hints, so changes made on
 * another screen show on return.
 */
package com.dalritro.pipi.wallpaper.lock.parameter

import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.base.BaseActivity

/** 文字锁参数设置页 */
class TextLockParameterActivity : BaseActivity() {
    private val parameterView by lazy { TextLockParameterView(this) }

    override fun initView() {
        setContentView(parameterView)
        parameterView.setCloseEvent { finish() }
    }

    override fun onResume() {
        super.onResume()
        parameterView.refreshPermissionHints()
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, TextLockParameterActivity::class.java))
        }
    }
}
