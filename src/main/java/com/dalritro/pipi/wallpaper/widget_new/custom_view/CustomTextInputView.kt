/*
 * Inflates a layout with a title, an input field and a character counter, and edits one
 * EditConfig.CustomText item in place. bind must run first: it stores the item, caps input at the
 * item's maximum and fills the views. After that, each text change writes the new text back into
 * that same item, refreshes the counter and passes the item to listener.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

class CustomTextInputView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private var customText: EditConfig.CustomText? = null

    private val tvTitle by lazy {
        findViewById<TextView>(com.vellalia.dddtbz.R.id.tvTitle)
    }

    private val tvCount by lazy {
        findViewById<TextView>(R.id.tvCount)
    }

    private val etInput by lazy {
        findViewById<CustomEditText>(R.id.etInput)
    }

    var listener: CustomTextListener? = null

    init {
        LayoutInflater.from(context).inflate(
            R.layout.widget_detail_custom_custom_text,this
        )
        etInput.setOnTextChangeListener(object : CustomEditText.OnTextChangeListener{
            override fun onTextChanged2(string: String) {
                // Ignore changes that only echo the text already held by the bound item
                if(customText?.text == string) return
                customText?.text = string
                // The counter shows the text length over the maximum, so "abc" with a maximum of
                // 10 reads "(3/10)"; with no item bound it reads "(n/0)".
                tvCount.text = "(${string.length}/${customText?.maximum ?: 0})"
                customText?.let{ listener?.onTextChanged(it) }
            }

        })
    }

    fun bind(value: EditConfig.CustomText) {
        // The item is stored before setText, so if the field reports the bound text back, the
        // equality check in the change handler returns early.
        customText = value
        // Assigning filters replaces any earlier filters on the field, and LengthFilter cuts typed
        // or pasted text at the maximum.
        etInput.filters = arrayOf(InputFilter.LengthFilter(value.maximum))
        tvTitle.setText(value.title)
        etInput.setText(value.text)
        tvCount.text = "(${value.text.length}/${customText?.maximum ?: 0})"
    }

    @JvmField
    var viewCache = mutableMapOf<Int, View?>()

    /**
     * Returns a cached view, or looks the id up and caches it only when found, so a missing id is
     * searched again on every call.
     */
    fun findCachedViewById(id: Int): View? {
        return viewCache[id] ?: findViewById<View?>(id)?.also {
            viewCache[id] = it
        }
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    interface CustomTextListener {
        fun onTextChanged(customText: EditConfig.CustomText)
    }
}
