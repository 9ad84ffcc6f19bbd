/*
 * Author page for type-0 wallpapers, reusing AuthorPictureFragment and changing only the list it
 * loads and how it opens the detail view.
 */
package com.dalritro.pipi.wallpaper.author

import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.PreviewParams

class AuthorVideoFragment : AuthorPictureFragment {

    constructor() : super()

    constructor(authorName:String) : super(authorName)
    override fun openDetail(list: ArrayList<WallPaperBean>, position: Int) {
        val context = requireContext()
        val params = PreviewParams(list, position)
        DetailPresenter.showDetail(context, params, source = PageTag.AUTHOR_VIEW, wallpaperType = 0)
    }

    /**
     * Loads the current page of type-0 wallpapers for authorName through homePresenter.
     */
    override fun loadData() {
        homePresenter.loadTagWallpapers(0, authorName, page)
    }
}
