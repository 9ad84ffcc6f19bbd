/*
 * A screen for buying a VIP membership: it lists products in a horizontal strip, lets the user
 * pick one and a pay type, and starts payment. setupViews registers for EventBus and fetches
 * products. It drops auto-renewal products and hands the rest to the list and to the pay-type
 * helper. The purchase button reads the product at selectedPosition, records a tracking event,
 * checks the network, and may ask for login before doPay hands a PayArgs to PayManager. A
 * successful payment goes through closeWithResult, and LoginEvent messages update or reset the
 * shown user and the stored login record.
 */
package com.vellalia.dddtbz.nature.vip

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.vellalia.dddtbz.R
import com.drake.brv.annotaion.DividerOrientation
import com.drake.brv.utils.divider
import com.drake.brv.utils.linear
import com.drake.brv.utils.models
import com.drake.brv.utils.setup
import com.noober.background.drawable.DrawableCreator
import com.dalritro.pipi.wallpaper.base.AliPayHelper
import com.dalritro.pipi.wallpaper.base.BaseVBActivity
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.databinding.DuduActivityVipBinding
import com.dalritro.pipi.wallpaper.databinding.DuduItemVipCommodityBinding
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import com.dalritro.pipi.wallpaper.vip.PayTypeViewHelper
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppConfig2
import unnamed.ContextMessenger
import unnamed.DialogBuilder
import unnamed.EventTracker2
import unnamed.ImageLoader
import unnamed.ItemRecord
import unnamed.LoginEvent
import unnamed.PayArgs
import unnamed.PaySuccessEvent
import unnamed.RemoteConfigLoader
import unnamed.ResultCallback4
import unnamed.StringDecoder
import unnamed.dp2px

@Route(path = "/nature/VipActivity")
class DuDuVipActivity : BaseVBActivity<DuduActivityVipBinding, ViewModel>() {

    /**
     * Index into switchList's models, shared by the item click handler, the highlight in onBind
     * and the purchase button. Starting at 0 means the first product is highlighted and can be
     * bought without a tap.
     */
    private var selectedPosition = 0  // 默认选中第一个

    /**
     * Assigned in initView. Any use before that, including the product callback in setupViews,
     * throws an uninitialized-property error.
     */
    lateinit var payTypeHelper: PayTypeViewHelper

    /**
     * Built with this activity when the activity is constructed. The same instance serves the
     * close listener and every PayArgs created in doPay.
     */
    private val aliPayHelper = AliPayHelper(this)

    /**
     * Registers for EventBus (undone in onDestroy), refreshes VIP info and loads the product list
     * asynchronously.
     */
    override fun setupViews() {
        EventBus.getDefault().register(this)
        AppConfig2.fetchVipInfoWithCallback()

        PayManager.fetchProducts { products ->
            if (products.isEmpty()) return@fetchProducts
            // Auto-renewal products are excluded. If every product is auto-renewal, the list is
            // set to empty and the helper is not updated.
            val items = products.filter {
                !PayManager.isAutoRenewalProduct(it)
            }

            // selectedPosition is not reset here, so a reload keeps the same index, which may now
            // point at a different product.
            binding.switchList.models = items

            if (items.isNotEmpty()) {
                // Matches the default selectedPosition of 0. The description text is only shown
                // after a tap, through showProductDetail.
                payTypeHelper.updateProduct(items.first())
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        binding.ivAvatarLogo.setOnClickListener {
            showLoginDialog()
        }

        binding.tvNickname.setOnClickListener {
            showLoginDialog()
        }

        // 获取保存的登录数据
        AppConfig2.loginInfo()?.payload?.let {
            bindUserInfo(it)
        }

        binding.ivBack.setOnClickListener {
            finish()
        }

        // The helper must exist before the product callback or a purchase reads the pay type.
        payTypeHelper = PayTypeViewHelper(binding.rlPayType.root).apply {
            setStyle(PayTypeViewHelper.Style.NATURE)
        }
        payTypeHelper.execute()
        aliPayHelper.setEventHelper(BaseVipActivity.getEventHelper())

        // Closing the Alipay helper's UI acts like pressing back on this screen.
        aliPayHelper.setOnCloseListener {
            onBackPressed()
        }

        binding.join.setOnClickListener {
            // Opens a link assembled from decoded pieces placed around the user tag.
            val suffix = StringDecoder.decode("")
            val userTag = AppConfig2.getUserTag()
            ContextMessenger.open(this,
                StringDecoder.decode("") + userTag +
                    StringDecoder.decode("") + suffix +
                    StringDecoder.decode("")
            )
        }

        // 购买按钮
        binding.btnPurchase.setOnClickListener {
            // Clicks less than 1000 ms apart on this button are ignored.
            if (!DebouncingUtils.isValid(binding.btnPurchase, 1000L)) return@setOnClickListener
            var current: VipProductBean? = null
            val models = binding.switchList.models
            // Bounds check: an empty or unloaded list, or a stale index, leaves current null.
            if (models != null && selectedPosition < models.size) {
                current = models[selectedPosition] as VipProductBean?
            }
            // Tracking runs before the null and network checks, so a click that buys nothing is
            // still recorded, with an empty element name.
            EventTracker2.track(
                StringDecoder.decode(""),
                EventTracker2.buildParams(
                    fromChannel = StringDecoder.decode(""),
                    fromPage = StringDecoder.decode(""),
                    fromSpace = StringDecoder.decode(""),
                    elementID = StringDecoder.decode(""),
                    elementName = current?.showGoodsName.orEmpty(),
                    execId = BaseVipActivity.getEventHelper()?.bean?.execId.orEmpty(),
                    sceneId = BaseVipActivity.getEventHelper()?.fromPage.orEmpty(),
                )
            )
            if (current == null) return@setOnClickListener
            if (!NetworkUtils.isConnected()) {
                ToastUtils.showShort(StringDecoder.decode(""))
                return@setOnClickListener
            }
            // 已初始化
            if (RemoteConfigLoader.isInitialized && !AppConfig2.hasLoginInfo) {
                DialogBuilder.Builder(this)
                    .dismissOnTouchOutside(false)
                    .asCustom(
                        LoginDialog(this)
                            .withLoginSuccessCallBack(object : LoginDialog.LoginSuccessCallBack {
                                override fun onSuccess() {
                                    // current was checked non-null above and is not reassigned
                                    // afterwards, so the assertion holds.
                                    doPay(current!!)
                                }
                            })
                    )
                    .show()
            } else {
                doPay(current!!)
            }

        }

        setupList()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun setupList() {
        // Horizontal list with 8 dp gaps between items.
        binding.switchList.linear(RecyclerView.HORIZONTAL).divider {
            orientation = DividerOrientation.HORIZONTAL
            setDivider(8.dp2px(this@DuDuVipActivity))
        }.setup {
            addType<VipProductBean>(R.layout.dudu_item_vip_commodity)
            R.id.csl_root.onClick {
                // A tap records the new index, shows that product's description and pay options,
                // then rebinds every row so both the old and the new selection repaint.
                selectedPosition = layoutPosition
                showProductDetail(getModel<VipProductBean>())
                this@setup.notifyDataSetChanged()
            }
            onBind {
                val model = getModel<VipProductBean>()
                val itemBinding = DuduItemVipCommodityBinding.bind(itemView)
                val rootView = itemBinding.cslRoot
                // Three items fill a row after 48 dp of spacing. For example, at 1080 px wide and
                // 3 px per dp: (1080 − 96 − 48) / 3 = 312 px each.
                val layoutParams = rootView.layoutParams as RecyclerView.LayoutParams
                // 一行显示三个商品
                layoutParams.width =
                    (ScreenUtils.getScreenWidth() - 32.dp2px(context) - 16.dp2px(context)) / 3
                rootView.layoutParams = layoutParams
                itemBinding.tvTitle.text = model.showAmount
                itemBinding.tvSubtitle.text = model.showGoodsName

                // True only for the selected row, and it picks the stroke and text colours below.
                val isItemIgnored: Boolean = selectedPosition == layoutPosition
                val builder = DrawableCreator.Builder()
                    .setStrokeColor(
                        Color.parseColor(
                            StringDecoder.decode(if (isItemIgnored) "" else "")
                        )
                    )
                    .setCornersRadius(10.dp2px(context).toFloat())
                    .setStrokeWidth(1.dp2px(context).toFloat())
                // Only the selected row gets a solid fill.
                if (isItemIgnored) {
                    builder.setSolidColor(Color.parseColor(StringDecoder.decode("")))
                }
                itemBinding.root.background = builder.build()

                itemBinding.tvTitle.setTextColor(
                    Color.parseColor(
                        if (isItemIgnored) StringDecoder.decode("") else StringDecoder.decode("")
                    )
                )
                itemBinding.tvSubtitle.setTextColor(
                    Color.parseColor(
                        if (isItemIgnored) StringDecoder.decode("") else StringDecoder.decode("")
                    )
                )
                itemBinding.tvPrice.setTextColor(
                    Color.parseColor(
                        if (isItemIgnored) StringDecoder.decode("") else StringDecoder.decode("")
                    )
                )
            }
        }
    }

    /**
     * Does nothing when login info already exists.
     */
    private fun showLoginDialog() {
        // 登录处理
        if (AppConfig2.hasLoginInfo) return
        DialogBuilder.Builder(this)
            .asCustom(LoginDialog(this))
            .show()
    }

    /**
     * A null or empty goodsExtDoc hides the description view instead of showing blank text.
     */
    private fun showProductDetail(product: VipProductBean) {
        // 显示商品描述（如果存在）
        product.goodsExtDoc.let { desc ->
            if (desc.isNullOrEmpty()) {
                binding.description.visibility = View.GONE
            } else {
                binding.description.visibility = View.VISIBLE
                binding.description.text = product.goodsExtDoc
            }
        }

        payTypeHelper.updateProduct(product)
    }

    /**
     * Any exception from the helper falls back to Alipay.
     */
    private fun getPayType(): PayType {
        return try {
            payTypeHelper.getSelectedPayType()
        } catch (_: Exception) {
            PayType.ALI
        }
    }

    /**
     * Refreshes VIP info, dismisses the popup held by WallPaperModuleHelper if it is still
     * referenced, and finishes the screen.
     */
    private fun closeWithResult(code: Int) {
        AppConfig2.fetchVipInfoWithCallback()
        WallPaperModuleHelper.getPopupReference()?.get()?.dismiss()
        // PaySuccessEvent is posted only when the shared event helper's fromPage equals the
        // decoded value.
        if (BaseVipActivity.getEventHelper()?.fromPage == StringDecoder.decode("")) {
            EventBus.getDefault().post(PaySuccessEvent())
        }
        finish()
    }

    /**
     * Matches the register call in setupViews, so the activity stops getting LoginEvent after it
     * is destroyed.
     */
    public override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Clears the user shown on screen, used when a login event reports failure.
     */
    private fun resetUserInfo() {
        binding.tvNickname.text = StringDecoder.decode("") // 重置昵称
        // 重置头像为默认头像
        binding.ivAvatarLogo.setImageResource(R.mipmap.nrvt)
    }

    /**
     * A null userInfo leaves the views unchanged. The avatar loads from alias at a 100 dp size,
     * and the nickname comes from extra.
     */
    private fun bindUserInfo(userInfo: ItemRecord.ItemSpec?) {
        userInfo?.let {
            // 设置头像
            ImageLoader.loadImage(binding.ivAvatarLogo, it.alias, 100.dp2px(this))
            binding.tvNickname.text = it.extra
        }
    }

    /**
     * 发起商品支付
     *
     * @param product 封装的商品信息
     */
    private fun doPay(product: VipProductBean) {
        // Only auto-renewal products are handed to the Alipay helper.
        if (PayManager.isAutoRenewalProduct(product)) {
            aliPayHelper.setProduct(product)
        }

        val hf = PayArgs(this, product).apply {
            setCallback(object : ResultCallback4<Int, Int> {
                // Success closes the screen. Failure has an empty handler, so the user stays on
                // this page.
                override fun onSuccess(result: Int) {
                    closeWithResult(0)
                }

                override fun onFailure(code: Int) {}
            })
            setPayType(this@DuDuVipActivity.getPayType())

            val eventHelper = BaseVipActivity.getEventHelper()
            // The args' payMode is copied into the shared event helper before that helper is
            // attached to the args.
            eventHelper?.payMode = payMode
            setEventHelper(eventHelper)

            setAliPayHelper(this@DuDuVipActivity.aliPayHelper)
        }

        PayManager.startPay(hf)
    }

    /**
     * Delivered on the main thread, so views can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(message: LoginEvent) {
        // On success, the record is shown, logged as JSON and saved in SPUtils under a decoded
        // key. On failure, the in-memory login, the stored key and the shown user are all cleared,
        // then a toast appears.
        if (message.success) {
            val record = message.record
            // 重新加载用户信息
            bindUserInfo(record?.payload)
            val json1 = GsonUtils.toJson(record)
            Tag.defaultPrintTag(StringDecoder.decode("") + json1)
            SPUtils.getInstance().put(StringDecoder.decode(""), json1)
        } else {
            // 将用户重置
            AppConfig2.setLoginInfo(null)
            SPUtils.getInstance().remove(StringDecoder.decode(""))
            resetUserInfo()

            ToastUtils.showShort(StringDecoder.decode(""))
        }
    }

    /**
     * Starts this activity with a plain Intent that carries no extras.
     */
    companion object Launcher {
        fun start(context: Context) {
            val intent = Intent(context, DuDuVipActivity::class.java)
            context.startActivity(intent)
        }
    }
}
