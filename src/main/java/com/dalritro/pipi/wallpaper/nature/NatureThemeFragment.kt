/*
 * Hosts one ThemeItemFragment inside flContainer, configured through a ThemeTabBean whose code is
 * set before it is attached.
 */
package com.dalritro.pipi.wallpaper.nature

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.theme.ThemeItemFragment
import com.dalritro.pipi.wallpaper.theme.bean.ThemeTabBean
import unnamed.StringDecoder

class NatureThemeFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_theme_nature

    override fun initData() {
        super.initData()
    }

    override fun onPageShown() {
        super.onPageShown()
    }

    /**
     * Each refreshUi call swaps in a brand-new child fragment, so whatever state the previous
     * instance held is discarded.
     */
    override fun refreshUi() {
        super.refreshUi()

        childFragmentManager.beginTransaction().replace(R.id.flContainer, ThemeItemFragment().apply {
            tabBean = ThemeTabBean().apply {
                code = StringDecoder.decode("")
            }
        }).commit()
    }

    override fun onPageHidden() {
        super.onPageHidden()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
