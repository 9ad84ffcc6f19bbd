/*
 * Shows a centered popup that offers to swap the given petBean in for one of the first two pets
 * from PetManager. On creation it loads those two pets' preview images and wires up the close
 * button and the two replace buttons. The shown pets are kept in pet1 and pet2, which the replace
 * handlers read later. Each replace path reports an event, asks PetManager to replace the chosen
 * pet with petBean, calls callBack with 1 and dismisses. The close path only reports and
 * dismisses. Views are looked up through findCachedView, which keeps an id-to-view map.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

import unnamed.Callback2
import unnamed.EventTracker2
import unnamed.ImageLoader3
import unnamed.PetManager
import unnamed.StringDecoder

class AddPet4DoubleDialog(
    context: Context,var petBean: PetBean, var callBack: Callback2<Int>? = null
) : BaseCenterPopupView(context) {
    /**
     * Keyed by view id. It is filled lazily by findCachedView and never cleared.
     */
    private val viewCache: MutableMap<Int, View> = LinkedHashMap()
    var mContext: Context = context
    var pet1: PetBean? = null
    var pet2: PetBean? = null
    /**
     * Leaves 32dp on each side. For example, a 1080 px wide screen at density 3 gives 1080 - 192 =
     * 888 px.
     */
    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }

    override fun onCreate() {
        super.onCreate()
        loadPetPreviews()
        setClickListeners()
    }

    override fun onShow() {
        super.onShow()
        EventTracker2.track(
            StringDecoder.decode(""),
            EventTracker2.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                null,
                StringDecoder.decode("")))
    }

    private fun loadPetPreviews() {
        val petList = PetManager.getPetViews()
        // With fewer than two pets nothing is loaded and pet1 and pet2 stay null. The replace
        // buttons then skip the replacement but still fire the callback and dismiss.
        if (petList.size >= 2) {
            pet1 = petList[0].petBean
            // The cast to ImageView fails if the id is missing from the layout, because
            // findCachedView returns null in that case.
            ImageLoader3.with(mContext).load(pet1?.previewImage).into(findCachedView(R.id.imgPet1) as ImageView)
            pet2 = petList[1].petBean
            ImageLoader3.with(mContext).load(pet2?.previewImage).into(findCachedView(R.id.imgPet2) as ImageView)
        }
    }

    private fun setClickListeners() {
        (findCachedView(R.id.imgClose) as ImageView).setOnClickListener { closeDialog(it)
        }

        (findCachedView(R.id.tvReplacePet1) as TextView).setOnClickListener { replacePet1(it)
        }
        (findCachedView(R.id.tvReplacePet2) as TextView).setOnClickListener { replacePet2(it)
        }
    }

    private fun replacePet1(view: View) {
        EventTracker2.track(
            StringDecoder.decode(""),
            EventTracker2.buildParams(StringDecoder.decode(
                ""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                pet1?.wallpaperName?:"")
        )
        pet1?.let { PetManager.replacePet(it, petBean) }
        callBack?.call(1)
        dismiss()
    }

    private fun replacePet2(view: View) {
        EventTracker2.track(
            StringDecoder.decode(""),
            EventTracker2.buildParams(StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                pet2?.wallpaperName?:""))
        // Uses the second slot's pet; the callback value is the same 1 used by the first slot.
        pet2?.let { PetManager.replacePet(it, petBean) }
        callBack?.call(1)
        dismiss()
    }

    private fun closeDialog(view: View) {
        EventTracker2.track(
            StringDecoder.decode(""),
            EventTracker2.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")))
        dismiss()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_add_pet_for_double
    }

    // Looks up a view by id once and caches it
    override fun findCachedView(viewId: Int): View? {
        var view = viewCache[viewId]
        // Only non-null lookups are cached, so an id absent from the layout is searched again on
        // every call.
        if (view == null) {
            view = findViewById(viewId)
            if (view != null) {
                viewCache[viewId] = view
            }
        }
        return view
    }

    init {
        mContext = context
    }
}
