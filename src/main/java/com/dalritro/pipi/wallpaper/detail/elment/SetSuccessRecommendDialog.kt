/*
 * Builds a full-screen popup, shown after a set-success scene, that lists recommendation tabs,
 * each backed by a fragment in a ViewPager2 linked to a TabLayout. onCreate prepares the pager and
 * an unattached tab mediator, wires listeners, then requests tabs for a scene-specific option
 * type. populateTabs fills the parallel tabNames and fragments lists and only then attaches the
 * mediator. For two scenes a voice switch writes scene-specific state, and a click inside any item
 * fragment dismisses the popup and forwards the chosen bean to setSuccessRecommendClickCallback.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.detail.fragment.SetSuccessRecommendItemFragment
import com.dalritro.pipi.wallpaper.detail.model.SetSuccessRecommendTabBean
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import org.greenrobot.eventbus.EventBus
import unnamed.AdDismissedEvent
import unnamed.BeanCallback
import unnamed.EventTracker2
import unnamed.RecommendRepository
import unnamed.ShowEvent
import unnamed.StringDecoder

class SetSuccessRecommendDialog(
    var activity: FragmentActivity, var setSuccessScene: SetSuccessScene, var bean: BaseBean
) : BaseFullScreenPopupView(activity) {

    /**
     * tabNames and fragments are parallel lists, so index i in each describes the same tab; the
     * mediator and reportTabSelected look names up by tab position.
     */
    private var tabNames: MutableList<String> = mutableListOf()
    private var fragments: MutableList<Fragment> = mutableListOf()
    private var recommendRepo = RecommendRepository()
    /**
     * Null until setupViewPager runs, and attached only in populateTabs once data exists.
     */
    private var tabMediator: TabLayoutMediator? = null
    /**
     * Lazy, so it is created on first use in setupViewPager, with the activity as its fragment
     * host.
     */
    private val vpAdapter by lazy { ViewPagerFragmentAdapter(activity) }
    /**
     * Called after the popup is dismissed, with the bean picked in a recommendation item.
     */
    var setSuccessRecommendClickCallback: BeanCallback? = null

    /**
     * Chooses the option type sent to requestTabs; any scene other than the four listed falls into
     * the else branch.
     */
    private fun getOptionType(): String {
        return when (setSuccessScene) {
            SetSuccessScene.DYNAMIC_WALLPAPER -> StringDecoder.decode("")
            SetSuccessScene.TEXT_LOCK -> StringDecoder.decode("")
            SetSuccessScene.DECORATE_WALLPAPER -> StringDecoder.decode("")
            SetSuccessScene.DESKTOP_THEME -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }
    }

    override fun getImplLayoutId() = R.layout.dialog_set_success_recommend

    /**
     * setupViewPager must run before loadTabs, because populateTabs calls tabMediator?.attach()
     * and would silently skip attaching if the mediator were still null.
     */
    override fun onCreate() {
        super.onCreate()
        setupViewPager()
        bindListeners()
        loadTabs()
    }

    private fun bindListeners() {
        // Records a tracking event before closing.
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            val bb = EventTracker2
            bb.track(
                StringDecoder.decode(""), bb.buildParams(
                    StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")
                )
            )
            dismiss()
        }
        findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(object :
                TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab?) {}

                // Undoes the styling applied in onTabSelected: the text is recoloured and the
                // indicator image hidden.
                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    if (tab != null) {
                        tab.customView?.apply {
                            findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                            findViewById<ImageView>(R.id.imgTabItem).visibility = View.INVISIBLE
                        }
                    }
                }

                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // A null tab returns before anything is reported or restyled.
                    reportTabSelected(tab ?: return)
                    tab.customView?.apply {
                        findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                        findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
                    }
                }
            })
        // Only the two scenes that show the switch write state; the dynamic wallpaper flag is
        // stored as the negation of the chosen switch state.
        findViewById<FrameLayout>(R.id.flOpenVoice).setOnClickListener {
            updateVoiceSwitch(true)
            when (setSuccessScene) {
                SetSuccessScene.DYNAMIC_WALLPAPER -> WallPaperModuleHelper.setVipFlagPref(false)
                SetSuccessScene.TEXT_LOCK -> TextLockManager.markPendingLock()
                else -> {}
            }
        }
        findViewById<FrameLayout>(R.id.flCloseVoice).setOnClickListener {
            updateVoiceSwitch(false)
            when (setSuccessScene) {
                SetSuccessScene.DYNAMIC_WALLPAPER -> WallPaperModuleHelper.setVipFlagPref(true)
                SetSuccessScene.TEXT_LOCK -> TextLockManager.clearPendingLock()
                else -> {}
            }
        }
    }

    /**
     * A null tab list leaves the pager empty, and no retry is made.
     */
    private fun loadTabs() {
        recommendRepo.requestTabs(getOptionType()) { tabList ->
            if (tabList != null) {
                populateTabs(tabList)
            }
        }
    }

    /**
     * The position maps into tabNames because each tab comes from an adapter item, and the adapter
     * holds fragments, which is built in step with tabNames.
     */
    private fun reportTabSelected(tab: TabLayout.Tab) {
        val index = tab.position
        val tabTitle = tabNames[index]
        val bb = EventTracker2
        bb.track(
            StringDecoder.decode(""), EventTracker2.buildParams(
                StringDecoder.decode(""), StringDecoder.decode(""), actionType = StringDecoder.decode(""), content = tabTitle
            )
        )
    }

    /**
     * Also sets the visibility and starting state of the voice switch panel for the current scene.
     */
    private fun setupViewPager() {
        when (setSuccessScene) {
            SetSuccessScene.DYNAMIC_WALLPAPER -> {
                findViewById<ConstraintLayout>(R.id.clSetCallVoiceSwitch).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvVoiceHint).text = StringDecoder.decode("")
                // The switch starts opposite to the stored preference, so a true isPrefEnabled()
                // shows it as closed.
                updateVoiceSwitch(!WallPaperModuleHelper.isPrefEnabled())
            }

            SetSuccessScene.TEXT_LOCK -> {
                findViewById<ConstraintLayout>(R.id.clSetCallVoiceSwitch).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvVoiceHint).text = StringDecoder.decode("")
                updateVoiceSwitch(TextLockManager.isPendingLock())
            }

            else -> {
                findViewById<ConstraintLayout>(R.id.clSetCallVoiceSwitch).visibility = View.GONE
            }
        }
        // The adapter starts empty and only receives fragments in populateTabs.
        findViewById<ViewPager2>(R.id.viewPager).adapter = vpAdapter
        // Built here but not attached, so the configure callback below only runs after tabNames
        // has been filled.
        tabMediator = TabLayoutMediator(
            findViewById(R.id.tabLayout), findViewById(R.id.viewPager)
        ) { tab, position ->
            // 配置 tab 的 UI
            if (position < tabNames.size && context != null) {
                // The guard above means a position beyond tabNames, or a missing context, leaves
                // the tab without a custom view.
                val tabName = tabNames[position]
                // 加载自定义 tab 视图
                val customView = LayoutInflater.from(context).inflate(R.layout.tab_item_set_success_recommend, null)
                customView?.findViewById<TextView>(R.id.tvTabItem)?.text = tabName
                // 设置自定义视图到 tab
                tab.customView = customView
                // The first tab gets the same selected styling that onTabSelected applies, so it
                // starts highlighted.
                if (position == 0) {
                    customView?.apply {
                        findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                        findViewById<ImageView>(R.id.imgTabItem)?.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * Items with an empty tabCode or tabName are skipped for both lists, keeping them the same
     * length; for example, three items with one blank tabCode give two tabs.
     */
    private fun populateTabs(list: List<SetSuccessRecommendTabBean>) {
        for (item in list) {
            if (!TextUtils.isEmpty(item.tabCode) && !TextUtils.isEmpty(item.tabName)) {
                tabNames.add(item.tabName!!)
                val fragment = SetSuccessRecommendItemFragment().apply {
                    sourceTag = item.tabCode!!
                    currentBean = bean
                    scene = this@SetSuccessRecommendDialog.setSuccessScene
                    // Dismisses first, then forwards the bean and message to the caller's
                    // callback.
                    listener = object : BeanCallback {
                        override fun onResult(oBj: BaseBean, errMsg: String) {
                            dismiss()
                            setSuccessRecommendClickCallback?.onResult(oBj, errMsg)
                        }
                    }
                }
                fragments.add(fragment)
            }
        }
        // setFragments returns the adapter, so the refresh is chained onto it before the mediator
        // builds the tabs.
        vpAdapter.setFragments(fragments).notifyDataSetChanged()
        tabMediator?.attach()
    }

    /**
     * tv21, img21 and flCloseVoice form the close option, and tv22, img22 and flOpenVoice form the
     * open option; the selected option gets black text, the selected icon and the outlined
     * background, while the other gets the decoded colour, the unselected icon and the plain
     * background.
     */
    private fun updateVoiceSwitch(isOpen: Boolean) {
        if (isOpen) {
            findViewById<TextView>(R.id.tv21).setTextColor(Color.parseColor(StringDecoder.decode("")))
            findViewById<ImageView>(R.id.img21).setImageResource(R.mipmap.ic_voice_close_un_sel)
            popupImplView.findViewById<FrameLayout>(R.id.flCloseVoice).setBackgroundResource(R.drawable.bg_white_c102)
            findViewById<TextView>(R.id.tv22).setTextColor(ContextCompat.getColor(context, R.color.black))
            findViewById<ImageView>(R.id.img22).setImageResource(R.mipmap.ic_voice_open_sel)
            popupImplView.findViewById<FrameLayout>(R.id.flOpenVoice).setBackgroundResource(R.drawable.bg_white_c102_s1_black)
        } else {
            findViewById<TextView>(R.id.tv21).setTextColor(ContextCompat.getColor(context, R.color.black))
            findViewById<ImageView>(R.id.img21).setImageResource(R.mipmap.ic_voice_close_sel)
            popupImplView.findViewById<FrameLayout>(R.id.flCloseVoice).setBackgroundResource(R.drawable.bg_white_c102_s1_black)
            findViewById<TextView>(R.id.tv22).setTextColor(Color.parseColor(StringDecoder.decode("")))
            findViewById<ImageView>(R.id.img22).setImageResource(R.mipmap.ic_voice_open_un_sel)
            popupImplView.findViewById<FrameLayout>(R.id.flOpenVoice).setBackgroundResource(R.drawable.bg_white_c102)
        }
    }

    /**
     * ShowEvent is posted only while DetailActivity reports itself active.
     */
    override fun onShow() {
        super.onShow()
        if (DetailActivity.isActive()) {
            EventBus.getDefault().post(ShowEvent())
        }
    }

    /**
     * Pairs with onShow: the dismissal event is posted under the same DetailActivity check.
     */
    override fun onDismiss() {
        super.onDismiss()
        if (DetailActivity.isActive()) {
            EventBus.getDefault().post(AdDismissedEvent())
        }
    }

}
