/*
 * Lets the user build a list of rows, each pairing a real app with a themed name and icon, and
 * hands the complete rows to ShortcutsManager as pending shortcuts. The adapter owns the row list,
 * and each editing path changes it in place and then refreshes the adapter: the footer's add
 * button, onItemClick merges from the adapter, and clearBean. initData must register with EventBus
 * and ShortcutsManager and create the footer before setListeners runs, and onDestroy undoes both
 * registrations. Confirm turns the complete rows into AppInfoBean objects, and each button click
 * also sends a tracking event.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts.customize

import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import com.dalritro.pipi.wallpaper.theme.RequestShortcutPermissionDialog
import com.dalritro.pipi.wallpaper.theme.guide.CustomizeIconDialog
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager

import kotlinx.android.synthetic.main.activity_user_customize_quick_icon.*
import kotlinx.android.synthetic.main.layout_user_customize_quick_icon_load_more.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.CustomizeQuickListener
import unnamed.DialogBuilder
import unnamed.EventTracker2
import unnamed.MessageEvent
import unnamed.StringDecoder
import unnamed.ThemeHintHelper
import unnamed.ActivityNavigator

class UserCustomizeQuickIconActivity : BaseActivity(), CustomizeQuickListener {

    /**
     * Built at construction with this activity as its CustomizeQuickListener; its data list is the
     * only store of the rows being edited.
     */
    private val adapter = CustomizeQuickIconAdapter(this)

    override fun getLayoutId(): Int {
        return R.layout.activity_user_customize_quick_icon
    }

    override fun isSwipeBackEnabled(): Boolean {
        return false
    }

    /**
     * Stays null until initData inflates the footer, so any code that reads it must run after
     * initData.
     */
    private var loadMoreView: View? = null

    override fun initView() {
        super.initView()
        customizeQuickIconRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        customizeQuickIconRecyclerView.adapter = adapter
        // Underlines the hint text so it reads as a link; tapping it opens the permission dialog
        // in onHintClicked.
        SpanUtils.with(hintTextView)
            .append(StringDecoder.decode(""))
            .setUnderline()
            .create()

        showTutorialIfNeeded()
    }

    override fun setListeners() {
        imgClose.setOnClickListener {
            onCloseClicked(this, it)
        }
        customizeQuickIconConfirm.setOnClickListener {
            onConfirmClicked(this, it)
        }
        // The add button lives in the footer, not the activity layout, so it is reached through
        // loadMoreView; the !! throws if initData has not yet set it.
        loadMoreView!!.addAppIconView.setOnClickListener {
            onAddAppClicked(this, it)
        }
        hintTextView.setOnClickListener {
            onHintClicked(this, it)
        }
        customizeQuickIconTutorial.setOnClickListener {
            onTutorialClicked(this, it)
        }
    }

    override fun initData() {
        super.initData()
        // Each registration here is paired with an unregister in onDestroy, so the two lists must
        // change together.
        EventBus.getDefault().register(this)
        ShortcutsManager.register(this)

        loadMoreView = LayoutInflater.from(this).inflate(R.layout.layout_user_customize_quick_icon_load_more, null)
        // Adding the footer makes it the last item of the list, so the add button always sits
        // below the rows.
        adapter.addFooterView(loadMoreView!!)
        adapter.setActivity(this)
    }

    private fun onCloseClicked(activity: UserCustomizeQuickIconActivity, v: View?) {
        activity.finish()
    }

    private fun onConfirmClicked(activity: UserCustomizeQuickIconActivity, v: View?) {
        EventTracker2.track(
            StringDecoder.decode(""),
            EventTracker2.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        // Tracking is sent before saving, so it is recorded even when no row is complete and only
        // a toast appears.
        activity.saveShortcuts()
    }

    private fun onTutorialClicked(activity: UserCustomizeQuickIconActivity, v: View?) {
        EventTracker2.track(
            StringDecoder.decode(""),
            EventTracker2.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        ActivityNavigator.launch(activity, true)
    }

    private fun onAddAppClicked(activity: UserCustomizeQuickIconActivity, v: View?) {
        EventTracker2.track(
            StringDecoder.decode(""),
            EventTracker2.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        // Calls the same addEmptyBean that the adapter can reach through CustomizeQuickListener.
        activity.addEmptyBean()
    }

    private fun onHintClicked(activity: UserCustomizeQuickIconActivity, v: View?) {
        EventTracker2.track(
            StringDecoder.decode(""),
            EventTracker2.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        DialogBuilder.Builder(activity)
            .setDialog(RequestShortcutPermissionDialog(activity))
            .show()
    }

    /**
     * Throws if index is outside adapter.data.
     */
    override fun onItemClick(index: Int, bean: CustomizeQuickBean) {
        val data = adapter.data[index]
        // Merges field by field: only non-empty names and non-null icons overwrite, so a bean that
        // sets only the app keeps the row's earlier themed name and icon.
        if (!TextUtils.isEmpty(bean.appPackName)) data.appPackName = bean.appPackName;
        if (bean.themeAppIcon != null) data.themeAppIcon = bean.themeAppIcon;
        if (!TextUtils.isEmpty(bean.themeAppName)) data.themeAppName = bean.themeAppName;
        if (!TextUtils.isEmpty(bean.appName)) data.appName = bean.appName;
        if (bean.appIcon != null) data.appIcon = bean.appIcon;
        // Refreshes the whole list instead of one position.
        adapter.notifyDataSetChanged()
    }

    /**
     * Rows that are blank, or that clearBean has emptied, fail isBeanComplete and are skipped
     * rather than saved.
     */
    private fun saveShortcuts() {
        val beans = ArrayList<AppInfoBean>()
        for (bean in adapter.data) {
            if (isBeanComplete(bean)) {
                val appInfoBean = AppInfoBean()
                appInfoBean.themeId = System.currentTimeMillis()
                appInfoBean.label = bean.themeAppName!!
                appInfoBean.packageName = bean.appPackName!!
                // Wraps the themed icon with this activity's resources so the drawable uses the
                // display density.
                appInfoBean.icon = BitmapDrawable(resources, bean.themeAppIcon)
                beans.add(appInfoBean)
            }
        }
        // With no complete row, the user gets a toast and nothing reaches ShortcutsManager.
        if (beans.size < 1) {
            ToastUtils.showShort(StringDecoder.decode(""))
        } else {
            ShortcutsManager.setPendingBeans(beans)
        }
    }

    override fun addEmptyBean() {
        val beanList = ArrayList<CustomizeQuickBean>()
        beanList.add(CustomizeQuickBean())
        // For example, an empty list becomes two rows and one row becomes three, while three rows
        // become four.
        if (adapter.data.size <= 1) { // 列表至多1项时一次添加2项
            beanList.add(CustomizeQuickBean())
            adapter.addData(beanList)
        } else {
            adapter.addData(CustomizeQuickBean())
        }
    }

    /**
     * Empties the row's fields but keeps the row, so positions of the rows after it do not shift.
     */
    override fun clearBean(position: Int) {
        val bean = adapter.data[position]
        bean.appPackName = null
        bean.appIcon = null
        bean.appName = StringDecoder.decode("")
        bean.beenSelected = false
        bean.themeAppIcon = null
        bean.themeAppName = StringDecoder.decode("")
        adapter.notifyDataSetChanged()
    }

    /**
     * A row counts only when all five fields are set; missing any one of them, even the original
     * app icon, which is not copied into AppInfoBean, excludes the row.
     */
    private fun isBeanComplete(bean: CustomizeQuickBean): Boolean {
        if (TextUtils.isEmpty(bean.appPackName)) return false
        if (TextUtils.isEmpty(bean.themeAppName)) return false
        if (TextUtils.isEmpty(bean.appName)) return false
        if (bean.themeAppIcon == null) return false
        if (bean.appIcon == null) return false
        return true
    }

    private fun showTutorialIfNeeded() {
        if (ThemeHintHelper.shouldShowTutorial()) {
            // Hides the tutorial button while the guide dialog is open, so the tutorial cannot be
            // opened twice.
            customizeQuickIconTutorial.visibility = View.GONE
            val dialog = CustomizeIconDialog(this) {
                // true plays the closing animation; false shows the tutorial button again so the
                // guide can be reopened.
                if (it) {
                    guideEndAnimation.visibility = View.VISIBLE
                    guideEndAnimation.addAnimatorListener(GuideEndAnimationListener(this))
                    guideEndAnimation.playAnimation()
                } else {
                    customizeQuickIconTutorial.visibility = View.VISIBLE
                }
            }
            // Not cancelable, so the dialog can only close through its own callback path.
            DialogBuilder.Builder(this)
                .setCancelable(false)
                .setDialog(dialog)
                .show()
        }
    }

    override fun onStart() {
        super.onStart()
        // 第三个参数取默认值
        EventTracker2.track(
            StringDecoder.decode(""),
            EventTracker2.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                state = StringDecoder.decode("")
            )
        )
    }

    /**
     * Delivered on the main thread; the event's contents are not read, and receiving it only sends
     * a tracking event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        EventTracker2.track(
            StringDecoder.decode(""),
            EventTracker2.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
    }

    /**
     * Unregisters before super.onDestroy so no bus or manager callback reaches an activity that is
     * being torn down.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        ShortcutsManager.unregister(this)
        super.onDestroy()
    }
}
