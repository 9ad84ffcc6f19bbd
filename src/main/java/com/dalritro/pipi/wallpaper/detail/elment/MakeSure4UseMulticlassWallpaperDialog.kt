/*
 * Centered confirmation popup about using multiple wallpaper classes, normally opened through
 * Launcher.show. Launcher.show builds it so neither a back press nor an outside touch closes it,
 * which leaves the buttons as the only way out. The close icon and the cancel button both run
 * closeCallBack, and the apply button runs useCallback. Each handler calls its callback before
 * dismissing, so one callback fires per tap.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.DialogBuilder

/**
 * 确认使用多类壁纸弹窗
 *
 */
class MakeSure4UseMulticlassWallpaperDialog(
    var activity: Activity,
    var closeCallBack: Function0<Unit>,
    var useCallback: Function0<Unit>
) :
    BaseCenterPopupView(activity) {

    companion object Launcher {
        /**
         * The parameter user becomes useCallback and close becomes closeCallBack.
         */
        fun show(activity: Activity, close: Function0<Unit>, user: Function0<Unit>) {
            DialogBuilder.Builder(activity)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(MakeSure4UseMulticlassWallpaperDialog(activity, close, user))
                .show()
        }
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { onCloseClick(it) }
        findViewById<TextView>(R.id.tvCancel).setOnClickListener { onCancelClick(it) }
        findViewById<TextView>(R.id.tvApply).setOnClickListener { onUseClick(it) }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_make_sure_use_multiclass_wallpaper
    }

    override fun getMaxWidth(): Int {
        // Example: on a 1080 px wide screen at density 3, 48 dp is 144 px, so the popup is at most
        // 936 px wide.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(48f)
    }

    private fun onUseClick(view: View?) {
        useCallback.invoke()
        dismiss()
    }

    /**
     * Same behaviour as onCancelClick, so the caller cannot tell the close icon from the cancel
     * button.
     */
    private fun onCloseClick(view: View?) {
        closeCallBack.invoke()
        dismiss()
    }

    private fun onCancelClick(view: View?) {
        closeCallBack.invoke()
        dismiss()
    }

}
