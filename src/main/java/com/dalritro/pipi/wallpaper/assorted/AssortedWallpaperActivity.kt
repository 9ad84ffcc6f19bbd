/*
 * Shows a horizontally paged set of wallpaper previews and lets the user apply the one on screen.
 * A caller passes a bean to launch, which stores it in a static slot and starts the activity. The
 * activity's manager reads that slot when it is constructed. loadData fills both the preview pager
 * and the page indicator with the same list, so their positions line up. Each settled swipe
 * updates the setup button, the indicator, playback and tracking for the page now fully visible.
 * EventBus and ShortcutsManager are registered in registerComponents and unregistered in
 * onDestroy.
 */
package com.dalritro.pipi.wallpaper.assorted

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.assorted.adapter.IndexAdapter
import com.dalritro.pipi.wallpaper.assorted.adapter.VideoPreviewAdapter
import com.dalritro.pipi.wallpaper.assorted.bean.AssortedWallpaperBean
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.EventBean
import unnamed.ActivityNavigator
import unnamed.EventTracker2
import unnamed.StringDecoder
import unnamed.WallpaperMessageEvent

class AssortedWallpaperActivity : BaseActivity() {

    companion object {
        /**
         * Holds the bean between launch and construction of the next instance, because the
         * activity is started with an Intent that carries no extras.
         */
        private var currentBean: WallPaperBean? = null

        // True when the event's exec id matches the configured assorted video id (0 when no config)
        fun isAssortedAd(bean: EventBean?): Boolean {
            // Both sides are compared as strings, so a missing config compares against "0". A null
            // bean makes the comparison false.
            val execId = AdManager.innerAdConfig?.assortedVideoId ?: 0
            Tag.log(StringDecoder.decode("") + bean?.execId)
            if (bean?.execId == execId.toString()) {
                return true
            }
            return false
        }

        fun launch(
            activity: Context, bean: EventBean?
        ) {
            // The cast throws ClassCastException if a non-null bean is not a WallPaperBean. With a
            // null bean, no activity is started.
            currentBean = bean as WallPaperBean?
            if (currentBean != null) {
                activity.startActivity(
                    Intent(
                        activity, AssortedWallpaperActivity::class.java
                    )
                )
            }
        }
    }

    private val indexAdapter = IndexAdapter()
    private val videoPreviewAdapter = VideoPreviewAdapter(this)
    /**
     * Field initializers run when the instance is constructed, so this captures whatever launch
     * stored last.
     */
    private val wallpaperManager = AssortedWallpaperManage(
        this, currentBean
    )

    override fun onDestroy() {
        super.onDestroy()
        // Stops preview playback before the unregistrations that undo registerComponents.
        videoPreviewAdapter?.release()
        EventBus.getDefault().unregister(this)
        ShortcutsManager.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallpaperMessageEvent) {
        // Any WallpaperMessageEvent delivered on the main thread tears down the manager while the
        // activity stays open.
        wallpaperManager.destroy()
    }

    override fun setupRecyclerViews() {
        findViewById<RecyclerView>(R.id.videoRecyclerView).let {
            // Snapping settles the list on one page per swipe, which the idle handler in
            // setupListeners relies on.
            PagerSnapHelper().attachToRecyclerView(it)
            it.layoutManager = LinearLayoutManager(
                this, RecyclerView.HORIZONTAL, false
            )
            it.adapter = videoPreviewAdapter
            // Lets the preview adapter prepare up to three neighbouring items ahead of the visible
            // one.
            videoPreviewAdapter.getPrefetchConfig().setPrefetchCount(3)
        }
        findViewById<RecyclerView>(R.id.rcvIndex).let {
            it.layoutManager = LinearLayoutManager(
                this, RecyclerView.HORIZONTAL, false
            )
            it.adapter = indexAdapter
        }
    }

    private fun onTutorialClick(activity: AssortedWallpaperActivity, view: View) {
        activity.reportClick(StringDecoder.decode(""))
        ActivityNavigator.navigate(activity)
    }

    private fun onSetupClick(activity: AssortedWallpaperActivity, view: View) {
        // The setup button carries the currently shown bean as its tag
        val bean = activity.findViewById<TextView>(R.id.setup)?.tag as AssortedWallpaperBean?
        bean?.let {
            // The button's current label is what gets reported, so the event records the action
            // text shown for this bean.
            activity.reportClick(activity.findViewById<TextView>(R.id.setup).text.toString())
            activity.wallpaperManager.openWallpaper(it)
        }
    }

    private fun onCloseClick(activity: AssortedWallpaperActivity, view: View) {
        activity.reportClick(StringDecoder.decode(""))
        activity.finish()
    }

    override fun setupListeners() {
        findViewById<ImageView>(R.id.close).setOnClickListener { view ->
            onCloseClick(this, view)
        }
        findViewById<ImageView>(R.id.tutorial).setOnClickListener { view ->
            onTutorialClick(this, view)
        }
        findViewById<TextView>(R.id.setup).setOnClickListener { view ->
            onSetupClick(this, view)
        }
        findViewById<RecyclerView>(R.id.videoRecyclerView).addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // Acts only once scrolling has stopped, so intermediate positions during a
                    // fling or snap are ignored.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        val findFirstCompletelyVisibleItemPosition =
                            (findViewById<RecyclerView>(R.id.videoRecyclerView).layoutManager as LinearLayoutManager)
                                .findFirstCompletelyVisibleItemPosition()
                        // Returns -1 when no page is fully on screen, for example during a partial
                        // drag, and nothing is updated.
                        if (findFirstCompletelyVisibleItemPosition == -1) {
                            return
                        }
                        // The same index is valid in both adapters because loadData gives them the
                        // same list. After one swipe from the start, the index is 1, which is the
                        // ChargeWallpaper bean.
                        val currentBean =
                            videoPreviewAdapter.data[findFirstCompletelyVisibleItemPosition]
                        wallpaperManager.updateWallpaperView(
                            findViewById<TextView>(R.id.setup),
                            findViewById<Group>(R.id.swipeRightGroup),
                            currentBean
                        )
                        trackWallpaperType(videoPreviewAdapter.data[
                            findFirstCompletelyVisibleItemPosition
                        ]
                        )
                        indexAdapter.setCurrentPosition(findFirstCompletelyVisibleItemPosition)
                        // Redraws the whole indicator so that the previously highlighted dot is
                        // also cleared.
                        indexAdapter.notifyDataSetChanged()
                        videoPreviewAdapter.scrollTo(findFirstCompletelyVisibleItemPosition)
                    }
                }
            })
    }

    fun trackWallpaperType(data: AssortedWallpaperBean
    ) {
        // Theme and Charge each get their own label. DecorateWallpaper and any other type fall
        // into the shared default.
        val type = when (data.wallpaperType) {
            WallpaperEnumType.ThemeWallpaper -> StringDecoder.decode("")
            WallpaperEnumType.ChargeWallpaper -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }
        EventTracker2.trackEvent(
            StringDecoder.decode(""),
            EventTracker2.buildEventParams(
                StringDecoder.decode(""), StringDecoder.decode(""),
                action = StringDecoder.decode(""), type = type
            )
        )
    }

    /**
     * A null content becomes the text "null" through Kotlin's nullable toString, so the event is
     * still sent.
     */
    private fun reportClick(content: String?
    ) {
        EventTracker2.trackEvent(
            StringDecoder.decode(""),
            EventTracker2.buildEventParams(
                StringDecoder.decode(""), StringDecoder.decode(""), content.toString(), StringDecoder.decode("")
            )
        )
    }

    override fun loadData() {
        // The list is fixed at three entries, one per wallpaper type, each paired with its own ad
        // tag.
        val list = ArrayList<AssortedWallpaperBean>()
        list.add(
            AssortedWallpaperBean().apply {
                imgUrl = StringDecoder.decode("")
                videoUrl = StringDecoder.decode("")
                wallpaperType = WallpaperEnumType.ThemeWallpaper
                ad = AdTag.AD_44021
            })
        list.add(
            AssortedWallpaperBean().apply {
                imgUrl = StringDecoder.decode("")
                videoUrl = StringDecoder.decode("")
                wallpaperType = WallpaperEnumType.ChargeWallpaper
                ad = AdTag.AD_44022
            })
        list.add(
            AssortedWallpaperBean().apply {
                imgUrl = StringDecoder.decode("")
                videoUrl = StringDecoder.decode("")
                wallpaperType = WallpaperEnumType.DecorateWallpaper
                ad = AdTag.AD_44023
            })

        videoPreviewAdapter.setList(list)
        // Both adapters receive the same list instance, which keeps preview and indicator
        // positions in step.
        indexAdapter.setList(list)
        // No scroll event fires for the initial page, so the first item's view state is applied
        // here directly.
        wallpaperManager.updateWallpaperView(findViewById<TextView>(
            R.id.setup
        ), findViewById<Group>(
            R.id.swipeRightGroup
        ), list.get(0))
        wallpaperManager.refresh()
        // Tracks the first page as shown, in the same way the idle scroll handler tracks each
        // later page.
        trackWallpaperType(list.get(0))
    }

    override fun registerComponents() {
        ShortcutsManager.register(this)
        // Pairs with the unregister calls in onDestroy. Without it, onMessageEvent is never
        // delivered.
        EventBus.getDefault().register(this)
    }

    override fun getLayoutId(): Int = R.layout.activity_assorted_wallpaper
}
