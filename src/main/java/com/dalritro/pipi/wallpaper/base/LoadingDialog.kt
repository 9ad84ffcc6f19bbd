/*
 * Shows the dialog_loading layout as a centered popup. The progress text is replaced only when
 * textStr is not empty, so the layout's own text stays otherwise.
 */
package com.dalritro.pipi.wallpaper.base

import android.app.Activity
import android.text.TextUtils
import com.dalritro.pipi.wallpaper.R
import kotlinx.android.synthetic.main.dialog_loading.view.*

class LoadingDialog(var activity: Activity,private val textStr: String ="") : BaseCenterPopupView(activity) {
    override fun getImplLayoutId()= R.layout.dialog_loading

    override fun onCreate() {
        super.onCreate()
        if (!TextUtils.isEmpty(textStr)){
            tvProgress.text = textStr
        }
    }

}
