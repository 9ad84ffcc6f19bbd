/*
 * Reports the text to a listener only after typing pauses for 300 ms, and text set through
 * setText(String) is not reported. Each edit cancels the pending runnable and posts it again, so a
 * burst of edits gives one callback with the final text.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

class CustomEditText @JvmOverloads constructor(context: Context,attrs: AttributeSet?=null)
    : AppCompatEditText(context ,attrs)
{
    private var textChangeListener: OnTextChangeListener ?= null
    private fun notifyListener2(){
        // Returns without calling the listener when the text is null.
        val text = text?.toString()?:return
        textChangeListener?.onTextChanged2(text)
    }

    private var ignoreChanges = false
    /**
     * The same Runnable instance is kept so that removeCallbacks can find and cancel the pending
     * post.
     */
    private val delayedCheck = Runnable { notifyListener2() }

    interface OnTextChangeListener{
        fun onTextChanged2(text:String)
    }
    fun setOnTextChangeListener(listener: OnTextChangeListener){
        this.textChangeListener = listener
    }

    fun setText(text: String) {
        // The flag is raised around super.setText so that afterTextChanged, which runs during that
        // call, skips scheduling.
        ignoreChanges = true
        super.setText(text)
        ignoreChanges = false
    }


    init {
        this.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                s?:return
                if (ignoreChanges) return
                // Example: keystrokes at 0, 100 and 250 ms leave only the post from 250 ms, so the
                // listener runs once, around 550 ms.
                removeCallbacks(delayedCheck)
                postDelayed(delayedCheck,300)
            }

        })
    }
}
