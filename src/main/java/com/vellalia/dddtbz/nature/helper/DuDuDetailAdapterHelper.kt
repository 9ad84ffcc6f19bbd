/*
 * Registers an ARouter provider at a fixed route path that builds the detail adapter for dynamic
 * wallpapers.
 */
package com.vellalia.dddtbz.nature.helper

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.vellalia.dddtbz.nature.home.adapter.DuDuNatureDetail4DynamicAdapter
import com.dalritro.pipi.route.service.INatureDetailAdapterHelper
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import unnamed.WallpaperVideoManager

@Route(path = "/app/NatureDetailAdapterHelper")
class DuDuDetailAdapterHelper : INatureDetailAdapterHelper {
    /**
     * Creates a new DuDuNatureDetail4DynamicAdapter on every call and passes all three arguments
     * to it unchanged, including a null from.
     */
    override fun getDynamicAdapter(
        activity: AppCompatActivity,
        from: String?,
        wallpaper: WallpaperVideoManager
    ): BaseDetailAdapter {
        return DuDuNatureDetail4DynamicAdapter(
            activity,
            from,
            wallpaper
        )
    }

    /**
     * The provider interface requires this method, but no setup is done here.
     */
    override fun init(context: Context?) {
    }
}
