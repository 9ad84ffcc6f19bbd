/*
 * Runs the desktop island setup screen. The user picks a pet from a list loaded through a
 * WidgetController, sets a preview's scale and position with three drag bars, toggles three
 * features, and saves it all through DesktopIslandManager. initData requests the list and showPets
 * selects an entry; the pet listener then refreshes the title, code and category fields that every
 * tracked event and dialog carries. For type 3, setPetType saves the bars, switches and preview
 * geometry, then shows a permission dialog whose callback makes the pet current and opens the
 * success dialog, which may show an interstitial ad.
 */
package com.dalritro.pipi.wallpaper.desktop

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.custom.DragProgressBar
import com.dalritro.pipi.wallpaper.desktop.bean.DesktopIsLandBean
import com.dalritro.pipi.wallpaper.desktop.dialog.DesktopIslandPermissionDialog
import com.dalritro.pipi.wallpaper.desktop.dialog.DesktopIslandRepairDialog
import com.dalritro.pipi.wallpaper.desktop.dialog.DesktopIslandSettingSuccessfulDialog
import com.dalritro.pipi.wallpaper.desktop.pet.IslandMainPet
import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetBean
import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetEnum
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.act.BaseWidgetActivity
import com.dalritro.pipi.wallpaper.widget_new.custom_view.AddWidgetButton
import java.util.ArrayList
import unnamed.AppConfig2
import unnamed.DialogBuilder
import unnamed.AdContainer
import unnamed.EventTracker2
import unnamed.IslandPetView
import unnamed.InterstitialAd
import unnamed.StringDecoder
import unnamed.WidgetController

/**
 * 桌面岛屿主页面
 */
class DesktopIslandMainActivity : BaseWidgetActivity(), IslandPetView {

    /**
     * Assigned in initPet. initEvent reads it directly when it sets pet.listener, so initPet must
     * run first or the lateinit access throws.
     */
    private lateinit var pet: IslandMainPet

    /**
     * Written only by setupPreviewTransform and read by setPetType, which stores it in the saved
     * DesktopIsLandBean next to the preview's position and size.
     */
    var previewScale = 1.0f

    /**
     * These three start empty and are filled by refreshWidgetState; reportEvent and all three
     * dialogs read whatever values they hold at call time.
     */
    private var widgetTitle: String = ""
    private var widgetCode: String = ""
    private var widgetCategory: String = ""

    /**
     * Created on first use. Registering this activity as its pet listener lets the list request
     * made in initData report back through showPets or onLoadFailed.
     */
    private val presenter by lazy { WidgetController().apply { attachPetListener(this@DesktopIslandMainActivity) } }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent == null) return

        // The isInitialized check is needed because a new intent can arrive before initPet has
        // assigned the lateinit pet.
        if (this::pet.isInitialized) {
            pet.reset()
        }
        // Restores the switches, bars and close button from DesktopIslandManager before the list
        // is requested again, so the screen matches the saved settings.
        syncControls()
        initData()
    }

    override fun getLayoutId(): Int = R.layout.activity_desktop_island_main

    /**
     * Returns the pet stored in DesktopIslandManager, not the entry currently selected on screen.
     */
    fun getCurrentWidgetCode(): String = DesktopIslandManager.getCurrentPet()

    override fun initPet() {
        val container = findViewById<View>(R.id.petLayout)
        pet = IslandMainPet(this, container)

        syncControls()
    }

    override fun initEvent() {
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            onBackPressed()
        }

        // The checkbox only shows or hides the function panel; the function settings are read from
        // the three feature switches in setPetType.
        findViewById<CheckBox>(R.id.islandFunctionHide).setOnCheckedChangeListener { _, isChecked ->
            findViewById<ConstraintLayout>(R.id.functionViewLayout)
                .visibility = if (isChecked) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

        findViewById<DragProgressBar>(R.id.islandSizeProgress).apply {
            setProgressCallBack(object : DragProgressBar.ProgressCallBack {
                override fun onProgressChanged(progress: Int) {
                    // DebouncingUtils lets at most one event through per bar each 1000 ms. The
                    // nested if is the whole body of this condition, so the preview still follows
                    // every progress change.
                    if (DebouncingUtils.isValid(this@apply, 1000))
                        if (pet.getSelectedPet() != null) {
                            reportEvent(StringDecoder.decode(""), mXwjfl = StringDecoder.decode(""))
                        }
                    // For example, progress 75 gives a scale of 1 + 25/100 * 1.2 = 1.3.
                    setupPreviewTransform(progress)
                }
            })
        }

        findViewById<DragProgressBar>(R.id.islandMarginsProgress).apply {
            setProgressCallBack(object : DragProgressBar.ProgressCallBack {
                override fun onProgressChanged(progress: Int) {
                    if (DebouncingUtils.isValid(this@apply, 1000))
                        if (pet.getSelectedPet() != null) {
                            reportEvent(StringDecoder.decode(""), mXwjfl = StringDecoder.decode(""))
                        }
                    // Progress 50 is the centre. For example, if dp2px(142) came to 426 on a
                    // 1080-px-wide screen, progress 90 moves the preview to x = 40/80 * 654 = 327.
                    val relativeProgress = progress - 50
                    val pad = ConvertUtils.dp2px(142f).toFloat()
                    findViewById<View>(R.id.islandPreview).x = relativeProgress / 80f * (ScreenUtils.getScreenWidth().toFloat() - pad)
                }
            })
        }

        findViewById<DragProgressBar>(R.id.islandTopProgress).apply {
            setProgressCallBack(object : DragProgressBar.ProgressCallBack {
                override fun onProgressChanged(progress: Int) {
                    if (DebouncingUtils.isValid(this@apply, 1000))
                        if (pet.getSelectedPet() != null) {
                            reportEvent(StringDecoder.decode(""), mXwjfl = StringDecoder.decode(""))
                        }
                    val relativeProgress = progress - 50
                    // For example, if dp2px(200) is 600, progress 10 gives y = -40/80 * 600 =
                    // -300, so values under 50 lift the preview.
                    findViewById<View>(R.id.islandPreview).y = relativeProgress / 80f * ConvertUtils.dp2px(200f).toFloat()
                }
            })
        }

        findViewById<AddWidgetButton>(R.id.abIsland).setOnClickListener {
            // Does nothing until a pet is selected. clickType 3 is the same number setPetType
            // requires before it saves anything.
            val petBean = pet.getSelectedPet() ?: return@setOnClickListener
            reportEvent(StringDecoder.decode(""))
            presenter.handleWidgetClick(
                this,
                appWidget = petBean.widgetInfoBean,
                clickType = 3
            )
        }

        findViewById<TextView>(R.id.goRepair).setOnClickListener {
            reportEvent(StringDecoder.decode(""))

            // The repair dialog gets the title, code and category as they are now, so it reflects
            // the last selection handled by the pet listener.
            DialogBuilder.Builder(this)
                .dismissOnTouchOutside(false)
                .asCustom(
                    DesktopIslandRepairDialog(
                        this,
                        widgetTitle,
                        widgetCode,
                        widgetCategory
                    )
                )
                .show()
        }

        findViewById<TextView>(R.id.tvCloseIsland).setOnClickListener {
            val petBean = pet.getSelectedPet()
            if (petBean != null) {
                // The event is reported only when a pet is selected, but the island is disabled
                // either way.
                reportEvent(StringDecoder.decode(""), StringDecoder.decode(""))
            }
            DesktopIslandManager.disableIsland()
            // Reads the enabled state again, so the button's visibility follows whatever
            // disableIsland left behind.
            updateCloseButton()
        }

        // The index argument is unused. The handler stops when no pet is selected.
        pet.listener = setListener@{ index, animationEnable ->
            val petBean = pet.getSelectedPet() ?: return@setListener
            // Must run before showWidgetInfo and reportEvent so that the event carries the newly
            // selected pet's fields.
            refreshWidgetState()
            showWidgetInfo(petBean.widgetInfoBean)

            if (animationEnable) {
                reportEvent(StringDecoder.decode(""), StringDecoder.decode(""))
            }

            // A Null pet hides the animation and cancels it, so no old animation keeps running out
            // of sight.
            if (petBean.pet == IslandPetEnum.Null) {
                findViewById<LottieAnimationView>(R.id.islandPetLottie).visibility = View.GONE
                findViewById<LottieAnimationView>(R.id.islandPetLottie).cancelAnimation()
            } else {
                findViewById<LottieAnimationView>(R.id.islandPetLottie).visibility = View.VISIBLE

                // The asset folder is set only when one is named; the animation file itself is
                // always set and played.
                if (petBean.pet.lottieImageAssets.isNotEmpty()) {
                    findViewById<LottieAnimationView>(R.id.islandPetLottie)
                        .setImageAssetsFolder(petBean.pet.lottieImageAssets)
                }

                findViewById<LottieAnimationView>(R.id.islandPetLottie)
                    .setAnimation(petBean.pet.lottieFileName)
                findViewById<LottieAnimationView>(R.id.islandPetLottie)
                    .playAnimation()
            }
        }
    }

    /**
     * Maps bar progress to a scale, with progress 50 giving 1.0 and each step away from it adding
     * or removing 0.012.
     */
    private fun setupPreviewTransform(progress: Int) {
        val p = progress - 50
        previewScale = 1f + p / 100f * 1.2f
        findViewById<View>(R.id.islandPreview).scaleX = previewScale
        findViewById<View>(R.id.islandPreview).scaleY = previewScale
    }

    /**
     * Copies the saved settings into the controls. The size bar is restored from getOffsetX, the
     * margins bar from getOffsetY and the top bar from getScale, which are the same calls
     * setPetType writes them with.
     */
    private fun syncControls() {
        findViewById<CheckBox>(R.id.islandWxSwitch).isChecked =
            DesktopIslandManager.isDateEnabled()

        findViewById<CheckBox>(R.id.islandMusicSwitch).isChecked =
            DesktopIslandManager.isAutoHideEnabled()

        findViewById<CheckBox>(R.id.islandChargeSwitch).isChecked =
            DesktopIslandManager.isChargeEnabled()

        findViewById<DragProgressBar>(R.id.islandSizeProgress).setProgress(
            DesktopIslandManager.getOffsetX())

        findViewById<DragProgressBar>(R.id.islandMarginsProgress).setProgress(
            DesktopIslandManager.getOffsetY())

        findViewById<DragProgressBar>(R.id.islandTopProgress).setProgress(
            DesktopIslandManager.getScale())

        updateCloseButton()
    }

    /**
     * The close button is shown only while DesktopIslandManager reports the island as enabled.
     */
    private fun updateCloseButton() {
        val enabled = DesktopIslandManager.isIslandEnabled()

        findViewById<TextView>(R.id.tvCloseIsland).visibility =
            if (enabled) View.VISIBLE else View.GONE
    }

    /**
     * Each event carries the current widgetTitle, widgetCategory and widgetCode. Unlike the other
     * defaults, mXwjfl defaults to a plain empty string.
     */
    private fun reportEvent(
        mXwid: String,
        mXwjbt: String = StringDecoder.decode(""),
        mXwjfl: String = "",
        mRest1: String = StringDecoder.decode("")
    ) {
        EventTracker2.track(
            StringDecoder.decode(""),
            EventTracker2.buildEvent(
                StringDecoder.decode(""),
                mRest1 = mRest1,
                mXwid = mXwid,
                mXwjbt = mXwjbt,
                mXwjfl = mXwjfl,
                mYbzl = widgetTitle,
                mXwjxg = widgetCategory,
                mXwjyz = widgetCode
            )
        )
    }

    /**
     * Derives the three tracking fields from the selected pet and the activity's category, name
     * and path properties.
     */
    private fun refreshWidgetState() {
        val petBean = pet.getSelectedPet()

        // With no selection, or no widget info, the code is empty.
        val code = petBean?.widgetInfoBean?.widgetCode ?: ""

        // The when takes the first branch whose decoded constant equals category; anything it does
        // not match leaves the title empty.
        widgetTitle = when (category) {
            StringDecoder.decode("") -> {
                // In this branch the suffix is name when the code differs from it, and path when
                // they match.
                if (code != name) {
                    StringDecoder.decode("") + name
                } else {
                    StringDecoder.decode("") + path
                }
            }
            StringDecoder.decode("") -> {
                StringDecoder.decode("")
            }
            StringDecoder.decode("") -> {
                StringDecoder.decode("")
            }
            StringDecoder.decode("") -> {
                StringDecoder.decode("")
            }
            else -> ""
        }
        widgetCode = code

        // A missing pet or bean counts as status 2. VIP users and status 2 both fall into the else
        // branch below.
        val vipStatus = petBean?.widgetInfoBean?.vipStatus ?: 2
        // For non-VIP users, status 0 picks one of two labels depending on
        // NewAppWidgetManager.isSupported(), status 1 has its own label, and any other status
        // gives an empty label.
        widgetCategory = if (!AppConfig2.isVip && vipStatus != 2) {
            when (vipStatus) {
                0 -> {
                    if (!NewAppWidgetManager.isSupported()) StringDecoder.decode("") else StringDecoder.decode("")
                }
                1 -> {
                    StringDecoder.decode("")
                }
                else -> ""
            }
        } else {
            StringDecoder.decode("")
        }
    }

    override fun initData() {
        super.initData()
        // The progress indicator shown here is dismissed in both result callbacks, showPets and
        // onLoadFailed.
        AppConfig2.showProgress(topActivity = this)
        presenter.requestPetList()
    }

    /**
     * The refresh type is ignored; a failed load only clears the progress indicator and leaves the
     * controls as they were.
     */
    override fun onLoadFailed(refreshType: Int) {
        AppConfig2.dismissProgress(this)
    }

    override fun showPets(petList: ArrayList<IslandPetBean>) {
        AppConfig2.dismissProgress(this)

        // Selection is matched against the activity's name property. The pet listener then reacts
        // to the chosen entry.
        pet.selectByWidgetCode(petList, name)

        reportEvent(
            mXwid = "",
            mXwjbt = StringDecoder.decode("")
        )
    }

    override fun setPetType(petType: Int) {
        // Every other type is ignored, as is the case where no pet is selected.
        if (petType != 3) return

        val petBean = pet.getSelectedPet() ?: return

        // Inside apply the receiver is DesktopIslandManager, so the activity has to be named
        // explicitly wherever it is needed in this block.
        DesktopIslandManager.apply {
            setOffsetX(findViewById<DragProgressBar>(R.id.islandSizeProgress).getProgress())
            setOffsetY(findViewById<DragProgressBar>(R.id.islandMarginsProgress).getProgress())
            setScale(findViewById<DragProgressBar>(R.id.islandTopProgress).getProgress())

            // Collects one decoded label for each enabled feature. The joined list is sent with
            // the second event below.
            val enableFunction = mutableListOf<String>()

            if (findViewById<CheckBox>(R.id.islandWxSwitch).isChecked) {
                enableDate()
                enableFunction += StringDecoder.decode("")
            } else {
                disableDate()
            }

            if (findViewById<CheckBox>(R.id.islandMusicSwitch).isChecked) {
                enableAutoHide()
                enableFunction += StringDecoder.decode("")
            } else {
                disableAutoHide()
            }

            if (findViewById<CheckBox>(R.id.islandChargeSwitch).isChecked) {
                enableChargeMode()
                enableFunction += StringDecoder.decode("")
            } else {
                disableChargeMode()
            }

            val preview = findViewById<View>(R.id.islandPreview)
            // The preview's position, measured size and scale are saved before the dialog opens,
            // so they are stored whether or not the dialog's callback ever runs.
            if (preview != null) {
                saveIslandBean(DesktopIsLandBean(preview.x, preview.y, preview.measuredWidth, preview.measuredHeight, previewScale))
            }

            reportEvent(
                mXwid = StringDecoder.decode(""),
                mXwjbt = StringDecoder.decode("")
            )

            reportEvent(
                mXwid = StringDecoder.decode(""),
                mXwjbt = StringDecoder.decode(""),
                mXwjfl = enableFunction.joinToString(StringDecoder.decode(""))
            )

            DialogBuilder.Builder(this@DesktopIslandMainActivity)
                .dismissOnTouchOutside(false)
                .asCustom(
                    DesktopIslandPermissionDialog(
                        this@DesktopIslandMainActivity,
                        widgetTitle,
                        widgetCode,
                        widgetCategory
                    ) {
                        // A selected pet without widget info is stored with an empty code.
                        setCurrentPet(petBean.widgetInfoBean?.widgetCode ?: "")
                        initFromActivity(this@DesktopIslandMainActivity)
                        ToastUtils.showLong(StringDecoder.decode(""))
                        updateCloseButton()
                        settingSucceed()
                    }
                )
                .show()
        }
    }

    /**
     * The dialog's callback may show an interstitial ad, with a probability read from the inner ad
     * config.
     */
    private fun settingSucceed() {
        DialogBuilder.Builder(this@DesktopIslandMainActivity)
            .asCustom(
                DesktopIslandSettingSuccessfulDialog(
                    this@DesktopIslandMainActivity,
                    widgetTitle,
                    widgetCode,
                    widgetCategory
                ) {
                    val innerAdConfigBean = AdManager.innerAdConfig
                    // The value is used as a percentage and falls back to 30 when the config or
                    // its field is null.
                    val closeInPhoneProbability = innerAdConfigBean?.closedInsetScreensProbability ?: 30

                    // The random value is an integer from 0 to 99, so a probability of 30 matches
                    // 0..29, which is 30 draws in 100. A value of 0 never shows the ad and 100 or
                    // more always does.
                    val random = (Math.random() * 100).toInt()
                    Tag.log(
                        StringDecoder.decode("") + random + StringDecoder.decode("") + closeInPhoneProbability
                    )
                    if (random < closeInPhoneProbability) {
                        InterstitialAd
                            .Builder(AdTag.AD_22018)
                            .setForceShow()
                            .setAdView(AdContainer())
                            .build()
                            .show(this@DesktopIslandMainActivity)
                    }
                }
            )
            .show()
    }

    /**
     * A null bean hides the button's icon; otherwise the base class decides the VIP icon.
     */
    private fun showWidgetInfo(bean: WidgetInfoBean?) {
        if (bean == null) {
            findViewById<AddWidgetButton>(R.id.abIsland).setIconVisible(View.GONE)
        } else {
            super.updateVipIcon(bean, findViewById(R.id.abIsland))
        }
    }

    companion object {

        /**
         * The only launcher that adds FLAG_ACTIVITY_NEW_TASK, which Android needs when the context
         * is not an Activity.
         */
        fun startInNewTask(context: Context, code: String) {
            val intent = Intent(context, DesktopIslandMainActivity::class.java)
            intent.putExtra(StringDecoder.decode(""), code)
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /**
         * Stores extra and code under separate decoded keys, plus a fixed decoded value. Like the
         * launchers below it, it adds no new-task flag, so it expects an Activity context.
         */
        fun start(context: Context, code: String, extra: String) {
            val intent = Intent(context, DesktopIslandMainActivity::class.java)
            intent.putExtra(StringDecoder.decode(""), extra)
            intent.putExtra(StringDecoder.decode(""), code)
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            context.startActivity(intent)
        }

        /**
         * Same as startInNewTask but without the new-task flag.
         */
        fun startWithCode(context: Context, code: String) {
            val intent = Intent(context, DesktopIslandMainActivity::class.java)
            intent.putExtra(StringDecoder.decode(""), code)
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            context.startActivity(intent)
        }

        /**
         * Passes no code, only the fixed decoded extra.
         */
        fun startDefault(context: Context) {
            val intent = Intent(context, DesktopIslandMainActivity::class.java)
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            context.startActivity(intent)
        }
    }

}
