/*
 * Shows the pet tab: a three-column grid of available pets fetched page by page through
 * PetPresenter, and a preview area for the pets that PetManager currently reports on screen.
 * loadData registers the fragment with EventBus and connects the adapter's load-more callback to
 * requestPetList, whose results come back through onPetListLoaded. PetListEvent and PetEvent both
 * lead to refreshPetViews, which rebuilds the preview area and syncs the show/hide switch from
 * PetManager.isShowing. Clicks on the open button, the switch and the grid items each log a
 * tracking event, then open a screen or change whether PetManager shows pets.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.airbnb.lottie.LottieAnimationView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_pet.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.EventTracker2
import unnamed.ImageLoader3
import unnamed.PetEvent
import unnamed.PetListEvent
import unnamed.PetPresenter
import unnamed.PetManager
import unnamed.PetView
import unnamed.StringDecoder
import java.io.FileInputStream

class PetFragment : BaseFragment(), PetView {
    /**
     * Created on first use, so the view is attached only when the first page request runs.
     */
    private val petPresenter: PetPresenter by lazy { PetPresenter().attachView(this) }
    private val adapter: PetListAdapter = PetListAdapter()
    /**
     * Next page to request; it stays at 1 until a full page arrives, and onPetListLoaded uses the
     * value 1 to choose between replacing and appending.
     */
    var page = 1
    var pageSize = 10
    /**
     * Mirrors what the switch shows; setSwitchUi overwrites it, so after a refresh it follows
     * PetManager.isShowing rather than the last click.
     */
    var isSwitchOn = false

    override fun getLayoutId(): Int {
        return R.layout.fragment_pet
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in loadData.
        EventBus.getDefault().unregister(this)
        imgSinglePet?.cancelAnimation()
        imgDoublePet1?.cancelAnimation()
        imgDoublePet2?.cancelAnimation()
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onMessageEvent(event: PetListEvent) {
        // Because the subscription is sticky, a list change posted before this fragment registered
        // is still delivered on registration; removing the event stops it from being delivered
        // again on a later registration.
        EventBus.getDefault().removeStickyEvent(event)
        refreshPetViews()
    }


    private fun refreshPetViews() {
        // All three views are hidden first, so a drop from two pets to one, or to none, leaves no
        // stale animation visible.
        imgSinglePet.visibility = View.GONE
        imgDoublePet1.visibility = View.GONE
        imgDoublePet2.visibility = View.GONE
        val petViews = PetManager.getPetViews()
        // Only one or two pets have a layout; any other count leaves all three views hidden.
        when (petViews.size) {
            1 -> {
                imgSinglePet.visibility = View.VISIBLE
                loadPetAnimation(imgSinglePet, petViews[0].petBean)
            }

            2 -> {
                imgDoublePet1.visibility = View.VISIBLE
                imgDoublePet2.visibility = View.VISIBLE
                loadPetAnimation(imgDoublePet1, petViews[0].petBean)
                loadPetAnimation(imgDoublePet2, petViews[1].petBean)
            }

            else -> {}
        }
        // With no pets, the hint is shown and the button offers to open a pet; otherwise it
        // becomes a manage button.
        if (petViews.isEmpty()) {
            clNoPetHint.visibility = View.VISIBLE
            imgOpenPet.setImageResource(R.mipmap.img_open_pet)
        } else {
            clNoPetHint.visibility = View.GONE
            imgOpenPet.setImageResource(R.mipmap.button_manage_pet)
        }

        // 宠物开关状态
        setSwitchUi(PetManager.isShowing)
    }

    private fun loadPetAnimation(view: LottieAnimationView, petBean: PetBean) {
        // Uses the left-facing Lottie file when it exists locally; otherwise it falls back to the
        // static preview image.
        val file = PetManager.getAnimFile(petBean, PetAnimLottie.LEFT_ANIM)
        if (file.exists()) {
            // Stops any animation already playing in this reused view before the new one is set.
            view.cancelAnimation()
            // The file path serves as the cache key for the parsed animation.
            view.setAnimation(FileInputStream(file), file.absolutePath)
            view.playAnimation()
        } else {
            ImageLoader3.with(this)
                .load(petBean.previewImage)
                .into(view)
        }
    }


    override fun initRecyclerView() {
        super.initRecyclerView()
        petList.layoutManager = GridLayoutManager(requireContext(), 3)
        petList.adapter = adapter
    }

    override fun loadData() {
        super.loadData()
        EventBus.getDefault().register(this)
        // Each time the list scrolls to its end, the next page is requested using the current page
        // value.
        adapter.loadMoreModule.setOnLoadMoreListener {
            requestPetList()
        }
    }

    override fun onLoadFailed(position: Int) {
    }

    override fun requestPetList() {
        super.requestPetList()
        petPresenter.requestPetList(page, pageSize)
    }

    override fun onPetListLoaded(petList: ArrayList<PetBean>) {
        // The first page replaces whatever the adapter held; later pages are appended.
        if (page == 1) {
            adapter.setList(petList)
            // The empty view is only installed when the first page has no items.
            if (petList.isEmpty()) {
                val empty = LayoutInflater.from(requireContext()).inflate(
                    R.layout.layout_empty_for_wallpaper_list,
                    null
                )
                empty.findViewById<TextView>(R.id.tvEmptyForWallpaperList)
                    .setText(StringDecoder.解密(""))
                adapter.setEmptyView(empty)
            }
        } else {
            adapter.addData(petList)
        }
        // A full page means more may follow: with pageSize 10, ten items mark loading complete and
        // move page from 1 to 2, while seven items end load-more, so no further request fires.
        if (petList.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }


    override fun bindClickListeners() {
        super.bindClickListeners()

        imgOpenPet.setOnClickListener {
            val data = adapter.data
            // When pets are already on screen, the button opens pet management; otherwise it opens
            // the detail of the first listed pet, and does nothing while the list is empty.
            if (PetManager.getPetViews().isNotEmpty()) {
                EventTracker2.track(
                    StringDecoder.解密(""),
                    EventTracker2.buildParams(
                        StringDecoder.解密(""),
                        StringDecoder.解密(""),
                        StringDecoder.解密(""),
                        StringDecoder.解密("")
                    )
                )
                startActivity(Intent(requireContext(), MyPetAct::class.java))
            } else {
                EventTracker2.track(
                    StringDecoder.解密(""),
                    EventTracker2.buildParams(
                        StringDecoder.解密(""),
                        StringDecoder.解密(""),
                        StringDecoder.解密(""),
                        StringDecoder.解密("")
                    )
                )
                if (data.isNotEmpty()) {
                    PetDetailAct.start(requireContext(), data[0])
                }
            }
        }

        cbPetSwitch.setOnClickListener {
            // Flips the local flag rather than reading PetManager, then applies it to the UI and
            // to PetManager.
            isSwitchOn = !isSwitchOn
            setSwitchUi(isSwitchOn)
            if (isSwitchOn) {
                EventTracker2.track(
                    StringDecoder.解密(""),
                    EventTracker2.buildParams(
                        StringDecoder.解密(""),
                        StringDecoder.解密(""),
                        StringDecoder.解密(""),
                        StringDecoder.解密(""),
                        StringDecoder.解密("")
                    )
                )
                PetManager.showPet()
            } else {
                EventTracker2.track(
                    StringDecoder.解密(""),
                    EventTracker2.buildParams(
                        StringDecoder.解密(""),
                        StringDecoder.解密(""),
                        StringDecoder.解密(""),
                        StringDecoder.解密(""),
                        StringDecoder.解密("")
                    )
                )
                PetManager.hidePet()
            }
        }
    }

    private fun setSwitchUi(isOn: Boolean) {
        // Also stores the state, so later switch clicks toggle from this value.
        isSwitchOn = isOn
        cbPetSwitch.setBackgroundResource(
            if (isOn) {
                R.mipmap.ic_switch_open_pet
            } else {
                R.mipmap.ic_switch_close_pet
            }
        )
    }

    override fun bindItemClickListener() {
        super.bindItemClickListener()
        adapter.setOnItemClickListener { _, _, position ->
            val petBean = adapter.data[position]
            EventTracker2.track(
                StringDecoder.解密(""),
                EventTracker2.buildParams(
                    StringDecoder.解密(""),
                    StringDecoder.解密(""),
                    StringDecoder.解密(""),
                    StringDecoder.解密(""),
                    petBean.wallpaperName.toString()
                )
            )
            PetDetailAct.start(requireContext(), petBean)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PetEvent) {
        refreshPetViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
