/*
 * Center popup that lets the user either add petBean alongside the pet already shown or swap that
 * pet out for petBean. onCreate first captures the current pet into pet1 through loadSelectedPet
 * and then wires the close, add and replace buttons in initListeners. That order matters because
 * the replace handler reads pet1. Both the add and the replace path report an event, change
 * PetManager, call callBack with 1 and dismiss.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Context
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.Callback2
import unnamed.EventTracker2
import unnamed.PetManager
import unnamed.StringDecoder

/**
 * 添加宠物弹窗
 */
class AddPet4SingleDialog(
    context: Context,
    var petBean: PetBean,
    var callBack: Callback2<Int>? = null
) : BaseCenterPopupView(context) {


    var mContext: Context = context
    /**
     * Stays null unless PetManager.getPetViews() returns exactly one entry; with zero views, or
     * with two or more, it is never set.
     */
    var pet1: PetBean? = null


    override fun onCreate() {
        super.onCreate()
        loadSelectedPet()
        initListeners()
    }

    /**
     * 加载已选择的宠物
     */
    private fun loadSelectedPet() {
        var petList = PetManager.getPetViews()
        if (petList.size == 1) {
            pet1 = petList[0].petBean
        }
    }

    private fun initListeners() {
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { v ->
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

        // Adds petBean without touching existing views; callBack receives 1, the same value as the
        // replace path, so the caller cannot tell the two apart.
        findViewById<ConstraintLayout>(R.id.clAddPet).setOnClickListener { v ->
            EventTracker2.track(
                StringDecoder.decode(""),
                EventTracker2.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            PetManager.addPetToService(petBean)
            callBack?.call(1)
            dismiss()

        }


        findViewById<ConstraintLayout>(R.id.clReplacePet).setOnClickListener { v ->
            EventTracker2.track(
                StringDecoder.decode(""),
                EventTracker2.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            // When pet1 is null the replacement is skipped, but the callback and dismiss below
            // still run.
            pet1?.let {
                PetManager.replacePet(
                    it,
                    petBean
                )
            }
            callBack?.call(1)
            dismiss()

        }

    }

    override fun getImplLayoutId(): Int = R.layout.dialog_add_pet_for_single

    override fun getMaxWidth(): Int {
        // Popup width is the screen width minus 64dp, e.g. on a 1080px-wide screen at 3x density:
        // 1080 - 192 = 888px.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }

    override fun onShow() {
        super.onShow()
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
}
