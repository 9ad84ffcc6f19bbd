/*
 * Editing panel for an air conditioner widget config. It offers an overlay-permission entry, an
 * effect checkbox, an open button and a preview button, and forwards these to
 * OnEditActionListener. bindConfig supplies the EditConfig.AirConditioner that the checkbox and
 * open button read. Until then, both ignore input. The config's control flag decides whether the
 * effect group is hidden and which open callback fires.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.air_conditioner

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.blankj.utilcode.util.PermissionUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

class AirConditionerEditView : ConstraintLayout {

    var listener: OnEditActionListener? = null
    val views = mutableMapOf<Int, View>()

    interface OnEditActionListener {
        //点击效果复选框
        fun onEffectChanged(isEffect: Boolean)
        fun onControlOpen()
        fun onScheduleOpen()
        //预览
        fun onPreview()
    }

    /**
     * Set by bindConfig and shared by reference; the checkbox writes effect into it in place.
     */
    private var airConditioner: EditConfig.AirConditioner? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(
            R.layout.widget_detail_custom_air_conditioner,
            this
        )
        (findCachedView(R.id.tvFloat) as TextView).visibility =
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) View.GONE else View.VISIBLE
        (findCachedView(R.id.tvFloat) as TextView).setOnClickListener { view ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The overlay permission request is only made on M and above, matching the
                // visibility rule that hides this text below M.
                PermissionUtils
                    .requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                        override fun onGranted() {
                        }

                        override fun onDenied() {
                        }
                    })
            }
        }
        (findCachedView(R.id.cbEffect) as CheckBox).setOnCheckedChangeListener { _, checked ->
            val config = airConditioner ?: return@setOnCheckedChangeListener
            // In control mode the effect group is hidden, so any checkbox change is ignored and
            // effect stays as it was.
            if (config.control) return@setOnCheckedChangeListener
            // bindConfig sets isChecked from config.effect, which fires this listener; for
            // example, with effect true, binding checks the box, checked equals effect, and no
            // change is reported.
            if (config.effect == checked) return@setOnCheckedChangeListener
            config.effect = checked
            listener?.onEffectChanged(checked)
        }
        (findCachedView(R.id.tvOpen) as TextView).setOnClickListener { view ->
            val config = airConditioner ?: return@setOnClickListener
            // One button serves both modes: with control true it asks for the control screen,
            // otherwise for the schedule screen.
            if (config.control) {
                listener?.onControlOpen()
            } else {
                listener?.onScheduleOpen()
            }
        }
        (findCachedView(R.id.tvPreview) as TextView).setOnClickListener { view ->
            listener?.onPreview()
        }
    }

    fun bindConfig(config: EditConfig.AirConditioner) {
        // Assigned before isChecked is set, so the checkbox listener compares against this config
        // and returns early instead of reporting the bound value.
        airConditioner = config
        (findCachedView(R.id.gpEffect) as Group).visibility =
            if (config.control) View.GONE else View.VISIBLE
        (findCachedView(R.id.cbEffect) as CheckBox).isChecked = config.effect
    }

    /**
     * 查找View
     */
    fun findCachedView(id: Int): View? {
        // Only found views are stored; a missing id is searched again each time and the non-null
        // casts in the constructor would then throw.
        var view = views[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                views[id] = view
            }
        }
        return view
    }

    /**
     * 清空view list
     */
    fun clearViewCache() {
        views.clear()
    }
}
