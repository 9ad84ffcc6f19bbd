/*
 * Shows a two-button radio group for choosing 12- or 24-hour time and reports user changes through
 * FormatListener. setTimeFormat sets the selection from config, and the change callback checks the
 * new id against the stored checkedId, so only a real switch made by the user reaches the
 * listener.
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

class ClockTimeFormatView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val radioGroup by lazy { findViewById<RadioGroup>(R.id.radioGroup) }
    /**
     * This holds the last selection that was reported or set from config. It starts at the 24-hour
     * button, so checking rb24 first is treated as no change.
     */
    private var checkedId = R.id.rb24

    var listener: FormatListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_time_format_select, this)

        // RadioGroup 选中变化
        radioGroup.setOnCheckedChangeListener {
                group, _ ->
            // 忽略清除选中(-1)以及与当前相同的选中
            val checkedRadioButtonId = group.checkedRadioButtonId
            // Clearing the group fires this callback with -1, and a check that lands on the stored
            // id matches it, so neither is passed on.
            if (checkedRadioButtonId == -1 || checkedRadioButtonId == this.checkedId) return@setOnCheckedChangeListener
            this.checkedId = checkedRadioButtonId

            listener?.onFormatChanged(checkedRadioButtonId == R.id.rb24)
        }
    }

    fun setTimeFormat(format: EditConfig.TimeFormat) {
        radioGroup.clearCheck()
        // checkedId is stored before check() runs, so the callback it triggers sees an equal id
        // and returns early; setting the format from config never notifies the listener.
        checkedId = if (format.is24HourFormat) R.id.rb24 else R.id.rb12
        radioGroup.check(checkedId)
    }

    interface FormatListener {
        fun onFormatChanged(is24Hour: Boolean)
    }

    private val viewCache = mutableMapOf<Int, View?>()

    fun clearViewCache() = viewCache.clear()

    /**
     * Each child is looked up once and then kept. Ids with no matching view are not stored, so
     * they are searched again on every call.
     */
    fun findCachedView(resId: Int): View? {
        if (viewCache[resId] == null) {
            findViewById<View>(resId)?.let { viewCache[resId] = it }
        }
        return viewCache[resId]
    }

}
