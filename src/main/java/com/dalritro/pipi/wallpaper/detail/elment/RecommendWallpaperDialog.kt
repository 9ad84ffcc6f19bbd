/*
 * A bottom popup showing a two-column grid of wallpapers fetched page by page from a POST
 * endpoint. initViews attaches the grid, wires the listeners and requests the first page. Each
 * response goes through showWallpapers, which either replaces or appends data and advances pageNo
 * only after a full page. The load-more listener then requests again with the updated pageNo. Each
 * item's add button posts a one-item WallPaperList on the default EventBus and shows a toast a
 * second later.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.json.JSONObject
import unnamed.AdapterModuleProvider
import unnamed.ApiRequestClient
import unnamed.AppConfig2
import unnamed.EventTracker2
import unnamed.ImageLoader3
import unnamed.JsonCallback
import unnamed.StringDecoder
import unnamed.WallPaperList

class RecommendWallpaperDialog(var mContext: Context) : BaseBottomPopupView(mContext) {
    /**
     * Starts at 1 and is incremented only in showWallpapers, after a page that came back full.
     */
    var pageNo: Int = 1
    /**
     * Sent as the requested page size and also used as the threshold that decides whether another
     * page may exist.
     */
    var pageSize: Int = 100

    /**
     * Lazy, so initRecyclerView and setupListeners both get this single instance.
     */
    val adapter: Adapter by lazy {
        Adapter()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_remommend_wallpaper
    }

    override fun initViews() {
        super.initViews()
        // The grid and adapter are attached before the request, so any response lands in an
        // adapter that is already showing.
        initRecyclerView()
        setupListeners()
        loadRecommendList()
    }

    override fun reportExposure() {
        super.reportExposure()
        EventTracker2.track(
                StringDecoder.decode(""),
                EventTracker2.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), action = StringDecoder.decode("")
                )
        )
    }

    private fun setupListeners() {
        // 页面包含一个Close按钮和点击事件处理
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { 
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
        // Reuses the same request; the pageNo it sends is whatever the previous full page left
        // behind.
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadRecommendList()
        }
    }

    private fun loadRecommendList() {
        val url = StringDecoder.decode("")
        // 调用接口加载推荐壁纸
        val postJson = JSONObject()
        postJson.put(StringDecoder.decode(""), pageNo)
        postJson.put(StringDecoder.decode(""), pageSize)
        // A constant 0 is sent alongside the page fields on every request.
        postJson.put(StringDecoder.decode(""), 0)
        val api = ApiRequestClient()
        api.post(postJson, url, object : JsonCallback.ResponseCallback {
            override fun onSuccess(data: JSONObject?) {
                // 解析数据并展示推荐壁纸列表
                if (data != null) {
                    // 解析JSON数据
                val list: ArrayList<WallPaperBean> = GsonUtils.fromJson(data.optString(StringDecoder.decode("")), GsonUtils.getListType(WallPaperBean::class.java))
                    // 处理壁纸列表数据
                    showWallpapers(list)
                }
            }

            override fun onFailure(data: JSONObject?) {
                // 失败时不做处理
            }
        })
    }

    private fun showWallpapers(list: ArrayList<WallPaperBean>) {
        // Page 1 replaces the data, and the empty view is set only when that first page is empty;
        // later pages are appended.
        if (pageNo == 1) {
            adapter.setNewInstance(list)
            if (list.size == 0) {
                val emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = StringDecoder.decode("")
                adapter.setEmptyView(emptyView)
            }
        } else {
            adapter.addData(list)
        }
        // For example, 100 items mark loading complete and move pageNo to 2, while 37 items end
        // loading and leave pageNo unchanged.
        if (list.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            pageNo++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    private fun initRecyclerView() {
        findViewById<RecyclerView>(R.id.rcvList).layoutManager =
                GridLayoutManager(context,
                        2,
                        GridLayoutManager.VERTICAL,
                        false)
        findViewById<RecyclerView>(R.id.rcvList).adapter = adapter
    }

    class Adapter : BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.item_recommend_mutil_wallpaper_list),
        AdapterModuleProvider {

        override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
            // UI绑定
            val coverView = holder.itemView.findViewById<ImageView>(R.id.imgCover)
            // Each cell loads the item's reSizeImg into its cover image.
            ImageLoader3.with(context)
                .load(item.reSizeImg)
                .into(coverView)

            // 添加按钮的点击事件处理
            holder.itemView.findViewById<TextView>(R.id.tvAdd).setOnClickListener {
                // The event is recorded with the item id before the room check, so it is sent even
                // when nothing is added.
                EventTracker2.track(StringDecoder.decode(""), EventTracker2.buildParams(
                    StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), 
                    StringDecoder.decode(""), targetId = item.id.toString()
                ))
                // When hasRoomFor(1) returns false, the click stops here and nothing is posted.
                if (!MulticlassWallpaperAct.hasRoomFor(1)) return@setOnClickListener
                addWallpaperToUploadList(item)
            }
        }

        private fun addWallpaperToUploadList(item: WallPaperBean) {
            // showProgress runs before the event is posted.
            AppConfig2.showProgress(StringDecoder.decode(""))
            val eventBus = org.greenrobot.eventbus.EventBus.getDefault()
            // 通过EventBus发送包含该壁纸的事件
            eventBus.post(WallPaperList(ArrayList<WallPaperBean>().apply { add(item) }))
            // The toast is scheduled on the main looper 1000 ms later, whatever the subscribers do
            // with the event.
            Handler(Looper.getMainLooper()).postDelayed({
                showAddedToast()
            }, 1000)
        }

        private fun showAddedToast() {
            // 延时显示提示信息
            ToastUtils.showShort(StringDecoder.decode(""))
            // loginInfo is called right after the toast, within the same delayed task.
            AppConfig2.loginInfo()
        }
    }
}
