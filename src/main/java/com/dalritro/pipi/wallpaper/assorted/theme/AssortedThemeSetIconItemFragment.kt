/*
 * Shows a theme's apps in a four-column grid, lets the user pick some, and passes the picked ones
 * to ShortcutsManager as pending shortcut beans. In postData, the theme's apps are sorted off the
 * main thread into installed apps (selectable) and the rest. The sorted list is then posted to the
 * adapter, and toggleSelectAll runs once, so on the first run every selectable item starts
 * checked. The install button copies the selected items, loads each icon and hands over those that
 * got one after every load has finished or failed. Each click also reports an event carrying the
 * theme id.
 */
package com.dalritro.pipi.wallpaper.assorted.theme

import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.bumptech.glide.request.transition.Transition
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.expand.executeCached
import com.dalritro.pipi.wallpaper.base.expand.postToMain
import com.dalritro.pipi.wallpaper.base.expand.setGroupOnClickListener
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import com.dalritro.pipi.wallpaper.theme.RequestShortcutPermissionDialog
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import unnamed.Callback2
import unnamed.DialogBuilder
import unnamed.EventTracker2
import unnamed.ImageLoader3
import unnamed.StringDecoder
import unnamed.Target

class AssortedThemeSetIconItemFragment : BaseFragment() {

    /**
     * Created on first use. Its data list is what the grid shows, and it is also where
     * getSelectedApps and toggleSelectAll read and write the select flags.
     */
    val adapter by lazy { IconListAdapter() }
    /**
     * Supplies the apps and the id. When it is null the list stays empty and events carry an empty
     * id string.
     */
    var theme: ThemeBean? = null

    /**
     * Tracks the select-all image. It starts false, so the first toggleSelectAll selects
     * everything. Taps on single items in the adapter never change it.
     */
    private var allSelected = false

    private fun applySelectedIcons() {

        val selectedApps = this.getSelectedApps()

        // With nothing selected no load starts. This also keeps loadIcons from getting an empty
        // list, where its callback would never fire.
        if (selectedApps.size > 0) {

            // icons are loaded first, the shortcuts are created for those that loaded once all of them are done
            this.loadIcons(selectedApps, object: Callback2<Int> {
                override fun call(arg: Int) {
                    // The icon is set only in onResourceReady, so apps whose load failed are left
                    // out. The Int argument is not used.
                    ShortcutsManager.setPendingBeans(selectedApps.filter { it.icon != null })
                }
            })

        } else {
            ToastUtils.showShort(StringDecoder.decode(""), *arrayOf<Any>())
        }
    }

    // apps installed on the device come first and can be selected, the rest are disabled
    private fun sortAppsByShortcutState(beans: List<AppInfoBean>?): List<AppInfoBean> {

        // Each group keeps its original order. For example, [A not installed, B installed, C
        // installed] gives [B, C, A].
        val enabledBeans = ArrayList<AppInfoBean>()
        val disabledBeans = ArrayList<AppInfoBean>()

        val existApps = ArrayList<String>()

        // Package names of the installed apps. The contains check below scans this list once per
        // bean.
        for (app in ShortcutsManager.getInstalledApps(this.requireContext())) {
            existApps.add(app.packageName)
        }

        // A null list gives an empty result.
        beans?.forEach {

            if (existApps.contains(it.packageName)) {
                // The flag is written onto the bean itself. toggleSelectAll and the adapter later
                // read it to decide what may be selected.
                it.enable2Set = true
                enabledBeans.add(it)
            } else {
                it.enable2Set = false
                disabledBeans.add(it)
            }
        }

        val sortedBeans = ArrayList<AppInfoBean>()

        sortedBeans.addAll(enabledBeans)
        sortedBeans.addAll(disabledBeans)

        return sortedBeans
    }

    private fun getSelectedApps() :List<AppInfoBean> {
        val selectedApps = ArrayList<AppInfoBean>()

        // Walks the adapter's data, so the result follows the grid order.
        this.adapter.data.forEach {

            if (it.select) {
                // a copy, so the adapter's items are left untouched
                val copy = GsonUtils.fromJson(GsonUtils.toJson(it), AppInfoBean::class.java)
                selectedApps.add(copy)
            }

        }

        return selectedApps
    }

    private fun loadIcons(selectedApps: List<AppInfoBean>, callback: Callback2<Int>) {

        // Successes and failures both raise the counter, so the callback fires when the last of
        // the count requests completes, whatever order they finish in.
        var loadedCount = 0
        val count = selectedApps.size

        for (bean in selectedApps) {

            val target = object: Target<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    loadedCount ++
                    bean.icon = resource
                    // Example with count 3: two ready and one failed means the third completion
                    // makes loadedCount 3, which calls back with 200.
                    if (loadedCount >= count) {
                        callback.call(200)
                    }
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    loadedCount ++
                    if (loadedCount >= count) {
                        callback.call(200)
                    }
                }
            }

            ImageLoader3.with(this.requireContext()).asDrawable().load(bean.url).into(target)

        }
    }

    private fun toggleSelectAll() {
        // With an empty list the flag and the image stay unchanged.
        if (this.adapter.data.size <= 0) {
            return
        }

        if (this.allSelected) {
            this.allSelected = false
            requireView().findViewById<ImageView>(R.id.tvAllSelectImage).setBackgroundResource(R.mipmap.ic_decorate_choose_no)
        } else {
            this.allSelected = true
            requireView().findViewById<ImageView>(R.id.tvAllSelectImage).setBackgroundResource(R.mipmap.ic_decorate_choose_yes)
        }

        // Items that cannot be set are forced to false even under select-all, so apps that are not
        // installed never get picked.
        this.adapter.data.forEach {

            if (it.enable2Set) {
                it.select = this.allSelected
            } else {
                it.select = false
            }

        }

        // Rebinds every row so convert redraws each select mark from the new flags.
        this.adapter.notifyDataSetChanged()
    }

    override fun postData() {
        super.postData()

        // Sorting queries the installed apps in the background. The adapter is only touched back
        // on the main thread.
        executeCached {
            val beans = this.sortAppsByShortcutState(this.theme?.apps)

            postToMain {
                this.adapter.setList(beans)
                // Runs after setList so there is data to select. Without it every item would start
                // unchecked.
                this.toggleSelectAll()
            }

        }
    }

    override fun initViews() {
        super.initViews()

        // Four icons per row.
        requireView().findViewById<RecyclerView>(R.id.rcvList).setLayoutManager(GridLayoutManager(this.requireContext(), 4))
        requireView().findViewById<RecyclerView>(R.id.rcvList).setAdapter(this.adapter)

        // Underlines the guide text that opens the permission dialog.
        SpanUtils.with(requireView().findViewById(R.id.tvGuide)).
        append(StringDecoder.decode("")).
        setUnderline().
        create()
    }

    override fun initListeners() {
        super.initListeners()

        // Reports the event first, then starts the icon load.
        requireView().findViewById<TextView>(R.id.tvInstallIcon).setOnClickListener {
            EventTracker2.report(StringDecoder.decode(""), EventTracker2.newEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), null, (theme?.id ?: "").toString(), 0, null, null, null, null, 0L, null))
            this.applySelectedIcons()
        }

        // The listener is set on the whole group, so the image and its label toggle together.
        requireView().findViewById<Group>(R.id.gpAllSelect).setGroupOnClickListener {
            EventTracker2.report(StringDecoder.decode(""), EventTracker2.newEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), null, (theme?.id ?: "").toString(), 0, null, null, null, null, 0L, null))
            this.toggleSelectAll()
        }

        // Opens the shortcut permission dialog.
        requireView().findViewById<TextView>(R.id.tvGuide).setOnClickListener {
            EventTracker2.report(StringDecoder.decode(""), EventTracker2.newEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), null, (theme?.id ?: "").toString(), 0, null, null, null, null, 0L, null))
            DialogBuilder.Builder(this.requireContext()).setView(RequestShortcutPermissionDialog(this.requireContext())).show()
        }

    }

    override fun initData() {
        super.initData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_theme_set_icon_item
    }

}
