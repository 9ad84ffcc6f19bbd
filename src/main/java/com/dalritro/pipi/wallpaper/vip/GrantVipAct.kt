/*
 * Runs a VIP purchase screen: it shows the user's name and avatar, a horizontal list of products,
 * a vertical banner and a pay-method picker, then hands the chosen product to PayManager. The
 * BaseVipActivity hooks do the setup: onDataBound binds the list, initPayView builds payTypeHelper
 * and wires aliPayHelper, onPostData fetches products and VIP info, and bindListeners attaches the
 * click handlers. The chosen product lives in adapter.selectedIndex, which onProductItemClick
 * writes and onGrantClick reads. A successful payment arrives either from the PayArgs callback or
 * from the back-press detain dialog, and both paths go through onPaySuccess, which posts EventBus
 * events and leaves the page.
 */
package com.dalritro.pipi.wallpaper.vip

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lxj.xpopup.core.BasePopupView
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ABType
import com.dalritro.pipi.wallpaper.base.AliPayHelper
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import com.dalritro.pipi.wallpaper.vip.helper.Detain4ClickBackScene

import de.hdodenhof.circleimageview.CircleImageView

import unnamed.AbTest
import unnamed.AppConfig2
import unnamed.ApiRequestClient
import unnamed.DialogBuilder
import unnamed.EventTracker2
import unnamed.ContextMessenger
import unnamed.ImageLoader3
import unnamed.ItemRecord
import unnamed.JsonCallback
import unnamed.ListScrollHelper
import unnamed.PageIntents
import unnamed.PayArgs
import unnamed.PaySuccessEvent
import unnamed.RemoteConfigLoader
import unnamed.ResultCallback4
import unnamed.StringDecoder
import unnamed.VipPresenter
import unnamed.VipUpdateEvent

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

import java.lang.ref.WeakReference

class GrantVipAct : BaseVipActivity() {
    /**
     * Assigned in initPayView. getPayType falls back to ALI if reading it throws, including before
     * it is set, but showProductInfo and onGrantClick call it directly.
     */
    lateinit var payTypeHelper: PayTypeViewHelper
    /**
     * Drives the detain dialog on back press and receives start() on every grant tap.
     */
    var presenter = VipPresenter(this)
    /**
     * Holds the product list and selectedIndex. Lazy, so it is built on first access from
     * onDataBound or bindListeners.
     */
    val adapter: VipProductAdapter by lazy {
        VipProductAdapter()
    }
    /**
     * Released in onDestroy. It gets a product only for auto-renewal SKUs in startPayment.
     */
    private val aliPayHelper = AliPayHelper(this)
    /**
     * Starts empty; loadLamps appends banner items to it once the request succeeds.
     */
    val vipBannerAdapter: VipBannerAdapter by lazy {
        VipBannerAdapter(this, ArrayList())
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_grant_vip
    }

    override fun onDataBound() {
        super.onDataBound()
        // The grant button's label comes from PayManager rather than from the layout.
        findViewById<TextView>(R.id.tvVipGrant).text = PayManager.getAgreeProxyTip()
        // bindItem accepts null and then shows the default nickname.
        bindItem(AppConfig2.loadLoginInfo())
        findViewById<RecyclerView>(R.id.listVip).layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.listVip).adapter = adapter
    }

    override fun initPayView() {
        super.initPayView()
        // execute() runs once, right after construction, through also.
        payTypeHelper = PayTypeViewHelper(findViewById<View>(R.id.rlPayRoot)).also {
            it.execute()
        }
        aliPayHelper.setAccessor(accessor.eventHelper)
        // When aliPayHelper finishes, it goes through this class's onBackPressed, so the back
        // tracking and the detain dialog run as for a user back press.
        aliPayHelper.onFinish {
            onBackPressed()
        }
        // The banner request starts here; the banner stays untouched until it succeeds.
        loadLamps()
    }

    override fun onPostData() {
        super.onPostData()
        // The fetched list goes to populateProducts, which ignores an empty list.
        PayManager.fetchProducts {
            populateProducts(it)
        }
        loadVipInfo()
    }

    override fun bindListeners() {
        super.bindListeners()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            onCloseClick(it)
        }
        adapter.setOnItemClickListener { adapter, view, position ->
            onProductItemClick(adapter, view, position)
        }
        findViewById<TextView>(R.id.tvVipGrant).setOnClickListener {
            onGrantClick(it)
        }
        findViewById<TextView>(R.id.tvVipAgreement).setOnClickListener {
            onAgreementClick(it)
        }
        findViewById<TextView>(R.id.tvVipRenew).setOnClickListener {
            openRenewPage(it)
        }
        // Checkbox changes are only tracked here; the checkbox itself is handed to PayArgs in
        // startPayment.
        findViewById<CheckBox>(R.id.cbAgree).setOnCheckedChangeListener { buttonView, isChecked ->
            onAgreeChanged(buttonView, isChecked)
        }
    }

    /**
     * 不同vip或者不同的价格显示不同的文案
     */
    private fun showProductInfo(bean: VipProductBean) {
        // Makes three visibility decisions for the chosen product. Example: an auto-renewal
        // product for a user in group 1 of CHECK_IS_AGREE_PROXY shows both cbAgree and tvVipRenew,
        // while a non-renewal product hides both whatever the group.
        val goodsExtDoc: String? = bean.goodsExtDoc
        if (!TextUtils.isEmpty(goodsExtDoc)) {
            findViewById<TextView>(R.id.tvProductInfo).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvProductInfo).text = goodsExtDoc
        } else {
            findViewById<TextView>(R.id.tvProductInfo).visibility = View.GONE
        }
        if (PayManager.isAutoRenewalProduct(bean) && AbTest.isInGroup(
                ABType.CHECK_IS_AGREE_PROXY, 1
            )
        ) {
            findViewById<CheckBox>(R.id.cbAgree).visibility = View.VISIBLE
        } else {
            findViewById<CheckBox>(R.id.cbAgree).visibility = View.GONE
        }
        //是否是续费
        if (!PayManager.isAutoRenewalProduct(bean)) {
            findViewById<TextView>(R.id.tvVipRenew).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tvVipRenew).visibility = View.VISIBLE
        }
        // Tells the pay-method view which product is now chosen.
        payTypeHelper.updateProduct(bean)
    }

    private fun loadLamps() {
        // A failed request is ignored, so initBanner never runs and the banner is never made
        // visible.
        ApiRequestClient().request(object : JsonCallback.HomeInsertCallback() {
            public override fun onSuccess(jSONObject: JSONObject?) {
                // A null response yields no group, and nothing is added to the banner.
                val itemBeanGroup: OpenVipBannerItemBeanGroup? = if (jSONObject == null) {
                    null
                } else {
                    GsonUtils.fromJson(
                        jSONObject.optString(StringDecoder.decode("")),
                        OpenVipBannerItemBeanGroup::class.java
                    )
                }
                val lamps: List<OpenVipBannerItemBean>? = itemBeanGroup?.lamps
                // A null list skips the banner, but an empty list still calls initBanner.
                if (lamps != null) {
                    vipBannerAdapter.addItems(lamps)
                    // The qualifier is needed because this code runs inside the anonymous callback
                    // object.
                    this@GrantVipAct.initBanner()
                }
            }

            public override fun onFailure(jSONObject: JSONObject?) {}
        })
    }

    override fun onPaySuccess(amount: Int) {
        // Resets the list scroll state, then dismisses the popup held by weak reference if it
        // still exists.
        ListScrollHelper.reset()
        val weakReference: WeakReference<BasePopupView>? =
            WallPaperModuleHelper.getPopupReference()
        if (weakReference != null) {
            // get() returns null once the popup has been collected, and the dismiss is then
            // skipped.
            weakReference.get()?.dismiss()
        }
        // VipUpdateEvent is posted on every success; PaySuccessEvent only when fromPage equals one
        // specific decoded value.
        EventBus.getDefault().post(VipUpdateEvent())
        val fromPage: String? = accessor.eventHelper?.fromPage
        if (fromPage == StringDecoder.decode("")) {
            EventBus.getDefault().post(PaySuccessEvent())
        }
        // Leaves through checkBackPressed instead of onBackPressed, so the detain dialog is not
        // shown again after a payment.
        checkBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        aliPayHelper.release()
    }

    private fun getPayType(): PayType {
        return try {
            // Any exception from the helper falls through to ALI, so callers always get a pay
            // type.
            payTypeHelper.getSelectedPayType()
        } catch (e: Exception) {
            // 读取失败时默认支付宝
            PayType.ALI
        }
    }

    /**
     * 检查返回键
     */
    private fun checkBackPressed() {
        // If the intent flag is set, a progress dialog shows for 1000 ms before exit; otherwise
        // super.onBackPressed runs at once and skips this class's tracking and detain logic.
        if (PageIntents.readBooleanFlag(intent)) {
            AppConfig2.showProgress(StringDecoder.decode(""),
                topActivity = this@GrantVipAct)
            // The delayed exit is posted on the main looper, so it touches views on the UI thread.
            Handler(Looper.getMainLooper()).postDelayed({ exitAfterDelay() }, 1000L)
        } else {
            super.onBackPressed()
        }
    }

    //退出
    private fun exitAfterDelay() {
        AppConfig2.dismissProgress(this@GrantVipAct)
        // Calls super directly so the delayed exit does not re-enter the override and its detain
        // dialog.
        super.onBackPressed()
    }

    override fun onBackPressed() {
        // A missing helper or fromPage is tracked as an empty string.
        val fromPage: String = accessor.eventHelper?.fromPage ?: ""
        EventTracker2.track(
            StringDecoder.decode(""), EventTracker2.buildEvent(
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""), fromPage = fromPage
            )
        )
        // PAY_SUCCESSFUL goes through the normal success path with amount 0, CLOSE leaves the
        // page, and any other scene keeps the page open.
        presenter.showDetain(accessor.eventHelper) {
            when (it) {
                Detain4ClickBackScene.PAY_SUCCESSFUL -> {
                    onPaySuccess(0)
                }

                Detain4ClickBackScene.CLOSE -> {
                    super.onBackPressed()
                }

                else -> {}
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Tracked every time onStart runs, including returns from other activities.
        EventTracker2.track(
            StringDecoder.decode(""), EventTracker2.buildEvent(
                StringDecoder.decode(""), StringDecoder.decode(""),
                actionType = StringDecoder.decode(""),
                execId = accessor.eventHelper?.bean?.execId ?: "",
                fromPage = accessor.eventHelper?.fromPage ?: "",
            )
        )
    }

    /**
     * 填充商品 Load Products
     */
    fun populateProducts(productList: ArrayList<VipProductBean>) {
        // An empty list returns early and leaves the adapter as it was.
        if (productList.size == 0) {
            return
        }
        // The adapter picks a product given the current pay type; the callback then shows that
        // product's texts and visibility.
        adapter.chooseProduct(productList, getPayType()) {
            showProductInfo(it)
        }
    }

    /**
     * 加载VIP信息 Load Vip Info
     */
    private fun loadVipInfo() {
        AppConfig2.fetchVipInfoWithCallback(object : AppConfig2.ResultCallback {
            override fun onResult(amount: Int) {
                //vip信息填充 Fill Vip Info
                if (AppConfig2.isVip) {
                    val wallpaperVipDto =
                        AppConfig2.getUserInfo()?.wallpaperVipDto
                    wallpaperVipDto?.wallpaperVipList?.let {
                        for (bean in it) {
                            if (bean.vipType == 1) { //vip
                                findViewById<TextView>(R.id.tvDes)
                                    ?.text = bean.vipDate ?: ""
                            }
                        }
                    }
                } else {
                    findViewById<TextView>(R.id.tvDes)?.text =
                        StringDecoder.decode("")
                }
            }
        })
    }

    /**
     * item ui 填充 Item UI Bind
     */
    private fun bindItem(item: ItemRecord?) {
        // The payload's owner is loaded as the avatar image and its region is used as the display
        // name.
        item?.run {
            val card = payload
            card?.run {
                val headImg = owner
                val userName = region
                findViewById<TextView>(R.id.tvName).text = userName ?: ""
                headImg?.run {
                    ImageLoader3.with(this@GrantVipAct).load(this).into(
                        findViewById<CircleImageView>(R.id.imgPhoto)
                    )
                }
            }
        }
        // 没有用户资料时显示默认昵称
        if (item?.payload == null) {
            findViewById<TextView>(R.id.tvName).text = StringDecoder.decode("")
        }
    }

    /**
     * 开始支付 Start Payment
     */
    private fun startPayment(sku: VipProductBean) {
        // Read once so the tracked event, PayArgs and eventHelper all carry the same pay type.
        val payType = getPayType()
        //开启支付埋点 Open Payment Tracker Event
        EventTracker2.track(
            StringDecoder.decode(""), EventTracker2.buildEvent(
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""),
                showGoodsName = sku.showGoodsName ?: "",
                execId = accessor.eventHelper?.bean?.execId ?: "",
                fromPage = accessor.eventHelper?.fromPage ?: "",
                payMode = payType.code,
            )
        )

        // Only auto-renewal SKUs are registered with aliPayHelper.
        if (PayManager.isAutoRenewalProduct(sku)) {
            aliPayHelper.setProduct(sku)
        }
        val payArgs = PayArgs(this, sku)
        payArgs.setCallback(object : ResultCallback4<Int, Int> {
            // Any success code leads to onPaySuccess(0); on failure nothing happens and the user
            // stays on the page.
            override fun onSuccess(code: Int) {
                onPaySuccess(0)
            }

            override fun onFailure(code: Int) {}
        })
        payArgs.payType = payType
        //替换支付类型 Replace Payment Type
        accessor.eventHelper?.apply {
            this.payMode = payType
        }
        payArgs.eventHelper = accessor.eventHelper
        payArgs.aliPayHelper = aliPayHelper
        payArgs.checkBox = findViewById<CheckBox>(R.id.cbAgree)
        PayManager.startPay(payArgs)
    }


    /**
     * 初始化Banner Init Banner
     */
    private fun initBanner() {
        // Runs after each successful loadLamps call: it shows the banner, binds it to this
        // activity's lifecycle and starts vertical scrolling with a circle indicator.
        findViewById<Banner<OpenVipBannerItemBean, VipBannerAdapter>>(R.id.openVipBanner).visibility =
            View.VISIBLE
        findViewById<Banner<OpenVipBannerItemBean, VipBannerAdapter>>(R.id.openVipBanner)
            .addBannerLifecycleObserver(this)
            .setAdapter(vipBannerAdapter)
            .setOrientation(Banner.VERTICAL)
            .setIndicator(CircleIndicator(this@GrantVipAct), false)
        findViewById<Banner<OpenVipBannerItemBean, VipBannerAdapter>>(R.id.openVipBanner).start()
    }


    /**
     * 协议回调 Agree Checked Listener
     */
    private fun onAgreeChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // The tracked value is chosen by the new checked state.
        val checked: String = if (isChecked)
            StringDecoder.decode("") else
            StringDecoder.decode("")
        EventTracker2.track(
            StringDecoder.decode(""), EventTracker2.buildEvent(
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""),
                checked
            )
        )
    }

    /**
     * 协议点击回调 AgreeMent ClickListener
     */
    private fun onAgreementClick(view: View) {
        EventTracker2.track(
            StringDecoder.decode(""), EventTracker2.buildEvent(
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        // The web URL joins decoded pieces around the user tag.
        ContextMessenger.openWeb(
            this,
            StringDecoder.decode("") + AppConfig2.getUserTag()
                .toString() + StringDecoder.decode("") + StringDecoder.decode("") + StringDecoder.decode("")
        )
    }

    /**
     * 打开续费页面 Open Renew ClickListener
     */
    private fun openRenewPage(view: View) {
        // Built like the agreement URL, but around the platform tag.
        ContextMessenger.openWeb(
            this,
            StringDecoder.decode("") + AppConfig2.getPlatformTag()
                .toString() + StringDecoder.decode("") + StringDecoder.decode("") + StringDecoder.decode("")
        )
    }

    /**
     * Vip列表 Item 点击回调 Vip List Item Click Listener
     */
    private fun onProductItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View?, position: Int
    ) {
        // Reads from the adapter field rather than the parameter, because the parameter's element
        // type is unknown (BaseQuickAdapter<*, *>).
        val sku = this.adapter.data[position]
        showProductInfo(sku)
        this.adapter.selectedIndex = position
        // Rebinds every item so the old highlight clears and the new one shows.
        this.adapter.notifyDataSetChanged()
    }

    /**
     * 关闭点击回调 Close ClickListener
     */
    private fun onCloseClick(view: View) {
        onBackPressed()
    }

    /**
     * 开通Click 回调 Active ClickListener
     */
    private fun onGrantClick(view: View?) {
        // Runs before the debounce check, so every tap calls it, even ones that are then ignored.
        presenter.start()
        // Returns false for a second tap on the same view within 1000 ms.
        if (!DebouncingUtils.isValid(findViewById<TextView>(R.id.tvVipGrant), 1000)) {
            return
        }
        val data: List<VipProductBean> = adapter.data
        var sku: VipProductBean? = null
        // With no products the size is 0 and sku stays null; the event below is still tracked,
        // then the method returns.
        if (adapter.selectedIndex < data.size) {
            sku = data[adapter.selectedIndex]
        }
        //发放Vip事件上报 Grant-Vip Event
        EventTracker2.track(
            StringDecoder.decode(""), EventTracker2.buildEvent(
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""),
                showGoodsName = sku?.showGoodsName ?: "",
                execId = accessor.eventHelper?.bean?.execId ?: "",
                fromPage = accessor.eventHelper?.fromPage ?: "",
                payMode = payTypeHelper.getSelectedPayType().code,
            )
        )
        if (sku == null) {
            return
        }
        if (!NetworkUtils.isConnected()) {
            //网络是否可用 Network Can Use
            ToastUtils.showShort(StringDecoder.decode(""))
            return
        }
        // 判断登录状态 Check Login Status
        if (!RemoteConfigLoader.isInitialized() || AppConfig2.hasLoginInfo) {
            startPayment(sku)
        } else {
            val dialog = LoginDialog(this).withLoginSuccessCallBack(
                object : LoginDialog.LoginSuccessCallBack {
                    override fun onSuccess() {
                        // sku is a captured var, so it cannot be smart-cast inside the callback;
                        // the null check above already returned for null.
                        startPayment(sku!!)
                    }
                })
            DialogBuilder.Builder(this)
                .setCancelable(false)
                .setCustomView(dialog)
                .show()
        }
    }

    companion object {

        /**
         * Process-wide flag, written only by setGranted; nothing in this class reads it.
         */
        private var sGranted: Boolean = false

        fun isGranted(): Boolean = sGranted

        /**
         * Opens the page with a bare intent that carries no extras.
         */
        fun start2(context: Context) {
            context.startActivity(
                Intent(context, GrantVipAct::class.java)
            )
        }

        fun setGranted(flag: Boolean): Unit {
            sGranted = flag
        }
    }
}
