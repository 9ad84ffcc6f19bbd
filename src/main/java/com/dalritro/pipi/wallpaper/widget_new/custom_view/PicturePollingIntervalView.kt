/*
 * Shows the current picture polling interval as a label and lets the user pick a new one from a
 * dialog when the view is clicked. setInterval stores the caller's interval object and shows the
 * name of the enum entry whose time matches it. The dialog's callback writes the chosen time back
 * into that same stored object, updates the label, then notifies the listener. Call setInterval
 * before the user clicks, because while no interval is stored the chosen time is not saved and
 * only the label changes.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import unnamed.DialogBuilder

//间隔时间
class PicturePollingIntervalView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs){

    private var interval:EditConfig.PicturePollingInterval?=null

    var listener:PollingIntervalListener?=null

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_picture_polling_interval,this)
        setOnClickListener {
            showIntervalDialog(context,this,it)
        }
    }

    fun setInterval(pollingInterval: EditConfig.PicturePollingInterval){
        this.interval = pollingInterval
        // If no enum entry has a time equal to the stored interval, or the interval is null, the
        // label is set to an empty string.
        val pollingIntervalEnum = PicturePollingIntervalDialog.PollingIntervalEnum.values().firstOrNull { it.time == interval?.interval }
        findViewById<TextView?>(R.id.tvInterval)?.text = pollingIntervalEnum?.enumName?:""
    }

    companion object{
        private fun showIntervalDialog(context: Context,picturePollingIntervalView: PicturePollingIntervalView, clickedView: View?) {
            // Showing the dialog needs an Activity, so a click does nothing when the view was
            // inflated with any other kind of context.
            val activity = context as? Activity ?: return
            DialogBuilder.Builder(activity)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setFullScreen(false)
                .setDimBackground(false)
                .setCustomView(PicturePollingIntervalDialog(context) { it ->
                    getInterval(picturePollingIntervalView)?.interval = it.time
                    // The label is set directly from the chosen entry, so it changes even when no
                    // interval object was stored.
                    picturePollingIntervalView.findViewById<TextView?>(R.id.tvInterval)?.text = it.enumName
                    // Listeners are told only after the new time is stored, so they can read it
                    // back through getInterval.
                    picturePollingIntervalView.listener?.onIntervalChanged()
                })
                .show()
        }

        fun getInterval(picturePollingIntervalView: PicturePollingIntervalView):EditConfig.PicturePollingInterval?{
            return picturePollingIntervalView.interval
        }
    }

    interface PollingIntervalListener{
        fun onIntervalChanged()
    }
}
