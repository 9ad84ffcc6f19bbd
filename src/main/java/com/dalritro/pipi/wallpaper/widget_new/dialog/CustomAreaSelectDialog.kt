/*
 * A bottom popup for choosing an area, either from a three-column grid of hot areas or by typing
 * into a search field that filters a full list loaded from an asset. Typing swaps the hot group
 * for the search group, and clearing the text swaps them back. A tapped entry is turned into a
 * LocationBean tagged with its origin code and handed to locationListener, and then the popup
 * closes. Any location passed to setSelectedLocation appears as a header in hot mode. Tracking
 * events are sent when the popup shows, when the search field is touched and when a hot area is
 * picked.
 */
package com.dalritro.pipi.wallpaper.widget_new.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ResourceUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.reflect.TypeToken
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationSelectBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.CustomEditText
import unnamed.EventTracker
import unnamed.StringDecoder

/**
 * @Description 地区选择
 */
@SuppressLint("ViewConstructor")
class CustomAreaSelectDialog(
    context: Context,
    private val locationListener: LocationPickListener
) : BaseBottomPopupView(context) {

    /**
     * The adapters are attached before the asset data loads, and toggleSearchMode(false) runs
     * last, so the popup always opens in hot mode.
     */
    override fun initViews() {
        super.initViews()
        findViewById<RecyclerView>(R.id.rvHot).apply {
            layoutManager = GridLayoutManager(this@CustomAreaSelectDialog.context, 3)
            adapter = hotAdapter
        }
        findViewById<RecyclerView>(R.id.rvSearch).apply {
            layoutManager = LinearLayoutManager(this@CustomAreaSelectDialog.context)
            adapter = searchAdapter
        }
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }
        findViewById<CustomEditText>(R.id.etSearch).apply {
            setOnTextChangeListener(object : CustomEditText.OnTextChangeListener {
                override fun onTextChanged2(s: String) {
                    filterLocations(s)
                }
            })
            // Tracking only on ACTION_DOWN sends one event per touch gesture. Returning false
            // leaves the event unconsumed, so the edit text still handles focus and the cursor.
            setOnTouchListener { view, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    reportSelection(StringDecoder.decode(""))
                }
                false
            }
        }
        // A hot pick is dispatched with origin code 2 and is the only pick that records the
        // district name in tracking.
        hotAdapter.setOnItemClickListener { adapter, view, i ->
            val item = hotAdapter.data[i]
            dispatchLocation(item, 2)
            dismiss()
            reportSelection(StringDecoder.decode(""), districtCn = item.districtCn)
        }
        // A search pick uses origin code 3 and sends no tracking event.
        searchAdapter.setOnItemClickListener { adapter, view, i ->
            val item = searchAdapter.data[i]
            dispatchLocation(item, 3)
            dismiss()
        }
        loadHotAreas()
        loadLocations()
        toggleSearchMode(false)
    }

    override fun onShow() {
        super.onShow()
        reportSelection(StringDecoder.decode(""), StringDecoder.decode(""))
    }

    /**
     * Resetting the filter here returns the popup to hot mode with empty search results, so it
     * reopens in its initial state.
     */
    override fun onDismiss() {
        super.onDismiss()
        filterLocations("")
        findViewById<CustomEditText>(R.id.etSearch).setText("")
    }

    /**
     * The header is refreshed at once only while the popup is showing. Otherwise the value is
     * stored and applied the next time hot mode is entered.
     */
    fun setSelectedLocation(location: LocationBean) {
        selectedLocation = location
        if (isShow) {
            toggleSearchMode(false)
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_widget_area_select
    }

    /**
     * Search mode leaves the cl1 header untouched. Hot mode shows the header only when a location
     * has been selected, with a fixed prefix followed by cityAndDistrict().
     */
    private fun toggleSearchMode(isSearchMode: Boolean) {
        if (isSearchMode) {
            findViewById<Group>(R.id.gpHot).visibility = View.GONE
            findViewById<Group>(R.id.gpSearch).visibility = View.VISIBLE
        } else {
            findViewById<Group>(R.id.gpHot).visibility = View.VISIBLE
            findViewById<Group>(R.id.gpSearch).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.cl1).visibility =
                if (selectedLocation != null) View.VISIBLE else View.GONE
            selectedLocation?.run {
                findViewById<TextView>(R.id.tvCurrent).text = StringDecoder.decode("") + this.cityAndDistrict()
            }
        }
    }

    /**
     * The parsed list is copied into an ArrayList because the adapter takes a mutable list as its
     * data.
     */
    private fun loadHotAreas() {
        val str = ResourceUtils.readAssets2String(StringDecoder.decode(""))
        val result = GsonUtils.fromJson<List<LocationSelectBean>>(
            str,
            object : TypeToken<List<LocationSelectBean>>() {}.type
        )
        hotAdapter.setNewData(ArrayList(result))
    }

    private fun loadLocations() {
        val str = ResourceUtils.readAssets2String(StringDecoder.decode(""))
        val result = GsonUtils.fromJson<List<LocationSelectBean>>(
            str,
            object : TypeToken<List<LocationSelectBean>>() {}.type
        )
        // Clearing before adding keeps entries from being duplicated if this runs again.
        locations.clear()
        locations.addAll(result)
    }

    /**
     * The match is a case-sensitive substring test on searchCn that keeps asset order. For
     * example, typing "京" keeps every entry whose searchCn contains "京". Each call builds a fresh
     * result list.
     */
    private fun filterLocations(s: String) {
        if (s.isEmpty()) {
            toggleSearchMode(false)
            searchAdapter.setNewData(ArrayList())
        } else {
            toggleSearchMode(true)
            val list = ArrayList<LocationSelectBean>()
            locations.forEach {
                if (it.searchCn.contains(s)) {
                    list.add(it)
                }
            }
            searchAdapter.setNewData(list)
        }
    }

    private var selectedLocation: LocationBean? = null
    /**
     * This is the full searchable list. It is never displayed directly, only filtered into
     * searchAdapter.
     */
    private val locations = mutableListOf<LocationSelectBean>()
    private val hotAdapter = HotAreaAdapter()
    private val searchAdapter = SearchAreaAdapter()

    /**
     * The fromNumber, widget and style values come from the pending unlock on
     * WidgetDetailAct.IntentLauncher. Each falls back to an empty string when there is no pending
     * unlock or its activity reference has been cleared.
     */
    private fun reportSelection(apply: String, action: String = StringDecoder.decode(""), districtCn: String = "") {
        EventTracker.track(
            page = StringDecoder.decode(""),
            param = EventTracker.buildParams(
                type = StringDecoder.decode(""),
                event = StringDecoder.decode(""),
                apply = apply,
                action = action,
                districtCn = districtCn,
                fromNumber = WidgetDetailAct.IntentLauncher.pendingUnlock?.unlockWay ?: "",
                widget = WidgetDetailAct.IntentLauncher.pendingUnlock?.weakAct?.get()?.buildDisplayName() ?: "",
                style = WidgetDetailAct.IntentLauncher.pendingUnlock?.currentWidgetCode ?: "",
            )
        )
    }

    private fun dispatchLocation(bean: LocationSelectBean, type: Int) {
        // The type code is stored through toLocationBean so the receiver can tell a hot pick (2)
        // from a search pick (3).
        locationListener.onLocationPicked(bean.toLocationBean(type))
    }

    class HotAreaAdapter :
        BaseQuickAdapter<LocationSelectBean, BaseViewHolder>(R.layout.item_widget_area_select_hot) {
        /**
         * Binding is skipped if the item layout's root view is not a TextView.
         */
        override fun convert(holder: BaseViewHolder, item: LocationSelectBean) {
            (holder.itemView as? TextView)?.run {
                text = item.districtCn
            }
        }
    }

    class SearchAreaAdapter :
        BaseQuickAdapter<LocationSelectBean, BaseViewHolder>(R.layout.item_widget_area_select_search) {
        override fun convert(holder: BaseViewHolder, item: LocationSelectBean) {
            (holder.itemView as? TextView)?.run {
                // This shows searchCn, the same text the filter matches against, so every listed
                // row visibly contains the typed query.
                text = item.searchCn
            }
        }
    }

    /**
     * Called once per pick, before the popup is dismissed.
     */
    interface LocationPickListener {
        fun onLocationPicked(location: LocationBean)
    }
}
