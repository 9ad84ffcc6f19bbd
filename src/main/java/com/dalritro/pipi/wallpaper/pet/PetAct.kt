/*
 * Shows a pet store screen with three parts: a paged three-column grid of pets loaded through a
 * presenter, a preview of the pets PetManager has applied, and a switch that shows or hides them.
 * initViews sets up the grid and draws the preview. onStartLoading registers for EventBus and
 * hooks load-more to fetchPets, which requests the current page. onPetListLoaded either replaces
 * or appends the results and advances page. Each PetEvent posted while registered redraws the
 * preview on the main thread, and onDestroy unregisters the screen and stops the animations.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import java.io.FileInputStream
import kotlinx.android.synthetic.main.activity_pet.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import androidx.recyclerview.widget.GridLayoutManager
import unnamed.EventTracker2
import unnamed.ImageLoader3
import unnamed.PetEvent
import unnamed.PetManager
import unnamed.PetPresenter
import unnamed.PetView
import unnamed.StringDecoder

/**
 * 寵物商店Activity
 */
class PetAct : BaseActivity(), PetView {

    /**
     * Page numbers start at 1. onPetListLoaded replaces the list on page 1, appends on later
     * pages, and only increments page after a full page arrives.
     */
    var page: Int = 1
    /**
     * A reply shorter than this ends paging. For example, if 10 are requested and 7 return,
     * loadMoreEnd is called and page stays the same.
     */
    var pageSize: Int = 10
    /**
     * Mirrors PetManager.isShowing. Only updateSwitch writes it, and the switch click handler
     * flips it.
     */
    var petSwitchOn = false

    /**
     * The presenter is built and attached to this view on the first access of petPresenter, which
     * first happens in fetchPets.
     */
    private val petPresenterLazy = lazy { PetPresenter().attachView(this) }
    private val petPresenter: PetPresenter by petPresenterLazy
    private var petListAdapter = PetListAdapter()

    override fun getLayoutId(): Int = R.layout.activity_pet

    override fun initViews() {
        super.initViews()
        petList.layoutManager = GridLayoutManager(this, 3)
        petList.adapter = petListAdapter
        refreshPetViews()
    }

    override fun initListeners() {
        super.initListeners()
        imgClose.setOnClickListener { finish() }
        imgOpenPet.setOnClickListener {
            // The button's role depends on whether any pet is applied. refreshPetViews sets the
            // matching image for each case.
            if (PetManager.getPetViews().size > 0) {
                // 已有我的寵物，跳转管理寵物
                EventTracker2.track(StringDecoder.decode(""), EventTracker2.buildParams(
                    StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode("")
                ))
                startActivity(Intent(this, MyPetAct::class.java))
            } else {
                // 没有我的寵物，跳转寵物詳情頁查看寵物效果
                EventTracker2.track(StringDecoder.decode(""), EventTracker2.buildParams(
                    StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode("")
                ))
                val dataList = petListAdapter.data
                // With no loaded pets, for example before the first page arrives, the tap does
                // nothing beyond tracking.
                if (dataList.size > 0) {
                    val petBean = dataList[0]
                    PetDetailAct.start(this, petBean)
                }
            }
        }
        petListAdapter.setOnItemClickListener { _, _, position ->
            val item = petListAdapter.data[position]
            EventTracker2.track(StringDecoder.decode(""), EventTracker2.buildParams(
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), "${item.wallpaperName}"
            ))
            PetDetailAct.start(this@PetAct, item)
        }
        cbPetSwitch.setOnClickListener {
            // The new state comes from the field, not from the view, so the background and
            // PetManager change together.
            val newIsOpen = (!petSwitchOn)
            updateSwitch(newIsOpen)
            if (newIsOpen){
                // 选择：开启寵物
                EventTracker2.track(StringDecoder.decode(""), EventTracker2.buildParams(
                    StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode("")
                ))
                PetManager.showPet()
            } else {
                // 选择：关闭寵物
                EventTracker2.track(StringDecoder.decode(""), EventTracker2.buildParams(
                    StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode("")
                ))
                PetManager.hidePet()
            }
        }
    }

    /**
     * The only writer of petSwitchOn. It shows state by swapping the background image, not through
     * a checked state.
     */
    private fun updateSwitch(isOpen: Boolean) {
        petSwitchOn = isOpen
        val resId = if (isOpen) R.mipmap.ic_switch_open_pet else R.mipmap.ic_switch_close_pet
        cbPetSwitch.setBackgroundResource(resId)
    }

    override fun onStartLoading() {
        super.onStartLoading()
        // Paired with unregister in onDestroy. Until then, PetEvent posts reach onMessageEvent.
        EventBus.getDefault().register(this)
        petListAdapter.loadMoreModule.setOnLoadMoreListener {
            fetchPets()
        }
    }

    private fun refreshPetViews() {
        // All three views are hidden first, so going from two pets to one or none leaves no stale
        // view.
        imgSinglePet.visibility = View.GONE
        imgDoublePet1.visibility = View.GONE
        imgDoublePet2.visibility = View.GONE
        // 有寵物展示
        val applyPV4Floats = PetManager.getPetViews()
        // Only counts of 1 and 2 are drawn. Any other size leaves all three views hidden.
        when (applyPV4Floats.size) {
            1 -> {
                imgSinglePet.visibility = View.VISIBLE
                val petBean = applyPV4Floats[0].petBean
                loadPetInto(imgSinglePet, petBean)
            }
            2 -> {
                imgDoublePet1.visibility = View.VISIBLE
                imgDoublePet2.visibility = View.VISIBLE
                loadPetInto(imgDoublePet1, applyPV4Floats[0].petBean)
                loadPetInto(imgDoublePet2, applyPV4Floats[1].petBean)
            }
        }

        // With zero pets, the hint and the open image are shown, which matches the branch in the
        // click handler.
        if (applyPV4Floats.size == 0) {
            clNoPetHint.visibility = View.VISIBLE
            imgOpenPet.setImageResource(R.mipmap.img_open_pet)
        } else {
            clNoPetHint.visibility = View.GONE
            imgOpenPet.setImageResource(R.mipmap.button_manage_pet)
        }
        // 更新开关狀態
        updateSwitch(PetManager.isShowing)
    }

    /**
     * 加载寵物到动画视图
     */
    private fun loadPetInto(imageView: LottieAnimationView, petBean: PetBean) {
        // 寵物動畫文件
        val petAnimFile = PetManager.getAnimFile(petBean, PetAnimLottie.LEFT_ANIM)
        // If the left-facing Lottie file is on disk, it is played. Otherwise the previewImage is
        // loaded as a still image.
        if (petAnimFile.exists()) {
            // 优先使用本地文件
            imageView.cancelAnimation()
            val fis = FileInputStream(petAnimFile)
            // The file path is passed as the cache key for the parsed animation.
            imageView.setAnimation(fis, petAnimFile.absolutePath)
            imageView.playAnimation()
        } else {
            // 使用预览图
            ImageLoader3.with(this).load(petBean.previewImage).into(imageView)
        }
    }

    override fun fetchPets() {
        super.fetchPets()
        // 加载寵物列表
        petPresenter.requestPetList(page, pageSize)
    }

    /**
     * On page 1 the data is replaced, and an empty result installs an empty view with its label
     * text.
     */
    override fun onPetListLoaded(list: ArrayList<PetBean>) {
        if (page == 1) {
            petListAdapter.setNewInstance(list)
            if (list.size == 0) {
                val emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = StringDecoder.decode("")
                petListAdapter.setEmptyView(emptyView)
            }
        } else {
            petListAdapter.addData(list)
        }

        // A full page means more may exist. For example, if page 1 returns 10 of 10, the next
        // load-more requests page 2.
        if (list.size >= pageSize) {
            petListAdapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            petListAdapter.loadMoreModule.loadMoreEnd()
        }
    }

    override fun onLoadFailed(status: Int) {

    }

    /** 监听寵物狀態改變 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PetEvent) {
        // Redraws the preview and the switch, so pet changes made elsewhere show up here.
        refreshPetViews()
    }

    override fun onStart() {
        super.onStart()
        EventTracker2.track(StringDecoder.decode(""), EventTracker2.buildParams(
            StringDecoder.decode(""), StringDecoder.decode(""), action = StringDecoder.decode("")
        ))
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Stops the looping animations once the screen is destroyed. The ?. skips any view that
        // the synthetic lookup returns as null.
        imgSinglePet?.cancelAnimation()
        imgDoublePet1?.cancelAnimation()
        imgDoublePet2?.cancelAnimation()
    }
}
