/*
 * Shows a bottom popup where the user picks one app from the installed apps merged with
 * curAppList, reports the pick through listener and then closes. setupViews starts a background
 * thread that builds CustomizeQuickBean items keyed by package name; on the main thread they are
 * appended to appList, sorted by pinyin initial, flagged at group starts and handed to the
 * adapter. Typing in the search box points the adapter at filteredAppList, or back at appList when
 * the box is empty. Tapping a letter in FastIndexView smooth-scrolls to the first shown item whose
 * initial starts with that letter.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.app.Activity
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.github.stuxuhai.jpinyin.PinyinFormat
import com.github.stuxuhai.jpinyin.PinyinHelper
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.CustomizeQuickAppChooseAdapter
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.CustomizeQuickBean
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.view.FastIndexView
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import java.util.Collections
import java.util.Locale
import java.util.regex.Pattern
import unnamed.StringDecoder
import unnamed.StringUtils2

class AppSelect4QuickStartDialog constructor(
    var activity: Activity
) : BaseBottomPopupView(activity) {

    /**
     * Read once on the loading thread, so it needs to be set before setupViews runs. An entry with
     * a non-empty package name replaces an installed app with the same package.
     */
    var curAppList: ArrayList<QuickStartAppBean>? = null
    private val adapter: CustomizeQuickAppChooseAdapter = CustomizeQuickAppChooseAdapter()
    /**
     * Reused buffer for search results, cleared and refilled on each non-empty query and then set
     * as the adapter's data.
     */
    private val filteredAppList = ArrayList<CustomizeQuickBean>()
    /**
     * Full sorted list, filled once after loading and then read by filterApps and
     * refreshAdapterOnUi on the main thread.
     */
    private val appList: MutableList<CustomizeQuickBean> = ArrayList()

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_customize_quick_choose_app
    }

    override fun setupViews() {
        super.setupViews()
        // Loading runs on its own thread, so appList may still be empty while the listeners and
        // RecyclerView are wired up below.
        startLoading()
        bindListeners()
        setupRecyclerView()
    }

    private fun startLoading() {
        Thread { loadAppsAndRefresh() }.start()
    }

    private fun bindListeners() {
        findViewById<ImageView>(R.id.chooseAppClose).setOnClickListener { v: View? -> dismiss() }
        findViewById<EditText>(R.id.chooseAppEditText).setOnClickListener { v: View? -> }
        findViewById<EditText>(R.id.chooseAppEditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Every change to the text rescans the whole appList.
                onSearchTextChanged()
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        adapter.setOnItemClickListener { adapt: BaseQuickAdapter<*, *>, view: View, position: Int -> onAppItemClick(adapt, view, position) }
        findViewById<FastIndexView>(R.id.chooseAppFastIndexView).setListener { letter: String -> scrollToLetter(letter) }
    }

    private fun onSearchTextChanged() {
        activity.runOnUiThread { filterApps() }
    }

    private fun filterApps() {
        val text = findViewById<EditText>(R.id.chooseAppEditText).text
        // Until loading finishes appList is empty, so text typed earlier filters nothing and is
        // not applied when the data arrives.
        if (appList.size <= 0) {
            return
        }
        if (TextUtils.isEmpty(text)) {
            postRefreshList()
        } else {
            filteredAppList.clear()
            for (bean in appList) {
                // Case-sensitive substring match: "Cam" matches "Camera" but "cam" does not.
                if (bean.appName != null &&
                    bean.appName!!.contains(text)
                ) {
                    filteredAppList.add(bean)
                }
            }
            // The adapter now holds filteredAppList itself, so the next query's clear() also
            // empties the shown data until the list is refilled.
            adapter.setNewInstance(filteredAppList)
            adapter.notifyDataSetChanged()
        }
    }

    private fun onAppItemClick(adapt: BaseQuickAdapter<*, *>, view: View, position: Int) {
        (adapt.data[position] as CustomizeQuickBean).apply {
            listener?.onAppPicked(position, this)
        }
        dismiss()
    }

    private fun setupRecyclerView() {
        findViewById<RecyclerView>(R.id.chooseAppRecyclerView)
            .setLayoutManager(LinearLayoutManager(activity, RecyclerView.VERTICAL, false))
        findViewById<RecyclerView>(R.id.chooseAppRecyclerView).setAdapter(adapter)
    }

    private fun loadAppsAndRefresh() {
        val apps = getAppList()
        // The list changes on the main thread only, where the search filter reads it
        activity.runOnUiThread {
            appList.addAll(apps)
            // Sorting has to come before the adapter refresh so the group flags match the order
            // that is shown.
            markFirstPingYin()
            refreshAdapterOnUi()
        }
    }

    // Sorts by pinyin and flags the first bean of each pinyin group.
    private fun markFirstPingYin() {
        Collections.sort(appList, object : Comparator<CustomizeQuickBean> {
            override fun compare(o1: CustomizeQuickBean, o2: CustomizeQuickBean): Int {
                return compareValues(o1.pingYin, o2.pingYin)
            }
        })
        if (appList.size > 1) {
            // Example: sorted initials [A, A, B] flag index 0 through the i == 0 case and index 2
            // because B differs from A. Index 1 stays unflagged.
            for (i in 0 until appList.size - 1) {
                if (i == 0) {
                    appList[i].firstPingYin = true
                }
                if (appList[i].pingYin != appList[i + 1].pingYin) {
                    appList[i + 1].firstPingYin = true
                }
            }
        } else if (appList.size == 1) {
            appList[0].firstPingYin = true
        }
    }

    private fun getAppList(): ArrayList<CustomizeQuickBean> {
        val map = getSystemAppMap()
        // Quick-start apps are put in after the installed apps, so when a package name is shared
        // the quick-start bean wins.
        addQuickStartApps(map)
        // This order follows the HashMap; markFirstPingYin sorts it afterwards.
        return ArrayList(map.values)
    }

    private fun addQuickStartApps(
        map: HashMap<String, CustomizeQuickBean>
    ) {
        if (curAppList != null) {
            for (startAppBean in curAppList!!) {
                val bean = CustomizeQuickBean()
                bean.appIcon = ContextCompat.getDrawable(context, startAppBean.resId)
                bean.appName = startAppBean.appName
                bean.appPackName = startAppBean.appPackName
                bean.pingYin = getPinyinInitial(startAppBean.appName)
                if (!TextUtils.isEmpty(bean.appPackName)) {
                    map[bean.appPackName!!] = bean
                }
            }
        }
    }

    // Upper-case pinyin initial of the first character, or a fixed replacement when it matches the pattern.
    private fun getPinyinInitial(src: String): String {
        // Only the first character is converted, so src must be non-empty or substring throws. The
        // result s must also be non-empty for the next line.
        val s = PinyinHelper.convertToPinyinString(src.substring(0, 1), "", PinyinFormat.WITHOUT_TONE)
        var pinyinInitial = s.substring(0, 1).uppercase(Locale.getDefault())
        // Every initial that matches the pattern is replaced by the same value, so all of those
        // apps fall into a single group.
        if (matchesInitialPattern(pinyinInitial)) {
            pinyinInitial = StringDecoder.decode("")
        }
        return pinyinInitial
    }

    private fun matchesInitialPattern(
        pinYin: String
    ): Boolean {
        // The pattern is compiled again on each call, which means once per app during loading.
        val pattern = Pattern.compile(StringDecoder.decode(""))
        return pattern.matcher(pinYin).matches()
    }

    private fun postRefreshList() {
        // Called from filterApps, which already runs on the main thread, so runOnUiThread runs the
        // refresh at once.
        activity.runOnUiThread { refreshAdapterOnUi() }
    }

    private fun refreshAdapterOnUi() {
        // Points the adapter back at appList itself, which undoes any search filter.
        adapter.setNewInstance(appList)
        adapter.notifyDataSetChanged()
    }

    private fun getSystemAppMap(): HashMap<String, CustomizeQuickBean> {
        val systemAppMap = HashMap<String, CustomizeQuickBean>()
        // Runs on the loading thread started in startLoading, not on the main thread.
        val allInstalledAppList = ShortcutsManager.getInstalledApps(activity)
        for (starterBean in allInstalledAppList) {
            val bean = CustomizeQuickBean()
            bean.appIcon = starterBean.icon
            bean.appName = starterBean.label
            bean.appPackName = starterBean.packageName
            bean.themeAppName = starterBean.label
            bean.pingYin = getPinyinInitial(starterBean.label)
            // Apps with no package name are dropped. When a package appears twice, the later bean
            // replaces the earlier one.
            if (!TextUtils.isEmpty(bean.appPackName)) {
                systemAppMap.put(bean.appPackName!!, bean)
            }
        }
        return systemAppMap
    }

    private fun scrollToLetter(
        letter: String
    ) {
        // Searches the data that is shown, so during a search only filtered items can be reached.
        val list: List<CustomizeQuickBean?> = adapter.data
        var position = 0
        for (bean in list) {
            // The first match wins: with initials [A, A, B] and letter "B", the loop stops at
            // position 2. If nothing matches, no scroll starts.
            if (StringUtils2.startsWith(bean!!.pingYin, letter, false)) {
                val scroller: LinearSmoothScroller = object : LinearSmoothScroller(context) {
                    override fun getVerticalSnapPreference(): Int {
                        // Puts the matched item at the top of the list instead of only bringing it
                        // into view.
                        return SNAP_TO_START
                    }
                }
                scroller.targetPosition = position
                val layoutManager = findViewById<RecyclerView>(R.id.chooseAppRecyclerView)
                    .layoutManager
                layoutManager?.startSmoothScroll(scroller)
                break
            }
            position++
        }
    }

    /**
     * Gets the picked bean before the dialog is dismissed. When it is null, the pick is not
     * reported.
     */
    var listener: OnAppSelectListener? = null

    /**
     * Callback with the adapter position and the bean that was picked.
     */
    interface OnAppSelectListener {
        fun onAppPicked(position: Int, bean: CustomizeQuickBean)
    }
}
