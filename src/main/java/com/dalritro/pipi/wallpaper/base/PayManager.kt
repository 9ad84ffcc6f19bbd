/*
 * Drives purchases of VIP products and the dialogs around them. startPay checks the payment type
 * and the product kind, then sends auto-renewal products through an agreement step to
 * payBySignType and all other products to payNoAutoRenewal. The payment results come back through
 * lambdas passed to the object from AppCore.getInnerBuy(). A success records a tracking event,
 * reports the product to the server and shows a result dialog before the PayArgs callback runs.
 * The object also keeps shared state: the order from the last successful signPay, a success flag,
 * a countdown driven by a Timer, cached products and two source strings. checkOrder4Ali can only
 * query once a signPay success has stored an order.
 */
package com.dalritro.pipi.wallpaper.base

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.talratra.guang.base.services.function.FunctionInnerBuy
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.enum_class.PayScene
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.base.pay.dialog.AutoRenewalProxyDialog
import com.dalritro.pipi.wallpaper.base.pay.dialog.OpenAutoRenewalDialog
import com.dalritro.pipi.wallpaper.base.pay.dialog.PayFailedDetainDialog
import com.dalritro.pipi.wallpaper.base.pay.dialog.PaySuccessful4AutoRenewalDialog
import com.dalritro.pipi.wallpaper.detail.elment.MakeSureAgree4PayDialog
import com.dalritro.pipi.wallpaper.detail.elment.PayFailedDialog
import com.dalritro.pipi.wallpaper.detail.elment.PaySuccessfulDialog
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import org.json.JSONException
import org.json.JSONObject
import unnamed.AbTest
import unnamed.AdActivityTracker
import unnamed.ApiRequestClient
import unnamed.AppConfig2
import unnamed.AppCore
import unnamed.DialogBuilder
import unnamed.EventTracker2
import unnamed.PayArgs
import unnamed.ResultCallback4
import unnamed.StringDecoder
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

object PayManager {

    /**
     * The one Timer behind the countdown; startCountdown cancels the previous instance before
     * creating a new one, so only one keeps ticking.
     */
    private var refreshTimer: Timer? = null

    /**
     * Set to true only by the signPay success callbacks; the payByType flows never touch it, and
     * setPaySucceeded can reset it.
     */
    private var paySucceeded = false

    /** 剩余秒数 */
    private var remainingSeconds = 0

    /**
     * Exposed both as a JVM field and through getter and setter; prepareSinglePay fills it with
     * the first product of its second group.
     */
    @JvmField var currentProduct: VipProductBean? = null

    /**
     * Order from the most recent successful signPay; checkOrder4Ali reads its orderId and does
     * nothing while this is null.
     */
    private var orderCallback: FunctionInnerBuy.OrderCallback? = null

    /**
     * Receives the minute and second texts on each timer tick; those ticks run on the Timer's
     * background thread, not the main thread.
     */
    private var resultCallback: CountDownCallback? = null

    /**
     * Filled by prepareSinglePay with the first product of its first group.
     */
    @JvmField var singleProduct: VipProductBean? = null

    /**
     * Bound to the main looper. The pay success paths post empty message 4096 to it after one
     * second, and clearPendingMessages removes everything queued.
     */
    private val postLoginHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Plain value held for callers; initInfo resets it and sourcePage to empty strings.
     */
    private var entrySource = ""

    private var sourcePage = ""

    /** 开通自动续费弹窗 */
    private fun showOpenAutoRenewalDialog(payArgs: PayArgs) {
        // Reached when the sign-status query fails; confirming the non-cancelable dialog tries the
        // signing again through signAutoRenewal.
        DialogBuilder.Builder(payArgs.activity)
            .setCancelable(false)
            .setDialog(OpenAutoRenewalDialog(payArgs) { signAutoRenewal(payArgs) })
            .show()
    }

    private fun buildPayParams(payArgs: PayArgs): FunctionInnerBuy.PayParams {
        // The same goods id that getPayGoodsId picks is used by requestPayOrder and reportEvent,
        // so every request refers to one product.
        val payParams = FunctionInnerBuy.PayParams()
        payParams.goodsId = getPayGoodsId(payArgs.bean)
        // Fixed at 1 for every request built here, whether it goes to signPay or payByType.
        payParams.payMode = 1
        return payParams
    }

    /** 直接发起签约支付 */
    private fun signAutoRenewal(payArgs: PayArgs) {
        // When getInnerBuy returns null nothing runs, and no callback fires either way; a failure
        // is only logged, and the PayArgs callback is never called from here.
        val innerBuy = AppCore.getInnerBuy()
        innerBuy?.signPay(
            buildPayParams(payArgs),
            { order ->
                Tag.logWithDefaultTag(StringDecoder.decode("") + order.orderId)
                // Kept for checkOrder4Ali, which later queries the server with this order's id.
                orderCallback = order
                paySucceeded = true
            },
            { Tag.logWithDefaultTag(StringDecoder.decode("")) }
        )
    }

    /** 秒数中的秒，两位 */
    private fun formatSeconds(seconds: Int): String {
        // Keeps only the seconds part: 125 gives 5, which gets a decoded prefix because it is
        // below 10, while 59 is returned as "59".
        val second = seconds % 60
        return if (second < 10) {
            StringDecoder.decode("") + second
        } else {
            second.toString()
        }
    }

    /** 自动续费成功弹窗 */
    private fun showAutoRenewalSuccessDialog(payArgs: PayArgs, callback: () -> Unit) {
        // Non-cancelable; the caller's callback runs only when the dialog itself invokes its
        // lambda.
        DialogBuilder.Builder(payArgs.activity)
            .setCancelable(false)
            .setDialog(PaySuccessful4AutoRenewalDialog(payArgs) { callback() })
            .show()
    }

    /**
     * One-time payment by type, reached through programPay and through the retry in its own
     * failure path; startPay never calls it directly. If getInnerBuy returns null, neither
     * callback runs and the caller hears nothing.
     */
    fun pay(payArgs: PayArgs) {
        val activity = payArgs.activity
        val payType = payArgs.payType
        val bean = payArgs.bean
        val eventHelper = payArgs.eventHelper
        val commonCallBack = payArgs.callback
        val autoRenewal = payArgs.autoRenewal
        val innerBuy = AppCore.getInnerBuy()
        innerBuy?.payByType(
            activity,
            payType.code,
            buildPayParams(payArgs),
            { order ->
                Tag.logWithDefaultTag(StringDecoder.decode("") + order.orderId)
                // Each tracked field falls back to an empty string when eventHelper or the nested
                // value is null.
                val eventName = eventHelper?.eventName ?: ""
                val activityType = eventHelper?.activityType ?: ""
                val commodityName = bean.showGoodsName ?: ""
                val execId = eventHelper?.bean?.execId ?: ""
                val popDiversion = eventHelper?.payScene?.info ?: ""
                val fromPage = eventHelper?.fromPage ?: ""
                val payMode = payType.code
                EventTracker2.track(
                    eventName,
                    EventTracker2.buildEvent(
                        activityType,
                        StringDecoder.decode(""),
                        actionName = StringDecoder.decode(""),
                        commodityName = commodityName,
                        execId = execId,
                        payMode = payMode,
                        popDiversion = popDiversion,
                        fromPage = fromPage
                    )
                )
                // Server report of the shown amount and discount; its result is ignored either
                // way.
                reportProductDetail(bean)
                // Queued for one second later on the main thread; clearPendingMessages can drop it
                // before it is delivered.
                postLoginHandler.sendEmptyMessageDelayed(4096, 1000L)
                // The follow-up runs only when three things hold: the product is auto-renewal, the
                // caller asked for auto-renewal and AppConfig2.isXfReady() is false. Clearing the
                // flag first stops a later retry with the same PayArgs from taking this branch
                // again.
                if (isAutoRenewalProduct(bean) && autoRenewal && !AppConfig2.isXfReady()) {
                    payArgs.autoRenewal = false
                    // requestPayOrder runs its second action when createOrder succeeds and its
                    // first when it fails. A successful createOrder therefore leads to the
                    // sign-status query, and a failed one goes straight to the success dialog.
                    requestPayOrder(bean, {
                        Tag.logWithDefaultTag(StringDecoder.decode(""))
                        showPaySuccessDialog(payArgs) {
                            commonCallBack?.onSuccess(0)
                        }
                    }, {
                        Tag.logWithDefaultTag(StringDecoder.decode(""))
                        sendAutoRenewalQuery(payArgs)
                    })
                } else {
                    showPaySuccessDialog(payArgs) {
                        commonCallBack?.onSuccess(0)
                    }
                }
            },
            { error ->
                Tag.logWithDefaultTag(StringDecoder.decode(""))
                // The auto-renewal flag is cleared before retrying, so a retry that fails again
                // falls to the toast branch with failure code 3.
                if (autoRenewal) {
                    payArgs.autoRenewal = false
                    // With the package installed and isXfReady false, detainUser is called with
                    // its default no-op callback. If the auto-renewal query then fails, the
                    // caller's callback is not invoked at all.
                    if (isAliInstalled() && !AppConfig2.isXfReady()) {
                        payArgs.eventHelper?.payScene = PayScene.PAY_FAILED_DETAIN_DIALOG
                        detainUser(payArgs)
                    } else {
                        // State 0 reports failure code 4, state 1 retries pay, and any other state
                        // does nothing.
                        showPayFailedDialog(payArgs) { state ->
                            when (state) {
                                0 -> commonCallBack?.onFailure(4)
                                1 -> pay(payArgs)
                            }
                        }
                    }
                } else {
                    // Non-auto-renewal failures show the error message and report code 3.
                    ToastUtils.showShort(StringDecoder.decode("") + error.message)
                    commonCallBack?.onFailure(3)
                }
            }
        )
    }

    /** 秒数中的分钟，两位 */
    private fun formatMinutes(seconds: Int): String {
        // Integer division with no cap on the result: 125 gives 2, and 3600 gives 60.
        val minutes = seconds / 60
        return if (minutes < 10) {
            StringDecoder.decode("") + minutes
        } else {
            minutes.toString()
        }
    }

    /**
     * One-time payment for products that are not auto-renewal, and for ALI signType 2. It differs
     * from pay in three ways: it sends no payMode in the event, it reports the order after the
     * success dialog, and it retries itself on failure.
     */
    private fun payNoAutoRenewal(payArgs: PayArgs) {
        val bean = payArgs.bean
        val activity = payArgs.activity
        val payType = payArgs.payType
        val eventHelper = payArgs.eventHelper
        val autoRenewal = payArgs.autoRenewal
        val commonCallBack = payArgs.callback
        // Computed up front so the success lambda can pass it to reportEvent together with the
        // returned order id.
        val goodsId = getPayGoodsId(bean)
        val innerBuy = AppCore.getInnerBuy()
        innerBuy?.payByType(
            activity,
            payType.code,
            buildPayParams(payArgs),
            { order ->
                Tag.logWithDefaultTag(StringDecoder.decode("") + order.orderId)
                val eventName = eventHelper?.eventName ?: ""
                val activityType = eventHelper?.activityType ?: ""
                val commodityName = bean.showGoodsName ?: ""
                val execId = eventHelper?.bean?.execId ?: ""
                val popDiversion = eventHelper?.payScene?.info ?: ""
                val fromPage = eventHelper?.fromPage ?: ""
                EventTracker2.track(
                    eventName,
                    EventTracker2.buildEvent(
                        activityType,
                        StringDecoder.decode(""),
                        actionName = StringDecoder.decode(""),
                        commodityName = commodityName,
                        execId = execId,
                        popDiversion = popDiversion,
                        fromPage = fromPage
                    )
                )
                reportProductDetail(bean)
                postLoginHandler.sendEmptyMessageDelayed(4096, 1000L)
                // reportEvent and onSuccess run only once the success dialog invokes its lambda,
                // not as soon as the payment returns.
                showPaySuccessDialog(payArgs) {
                    reportEvent(order.orderId, goodsId, eventHelper?.fromPage)
                    commonCallBack?.onSuccess(0)
                }
            },
            { error ->
                if (autoRenewal) {
                    // State 1 clears auto-renewal and calls this method again, so a second failure
                    // takes the toast path with code 3; state 0 reports code 4.
                    showPayFailedDialog(payArgs) { state ->
                        when (state) {
                            0 -> commonCallBack?.onFailure(4)
                            1 -> {
                                payArgs.autoRenewal = false
                                payNoAutoRenewal(payArgs)
                            }
                        }
                    }
                } else {
                    ToastUtils.showShort(StringDecoder.decode("") + error.message)
                    commonCallBack?.onFailure(3)
                }
            }
        )
    }

    /** 开始倒计时 */
    private fun startCountdown() {
        // Storing the first-show flag first makes shouldShowFirstPayGuide false from then on, so
        // setResultCallback will not start another 30-minute run.
        setFirstShowOver()
        refreshTimer?.cancel()
        refreshTimer = Timer()
        // Zero initial delay means the first tick fires at once, then every 1000 ms.
        refreshTimer?.schedule(object : TimerTask() {
            override fun run() {
                // The count stops at 0, but the timer keeps reporting "0" texts each second until
                // another startCountdown replaces it.
                if (remainingSeconds > 0) {
                    remainingSeconds--
                }
                // With 1800 seconds the first tick decrements to 1799 and reports minutes 29 and
                // seconds 59.
                resultCallback?.call(formatMinutes(remainingSeconds), formatSeconds(remainingSeconds))
            }
        }, 0L, 1000L)
    }

    /** 支付成功弹窗 */
    private fun showPaySuccessDialog(payArgs: PayArgs, callback: () -> Unit) {
        // Non-cancelable; it receives the product and event helper, and calls the given lambda
        // when it finishes.
        DialogBuilder.Builder(payArgs.activity)
            .setCancelable(false)
            .setDialog(PaySuccessfulDialog(payArgs.activity, { callback() }, payArgs.bean, payArgs.eventHelper))
            .show()
    }

    /** 支付失败挽留弹窗 */
    private fun popDetainUserDialog(payArgs: PayArgs, callback: (Int) -> Unit = {}) {
        // Passes whatever state the detain dialog reports straight to the caller's callback.
        Tag.logWithDefaultTag(StringDecoder.decode(""))
        DialogBuilder.Builder(payArgs.activity)
            .setCancelable(false)
            .setDialog(PayFailedDetainDialog(payArgs) { state -> callback(state) })
            .show()
    }

    private fun setFirstShowOver() {
        // Persisted through SPUtils, so the stored state survives restarts.
        SPUtils.getInstance().put(StringDecoder.decode(""), true)
    }

    /**
     * Routing by the product's signType. Type 1 sign-pays exactly as signAutoRenewal does, and
     * type 2 pays once but only for ALI. Any other signType, and type 2 with another payment type,
     * just shows a toast. None of these paths calls the PayArgs callback.
     */
    private fun payBySignType(payArgs: PayArgs) {
        val bean = payArgs.bean
        if (bean.signType == 1) {
            val innerBuy = AppCore.getInnerBuy()
            innerBuy?.signPay(
                buildPayParams(payArgs),
                { order ->
                    Tag.logWithDefaultTag(StringDecoder.decode("") + order.orderId)
                    orderCallback = order
                    paySucceeded = true
                },
                { Tag.logWithDefaultTag(StringDecoder.decode("")) }
            )
        } else if (bean.signType == 2) {
            if (payArgs.payType == PayType.ALI) {
                payNoAutoRenewal(payArgs)
            } else {
                ToastUtils.showShort(StringDecoder.decode(""))
            }
        } else {
            ToastUtils.showShort(StringDecoder.decode(""))
        }
    }

    /**
     * Sent without waiting for the reply; both the result and any error are discarded.
     */
    private fun requestUserInfo() {
        val param = JSONObject()
        param.put(StringDecoder.decode(""), StringDecoder.decode(""))
        param.put(StringDecoder.decode(""), 1)
        ApiRequestClient().requestUser(param, object : ResultCallback4<Any?, Any?> {
            override fun onSuccess(result: Any?) {
            }

            override fun onFailure(error: Any?) {
            }
        })
    }

    /** 商品详情上报 */
    private fun reportProductDetail(bean: VipProductBean) {
        // Uses the first discount's actual goods id and discount id. Without discounts both values
        // are empty strings, with no fallback to showGoodsId as in getPayGoodsId.
        val showAmount = bean.showAmount
        val discountList = bean.discountList
        var goodsId: String? = ""
        val discountId: String
        if (discountList != null && discountList.size > 0) {
            val discount = discountList[0]
            goodsId = discount.actualGoodsId
            discountId = discount.discountId.toString()
        } else {
            discountId = ""
        }
        val param = JSONObject()
        param.put(StringDecoder.decode(""), showAmount)
        param.put(StringDecoder.decode(""), goodsId)
        param.put(StringDecoder.decode(""), discountId)
        ApiRequestClient().reportProduct(param, object : ResultCallback4<Any?, Any?> {
            override fun onSuccess(result: Any?) {
            }

            override fun onFailure(error: Any?) {
            }
        })
    }

    private fun reportEvent(orderId: String, goodsId: String?, fromPage: String?) {
        // One of two decoded scene values, chosen by whether fromPage equals PageTag.LAUNCH.des; a
        // null fromPage gets the second value.
        val payScene = StringDecoder.decode(if (fromPage == PageTag.LAUNCH.des) "" else "")
        val param = JSONObject()
        param.put(StringDecoder.decode(""), orderId)
        param.put(StringDecoder.decode(""), goodsId)
        param.put(StringDecoder.decode(""), payScene)
        ApiRequestClient().reportEventRequest(param, object : ResultCallback4<Any?, Any?> {
            override fun onSuccess(result: Any?) {
            }

            override fun onFailure(error: Any?) {
            }
        })
    }

    /**
     * Thin wrapper that adds nothing to pay.
     */
    private fun programPay(payArgs: PayArgs) {
        pay(payArgs)
    }

    private fun showPayResult(payArgs: PayArgs, success: Boolean) {
        val callback = payArgs.callback
        // The same code 0 is passed for both success and failure; only the toast and the callback
        // method tell them apart.
        val code = 0
        if (success) {
            ToastUtils.showShort(StringDecoder.decode(""))
            callback?.onSuccess(code)
        } else {
            ToastUtils.showShort(StringDecoder.decode(""))
            callback?.onFailure(code)
        }
    }

    private fun shouldShowFirstPayGuide(): Boolean {
        // A missing value defaults to false, so this is true until setFirstShowOver has stored
        // true.
        return !SPUtils.getInstance().getBoolean(StringDecoder.decode(""), false)
    }

    /** 秒数转为 分:秒 */
    private fun formatClock(seconds: Int): String {
        // Minutes and seconds are padded the same way as in formatMinutes and formatSeconds and
        // joined with a colon: 754 gives 12 and 34, so the result is "12:34".
        val minutes = seconds / 60
        val minuteText = if (minutes < 10) {
            StringDecoder.decode("") + minutes
        } else {
            minutes.toString()
        }
        val second = seconds % 60
        return minuteText + ":" + if (second < 10) {
            StringDecoder.decode("") + second
        } else {
            second.toString()
        }
    }

    /**
     * The first action runs when createOrder fails and the second when it succeeds, as pay relies
     * on.
     */
    private fun requestPayOrder(bean: VipProductBean, action1: () -> Unit, action2: () -> Unit) {
        val param = JSONObject()
        param.put(StringDecoder.decode(""), getPayGoodsId(bean))
        ApiRequestClient().createOrder(param, object : ResultCallback4<Any?, Any?> {
            override fun onSuccess(result: Any?) {
                action2()
            }

            override fun onFailure(error: Any?) {
                action1()
            }
        })
    }

    /** 优先取第一个优惠商品的实际商品 id */
    private fun getPayGoodsId(bean: VipProductBean): String? {
        // The first discount's actualGoodsId is used even when it is null; showGoodsId is used
        // only when the list is null or empty.
        val discountList = bean.discountList
        return if (discountList != null && discountList.size > 0) {
            discountList[0].actualGoodsId
        } else {
            bean.showGoodsId
        }
    }

    /** 自动续费协议弹窗 */
    private fun showAutoRenewalProxy(payArgs: PayArgs) {
        // Only state 1 continues to payBySignType; any other state closes the agreement dialog
        // without paying.
        val dialog = AutoRenewalProxyDialog(payArgs) { if (it == 1) payBySignType(payArgs) }
        DialogBuilder.Builder(payArgs.activity)
            .setCancelable(false)
            .setDialog(dialog)
            .show()
    }

    /** 支付失败弹窗 */
    private fun showPayFailedDialog(payArgs: PayArgs, callback: (Int) -> Unit) {
        // Non-cancelable; it forwards the reported state, which pay and payNoAutoRenewal read as 0
        // for give up and 1 for retry.
        DialogBuilder.Builder(payArgs.activity)
            .setCancelable(false)
            .setDialog(PayFailedDialog(payArgs.activity, { state -> callback(state) }, payArgs.bean, payArgs.eventHelper))
            .show()
    }

    /** 查询签约状态 */
    private fun sendAutoRenewalQuery(payArgs: PayArgs) {
        // Success shows the auto-renewal success dialog and then reports success code 0. Failure
        // offers signing again through showOpenAutoRenewalDialog.
        val param = JSONObject()
        param.put(StringDecoder.decode(""), true)
        ApiRequestClient().querySignStatus(param, object : ResultCallback4<Any?, Any?> {
            override fun onSuccess(result: Any?) {
                showAutoRenewalSuccessDialog(payArgs) {
                    payArgs.callback?.onSuccess(0)
                }
            }

            override fun onFailure(error: Any?) {
                showOpenAutoRenewalDialog(payArgs)
            }
        })
    }

    /**
     * When the query succeeds the detain dialog shows, and its state goes to the callback. When it
     * fails the callback gets 0 at once and no dialog appears.
     */
    fun detainUser(payArgs: PayArgs, callback: (Int) -> Unit = {}) {
        Tag.logWithDefaultTag(StringDecoder.decode(""))
        val param = JSONObject()
        param.put(StringDecoder.decode(""), true)
        ApiRequestClient().queryAutoRenewal(param, object : ResultCallback4<Any?, Any?> {
            override fun onSuccess(result: Any?) {
                popDetainUserDialog(payArgs, callback)
            }

            override fun onFailure(error: Any?) {
                callback(0)
            }
        })
    }

    /**
     * Checks through AppUtils whether a package with the decoded name is installed; pay and
     * fetchProducts use it.
     */
    fun isAliInstalled(): Boolean = AppUtils.isAppInstalled(StringDecoder.decode(""))

    fun isPaySucceeded(): Boolean = paySucceeded

    fun isAutoRenewalProduct(bean: VipProductBean): Boolean {
        // A product counts as auto-renewal only when commodityProperty equals this decoded value
        // exactly.
        return bean.commodityProperty == StringDecoder.decode("")
    }

    fun getAgreeProxyTip(): String {
        // A user in group 0 gets the first tip; any other group, or none, gets the second.
        return if (AbTest.isInGroup(ABType.CHECK_IS_AGREE_PROXY, 0)) {
            StringDecoder.decode("")
        } else {
            StringDecoder.decode("")
        }
    }

    fun setSingleProduct(bean: VipProductBean?) {
        singleProduct = bean
    }

    fun clearPendingMessages() {
        // A null token removes every queued message and callback, including the delayed 4096
        // messages.
        postLoginHandler.removeCallbacksAndMessages(null)
    }

    fun setSourcePage(sourcePage: String) {
        this.sourcePage = sourcePage
    }

    /** 设置倒计时回调，首次设置时开始 30 分钟倒计时 */
    fun setResultCallback(callback: CountDownCallback) {
        // Once the first-show flag is stored, this only swaps the listener, and it gets ticks only
        // if a timer is already running; 30 * 60 is 1800 seconds.
        resultCallback = callback
        if (shouldShowFirstPayGuide()) {
            remainingSeconds = 30 * 60
            startCountdown()
        }
    }

    fun setRemainingSeconds(remainingSeconds: Int) {
        // A running timer keeps counting down from the new value on its next tick.
        this.remainingSeconds = remainingSeconds
    }

    /**
     * The success lambda receives the list as returned; the failure code is dropped and only
     * failCallback runs.
     */
    fun getProductListByGroup(
        groupId: String,
        failCallback: () -> Unit = {},
        successCallback: (ArrayList<VipProductBean>) -> Unit = {}
    ) {
        val param = JSONObject()
        param.put(StringDecoder.decode(""), groupId)
        ApiRequestClient().requestProducts(param, object : ResultCallback4<ArrayList<VipProductBean>, Int> {
            override fun onSuccess(result: ArrayList<VipProductBean>) {
                successCallback(result)
            }

            override fun onFailure(error: Int) {
                failCallback()
            }
        })
    }

    fun setPaySucceeded(paySucceeded: Boolean) {
        this.paySucceeded = paySucceeded
    }

    fun getSingleProduct(): VipProductBean? = singleProduct

    fun getRemainingSeconds(): Int = remainingSeconds

    /** 未勾选协议时先弹确认弹窗 */
    fun checkIsAgreeProxy4Auto(payArgs: PayArgs) {
        // A null checkBox counts as agreed and goes straight to payBySignType. Unlike the other
        // dialogs here, this one is not set non-cancelable.
        val activity = payArgs.activity
        val checkBox = payArgs.checkBox
        if (checkBox != null && !checkBox.isChecked) {
            DialogBuilder.Builder(activity)
                .setDialog(MakeSureAgree4PayDialog(activity) {
                    // Confirming ticks the box for the user before continuing, so the screen shows
                    // agreement once payment starts.
                    checkBox.isChecked = true
                    payBySignType(payArgs)
                })
                .show()
        } else {
            payBySignType(payArgs)
        }
    }

    /** 支付入口 */
    fun startPay(payArgs: PayArgs) {
        // Entry point for every purchase. It first fills an empty eventName and activityType with
        // defaults so that the tracking in later callbacks sees them. The user-info request is
        // fired without waiting for it.
        val mActivity = payArgs.activity
        val bean = payArgs.bean
        val eventHelper = payArgs.eventHelper
        val eventName = eventHelper?.eventName ?: ""
        if (TextUtils.isEmpty(eventName)) {
            eventHelper?.eventName = StringDecoder.decode("")
        }
        val activityType = eventHelper?.activityType ?: ""
        if (TextUtils.isEmpty(activityType)) {
            eventHelper?.activityType = StringDecoder.decode("")
        }
        requestUserInfo()
        AdActivityTracker.markAdReady()
        Tag.logWithDefaultTag(StringDecoder.decode("") + payArgs.payType.des)
        // When ALI is chosen and its package is missing, a toast ends the call and the caller's
        // callback is never invoked.
        if (payArgs.payType == PayType.ALI && !AppUtils.isAppInstalled(StringDecoder.decode(""))) {
            ToastUtils.showShort(StringDecoder.decode(""))
            return
        }
        AdActivityTracker.markAdReady()
        // Auto-renewal with ALI depends on the AB group. Group 0, or no group, shows the agreement
        // dialog; group 1 asks for the checkbox; group 2 sign-pays directly. Other payment types
        // sign-pay directly, and products that are not auto-renewal pay once.
        if (isAutoRenewalProduct(bean)) {
            if (payArgs.payType == PayType.ALI) {
                if (AbTest.isInGroup(ABType.CHECK_IS_AGREE_PROXY, 0)) {
                    showAutoRenewalProxy(payArgs)
                } else if (AbTest.isInGroup(ABType.CHECK_IS_AGREE_PROXY, 1)) {
                    checkIsAgreeProxy4Auto(payArgs)
                } else if (AbTest.isInGroup(ABType.CHECK_IS_AGREE_PROXY, 2)) {
                    payBySignType(payArgs)
                } else {
                    showAutoRenewalProxy(payArgs)
                }
            } else {
                payBySignType(payArgs)
            }
        } else {
            payNoAutoRenewal(payArgs)
        }
    }

    fun setEntrySource(entrySource: String) {
        this.entrySource = entrySource
    }

    fun getSourcePage(): String {
        return sourcePage
    }

    /** The server's VIP hint for this user (empty when none). */
    fun getVipHint(): String = AppConfig2.getUserInfo()?.vipDoc ?: ""

    /**
     * The installed-package flag is added only in IAA mode; otherwise an empty parameter object is
     * sent.
     */
    fun fetchProducts(
        failCallback: () -> Unit = {},
        callback: (ArrayList<VipProductBean>) -> Unit = {}
    ) {
        val param = JSONObject()
        if (AppConfig2.isIaaMode()) {
            param.put(StringDecoder.decode(""), isAliInstalled())
        }
        ApiRequestClient().requestVipList(param, object : ResultCallback4<ArrayList<VipProductBean>, Int> {
            override fun onSuccess(result: ArrayList<VipProductBean>) {
                callback(result)
            }

            override fun onFailure(error: Int) {
                failCallback()
            }
        })
    }

    fun getEntrySource(): String {
        return entrySource
    }

    fun setCurrentProduct(currentProduct: VipProductBean?) {
        this.currentProduct = currentProduct
    }

    /** 拉取两组单次支付商品，各取第一个 */
    fun prepareSinglePay() {
        // The two requests are independent, so they may finish in either order. An empty list or a
        // failure leaves the earlier value unchanged, because failCallback keeps its no-op
        // default.
        getProductListByGroup(StringDecoder.decode("")) { list ->
            if (list.size > 0) {
                setSingleProduct(list[0])
            }
        }
        getProductListByGroup(StringDecoder.decode("")) { list ->
            if (list.size > 0) {
                setCurrentProduct(list[0])
            }
        }
    }

    fun getCurrentProduct(): VipProductBean? = currentProduct

    /** 用最近一次签约订单查询支付宝订单 */
    @Throws(JSONException::class)
    fun checkOrder4Ali(
        activity: Activity,
        bean: VipProductBean,
        eventHelper: EventHelper?,
        callback: ResultCallback4<Int, Int>?
    ) {
        // The payMode is set on eventHelper before it is attached, so the success dialog sees ALI.
        // Without a stored order the method returns silently and the callback gets nothing;
        // JSONException can come from the put call.
        val payArgs = PayArgs(activity, bean)
        eventHelper?.payMode = PayType.ALI
        payArgs.setEventHelper(eventHelper)
        val orderId = orderCallback?.orderId
        if (TextUtils.isEmpty(orderId)) {
            return
        }
        val param = JSONObject()
        param.put(StringDecoder.decode(""), orderId)
        ApiRequestClient().checkOrder(param, object : ResultCallback4<Any?, Any?> {
            override fun onSuccess(result: Any?) {
                showPaySuccessDialog(payArgs) {
                    callback?.onSuccess(0)
                }
            }

            // Any failure of the order check is reported as code 3, the same code the
            // non-auto-renewal payment failures use.
            override fun onFailure(error: Any?) {
                callback?.onFailure(3)
            }
        })
    }

    fun initInfo() {
        // Clears both source strings and refreshes the product list, whose result is discarded by
        // the empty trailing lambda.
        entrySource = ""
        sourcePage = ""
        fetchProducts { }
    }

    /**
     * startCountdown calls it with the minute text as result and the second text as reason on
     * every tick.
     */
    interface CountDownCallback {
        fun call(result: String, reason: String)
    }

}
