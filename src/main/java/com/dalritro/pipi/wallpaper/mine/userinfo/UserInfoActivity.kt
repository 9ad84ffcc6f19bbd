/*
 * Shows and edits the user's profile rows: avatar, nickname or login info, gender and age. Each
 * row is an included layout whose title and info TextViews are filled here. The presenter's load
 * ends in showUserInfo, or in onLoadFailed, which resets both rows. Tapping gender or age opens a
 * picker dialog whose listener writes the choice back into that row. The name row opens a login
 * dialog until a LoginEvent with isLogin arrives over EventBus. The gender and ageDescList fields
 * are shared between the load callbacks and the click handlers.
 */
package com.dalritro.pipi.wallpaper.mine.userinfo

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.UserInfoBean
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AgeListener
import unnamed.AppConfig2
import unnamed.DialogBuilder
import unnamed.EventTracker2
import unnamed.GenderListener
import unnamed.ImageLoader3
import unnamed.LoginEvent
import unnamed.StringDecoder
import unnamed.StringUtils2
import unnamed.UserInfoView

class UserInfoActivity : BaseActivity(), UserInfoView {

    /**
     * Age choices from the last successful load. It stays null until showUserInfo runs, and while
     * it is null the age dialog cannot open.
     */
    private var ageDescList: ArrayList<String>? = null
    /**
     * Gender code passed to GenderDialog as the current selection. Only 1 or 2 are ever assigned,
     * so 0 means nothing has been loaded or chosen yet.
     */
    private var gender = 0

    private val presenter = HomePresenter()

    override fun getLayoutId() = R.layout.layout_user_info_activity

    override fun initView() {
        super.initView()

        //性别
        findViewById<View>(R.id.userInfoGenderInclude).setOnClickListener {
            onGenderClicked(this, it)
        }

        //年龄
        findViewById<View>(R.id.userInfoAgeInclude).setOnClickListener {
            onAgeClicked(this, it)
        }

        //昵称
        findViewById<View>(R.id.userInfoNameInclude).setOnClickListener {
            onNameClicked(this, it)
        }

        // This runs after the listeners are attached because setOnClickListener makes a view
        // clickable. Setting isClickable to false for a logged-in user only sticks if it comes
        // afterwards.
        initUserInfoViews()
    }

    override fun loadData() {
       presenter.loadUserInfo()
    }

    /**
     * 初始化头像、昵称、性别、年龄视图
     */
    private fun initUserInfoViews() {
        findViewById<TextView>(R.id.tvTitle).text = StringDecoder.decode("")

        //头像
        val userInfoAvatarInclude = R.id.userInfoAvatarInclude
        findViewById<View>(userInfoAvatarInclude).findViewById<ImageView>(R.id.rulerId).visibility = View.GONE
        findViewById<View>(userInfoAvatarInclude).findViewById<TextView>(R.id.title).text = StringDecoder.decode("")

        //性别
        findViewById<View>(R.id.userInfoGenderInclude).findViewById<TextView>(R.id.title).text = StringDecoder.decode("")

        //年龄
        findViewById<View>(R.id.userInfoAgeInclude).findViewById<TextView>(R.id.title).text = StringDecoder.decode("")

        //昵称/登录信息
        val userInfoNameInclude = R.id.userInfoNameInclude
        findViewById<View>(userInfoNameInclude).findViewById<TextView>(R.id.title).text = StringDecoder.decode("")

        // With login info present, the name row shows the region from the login payload and the
        // avatar loads from its owner field. Otherwise the row stays clickable for login and the
        // avatar shows a placeholder.
        if (AppConfig2.hasLoginInfo) {
            findViewById<View>(userInfoNameInclude).isClickable = false
            findViewById<View>(userInfoNameInclude).findViewById<TextView>(R.id.info).text =
            AppConfig2.loginInfo?.payload?.region
            ImageLoader3.create(this).load(AppConfig2.loginInfo?.payload?.owner)
                .into(findViewById<View>(userInfoAvatarInclude).findViewById<ImageView>(R.id.userInfoAvatar))
        } else {
            findViewById<View>(userInfoNameInclude).findViewById<TextView>(R.id.info).text = StringDecoder.decode("")
            findViewById<View>(userInfoNameInclude).isClickable = true

            ImageLoader3.create(this).placeholder(R.mipmap.ic_head_w44)
            .into(findViewById<View>(userInfoAvatarInclude).findViewById<ImageView>(R.id.userInfoAvatar))
        }
    }

    private fun onNameClicked(activity: UserInfoActivity, view: View) {
        DialogBuilder.Builder(activity).setDialog(LoginDialog(activity)).show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginEvent) {
        // Events with isLogin false leave the rows as they are. On login, the same updates as in
        // initUserInfoViews are applied, and the row is disabled so the login dialog cannot be
        // reopened.
        if (event.isLogin) {
            findViewById<View>(R.id.userInfoNameInclude).findViewById<TextView>(R.id.info).text =
            AppConfig2.loginInfo?.payload?.region
            ImageLoader3.create(this).load(AppConfig2.loginInfo?.payload?.owner)
                .into(findViewById<View>(R.id.userInfoAvatarInclude).findViewById<ImageView>(R.id.userInfoAvatar))
            findViewById<View>(R.id.userInfoNameInclude).isClickable = false
        }
    }

    /**
     * 点击性别
     */
    private fun onGenderClicked(activity: UserInfoActivity, view: View) {
        EventTracker2.track(StringDecoder.decode(""), EventTracker2.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
        val genderListener = object : GenderListener {
            override fun onGenderSelected(genderDesc: String?) {
                // A null choice leaves both the row text and the gender code unchanged.
                if (genderDesc == null) {
                    return
                }
                // Text that matches neither option still updates the row but keeps the previous
                // gender code.
                if (genderDesc == StringDecoder.decode("")) {
                    gender = 2
                } else if (genderDesc == StringDecoder.decode("")) {
                    gender = 1
                }
                view.findViewById<TextView>(R.id.info).text = genderDesc!!
            }
        }
        val dialog = GenderDialog(activity, gender, genderListener)
        DialogBuilder.Builder(activity).setDialog(dialog).show()
    }

    /**
     * 点击年龄
     */
    private fun onAgeClicked(activity: UserInfoActivity, view: View) {
        // Without loaded choices no dialog is shown. A toast appears and a reload is requested, so
        // a later tap can succeed once showUserInfo fills the list.
        if (ageDescList == null) {
            Toast.makeText(applicationContext, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
            loadData()
            return
        }

        EventTracker2.track(StringDecoder.decode(""), EventTracker2.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
        val ageList = ageDescList!!

        val ageListener = object : AgeListener {
            override fun onAgeSelected(ageName: String?) {
                if (ageName == null) {
                    return
                }
                // Only the displayed text changes; the chosen age is not kept in any field.
                view.findViewById<TextView>(R.id.info).text = ageName
            }
        }

        DialogBuilder.Builder(activity).setDialog(AgeDialog(activity, ageList, ageListener))
        .show()
    }

    override fun showUserInfo(userInfo: UserInfoBean) {
        findViewById<View>(R.id.userInfoGenderInclude).findViewById<TextView>(R.id.info).text =
        userInfo.sexDesc
        findViewById<View>(R.id.userInfoAgeInclude).findViewById<TextView>(R.id.info).text =
        userInfo.ageDesc
        ageDescList = userInfo.ageDescList
        // The gender code is 2 when sexDesc contains the decoded marker text and 1 otherwise.
        // GenderDialog then opens with that code as its current selection.
        gender = if (!StringUtils2.contains(userInfo.sexDesc, StringDecoder.decode(""))) 1 else 2
    }

    /**
     * errorCode is not used, and both rows get fallback text. ageDescList keeps its previous
     * value, so the age dialog stays blocked if no load has ever succeeded.
     */
    override fun onLoadFailed(errorCode: Int) {
         findViewById<View>(R.id.userInfoGenderInclude).findViewById<TextView>(R.id.info).text =
          StringDecoder.decode("")

        findViewById<View>(R.id.userInfoAgeInclude).findViewById<TextView>(R.id.info).text =
            StringDecoder.decode("")
    }

    override fun initData() {
        super.initData()
        // Registering lets onMessageEvent receive LoginEvent on the main thread. The next line
        // hands this activity, as its UserInfoView, to the presenter that loadData asks to load.
        EventBus.getDefault().register(this)
        presenter.bindUserListener(this)
        EventTracker2.track(StringDecoder.decode(""),  EventTracker2.buildEvent(
            StringDecoder.decode(""), StringDecoder.decode(""),
            null,  StringDecoder.decode("")))
    }
}
