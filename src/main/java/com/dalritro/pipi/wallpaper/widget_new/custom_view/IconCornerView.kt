/*
 * Shows a stepper for an icon corner value. The subtract and add views change curCorner by one
 * inside the IconCorner's inclusive min and max, show the new number, store it in the IconCorner
 * and hand that same object to the listener. updateIconCorner swaps in a caller's IconCorner and
 * resyncs curCorner and the text. The layout is inflated in the init block before any child view
 * is looked up.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig.IconCorner

class IconCornerView @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

	var listener: OnIconCornerChangeListener? = null

	interface OnIconCornerChangeListener {
			fun onIconCornerChanged(iconCorner: IconCorner)
	}

	var iconCorner = IconCorner()

	private val viewCache: MutableMap<Int, View?> = HashMap()

	var curCorner = 10

	/**
	 * Keeps the caller's object by reference, so later taps change its corner field directly.
	 */
	fun updateIconCorner(iconCorner: IconCorner) {
			this.iconCorner = iconCorner
			curCorner = iconCorner.corner
			tvCorner!!.text = curCorner.toString()
	}

	private fun bindClickListeners() {
			tvSub!!.setOnClickListener { v: View? ->
					val corner = curCorner - 1
					if (corner < iconCorner.min) {
						return@setOnClickListener
					}
					curCorner = corner
					tvCorner!!.text = curCorner.toString()
					iconCorner.corner = curCorner
					this@IconCornerView.listener?.onIconCornerChanged(iconCorner)
			}
			tvAdd!!.setOnClickListener { v: View? ->
					val corner = curCorner + 1
					// With max 20 and curCorner 20, corner becomes 21 and the tap is ignored,
					// leaving the text, the object and the listener untouched.
					if (corner > iconCorner.max) {
						return@setOnClickListener
					}
					curCorner = corner
					tvCorner!!.text = curCorner.toString()
					iconCorner.corner = curCorner
					this@IconCornerView.listener?.onIconCornerChanged(iconCorner)
			}
	}

	private fun refreshCornerText() {
			tvCorner!!.text = iconCorner.corner.toString()
	}

	// Looks a view up by id, remembering views that were found
	private fun <T : View> findViewCached(viewId: Int): T? {
			// The cast is unchecked. A missing id is not stored, so a later call looks it up
			// again.
			var resultT = viewCache[viewId] as T?
			if (resultT == null) {
					resultT = findViewById<T>(viewId)
					if (resultT != null) {
						viewCache[viewId] = resultT
					}
			}
			return resultT
	}

	private val tvCorner: TextView? by lazy { findViewCached<TextView>(R.id.tvCorner) }

	private val tvAdd: TextView? by lazy { findViewCached<TextView>(R.id.tvAdd) }

	private val tvSub: TextView? by lazy { findViewCached<TextView>(R.id.tvSub) }

	init {
			LayoutInflater.from(context)
					.inflate(R.layout.widget_detail_icon_corner, this)
			refreshCornerText()
			bindClickListeners()
	}
}
