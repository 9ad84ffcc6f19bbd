/*
 * Hosts a single NatureMagicItemFragment in flContainer. initViews creates it from a CategoryBean
 * whose code comes from StringDecoder.decode. The other lifecycle overrides only forward to
 * BaseFragment.
 */
package com.dalritro.pipi.wallpaper.nature

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import unnamed.StringDecoder

class NatureMagicFragment : BaseFragment() {

    override fun setupFragment() {
        super.setupFragment()
    }

    override fun loadData() {
        super.loadData()
    }

    override fun initViews() {
        super.initViews()
        var categoryBean = CategoryBean()
        categoryBean.code = StringDecoder.decode("")
        val categoryFragment = NatureMagicItemFragment.newInstance(categoryBean)
        // replace rather than add keeps one child in the container if initViews runs again, and
        // childFragmentManager ties the child's lifecycle to this fragment.
        childFragmentManager.beginTransaction().replace(R.id.flContainer,categoryFragment).commit()
    }

    override fun onPageHidden() {
        super.onPageHidden()
    }

    override fun bindTabListener() {
        super.bindTabListener()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_magic_nature
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
