package com.dalritro.pipi.wallpaper.widget

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText

import com.dalritro.pipi.wallpaper.databinding.AppWidget1ConfigureBinding

import unnamed.StringDecoder

class AppWidgetConfigureActivity : Activity() {
    private lateinit var editText: EditText
    private var widgetId = AppWidgetManager.INVALID_APPWIDGET_ID
    private var binding: AppWidget1ConfigureBinding? = null

    private val clickListener = View.OnClickListener {
        editText.text.toString()
        AppWidgetManager.getInstance(this)

        // Make sure we pass back the original appWidgetId
        val resultValue = Intent().apply {
            putExtra(StringDecoder.decode(""), widgetId)
        }
        setResult(RESULT_OK, resultValue)
        finish()
    }

    public override fun onCreate(icicle: Bundle?) {
        super.onCreate(icicle)

        // Set the result to CANCELED.
        setResult(RESULT_CANCELED)
    }

    /** Map to store the view refs from [findViewById] calls. */
    @JvmField
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    /** Clears all cached [View] references. */
    fun clearViewCache() = viewCache.clear()

    /** Finds a [View] by [id], returns null if not found. */
    fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }
}
