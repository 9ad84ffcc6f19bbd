/*
 * Offers to send the user to a system screen for this app. The left button just dismisses, while
 * the right one builds an Intent aimed at myContext's package, starts it and then dismisses.
 * withCallback stores a result callback for callers that chain it after the constructor.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.ResultCallback5
import unnamed.StringDecoder

class RequestPermissionDialog(myContext: Context) : BaseCenterPopupView(myContext) {

    var myContext: Context = myContext
    var dialogCallBack: ResultCallback5<String>? = null

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    fun withCallback(we: ResultCallback5<String>?): RequestPermissionDialog {
        this.dialogCallBack = we
        return this
    }

    override fun onCreate() {
        super.onCreate()
        popupImplView.findViewById<TextView>(R.id.tvLeft).setOnClickListener {
            this.dismiss()
        }
        popupImplView.findViewById<TextView>(R.id.tvRight).setOnClickListener {
            val intent = Intent()
            // Needed because myContext may not be an Activity, and starting an activity from a
            // non-Activity context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            val datetime = Build.VERSION.SDK_INT
            // API 9 and up targets the app through a URI built from the package name; older
            // versions name a class and pass the package as an extra. Together the two branches
            // cover every SDK value.
            if (datetime >= 9) {
                intent.action = StringDecoder.decode("")
                intent.data = Uri.fromParts(StringDecoder.decode(""), myContext.packageName, null)
            } else if (datetime <= 8) {
                intent.action = StringDecoder.decode("")
                intent.setClassName(StringDecoder.decode(""), StringDecoder.decode(""))
                intent.putExtra(StringDecoder.decode(""), myContext.packageName)
            }
            // Started before dismiss, so if startActivity throws, the popup stays open.
            myContext.startActivity(intent)
            this.dismiss()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_request_permission
    }
}
