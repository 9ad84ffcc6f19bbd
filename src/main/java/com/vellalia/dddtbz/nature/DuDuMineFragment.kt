/*
 * Profile screen showing the user's avatar and name, a VIP badge, and entries for the VIP page,
 * app switching, QQ customer service and navigation. initData fills the header from login info
 * loaded by AppConfig2. initView registers with EventBus and sets the badge and name colour from
 * AppConfig2 flags. After that, LoginEvent and UserInfoEvent are handled on the main thread. They
 * update the header, store or remove the login JSON in SPUtils, and toggle the badge.
 */
package com.vellalia.dddtbz.nature

import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModel
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.vellalia.dddtbz.R
import com.dalritro.pipi.wallpaper.base.BaseVBFragment
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.LinkType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.databinding.DuduFragmentMineBinding
import com.dalritro.pipi.wallpaper.decorate.AppSwitchActivity
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppConfig2
import unnamed.CaseNumberProvider
import unnamed.DialogBuilder
import unnamed.ImageLoader
import unnamed.ItemRecord
import unnamed.LoginEvent
import unnamed.NavigationHelper
import unnamed.QqGroupHelper
import unnamed.StringDecoder
import unnamed.UserInfoEvent
import unnamed.VipNavigator
import unnamed.dp2px

/**
 * 我的
 */
class DuDuMineFragment : BaseVBFragment<DuduFragmentMineBinding, ViewModel>() {

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = DuduFragmentMineBinding.inflate(inflater, container, false)



    override fun initData() {
        val default = AppConfig2.loadLoginInfo()
        if (default != null) {
            val userInfo = default.getPayload()
            if (userInfo != null) {
                updateUserInfo(userInfo)
            }
        }
    }

    override fun initView() {
        // Both onMessageEvent handlers can only receive events after this registration.
        EventBus.getDefault().register(this)
        // With any VIP state, the badge is hidden and the name gets a colour from StringDecoder.
        // Otherwise the badge shows only while isSplashReady is false, and the name is black.
        if (AppConfig2.hasAnyVipStats()) {
            binding.vipBadge.isVisible = false
            binding.nameText.setTextColor(Color.parseColor(StringDecoder.decode("")))
        } else {
            binding.vipBadge.isVisible = !AppConfig2.isSplashReady()
            binding.nameText.setTextColor(Color.BLACK)

        }
        // The hint text depends on the same isSplashReady flag as the badge.
        binding.vipHintText.text=
                   if(AppConfig2.isSplashReady()) CaseNumberProvider.getLoggedInText() else CaseNumberProvider.getLoggedOutText()
        // The avatar, the name and the login button all route to showLoginDialog.
        binding.avatarView.setOnClickListener {
            showLoginDialog()
        }
        binding.nameText.setOnClickListener {
            showLoginDialog()
        }
        binding.loginButton.setOnClickListener {
            showLoginDialog()
        }

        binding.vipEntry.setOnClickListener {
            VipNavigator.openVipPage(requireContext(), EventHelper().apply {
                fromPage=StringDecoder.decode("")
            })
        }

        binding.switchEntry.setOnClickListener {
            startActivity(Intent(requireContext(), AppSwitchActivity::class.java))
        }


        binding.qqEntry.setOnClickListener {
            QqGroupHelper.openLink(requireActivity(), LinkType.QQ_CUSTOMER_SERVICES)
        }
        binding.navEntry.setOnClickListener {
            NavigationHelper.openPage(requireContext())
        }

    }

    private fun showLoginDialog() {
        // When login info already exists, taps do nothing, so the dialog only appears while logged
        // out.
        if (AppConfig2.hasLoginInfo) {
            return
        }
        DialogBuilder.Builder(requireContext())
            .setDialog(LoginDialog(requireContext()))
            .show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: LoginEvent) {


        // On login, the header is refreshed from the payload, and the login info is serialized
        // with Gson, logged and saved in SPUtils.
        if (messageEvent.isLogin) {
            val loginInfo = messageEvent.loginInfo
            // loginInfo may be null, and updateUserInfo ignores a null payload, leaving the header
            // unchanged.
            updateUserInfo(loginInfo?.payload)
            val s = GsonUtils.toJson(loginInfo)
            Tag.printLog(StringDecoder.decode("")+s)
            SPUtils.getInstance().put(StringDecoder.decode(""), s)
        } else {
            // On logout, the in-memory login is cleared, the stored entry is removed, the header
            // is reset and a toast is shown.
            AppConfig2.loginInfo=null
            SPUtils.getInstance().remove(StringDecoder.decode(""))
            showLoggedOutState()
            ToastUtils.showShort(StringDecoder.decode(""))
        }
    }



    /**
     * A null userInfo leaves every view as it was. Otherwise the name is shown, the avatar is
     * loaded with a 100dp size converted to pixels, and the login button is hidden.
     */
    private fun updateUserInfo(userInfo: ItemRecord.ItemSpec?) {
       userInfo?.let {
           binding.nameText.isVisible=true
           ImageLoader.loadImage(
               binding.avatarView,
               it.getOwner(),
               100.dp2px(requireContext())
           )
           binding.nameText.text=it.getRegion()
           binding.loginButton.isVisible=false
       }
    }

    private fun showLoggedOutState() {

        binding.nameText.isVisible=false
        // The avatar is reset to the bundled mipmap placeholder because the loaded user image no
        // longer applies.
        binding.avatarView.setImageResource(R.mipmap.nrvt)
        binding.loginButton.isVisible=true

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: UserInfoEvent) {
        // Events without userInfo are dropped before any view changes.
        val devicesUserInfo = messageEvent.userInfo ?: return
        // Only vip == 0 counts as non-VIP, showing the badge with a black name. Any other value,
        // for example 1, hides the badge and applies the StringDecoder colour.
        if (devicesUserInfo.vip == 0) {
            binding.vipBadge.isVisible = true
            binding.nameText.setTextColor(Color.BLACK)
        } else {
            binding.vipBadge.isVisible = false
            binding.nameText.setTextColor(Color.parseColor(StringDecoder.decode("")))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
