/*
 * Acts as a text view toggle whose background swaps between two drawables according to a checked
 * flag, with the drawables and the initial flag read from XML attributes.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.dalritro.pipi.wallpaper.R

class SelectTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    var openRes = R.mipmap.ic_common_switch_open
    var closeRes = R.mipmap.ic_common_switch_close

    private var checked = false
    fun isChecked() = checked

    //根据选中状态切换背景
    fun setCheck(selected: Boolean) {
        // openRes and closeRes are public, so reassigning them takes effect only on the next
        // setCheck call.
        checked = selected
        if (checked) {
            setBackgroundResource(openRes)
        } else {
            setBackgroundResource(closeRes)
        }
    }

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.SelectTextView)
        //2: 选中背景，1: 未选中背景，0: 初始选中状态
        openRes = ta.getResourceId(2, R.mipmap.ic_common_switch_open)
        closeRes = ta.getResourceId(1, R.mipmap.ic_common_switch_close)
        // init stores the flag but applies no background; the matching drawable appears only after
        // setCheck is called.
        checked = ta.getBoolean(0, false)
        ta.recycle()

    }
}
