/*
 * Builds the profile screen: it shows the signed-in user's avatar and name, VIP text and a desk
 * shortcut, and sends each tapped entry to another screen, a dialog or an external link. Every
 * click handler is a private companion function that takes the fragment as an argument, and
 * bindClickListeners wires each view to one of them. Login state comes from AppConfig2 when data
 * is first set up, and later LoginEvent and UserInfoEvent deliveries on the main thread update the
 * same name, avatar and VIP views. Event bus registration in initData is paired with
 * unregistration in onDestroyView.
 */
package com.dalritro.pipi.wallpaper.mine

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.act.DeskAct
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.LinkType
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.expand.setGroupOnClickListener
import com.dalritro.pipi.wallpaper.make.history.MakeHistoryListActivity
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog

import de.hdodenhof.circleimageview.CircleImageView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.DialogBuilder
import unnamed.EventTracker2
import unnamed.ExtraEvent
import unnamed.FragmentViewContract
import unnamed.AppConfig2
import unnamed.ImageLoader3
import unnamed.ItemRecord
import unnamed.LoginEvent
import unnamed.QqGroupHelper
import unnamed.StringDecoder
import unnamed.UserInfoEvent
import unnamed.VipNavigator

/**
 * Profile tab fragment; each handler below reads its views through requireView(), which throws
 * when no view exists, so they depend on running only while the view is alive.
 */
class MineFragment : BaseFragment(), FragmentViewContract {

    companion object {

        /**
         * 登录
         */
        private fun onLoginClick(fragment: MineFragment, view: View) {
            // The dialog opens only when no login info is held; a signed-in user's tap does
            // nothing at all, not even tracking.
            if (!AppConfig2.hasLoginInfo) {
                EventTracker2.trackEvent1(
                    StringDecoder.decode(""),
                    EventTracker2.buildEventParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )
                DialogBuilder.Builder(fragment.requireContext())
                    .setDialog(LoginDialog(fragment.requireContext()))
                    .show()
            }
        }

        /**
         * 收藏
         */
        private fun onCollectClick(fragment: MineFragment, view: View) {
            EventTracker2.trackEvent1(
                StringDecoder.decode(""),
                EventTracker2.buildEventParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            // Type 0x01 selects the collection list branch of buildWallPaperListIntent.
            fragment.startActivity(
                fragment.buildWallPaperListIntent(
                    0x01
                )
            )
        }

        /**
         * 下载
         */
        private fun onDownloadClick(fragment: MineFragment, view: View) {
            EventTracker2.trackEvent1(
                StringDecoder.decode(""),
                EventTracker2.buildEventParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            // Type 0x03 selects the download list branch, matching the type table on
            // buildWallPaperListIntent.
            fragment.startActivity(
                fragment.buildWallPaperListIntent(
                    0x03
                )
            )
        }

        /**
         * 关注
         */
        private fun onAttentionClick(fragment: MineFragment, view: View) {

            // Unlike the other handlers, this one goes through the nullable context, so a tap
            // while detached is silently ignored instead of throwing.
            fragment.context?.run {
                fragment.startActivity(
                    android.content.Intent(
                        this,
                        MyAttentionSubjectAct::class.java
                    )
                )
            }
        }

        /**
         * 特权会员
         */
        private fun onVipClick(fragment: MineFragment, view: View) {
            EventTracker2.trackEvent1(
                StringDecoder.decode(""),
                EventTracker2.buildEventParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            // The EventHelper carries the source page name into the VIP screen.
            VipNavigator.openVipPage(fragment.requireContext(), EventHelper().apply {
                fromPage = StringDecoder.decode("")
            })
        }

        /**
         * 设置
         */
        private fun onSettingsClick(fragment: MineFragment, view: View) {
            fragment.startActivity(
                android.content.Intent(
                    fragment.requireContext(),
                    SettingsActivity::class.java
                )
            )
        }

        /**
         * 历史记录
         */
        private fun onSetHistoryClick(fragment: MineFragment, view: View) {
            EventTracker2.trackEvent1(
                StringDecoder.decode(""),
                EventTracker2.buildEventParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            fragment.startActivity(
                android.content.Intent(
                    fragment.requireContext(),
                    HasSetHistoryActivity::class.java
                )
            )
        }

        /**
         * 我的制作
         */
        private fun onMakeHistoryClick(fragment: MineFragment, view: View) {
            fragment.startActivity(
                android.content.Intent(
                    fragment.requireContext(),
                    MakeHistoryListActivity::class.java
                )
            )
        }

        /**
         * 我的QQ
         */
        private fun onQQClick(fragment: MineFragment, view: View) {
            EventTracker2.trackEvent1(
                StringDecoder.decode(""),
                EventTracker2.buildEventParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            // The QQ, Douyin and Kuaishou entries share one helper and differ only in the LinkType
            // passed.
            QqGroupHelper.openLink(fragment.requireActivity(), LinkType.QQ_GROUP)
        }

        /**
         * 我的抖音
         */
        private fun onDouYinClick(fragment: MineFragment, view: View) {
            EventTracker2.trackEvent1(
                StringDecoder.decode(""),
                EventTracker2.buildEventParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            QqGroupHelper.openLink(fragment.requireActivity(), LinkType.DOU_YIN)
        }

        /**
         * 我的快手
         */
        private fun onKuaiShouClick(fragment: MineFragment, view: View) {
            QqGroupHelper.openLink(fragment.requireActivity(), LinkType.KUAI_SHOU)
        }

        /**
         * 应用切换
         */
        private fun onSwitchClick(fragment: MineFragment, view: View) {
            fragment.startActivity(
                android.content.Intent(
                    fragment.requireContext(),
                    com.dalritro.pipi.wallpaper.decorate.AppSwitchActivity::class.java
                )
            )
        }

        /**
         * 点击桌面
         */
        private fun onDeskClick(fragment: MineFragment, view: View) {
            DeskAct.Companion.start(fragment.requireContext())
        }
    }

    /**
     * @param type 列表类型：1 收藏，3 下载
     */
    private fun buildWallPaperListIntent(type: Int): android.content.Intent {

        // Returns an intent for WallPaperListActivity whose single string extra is chosen by type;
        // the shown handlers pass only 0x01 and 0x03, and any other value falls to the else
        // branch.
        val intent = android.content.Intent(context, WallPaperListActivity::class.java)

        // Every branch, else included, overwrites this initial empty string, so the extra is
        // always a decoded value.
        var themeId = ""
        when (type) {
            0x00 -> {
                themeId = StringDecoder.decode("")
            }
            0x01 -> {
                themeId = StringDecoder.decode("")
            }
            0x02 -> {
                themeId = StringDecoder.decode("")
            }
            0x03 -> {
                themeId = StringDecoder.decode("")
            }
            else -> {
                themeId = StringDecoder.decode("")
            }
        }
        // One extra key carries the chosen id regardless of type.
        intent.putExtra(StringDecoder.decode(""), themeId)
        return intent
    }

    /**
     * A null record, or a record with no payload, sets the name to an empty string and leaves the
     * avatar as it was.
     */
    private fun bindUserInfo(record: ItemRecord?) {
        // The avatar URL is read from payload.owner and the display name from payload.region.
        val imgUrl = record?.payload?.owner
        val userName = record?.payload?.region
        requireView().findViewById<TextView>(R.id.tvMineName).text = userName ?: ""

        // Loading is skipped when the URL is null, so the previous or default image stays.
        imgUrl?.let { ImageLoader3.with((requireContext())).load(it).into(requireView().findViewById<CircleImageView>(R.id.imgMineHead)) }
    }

    private fun loadUserInfo() {
        // With no stored login info nothing is bound, and the views keep what the layout declares.
        AppConfig2.loadLoginInfo()?.run {
            bindUserInfo(this)
        }

    }

    private fun resetUserInfo() {
        // Clears the avatar back to the default head picture, used after logout.
        ImageLoader3.with((this)).placeholder(R.mipmap.ic_mine_default_head_pic)
            .into(requireView().findViewById<CircleImageView>(R.id.imgMineHead))

        requireView().findViewById<TextView>(R.id.tvMineName).text = StringDecoder.decode("")
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Login and logout both arrive here on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginEvent) {
        if (event.isLogin) {
            val record = event.record
            bindUserInfo(record)
            // The record is serialized with Gson and written to SharedPreferences so the login
            // survives a restart.
            val data = GsonUtils.toJson(record)
            Tag.log(StringDecoder.decode("") + data)
            SPUtils.getInstance().put(StringDecoder.decode(""), data)
        } else {
            // Logout clears the in-memory login info first, then the stored preference entry, then
            // resets the views, so a later loadUserInfo finds nothing to bind.
            AppConfig2.setLoginInfo(null)
            SPUtils.getInstance().remove(StringDecoder.decode(""))
            resetUserInfo()
            // The empty vararg array means the decoded text is shown without format arguments.
            ToastUtils.showShort(StringDecoder.decode(""), *emptyArray<Any>())
        }
    }

    override fun initData() {
        super.initData()
        // User info is bound before registering, so a LoginEvent delivered afterwards overwrites
        // the stored state instead of being overwritten by it.
        loadUserInfo()
        // Registration here must be undone in onDestroyView before registering again, since
        // EventBus rejects registering the same subscriber twice.
        EventBus.getDefault().register(this)
    }

    override fun requestData() {
        super.requestData()
        // Only two positional parameters are passed; the state value goes by name, leaving the
        // remaining parameters at their defaults.
        EventTracker2.trackEvent1(
            StringDecoder.decode(""),
            EventTracker2.buildEventParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                state = StringDecoder.decode("")
            )
        )
    }

    override fun requestConfig() {
        super.requestConfig()
        // Asks AppConfig2 to fetch VIP info.
        AppConfig2.fetchVipInfoWithCallback()
    }

    override fun bindClickListeners() {
        super.bindClickListeners()
        // The Group is wired through the project extension setGroupOnClickListener rather than a
        // plain setOnClickListener.
        requireView().findViewById<Group>(R.id.gpMineLogin).setGroupOnClickListener {
            // Each listener passes this fragment and the tapped view on to its companion handler.
            onLoginClick(this, it)
        }
        requireView().findViewById<TextView>(R.id.tvMineCollect).setOnClickListener {
            onCollectClick(this, it)
        }
        requireView().findViewById<TextView>(R.id.tvMineDownload).setOnClickListener {
            onDownloadClick(this, it)
        }
        requireView().findViewById<TextView>(R.id.tvMineAttention).setOnClickListener {
            onAttentionClick(this, it)
        }
        requireView().findViewById<ImageView>(R.id.imgMineSet).setOnClickListener {
            onSettingsClick(this, it)
        }
        requireView().findViewById<ImageView>(R.id.imgVip).setOnClickListener {
            onVipClick(this, it)
        }
        // The history, switch, make, QQ, Douyin and Kuaishou rows are ConstraintLayout containers,
        // so the whole row is the tap target.
        requireView().findViewById<ConstraintLayout>(R.id.clMineHistory)
            .setOnClickListener {
                onSetHistoryClick(this, it)
            }

        requireView().findViewById<ConstraintLayout>(R.id.clSwitch).setOnClickListener {
            onSwitchClick(this, it)
        }

        requireView().findViewById<ConstraintLayout>(R.id.clMineMake).setOnClickListener {
            onMakeHistoryClick(this, it)
        }

        requireView().findViewById<ConstraintLayout>(R.id.clMineQQ).setOnClickListener {
            onQQClick(this, it)
        }

        requireView().findViewById<ConstraintLayout>(R.id.clMineDouYin).setOnClickListener {
            onDouYinClick(this, it)
        }

        requireView().findViewById<ConstraintLayout>(R.id.clMineKuaiShou).setOnClickListener {
            onKuaiShouClick(this, it)
        }

        requireView().findViewById<ImageView>(R.id.imgMineDesk).setOnClickListener {
            onDeskClick(this, it)

        }
    }

    /**
     * Updates the VIP text views; a null userInfo leaves both views unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: UserInfoEvent) {
        val username = event.userInfo
        if (username != null) {
            // vip equal to 0 shows two fixed decoded texts; any other value, negative included,
            // shows the server-supplied vipDoc as the info line.
            if (username.vip == 0) {
                requireView().findViewById<TextView>(R.id.tvVipInfo).text = StringDecoder.decode("")
                requireView().findViewById<TextView>(R.id.tvVipGuide).text = StringDecoder.decode("")
            } else {
                requireView().findViewById<TextView>(R.id.tvVipInfo).text = username.vipDoc
                requireView().findViewById<TextView>(R.id.tvVipGuide).text = StringDecoder.decode("")
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregistering here stops bus delivery into handlers that call requireView() after the
        // view is gone.
        EventBus.getDefault().unregister(this)
    }

    override fun onPageChanged(adPosition: Int) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ExtraEvent) {

    }

    override fun getLayoutId(): Int = R.layout.layout_fragment_mine

    /**
     * The desk icon is visible only when innerAdConfig exists and customerSwitch is exactly 1; a
     * null config or a value such as 0 or 2 hides it with GONE, removing it from the layout.
     */
    override fun refreshDeskVisibility() {
        super.refreshDeskVisibility()
        requireView().findViewById<ImageView>(R.id.imgMineDesk).visibility =
            if (AdManager.innerAdConfig?.customerSwitch == 1) View.VISIBLE else View.GONE
    }
}
