/*
 * Shows and applies a user-made picture wallpaper. initViews loads the bitmap at the stored path
 * and builds a square blurred copy of it. That copy is combined with the original, and the result
 * is shown in the detail image view. loadContent passes the same path to the wallpaper helper to
 * apply it.
 */
package com.dalritro.pipi.wallpaper.make.picture

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.make.MakeBaseActivity
import java.io.IOException
import kotlinx.android.synthetic.main.activity_make_picture.*
import unnamed.ImageStorage
import unnamed.StringDecoder

/**
 * @Description   自定义壁纸的图片
 **/
class MakePictureActivity : MakeBaseActivity() {
    override fun getPageName(): String =
        StringDecoder.decode("")
    override fun getPageTitle(): String =
       StringDecoder.decode("")
    override fun getEventKey(): String =
        StringDecoder.decode("")
    override fun getLayoutId(): Int =
        R.layout.activity_make_picture
    override fun getWallpaperType(): Int = //壁纸类型
        1

    override fun initViews() {
        super.initViews()
        // If loadBitmap returns null, the whole preview step is skipped and the image view keeps
        // its layout content.
        ImageStorage.loadBitmap(wallpaperParameters?.path)?.let { bitmap ->
            val size = maxOf(bitmap.width, bitmap.height)
            val background = ImageStorage.scaleBitmap(bitmap, size, size)
            // The blur works on the square background only, so the original bitmap passed to
            // combine below stays sharp.
            val blurredBitmap = ImageStorage.blurBitmap(this, background, 20)
            val resultBitmap = ImageStorage.combine(blurredBitmap, bitmap)
            val imageView = ivDetail
            imageView.setImageBitmap(resultBitmap)
        }
    }

    @Throws(IOException::class)
    override fun loadContent() {
        WallPaperModuleHelper.setMakeWallpaper(this, wallpaperParameters?.path)
    }

    override fun getSaveDirectory(): String =
        StringDecoder.decode("")
    override fun getFolderName(): String =
        StringDecoder.decode("")
    override fun getMaxSize(): Long =
        1024 * 1024 * 10
}
