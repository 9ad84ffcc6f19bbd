/*
 * Keeps a saved list of wallpapers for the rotating live wallpaper, plus the auto-switch settings,
 * in SPUtils preferences. setMulticlassWallpaper is the main path: it downloads every file, then
 * attaches local paths and saves the list as JSON under listKey, then applies the live wallpaper.
 * Each step runs only if the one before it succeeds. addWallpaper appends to the saved list and
 * reruns that path. The auto mode is stored as an int from 0 to 3.
 */
package com.dalritro.pipi.wallpaper.detail

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.core.AutoMode
import com.dalritro.pipi.wallpaper.core.VideoWallpaperService
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.home.bean.LocalPathBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File
import unnamed.AdActivityTracker
import unnamed.StringDecoder
import unnamed.WallPaperListHolder
import unnamed.WallpaperDownloader

object MulticlassWallpaperSetHelper {

    private val listKey = StringDecoder.decode("")

    private val autoSetKey = StringDecoder.decode("")

    private val modeKey = StringDecoder.decode("")

    /**
     * Multiclass mode is enabled in both branches. If the video service is already the active
     * wallpaper, it is asked to switch. Otherwise an activity is started with the service's
     * ComponentName as an extra and request code 50005, so the result comes back to the caller's
     * onActivityResult.
     */
    private fun setLiveWallpaper(activity: Activity) {
        VideoWallpaperService.enableMulticlassMode()

        if (WallPaperModuleHelper.isVideoWallpaperActive(activity)) {
            VideoWallpaperService.requestSwitch(activity)
        } else {
            val intent = Intent(StringDecoder.decode(""))
            intent.putExtra(
                StringDecoder.decode(""),
                ComponentName(activity, VideoWallpaperService::class.java)
            )

            try {
                AdActivityTracker.markAdReady()
                activity.startActivityForResult(intent, 50005)
            } catch (e: Exception) {
                e.printStackTrace()
                // If the launch throws, the error is only logged and the activity's result is set
                // to RESULT_OK.
                activity.setResult(Activity.RESULT_OK)
            }
        }
    }

    private fun execDownload(
        activity: Activity,
        sx: WallPaperListHolder,
        callBack: () -> Unit
    ) {
        // Only codes 200 and 500 are handled. The callback runs only on 200, and any other code is
        // ignored without feedback.
        WallpaperDownloader(activity, sx.wallPapers) { code ->
            when (code) {
                200 -> callBack()
                500 -> ToastUtils.showShort(StringDecoder.decode(""))
            }
        }.startDownload()
    }

    // Attaches the local file to every wallpaper and persists the list only if all files exist.
    private fun saveListIfAllExist(sx: WallPaperListHolder): Boolean {
        var allExist = true
        for (bean in sx.wallPapers) {
            val localPathBean = LocalPathBean(
                WallPaperModuleHelper.getWallpaperLocalPath(
                    MainApplication.getInstance(),
                    bean
                )
            )
            if (!File(localPathBean.path).exists()) {
                allExist = false
            } else {
                bean.localPathBean = localPathBean
            }
        }
        if (!allExist) return false
        val json = GsonUtils.toJson(sx)
        SPUtils.getInstance().put(listKey, json)
        return true
    }

    /**
     * If any file is missing, nothing is saved and the callback is skipped without a message, so
     * the wallpaper is not applied.
     */
    private fun saveThenCallback(sx: WallPaperListHolder, callBack: () -> Unit) {
        if (saveListIfAllExist(sx)) {
            Tag.printLog(StringDecoder.decode(""))
            callBack()
        }
    }

    fun getSavedList(): WallPaperListHolder? {
        // Returns null when nothing is stored or when the stored JSON fails to parse.
        val json = SPUtils.getInstance().getString(listKey)
        if (TextUtils.isEmpty(json)) return null
        return try {
            GsonUtils.fromJson<WallPaperListHolder>(json, WallPaperListHolder::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }


    fun setMulticlassWallpaper(activity: Activity, sx: WallPaperListHolder) {
        // An empty list returns at once, so no download or save is attempted.
        if (sx.wallPapers.size == 0) return

        Tag.printLog(StringDecoder.decode(""))
        execDownload(activity, sx) {
            Tag.printLog(StringDecoder.decode(""))
            saveThenCallback(sx) {
                Tag.printLog(StringDecoder.decode(""))
                setLiveWallpaper(activity)
            }
        }
    }

    /**
     * These numbers must match the reverse table in getAutoMode, or a saved mode reads back wrong.
     */
    fun setAutoMode(mode: AutoMode) {
        val i = when (mode) {
            AutoMode.DOUBLE_CLICK -> 0
            AutoMode.ONE_HOUR -> 1
            AutoMode.SIX_HOUR -> 2
            AutoMode.TEN_HOUR -> 3
        }
        SPUtils.getInstance().put(modeKey, i)
    }


    fun addWallpaper(activity: Activity, bean: WallPaperBean) {
        val sx = getSavedList()
        var list = sx?.wallPapers
        if (list == null) {
            list = ArrayList()
        }
        // With 10 saved wallpapers, the new bean goes to MulticlassWallpaperAct instead. With 3
        // saved, it becomes the fourth entry and pageIndex is 3, pointing at it. The appended list
        // is only stored again once saveListIfAllExist succeeds.
        if (list.size >= 10) {
            MulticlassWallpaperAct.Launcher.startWithBean(activity, bean)
        } else {
            list.add(bean)
            val mList = WallPaperListHolder()
            mList.pageIndex = list.size - 1
            mList.wallPapers = list
            setMulticlassWallpaper(activity, mList)
        }
    }

    fun isAutoSetEnabled(): Boolean {
        // Auto-set counts as enabled until it is explicitly turned off.
        return SPUtils.getInstance().getBoolean(autoSetKey, true)
    }

    fun getAutoMode(): AutoMode {
        // Any stored value outside 0 to 3 falls back to DOUBLE_CLICK, the same as when nothing is
        // stored.
        return when (SPUtils.getInstance().getInt(modeKey, 0)) {
            0 -> AutoMode.DOUBLE_CLICK
            1 -> AutoMode.ONE_HOUR
            2 -> AutoMode.SIX_HOUR
            3 -> AutoMode.TEN_HOUR
            else -> AutoMode.DOUBLE_CLICK
        }
    }

    fun setAutoSetEnabled(enabled: Boolean) {
        SPUtils.getInstance().put(autoSetKey, enabled)
    }

}
