/*
 * Lets the user edit a memorial-day setting: a radio group picks how often it repeats, and a
 * bottom dialog date picker picks its date. Both edits write straight into the object given to
 * bindSetting, redraw the date text, and then call listener.onChanged. Until bindSetting is
 * called, cycle changes only update checkedId and picked dates are not stored, but the listener is
 * still notified. checkedId mirrors the radio selection so that check events which change nothing
 * are ignored.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.TimeUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import java.util.Calendar
import java.util.Date
import unnamed.StringDecoder
import com.bigkoo.pickerview.builder.TimePickerBuilder

class MemorialDaySettingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    interface OnSettingChangeListener {
        fun onChanged()
    }

    /**
     * Starts as the no-repeat button and is compared with every check event, so only a real change
     * writes cycleTime and notifies the listener.
     */
    private var checkedId = R.id.rbNoRepeating
    private var setting: EditConfig.MemorialDaySetting? = null
    var listener: OnSettingChangeListener? = null

    private val rgCycleTime: RadioGroup by lazy { findViewById<RadioGroup>(R.id.rgCycleTime) }  // 懒加载方式
    private val tvTime: TextView by lazy { findViewById<TextView>(com.vellalia.dddtbz.R.id.tvTime) } // 懒加载方式

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.widget_detail_custom_memorial_day_setting, this)
        // Set after inflation, because the lazy lookups need the inflated children.
        rgCycleTime.setOnCheckedChangeListener(this@MemorialDaySettingView::onCycleChecked)
        findViewById<ConstraintLayout>(R.id.clTime).setOnClickListener {
            showTimePicker(context, this@MemorialDaySettingView, it)
        }
    }

    private fun onCycleChecked(group: RadioGroup, id: Int) {
        val tId = group.checkedRadioButtonId
        // A value of -1 comes from clearCheck in bindSetting, and an equal id comes from the check
        // call there after checkedId was already set, so binding never fires onChanged.
        if (tId == -1 || tId == checkedId) {
            return
        }
        checkedId = tId
        // Codes are year 1, month 2, week 3, and 0 (no repeat) for anything else; bindSetting maps
        // them back the same way. For example, checking rbPreMonth stores 2.
        setting?.cycleTime = when (tId) {
            R.id.rbPreYear -> 1
            R.id.rbPreMonth -> 2
            R.id.rbPreWeek -> 3
            else -> 0
        }
        refreshTimeText()
        listener?.onChanged()
    }

    private fun refreshTimeText() {
        val s = setting ?: return
        // The format pattern is chosen by cycleTime, so the same millis are shown differently in
        // each repeat mode.
        tvTime.text = TimeUtils.millis2String(s.time, when (s.cycleTime) {
            1 -> StringDecoder.decode("")
            2 -> StringDecoder.decode("")
            3 -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        })
    }

    fun bindSetting(s: EditConfig.MemorialDaySetting) {
        setting = s

        rgCycleTime.clearCheck()

        val id = when (s.cycleTime) {
            1 -> {
                R.id.rbPreYear
            }
            2 -> {
                R.id.rbPreMonth
            }
            3 -> {
                R.id.rbPreWeek
            }
            else -> {
                R.id.rbNoRepeating
            }
        }

        // Set before check so the change event that follows equals checkedId and is ignored.
        checkedId = id
        rgCycleTime.check(id)
        refreshTimeText()
    }

    /**
     * 显示时间选择器
     */
    private fun showTimePicker(context: Context, parentView: MemorialDaySettingView, clickView: View) {
        // 1. 配置时间选择器
        val pvTime = TimePickerBuilder(context) { date, v ->
            onDateSelected(parentView, date, v)
        }
            .setLayoutRes(
                R.layout.dialog_widget_custom_memorial_day_setting
            ) { v -> onPickerViewClick(v) }
            .setType(
                // 依次为年、月、日、时、分、秒
                when (parentView.checkedId) {
                    R.id.rbNoRepeating -> booleanArrayOf(true, true, true, false, false, false)
                    R.id.rbPreMonth -> booleanArrayOf(true, true, true, false, false, false)
                    R.id.rbPreWeek -> booleanArrayOf(true, true, true, false, false, false)
                    // A yearly repeat hides the year column and leaves month and day; the other
                    // modes show year, month and day. Hour, minute and second are never shown.
                    R.id.rbPreYear -> booleanArrayOf(false, true, true, false, false, false)
                    else -> booleanArrayOf(true, true, true, false, false, false)
                }
            )
            // 设置初始时间（默认当前时间）
            .setDate(Calendar.getInstance().apply {
                // Opens on the stored time, or on the current time when no setting is bound.
                timeInMillis = parentView.setting?.time ?: System.currentTimeMillis()
            })
            .isDialog(true)
            .isCyclic(true)
            .setOutSideCancelable(false)
            .isAlphaGradient(true)
            .build()

        // 2. 绑定确认按钮事件

        pvTime.findViewById(com.vellalia.dddtbz.R.id.tvConfirm).setOnClickListener { v ->
            onConfirmClick(pvTime, v)
        }


        pvTime.findViewById(com.vellalia.dddtbz.R.id.bg).setOnClickListener { v ->
            onBackgroundClick(v)
        }

        // 3. 配置对话框窗口
        pvTime.getDialog().window?.apply {
            setWindowAnimations(R.style.picker_view_slide_anim)
            setGravity(Gravity.BOTTOM)
            // Stretches the bottom dialog to the full screen width.
            attributes.width = ScreenUtils.getScreenWidth()
        }

        // 4. 显示选择器
        pvTime.show()
    }


    // 时间选择确认回调
    private fun onDateSelected(parentView: MemorialDaySettingView, date: Date, v: View) {
        // With no bound setting, the picked date is dropped, yet the text refresh and the listener
        // still run.
        parentView.setting.let {
            it?.time = date.time
        }
        parentView.refreshTimeText()
        parentView.listener?.onChanged()
    }

    // 自定义布局回调
    private fun onPickerViewClick(v: View) {
    }

    // 确认按钮点击
    private fun onConfirmClick(pvTime: TimePickerView, v: View) {
        // returnData hands the picked date to the builder callback, onDateSelected, before the
        // dialog closes.
        pvTime.returnData()
        pvTime.dismiss()
    }

    // 背景视图点击
    private fun onBackgroundClick(v: View) {
    }



}
