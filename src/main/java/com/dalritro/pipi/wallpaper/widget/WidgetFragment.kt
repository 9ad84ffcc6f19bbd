/*
 * Lists nine widget entries and a guide link. Each row from ll1 to ll9 launches
 * WidgetDetailActivity for its own number, and llCourse opens WidgetCourseAct. Before launching,
 * startWidgetDetail puts the type number and a display title into the intent, logs a click event
 * carrying that title, and only then starts the activity.
 */
package com.dalritro.pipi.wallpaper.widget

import android.content.Intent
import android.widget.LinearLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import unnamed.EventTracker
import unnamed.StringDecoder

class WidgetFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_widget
    /**
     * Uses requireView, so this must run after the fragment's view exists. Each row passes its
     * fixed number, 1 to 9, to startWidgetDetail.
     */
    override fun bindListeners() {
        super.bindListeners()
        requireView().findViewById<LinearLayout>(R.id.ll1).setOnClickListener {
            startWidgetDetail(1)
        }
        requireView().findViewById<LinearLayout>(R.id.ll2).setOnClickListener {
            startWidgetDetail(2)
        }
        requireView().findViewById<LinearLayout>(R.id.ll3).setOnClickListener {
            startWidgetDetail(3)
        }
        requireView().findViewById<LinearLayout>(R.id.ll4).setOnClickListener {
            startWidgetDetail(4)
        }
        requireView().findViewById<LinearLayout>(R.id.ll5).setOnClickListener {
            startWidgetDetail(5)
        }
        requireView().findViewById<LinearLayout>(R.id.ll6).setOnClickListener {
            startWidgetDetail(6)
        }
        requireView().findViewById<LinearLayout>(R.id.ll7).setOnClickListener {
            startWidgetDetail(7)
        }
        requireView().findViewById<LinearLayout>(R.id.ll8).setOnClickListener {
            startWidgetDetail(8)
        }
        requireView().findViewById<LinearLayout>(R.id.ll9).setOnClickListener {
            startWidgetDetail(9)
        }
        requireView().findViewById<LinearLayout>(R.id.llCourse).setOnClickListener {
            val intent = Intent(requireContext(), WidgetCourseAct::class.java)
            startActivity(intent)
        }
    }

    /**
     * 启动小部件详情页
     */
    private fun startWidgetDetail(type: Int) {
        val intent = Intent(requireContext(), WidgetDetailActivity::class.java)
        intent.putExtra(StringDecoder.decode(""), type)
        // Types 1 and 2 share one title, as do 3 and 4. Each of 5 to 9 has its own title, and any
        // other number gets the else title.
        val title = when (type) {
            1, 2 -> StringDecoder.decode("")
            3, 4 -> StringDecoder.decode("")
            5 -> StringDecoder.decode("")
            6 -> StringDecoder.decode("")
            7 -> StringDecoder.decode("")
            8 -> StringDecoder.decode("")
            9 -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }
        intent.putExtra(StringDecoder.decode(""), title)
        // Logged before startActivity, with the chosen title as funName, so the event records the
        // same name the detail screen receives.
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            funClickCount = StringDecoder.decode(""),
            funName = title
        )
        )
        startActivity(intent)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
