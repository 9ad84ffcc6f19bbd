/*
 * Keeps a download progress value with listeners, and runs the avatar download flow.
 * requestDownload decides whether an ad gate applies; if not, it saves the image straight away,
 * otherwise it goes through a set-permission check and, on failure, a forced interstitial ad
 * before saving. A boolean flag in ImageStorage, keyed by the avatar id, records that the ad step
 * was passed, so later requests for that avatar skip the gate. The download methods here never
 * touch the progress value, which callers drive through setProgress or setProgressSilently.
 */
package unnamed

import android.app.Activity
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.avatar.AvatarBean
import com.dalritro.pipi.wallpaper.avatar.dialog.AvatarDownloadDialog
import com.dalritro.pipi.wallpaper.avatar.dialog.AvatarDownloadSuccessDialog
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.utils.media.MediaSaveError
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper

/**
 * 头像下载业务管理类
 */
class AvatarDownloadManager {

    /** 下载进度 */
    private var mProgress = 0

    /** 进度监听器列表 */
    private val mListeners = ArrayList<AvatarDownloadListener>()

    /** 获得进度 */
    fun getProgress(): Int = mProgress

    /** 设置并通知进度 */
    fun setProgress(progress: Int) {
        mProgress = progress
        // Listeners are notified synchronously in the order they were added; a listener added
        // twice is called twice.
        mListeners.forEach { it.onProgress(progress) }
    }

    /** 设置进度，不通知 */
    fun setProgressSilently(progress: Int) {
        // Updates the stored value without notifying, so listeners keep the last pushed value
        // until the next setProgress.
        mProgress = progress
    }

    /** 添加进度监听 */
    fun addListener(listener: AvatarDownloadListener) {
        mListeners.add(listener)
    }

    /** 移除进度监听 */
    fun removeListener(listener: AvatarDownloadListener) {
        // ArrayList.remove drops only the first matching occurrence.
        mListeners.remove(listener)
    }

    /**
     * 标记头像已下载
     */
    private fun AvatarBean.putDownloaded() {
        // The storage key is a decoded prefix plus the avatar id, so each avatar has its own flag;
        // isDownloaded reads the same key.
        ImageStorage.getStorage().put(StringDecoder.想想想想畅转转玩玩转("") + id, true)
    }

    /**
     * 判断头像是否已下载
     */
    private fun AvatarBean.isDownloaded(): Boolean {
        return ImageStorage.getStorage().getBoolean(StringDecoder.想想想想畅转转玩玩转("") + id, false)
    }

    /**
     * 请求下载头像，处理权限 → 广告 → 下载流程
     *
     * @param activity 当前 Activity
     * @param avatarBean 头像实体
     * @param callback 事件回调
     */
    fun requestDownload(
        activity: Activity,
        avatarBean: AvatarBean,
        callback: EventHelper,
    ) {
        // The ad gate applies only when ads can show, the user holds none of the three VIP states,
        // and either the type check passes or auto-set is disabled.
        val canAd = AdManager.canShowAd()
                && !AppConfig.isVip()
                && !AppConfig.hasBasicVip()
                && !AppConfig.hasPremiumVip()
                && (AppConfig.isTypeMatch(288)||!WallPaperModuleHelper.isAutoSetEnabled())
        // An avatar already flagged in storage skips the permission and ad steps even when ads are
        // allowed.
        if (canAd&&!avatarBean.isDownloaded()) {
            WallPaperModuleHelper.checkSetPermission(activity, callback, object : ResultCallback4<Int?, Int?> {
                override fun onSuccess(value: Int?) {
                    // On permission success the image is saved without setting the downloaded
                    // flag, so the next request for this avatar passes through the gate again.
                    downloadAvatar(activity, avatarBean, callback)
                }

                override fun onFailure(value: Int?) {
                    showRewardAd(activity, avatarBean, callback)
                }
            })
        } else {
            // Users who are not gated, or avatars already flagged, download directly.
            downloadAvatar(activity, avatarBean, callback)
        }
    }

    /** 执行下载 */
    private fun downloadAvatar(
        activity: Activity,
        avatarBean: AvatarBean,
        callback: EventHelper,
    ) {
        // A null previewImage is turned into an empty string rather than stopping the save.
        val url = avatarBean.previewImage.orEmpty()
        AppConfig2.showProgress(StringDecoder.想想想想畅转转玩玩转(""), topActivity = activity)
        MediaSaver.saveImage(activity, url, object: MediaSaveListener{
            override fun onSuccess() {
                // The progress indicator is dismissed on both success and error, so it never stays
                // on screen after the save finishes.
                AppConfig2.dismissProgress()
                AvatarDownloadDialog.hideDialog()
                // The counter is decremented only after a successful save, never on error.
                WallPaperModuleHelper.decrementCounter()
                // 下载成功，显示成功对话框
                DialogBuilder.Builder(activity)
                    .setDialog(AvatarDownloadSuccessDialog(activity, callback))
                    .show()
            }

            override fun onError(error: MediaSaveError) {
                AppConfig2.dismissProgress()
                ToastUtils.showShort(StringDecoder.想想想想畅转转玩玩转(""))
            }
        })
    }

    /**
     * 展示广告，广告回调后标记已下载并继续下载
     */
    private fun showRewardAd(
        activity: Activity,
        avatarBean: AvatarBean,
        callback: EventHelper,
    ) {
        AppConfig.showRewardDialog(activity = activity)
        // The forced interstitial's listener, not the reward dialog, decides whether the download
        // continues.
        val interstitialAd = InterstitialAd.Builder(AdTag.AD_44037)
            .setForceShow()
            .setListener(object : AdListenerAdapter() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    // The flag is set when the ad loads, before the save starts, so a later save
                    // error still leaves the avatar marked as downloaded.
                    avatarBean.putDownloaded()
                    downloadAvatar(activity, avatarBean, callback)
                }

                override fun onAdFailed(ad: InterstitialAd) {
                    // A failed ad ends the flow with a toast and no download.
                    AppConfig.loginInfo()
                    ToastUtils.showShort(StringDecoder.想想想想畅转转玩玩转(""))
                }

                override fun onAdClicked(ad: InterstitialAd) {
                }

                override fun onAdClosed(ad: InterstitialAd) {
                    AppConfig.loginInfo()
                }
            }).build()
        interstitialAd.show(activity)
    }
}
