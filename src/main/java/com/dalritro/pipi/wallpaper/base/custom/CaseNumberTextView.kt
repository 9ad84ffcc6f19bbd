/*
 * A text view whose click always starts an intent built from a decoded action and URI. Any
 * listener a caller sets is replaced by the one that does this.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import unnamed.StringDecoder

class CaseNumberTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {
    init {
        // Passing null still goes through the override below, so the link opens on click even if
        // no caller sets a listener.
        setOnClickListener(null)
    }

    // 忽略传入的监听，点击始终打开链接
    override fun setOnClickListener(l: OnClickListener?) {
        super.setOnClickListener {
            openLink()
        }
    }

    private fun openLink() {
        val uri = Uri.parse(StringDecoder.decode(""))
        val intent = Intent(
            StringDecoder.decode(""), uri
        )
        context.startActivity(intent)
    }
}
