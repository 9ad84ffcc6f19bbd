/*
 * Shows a user-chosen still image as a live wallpaper. setWallpaper stores the chosen
 * WallPaperBean as JSON in SharedPreferences. If this service is already the active live
 * wallpaper, it starts the service with an extra that makes onStartCommand tell the engine to
 * redraw. Otherwise it starts an activity for result with an intent carrying this service's
 * ComponentName. The engine reads the bean back on every draw, decodes the referenced file and
 * scales it to fill the screen. It draws the image when the surface is created and on each
 * refresh, and a refresh also posts a MessageEvent2 on EventBus.
 */
package com.dalritro.pipi.wallpaper.core

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Paint
import android.net.Uri
import android.service.wallpaper.WallpaperService
import android.text.TextUtils
import android.view.SurfaceHolder
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.UriUtils
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.greenrobot.eventbus.EventBus
import unnamed.AdActivityTracker
import unnamed.MessageEvent2
import unnamed.StringDecoder
import unnamed.StringUtils2
import java.io.File

class ImgWallpaperService : WallpaperService() {

    /**
     * The engine reads bean through this companion's name, ImgWallpaperService.WallpaperHelper.
     */
    companion object WallpaperHelper {
        const val REQUEST_CODE_SET_WALLPAPER = 100

        // 从SP读取WallPaperBean
        private val bean: WallPaperBean?
            /**
             * 从SP读取WallPaperBean
             */
            get() {
                var bean: WallPaperBean? = null
                // Any exception while parsing leaves the result null, and callers treat that as
                // "nothing to draw".
                try {
                    bean = GsonUtils.fromJson<WallPaperBean>(
                        SPUtils.getInstance().getString(StringDecoder.decode("")), WallPaperBean::class.java
                    )
                } catch (ignored: Exception) {
                }
                return bean
            }

        /**
         * 启动服务
         */
        private fun startWallpaperService(context: Context) {
            val intent = Intent(context, ImgWallpaperService::class.java)
            // This extra is what onStartCommand compares before refreshing, so the key and value
            // must match the pair checked there.
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            context.startService(intent)
        }

        /**
         * 保存WallPaperBean
         */
        private fun saveBean(bean: WallPaperBean) {
            val json = GsonUtils.toJson(bean)
            // Written under the same key the bean getter reads. setWallpaper saves before either
            // branch, so the engine sees the new picture once it draws.
            SPUtils.getInstance().put(StringDecoder.decode(""), json)
        }

        /**
         * 设置壁纸
         */
        fun setWallpaper(act: Activity, bean: WallPaperBean) {
            //保存数据
            saveBean(bean)
            // Redraws in place when already active; otherwise the user must pick this service
            // first, and the engine then loads the saved bean on its first surface.
            if (isWallpaperActive(act)) {  //如果当前壁纸是本应用的动态壁纸，让动态壁纸重新绘制
                startWallpaperService(act)
            } else {
                //跳转拉起壁纸设置
                val intent = Intent(StringDecoder.decode(""))
                intent.putExtra(
                    StringDecoder.decode(""), ComponentName(
                        act.getApplication(), ImgWallpaperService::class.java
                    )
                )
                AdActivityTracker.markAdReady()
                act.startActivityForResult(intent, REQUEST_CODE_SET_WALLPAPER)
            }
        }

        /**
         * 判断当前壁纸是不是本应用的动态壁纸
         */
        fun isWallpaperActive(context: Context?): Boolean {
            val wallpaperManager = WallpaperManager.getInstance(context)
            if (wallpaperManager != null) {
                // getWallpaperInfo returns null when the current wallpaper is not a live
                // wallpaper, which ends in false here.
                val wallpaperInfo = wallpaperManager.getWallpaperInfo()
                if (wallpaperInfo != null && context != null) {
                    // Both the service class name and the package must match for the wallpaper to
                    // count as this app's.
                    return StringUtils2.equalsIgnoreCase(
                        ImgWallpaperService::class.java.getName(), wallpaperInfo.serviceName, true
                    ) && StringUtils2.equalsIgnoreCase(
                        context.packageName, wallpaperInfo.packageName, true
                    )
                }
            }
            return false
        }
    }

    /**
     * Holds only the most recently created engine, and onStartCommand refreshes just that one.
     */
    private var engine: WallpaperEngine? = null

    override fun onCreateEngine(): Engine {
        engine = WallpaperEngine()
        return engine!!
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Before any engine exists, a start command does nothing beyond the default handling.
        if (intent != null && engine != null) {
            if (TextUtils.equals(
                    intent.getStringExtra(StringDecoder.decode("")), StringDecoder.decode("")
                ) && engine != null) {
                engine!!.refreshWallpaper()
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    inner class WallpaperEngine : Engine() {
        private val bitmap: Bitmap?
            /**
             * 解析出图片文件，然后做一些处理
             */
            get() {
                var bitmap: Bitmap? = null
                try {
                    val bean = ImgWallpaperService.WallpaperHelper.bean ?: return null
                    // Type 0 treats path as a file path and type 1 as a URI string converted to a
                    // file. Any other type gives an empty path that does not exist, so null is
                    // returned. A missing localPathBean behaves as type 0 with an empty path.
                    val type = bean.localPathBean?.type ?: 0
                    val path = bean.localPathBean?.path ?: ""
                    val file = when (type) {
                        0 -> File(path)
                        1 -> UriUtils.uri2File(Uri.parse(path))
                        else -> File("")
                    }
                    if (!file.exists()) return null
                    val sourceBitmap = BitmapFactory.decodeFile(file.path)
                    val sourceWidth = sourceBitmap.width
                    val sourceHeight = sourceBitmap.height

                    // 按屏幕尺寸计算缩放比例
                    val screenWidth = ScreenUtils.getScreenWidth()
                    val screenHeight = ScreenUtils.getScreenHeight()
                    // Uses the larger of the two ratios so the image covers the screen. Example: a
                    // 1000x1000 image on a 1080x2340 screen gives scaleX 1.08 and scaleY 2.34, so
                    // 2.34 is used and the scaled width 2340 overshoots by 1260, giving px = 630.
                    // If scaleX is already larger (a tall 500x3000 image gives 2.16 against 0.78),
                    // px stays 0 and the extra height hangs below the screen.
                    var scaleX = screenWidth.toFloat() / sourceWidth
                    val scaleY = screenHeight.toFloat() / sourceHeight
                    var px = 0f
                    val py = 0f
                    if (scaleX <= scaleY) {
                        px = (scaleY * sourceWidth - screenWidth) / 2
                        scaleX = scaleY
                    }
                    val matrix = Matrix()
                    matrix.postScale(scaleX, scaleX)
                    matrix.postTranslate(px, py)
                    // createBitmap 会丢掉矩阵的平移，居中偏移改为从原图两侧裁掉
                    val cropX = (px / scaleX).toInt()
                    bitmap = Bitmap.createBitmap(
                        sourceBitmap, cropX, 0, sourceBitmap.width - 2 * cropX, sourceBitmap.height, matrix, true
                    )
                } catch (ignored: Exception) {
                }
                return bitmap
            }

        override fun onSurfaceCreated(holder: SurfaceHolder?) {
            super.onSurfaceCreated(holder)
            if (holder == null) return
            // Without a bitmap the surface is left undrawn.
            val bitmap = bitmap ?: return
            val c = holder.lockCanvas()
            // Drawn at the origin; after cropping, the width matches the screen, so the image
            // appears centred horizontally.
            c.drawBitmap(bitmap, 0F, 0F, Paint())
            holder.unlockCanvasAndPost(c)
        }

        override fun onSurfaceDestroyed(holder: SurfaceHolder?) {
            super.onSurfaceDestroyed(holder)
        }

        /**
         * 刷新壁纸
         */
        fun refreshWallpaper() {
            if (surfaceHolder == null) {
                return
            }
            val bitmap = bitmap ?: return
            val c = surfaceHolder.lockCanvas()
            c.drawBitmap(bitmap, 0F, 0F, Paint())
            surfaceHolder.unlockCanvasAndPost(c)
            // Posted only after a successful redraw; the first draw in onSurfaceCreated posts
            // nothing.
            EventBus.getDefault().post(MessageEvent2())
        }
    }
}
