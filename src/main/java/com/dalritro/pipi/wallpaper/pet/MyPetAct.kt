/*
 * Screen listing the user's acquired pets in a three-column grid. onAttach registers with EventBus
 * and attaches itself to PetPresenter as the PetListView. loadData shows a progress indicator and
 * asks the presenter for pets, and the presenter answers through showPets or onLoadFailed, each of
 * which hides the progress. A PetUpdateEvent redraws every cell so the in-use labels follow
 * PetManager. Tapping an item hands it to PetManager.addPet, and tapping the no-network panel
 * retries the load.
 */
package com.dalritro.pipi.wallpaper.pet

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.DebouncingUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppConfig2
import unnamed.EventTracker2
import unnamed.PetManager
import unnamed.PetPresenter
import unnamed.PetUpdateEvent
import unnamed.PetListView
import unnamed.StringDecoder

/**
 * 已获取到的宠物列表页面
 */
class MyPetAct : BaseActivity(), PetListView {

    var presenter: PetPresenter = PetPresenter()

    private var adapter = MyPetAdapter()

    /**
     * Full notifyDataSetChanged because the event does not say which pet changed, and each cell's
     * label visibility is recomputed from PetManager in convert.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PetUpdateEvent) {
        adapter?.notifyDataSetChanged()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onAttach; without it EventBus would keep delivering
        // events to the finished activity.
        EventBus.getDefault().unregister(this)
    }

    override fun onAttach() {
        super.onAttach()
        EventBus.getDefault().register(this);
        presenter.attachView(this)
    }


    override fun onStart() {
        super.onStart()
        EventTracker2.track(
            StringDecoder.decode(""),
            EventTracker2.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                null,
                StringDecoder.decode("")
            )
        )
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_my_pet
    }


    override fun initViews() {
        super.initViews()
        findViewById<RecyclerView>(R.id.rcvMyPetList).layoutManager =
            GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.rcvMyPetList).adapter = adapter
    }

    override fun initListeners() {
        super.initListeners()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            finish()
        }
        adapter.setOnItemClickListener { baseQuickAdapter, view, i ->
            var pet = adapter.data.get(i)
            EventTracker2.track(
                StringDecoder.decode(""),
                EventTracker2.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    pet.wallpaperName.toString()
                )
            )
            PetManager.addPet(
                this,
                pet
            )
        }
        //点击无网络区域，重新加载数据
        findViewById<ConstraintLayout>(R.id.clNoNetRoot).setOnClickListener {
            //防止重复点击
            if (!DebouncingUtils.isValid(findViewById<ConstraintLayout>(R.id.clNoNetRoot), 1000L)) {
                return@setOnClickListener
            }
            loadData()
        }
    }

    override fun loadData() {
        super.loadData()
        AppConfig2.showProgress()
        //获取宠物数据
        presenter.loadPets()
    }

    override fun showPets(list: ArrayList<PetBean>) {
        AppConfig2.dismissProgress()
        // Hides the retry panel on success; onLoadFailed shows it again and leaves the current
        // list as it was.
        findViewById<ConstraintLayout>(R.id.clNoNetRoot).visibility = View.GONE
        adapter.setNewInstance(list)

    }

    override fun onLoadFailed(i: Int) {
        AppConfig2.dismissProgress()
        findViewById<ConstraintLayout>(R.id.clNoNetRoot).visibility = View.VISIBLE
    }

    fun setAdapter15(adapter: MyPetAdapter) {
        this.adapter = adapter
    }

    fun getAdapter(): MyPetAdapter {
        return adapter
    }

}
