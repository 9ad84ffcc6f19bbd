/*
 * Lists a theme's widgets in a vertical RecyclerView and shows an underlined guide text that opens
 * the widget guide screen. themeBean is read both when the lazy adapter is first built and when
 * its widgets are loaded, so it should be assigned before initView.
 */
package com.dalritro.pipi.wallpaper.theme

import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.widget.WidgetListAdapter

import kotlinx.android.synthetic.main.fragment_theme_set_widget_item.*

import unnamed.ActivityNavigator
import unnamed.StringDecoder

class ThemeSetWidgetItemFragment : BaseFragment()  {

    var themeBean: ThemeBean? = null

    override fun getLayoutId() =R.layout.fragment_theme_set_widget_item

    override fun initData() {
        super.initData()
    }


    /**
     * Built on first access, capturing themeBean at that moment; a later change to themeBean does
     * not reach the adapter.
     */
    val adapter by lazy {
        WidgetListAdapter(theme = themeBean)
    }

    override fun initView() {
        super.initView()
        rcvList.layoutManager = LinearLayoutManager(requireContext(),LinearLayoutManager.VERTICAL,false)
        rcvList.adapter = adapter
        // A null theme or a null widget list means setList is never called.
        themeBean?.widgets?.let { adapter.setList(it) }
        SpanUtils.with(tvGuide)
            .append(StringDecoder.decode(""))
            .setUnderline()
            .create()
    }


    override fun initListeners() {
        super.initListeners()
        tvGuide.setOnClickListener { ActivityNavigator.openWidgetGuide(requireContext())  }
    }
}
