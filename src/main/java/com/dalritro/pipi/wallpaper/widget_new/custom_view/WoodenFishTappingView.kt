/*
 * Shows a radio group that switches a wooden-fish tapping method between manual and automatic.
 * setTappingMethod loads a method into the buttons. Later user choices write the auto flag back
 * onto that same object and notify listener. checkedId mirrors the button currently in effect, so
 * the change listener can tell user picks from programmatic ones.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioGroup
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

/**
 * 木鱼点击动作 非/自动判断
 */
class WoodenFishTappingView : LinearLayout {

    //当前选中的按钮id，默认为手动
    private var checkedId = R.id.rbManual

    /**
     * Held by reference, so a user pick changes its auto field in place; while null, a pick only
     * reaches the listener.
     */
    private var tappingMethod: EditConfig.WoodenFishTappingMethod? = null
    private val radioGroup: RadioGroup by lazy { findViewById(R.id.radioGroup) }
    var listener: OnAutoModeChangeListener? = null

    interface OnAutoModeChangeListener {
        fun onAutoModeChanged(isAuto: Boolean)
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(
            R.layout.widget_detail_custom_woodenfish_tapping_method,
            this
        )
        radioGroup.setOnCheckedChangeListener { group, _ ->
            val newChecked = group.checkedRadioButtonId
            // -1 comes from clearCheck, and a match with checkedId comes from setTappingMethod,
            // which updates checkedId before calling check, so loading a method never fires the
            // listener.
            if (newChecked == -1 || newChecked == this.checkedId) return@setOnCheckedChangeListener
            this.checkedId = newChecked
            tappingMethod?.auto = newChecked == R.id.rbAuto
            listener?.onAutoModeChanged(newChecked == R.id.rbAuto)
        }
    }

    fun setTappingMethod(method: EditConfig.WoodenFishTappingMethod) {
        radioGroup.clearCheck()
        checkedId = if (method.auto) R.id.rbAuto else R.id.rbManual
        radioGroup.check(checkedId)
        tappingMethod = method
    }

    val views = mutableMapOf<Int, View>()

    /**
     * 清空view list
     */
    fun clearViewCache() {
        views.clear()
    }

    /**
     * 查找View
     */
    fun findCachedView(id: Int): View? {
        // Only views that were found are stored, so an id missing from the layout is searched
        // again on every call; entries stay until clearViewCache.
        var view = views[id]
        if (view == null) {
            view = findViewById<View>(id)
            if (view != null) {
                views[id] = view
            }
        }
        return view
    }
}
