/*
 * When a download finishes, this hides the adapter's progress indicator. It then passes the bean
 * to WallPaperModuleHelper.downloadWallpaperForSet with the adapter's activity and wallpaper type.
 */
package com.dalritro.pipi.wallpaper.detail.view

import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

class DownloadCompleteAction(
    private val adapter: BaseDetailAdapter,
    private val bean: WallPaperBean
) : () -> Unit {
    override fun invoke() {
        adapter.hideDownloadProgress()
        WallPaperModuleHelper.downloadWallpaperForSet(
            adapter.activity,
            adapter.wallpaperType,
            bean
        )
    }
}
