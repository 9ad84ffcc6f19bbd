/*
 * Shows one category's wallpapers as a paged two-column grid with pull-to-refresh and load-more,
 * and lets a tap open the detail screen or a header image start making a new wallpaper from picked
 * media. The base fragment hooks build the pieces: initView creates the adapter and HomePresenter,
 * initRecycler attaches them to the grid, initEvents wires refresh and scrolling, and
 * loadInitialData asks for page one. The adapter must exist before the grid, the click listeners
 * or an event handler use it. The presenter answers through the HomeWallPaperView callbacks, which
 * replace or extend the adapter data and move pageNum forward. EventBus status events patch the
 * matching loaded item's collect and like fields in place.
 */
package com.dalritro.pipi.wallpaper.nature

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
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

class NatureHomeItemFragment : BaseFragment(), HomeWallPaperView {
    var scrollOffset = 0
    /**
     * Chooses the flow: 0 picks media for the video maker and 1 for the picture maker; it is also
     * passed to the presenter, the detail screen and the tracked event.
     */
    var listType = 0
    /**
     * Running sum of vertical scroll deltas, compared with twice rootHeight to show or hide the
     * back-to-top button; only that button resets it.
     */
    var totalScrollY = 0
    lateinit var presenter: HomePresenter
    var category: CategoryBean? = null
    /**
     * Stays 0 until the posted measurement runs, so until then any downward scroll shows the top
     * button.
     */
    var rootHeight = 0
    lateinit var adapter : BaseQuickAdapter<WallPaperBean, BaseViewHolder>
    var listDataHelper = ListDataHelper()
    private val wallPaperList = java.util.ArrayList<WallPaperBean>()
    /**
     * Next page to request; 1 means the result replaces the list instead of being appended.
     */
    var pageNum = 1
    /**
     * Also the load-more preload distance and the size that counts as a full page.
     */
    var pageSize = 26

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 注册 事件总线
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // 反注册 事件
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallpaperStatusEvent) {
        // Changes only the first loaded item whose id matches, applying just the first set flag in
        // the order collect, like, cancel collect, cancel like. For example collectNum 5 with
        // isCollect becomes 6 and collectStatus true. The bean changes in place, and rows show it
        // when they are next bound.
        val dataList = adapter.data as ArrayList<WallPaperBean>
        for (wallPaperBean in dataList) {
            if (wallPaperBean.id == event.wallpaperId) {
                if (event.isCollect) {
                    wallPaperBean.collectNum = wallPaperBean.collectNum + 1
                    wallPaperBean.collectStatus = true
                } else if (event.isLike) {
                    wallPaperBean.likeNum = wallPaperBean.likeNum + 1
                    wallPaperBean.likeStatus = true
                } else if (event.isCancelCollect) {
                    wallPaperBean.collectNum = wallPaperBean.collectNum - 1
                    wallPaperBean.collectStatus = false
                } else if (event.isCancelLike) {
                    wallPaperBean.likeNum = wallPaperBean.likeNum - 1
                    wallPaperBean.likeStatus = false
                }
                Tag.defaultPrintTag("${StringDecoder.decode("")}$wallPaperBean")
                break
            }
        }
    }

    /**
     * Setters return this so creation can chain them; category must be set or loadWallPapers
     * requests nothing.
     */
    fun withCategory(category: CategoryBean?): NatureHomeItemFragment {
        this.category = category
        return this
    }

    fun withListType(listType: Int): NatureHomeItemFragment {
        this.listType = listType
        return this
    }

    override fun initView() {
        super.initView()
        // The adapter wraps wallPaperList, so the list and adapter data start as the same list.
        adapter = NatureWallPaperListC2Adapter(requireActivity(), wallPaperList)
        adapter.loadMoreModule.loadMoreView = PageLoadCallback(requireContext())
        // With the preload distance equal to pageSize, load-more is asked for while up to a page
        // of items is still ahead of the user.
        adapter.loadMoreModule.preLoadNumber = pageSize
        presenter = HomePresenter(this)
        view?.findViewById<ConstraintLayout>(R.id.rootView)?.let {
            // Posting waits until layout has run, so the measured height is real rather than 0.
            it.post {
                measureRootHeight()
            }
        }
    }

    /**
     * 构建只包含类型 0、1、2 的列表，并找出点击项在其中的位置
     */
    private fun buildPlayableList(
        dataList: ArrayList<WallPaperBean>,
        clickPosition: Int
    ): PreviewParams {
        // Keeps the order of types 0, 1 and 2 and finds the tapped item again by id; a later
        // duplicate id wins, and no match leaves 0. Example: types [0, 5, 1, 2] with a tap at 3
        // give three items and position 2.
        val clickedItem = dataList[clickPosition]

        val playableList = ArrayList<WallPaperBean>()

        for (wallpaper in dataList.indices) {
            val item = dataList[wallpaper]
            if (item.type == 0 || item.type == 1 || item.type == 2) {
                playableList.add(item)
            }
        }

        var newClickPosition = 0
        for (i in playableList.indices) {
            if (playableList[i].id == clickedItem.id) {
                newClickPosition = i
            }
        }

        return PreviewParams(playableList, newClickPosition)
    }

    override fun onWallPapersLoaded(wallPapers: ArrayList<WallPaperBean>) {
        // Page 1 is a fresh load or refresh: the spinner stops, the helper resets, and the
        // processed page replaces all data. Later pages are processed the same way and appended.
        if (pageNum == 1) {
            finishRefreshLayout()
            listDataHelper.reset()
            val list = listDataHelper.processList(wallPapers) { message, nextMessageDelay ->
                listDataHelper.bindAdView(message, nextMessageDelay)
            }
            adapter.setNewData(list)
            // The empty view is set only for a first page with no items; inflation errors are
            // ignored.
            if (wallPapers.size == 0) {
                try {
                   val empty = LayoutInflater.from(requireContext()).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                    empty.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = StringDecoder.decode("")
                    adapter.setEmptyView(empty)
                } catch (e: Exception) { }
            }
        } else {
            val processList =listDataHelper.processList(wallPapers) { message, nextMessageDelay ->
                listDataHelper.bindAdView(message, nextMessageDelay)
            }
            adapter.addData(processList)
        }
        // A full page means more may exist. With 26 items pageNum goes from 1 to 2; with 10 the
        // list ends and pageNum stays. pageNum rises only here, so a failed page is requested
        // again with the same number.
        if (wallPapers.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            pageNum++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    override fun onDayRecommendLoaded(recommendInfo: HomeDayRecommendInfo) {
        // 无需处理
    }

    override fun initRecycler() {
        super.initRecycler()
        requireView().findViewById<SmartRefreshLayout>(R.id.srlHomeTab).run {
            setRefreshHeader(ClassicsHeader(this@NatureHomeItemFragment.context))
        }
        // Two items per row.
        val layoutManager = GridLayoutManager(context, 2)
        requireView().findViewById<RecyclerView>(R.id.listHomeTab).run {
            this.layoutManager = layoutManager
            this.adapter = this@NatureHomeItemFragment.adapter
        }
        // Runs after the adapter is attached so a header, when added, shows at the top of the
        // grid.
        addHeaderView()
    }

    private fun addHeaderView() {
        // 仅指定渠道显示制作入口
        if (AppConfig.getChannel() != StringDecoder.decode("")) {
            return
        }
        // 仅指定分类显示制作入口
        if (category?.name != StringDecoder.decode("")) {
            return
        }
        // Inflated with no parent because the adapter places the header itself.
        val headerView = LayoutInflater.from(requireContext()).inflate(R.layout.nature_header_home_list, null, false)
        headerView.findViewById<RoundImageView>(R.id.imgHeader).setOnClickListener {
            checkPermissionAndMake()
        }
        adapter.addHeaderView(headerView)
    }

    override fun initEvents() {
        super.initEvents()
        requireView().findViewById<SmartRefreshLayout>(R.id.srlHomeTab).run {
            setOnRefreshListener {
                // A pull resets pageNum to 1, so the reply replaces the grid.
                resetAndLoad()
            }
        }
        requireView().findViewById<RecyclerView>(R.id.listHomeTab).run {
            ListScrollHelper.attach(this)
            this.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // With rootHeight 1000 the button shows once the total passes 2000 px and
                    // hides again at 2000 or less.
                    totalScrollY += dy
                    scrollOffset += dy
                    if (totalScrollY > (rootHeight * 2)) {
                        this@NatureHomeItemFragment.view?.findViewById<ImageView>(R.id.imgHomeListTop)?.let {
                            it.visibility = View.VISIBLE
                        }
                    } else {
                        this@NatureHomeItemFragment.view?.findViewById<ImageView>(R.id.imgHomeListTop)?.let {
                            it.visibility = View.GONE
                        }
                    }
                }
            })
        }
        requireView().findViewById<ImageView>(R.id.imgHomeListTop).setOnClickListener {
            // scrollToPosition jumps without reporting the skipped distance as dy, so the total is
            // zeroed here to match the top position.
            totalScrollY = 0
            requireView().findViewById<RecyclerView>(R.id.listHomeTab).scrollToPosition(0)
            view?.findViewById<ImageView>(R.id.imgHomeListTop)?.let {
                it.visibility = View.GONE
            }
        }
    }

    override fun bindAdapterEvents() {
        super.bindAdapterEvents()
        adapter.setOnItemClickListener { adapter, view, position ->
            openDetail(adapter, view, position)
        }
        adapter.loadMoreModule.setOnLoadMoreListener {
            // Requests whatever page pageNum points at, which onWallPapersLoaded has already
            // advanced.
            loadWallPapers()
        }
    }

    override fun loadInitialData() {
        super.loadInitialData()
        loadWallPapers()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * Taps within 1000 ms on the same view are dropped. Types other than 0, 1 and 2 do nothing.
     * For playable items it tracks the tap, opens the detail screen with only playable items and
     * the remapped position, and reports the tapped id.
     */
    private fun openDetail(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // 检查是否有效点击（避免连续点击）
        if (!DebouncingUtils.isValid(view, 1000)) return

        // 获取数据列表
        val dataList = adapter.data as ArrayList<WallPaperBean>

        val item = dataList[position]
        // 仅类型 0、1、2 进入详情页
        when (item.type) {
            0, 1, 2 -> {
                val playableList = buildPlayableList(dataList, position)
                EventTracker2.trackEvent(
                    StringDecoder.decode(""), EventTracker2.buildEvent(
                        eventCategory = StringDecoder.decode(""),
                        eventAction = if (listType == 0) StringDecoder.decode("") else StringDecoder.decode(""),
                        eventLabel = StringDecoder.decode(""),
                        eventPage = StringDecoder.decode(""),
                        subjectName = category?.name ?: "",
                    )
                )
                DetailPresenter.launch(
                    requireContext(),
                    playableList,
                    pageTag = PageTag.MAIN,
                    category = category,
                    type = listType
                )
                WallPaperModuleHelper.sendWallpaperReport(4, dataList[position].id)
            }
        }
    }

    private fun resetAndLoad() {
        // Resets only the page counter; the old items stay until the first page arrives and
        // replaces them.
        pageNum = 1
        loadWallPapers()
    }

    /**
     * 加载壁纸列表
     */
    private fun loadWallPapers() {
        // Without a category no request is made, so no load callback follows.
        category?.let {
            presenter.loadSearchPage(it.id, pageNum, pageSize, listType, category?.name)
        }
    }

    /**
     * Stops the spinner and marks load-more failed so the user can try again; errorCode is
     * ignored. Exceptions are swallowed, for example when the view or adapter is not ready.
     */
    override fun onLoadFailed(errorCode: Int) {
        try {
            finishRefreshLayout()
            adapter.loadMoreModule.loadMoreFail()
        } catch (e: Exception) {
        }
    }

    /**
     * 判断是否需要显示 header
     */
    private fun shouldShowHeader(): Boolean {
        // True only when a category is set, its defaultShow is on and listType is 0.
        return category?.let { it.defaultShow && listType == 0 } ?: false
    }


    /**
     * 测量根视图高度
     */
    private fun measureRootHeight() {
        // Gives 0 if the view is already gone.
        view?.findViewById<ConstraintLayout>(R.id.rootView).let {
            rootHeight = it?.height ?: 0
        }

    }

    /**
     * 结束下拉刷新
     */
    private fun finishRefreshLayout() {
        try {
            // requireView throws when there is no view; the catch turns that into a no-op.
            requireView().findViewById<SmartRefreshLayout>(R.id.srlHomeTab).finishRefresh()
        } catch (e: Exception) {
        }
    }

    /**
     * Joins id, an underscore, the device id, a decoded separator, the current time in
     * milliseconds, another decoded piece and the extension from the MIME type. The time makes
     * each call's name differ; an unknown MIME type gives a null extension, which StringBuffer
     * writes as "null".
     */
    private fun buildFileName(id: Long, mimeType: String): String {
        val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
        val fileName = StringBuffer()
            .append("${id}_")
            .append(DeviceInformation.deviceId())
            .append(StringDecoder.decode(""))
            .append(System.currentTimeMillis())
            .append(StringDecoder.decode(""))
            .append(extension)
            .toString()
        return fileName
    }

    /**
     *  检查权限后选择素材并跳转制作页面
     */
    private fun checkPermissionAndMake(){
        // Media picking starts only after read/write permission is granted; denial does nothing.
        // listType 0 picks for the video maker, 1 for the picture maker, and any other value does
        // nothing. Both routes pass the selection to startMakeActivities.
        PermissionHelper.requestRwPermission(requireActivity(), object :
            PermissionHelper.PermissionCallback {
            override fun onGranted() {
                val callback = object : Callback2<PictureHelper.SelectionResult> {
                    override fun call(result: PictureHelper.SelectionResult) {
                        startMakeActivities(result.type, result.targetClass, result.mediaList)
                    }
                }
                if (listType == 0) {
                    PictureHelper.selectPictures(
                        source = StringDecoder.decode(""),
                        activity = requireActivity(),
                        targetClass = MakeVideoActivity::class.java,
                        callback = callback
                    )
                } else if (listType == 1) {
                    PictureHelper.selectPicturesForResult(
                        source = StringDecoder.decode(""),
                        activity = requireActivity(),
                        targetClass = MakePictureActivity::class.java,
                        callback = callback
                    )
                }
            }

            override fun onDenied() {
            }
        })
    }

    /**
     * 启动制作活动
     */
    private fun startMakeActivities(
        mediaType: Int,
        makeVideoActivity: Class<*>,
        result: ArrayList<LocalMedia>?
    ) {
        // Starts one activity of the given class for each selected item, carrying its id, path,
        // built name, size and MIME type under a decoded key. Image and video results run the same
        // steps; other media types start nothing. A null result list throws.
        val context = this.activity
        if (mediaType == MediaTypeConstants.ofVideo()) {
            for (media in result!!) {
                val parameters = MakeWallpaperParameters()
                parameters.id = media!!.id.toString()
                parameters.path = media.path
                parameters.name = buildFileName(media.id, media.mimeType)
                parameters.size = media.size
                parameters.mimeType = media.mimeType
                val intent = Intent(context, makeVideoActivity)
                val key = StringDecoder.decode("")
                intent.putExtra(key, parameters)
                startActivity(intent)
            }
        } else if (mediaType == MediaTypeConstants.ofImage()) {
            for (media in result!!) {
                val parameters = MakeWallpaperParameters()
                parameters.id = media!!.id.toString()
                parameters.path = media.path
                parameters.name = buildFileName(media.id, media.mimeType)
                parameters.size = media.size
                parameters.mimeType = media.mimeType
                val intent = Intent(context, makeVideoActivity)
                val key = StringDecoder.decode("")
                intent.putExtra(key, parameters)
                startActivity(intent)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_home_tab_nature
    }

}
