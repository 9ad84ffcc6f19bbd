/*
 * Shows a bottom popup listing installed apps so the user can pick one for the slot given as
 * layoutPosition. A background thread turns ShortcutsManager.getInstalledApps results into
 * CustomizeQuickBean items, each with an uppercase first pinyin letter, then posts them to the UI
 * thread. There the list is sorted, the first item of each letter group is flagged, and the list
 * is shown. Typing filters appList into filteredList by app name, and the fast index view scrolls
 * to the first item with the tapped letter. Picking an app not yet selected dismisses the popup
 * and reports the slot and the bean to the listener; appList and filteredList are only changed on
 * the main thread.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts.customize

import android.app.Activity
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.github.stuxuhai.jpinyin.PinyinFormat
import com.github.stuxuhai.jpinyin.PinyinHelper
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.view.FastIndexView
import unnamed.EventTracker2
import unnamed.StringDecoder
import unnamed.isStrEquals
import java.util.Locale
import java.util.regex.Pattern

/**
 * @description 自定义一键弹窗
 */
class CustomizeQuickAppChooseDlalog(
    val activity: Activity,
    val layoutPosition: Int,
    val beenSelectedApp: ArrayList<String>,
    val listener: ItemClickListener
) : BaseBottomPopupView(activity) {

    /**
     * One adapter serves both lists; setNewInstance swaps between appList and filteredList.
     */
    private val adapter = CustomizeQuickAppChooseAdapter()
    /**
     * Reused on every query: it is cleared and refilled, so the adapter keeps holding this same
     * instance.
     */
    private val filteredList = ArrayList<CustomizeQuickBean>()
    /**
     * Filled once, after loading finishes; until then it is empty, and the search handler checks
     * for that.
     */
    private val appList = ArrayList<CustomizeQuickBean>()

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_customize_quick_choose_app
    }

    /**
     * Loading can start before the list is set up because its result is posted to the main thread,
     * and that runnable only runs after onCreate returns.
     */
    override fun onCreate() {
        super.onCreate()
        EventTracker2.track(
            StringDecoder.decode(""),
            EventTracker2.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                action = StringDecoder.decode("")
            )
        )
        startLoadingApps()
        initListeners()
        setupRecyclerView()
    }

    private fun initListeners() {
        findViewById<ImageView>(R.id.chooseAppClose).setOnClickListener {
            EventTracker2.track(
                StringDecoder.decode(""),
                EventTracker2.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            dismiss()
        }

        // region 搜索框点击及监听
        findViewById<EditText>(R.id.chooseAppEditText).setOnClickListener {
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
        findViewById<EditText>(R.id.chooseAppEditText).addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // The match is a case-sensitive substring test on the app name, so "Ma" matches "Maps"
            // but not "maps". Clearing the text restores the full list. A different event is
            // tracked depending on whether anything matched.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                activity.runOnUiThread {
                    val searchStr = findViewById<EditText>(R.id.chooseAppEditText).getText()
                    // Text typed before loading finishes is ignored and the list stays as it is.
                    if (appList.size <= 0) {
                        return@runOnUiThread
                    }

                    if (TextUtils.isEmpty(searchStr)) {
                        refreshAppListOnUiThread()
                    } else {
                        filteredList.clear()
                        for (bean in appList) {
                            if (bean.appName!!.contains(searchStr!!)) {
                                filteredList.add(bean)
                            }
                        }
                        if (filteredList.size > 0) {
                            EventTracker2.track(
                                StringDecoder.decode(""),
                                EventTracker2.buildParams(
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    searchStr.toString()
                                )
                            )
                        } else {
                            EventTracker2.track(
                                StringDecoder.decode(""),
                                EventTracker2.buildParams(
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    searchStr.toString()
                                )
                            )
                        }

                        // The adapter gets the filteredList reference, which the next query clears
                        // and refills.
                        adapter.setNewInstance(filteredList)
                        adapter.notifyDataSetChanged()
                    }
                }

            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
        // endregion

        adapter.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.data[position] as CustomizeQuickBean
            // Apps that are already selected stay in the list but cannot be chosen; tapping one
            // only shows a toast.
            if (bean.beenSelected) {
                ToastUtils.showShort(StringDecoder.decode(""))
            } else {
                EventTracker2.track(
                    StringDecoder.decode(""),
                    EventTracker2.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        bean.appName.toString()
                    )
                )
                // The popup is dismissed before the listener is called.
                dismiss()
                listener.onItemClick(layoutPosition, bean)
            }
        }

        // This is a linear scan of the adapter's current data, so during a search only the
        // filtered items are checked. The first item whose letter equals the tapped one is
        // scrolled to, and SNAP_TO_START puts it at the top of the list instead of just bringing
        // it into view. If no item has that letter, nothing happens.
        findViewById<FastIndexView>(R.id.chooseAppFastIndexView).setListener {
            for ((index, item) in adapter.data.withIndex()) {
                if (item.pingYin.isStrEquals(it)) {
                    val smoothScroller: LinearSmoothScroller =
                        object : LinearSmoothScroller(context) {
                            override fun getVerticalSnapPreference(): Int {
                                return SNAP_TO_START
                            }
                        }
                    smoothScroller.targetPosition = index
                    findViewById<RecyclerView>(R.id.chooseAppRecyclerView)!!.layoutManager!!.startSmoothScroll(
                        smoothScroller
                    )
                    return@setListener
                }
            }
        }
    }

    /**
     * Both callers already run on the main thread, so runOnUiThread runs this block immediately.
     */
    private fun refreshAppListOnUiThread() {
        activity.runOnUiThread {
            adapter.setNewInstance(appList)
            adapter.notifyDataSetChanged()
        }
    }

    // 开始加载app
    private fun startLoadingApps() {
        // The whole list is built off the main thread, and only the finished list is handed to the
        // UI thread.
        Thread {
            val apps = ArrayList<CustomizeQuickBean>()
            for (bean in ShortcutsManager.getInstalledApps(activity)) {
                val quickKeyBean = CustomizeQuickBean()
                quickKeyBean.appIcon = bean.icon
                quickKeyBean.appName = bean.label
                quickKeyBean.appPackName = bean.packageName
                quickKeyBean.themeAppName = bean.label

                // 如果包名已选
                if (beenSelectedApp.contains(bean.packageName)) {
                    quickKeyBean.beenSelected = true
                }

                // Only the label's first character is converted, to pinyin without tones, and then
                // the first letter of the result is uppercased. For example, a character whose
                // pinyin is "wei" gives "W".
                var pinyin = PinyinHelper.convertToPinyinString(bean.label.substring(0, 1), "", PinyinFormat.WITHOUT_TONE)
                    .substring(0, 1).uppercase(Locale.getDefault())
                // When the letter matches the pattern checked by matchesPattern, it is replaced by
                // one fixed decoded value, so all such apps fall into the same index group.
                if (matchesPattern(pinyin)) {
                    pinyin = StringDecoder.decode("")
                }
                quickKeyBean.pingYin = pinyin
                apps.add(quickKeyBean)
            }
            // 列表只在主线程修改，搜索也在主线程读取
            activity.runOnUiThread {
                // Items are appended first, then sorted and flagged in markFirstPingYin before
                // being shown.
                appList.addAll(apps)
                markFirstPingYin()
                refreshAppListOnUiThread()
            }
        }.start()
    }


    /**
     * Sorts by pingYin, then sets firstPingYin on the first item of each run of equal letters, so
     * that item can start a group. For example, the sorted letters A, A, B, C get the flag at
     * positions 0, 2 and 3. A list with a single item gets the flag on that item.
     */
    private fun markFirstPingYin() {
        appList.sortWith(compareBy { it.pingYin })
        if (appList.size > 2) {
            for (index in 0 until appList.size - 1) {
                val nextIndex = index + 1
                if (index == 0) {
                    appList[index].firstPingYin = true
                }
                if (appList[index].pingYin != appList[nextIndex].pingYin) {
                    appList[nextIndex].firstPingYin = true
                }
            }
        } else if (appList.size == 1) {
            appList[0].firstPingYin = true
        }
    }

    private fun setupRecyclerView() {
        findViewById<RecyclerView>(R.id.chooseAppRecyclerView).layoutManager =
            LinearLayoutManager(
                activity, RecyclerView.VERTICAL, false
            )
        findViewById<RecyclerView>(R.id.chooseAppRecyclerView).adapter = adapter
    }

    /**
     * The pattern is compiled on every call. matches() requires the whole string to match, and the
     * string here is the one-letter index value.
     */
    private fun matchesPattern(s: String): Boolean {
        val pat = StringDecoder.decode("")

        val p = Pattern.compile(pat)

        val m = p.matcher(s)

        return m.matches()
    }

    /**
     * Receives the layoutPosition given to the constructor together with the chosen bean.
     */
    interface ItemClickListener {
        fun onItemClick(position: Int, bean: CustomizeQuickBean)
    }

}
