/*
 * Shows one category's wallpapers in a three-column grid and lets the user open a detail preview
 * or start a make-wallpaper flow from a header image. Data flows from onLazyLoad or refresh or
 * load-more into loadPage, then to HomePresenter.loadSearchPage, and back through the
 * HomeWallPaperView callbacks onWallPapersLoaded or onLoadFailed. pageIndex is the shared paging
 * cursor: refresh sets it to 1, and a full page advances it. withCategory and withMakeMode must be
 * called before loading, and initAdapter must run before initViews because initViews reads the
 * lateinit adapter. Between onCreate and onDestroy, EventBus events update like and collect counts
 * on matching list items in place.
 */
package com.vellalia.dddtbz.nature.home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.luck.picture.lib.entity.LocalMedia
import com.pipi.wallpaper.base.DeviceInformation
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.talratra.guang.pack.view.RoundImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.utils.permission.PermissionHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.HomeDayRecommendInfo
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.make.MakeWallpaperParameters
import com.dalritro.pipi.wallpaper.make.picture.MakePictureActivity
import com.dalritro.pipi.wallpaper.make.video.MakeVideoActivity
import com.dalritro.pipi.wallpaper.nature.NatureWallPaperListC3Adapter

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AppConfig
import unnamed.Callback2
import unnamed.EventTracker2
import unnamed.HomeWallPaperView
import unnamed.ListScrollHelper
import com.luck.picture.lib.config.SelectMimeType as MediaTypeConstants
import unnamed.PageLoadCallback
import unnamed.PictureHelper
import unnamed.PreviewParams
import unnamed.StringDecoder
import unnamed.WallpaperStatusEvent

/**
 * Implements HomeWallPaperView so that the HomePresenter created in initAdapter can deliver pages
 * and failures back to this fragment.
 */
class DuDuNatureHomeItemFragment : BaseFragment(), HomeWallPaperView {

    /**
     * Without a category, loadPage sends no request, because the call sits inside category?.let.
     * The name also decides whether the header is added, and it is passed to tracking and to the
     * detail screen.
     */
    var category: CategoryBean? = null
    /**
     * Stays 0 until the post in initAdapter measures rootView, so before that the back-to-top
     * threshold is 0.
     */
    var rootHeight = 0

    /**
     * Returns this so that setup calls can chain, as in withCategory(c).withMakeMode(1).
     */
    fun withCategory(category: CategoryBean?): DuDuNatureHomeItemFragment {
        this.category = category
        return this
    }

    /**
     * 制作模式 0-视频 1-图片
     */
    var makeMode = 0

    /**
     * Besides the picker choice, the mode is sent with every page request and to the detail
     * screen.
     */
    fun withMakeMode(mode: Int): DuDuNatureHomeItemFragment {
        makeMode = mode
        return this
    }

    override fun getLayoutId(): Int {
        return com.vellalia.dddtbz.R.layout.layout_fragment_home_tab_nature
    }
    lateinit var presenter: HomePresenter
    lateinit var adapter: BaseQuickAdapter<WallPaperBean, BaseViewHolder>
    var dataHelper = ListDataHelper()
    /**
     * A 1-based page number for the next request; a value of 1 makes onWallPapersLoaded replace
     * the list rather than append to it.
     */
    var pageIndex = 1
    /**
     * Used both as the page size requested and as the threshold that tells a full page from the
     * last one.
     */
    var pageSize = 26
    var totalScrollY = 0
    /**
     * The net vertical scroll in pixels since the last back-to-top tap or since start.
     */
    var listOffset = 0

    private var wallpaperList = ArrayList<WallPaperBean>()

    override fun initAdapter() {
        super.initAdapter()
        adapter = NatureWallPaperListC3Adapter(requireActivity(), wallpaperList)
        adapter.loadMoreModule.loadMoreView = PageLoadCallback(requireContext())
        // Load-more fires once the user is within pageSize items of the end of the list.
        adapter.loadMoreModule.preLoadNumber = pageSize
        presenter = HomePresenter(this)
        // post waits for the layout pass, so the height read is the measured one rather than 0.
        view?.findViewById<ConstraintLayout>(R.id.rootView)?.post {
            rootHeight = view?.findViewById<ConstraintLayout>(R.id.rootView)?.height ?: 0
        }
    }

    /**
     * Example: page 1 returns 26 items, so the list is replaced, loadMoreComplete is called and
     * pageIndex becomes 2; page 2 then returns 10 items, so they are appended, loadMoreEnd stops
     * further loading and pageIndex stays 2.
     */
    override fun onWallPapersLoaded(list: ArrayList<WallPaperBean>) {
        if (pageIndex == 1) {
            finishRefreshing()
            // The helper is reset only for the first page, so appended pages merge against state
            // kept from earlier pages.
            dataHelper.reset()
            adapter.setNewInstance(dataHelper.mergeAdItems(list) { bean: WallPaperBean, type: ListDataHelper.ListAdType -> dataHelper.bindAdItem(bean, type) })
            // The empty view is set only when the first page has no items; any exception while
            // inflating it is caught, and then no empty view is shown.
            if (list.size == 0) {
                try {
                    adapter.setEmptyView(
                        LayoutInflater.from(requireContext())
                            .inflate(com.vellalia.dddtbz.R.layout.layout_empty_for_wallpaper_list, null)
                            .apply {
                                this.findViewById<TextView>(R.id.tvEmptyForWallpaperList)
                                    .text = StringDecoder.decode("")
                            }
                    )
                } catch (e: Exception) {
                }
            }
        } else adapter.addData(
            dataHelper.mergeAdItems(
                list
            ) { bean: WallPaperBean, type: ListDataHelper.ListAdType -> dataHelper.bindAdItem(bean, type) })
        // The count uses the raw list before ad items are merged in, so ads never make a short
        // page look full.
        if (list.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            pageIndex++
        } else adapter.loadMoreModule.loadMoreEnd()
    }

    /**
     * Daily recommendations are not shown on this screen.
     */
    override fun onDayRecommendLoaded(drInfo: HomeDayRecommendInfo) {}

    /**
     * 完结刷新
     */
    private fun finishRefreshing() {
        // requireView throws once the view is gone; the catch keeps a late presenter callback from
        // crashing.
        try {
            requireView().findViewById<SmartRefreshLayout>(R.id.srlHomeTab).finishRefresh()

        } catch (e: Exception) {
        }

    }

    private fun addHeaderView() {
        // The header is added only when both the app mode and the category name match the decoded
        // values; otherwise the list has no header.
        if(AppConfig.getMode() != StringDecoder.decode("")) {
            return
        }
        if (category?.name != StringDecoder.decode("")) return
        val headerView = LayoutInflater.from(requireContext()).inflate(com.vellalia.dddtbz.R.layout.nature_header_home_list, null)
        headerView.findViewById<RoundImageView>(R.id.imgHeader).setOnClickListener {
            requestPermissionAndMake()
        }

        adapter.addHeaderView(headerView)
    }

    /** 请求权限 并进入制作界面  */
    private fun requestPermissionAndMake() {
        val activity = requireActivity()
        // Only a granted permission continues; onDenied does nothing, so the user stays on the
        // list.
        PermissionHelper.requestRwPermission(activity, object : PermissionHelper.PermissionCallback {
            override fun onGranted() {
                val callback =
                    Callback2 { result: PictureHelper.SelectionResult ->
                        launchMakeActivities(
                            result.type,
                            result.targetClass,
                            result.mediaList
                        )
                    }
                // Mode 0 uses selectPictures with MakeVideoActivity, and mode 1 uses
                // selectPicturesForResult with MakePictureActivity; any other mode opens no
                // picker.
                if (makeMode == 0) {
                    PictureHelper.selectPictures(
                        StringDecoder.decode(""),
                        requireActivity(),
                        MakeVideoActivity::class.java,
                        callback
                    )
                } else if (makeMode == 1) {
                    PictureHelper.selectPicturesForResult(
                        StringDecoder.decode(""),
                        requireActivity(),
                        MakePictureActivity::class.java,
                        callback
                    )
                }
            }

            override fun onDenied() {
            }
        })
    }

    /**
     * Compares the result type with the picture library's video and image type constants; for
     * either match it starts one targetClass activity per selected item, so picking 3 items
     * launches 3 screens. Any other type, or an empty list, starts nothing.
     */
    private fun launchMakeActivities(
        requestCode: Int, targetClass: Class<*>, mediaList: ArrayList<LocalMedia>
    ) {
        val activity: FragmentActivity? = this.activity

        if (requestCode == MediaTypeConstants.ofVideo()) {
            for (i in mediaList.indices) {
                val media = mediaList[i]
                val map = MakeWallpaperParameters()
                map.id = media.id.toString()
                map.path = media.getPath()
                val id: Long = media.id
                val mimeType = media.mimeType
                // Builds the name from the media id and MIME type; see buildFileName.
                map.name = buildFileName(id, mimeType)
                map.size = media.size
                map.mimeType = media.mimeType
                val intent = Intent(activity, targetClass)
                intent.putExtra(
                    StringDecoder.decode(""),
                    map
                )
                startActivity(intent)
            }
        } else if (requestCode == MediaTypeConstants.ofImage()) {
            for (i in mediaList.indices) {
                val media = mediaList[i]
                val map = MakeWallpaperParameters()
                map.id = media.id.toString()
                map.path = media.getPath()
                val id: Long = media.id
                val mimeType = media.mimeType
                map.name = buildFileName(id, mimeType)
                map.size = media.size
                map.mimeType = media.mimeType
                val intent = Intent(activity, targetClass)
                intent.putExtra(
                    StringDecoder.decode(""),
                    map
                )
                startActivity(intent)
            }
        }
    }

    /**
     * Depends on initAdapter having assigned the adapter, since reading a lateinit property before
     * assignment throws.
     */
    override fun initViews() {
        super.initViews()
        requireView().findViewById<SmartRefreshLayout>(R.id.srlHomeTab)
            .setRefreshHeader(ClassicsHeader(context))

        val manager = GridLayoutManager(context, 3)
        requireView().findViewById<RecyclerView>(R.id.listHomeTab).layoutManager = manager
        requireView().findViewById<RecyclerView>(R.id.listHomeTab).adapter = adapter

        // Runs after the adapter is attached, because addHeaderView adds to that adapter.
        this.addHeaderView()
    }

    override fun onLazyLoad() {
        super.onLazyLoad()
        loadPage()
    }

    /**
     * Requests the current pageIndex; the result arrives in onWallPapersLoaded, which advances the
     * index after a full page.
     */
    private fun loadPage() {
        category?.let { presenter.loadSearchPage(it.id, pageIndex, pageSize, makeMode, category?.name) }
    }

    override fun setupListeners() {
        super.setupListeners()
        // A pull-to-refresh goes through resetAndLoad, so the response replaces the list.
        requireView().findViewById<SmartRefreshLayout>(R.id.srlHomeTab)
            .setOnRefreshListener { resetAndLoad() }

        ListScrollHelper.attach(requireView().findViewById<RecyclerView>(R.id.listHomeTab))
        requireView().findViewById<RecyclerView>(R.id.listHomeTab)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                }

                // dy is positive when scrolling down. For example, with rootHeight 1000 the button
                // appears after a net downward scroll of more than 2000 px and hides again when
                // the offset drops back below that.
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    listOffset += dy
                    totalScrollY += dy
                    if (listOffset > rootHeight * 2) {
                        view?.findViewById<ImageView>(R.id.imgHomeListTop)?.visibility =
                            View.VISIBLE
                    } else {
                        view?.findViewById<ImageView>(R.id.imgHomeListTop)?.visibility =
                            View.GONE
                    }
                }
            })
        requireView().findViewById<ImageView>(R.id.imgHomeListTop).setOnClickListener {
            // The offset is zeroed because the jump to the top would otherwise leave it at the old
            // total, and the button would reappear on the next small scroll.
            listOffset = 0
            requireView().findViewById<RecyclerView>(R.id.listHomeTab).scrollToPosition(0)
            view?.findViewById<ImageView>(R.id.imgHomeListTop)?.visibility = View.GONE
        }
    }

    override fun bindAdapterListeners() {
        super.bindAdapterListeners()

        adapter.setOnItemClickListener { adapter, view, position ->
            handleItemClick(
                adapter,
                view,
                position
            )
        }
        // Load-more reuses loadPage, which relies on pageIndex having been advanced by the
        // previous full page.
        adapter.loadMoreModule.setOnLoadMoreListener { loadPage() }
    }

    /**
     * 重置列表的索引后加载
     */
    private fun resetAndLoad() {
        // Setting pageIndex to 1 first makes onWallPapersLoaded replace the data and reset the
        // helper.
        pageIndex = 1
        loadPage()
    }

    /**
     * Stops the refresh spinner and puts load-more into its failed state so it can be retried;
     * errorCode is not used.
     */
    override fun onLoadFailed(errorCode: Int) {
        try {
            finishRefreshing()
            adapter.loadMoreModule.loadMoreFail()
        } catch (e: Exception) {
        }
    }

    private fun handleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Ignores a second tap on the same view within 1000 ms.
        if (!DebouncingUtils.isValid(view, 1000)) {
            return
        }
        // The adapter data includes merged ad items, so position indexes this mixed list.
        val data = adapter.data as ArrayList<WallPaperBean>

        val bean = data[position]
        when (bean.type) {
            // Only types 0, 1 and 2 open the detail screen; taps on any other type do nothing.
            0, 1, 2 -> {
                val previewParams = buildPreviewData(data, position)
                EventTracker2.track(
                    StringDecoder.decode(""),
                    EventTracker2.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(if (makeMode == 0) "" else ""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        category?.name ?: ""
                    )
                )
                DetailPresenter.startDetail(
                    requireContext(),
                    previewParams,
                    pageTag = PageTag.MAIN,
                    category = category,
                    makeMode = makeMode
                )
                WallPaperModuleHelper.sendWallpaperReport(4, data[position].id)
            }

            else -> {}
        }
    }

    /**
     * Keeps only items of types 0 to 2 and finds the clicked item's new index. For example, [w0
     * type 0, x type 5, w1 type 1, w2 type 2] with index 2 gives [w0, w1, w2] and newIndex 1. If
     * ids repeat, the last match wins; the target is always present because the caller passes only
     * types 0 to 2.
     */
    private fun buildPreviewData(data: ArrayList<WallPaperBean>, index: Int): PreviewParams {
        val target = data[index]
        val filtered = ArrayList<WallPaperBean>()
        for (item in data) {
            val type = item.type
            if (type == 0 || type == 1 || type == 2) {
                filtered.add(item)
            }
        }
        var newIndex = 0
        for (i in filtered.indices) {
            if (filtered[i].id == target.id) {
                newIndex = i
            }
        }
        return PreviewParams(filtered, newIndex)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Forms the name as id, an underscore, the device id, a decoded separator, the current time in
     * milliseconds, another decoded separator and the extension. If MimeTypeMap has no extension
     * for the MIME type, StringBuffer appends the text null.
     */
    private fun buildFileName(id: Long, mime: String): String {
        // 获取文件扩展名
        val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mime)
        // 拼接最终文件名

        return StringBuffer()
            .append(id.toString() + "_")
            .append(
                DeviceInformation.getDeviceId()
            ).append(StringDecoder.decode("")).append(System.currentTimeMillis())
            .append(StringDecoder.decode("")).append(extension).toString()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration spans onCreate to onDestroy, which is longer than the view's lifetime.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * MAIN delivery means the adapter data is read and changed only on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(dj: WallpaperStatusEvent) {
        val dataList= adapter.data as ArrayList<WallPaperBean>


        // Updates only the first item whose id matches the event's wallpaper id, then stops. The
        // checks run in the order collected, liked, uncollected, unliked, and only the first true
        // one is applied.
        for (i in dataList.indices) {
            val wallPaperBean = dataList[i]

            //如果没有匹配上，继续循环
            if (wallPaperBean.id != dj.wallPaperId()) continue

            //更新状态
            if (dj.isCollected()) {
                wallPaperBean.collectNum++
                wallPaperBean.collectStatus = true
            } else if (dj.isLiked()) {
                wallPaperBean.likeNum++
                wallPaperBean.likeStatus = true
            } else if (dj.isUncollected()) {
                wallPaperBean.collectNum--
                wallPaperBean.collectStatus = false
            } else if (dj.isUnliked()) {
                wallPaperBean.likeNum--
                wallPaperBean.likeStatus = false
            }

            Tag.printLog(StringDecoder.decode("") + wallPaperBean)

            break
        }

    }
}
