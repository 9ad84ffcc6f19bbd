/*
 * Shows a short horizontal strip of GravityBean items fetched from WallPaperPager, with an empty
 * layout when nothing comes back. initData registers the fragment on the EventBus, and every
 * MineRefreshEvent triggers loadData again. Results arrive through onGravityLoaded, which replaces
 * the adapter data. A tap on any item opens HasSetHistoryActivity.
 */
package com.dalritro.pipi.wallpaper.mine

import android.content.Intent
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.MineRefreshEvent
import unnamed.StringDecoder
import unnamed.WallPaperPager
import unnamed.WallpaperListView

class Item4MineHasSet3DFragment : BaseFragment(), WallpaperListView {

    private val minePresenter: WallPaperPager by lazy {
        WallPaperPager(this)
    }
    /**
     * Created lazily, on first use by initView or initListener.
     */
    val adapter: HasSet3DListAdapter by lazy { HasSet3DListAdapter() }
    var sourceType: Int = 0
    override fun getLayoutId(): Int = R.layout.fragment_item_4_mine_has_set

    override fun initListener() {
        super.initListener()
        // The tapped position is ignored: every item opens the same screen with the same extra
        // value.
        adapter.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(requireContext(), HasSetHistoryActivity::class.java).apply {
                putExtra(StringDecoder.decode(""), 3)
            }
            startActivity(intent)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false, priority = 0)
    fun onMessageEvent(dj: MineRefreshEvent) {
        loadData()
    }

    override fun initData() {
        super.initData()
        EventBus.getDefault().register(this)
    }

    fun withSourceType(type: Int): Item4MineHasSet3DFragment {
        sourceType = type
        return this
    }

    override fun loadData() {
        super.loadData()
        // Always asks for page 1, so each reload replaces the whole strip instead of paging.
        minePresenter.loadWallPapers(page = 1, 3)
    }

    override fun initView() {
        super.initView()
        // When the fragment has no context, the list is never configured.
        context?.let { ctx ->
            requireView().findViewById<RecyclerView>(R.id.rcvList).apply {
                layoutManager = LinearLayoutManager(ctx, LinearLayoutManager.HORIZONTAL, false)
                adapter = this@Item4MineHasSet3DFragment.adapter
            }
        }
    }


    /**
     * Shows the empty view whatever size is reported.
     */
    override fun onFragmentLoaded(size: Int) {
        showEmptyView()
    }

    override fun onGravityLoaded(list: ArrayList<GravityBean>) {
        // An empty result keeps the old data and installs the empty view instead of clearing the
        // list.
        if (list.size != 0) {
            adapter.setNewInstance(list)
        } else {
            showEmptyView()
        }
    }

    private fun showEmptyView() {
        // Inflated without a parent, so the adapter is responsible for attaching it.
        val emptyView = LayoutInflater.from(requireContext()).inflate(R.layout.empty_mine_set_wallpaper_history, null)
        adapter.setEmptyView(emptyView)
    }

}
