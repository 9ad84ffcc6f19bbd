/*
 * Lets the user pick a student gender with a radio group and reports 0 for boy or 1 for girl.
 * checkedId remembers the current choice, so only real changes reach the listener, while
 * selectGender updates the group without notifying it.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.RadioGroup
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

/**
 * 学生性别View
 */
class StudentGenderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val radioGroup by lazy { findViewById<RadioGroup>(R.id.radioGroup) }
    private var checkedId = R.id.rbBoy
    var listener: OnGenderChangeListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_student_gender_select, this)
        findViewById<RadioGroup>(R.id.radioGroup).setOnCheckedChangeListener { group, checkedId ->
            val id = group.checkedRadioButtonId
            // Skips -1 from clearCheck and repeats of the stored choice.
            if (id == -1 || id == this.checkedId) return@setOnCheckedChangeListener
            this.checkedId = id
            listener?.onGenderChanged(if (id == R.id.rbBoy) 0 else 1)
        }
    }

    /**
     * checkedId is set before check(), so the callback sees the same id and stays silent. Gender 0
     * maps to rbBoy, and any other value maps to rbGril.
     */
    fun selectGender(data: EditConfig.StudentGender) {
        radioGroup.clearCheck()
        checkedId = if (data.gender == 0) R.id.rbBoy else R.id.rbGril
        radioGroup.check(checkedId)
    }

    interface OnGenderChangeListener {
        fun onGenderChanged(gender: Int)// 0男, 1女
    }
}
