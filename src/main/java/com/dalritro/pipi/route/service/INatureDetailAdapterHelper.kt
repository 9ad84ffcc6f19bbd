/*
 * Declares an ARouter provider contract that builds the detail-page adapter for Nature wallpapers
 * from an activity, an optional event source and a video manager.
 */
package com.dalritro.pipi.route.service

import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.template.IProvider
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import unnamed.WallpaperVideoManager

/**
 * 动态壁纸（Nature）详情页 Adapter 的动态构造接口，通过 ARouter Provider 提供。
 */
interface INatureDetailAdapterHelper : IProvider {
    fun getDynamicAdapter(
        activity: AppCompatActivity,
        eventSource: String?,
        videoManager: WallpaperVideoManager
    ): BaseDetailAdapter
}
