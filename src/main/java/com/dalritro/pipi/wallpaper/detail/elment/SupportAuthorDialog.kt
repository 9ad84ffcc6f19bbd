/*
 * Shows a centered popup that offers two ways to support a wallpaper author: watching an ad or
 * opening the VIP page. onCreate does the setup. It publishes the popup through a weak reference,
 * reports an open event and loads the author photo. It picks hint and button text from
 * eventHelper.actionType and attaches click handlers that each report an event before acting. It
 * may also start a pulse animation on the ad button, then requests red-packet data to fill an
 * extra line. The animator is shared state that onDismiss cancels, and onDestroy clears the
 * published reference.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.animation.ValueAnimator
import android.app.Activity
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.main.bean.HomeRedPackageBean
import de.hdodenhof.circleimageview.CircleImageView
import java.lang.ref.WeakReference
import org.json.JSONObject
import unnamed.ActionCallback
import unnamed.ApiRequestClient
import unnamed.ActivityInfoProvider
import unnamed.AppConfig2
import unnamed.EventTracker2
import unnamed.ImageLoader3
import unnamed.JsonCallback
import unnamed.StringDecoder
import unnamed.VipNavigator

/**
 * 支持作者 弹窗
 */
class SupportAuthorDialog(
        /**
         * A [Activity] Instance
         */
        var mContext: Activity,

        /**
         * 支持作者按钮的回调
         */
        var callback: ActionCallback? = null,

        /**
         * 埋点需要数据 eventHelper
         */
        var eventHelper: EventHelper) : BaseCenterPopupView(mContext) {

    /**
     * Keeps the running pulse animator so a restart or onDismiss can cancel it; it stays null when
     * the pulse is never started.
     */
    var anim: ValueAnimator? = null

    /**
     * Compares eventHelper.fromPage with three PageTag descriptions to pick a decoded state label
     * for tracking; any other page yields an empty string.
     */
    private fun getObjectState(): String {
        return when (eventHelper.fromPage) {
            PageTag.DYNAMIC_DETAIL.des -> StringDecoder.decode("")
            PageTag.STATIC_DETAIL.des -> StringDecoder.decode("")
            PageTag.SUPER_WIDGET.des -> StringDecoder.decode("")
            else -> ""
        }
    }

    /**
     * Order id for tracking is the bean's execId, or empty when either the bean or the id is null.
     */
    private fun getOrderId(): String = eventHelper.bean?.execId ?: ""

    /**
     * Maps actionType 0 through 14 to a decoded scene label; any other value, negatives included,
     * yields an empty string. It is re-evaluated for every event, so each event uses the
     * actionType current at click time.
     */
    private fun getSceneByActionType(): String {
        return when (eventHelper.actionType) {
            0 -> StringDecoder.decode("")
            1 -> StringDecoder.decode("")
            2 -> StringDecoder.decode("")
            3 -> StringDecoder.decode("")
            4 -> StringDecoder.decode("")
            5 -> StringDecoder.decode("")
            6 -> StringDecoder.decode("")
            7 -> StringDecoder.decode("")
            8 -> StringDecoder.decode("")
            9 -> StringDecoder.decode("")
            10 -> StringDecoder.decode("")
            11 -> StringDecoder.decode("")
            12 -> StringDecoder.decode("")
            13 -> StringDecoder.decode("")
            14 -> StringDecoder.decode("")
            else -> ""
        }
    }

    override fun onCreate() {
        super.onCreate()

        // The VIP block is hidden when ads are allowed and shown otherwise; its click listener
        // below is attached in both cases.
        findViewById<ViewGroup>(R.id.llVip).visibility = if (AppConfig2.isAdAllowed) View.GONE else View.VISIBLE
        // Lets other code reach this popup without keeping it alive; onDestroy resets the
        // reference to null.
        WallPaperModuleHelper.popupReference = WeakReference(this)

        //填充埋点参数
        EventTracker2.enterPlatformEvent(
                StringDecoder.decode(""),
                EventTracker2.event(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        objectType = StringDecoder.decode(""),
                        scene = getSceneByActionType(),
                        objectState = getObjectState(),
                        category = DetailPresenter.detailCategoryBean()?.name ?: "",
                        info = ActivityInfoProvider.getInstance(mContext).info,
                        orderId = getOrderId()
                )
        )

        // headUrl is null when the bean or the author photo is missing; the author mipmap is set
        // as the default image for the loader.
        val headUrl = eventHelper.bean?.execAuthorPhoto?.headUrl
        ImageLoader3.with(context)
                .load(headUrl)
                .showDefaultImage(R.mipmap.img_dialog_author)
                .into(popupImplView.findViewById<CircleImageView>(R.id.imgAuthor))

        // 关闭
        popupImplView.findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            //关闭按钮点击埋点
            EventTracker2.enterPlatformEvent(
                    StringDecoder.decode(""),
                    EventTracker2.event(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            getSceneByActionType(),
                            getObjectState(),
                            category = DetailPresenter.detailCategoryBean()?.name ?: "",
                            info = ActivityInfoProvider.getInstance(mContext).info,
                            orderId = getOrderId()
                    )
            )
            // Closing only dismisses the popup and never runs callback, so no support action
            // follows.
            dismiss()
        }

        //填充VIP会员提示
        val mTvVipHint = findViewById<TextView>(R.id.tvVipHint)

        // The built-in hint is used when PayManager has no hint (null or empty) or when
        // AppConfig2.isXfReady() is true. Otherwise the PayManager hint is shown as is.
        if (TextUtils.isEmpty(PayManager.getVipHint()) || AppConfig2.isXfReady()) {

            //显示默认的 会员提示语
            val defaultVipHint = when (eventHelper.actionType) {
                // Types 0 and 1 share one hint. Types 6, 7, 8, 13 and 14, and anything above 14,
                // fall to the else branch; for example actionType 7 gets the default text.
                0, 1 -> {
                    StringDecoder.decode("")
                }

                2 -> {
                    StringDecoder.decode("")
                }

                3 -> {
                    StringDecoder.decode("")
                }

                4 -> {
                    StringDecoder.decode("")
                }

                5 -> {
                    StringDecoder.decode("")
                }

                // Four action types share one hint here and also share one button text below.
                9, 10, 11, 12 -> {
                    StringDecoder.decode("")
                }


                else -> StringDecoder.decode("")
            }

            mTvVipHint.text = defaultVipHint
        } else {
            //显示adv的 会员提示语
            mTvVipHint.text = PayManager.getVipHint()
        }

        //按钮文案
        val mTvBtnStr = findViewById<TextView>(R.id.tvBtnStr)
        // Button groups differ from the hint groups. Type 1 has its own button text, while 0
        // shares its text with 2 to 5. So actionType 0 gets the same hint as 1 but the same button
        // text as 2.
        when (eventHelper.actionType) {
            0, 2, 3, 4, 5 -> mTvBtnStr.text = StringDecoder.decode("")
            1 -> mTvBtnStr.text = StringDecoder.decode("")
            9, 10, 11, 12 -> mTvBtnStr.text = StringDecoder.decode("")
            else -> mTvBtnStr.text = StringDecoder.decode("")
        }

        // 开启广告
        popupImplView.findViewById<LinearLayout>(R.id.llPlayAd).setOnClickListener {
            //观看做广告按钮 埋点
            EventTracker2.enterPlatformEvent(
                    StringDecoder.decode(""),
                    EventTracker2.event(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            getSceneByActionType(),
                            getObjectState(),
                            category = DetailPresenter.detailCategoryBean()?.name ?: "",
                            info = ActivityInfoProvider.getInstance(mContext).info,
                            orderId = getOrderId()
                    )
            )
            // The popup is dismissed before callback runs; with no callback the click only closes
            // the popup.
            dismiss()
            callback?.run()
        }

        //会员福利点击
        popupImplView.findViewById<ConstraintLayout>(R.id.llVip).setOnClickListener {

            //会员弹出点击
            EventTracker2.enterPlatformEvent(
                    StringDecoder.decode(""),
                    EventTracker2.event(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            getSceneByActionType(),
                            getObjectState(),
                            category = DetailPresenter.detailCategoryBean()?.name ?: "",
                            info = ActivityInfoProvider.getInstance(mContext).info,
                            orderId = getOrderId()
                    )
            )
            // This handler does not dismiss, so the popup stays open while the VIP page is opened.
            VipNavigator.openVipPage(mContext, eventHelper)
        }

        // 开启缩放动画
        if (AppConfig2.isTypeMatch(227)) {
            // The pulse starts only when isTypeMatch(227) holds; otherwise anim stays null and the
            // cancel in onDismiss does nothing.
            startPulseAnimation(findViewById<LinearLayout>(R.id.llPlayAd))
        }

        // 加载红包
        loadRedPacket()
    }

    /**
     * Cancels any earlier animator first so two animators never drive the same view at once.
     */
    private fun startPulseAnimation(view: View) {
        anim?.cancel()
        // Values run 100 → 105 → 100 over 1500 ms and repeat until cancelled; applyPulseScale
        // divides by 100, giving a scale of 1.00 → 1.05 → 1.00.
        anim = ValueAnimator.ofFloat(100f, 105f, 100f).apply {
            addUpdateListener { animator ->
                applyPulseScale(view, animator)
            }
            duration = 1500
            repeatCount = ValueAnimator.INFINITE
        }
        anim?.start()
    }

    private fun applyPulseScale(view: View, animator: ValueAnimator?) {

        // Example: an animated value of 102.5 gives a scale of 1.025. The same factor goes on both
        // axes, so the button keeps its proportions.
        val scale = animator?.animatedValue as Float / 100
        view.scaleX = scale
        view.scaleY = scale
    }

    /**
     * 加载红包信息
     */
    private fun loadRedPacket() {
        // The result only affects tvRedInfo. onFailure is empty, so a failed request leaves that
        // view exactly as the layout defines it.
        ApiRequestClient().requestRedPackage(object : JsonCallback.ResponseCallback {
            override fun onSuccess(json: JSONObject?) {
                // A null JSON gives a null bean; otherwise one string field of the JSON is parsed
                // into HomeRedPackageBean with Gson.
                val homeRedPackageBean = if (json == null) null
                else GsonUtils.fromJson(json.optString(StringDecoder.decode("")), HomeRedPackageBean::class.java)

                // The line is shown only when nonReceive is true and redEnvelope is non-null. The
                // text is built from a decoded prefix, then the amount with a decoded suffix,
                // colored by the setForegroundColor call right after it, then a decoded trailing
                // part.
                homeRedPackageBean?.takeIf { it.nonReceive }?.redEnvelope?.let { redPackage ->
                    findViewById<TextView>(R.id.tvRedInfo).visibility = View.VISIBLE
                    SpanUtils.with(findViewById<TextView>(R.id.tvRedInfo))
                            .append(StringDecoder.decode(""))
                            .append(redPackage.amount + StringDecoder.decode(""))
                            .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                            .append(StringDecoder.decode(""))
                            .create()
                }
            }

            override fun onFailure(json: JSONObject?) {

            }
        })
    }

    /**
     * The base popup inflates this layout as its content, so the findViewById calls in onCreate
     * rely on ids from it.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.layout_support_author_dialog
    }

    /**
     * Stops the infinitely repeating pulse once the popup closes, so it no longer rescales a view
     * that is gone.
     */
    override fun onDismiss() {
        super.onDismiss()
        anim?.cancel()
    }

    /**
     * Clears the helper reference that onCreate set, so the popup is no longer reachable after
     * destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        WallPaperModuleHelper.popupReference = null
    }
}
