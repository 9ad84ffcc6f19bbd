/*
 * Shows a centred popup explaining why area location is needed, and reports the user's choice to
 * the callback as an integer code before closing itself. Both click handlers are attached in
 * onCreate, so the buttons respond only once the popup's layout has been built.
 */
package com.dalritro.pipi.wallpaper.widget_new.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.Callback2

@SuppressLint("ViewConstructor")
class AreaLocationRationaleDialog(
    context: Context,
    private val callback: Callback2<Int>
) : BaseCenterPopupView(context) {
    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.ivClose).setOnClickListener(::onCloseClick)
        findViewById<TextView>(R.id.tvOpen).setOnClickListener(::onOpenClick)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_widget_area_location_rationale
    }

    // Reports 0 to the callback when the dialog is closed
    private fun onCloseClick(view: View) {
        // The callback runs before dismiss is requested, so the receiver learns the choice while
        // the popup is still showing.
        callback.call(0)
        dismiss()
    }

    // Reports 1 to the callback when the user chooses to open
    private fun onOpenClick(view: View) {
        callback.call(1)
        dismiss()
    }
}
