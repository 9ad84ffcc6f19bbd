/*
 * A full-screen popup that displays a permission hint message. The companion shows at most one
 * tracked instance at a time: each show first dismisses the previous one, then builds and displays
 * a new dialog with no animation.
 */
package com.dalritro.pipi.wallpaper.base.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.lxj.xpopup.enums.PopupAnimation
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import unnamed.DialogBuilder
import java.lang.ref.WeakReference

class PermissionHintDialog(var mContext: Context,var info: String) : BaseFullScreenPopupView(mContext) {
    var viewCache = mutableMapOf<Int, View>()



    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvMessage).text = info
    }

    override fun getImplLayoutId() = R.layout.layout_permission_warning_dialog


    /**
     * Holds only a weak reference to the current dialog, so the helper itself does not keep the
     * dialog alive.
     */
    companion object PermissionHintHelper {
        private var instanceRef: WeakReference<PermissionHintDialog>? = null

        fun show(context: Context,info: String) {
            // Dismissing first means a second call replaces the visible hint instead of stacking
            // another on top.
            dismiss()
            instanceRef = WeakReference(
                PermissionHintDialog(context,info).apply {
                    val animatorType = PopupAnimation.NoAnimation
                    // A zero duration combined with NoAnimation makes the hint appear and
                    // disappear instantly.
                    DialogBuilder.Builder(context).animationDuration(0).popupAnimation(animatorType).asCustom(this).show()
                }
            )
        }

        fun dismiss() {
            // If the dialog was already collected, get() returns null and nothing is dismissed.
            // The reference is cleared either way.
            instanceRef?.get()?.dismiss()
            instanceRef = null
        }
    }

}
