/*
 * Loads a magic bean first and then the magic list, giving every loaded item the stored bean's
 * elementGroup before passing the list to the parent's handling. loadData picks the step: without
 * a bean it requests one, and showMagicBean stores it and starts the list load. Views found by id
 * are cached in a map that is emptied when the view is destroyed.
 */
package com.dalritro.pipi.wallpaper.make.history

import android.view.View
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.magic.MagicItemFragment
import unnamed.MakeMagicListener

class MakeHistoryMagicFragment : MagicItemFragment(), MakeMagicListener {

    override fun onCreate() {
        super.onCreate()
        // Binding here routes the result of presenter.loadMagicBean into showMagicBean.
        presenter.bindMagicBeanListener(this)
    }

    private var magicBean: MagicBean? = null
    private var presenter = HomePresenter(this)

    override fun showMagicBean(bean: MagicBean?) {
        magicBean = bean
        magicPresenter.loadMagicList(page)
    }

    override fun loadData() {
        // With no bean yet the list load is deferred until showMagicBean runs.
        magicBean?.let { magicPresenter.loadMagicList(page) } ?: let { presenter.loadMagicBean() }
    }

    override fun onMagicListLoaded(list: ArrayList<MagicBean>) {
        val array = arrayListOf<MagicBean>()
        list.forEach {
            // Relies on showMagicBean having stored a bean before any list result arrives.
            it.elementGroup = magicBean!!.elementGroup
            array.add(it)
        }
        super.onMagicListLoaded(array)
    }


    /*清除视图相关 开始*/

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    // 存储所有已加载过的视图对象
    @JvmField
    var cachedViews = mutableMapOf<Int, View>()

    // 清除所有缓存的视图, 主要用于清理内存, 避免泄露
    override fun clearViews() = cachedViews.clear()

    // 从缓存中获取已加载过的视图对象,
    // 没有则先进行 id 查找, 再保存到缓存中.
    override fun findCachedViewById(id: Int): View? {
        return cachedViews[id] ?: view?.findViewById<View>(id)?.also { cachedViews[id] = it }
    }
    /*清除视图相关 结束*/
}
