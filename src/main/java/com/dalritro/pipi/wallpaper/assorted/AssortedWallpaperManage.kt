/*
 * Routes a chosen assorted wallpaper entry to one of three handlers (charge, decorate or theme),
 * with an interstitial ad in front of it for users who are not VIP. openWallpaper checks VIP
 * status. VIP users go straight to bindWallpaperType, while everyone else gets the handler only
 * after the ad has finished and then closed. The three delegates are built once in init around the
 * same activity, and the charge and decorate handlers receive the wallpaper given at construction.
 * refresh and destroy forward only to the theme delegate. updateWallpaperView sets a label,
 * toggles a Group for the type and stores the bean in the view's tag.
 */
package com.dalritro.pipi.wallpaper.assorted

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.assorted.bean.AssortedWallpaperBean
import com.dalritro.pipi.wallpaper.assorted.decorate.AssortedDecorate
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AdContainer
import unnamed.AdListenerAdapter
import unnamed.AppConfig2
import unnamed.ChargeWallpaperDelegate
import unnamed.InterstitialAd
import unnamed.StringDecoder
import unnamed.ThemeWallpaperDelegate

class AssortedWallpaperManage(val activity: BaseActivity,
                              val wallpaper: WallPaperBean?) {
    private val mChargeDelegate: ChargeWallpaperDelegate
    private val mDecorate: AssortedDecorate
    private val mThemeDelegate: ThemeWallpaperDelegate


    init {
        mChargeDelegate = ChargeWallpaperDelegate(activity)
        mDecorate = AssortedDecorate(activity)
        mThemeDelegate = ThemeWallpaperDelegate(activity)
    }

    /**
     * On the non-VIP path bean.ad is dereferenced with !!, so a bean without an ad tag throws a
     * NullPointerException instead of opening.
     */
    fun openWallpaper(bean: AssortedWallpaperBean) {
        if (AppConfig2.isVip) {
            bindWallpaperType(bean)
        } else {
            loadAd(bean.ad!!) { bindWallpaperType(bean) }
        }
    }

    private fun bindWallpaperType(bean: AssortedWallpaperBean) {
        // Any wallpaperType other than these three falls into the empty else, so nothing opens
        // even after an ad was watched.
        when (bean.wallpaperType) {
            WallpaperEnumType.ChargeWallpaper -> {
                mChargeDelegate.open(wallpaper)
            }

            WallpaperEnumType.DecorateWallpaper -> {
                mDecorate.setDecorate(wallpaper)
            }

            WallpaperEnumType.ThemeWallpaper -> {
                mThemeDelegate.open()
            }

            else -> {}
        }
    }

    private fun loadAd(id: AdTag, block: () -> Unit) {
        // When the activity is finishing, no ad is shown and block never runs, so the wallpaper is
        // not opened.
        if (activity.isFinishing) {
            return
        }

        InterstitialAd.Builder(id)
            .setForceShow()
            .setAdView(AdContainer())
            .setListener(object : AdListenerAdapter() {
                // Set once the ad has been watched; only then is the wallpaper opened on close.
                private var hadReward = false

                // A failed ad only shows a toast and never calls block, so the wallpaper stays
                // unopened.
                override fun onAdFailed(ad: InterstitialAd) {
                    ToastUtils.showLong(StringDecoder.decode(""))
                }

                // If the ad is closed before onAdFinish fires, hadReward is still false and the
                // close is ignored.
                override fun onAdClosed(ad: InterstitialAd) {
                    if (hadReward) {
                        block.invoke()
                    }
                }

                override fun onAdFinish(ad: InterstitialAd) {
                    hadReward = true
                }

                override fun onAdLoaded(ad: InterstitialAd) {
                }
            })
            .build()
            .show(activity)
    }


    fun refresh() {
        mThemeDelegate.refresh()
    }

    fun destroy() {
        mThemeDelegate.destroy()
    }

    fun updateWallpaperView(view: TextView, group: Group, bean: AssortedWallpaperBean) {
        if (activity.isFinishing) {
            return
        }
        // Posting to the UI thread lets callers invoke this from a background thread.
        activity.runOnUiThread {
            if (bean.wallpaperType==WallpaperEnumType.ChargeWallpaper) {
                view.text = StringDecoder.decode("")
                group.visibility = View.VISIBLE
            } else if (bean.wallpaperType==WallpaperEnumType.DecorateWallpaper){
                view.text = StringDecoder.decode("")
                group.visibility = View.GONE
            } else if (bean.wallpaperType==WallpaperEnumType.ThemeWallpaper){
                view.text = StringDecoder.decode("")
                group.visibility = View.VISIBLE
            }
            // The tag is set for every type, including types that matched no branch and so left
            // the text and visibility unchanged.
            view.tag = bean
        }
    }
}
