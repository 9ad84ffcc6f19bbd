/*
 * Shows the "mine" page: avatar and name, a VIP entry, VIP status texts and tap targets for
 * settings, app switching, VIP purchase, login and QQ customer service. Login data arrives either
 * from JSON cached in SPUtils, read once in initData, or from a LoginEvent on EventBus. Both paths
 * end in showUserInfo. A logged-out LoginEvent clears AppConfig2.loginInfo and the cache, then
 * restores the default header through setupUserViews. The fragment receives LoginEvent and
 * UserInfoEvent only between registration in initData and unregistration in onDestroyView.
 */
package com.dalritro.pipi.wallpaper.nature

import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.LinkType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.expand.setGroupOnClickListener
import com.dalritro.pipi.wallpaper.decorate.AppSwitchActivity
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.mine.SettingsActivity
import com.dalritro.pipi.wallpaper.mine.WallPaperListActivity
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import kotlinx.android.synthetic.main.layout_fragment_mine_nature.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppConfig
import unnamed.AppConfig2
import unnamed.CaseNumberProvider
import unnamed.DialogBuilder
import unnamed.EventTracker2
import unnamed.FragmentViewContract
import unnamed.ImageLoader3
import unnamed.ItemRecord
import unnamed.LoginEvent
import unnamed.QqGroupHelper
import unnamed.StringDecoder
import unnamed.UserInfoEvent
import unnamed.VipNavigator

class NatureMineFragment : BaseFragment(), FragmentViewContract {

    private var viewPagerAdapter: ViewPagerFragmentAdapter? = null


    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_mine_nature
    }

    /**
     * Puts the header back into its logged-out look: the placeholder head picture is requested
     * with no URL to load, and the name gets a fixed decoded text.
     */
    private fun setupUserViews() {
        ImageLoader3.with(this)
            .placeholder(R.mipmap.ic_mine_default_head_pic)
            .into(imgMineHead)
        tvMineName.text = StringDecoder.decode("")
    }

    private fun openSettings(fragment: NatureMineFragment, view: View) {
        fragment.startActivity(Intent(fragment.requireContext(), SettingsActivity::class.java))
    }

    /**
     * Records a tracking event before opening the VIP page, and sets fromPage on the EventHelper
     * passed along so the source page travels with the request.
     */
    private fun openVipPurchase(fragment: NatureMineFragment, view: View) {
        EventTracker2.trackEvent(
            StringDecoder.decode(""),
            EventTracker2.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        VipNavigator.openVipPage(fragment.requireContext(), EventHelper().apply {
            fromPage = StringDecoder.decode("")
        })
    }

    /**
     * Restores a previous login. A missing or empty cached value skips everything, so
     * AppConfig2.loginInfo and the header stay as they are. Malformed JSON is not caught here. The
     * parsed bean goes into AppConfig2.loginInfo before it is shown.
     */
    private fun loadCachedUser() {
        val userCache: String = SPUtils.getInstance().getString(StringDecoder.decode(""))
        if (!TextUtils.isEmpty(userCache)) {
            val bean: ItemRecord = GsonUtils.fromJson(userCache, ItemRecord::class.java)
            Tag.defaultPrintTag(StringDecoder.decode("") + bean)
            AppConfig2.loginInfo = bean
            showUserInfo(bean)
        }
    }

    /**
     * payload.owner is used as the avatar URL and payload.region as the name. A null bean or
     * payload gives an empty name and leaves the current image untouched, because no load is
     * started.
     */
    private fun showUserInfo(bean: ItemRecord?) {
        val picUrl: String? = bean?.payload?.owner
        val name: String? = bean?.payload?.region
        tvMineName.text = name ?: ""
        picUrl?.let {
            ImageLoader3.with(requireContext())
                .load(picUrl)
                .into(imgMineHead)
        }
    }

    private fun openAppSwitch(fragment: NatureMineFragment, view: View) {
        fragment.startActivity(Intent(fragment.requireContext(), AppSwitchActivity::class.java))
    }

    /**
     * The login dialog opens only while AppConfig2.hasLoginInfo is false, so taps from a logged-in
     * user do nothing.
     */
    private fun onLoginClick(fragment: NatureMineFragment, view: View) {
        if (!AppConfig2.hasLoginInfo) {
            EventTracker2.trackEvent(
                StringDecoder.decode(""),
                EventTracker2.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            DialogBuilder.Builder(fragment.requireContext())
                .setContentView(LoginDialog(fragment.requireContext()))
                .show()
        }
    }

    private fun openQqService(fragment: NatureMineFragment, view: View) {
        QqGroupHelper.openLink(
            fragment.requireActivity(), LinkType.QQ_CUSTOMER_SERVICES
        )
    }

    private fun buildWallpaperListIntent(i: Int): Intent {
        val intent = Intent(context, WallPaperListActivity::class.java)
        val tabName = when (i) {
            0 -> StringDecoder.decode("")
            1 -> StringDecoder.decode("")
            2 -> StringDecoder.decode("")
            3 -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }
        intent.putExtra(StringDecoder.decode(""), tabName)
        return intent
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Runs on the main thread because it touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(di: LoginEvent) {
        // On login, the bean is shown and its JSON is stored in SPUtils for loadCachedUser on the
        // next start. AppConfig2.loginInfo is not assigned in this branch, unlike loadCachedUser.
        if (di.isLoggedIn) {
            val bean: ItemRecord = di.loginInfo
            showUserInfo(bean)

            val jsonStr = GsonUtils.toJson(bean)
            Tag.defaultPrintTag(StringDecoder.decode("") + jsonStr)
            SPUtils.getInstance().put(StringDecoder.decode(""), jsonStr)
        } else {
            AppConfig2.loginInfo = null
            SPUtils.getInstance().remove(StringDecoder.decode(""))

            setupUserViews()
            ToastUtils.showShort(StringDecoder.decode(""))
        }
    }

    override fun initData() {
        super.initData()

        loadCachedUser()

        EventBus.getDefault().register(this)
    }

    override fun onTabSelected(position: Int) {
    }

    fun getViewPagerAdapter(): ViewPagerFragmentAdapter? {
        return viewPagerAdapter
    }

    fun setViewPagerAdapter(adapter: ViewPagerFragmentAdapter?) {
        viewPagerAdapter = adapter
    }


    override fun onPageShown() {
        super.onPageShown()
        AppConfig2.getBodyType()
    }

    /**
     * The VIP entry is hidden whenever AppConfig2.isSplashReady() returns true. The case number
     * shown depends on whether AppConfig.channel() equals the decoded text.
     */
    override fun refreshUi() {
        super.refreshUi()
        clMineVip.visibility = if (AppConfig2.isSplashReady()) View.GONE else View.VISIBLE

        tvCaseView.text =
            if (AppConfig.channel() == StringDecoder.decode("")) CaseNumberProvider.caseNumber()
            else CaseNumberProvider.fallbackCaseNumber()
    }

    override fun bindClickListeners() {
        super.bindClickListeners()

        // gpMineLogin is wired with the setGroupOnClickListener extension instead of
        // setOnClickListener.
        gpMineLogin.setGroupOnClickListener { onLoginClick(this, it) }

        clSet.setOnClickListener { openSettings(this, it) }

        clMineVip.setOnClickListener { openVipPurchase(this, it) }

        clSwitch.setOnClickListener { openAppSwitch(this, it) }

        clMineQQ.setOnClickListener { openQqService(this, it) }

    }

    /**
     * A null userInfo is ignored. vip equal to 0 sets two fixed texts. Any other value shows the
     * server-provided vipDoc with a fixed guide text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(ai: UserInfoEvent) {
        val it = ai.userInfo
        if (it != null) {
            if (it.vip == 0) {
                tvVipInfo.text = StringDecoder.decode("")
                tvVipGuide.text = StringDecoder.decode("")
            } else {
                tvVipInfo.text = it.vipDoc
                tvVipGuide.text = StringDecoder.decode("")
            }
        }
    }

    /**
     * Pairs with the register call in initData.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }
}
