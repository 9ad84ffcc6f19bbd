/*
 * Shows the current theme's apps in a four-column grid, lets the user select the apps that are
 * installed on the device, and turns that selection into pending shortcut icons. postData sorts
 * the apps on the executeCached path, then posts the adapter update and a first toggleSelectAll
 * call back with postToMain. The install button copies the selected items, loads each icon from
 * its url through ImageLoader and then passes the copies that got an icon to
 * ShortcutsManager.setPendingBeans. The isAllSelected flag and the adapter's item list are the
 * state shared by these steps.
 */
package com.dalritro.pipi.wallpaper.theme

import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.expand.executeCached
import com.dalritro.pipi.wallpaper.base.expand.postToMain
import com.dalritro.pipi.wallpaper.base.expand.setGroupOnClickListener
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import kotlinx.android.synthetic.main.fragment_theme_set_icon_item.*
import unnamed.Callback2
import unnamed.DialogBuilder
import unnamed.EventTracker
import unnamed.ImageLoader
import unnamed.StringDecoder

class ThemeSetIconItemFragment : BaseFragment() {
    /**
     * Supplies the apps listed by postData and the id sent as contentId with every tracked click;
     * a null bean or id yields an empty list and a blank contentId.
     */
    @JvmField var themeBean: ThemeBean? = null
    /**
     * Starts false, so the first toggleSelectAll after the list loads flips it to true.
     */
    private var isAllSelected = false
    fun setThemeBean(bean: ThemeBean?) {
        themeBean = bean
    }

    fun getThemeBean(): ThemeBean? = themeBean

    override fun postData() {
        super.postData()

        // Sorting queries the installed apps, so it runs inside executeCached; only the adapter
        // update and selection run in the postToMain block.
        executeCached {
            val mobApps = getThemeBean()?.apps

            val changeListState: List<AppInfoBean> = sortAppsByInstalled(mobApps)

            postToMain {
                try {
                    adapter.setList(changeListState)
                    // isAllSelected is still false here, so this call selects every settable app
                    // by default and shows the chosen-state image.
                    toggleSelectAll()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Lazy, so initView and the postData callback share one adapter instance.
     */
    val adapter: IconListAdapter by lazy {
        IconListAdapter()
    }

    override fun initView() {
        super.initView()

        rcvList.setLayoutManager(GridLayoutManager(requireContext(), 4))
        rcvList.adapter = adapter

        val span = SpanUtils.with(tvGuide).append(StringDecoder.decode("")).setUnderline()
        span.create()
    }

    override fun initListener() {
        super.initListener()

        tvInstallIcon.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    contentId = (themeBean?.id ?: "").toString()
                )
            )
            loadIconsOrToast()
        }
        gpAllSelect.setGroupOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    contentId = (themeBean?.id ?: "").toString()
                )
            )
            toggleSelectAll()
        }
        tvGuide.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    contentId = (themeBean?.id ?: "").toString()
                )
            )
            DialogBuilder.Builder(requireContext()).setDialog(RequestShortcutPermissionDialog(requireContext())).show()
        }
    }

    override fun lazyLoad() {
        super.lazyLoad()
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_theme_set_icon_item
    }

    /**
     * Selection is read when the button is clicked; with nothing selected, only a toast is shown
     * and no icons load.
     */
    private fun loadIconsOrToast() {
        val beans = getSelectedApps()
        if (beans.isNotEmpty()) {
            loadIcons(beans) {
                // A failed load leaves icon null, so those copies are dropped before they reach
                // ShortcutsManager.
                ShortcutsManager.setPendingBeans(beans.filter { it.icon != null })
            }
        } else {
            ToastUtils.showShort(StringDecoder.decode(""))
        }
    }

    // Apps that have a shortcut target on the device are marked settable and listed first.
    private fun sortAppsByInstalled(beans: List<AppInfoBean>?): List<AppInfoBean> {
        val installedApps = ArrayList<AppInfoBean>()
        val notInstalledApps = ArrayList<AppInfoBean>()

        val clients = ArrayList<String?>()
        // Only package names are kept, so the match is by packageName alone.
        for (ar in ShortcutsManager.getInstalledApps(requireContext())) {
            clients.add(ar.packageName)
        }
        beans?.forEach { bean ->
            if (clients.contains(bean.packageName)) { // Installed
                bean.enable2Set = true
                installedApps.add(bean) // Add to the list of installed apps
            } else { // Not Installed
                bean.enable2Set = false
                notInstalledApps.add(bean) // Add to the list of not installed apps
            }
        }

        val sortedApps: MutableList<AppInfoBean> = ArrayList()
        sortedApps.addAll(installedApps)
        sortedApps.addAll(notInstalledApps)

        return sortedApps
    }

    private fun getSelectedApps(): MutableList<AppInfoBean> {
        val beans = mutableListOf<AppInfoBean>()
        adapter.data.forEach {
            if (it.select == true) {
                // The Gson round trip builds separate objects, so loadIcons later sets icon on the
                // copies and not on the adapter's items.
                beans.add(GsonUtils.fromJson(GsonUtils.toJson(it), AppInfoBean::class.java))
            }
        }
        return beans
    }

    /**
     * Completion is counted, not tracked per item: every success or failure adds one, and the
     * callback fires once the count reaches the list size. With three apps where two load and one
     * fails, it fires on the third result with 200.
     */
    private fun loadIcons(beans: MutableList<AppInfoBean>, callback: Callback2<Int>) {
        var total = 0
        val length = beans.size
        beans.forEach {
            ImageLoader.get(requireContext())
                .asDrawable()
                .load(it.url)
                .into(object : CustomTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        total++
                        it.icon = resource
                        // Using >= with the shared counter means the callback runs on whichever
                        // result arrives last, not on the last item in the list.
                        if (total >= length) {
                            callback.call(200)
                        }
                    }
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        total++
                        if (total >= length) {
                            callback.call(200)
                        }
                    }
                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                })
        }
    }

    private fun toggleSelectAll() {
        try {

            // On an empty list the flag and the image stay unchanged.
            if (adapter.data.isNotEmpty()) {
                if (isAllSelected) {
                    isAllSelected = false
                    tvAllSelectImage.setBackgroundResource(R.mipmap.ic_decorate_choose_no)
                } else {
                    isAllSelected = true
                    tvAllSelectImage.setBackgroundResource(R.mipmap.ic_decorate_choose_yes)
                }

                adapter.data.forEach {
                    // Apps marked not settable by sortAppsByInstalled are forced unselected
                    // whichever way the flag goes.
                    if (it.enable2Set) it.select = isAllSelected
                    else it.select = false
                }

                // Item state changed in place, so the whole grid is redrawn to show the new check
                // states.
                adapter.notifyDataSetChanged()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
