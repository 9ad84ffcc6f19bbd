/*
 * Shows a stepper for an icon column count. Tapping the subtract or add view moves curNum by one
 * within the bean's inclusive min and max, updates the number text, writes the value back into the
 * bean and passes that same bean to the listener. updateIconColumnNum replaces the bean and
 * resyncs curNum and the text from it. The layout is inflated in the init block, and the child
 * views are then found lazily through a per-id cache.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.StringDecoder

class IconColumnView @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

	var listener: OnIconColumnChangeListener? = null

	interface OnIconColumnChangeListener {
			fun onIconColumnChanged(iconColumnNumBean: IconColumnNumBean)
	}

	private val viewCache: MutableMap<Int, View?> = HashMap()

	var iconColumnNum = IconColumnNumBean()

	/**
	 * The buttons step from this value, and only updateIconColumnNum resyncs it from the bean, so
	 * before that call it need not match iconColumnNum.curNum.
	 */
	var curNum = 4

	fun updateIconColumnNum(data: IconColumnNumBean) {
			Tag.DEFAULT.log(StringDecoder.decode("") + data)
			this.iconColumnNum = data
			this.curNum = iconColumnNum.curNum
			tvNum!!.text = curNum.toString()
	}

	private fun init() {
	}

	private fun refreshNumText() {
			tvNum!!.text = iconColumnNum.curNum.toString()
	}

	private fun bindClickListeners() {
			tvSub!!.setOnClickListener { v: View? ->
					val num = curNum - 1
					// Bounds are inclusive: with min 1 and curNum 1, num is 0, so the tap returns
					// with no text change and no callback.
					if (num < iconColumnNum.min) {
						return@setOnClickListener
					}
					curNum = num
					tvNum!!.text = curNum.toString()
					iconColumnNum.curNum = curNum
					listener?.onIconColumnChanged(iconColumnNum)
			}
			tvAdd!!.setOnClickListener { v: View? ->
					val num = curNum + 1
					if (num > iconColumnNum.max) {
						return@setOnClickListener
					}
					curNum = num
					tvNum!!.text = curNum.toString()
					iconColumnNum.curNum = curNum
					listener?.onIconColumnChanged(iconColumnNum)
			}
	}

	// Looks a view up by id, remembering views that were found
	private fun <T : View> findViewCached(viewId: Int): T? {
			var resultT = viewCache[viewId] as T?
			if (resultT == null) {
					resultT = findViewById<T>(viewId)
					if (resultT != null) {
						viewCache[viewId] = resultT
					}
			}
			return resultT
	}

	private val tvNum: TextView? by lazy { findViewCached<TextView>(R.id.tvNum) }

	private val tvAdd: TextView? by lazy { findViewCached<TextView>(R.id.tvAdd) }

	private val tvSub: TextView? by lazy { findViewCached<TextView>(R.id.tvSub) }

	/**
	 * This block sits after the lazy delegates so they exist when it runs. Inflating first lets
	 * the lazy lookups find the child views instead of locking in null.
	 */
	init {
			LayoutInflater.from(context)
					.inflate(R.layout.widget_detail_icon_column, this)
			refreshNumText()
			bindClickListeners()
			init()
	}
}
