/*
 * Header view that shows three gravity wallpaper previews, each opening a preview screen, and that
 * sometimes shows an interstitial ad. bindData must run first: it inflates the header layout,
 * stores the fragment, container and full list, and wires the three image click handlers. The
 * setGravityHeaderImage methods then fill each slot and remember its bean. A click reports an
 * event and opens the preview at that slot's list position. onMessageEvent rolls against a
 * configured percentage and shows a forced interstitial in the stored container over the
 * fragment's activity.
 */
package com.dalritro.pipi.wallpaper.gravity

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.fragment.app.Fragment

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.home.bean.GravityBean

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AdContainer
import unnamed.EventTracker2
import unnamed.GravityEvent
import unnamed.ImageLoader3
import unnamed.InterstitialAd
import unnamed.StringDecoder

class GravityHeadView @JvmOverloads constructor(context: Context,
                                                attrs: AttributeSet? = null,
                                                defStyleAttr: Int = 0,
                                                defStyleRes: Int = 0) :
        FrameLayout(context, attrs, defStyleAttr, defStyleRes) {



    /**
     * View 缓存（用于加速 findViewById 调用）
     */
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * 根据ID获取缓存的View
     * 首次调用会调用findViewById并缓存结果，后续调用直接从缓存返回
     *
     * @param viewId 控件ID
     * @return 对应的View，如果未找到返回null
     */
    fun findCachedView(viewId: Int): View? {
        // getOrPut stores a value only when the lambda completes. When findViewById finds nothing,
        // the non-local return exits with null, so a miss is not cached and the ID is searched
        // again on the next call.
        return viewCache.getOrPut(viewId) {
            findViewById(viewId) ?: return null
        }
    }

    /**
     * 清空View缓存
     */
    fun clearCache() {
        // After clearing, each findCachedView call searches the current view hierarchy again and
        // caches what it finds.
        viewCache.clear()
    }
    /**
     * Each stays null until its matching setGravityHeaderImage call, so a click on an unfilled
     * slot passes null to trackBeanClick.
     */
    private var bean1: GravityBean?=null
    private var bean2: GravityBean?=null
    private var bean3: GravityBean?=null
    private var beanList: MutableList<GravityBean>?=null

    /**
     * Set only by bindData. onMessageEvent reads it, so an event that arrives before bindData
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var fragment: Fragment
    private var container: ViewGroup ?=null
    fun bindData(container: ViewGroup, fragment: Fragment, beanList: MutableList<GravityBean>){
        this.fragment = fragment
        this.container = container
        this.beanList = beanList

        // The header is inflated with the application context and no parent, then added so it
        // fills this view in both directions. Each call adds another copy.
        addView(
            LayoutInflater.from(context.applicationContext).inflate(R.layout.gravity_wallpaper_header,null),
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        // These casts need the layout to hold these IDs as ImageViews. A missing ID returns null,
        // and casting null to ImageView fails.
        val gravityHeaderImage1 = findCachedView(R.id.gravityHeaderImage1) as ImageView

        val gravityHeaderImage2 = findCachedView(R.id.gravityHeaderImage2) as ImageView

        val gravityHeaderImage3 = findCachedView(R.id.gravityHeaderImage3) as ImageView


        gravityHeaderImage1.setOnClickListener {
            trackBeanClick(bean1)
            // Slots are numbered 1 to 3 here, and openPreview turns them into zero-based
            // positions.
            openPreview(1)
        }
        gravityHeaderImage2.setOnClickListener {
            trackBeanClick(bean2)
            openPreview(2)
        }
        gravityHeaderImage3.setOnClickListener {
            trackBeanClick(bean3)
            openPreview(3)
        }

    }

    /**
     * 上报点击事件
     */
    private fun trackBeanClick(bean: GravityBean?) {
        EventTracker2.trackEvent(
            StringDecoder.decode(""), EventTracker2.buildParams(
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode("")
            )
        )
    }



    /**
     * 打开预览页
     */
    private fun openPreview(index: Int) {
        GravityPreviewActivity.start(
            context,
            GravityBeanList().apply {
                // Slot 1 gives position 0 and slot 3 gives position 2.
                this.position = index -1
                // The cast succeeds only if bindData received an ArrayList. Any other MutableList
                // type throws ClassCastException.
                this.listData = beanList as ArrayList<GravityBean>
            }
        )
    }

    fun setGravityHeaderImage1(bean: GravityBean) {
        this.bean1 = bean

        // A vipFeatures value of 1 shows the VIP tag. Any other value, including 0, shows the
        // bg_3d image.
        val imgTag1 = findCachedView(R.id.imgTag1) as ImageView
        // 加载图标
        ImageLoader3.with(context)
            .loadResource(if (bean.vipFeatures == 1) R.mipmap.ic_list_item_vip_tag else R.mipmap.bg_3d)
            .into(imgTag1)

        // 预览图
        val gravityHeaderImage1 = findCachedView(R.id.gravityHeaderImage1) as ImageView
        ImageLoader3.with(context)
            .load(bean.previewImage)
            .into(gravityHeaderImage1)

        // Enables the slot once its bean and images have been set.
        gravityHeaderImage1.setEnabled(true)
    }

    /**
     * Same steps as setGravityHeaderImage1, applied to the second slot.
     */
    fun setGravityHeaderImage2(bean: GravityBean) {
        this.bean2 = bean

        val imgTag2 = findCachedView(R.id.imgTag2) as ImageView
        // 加载图标
        ImageLoader3.with(context)
            .loadResource(if (bean.vipFeatures == 1) R.mipmap.ic_list_item_vip_tag else R.mipmap.bg_3d)
            .into(imgTag2)

        // 预览图
        val gravityHeaderImage2 = findCachedView(R.id.gravityHeaderImage2) as ImageView
        ImageLoader3.with(context)
            .load(bean.previewImage)
            .into(gravityHeaderImage2)
        gravityHeaderImage2.setEnabled(true)


    }

    /**
     * Same steps as setGravityHeaderImage1, applied to the third slot.
     */
    fun setGravityHeaderImage3(bean: GravityBean) {
        this.bean3 = bean

        val imgTag3 = findCachedView(R.id.imgTag3) as ImageView
        // 加载图标
        ImageLoader3.with(context)
            .loadResource(if (bean.vipFeatures == 1) R.mipmap.ic_list_item_vip_tag else R.mipmap.bg_3d)
            .into(imgTag3)

        // 预览图
        val gravityHeaderImage3 = findCachedView(R.id.gravityHeaderImage3) as ImageView
        ImageLoader3.with(context)
            .load(bean.previewImage)
            .into(gravityHeaderImage3)
        gravityHeaderImage3.setEnabled(true)
    }



    /**
     * EventBus calls this on the main thread, which the view and ad calls below require.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(vh: GravityEvent) {

        // The elvis operator covers both a null config and a null probability, and falls back to
        // 30.
        val config = AdManager.innerAdConfig
        // 弹出几率
        val showRate = config?.closedInsetScreensProbability ?:30
        // seed is 0 to 99, and the ad shows only when seed is below showRate. With showRate 30,
        // seeds 0 to 29 show it, about 30 percent of events. A rate of 0 never shows the ad, and
        // 100 or more always shows it.
        val seed = (Math.random() * 100).toInt()

        Tag.printLog(StringDecoder.decode("") + seed + StringDecoder.decode("") + showRate)

        if (seed >= showRate) {
            return
        }

        // The ad is placed in the container stored by bindData.
        val insertAd = InterstitialAd.Builder(StringDecoder.decode(""),StringDecoder.decode(""),AdType.INSERT)
            .setForceShow()
            .setAdView(AdContainer().apply {
                setContainer( container)
            }).build()
        // requireActivity throws IllegalStateException if the fragment is not attached to an
        // activity.
        insertAd.show(fragment.requireActivity()
        )

    }
}
