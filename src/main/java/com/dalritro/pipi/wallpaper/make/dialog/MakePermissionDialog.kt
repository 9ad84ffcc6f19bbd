/*
 * Shows a centered popup about a permission. For the reject type it replaces the details text with
 * a partly colored version, and both the confirm button and the close icon dismiss the popup
 * before notifying the optional callback.
 */
package com.dalritro.pipi.wallpaper.make.dialog

import android.app.Activity
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import android.widget.TextView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

import unnamed.StringDecoder

class MakePermissionDialog(
    val activity: Activity,
    val dialogType: PermissionDialogType,
    val callback: PermissionCallback?
) : BaseCenterPopupView(activity) {

    /**
     * Each method runs after dismiss(), so the popup is already closing when it fires.
     */
    interface PermissionCallback {
        fun close()
        fun onConfirm()
    }

    override fun getImplLayoutId(): Int = R.layout.layout_dialog_make_permission

    override fun onCreate() {
        super.onCreate()

        // Other dialog types keep the details text that the layout already has.
        if (dialogType == PermissionDialogType.reject) {
            val details = StringDecoder.decode("")
            // The span below ends at index 5, so the decoded text must be at least five characters
            // long, or setSpan throws.
            val spannable: Spannable = SpannableStringBuilder(details)
            // Highlight characters 2..4 of the rejection text
            spannable.setSpan(
                ForegroundColorSpan(Color.parseColor(StringDecoder.decode(""))),
                2,
                5,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            findViewById<TextView>(R.id.makePermissionDetails).text = spannable
        }

        // With a null callback the click still dismisses the popup and nothing else happens.
        findViewById<TextView>(R.id.makePermissionSure).setOnClickListener {
            dismiss()
            callback?.onConfirm()
        }

        findViewById<ImageView>(R.id.makePermissionClose).setOnClickListener {
            dismiss()
            callback?.close()
        }
    }
}
