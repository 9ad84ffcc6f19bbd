/*
 * Sells VIP products in a bottom popup: it loads products into a horizontal list, lets the user
 * pick a product and a payment method, and starts payment through PayManager. Payment results, the
 * back button and the close button all set closeState and then call dismiss. onDestroy reads
 * closeState to report success or failure to commonTypeCallBack and releases aliPayHelper. The
 * companion decides whether the dialog may be shown by keeping a daily allowance of showings as
 * JSON in SPUtils, and onDismiss spends one of them.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AliPayHelper
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.enum_class.PayScene
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.base.expand.postToMain
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import com.dalritro.pipi.wallpaper.vip.BaseVipProductAdapter
import com.dalritro.pipi.wallpaper.vip.PayTypeViewHelper
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import com.dalritro.pipi.wallpaper.vip.helper.Detain4ClickBackScene
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import unnamed.AppConfig2
import unnamed.CommonCallBack
import unnamed.ContextMessenger
import unnamed.DailyChanceInfo
import unnamed.DialogBuilder
import unnamed.DetainController
import unnamed.EventTracker2
import unnamed.PayArgs
import unnamed.RemoteConfigLoader
import unnamed.ResultCallback4
import unnamed.StringDecoder

/**
 * The dialog itself; commonTypeCallBack is told the outcome only from onDestroy, with onSuccess(0)
 * or onFailure(0), and eventHelper is passed on to payment and tracking.
 */
class OpenVipDialog(
    //上下文
    var mContext: Activity,
    //通用回调
    var commonTypeCallBack: ResultCallback4<Int, Int>? = null,
    //vip 事件统计
    var eventHelper: EventHelper? = null
) : BaseBottomPopupView(mContext) {

    /**
     * Draws one product card, using selectedIndex from the base adapter to decide which card shows
     * the selected style and the product doc.
     */
    class DialogVipProductAdapter :
        BaseVipProductAdapter(R.layout.item_dialog_vip_product_list_type1) {
        override fun convert(helper: BaseViewHolder, item: VipProductBean) {
            val type = item.type
            //标题
            helper.itemView.findViewById<TextView>(R.id.tvVipListItemTime).text =
                item.showGoodsName + ""
            //展示价格
            helper.itemView.findViewById<TextView>(R.id.tvVipListItemPrice).text =
                item.showAmount + ""
            //原价销售价 中划线
            helper.itemView.findViewById<TextView>(R.id.tvRealPrice).paint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG)
            // The struck-through price is the shown price plus the discount amount; for example,
            // showAmount "18" and a discount of 12 give 30.0. If parsing fails, the exception is
            // swallowed and the field keeps its previous text.
            try {
                val showAmount = item.showAmount
                val value = if (showAmount == null) 0f else showAmount.toFloat()
                val discountAmount = item.discountAmount?.amount?.toFloat() ?: 0f
                val value1 = value + discountAmount
                helper.itemView.findViewById<TextView>(R.id.tvRealPrice)
                    .text = StringDecoder.decode("") + value1 + ""
            } catch (e: Exception) {
            }
            //会员的描述
            helper.itemView.findViewById<TextView>(R.id.tvVipProductHint).visibility =
                View.GONE
            // Both hint views are hidden before the selection check, so a recycled holder does not
            // carry over the visible doc from an earlier selected card.
            helper.itemView.findViewById<TextView>(R.id.tvDoc).visibility = View.GONE
            //设置选中商品的样式
            val layoutPosition = helper.layoutPosition
            //展示状态
            if (selectedIndex == layoutPosition) {
                // Only the selected card can show its doc; with a non-empty showDoc it also gets
                // the type1 selected background, otherwise the plain selected background.
                val showDoc = item.showDoc
                if (!TextUtils.isEmpty(showDoc)) {
                    helper.itemView.findViewById<TextView>(R.id.tvVipProductHint)
                        .visibility = View.VISIBLE
                    helper.itemView.findViewById<TextView>(R.id.tvDoc).visibility =
                        View.VISIBLE
                    helper.itemView.findViewById<TextView>(R.id.tvDoc).text = showDoc
                    helper.itemView.findViewById<View>(R.id.vRoot)
                        .setBackgroundResource(R.mipmap.bg_vip_dialog_product_selected_type1)
                } else {
                    helper.itemView.findViewById<TextView>(R.id.tvDoc).visibility =
                        View.GONE
                    helper.itemView.findViewById<View>(R.id.vRoot)
                        .setBackgroundResource(R.mipmap.bg_vip_dialog_product_selected)
                }
            } else {
                // Every card that is not selected gets the unselected background, which resets
                // holders that were selected before.
                helper.itemView.findViewById<View>(R.id.vRoot)
                    .setBackgroundResource(R.mipmap.bg_vip_dialog_product_no_selected)
            }
        }
    }

    //当前购买的支付状态
    var closeState = 0
    //当前的购买类型
    lateinit var payTypeViewHelper: PayTypeViewHelper
    //vip点击回退逻辑
    var detain4ClickBackHelper = DetainController(mContext as Activity)
    //阿里SDK
    private val aliPayHelper = AliPayHelper(mContext)
    //商品列表
    val adapter: DialogVipProductAdapter by lazy {
      DialogVipProductAdapter()
    }
    //获取当前的用户选择的支付
    private val payType: PayType
        get() = try {
            // payTypeViewHelper is lateinit and is only set in initView; reading it earlier, or
            // any failure inside getSelectedPayType, falls back to ALI.
            payTypeViewHelper.getSelectedPayType()
        } catch (e: Exception) {
            PayType.ALI
        }


    //点击item商品
    private fun updateProductInfo(item: VipProductBean) {

        // Product detail text is made INVISIBLE rather than GONE when empty, so the layout keeps
        // its space when switching products.
        val doc = item.goodsExtDoc
        if (!TextUtils.isEmpty(doc)) {
            //商品文本信息
            val vipProductInfoView =
                findViewById<TextView>(R.id.tvProductInfo)
            vipProductInfoView.visibility = View.VISIBLE
            vipProductInfoView.text = doc
        } else {
            val vipProductInfoView2 =
                findViewById<TextView>(R.id.tvProductInfo)
            vipProductInfoView2.visibility = View.INVISIBLE
        }
        // The renew-agreement link shows only for auto-renewal products; its click opens
        // openPrivacyPolicy.
        val tvRenew = findViewById<TextView>(R.id.tvVipRenew)
        //如果是自动续费产品则显示续费产品协议支持
        tvRenew.visibility =
            if (PayManager.isAutoRenewalProduct(item)) View.VISIBLE else View.GONE
        //更新支付列表
        payTypeViewHelper.updateProduct(item)
    }

    //初始化支付列表
    private fun initProductList() {
        // Runs when fetchProducts calls back; chooseProduct receives the current payType and calls
        // updateProductInfo for the product it picks.
        PayManager.fetchProducts { productList ->
            adapter.chooseProduct(productList, payType) { item -> updateProductInfo(item) }
        }
    }

    //执行支付逻辑
    private fun doPay() {
        // Does nothing if selectedIndex is outside the loaded list, for example while the product
        // list is still empty.
        val productList = adapter.data
        if (adapter.selectedIndex < productList.size) {
            val selectProduct = productList[adapter.selectedIndex]
            // 执行统计事件
            EventTracker2.track(
                StringDecoder.decode(""),
                EventTracker2.buildEvent(
                    page = StringDecoder.decode(""),
                    event = StringDecoder.decode(""),
                    zone = StringDecoder.decode(""),
                    action = StringDecoder.decode(""),
                    object1 = selectProduct.showGoodsName ?: "",
                    execId = eventHelper?.bean?.execId.orEmpty(),
                    execType = eventHelper?.beanType.orEmpty()
                )
            )

            // Auto-renewal products are reported through aliPayHelper before payment starts.
            if (PayManager.isAutoRenewalProduct(selectProduct)) {
                aliPayHelper.reportEvent(selectProduct)
            }
            // The payment callback only records the outcome (2 success, 3 failure) and dismisses;
            // the outside callback is called later in onDestroy.
            val payArgs = PayArgs(mContext as Activity, selectProduct)
            payArgs.setCallback(
                object : ResultCallback4<Int, Int> {
                    override fun onSuccess(o: Int) {
                        closeState = 2
                        dismiss()
                    }

                    override fun onFailure(o: Int) {
                        closeState = 3
                        dismiss()
                    }
                }
            )
            payArgs.setPayType(payType)
            // The payScene and payMode are written onto the shared eventHelper before it is
            // attached to payArgs, so payment events carry this dialog as their scene.
            eventHelper?.let { helper ->
                helper.payScene = PayScene.PAY_DIALOG
                helper.payMode = payArgs.payMode
            }
            payArgs.setEventHelper(eventHelper)
            payArgs.setAliPayHelper(aliPayHelper)
            PayManager.startPay(payArgs)
        }
    }

    /**
     * The login dialog cannot be cancelled; a successful login resumes doPay, and a failed login
     * leaves this dialog open with nothing paid.
     */
    private fun showLoginDialog() {
        DialogBuilder.Builder(context)
            .setCancelable(false)
            .asCustom(
                LoginDialog(
                    context,
                    object : CommonCallBack {
                        override fun onSuccess(userInfo: Any?) {
                            //继续执行支付
                            doPay()
                        }

                        override fun onFailed() {}
                    }
                )
            ).show()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_open_vip
    }

    /**
     * The order matters: initView creates payTypeViewHelper, which the payType getter and
     * updateProductInfo rely on once initProductList delivers products.
     */
    override fun onCreate() {
        super.onCreate()
        //阿里SDK初始化
        aliPayHelper.setActivity(BaseVipActivity.getCurrentActivity())
        //注册用于支持支付操作的回调接口
        aliPayHelper.setOnPaySuccess {
            // This success hook from aliPayHelper ends the dialog the same way as a successful
            // payment callback.
            closeState = 2
            dismiss()
        }
        //初始化支付方式选择
        initView()
        //初始化商品列表
        initProductList()
        //添加点击事件
        bottomPopupContainer.findViewById<TextView>(R.id.tvGrantVip).setOnClickListener {
            onPayClick(this, it)
        }
        findViewById<TextView>(R.id.tvVipRenew).setOnClickListener { view ->
            openPrivacyPolicy(this, view)
        }
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { view ->
            onCloseClick(this, view)
        }
    }

    /**
     * Each dismiss is tracked and spends one showing from the stored daily record, clamped at
     * zero; for example, chanceNum 3 becomes 2, and 0 stays 0.
     */
    override fun onDismiss() {
        super.onDismiss()
        EventTracker2.track(
            StringDecoder.decode(""),
            EventTracker2.buildEvent(
                page = StringDecoder.decode(""),
                event = StringDecoder.decode(""),
                action = StringDecoder.decode(""),
                execId = eventHelper?.bean?.execId.orEmpty(),
                execType = eventHelper?.beanType.orEmpty()
            )
        )
        val json = SPUtils.getInstance().getString(POP_KEY)
        if (!TextUtils.isEmpty(json)) {
            val popInfo = GsonUtils.fromJson(json, DailyChanceInfo::class.java)
            var supplyChange = popInfo.chanceNum - 1 //这里扣减一次
            supplyChange = if (supplyChange < 0) 0 else supplyChange
            Tag.printLog(StringDecoder.decode("") + supplyChange + StringDecoder.decode("") + popInfo.isFirstDay)
            popInfo.chanceNum = supplyChange
            SPUtils.getInstance().put(POP_KEY, GsonUtils.toJson(popInfo))
        }
    }

    /**
     * closeState 0 (closed without a result), 1 (closed through back handling) and 3 (payment
     * failed) report onFailure(0), and 2 reports onSuccess(0); every branch destroys aliPayHelper.
     */
    override fun onDestroy() {
        super.onDestroy()
        when (closeState) {
            0,
            1 -> {
                commonTypeCallBack?.onFailure(0)
                aliPayHelper.destroy()
            }

            2 -> {
                val callBack = commonTypeCallBack
                if (null == callBack) {
                    aliPayHelper.destroy()
                } else {
                    callBack.onSuccess(0)
                    aliPayHelper.destroy()
                }
            }

            3 -> {
                commonTypeCallBack?.onFailure(0)
                aliPayHelper.destroy()
            }

            else -> aliPayHelper.destroy()
        }
    }

    /**
     * Always returns true, so the popup never closes by itself on back; only the CLOSE,
     * PAY_SUCCESSFUL and PAY_FAIL scenes from detain4ClickBackHelper dismiss it, and any other
     * scene keeps it open.
     */
    override fun onBackPressed(): Boolean {
        detain4ClickBackHelper.handleBack(eventHelper) { scene ->
            when (scene) {
                Detain4ClickBackScene.CLOSE -> {
                    closeState = 1
                    dismiss()
                }

                Detain4ClickBackScene.PAY_SUCCESSFUL -> {
                    closeState = 2
                    dismiss()
                }

                Detain4ClickBackScene.PAY_FAIL -> {
                    closeState = 3
                    dismiss()
                }

                else -> {}
            }
        }

        return true
    }

    /**
     * Sets up the payment-method selector, then the horizontal product list, the countdown timer
     * and the agreement link.
     */
    private fun initView() {
        val selectPayTypeView: View =
            findViewById<View>(R.id.rlPayRoot)
        payTypeViewHelper = PayTypeViewHelper(selectPayTypeView)
        payTypeViewHelper.setStyle(PayTypeViewHelper.Style.OPEN_VIP_DIALOG)
        payTypeViewHelper.execute()


        bottomPopupContainer.findViewById<RecyclerView>(R.id.listVip)
            .setLayoutManager(LinearLayoutManager(context, RecyclerView.HORIZONTAL, false))

        // A tap moves selectedIndex, refreshes the product details and pay methods, and redraws
        // the whole list so the old card loses its selected background.
        adapter.setOnItemClickListener { adapter1, view, position ->
            val productList = adapter.data
            if (position < productList.size) {
                adapter.selectedIndex = position
                updateProductInfo(productList[position])
                adapter.notifyDataSetChanged()
            }
        }

        //商品列表
        bottomPopupContainer.findViewById<RecyclerView>(R.id.listVip).adapter = adapter
        // The countdown callback is registered from a post on llTimer and re-posted to the main
        // thread before touching views; an empty hour or second hides the timer.
        bottomPopupContainer.findViewById<LinearLayout>(R.id.llTimer).post {
            PayManager.setResultCallback(object : PayManager.CountDownCallback {
                override fun call(hour: String, second: String) {
                    postToMain {
                        try {
                            if (!TextUtils.isEmpty(hour) && !TextUtils.isEmpty(
                                    second
                                )
                            ) {
                                bottomPopupContainer.findViewById<LinearLayout>(R.id.llTimer).visibility =
                                    View.VISIBLE
                                bottomPopupContainer.findViewById<TextView>(R.id.tvHour).text = hour
                                bottomPopupContainer.findViewById<TextView>(R.id.tvSecond).text =
                                    second
                            } else {
                                bottomPopupContainer.findViewById<LinearLayout>(R.id.llTimer).visibility =
                                    View.GONE
                            }
                        } catch (e: Exception) {
                        }
                    }
                }
            })
        }
        // The agreement link is handled by the companion's openAgreement.
        bottomPopupContainer.findViewById<TextView>(R.id.tvVipAgreement).setOnClickListener { view ->
            openAgreement(this, view)
        }
    }

    /**
     * Helpers shared by every dialog instance: the show-allowance check, its SPUtils record, and
     * click handlers that receive the dialog as a parameter.
     */
    companion object {

        //弹窗判断逻辑
        private val POP_KEY: String = StringDecoder.decode("")

        /**
         * 判断是否显示VIP弹窗
         */
        fun canShow(): Boolean {
            // With no user info there is no record to check, so showing is allowed.
            var result = true;
            //用户信息
            val userInfo = AppConfig2.getUserInfo()

            if (userInfo != null) {
                val json: String = SPUtils.getInstance().getString(
                    StringDecoder.decode("")
                )
                if (!TextUtils.isEmpty(json)) {
                    val popInfo =
                        GsonUtils.fromJson(json, DailyChanceInfo::class.java)
                    val todayDate: String = getTodayDate()
                    // A stored record counts only if it matches both the user's first-day flag and
                    // today's date; then the dialog may show while chanceNum is above zero.
                    if (popInfo.isFirstDay == userInfo.firstDay && popInfo.curDate == todayDate) {
                        Tag.printLog(StringDecoder.decode("") + popInfo.chanceNum)
                        result = popInfo.chanceNum > 0
                    } else {
                        //当天第一次显示
                        Tag.printLog(StringDecoder.decode(""))
                        // A record from another day or another first-day state is replaced by a
                        // fresh allowance for today.
                        result = saveVipPopCount(userInfo.firstDay)
                    }
                } else {
                    //当天第一次显示
                    Tag.printLog(StringDecoder.decode(""))
                    result = saveVipPopCount(userInfo.firstDay)
                }
            }
            return result
        }

        private fun getTodayDate(): String {
            // Today's date is formatted with a fixed pattern and Locale.CHINA, and the result is
            // compared with the stored curDate.
            val df: DateFormat = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA)
            return df.format(Date())
        }

        /**
         * 写入VIP提示的次数
         *
         * @param isFirstDay 是否第一天开屏页 true 新 false 老
         * @return boolean 是否显示
         */
        private fun saveVipPopCount(isFirstDay: Boolean): Boolean {
            // Seeds today's allowance: 3 showings for a first-day user and 1 for others, unless
            // innerAdConfig supplies both counts. For example, with no config a new user stores 3
            // and gets true, while a config with oldUserVipPopCount 0 stores 0 and gets false for
            // an old user.
            val adConfig =
                AdManager.innerAdConfig
            var newUserVipPopCount = 3
            var oldUserVipPopCount = 1
            if (null != adConfig) {
                newUserVipPopCount =
                    adConfig.newUserVipPopCount
                oldUserVipPopCount =
                    adConfig.oldUserVipPopCount
            }
            val supplyCount =
                if (isFirstDay) newUserVipPopCount else oldUserVipPopCount
            val curDate = getTodayDate()
            val dailyChanceInfo =
                DailyChanceInfo(
                    supplyCount,
                    curDate,
                    isFirstDay
                )
            SPUtils.getInstance()
                .put(StringDecoder.decode(""), GsonUtils.toJson(dailyChanceInfo))
            return supplyCount > 0
        }

        /**
         * The close icon is tracked and then goes through onBackPressed, so detain4ClickBackHelper
         * decides whether the dialog really closes.
         */
        private fun onCloseClick(dialog: OpenVipDialog, view: View) {
            EventTracker2.track(
                StringDecoder.decode(""),
                EventTracker2.buildEvent(
                    page = StringDecoder.decode(""),
                    event = StringDecoder.decode(""),
                    zone = StringDecoder.decode(""),
                    action = StringDecoder.decode("")
                )
            )

            dialog.onBackPressed()
        }

        /**
         * Builds a message from the user tag and decoded text and sends it through
         * ContextMessenger using the dialog's Activity.
         */
        private fun openAgreement(dialog: OpenVipDialog, view: View) {
            val result = StringDecoder.decode("")
            val userAgreement = AppConfig2.getUserTag()
            ContextMessenger.send(
                dialog.mContext,
                StringDecoder.decode("") + userAgreement + StringDecoder.decode("") + result + StringDecoder.decode(
                    ""
                )
            )
        }

        /**
         * Built like openAgreement, but with the platform tag, and sent through the popup's own
         * context.
         */
        private fun openPrivacyPolicy(dialog: OpenVipDialog, view: View) {
            val result = StringDecoder.decode("")
            val userAgreement = AppConfig2.getPlatformTag()
            ContextMessenger.send(
                dialog.context,
                StringDecoder.decode("") + userAgreement + StringDecoder.decode("") + result + StringDecoder.decode(
                    ""
                )
            )
        }

        /**
         * The detain state is reset on every pay tap, before any checks. The click is tracked only
         * when selectedIndex points into the list, and payment needs a non-empty list; otherwise a
         * toast is shown.
         */
        private fun onPayClick(dialog: OpenVipDialog, view: View) {
            dialog.detain4ClickBackHelper.reset()
            val productList = dialog.adapter.data
            if (dialog.adapter.selectedIndex < productList.size) {
                val selectProduct = productList[dialog.adapter.selectedIndex]

                //上报
                EventTracker2.track(
                    StringDecoder.decode(""),
                    EventTracker2.buildEvent(
                        page = StringDecoder.decode(""),
                        event = StringDecoder.decode(""),
                        zone = StringDecoder.decode(""),
                        action = StringDecoder.decode(""),
                        object1 = selectProduct.showGoodsName ?: "",
                        execId = dialog.eventHelper?.bean?.execId.orEmpty(),
                        execType = dialog.eventHelper?.beanType.orEmpty()
                    )
                )
            }
            if (dialog.adapter.data.size > 0) {
                // Login is demanded only once RemoteConfigLoader is initialized and no login info
                // exists; otherwise payment starts at once.
                if (RemoteConfigLoader.isInitialized() && !AppConfig2.hasLoginInfo) {
                    dialog.showLoginDialog()
                } else {
                    dialog.doPay()
                }
            } else {
                ToastUtils.showShort(StringDecoder.decode(""))
            }
        }
    }
}
