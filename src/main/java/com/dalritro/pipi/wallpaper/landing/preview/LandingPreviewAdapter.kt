/*
 * Drives a pager of landing previews in which only the selected page is live, while the other
 * pages show a static image. onPageSelected resets the old page, stores the new selectedPosition,
 * attaches the shared element group adapter there and hands the bean to a LandingPresenter built
 * with this adapter as its callback. The adapter's own onSuccess fills the group list, moves the
 * shared GLSurfaceView into the page and loads the first group, whose success runs renderItem. The
 * holders map, selectedPosition, one GL view, one renderer and one group adapter are shared by all
 * pages, and every load callback drops results whose id is no longer the selected item's.
 */
package com.dalritro.pipi.wallpaper.landing.preview

import android.app.Activity
import android.opengl.GLSurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.runInUIThread
import com.dalritro.pipi.wallpaper.base.utils.AnimationUtils
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.home.bean.LandingElementGroupBean

import unnamed.AdapterModuleProvider
import unnamed.ActivityInfoProvider
import unnamed.AppConfig
import unnamed.ElementLoader
import unnamed.EventTracker
import unnamed.EventType
import unnamed.ImageLoader
import unnamed.LandingManager
import unnamed.LandingPresenter
import unnamed.LandingPreviewRenderer
import unnamed.LandingStatistics
import unnamed.LoadCallback2
import unnamed.PageSource
import unnamed.ReportEvent
import unnamed.StringDecoder

/**
 * 落地页预览适配器
 */
class LandingPreviewAdapter : BaseQuickAdapter<LandingBean, BaseViewHolder>(R.layout.item_landing_preview_list),
    AdapterModuleProvider, LoadCallback2 {

    /**
     * Set through setActivity; the set-wallpaper click uses it with !!, so it must be set before a
     * tap.
     */
    private var activity: Activity? = null

    private var category: CategoryBean? = null

    /**
     * One view for all pages, created in ensureGlView and moved between page containers.
     */
    private var glView: GLSurfaceView? = null

    /**
     * Built only on the first render; later renders refresh the existing view instead.
     */
    private var renderer: LandingPreviewRenderer? = null

    /**
     * -1 means nothing is selected yet; methods calling getItem(selectedPosition) assume
     * onPageSelected has run at least once.
     */
    private var selectedPosition: Int = -1

    /**
     * Maps layout position to the last holder bound there; lookups for an unbound position return
     * null and callers skip their view work.
     */
    private val holders = hashMapOf<Int, BaseViewHolder>()

    /**
     * Attached only to the selected page's RecyclerView and detached again in resetHolderViews.
     */
    private val elementGroupAdapter = ElementGroupAdapter()

    fun setActivity(value: Activity) {
        this.activity = value
    }

    /**
     * 返回当前预览的落地页
     */
    fun getCurrentLandingBean(): LandingBean = getItem(selectedPosition)

    // make 为 true 时在 id 后追加标记
    private fun landingKey(bean: LandingBean): String {
        // The id becomes the key as text, with a decoded suffix appended when make is true;
        // renderItem passes this key to LandingManager.
        if (bean.make) {
            return "${bean.id}${StringDecoder.decode("")}"
        }
        return bean.id.toString()
    }

    /**
     * 组件进度加载完对当前holder的渲染逻辑
     */
    private fun renderItem(holder: BaseViewHolder, showAnimation: Boolean) {

        // Runs the view updates on the UI thread, whatever thread the loader callback uses.
        runInUIThread {

            //设置当前选中的落地页和组件信息到Manager
            LandingManager.setLandingId(landingKey(getItem(selectedPosition)))
            // The group index comes from elementGroupAdapter.selectedPosition, which is set before
            // each group load starts.
            LandingManager.setElementGroup(getItem(selectedPosition).elementGroup[elementGroupAdapter.selectedPosition])

            // Relies on convert having already created glView through ensureGlView.
            attachRenderer()

            // Enables the button that bindItem disabled, so setting only becomes possible after a
            // group has loaded.
            holder.itemView.findViewById<BoomTextView>(R.id.landingSetWallpaper).apply {
                isEnabled = true
            }

            holder.itemView?.findViewById<RecyclerView>(R.id.landingPreviewElementGroup)?.apply {
                visibility = View.VISIBLE
            }

            // onSuccess passes true on the first group load, and a user's group switch passes
            // false. The static image is animated toward hidden over 1200 ms, and resetHolderViews
            // makes it visible again.
            if (showAnimation) {
                AnimationUtils.playAnimation(
                    holder.itemView.findViewById<ImageView>(R.id.landingPreviewImageView),
                    AnimationUtils.AnimationState.STATE_HIDDEN, 1200L
                )
            }
        }

    }

    override fun convert(holder: BaseViewHolder, item: LandingBean) {
        // The holder is recorded before binding so that later callbacks can reach the selected
        // page's views.
        holders[holder.layoutPosition] = holder
        bindItem(holder, item)
        ensureGlView()
    }

    private fun loadElementGroup(id: Int, elementGroup: LandingElementGroupBean, showAnimation: Boolean) {
        // Both callbacks hide the overlay again, but only when their id still matches the selected
        // item.
        setLoadingVisible(true)
        ElementLoader(id, object : LoadCallback2 {
            override fun onError(id: Int) {
                // If the user swiped away during the load, the ids differ and the stale result is
                // ignored without touching the overlay.
                if (getItem(selectedPosition).id != id)
                    return
                setLoadingVisible(false)
                Toast.makeText(
                    context, StringDecoder.decode(""), Toast.LENGTH_SHORT
                ).show()
            }

            override fun onSuccess(id: Int) {
                if (getItem(selectedPosition).id != id)
                    return
                setLoadingVisible(false)

                // Nothing renders when the selected position has no bound holder.
                holders[selectedPosition]?.let {
                    renderItem(it, showAnimation)
                }
            }
        }).load(elementGroup)
    }

    private fun bindItem(holder: BaseViewHolder, item: LandingBean) {

        // Puts every bound page into its static state: preview image, VIP label, hidden group list
        // and disabled button.
        holder.itemView.findViewById<ImageView>(R.id.landingPreviewImageView)
            .apply {
                ImageLoader.with(this@LandingPreviewAdapter.context)
                    .load(item.previewImage)
                    .into(this)
            }

        // The label is shown only when vipFeatures equals 1, and is gone for any other value.
        if (item.vipFeatures == 1) {
            holder.itemView.findViewById<ImageView>(R.id.landingPreviewVipLabel)
                .visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<ImageView>(R.id.landingPreviewVipLabel)
                .visibility = View.GONE
        }

        holder.itemView.findViewById<RecyclerView>(R.id.landingPreviewElementGroup).apply {
            // INVISIBLE keeps the list's layout space until renderItem shows it.
            visibility = View.INVISIBLE
            layoutManager = LinearLayoutManager(
                this@LandingPreviewAdapter.context, LinearLayoutManager.HORIZONTAL, false
            )
        }

        holder.itemView.findViewById<BoomTextView>(R.id.landingSetWallpaper).apply {
            // The background is picked from AppConfig.isSkinAbEnabled.
            setBackgroundResource(if (AppConfig.isSkinAbEnabled()) R.drawable.bg_theme_c35_nature else R.drawable.bg_common_button_c35)
            isEnabled = false
        }

        holder.itemView.findViewById<BoomTextView>(R.id.landingSetWallpaper).apply {
            setOnClickListener {

                //点击了立即设置
                EventTracker.track(
                    StringDecoder.decode(""), EventTracker.buildEventBean(
                        pageName = StringDecoder.decode(""),
                        pageTitle = StringDecoder.decode(""),
                        actionName = StringDecoder.decode(""),
                        actionType = StringDecoder.decode(""),
                        moduleNo = "${item.id}${StringDecoder.decode("")}${item.elementGroup[elementGroupAdapter.selectedPosition].groupCode}",
                        activityInfo = ActivityInfoProvider.of(activity).info
                    )
                )

                // The click report takes its category from LandingPreviewActivity.currentCategory,
                // not from this adapter's category, and falls back to an empty code when that is
                // null.
                val reportEvent = ReportEvent(item.id.toString(), PageSource.current(), EventType.clickType())
                reportEvent.setCategoryId(LandingPreviewActivity.currentCategory?.code ?: "")
                reportEvent.setFirstDayFlag(AppConfig.getExperimentGroup().toString())
                reportEvent.setSex(AppConfig.getUserGroup().toString())
                EventTracker.report(reportEvent)

                // Applies the landing id and group that renderItem last stored in LandingManager.
                LandingManager.applyLanding(this@LandingPreviewAdapter.context)

                LandingStatistics.showVideoAd(activity!!, item, item.elementGroup[elementGroupAdapter.selectedPosition],
                    holder.itemView.findViewById<FrameLayout>(R.id.flDetailVideoAd)
                )
            }

        }

    }

    /**
     * Handles a loaded landing. Stale ids are ignored, group selection is reset to 0, the list is
     * filled and the first group loads with animation. With no groups, no load starts and the
     * button stays disabled.
     */
    override fun onSuccess(id: Int) {
        val item = getItem(selectedPosition)
        if (item.id != id)
            return

        //组件已加载
        elementGroupAdapter.selectedPosition = 0
        elementGroupAdapter.setList(getItem(selectedPosition).elementGroup)

        //renderer 加载
        if (renderer != null)
            // Example: page 0 is selected first, renderer is null, and attachRenderer later adds
            // glView. After a swipe to page 1, resetHolderViews removed glView from page 0, so it
            // is re-added here to page 1's container.
            holders[selectedPosition]?.itemView?.findViewById<FrameLayout>(R.id.landingPreviewView)
                ?.apply {
                    addView(glView)
                }

        if (item.elementGroup.size > 0)
            loadElementGroup(id, item.elementGroup[0], true)

    }

    /**
     * Handles a failed landing load with the same stale-id guard as onSuccess.
     */
    override fun onError(id: Int) {
        if (getItem(selectedPosition).id != id)
            return
        setLoadingVisible(false)
        Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
    }

    /**
     * Does nothing when the selected page's holder is not bound.
     */
    private fun setLoadingVisible(visible: Boolean) {
        holders[selectedPosition]?.itemView?.findViewById<ConstraintLayout>(R.id.landingPreviewLoading)
            ?.apply {
                this.visibility = if (visible) View.VISIBLE else View.GONE
            }
    }

    fun setCategory(category: CategoryBean?) {
        this.category = category
    }

    fun getCategoryOrNull(): CategoryBean? = this.category

    /**
     * The selected page must be bound and contain flDetailVideoAd; otherwise the !! throws.
     */
    fun getVideoAdContainer(): ViewGroup =
        holders[selectedPosition]?.itemView?.findViewById<FrameLayout>(R.id.flDetailVideoAd)!!

    // 上报后，若切换了页则复位旧页并加载新页
    fun onPageSelected(position: Int) {
        // The tracking event and show report are sent on every call, even when the position is
        // unchanged; only the switch is skipped.
        EventTracker.track(
            StringDecoder.decode(""), EventTracker.buildEventBean(
                pageName = StringDecoder.decode(""),
                pageTitle = StringDecoder.decode(""),
                actionType = StringDecoder.decode(""),
                moduleNo = getItem(position).id.toString(),
                activityInfo = ActivityInfoProvider.of(activity).info
            )
        )

        val reportEvent = ReportEvent(getItem(position).id.toString(), PageSource.current(), EventType.showType())
        reportEvent.setCategoryId(getCategoryOrNull()?.code ?: "")
        reportEvent.setFirstDayFlag(AppConfig.getExperimentGroup().toString())
        reportEvent.setSex(AppConfig.getUserGroup().toString())
        EventTracker.report(reportEvent)

        if (position == selectedPosition)
            return

        // Must run before selectedPosition changes, because it resets the page at the old
        // position.
        resetHolderViews()
        selectedPosition = position
        // If the new page has no bound holder yet, no adapter gets attached here.
        holders[position]?.itemView?.findViewById<RecyclerView>(R.id.landingPreviewElementGroup)
            ?.adapter = elementGroupAdapter
        // A new presenter is made on each switch, with this adapter receiving the results.
        LandingPresenter(this).setLandingBean(getItem(selectedPosition))
    }

    init {

        // Reselecting the current group is ignored. The new index is stored before loading because
        // renderItem reads it.
        elementGroupAdapter.setOnItemClickListener { _, _, position ->

            if (elementGroupAdapter.selectedPosition == position)
                return@setOnItemClickListener

            elementGroupAdapter.selectedPosition = position

            EventTracker.track(
                StringDecoder.decode(""), EventTracker.buildEventBean(
                    pageName = StringDecoder.decode(""),
                    pageTitle = StringDecoder.decode(""),
                    actionName = StringDecoder.decode(""),
                    actionType = StringDecoder.decode(""),
                    activityInfo = ActivityInfoProvider.of(activity).info
                )
            )

            // Passes false, so switching groups does not replay the image animation.
            loadElementGroup(getItem(selectedPosition).id, elementGroupAdapter.data[position], false)
        }
    }

    private fun ensureGlView() {
        // Created once; version 2 asks for an OpenGL ES 2.0 context, and the view gets its
        // renderer later in attachRenderer.
        if (glView == null) {
            glView = GLSurfaceView(context).also {
                it.setEGLContextClientVersion(2)
            }
        }
    }

    private fun attachRenderer() {
        // First render only: the renderer is created, set on the view and the view is added to the
        // selected page.
        if (renderer == null) {
            renderer = LandingPreviewRenderer(context)
            glView!!.setRenderer(renderer)
            holders[selectedPosition]?.itemView?.findViewById<FrameLayout>(R.id.landingPreviewView)
                ?.addView(glView)
        } else {
            // 已有渲染器时通过暂停再恢复来刷新画面
            if (glView != null) {
                // Pausing and then resuming the view refreshes the frame with the already loaded
                // group.
                glView?.onPause()
                glView?.onResume()
            }
        }
    }

    // 统一在选中切换前复位旧页的 UI 状态
    private fun resetHolderViews() {
        // Nothing to reset before the first selection.
        if (selectedPosition == -1) return
        holders[selectedPosition]?.let { h ->
            h.itemView.findViewById<RecyclerView>(R.id.landingPreviewElementGroup)?.apply {
                adapter = null
            }
            h.itemView.findViewById<FrameLayout>(R.id.landingPreviewView)?.apply {
                // Detaches the shared glView so it can be added to another page, since an Android
                // view can have only one parent.
                removeAllViews()
            }
            // Restores the static image and loading overlay and hides the group list, matching a
            // freshly bound page.
            h.itemView.findViewById<ImageView>(R.id.landingPreviewImageView)?.apply {
                visibility = View.VISIBLE
            }
            h.itemView.findViewById<ConstraintLayout>(R.id.landingPreviewLoading)?.apply {
                visibility = View.VISIBLE
            }
            h.itemView.findViewById<RecyclerView>(R.id.landingPreviewElementGroup)?.apply {
                visibility = View.INVISIBLE
            }
        }
    }

}
