/*
 * Shows a theme's app icons in a four-column grid, lets the user select icons one by one or all at
 * once, and downloads the selected ones. initData loads the list from theme.apps, so theme must be
 * set before it runs. initView attaches the grid, and initListeners wires the save and select-all
 * controls. Selection lives in each AppInfoBean's select flag inside the adapter data. Saving
 * records a tracking event, asks for read/write permission and, once it is granted, passes an icon
 * request built from the selected apps to ThemeDownloadHelper.
 */
package com.dalritro.pipi.wallpaper.theme

import androidx.recyclerview.widget.GridLayoutManager

import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.expand.setGroupOnClickListener
import com.dalritro.pipi.wallpaper.base.utils.permission.PermissionHelper

import kotlinx.android.synthetic.main.fragment_theme_download_icon_item.*

import unnamed.EventTracker
import unnamed.StringDecoder

class ThemeDownloadIconItemFragment : BaseFragment() {

    /**
     * Must be assigned before initData runs, because the list is filled from it; it also supplies
     * the request and the tracked content id.
     */
    var theme: ThemeBean? = null
    /**
     * Only toggleSelectAll flips this flag, so it holds the last select-all action, not a count of
     * current selections; it starts false, so the first tap selects everything.
     */
    private var isAllSelected = false

    /**
     * 图标列表适配器
     */
    val iconAdapter: DownLoadIconListAdapter by lazy {
        // Created on first access, so initData and initView share the same instance.
        DownLoadIconListAdapter()
    }

    override fun getLayoutId() = R.layout.fragment_theme_download_icon_item

    /**
     * 获取选中的应用列表
     * @return ArrayList<AppInfoBean>
     */
    private fun getSelectedApps(): ArrayList<AppInfoBean> {
        // The list's membership is fixed when this is called, so later taps do not add or remove
        // entries from a request already built.
        val selectedApps = arrayListOf<AppInfoBean>()
        iconAdapter.data.forEach { app ->
            if (app.select) selectedApps.add(app)
        }
        return selectedApps
    }

    /**
     * 切换全选/取消全选
     */
    private fun toggleSelectAll() {
        // 如果列表为空，直接返回
        if (iconAdapter.data.size <= 0) return

        // 切换全选状态
        isAllSelected = !isAllSelected

        // 更新UI状态
        if (isAllSelected) {
            tvAllSelectImage
                .setBackgroundResource(R.mipmap.ic_decorate_choose_yes)
        } else {
            tvAllSelectImage
                .setBackgroundResource(R.mipmap.ic_decorate_choose_no)
        }

        // 更新列表数据
        iconAdapter.data.forEach { app ->
            app.select = isAllSelected
        }
        // A full refresh is used because every item's flag may have changed; with 8 icons and 3
        // selected, the first tap marks all 8 and the next clears all 8.
        iconAdapter.notifyDataSetChanged()
    }

    /**
     * 下载选中的图标
     */
    private fun downloadSelectedIcons() {
        // Selection is read before the permission prompt, so the download uses the icons chosen at
        // the moment of the tap.
        val selectedApps = getSelectedApps()
        if (selectedApps.size > 0) {
            PermissionHelper.requestRwPermission(
                requireActivity(),
                object : PermissionHelper.PermissionCallback {
                    override fun onGranted() {
                        // If theme or context is null when permission returns, for example after
                        // the fragment detaches, nothing downloads and no message appears.
                        theme?.let { theme ->
                            context?.let {
                                val downloadHelper = ThemeDownloadHelper(
                                    ThemeDownloadHelper.createIconRequest(
                                        it,
                                        selectedApps,
                                        theme
                                    )
                                ) { progress ->
                                    EventTracker.track(
                                        StringDecoder.decode(""),
                                        EventTracker.buildParams(
                                            StringDecoder.decode(""),
                                            StringDecoder.decode(""),
                                            StringDecoder.decode(""),
                                            StringDecoder.decode(""),
                                            contentId = "${this@ThemeDownloadIconItemFragment.theme?.id ?: ""}"
                                        )
                                    )
                                    ToastUtils.showShort(StringDecoder.decode(""))
                                }
                                downloadHelper.startDownload()
                            }
                        }
                    }

                    override fun onDenied() {}
                }
            )
        } else {
            // With no icon selected, only a toast is shown; permission is not requested.
            ToastUtils.showShort(StringDecoder.decode(""))
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun initData() {
        super.initData()
        // A null theme or apps list leaves the adapter unfilled.
        theme?.apps?.let { icons ->
            iconAdapter.setList(icons)
        }
    }

    override fun initView() {
        super.initView()
        rcvList.layoutManager =
            GridLayoutManager(requireContext(), 4)
        rcvList.adapter = iconAdapter
    }

    override fun initListeners() {
        super.initListeners()
        // 设置保存按钮点击事件
        tvSave.setOnClickListener {
            // This runs before the selection check, so taps with nothing selected are still
            // recorded.
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    contentId = "${theme?.id ?: ""}"
                )
            )
            downloadSelectedIcons()
        }
        // 设置全选按钮点击事件
        gpAllSelect.setGroupOnClickListener {
            toggleSelectAll()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView() // 调用父类的onDestroyView方法
    }
}
