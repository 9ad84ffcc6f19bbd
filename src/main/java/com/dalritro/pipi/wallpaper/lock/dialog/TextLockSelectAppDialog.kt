/*
 * Bottom popup that loads installed apps on a background thread, checks those already saved as
 * locked, and shows them in a four-column grid. onCreate wires the grid, load-more view and click
 * handlers before postData starts the load. Selection lives in each AppInfoBean's select flag, and
 * confirm hands every checked item to listener before dismissing.
 */
package com.dalritro.pipi.wallpaper.lock.dialog

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.expand.executeCached
import com.dalritro.pipi.wallpaper.base.expand.postToMain
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import unnamed.AdLoadCallback
import unnamed.AdapterModuleProvider
import unnamed.StringDecoder

/**
 * 获取App
 */
class TextLockSelectAppDialog(
    context: Context, val pageTag: PageTag,
    val listener: (ArrayList<AppInfoBean>) -> Unit
) : BaseBottomPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.dialog_text_lock_select_app

    private val adapter = SelectAppAdapter()

    override fun onCreate() {
        setupRecyclerView()
        setupLoadMore()
        bindListeners()
        postData()
    }

    private fun getNoLoadMoreHint(): String {
        return StringDecoder.decode("")
    }

    inner class SelectAppAdapter :
        BaseQuickAdapter<AppInfoBean, BaseViewHolder>(R.layout.dialog_text_lock_select_app_item),
        AdapterModuleProvider {
        override fun convert(holder: BaseViewHolder, item: AppInfoBean) {
            holder.itemView.findViewById<ImageView>(R.id.appIconImage).setImageDrawable(item.icon)
            holder.itemView.findViewById<TextView>(R.id.appName).setText(item.label)
            // The checkbox only mirrors item.select, so a recycled row shows the right state.
            holder.itemView.findViewById<CheckBox>(R.id.selectedCheckBox)
                .setChecked(item.select)
        }
    }


    // 后台读取应用列表并标记已选，结果在主线程回调
    fun getAppData(callBack: (List<AppInfoBean>) -> Unit) {
        executeCached {
            val systemAppList =
                ShortcutsManager.getInstalledApps(mContext.applicationContext)
            // Flags are set on the background thread before the list is posted, so the grid never
            // shows an unmarked list.
            markSelectedApps(systemAppList)
            postToMain { callBack.invoke(systemAppList) }
        }
    }

    private fun postData() {
        findViewById<ConstraintLayout>(R.id.clProgress).visibility = View.VISIBLE
        // The progress layout stays visible until this callback, which runs on the main thread via
        // postToMain.
        getAppData {
            findViewById<ConstraintLayout>(R.id.clProgress).visibility = View.GONE
            adapter.setList(it)
        }
    }

    private fun bindListeners() {
        this.findViewById<ImageView>(R.id.close).setOnClickListener { dismiss() }
        this.findViewById<TextView>(R.id.confirm).setOnClickListener {
            // Gathers checked items in adapter order; if none are checked, an empty list is still
            // passed to listener.
            val selectApps = arrayListOf<AppInfoBean>()
            for (data in adapter.data) {
                if (data.select) {
                    selectApps.add(data)
                }
            }
            listener.invoke(selectApps)
            dismiss()
        }
        adapter.setOnItemClickListener { adapter, view, position ->
            val appInfoBean = adapter.data[position] as AppInfoBean
            // Toggles the bean itself and redraws only this row, where convert reads the new flag.
            appInfoBean.select = !appInfoBean.select
            adapter.notifyItemChanged(position)
        }
    }

    private fun setupLoadMore() {
        adapter.loadMoreModule.loadMoreView = AdLoadCallback(
            mContext.applicationContext,
            getNoLoadMoreHint()
        )
        // preLoadNumber is the library's distance from the list end, here 20 items, at which
        // loading more is triggered.
        adapter.loadMoreModule.preLoadNumber = 20
    }

    // 根据已保存的应用勾选列表项
    private fun markSelectedApps(list: List<AppInfoBean>) {
        val packageList = arrayListOf<String>()
        // The lock-setting page reads getLockedPackageNames directly; other pages take package
        // names from getLockedApps, which may be null and then marks nothing.
        if (PageTag.LOCK_SETTING_PARAMETER == pageTag) {
            TextLockManager.getLockedPackageNames().forEach {
                packageList.add(it)
            }
        } else {
            TextLockManager.getLockedApps()?.forEach {
                packageList.add(it.packageName)
            }
        }
        if (packageList.size > 0) {
            list.forEach {
                // Matching is by package name only: with saved [a.b] and installed a.b and c.d,
                // only a.b is checked, and unmatched items keep their flag.
                if (packageList.contains(it.packageName)) {
                    it.select = true
                }
            }
        }
    }

    private fun setupRecyclerView() {
        findViewById<RecyclerView>(R.id.appListRecyclerView).layoutManager = GridLayoutManager(
            mContext.applicationContext,
            4
        )
        findViewById<RecyclerView>(R.id.appListRecyclerView).adapter = adapter
    }

    /**
     * Set at construction and read only from code run at onCreate or later, so declaring it after
     * adapter is harmless.
     */
    var mContext: Context = context
}
