/*
 * Shows a VIP purchase screen: a horizontal list of products, a pay type picker, user info and
 * buttons for paying, viewing the agreement and logging in. initData registers for EventBus,
 * restores any cached login and builds the pay type helper. loadData fetches the products into the
 * adapter. The adapter's selectedIndex is the state that links list clicks to the grant button.
 * That button reports an event, checks the network and login, then passes the product, pay type
 * and the shared aliPayHelper to PayManager.startPay. onDestroy unregisters from EventBus and
 * releases the helper.
 */
package com.dalritro.pipi.wallpaper.nature

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AliPayHelper
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import com.dalritro.pipi.wallpaper.vip.PayTypeViewHelper
import com.dalritro.pipi.wallpaper.vip.VipBannerAdapter
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

import kotlinx.android.synthetic.main.activity_grant_vip_nature.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AppConfig
import unnamed.ContextMessenger
import unnamed.DialogBuilder
import unnamed.EventTracker2
import unnamed.ItemRecord
import unnamed.LoginEvent
import unnamed.PayArgs
import unnamed.RemoteConfigLoader
import unnamed.ResultCallback4
import unnamed.StringDecoder
import unnamed.UserInfoEvent

class NatureGrantVipAct : BaseVipActivity() {
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    fun onMessageEvent(event: UserInfoEvent) {
        event.userInfo?.vip
    }

    /**
     * Runs on the main thread. It updates the header only when the event reports a login; a logout
     * event leaves the shown nickname and hidden login prompt as they are.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginEvent) {
        if (event.isLoggedIn()) {
            showUserInfo(event.getLoginInfo())
        }
    }

    /**
     * selectedIndex on this adapter is read by the grant button, so list clicks and payment always
     * refer to the same row.
     */
    val productAdapter by lazy { NatureVipProductAdapter() }
    val bannerAdapter by lazy { VipBannerAdapter(this, ArrayList()) }
    /**
     * Assigned in initData; getPayType catches the exception thrown if it is read before then.
     */
    lateinit var payTypeHelper: PayTypeViewHelper
    /**
     * One helper lives for the whole activity: it is bound to the shared eventHelper in initData,
     * passed into every PayArgs, and released in onDestroy.
     */
    private val aliPayHelper = AliPayHelper(this)

    companion object Launcher {
        fun launch(context: Context) {
            context.startActivity(Intent(context, NatureGrantVipAct::class.java))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_grant_vip_nature
    }

    override fun initData() {
        super.initData()
        // Paired with the unregister in onDestroy, so both onMessageEvent handlers only receive
        // events while the screen exists.
        EventBus.getDefault().register(this)
        AppConfig.refresh()
        // Runs before the pay type helper is built, so a cached user is shown straight away.
        loginInfo()
        payTypeHelper = PayTypeViewHelper(findViewById(R.id.rlPayRoot)).apply {
            setStyle(PayTypeViewHelper.Style.NATURE)
            execute()
        }
        aliPayHelper.apply {
            bindEventHelper(BaseVipActivity.eventHelper)
            setOnClose { onBackPressed() }
        }
    }

    override fun loadData() {
        super.loadData()
        // An empty product list is ignored by showProducts, leaving the list blank.
        PayManager.fetchProducts(callback = { showProducts(it) })
    }

    override fun initView() {
        super.initView()
        AppConfig.userInfo?.wallpaperVipDto?.wallpaperVipList

        listVip.apply {
            layoutManager = LinearLayoutManager(this@NatureGrantVipAct, RecyclerView.HORIZONTAL, false)
            adapter = productAdapter
        }
    }

    override fun initListeners() {
        super.initListeners()
        imgClose.setOnClickListener { onBackPressed() }
        // Marks the tapped row as selected and refreshes its details when the position is in
        // range. It then redraws every row so the old selection loses its highlight.
        productAdapter.setOnItemClickListener { adapter, v, position ->
            (adapter as NatureVipProductAdapter).run {
                selectedIndex = position
                data.let {
                    if (position < it.size) {
                        showProductInfo(it[position])
                    }
                }
                notifyDataSetChanged()
            }
        }
        tvVipGrant.setOnClickListener {
            // Taps within 1000 ms of the last accepted tap are dropped, so one payment is not
            // started twice.
            if (!DebouncingUtils.isValid(tvVipGrant, 1000L)) return@setOnClickListener
            // Null when selectedIndex is past the data, e.g. index 0 on an empty list of size 0.
            val product = productAdapter.data.let { list ->
                if (productAdapter.selectedIndex < list.size) list[productAdapter.selectedIndex] else null
            }
            // Reported before the null check, so taps with no product are still recorded, with an
            // empty behaviorResult.
            EventTracker2.report(
                StringDecoder.decode(""),
                EventTracker2.buildEvent(
                    eventType = StringDecoder.decode(""),
                    eventCategory = StringDecoder.decode(""),
                    eventSubCategory = StringDecoder.decode(""),
                    behaviorType = StringDecoder.decode(""),
                    behaviorResult = product?.showGoodsName ?: "",
                    execId = BaseVipActivity.eventHelper?.bean?.execId ?: "",
                    fromPage = BaseVipActivity.eventHelper?.fromPage ?: ""
                )
            )
            product ?: return@setOnClickListener
            if (!NetworkUtils.isConnected()) {
                ToastUtils.showShort(StringDecoder.decode(""))
                return@setOnClickListener
            }
            // Pays at once when the remote config loader is not yet initialized or login info
            // exists. Otherwise a non-cancelable login dialog is shown, and payment starts only
            // from its success callback.
            if (!RemoteConfigLoader.isInitialized() || AppConfig.hasLoginInfo()) {
                startPay(product)
                return@setOnClickListener
            }
            DialogBuilder.Builder(this)
                .setCancelable(false)
                .setContent(LoginDialog(this).withLoginSuccessCallBack(object : LoginDialog.LoginSuccessCallBack {
                    override fun onSuccess() {
                        startPay(product)
                    }
                }))
                .show()
        }
        tvVipAgreement.setOnClickListener {
            EventTracker2.report(
                StringDecoder.decode(""),
                EventTracker2.buildEvent(
                    eventType = StringDecoder.decode(""),
                    eventCategory = StringDecoder.decode(""),
                    eventSubCategory = StringDecoder.decode(""),
                    behaviorType = StringDecoder.decode(""),
                    behaviorResult = StringDecoder.decode("")
                )
            )
            // The message is built by joining decoded pieces with the user tag and this category,
            // in that order.
            val category = StringDecoder.decode("")
            val userType = AppConfig.userTag
            ContextMessenger.send(
                this,
                StringDecoder.decode("") + userType + StringDecoder.decode("") + category + StringDecoder.decode("")
            )
        }

        // Logged-in users get no action; others get a cancelable login dialog with no follow-up
        // callback.
        clUserInfo.setOnClickListener {
            if (AppConfig.hasLoginInfo()) {
                return@setOnClickListener
            }
            DialogBuilder.Builder(this).setContent(LoginDialog(this)).show()
        }
    }

    /**
     * Any failure from the helper, including reading it before initData assigns it, falls back to
     * PayType.ALI.
     */
    private fun getPayType(): PayType {
        return try {
            payTypeHelper.getSelectedPayType()
        } catch (e: Exception) {
            PayType.ALI
        }
    }

    /**
     * The adapter picks a product from the list for the current pay type. Its callback fills the
     * info text, renewal label and pay helper for that product.
     */
    fun showProducts(dataList: ArrayList<VipProductBean>) {
        if (dataList.isEmpty()) return
        productAdapter.chooseProduct(dataList, getPayType()) {
            showProductInfo(it)
        }
    }

    /**
     * The nickname comes from payload.region, or is empty when info or payload is null. The login
     * prompt is hidden either way.
     */
    private fun showUserInfo(info: ItemRecord?) {
        findViewById<TextView>(R.id.tvVipNickName).text = info?.payload?.region ?: ""
        findViewById<TextView>(R.id.tvLogin).visibility = View.GONE
    }

    private fun showProductInfo(product: VipProductBean) {
        findViewById<TextView>(R.id.tvProductInfo).run {
            // The extra description is shown only when goodsExtDoc is non-empty; an empty or null
            // value hides the view.
            product.goodsExtDoc.let {
                if (!TextUtils.isEmpty(it)) {
                    visibility = View.VISIBLE
                    text = it
                } else {
                    visibility = View.GONE
                }
            }
        }
        findViewById<TextView>(R.id.tvVipRenew).let {
            it.visibility = if (PayManager.isAutoRenewalProduct(product)) View.VISIBLE else View.GONE
        }
        payTypeHelper.updateProduct(product)
    }

    /**
     * Auto-renewal products prepare aliPayHelper before the pay request is built; other products
     * skip that step.
     */
    private fun startPay(product: VipProductBean) {
        if (PayManager.isAutoRenewalProduct(product)) {
            aliPayHelper.prepare(product)
        }
        PayArgs(this, product).run {
            // Both results must be Numbers, since each is cast before use. Success closes the
            // screen through finishWithResult(0).
            callback = object : ResultCallback4<Any?, Any?> {
                override fun onSuccess(result: Any?) {
                    handlePaySuccess((result as Number).toInt())
                }

                override fun onFailure(data: Any?) {
                    handlePayFailed((data as Number).toInt())
                }

                fun handlePaySuccess(orderId: Int) {
                    this@NatureGrantVipAct.finishWithResult(0)
                }

                fun handlePayFailed(orderId: Int) {

                }
            }
            payType = this@NatureGrantVipAct.getPayType()
            // The shared eventHelper takes this request's payMode and is attached to the request;
            // it stays null when no shared helper exists.
            this.eventHelper = BaseVipActivity.eventHelper?.apply {
                payMode = this@run.payMode
            }
            this.aliPayHelper = this@NatureGrantVipAct.aliPayHelper
            PayManager.startPay(this)
        }
    }

    private fun loginInfo() {
        // Restores a user saved as JSON in SharedPreferences. An empty string means nothing is
        // cached, and the screen keeps its logged-out state.
        val cacheStr = SPUtils.getInstance().getString(StringDecoder.decode(""))
        if (!TextUtils.isEmpty(cacheStr)) {
            val loginInfo = GsonUtils.fromJson(cacheStr, ItemRecord::class.java)
            Tag.printLog(StringDecoder.decode("") + loginInfo)
            AppConfig.loginInfo = loginInfo
            showUserInfo(loginInfo)
        }
    }

    /**
     * Undoes initData's registration and frees the pay helper so neither outlives the activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        aliPayHelper.release()
    }
}
