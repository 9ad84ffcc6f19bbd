/*
 * Shows the detail page by giving a DetailView the presenter that DetailPresenter left in its
 * static current slot, then passing start, resume, stop and destroy on to that view. The attached
 * flag marks a successful hookup and every pass-through checks it, so a page that found no
 * presenter and finished early never touches the view. A static count of attached pages that are
 * not yet destroyed backs isActive.
 */
package com.dalritro.pipi.wallpaper.detail.activity

import android.os.Bundle
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.detail.view.DetailView

/** The wallpaper detail pager: hosts [DetailView] with the presenter the list page prepared. */
class DetailActivity : BaseActivity() {
    private val detailView = DetailView()
    private var attached = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detail)
        // With no presenter waiting, the page finishes and onCreate returns before attaching or
        // counting.
        val presenter = DetailPresenter.current ?: return finish()
        detailView.setPresenter(presenter)
        detailView.attach(this)
        attached = true
        active++
    }

    /** Ids of the actions whose report was already sent from the page that opened this one. */
    fun getExtraIds(): List<Int>? = intent.getIntegerArrayListExtra(EXTRA_IDS)

    override fun onStart() {
        super.onStart()
        if (attached) detailView.onStart()
    }

    override fun onResume() {
        super.onResume()
        if (attached) detailView.onResume()
    }

    override fun onStop() {
        super.onStop()
        if (attached) detailView.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (!attached) return
        active--
        detailView.onDestroy()
    }

    companion object {
        const val EXTRA_IDS = "extraIds"
        private var active = 0

        /**
         * True while at least one attached page is not yet destroyed; with two stacked pages the
         * count is 2, and closing one leaves it true.
         */
        fun isActive() = active > 0
    }
}
