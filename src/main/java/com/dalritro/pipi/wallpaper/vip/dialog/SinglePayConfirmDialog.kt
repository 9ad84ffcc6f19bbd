/*
 * Shows a bottom popup that confirms a one-time purchase of the item held in eventHelper.bean.
 * initPayData picks the pay type (Ali when installed, otherwise WX) and a product chosen by the
 * bean's type, then refreshPayView shows the matching icon, label and price. bindListeners wires
 * the close button, the agreement link and the pay row, and each of these records a tracking event
 * when a bean exists. A successful payment marks the item unlocked through FreeVipHelper, reports
 * 0 to commonCallBack and closes the popup. refreshPayView reads the payType and vipProduct that
 * initPayData sets, so calling it first shows the defaults.
 */
package com.dalritro.pipi.wallpaper.vip.dialog

import android.app.Activity
import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.base.bean.BeanType
import com.dalritro.pipi.wallpaper.base.enum_class.PayScene
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.vip.FreeVipHelper
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import unnamed.AppConfig2
import unnamed.ContextMessenger
import unnamed.DialogExecutor
import unnamed.EventBean
import unnamed.EventTracker2
import unnamed.PayArgs
import unnamed.ResultCallback4
import unnamed.StringDecoder

/**
 * 单次支付确认弹窗Dialog
 */
class SinglePayConfirmDialog(
    var mActivity: Activity,
    var scene: SinglePayDialog.Scene,
    var eventHelper: EventHelper,
    var commonCallBack: ResultCallback4<Int, Int>,
) : BaseBottomPopupView(mActivity), DialogExecutor {

    /**
     * Default only; initPayData overwrites it on every call.
     */
    private var payType = PayType.ALI
    /**
     * Stays null unless the bean is a BaseBean of a wallpaper or theme type; while null, the price
     * is not set and tapping pay only shows a toast.
     */
    private var vipProduct: VipProductBean? = null

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_single_pay_confirm
    }

    override fun initPayData() {
        val bg = eventHelper.bean
        // Whether WX is installed is not checked; WX is simply the fallback.
        payType = if (PayManager.isAliInstalled()) PayType.ALI else PayType.WX
        if (bg is BaseBean) {
            // Both wallpaper kinds share the current product, while themes use the single product.
            // If the bean is not a BaseBean, this step is skipped and vipProduct keeps its earlier
            // value.
            vipProduct = when (bg.beanType) {
                BeanType.WALLPAPER_DYNAMIC,
                BeanType.WALLPAPER_STATIC -> PayManager.getCurrentProduct()

                BeanType.THEME -> PayManager.getSingleProduct()
                else -> null
            }
        }

        // This runs after payType is assigned, so getPayTypeStr reports the pay type just chosen.
        eventHelper.bean?.let { event ->
            val clickMap =
                EventTracker2.clickMap(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    type = StringDecoder.decode(""),
                    extra = getBeanTypeText(event),
                    resId = event.execId,
                    payWay = getPayTypeStr()
                )

            EventTracker2.track(
                code = StringDecoder.decode(""),
                clickMap = clickMap
            )
        }
    }

    override fun refreshPayView() {
        // Any type other than ALI falls into the WX branch.
        if (payType == PayType.ALI) {
            findViewById<ImageView>(R.id.imgPayIcon).setImageResource(R.mipmap.ic_ali_pay)
            findViewById<TextView>(R.id.tvPayInfo).text = StringDecoder.decode("")
        } else {
            findViewById<ImageView>(R.id.imgPayIcon).setImageResource(R.mipmap.ic_wechat_pay)
            findViewById<TextView>(R.id.tvPayInfo).text = StringDecoder.decode("")
        }
        // When there is no product, tvPrice keeps whatever text the layout gave it.
        vipProduct?.let { bean ->
            findViewById<TextView>(R.id.tvPrice).text = StringDecoder.decode("") + bean.showAmount
        }
    }

    override fun bindListeners() {
        // The popup is dismissed even when there is no bean to track.
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            eventHelper.bean?.let { event ->
                val clickMap =
                    EventTracker2.clickMap(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        extra = getBeanTypeText(event),
                        resId = event.execId,
                        payWay = getPayTypeStr()
                    )

                EventTracker2.track(
                    code = StringDecoder.decode(""),
                    clickMap = clickMap
                )
            }
            dismiss()
        }

        findViewById<TextView>(R.id.tvAgreementInfo).setOnClickListener {
            // The link is built by concatenating decoded pieces around the user tag and this part.
            val part = StringDecoder.decode("")
            val linkParam = AppConfig2.getUserTag()
            ContextMessenger.openLink(
                this.mActivity,
                "${StringDecoder.decode("")}${linkParam}${StringDecoder.decode("")}${part}${StringDecoder.decode("")}"
            )
        }

        // 点击支付
        findViewById<LinearLayout>(R.id.llPay).setOnClickListener {
            // Everything below needs a product; the toast after the elvis is shown when vipProduct
            // is null.
            vipProduct?.let { bean ->
                eventHelper.bean?.let { event ->
                    val clickMap =
                        EventTracker2.clickMap(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            extra = getBeanTypeText(event),
                            resId = event.execId,
                            payWay = getPayTypeStr()
                        )

                    EventTracker2.track(
                        code = StringDecoder.decode(""),
                        clickMap = clickMap
                    )
                }

                val payArgs = PayArgs(mActivity, bean)
                payArgs.setCallback(object : ResultCallback4<Int, Int> {
                    override fun onSuccess(result: Int) {
                        // This runs before commonCallBack, so the unlock is already recorded when
                        // the caller is notified.
                        triggerFreeVip()
                        // Always reports 0, whatever result the payment returned.
                        commonCallBack.onSuccess(0)
                        dismiss()
                    }

                    override fun onFailure(result: Int) {
                    }
                })
                payArgs.setPayType(payType)
                // helper refers to the same object as eventHelper, so these assignments change the
                // dialog's own eventHelper.
                val helper = eventHelper
                // This is read after setPayType has been applied to payArgs.
                helper.payMode = payArgs.getPayMode()
                helper.payScene = PayScene.SINGLE_PAY
                payArgs.setEventHelper(helper)
                payArgs.setExtra(getExtra())
                PayManager.pay(payArgs)
            } ?: ToastUtils.showShort(StringDecoder.decode(""))
        }
    }


    override fun execute() {
        super.execute()
    }

    /**
     * 虚拟会员权益触发器
     */
    private fun triggerFreeVip() {
        // Only BaseBean items are unlocked, using their execId and beanType.
        eventHelper.bean?.let {
            if (it is BaseBean) {
                FreeVipHelper.markUnlocked(it.execId, it.beanType)
            }
        }
    }

    /**
     * Returns "" when the bean is null, is not a BaseBean, has an empty execId or has type NONE;
     * for example, a THEME bean with an empty execId gives "".
     */
    private fun getExtra(): String {
        var extra = ""
        val bg = eventHelper.bean ?: return ""
        if (bg is BaseBean) {
            val resId = bg.execId
            val bgType = bg.beanType
            if (!TextUtils.isEmpty(resId) && bgType != BeanType.NONE) {
                extra = PayArgs.buildExtra(bgType, resId)
            }
        }
        return extra
    }

    /**
     * Both wallpaper kinds map to the same label, THEME gets its own label, and every other type
     * or a non-BaseBean gives "".
     */
    fun getBeanTypeText(bg: EventBean): String {
        var beanType = ""
        if (bg is BaseBean) {
            when (bg.beanType) {
                BeanType.WALLPAPER_DYNAMIC,
                BeanType.WALLPAPER_STATIC -> {
                    beanType = StringDecoder.decode("")
                }

                BeanType.THEME -> {
                    beanType = StringDecoder.decode("")
                }

                else -> {
                }
            }
        }
        return beanType
    }

    /**
     * execute runs only after the base class has finished showing the popup.
     */
    override fun onShow() {
        super.onShow()
        execute()
    }

    override fun onDismissed() {
    }

    /**
     * Pay types other than WX and ALI give "".
     */
    fun getPayTypeStr(): String {
        return when (payType) {
            PayType.WX -> StringDecoder.decode("")
            PayType.ALI -> StringDecoder.decode("")
            else -> ""
        }
    }

}
