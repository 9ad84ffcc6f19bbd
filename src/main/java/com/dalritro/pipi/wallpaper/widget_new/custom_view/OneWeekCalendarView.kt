/*
 * Shows one week as seven day-of-month numbers under seven title labels, and moves an arrow image
 * beneath the title of the day that matches today. The constructor inflates the layout. When
 * attributes are given, it reads colors, text sizes and the arrow icon and size, and pushes them
 * through the public setters; it then highlights today. The setters and highlightToday fetch the
 * day views through a lazily filled id-to-view cache, while the title setters look their views up
 * by resource name each time. weekDayColor and todayColor are kept in fields because
 * highlightToday reapplies them on every call.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimensionPixelSize2
import java.util.Calendar
import unnamed.StringDecoder
import unnamed.WidgetHelper

class OneWeekCalendarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    // Views already looked up by id; must exist before init uses it.
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Base color for every day number; highlightToday repaints all seven days with it before
     * marking today.
     */
    private var weekDayColor = Color.BLACK
    private var todayColor = Color.BLACK

    init {
        LayoutInflater.from(context).inflate(
            R.layout.view_widget_calendar_one_week,
            this,
        )

        // Without attributes nothing in this block runs, so both colors stay black and the
        // layout's own sizes and arrow remain.
        attrs?.let {
            val view = this
            val array = context.obtainStyledAttributes(it, R.styleable.OneWeekCalendarView)

            val tvTitleColor = array.getColor(6, Color.BLACK)
            weekDayColor = array.getColor(4, Color.BLACK)
            // Read after weekDayColor so the fallback is the color just read rather than the
            // initial black.
            todayColor = array.getColor(3, weekDayColor)
            val tvTitleSize = array.getDimensionPixelSize(
                5,
                context.getDimensionPixelSize2(R.dimen.pipi_dp_11)
            )
            val weekDayTextSize = array.getDimensionPixelSize(
                7,
                context.getDimensionPixelSize2(R.dimen.pipi_dp_12)
            )

            val arrowIcon = array.getResourceId(
                0,
                R.mipmap.bg_super_widget_marquee_46_1_arrow
            )
            val arrowWidthSize = array.getDimensionPixelSize(
                2,
                context.getDimensionPixelSize2(R.dimen.pipi_dp_30)
            )

            val arrowHeightSize = array.getDimensionPixelSize(
                1,
                context.getDimensionPixelSize2(R.dimen.pipi_dp_22)
            )

            // Reassigning layoutParams after editing width and height makes the view request a new
            // layout; changing the fields alone would not.
            findCachedViewById<ImageView>(R.id.ivArrow)!!.apply {
                val parentLayoutParams = layoutParams
                parentLayoutParams.width = arrowWidthSize
                parentLayoutParams.height = arrowHeightSize
                layoutParams = parentLayoutParams
            }

            view.setWeekDayTextColor(weekDayColor)
            view.setWeekDayTitleTextColor(tvTitleColor)
            view.setWeekDayTextSize(tvTitleSize)
            view.setWeekDayTitleTextSize(weekDayTextSize)
            view.setArrow(arrowIcon)

            // The TypedArray has to be recycled once every value has been read from it.
            array.recycle()
        }

        // Runs with or without attributes, so the day numbers are filled in as soon as the view is
        // built.
        highlightToday()
    }

    fun setArrow(resId: Int) {
        findCachedViewById<ImageView>(R.id.ivArrow)!!.setImageResource(resId)
    }

    fun setWeekDayTextColor(weekDayColor: Int) {
        with(weekDayColor) {
            findCachedViewById<TextView>(R.id.tvMonday)!!.setTextColor(this)
            findCachedViewById<TextView>(R.id.tvTuesday)!!.setTextColor(this)
            findCachedViewById<TextView>(R.id.tvWednesday)!!.setTextColor(this)
            findCachedViewById<TextView>(R.id.tvThursday)!!.setTextColor(this)
            findCachedViewById<TextView>(R.id.tvFirday)!!.setTextColor(this)
            findCachedViewById<TextView>(R.id.tvSaturday)!!.setTextColor(this)
            findCachedViewById<TextView>(R.id.tvSunday)!!.setTextColor(this)
        }
    }

    fun setWeekDayTextSize(weekDayTextSize: Int) {
        with(weekDayTextSize.toFloat()) {
            findCachedViewById<TextView>(R.id.tvMonday)!!.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                this
            )
            findCachedViewById<TextView>(R.id.tvTuesday)!!.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                this
            )
            findCachedViewById<TextView>(R.id.tvWednesday)!!.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                this
            )
            findCachedViewById<TextView>(R.id.tvThursday)!!.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                this
            )
            findCachedViewById<TextView>(R.id.tvFirday)!!.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                this
            )
            findCachedViewById<TextView>(R.id.tvSaturday)!!.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                this
            )
            findCachedViewById<TextView>(R.id.tvSunday)!!.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                this
            )
        }
    }

    /**
     * Title views are found by a resource name made of a decoded prefix plus the numbers 1 to 7,
     * resolved in this package and not through the cache.
     */
    fun setWeekDayTitleTextColor(weekDayTitleColor: Int) {
        (1..7).forEach {
            context.resources.getIdentifier(StringDecoder.decode("") + it, StringDecoder.decode(""), context.packageName).let { id ->
                findViewById<TextView>(id).setTextColor(weekDayTitleColor)
            }
        }
    }

    fun setWeekDayTitleTextSize(weekDayTextSize: Int) {
        (1..7).forEach {
            context.resources.getIdentifier(StringDecoder.decode("") + it, StringDecoder.decode(""), context.packageName).let { id ->
                findViewById<TextView>(id).setTextSize(TypedValue.COMPLEX_UNIT_PX, weekDayTextSize.toFloat())
            }
        }
    }

    /**
     * Fills the seven day views with numbers from WidgetHelper.getWeekDays and marks the one equal
     * to today's day of month. It can be called again, since it first resets every day to
     * weekDayColor.
     */
    fun highlightToday() {
        val today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH).toString()
        val weeks = WidgetHelper.getWeekDays()

        setWeekDayTextColor(weekDayColor)

        // Indexes 1 to 6 map to Monday through Saturday; index 0 and any other index fall to the
        // Sunday view. For example, if today is the 15th and 15 sits at index 3, tvWednesday turns
        // todayColor and the arrow moves under the title with suffix 4.
        weeks.forEachIndexed { index, i ->
            val viewId = when (index) {
                1 -> R.id.tvMonday
                2 -> R.id.tvTuesday
                3 -> R.id.tvWednesday
                4 -> R.id.tvThursday
                5 -> R.id.tvFirday
                6 -> R.id.tvSaturday
                else -> R.id.tvSunday
            }

            findViewById<TextView>(viewId).also { view ->
                view.text = i.toString()
                // Compared as strings, so the element's toString must match the plain day number,
                // such as "7" and not "07".
                if (i.toString() == today) {
                    view.setTextColor(todayColor)
                    // Title suffixes run from 1 to 7 while list indexes start at 0, hence index +
                    // 1.
                    context.resources.getIdentifier(StringDecoder.decode("") + (index + 1), StringDecoder.decode(""), context.packageName).apply {
                        // Clones cl1's current constraints and ties the arrow's start and end to
                        // the title's start and end, which centers it horizontally. Its top goes
                        // to the title's bottom, and the set is then applied back to cl1.
                        ConstraintSet().run {
                            val constraintLayout = findViewById<ConstraintLayout>(R.id.cl1)
                            clone(constraintLayout)

                            connect(R.id.ivArrow, ConstraintSet.START, this@apply, ConstraintSet.START)
                            connect(R.id.ivArrow, ConstraintSet.END, this@apply, ConstraintSet.END)
                            connect(R.id.ivArrow, ConstraintSet.TOP, this@apply, ConstraintSet.BOTTOM)

                            applyTo(constraintLayout)
                        }
                    }
                }
            }
        }
    }

    /**
     * When findViewById finds nothing, the whole function returns null, so misses are not cached
     * and a later call searches again. Hits are cast to the T the caller expects.
     */
    private fun <T : View> findCachedViewById(id: Int): T? {
        return viewCache.getOrPut(id) {
            findViewById(id) ?: return null
        } as T
    }

    /**
     * Drops all cached lookups so the next calls search the view hierarchy afresh.
     */
    fun clearViewCache() {
        viewCache.clear()
    }
}
