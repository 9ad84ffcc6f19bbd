/*
 * Shows magic categories as tabs, each backed by a MagicItemFragment. loadCategories asks
 * HomePresenter for the categories, and the presenter answers through the HomeView callbacks.
 * showCategories builds the tabs, and onLoadFailed shows the no-network state.
 */
package com.dalritro.pipi.wallpaper.magic

import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.BaseTabActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import kotlinx.android.synthetic.main.activity_magic2.*
import unnamed.HomeView
import unnamed.StringDecoder

/**
 * MagicActivity 是一个用于展示魔法相关内容的Activity。
 * 
 * 该Activity继承自BaseTabActivity，并实现了HomeView接口。
 */
class MagicActivity : BaseTabActivity(), HomeView {

    override fun getLayoutId(): Int = R.layout.activity_magic2

    /**
     * Created on first access, normally the loadCategories call, with this activity passed as its
     * view.
     */
    val homePresenter:HomePresenter by lazy {
        HomePresenter(this)
    }

    override fun setupViewPager() {
        super.setupViewPager()
        tvTitle.text = StringDecoder.decode("")
    }

    override fun loadCategories() {
        homePresenter.loadHomeCategories(3)
    }

    override fun createFragment(bean: CategoryBean): BaseFragment = MagicItemFragment(bean)

    override fun createSelectedFragment(bean: CategoryBean): BaseFragment =MagicItemFragment(bean)

    override fun onLoadFailed(position: Int) {
        showNoNet()
    }

    override fun showCategories(list: ArrayList<CategoryBean>) {
        updateTabs(list)

        // Hides the more-options icon for small category lists. With 4 categories the icon is
        // hidden; with 5 it keeps the visibility the layout gave it.
        if (categories.size <= 4){
            baseTabMoreOptionsIcon.visibility = View.GONE
        }
    }
}
