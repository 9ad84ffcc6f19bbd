/*
 * Loads a guest-mode wallpaper list from ApiRequestClient and shows it in a two-column grid.
 * initView attaches the lazily built adapter to the grid, and initListener opens the detail screen
 * when an item is tapped. initData shows a progress indicator, then either fills the adapter and
 * adds a footer, or reveals the no-network panel. Tapping that panel runs initData again. Both
 * callbacks dismiss the progress indicator. Pressing back opens an exit dialog instead of leaving
 * the screen.
 */
package com.dalritro.pipi.wallpaper.guest

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.elment.ExitDialog
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.activity_guest_mode_wallpaper_list.*
import org.json.JSONObject
import unnamed.ApiRequestClient
import unnamed.AppConfig2
import unnamed.DialogBuilder
import unnamed.JsonCallback
import unnamed.PreviewParams
import unnamed.StringDecoder
import java.lang.reflect.Type

class GuestModeWallpaperListAct : BaseActivity() {

    /**
     * Created on first use with an empty list; initData later replaces that list through
     * setNewInstance.
     */
    private val adapter: WallPaperListAdapter by lazy {
        WallPaperListAdapter(this, arrayListOf(), false)
    }

    override fun getLayoutId(): Int = R.layout.activity_guest_mode_wallpaper_list
    override fun initView() {
        super.initView()
        llBackTitle.visibility = View.GONE
        tvTitle.text = StringDecoder.decode("")
        // The grid has two spans per row, scrolls vertically and is not reversed.
        rcvList.layoutManager =
            GridLayoutManager(
                this,
                2,
                RecyclerView.VERTICAL,
                false
            )
        rcvList.adapter = adapter
    }


    override fun initListener() {
        super.initListener()
        adapter.setOnItemClickListener { _, _, position ->
            val mData = adapter.data.toList()
            // The adapter data is copied into a new ArrayList, so later changes to the adapter do
            // not change the list handed to the detail screen; position is passed through
            // unchanged.
            val paramBean = PreviewParams(list = ArrayList(mData), position = position)
            DetailPresenter.startDetail(
                context = this,
                params = paramBean,
                pageTag = PageTag.GUEST
            )
        }

        // Retry path: tapping the panel repeats the whole load, including the progress indicator.
        clNoNetRoot.setOnClickListener {
            initData()
        }
    }

    private fun createFootView(): View {
        // The layout is inflated with a null parent, so layout params on the footer layout's root
        // are not applied at this point.
        val view = LayoutInflater.from(this)
            .inflate(R.layout.layout_guest_mode_foot_view, null)
        view.findViewById<TextView>(R.id.tvGetMore).setOnClickListener {
            AppConfig2.restartToLauncher(this)
        }
        return view
    }

    override fun onBackPressed() {
        // super.onBackPressed is never called, so the back key only shows ExitDialog and never
        // closes the activity by itself.
        DialogBuilder.Builder(this)
            .setDialog(ExitDialog(this, false))
            .show()
    }

    override fun initData() {
        super.initData()
        AppConfig2.showProgress(topActivity = this)
        val presenter = ApiRequestClient()
        presenter.fetch(callback = object : JsonCallback.ResponseCallback {
            override fun onSuccess(json: JSONObject?) {
                clNoNetRoot.visibility = View.GONE
                AppConfig2.dismissProgress(this@GuestModeWallpaperListAct)
                // Gson parses a string field, read under a decoded key, into WallPaperBean items;
                // a null json leaves dataList null, and setNewInstance receives that null as is.
                val dataList: ArrayList<WallPaperBean>? = json?.let {
                    val type: Type = GsonUtils.getListType(WallPaperBean::class.java)
                    val listString = it.optString(StringDecoder.decode(""))
                    val list: ArrayList<WallPaperBean> =
                        GsonUtils.fromJson<ArrayList<WallPaperBean>>(listString, type)
                    list
                }
                adapter.setNewInstance(dataList)
                // The footer offers a way out of guest mode
                adapter.addFooterView(createFootView())
            }

            override fun onError(json: JSONObject?) {
                AppConfig2.dismissProgress(this@GuestModeWallpaperListAct)
                // On error the adapter keeps whatever it already showed, and the panel becomes the
                // way to retry.
                clNoNetRoot.visibility = View.VISIBLE
            }
        })
    }

}
