/*
 * Landing list in the make-history screen. It first fetches a landing bean, then pages that bean's
 * items, stamping each item with the bean's elementGroup before handing the list to the base
 * fragment.
 */
package com.dalritro.pipi.wallpaper.make.history

import android.util.Log
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.landing.LandingItemFragment
import unnamed.MakeLandingView
import unnamed.StringDecoder

/**
 * 制作历史中的Landing列表
 */
class MakeHistoryLandingFragment : LandingItemFragment(), MakeLandingView {

    private var landingBean: LandingBean? = null

    override fun loadData() {
        if (landingBean != null) {
            // Once a bean has arrived, every reload goes straight to the page request.
            presenter.loadLandingPage(page)
        } else {
            presenter.loadLanding()
        }
    }

    override fun loadAd() {
        super.loadAd()
        // Registers this fragment with the presenter so both showLanding overloads can be called
        // back.
        presenter.bindLandingListener(this)
    }

    override fun showLanding(listLoaded: ArrayList<LandingBean>) {
        Log.e(StringDecoder.decode(""), StringDecoder.decode(""))
        val loadedList = arrayListOf<LandingBean>()
        listLoaded.forEach {
            // Requires showLanding(LandingBean) to have run first; otherwise the !! throws.
            it.elementGroup = landingBean!!.elementGroup
            loadedList.add(it)
        }
        Log.e(StringDecoder.decode(""), StringDecoder.decode(""))
        super.showLanding(loadedList)
    }

    override fun showLanding(landingBean: LandingBean) {
        this.landingBean = landingBean
        // Stores the bean before requesting the page, so the list callback can read its
        // elementGroup.
        presenter.loadLandingPage(page)
    }
}
