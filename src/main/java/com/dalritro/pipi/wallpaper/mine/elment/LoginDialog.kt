/*
 * Shows a centred login popup that lets the user log in only after agreeing to terms via a
 * checkbox. Tapping the login view records a tracking event, then either starts login at once when
 * the box is ticked or first opens a ConfirmAgreementDialog whose callback starts it. performLogin
 * asks AppCore.loadUserProfile for the account and, through its WxApiCallback, stores the result,
 * posts a LoginEvent on EventBus and notifies the optional callbacks. Views are found through a
 * per-dialog cache that clearViews empties.
 */
package com.dalritro.pipi.wallpaper.mine.elment

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.talratra.guang.base.beans.UserInfo
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.greenrobot.eventbus.EventBus
import unnamed.AdActivityTracker
import unnamed.AppConfig2
import unnamed.AppCore
import unnamed.Callback2
import unnamed.CommonCallBack
import unnamed.DialogBuilder
import unnamed.EventTracker2
import unnamed.ItemRecord
import unnamed.LoginEvent
import unnamed.NavigationHelper
import unnamed.StringDecoder
import unnamed.WxApiCallback

class LoginDialog(context: Context, se: CommonCallBack? = null) :
    BaseCenterPopupView(context) {

    var mContext: Context = context
    /**
     * Set through withLoginSuccessCallBack and called only in the success branch of performLogin,
     * before commonCallBack.
     */
    var loginSuccessCallBack: LoginSuccessCallBack? = null
    /**
     * Takes the constructor's se argument; receives onSuccess(null) on success or onFailed() when
     * a non-null account comes back on the other branch.
     */
    var commonCallBack:CommonCallBack? = se

    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_login
    }

    /**
     * Leaves 48dp of total margin, e.g. a 1080px-wide screen at density 3 gives 1080 - 144 =
     * 936px; getPopupWidth uses the same formula.
     */
    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(48f)
    }

    override fun getPopupWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(48f)
    }


    /**
     * Each lookup below is cast to a non-null view type, so a layout missing one of these ids
     * makes the cast throw when the dialog is created.
     */
    override fun onCreate() {
        super.onCreate()

        EventTracker2.trackEvent(
            StringDecoder.decode(""),
            EventTracker2.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                actionId = StringDecoder.decode("")
            )
        )

        (findView(R.id.rlSwitch) as RelativeLayout).setOnClickListener {
            EventTracker2.trackEvent(
                StringDecoder.decode(""),
                EventTracker2.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    pageId = StringDecoder.decode(""),
                    actionId = StringDecoder.decode("")
                )
            )
            (findView(R.id.cbAgree) as CheckBox).let {
                // Flips the checkbox so the whole rlSwitch row works as its tap target.
                it.isChecked = !it.isChecked
            }
        }

        findView(R.id.vLogin)!!.setOnClickListener {
            EventTracker2.trackEvent(
                StringDecoder.decode(""),
                EventTracker2.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    pageId = StringDecoder.decode(""),
                    actionId = StringDecoder.decode("")
                )
            )

            // Agreement gate: when ticked, login starts and the dialog closes right away;
            // otherwise a confirmation dialog is shown first.
            if ((findView(R.id.cbAgree) as CheckBox).isChecked) {
                performLogin()
                dismiss()
            } else {
                EventTracker2.trackEvent(
                    StringDecoder.decode(""),
                    EventTracker2.buildEvent(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        actionId = StringDecoder.decode("")
                    )
                )
                // The confirmation callback runs the same performLogin-then-dismiss pair as the
                // ticked path; the checkbox itself is left unchanged.
                DialogBuilder.Builder(mContext)
                    .asCustom(ConfirmAgreementDialog(mContext, object : Callback2<Any?> {
                        override fun call(o: Any?) {
                            performLogin()
                            dismiss()
                        }

                    }))
                    .show()
            }
        }

        (findView(R.id.imgClose) as ImageView).setOnClickListener {
            dismiss()
        }

        (findView(R.id.tvAgreement) as TextView).setOnClickListener {
            NavigationHelper.openUserAgreement(mContext)
        }
        (findView(R.id.tvAgreement2) as TextView).setOnClickListener {
            NavigationHelper.openPrivacyPolicy(mContext)
        }

    }

    /**
     * Returns this so the callback can be chained onto construction before the dialog is shown.
     */
    fun withLoginSuccessCallBack(callBack: LoginSuccessCallBack): LoginDialog {
        loginSuccessCallBack = callBack
        return this
    }


    private fun performLogin() {
        // Called before the profile load starts, whatever its outcome.
        AdActivityTracker.markAdReady()
        AppCore.loadUserProfile(mContext, object : WxApiCallback {
            override fun onAccountUpdate(accountInfo: ItemRecord?) {
                // Taken when a non-null account has size 0. It saves the account in AppConfig2,
                // shows a toast, posts LoginEvent(accountInfo, true), then calls
                // loginSuccessCallBack and commonCallBack in that order.
                if (accountInfo != null && accountInfo.size == 0) {
                    Tag.defaultPrintTag(StringDecoder.decode("") + accountInfo)

                    AppConfig2.setLoginInfo(accountInfo)

                    Toast.makeText(mContext, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()

                    val loginEvent = LoginEvent(accountInfo, true)

                    EventBus.getDefault().post(loginEvent)

                    loginSuccessCallBack?.onSuccess()

                    EventTracker2.trackEvent(
                        StringDecoder.decode(""),
                        EventTracker2.buildEvent(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            pageId = StringDecoder.decode(""),
                            actionId = StringDecoder.decode("")
                        )
                    )
                    commonCallBack?.onSuccess(null)
                } else if (accountInfo != null) {
                    ToastUtils.showShort(accountInfo.label)
                    commonCallBack?.onFailed()
                }
            }

            // Only logs the user info; it does not change state or call the callbacks.
            override fun onUserInfo(userInfo: UserInfo?) {
                Tag.defaultPrintTag(StringDecoder.decode("") + userInfo?.toString())
            }

        })
    }

    /**
     * Keyed by view id; holds only views that were found.
     */
    private val cachedViews = mutableMapOf<Int, View>()

    override fun clearViews() {
        cachedViews.clear()
    }

    /**
     * A lookup that returns null is not cached, so later calls for that id try findViewById again.
     */
    override fun findView(id: Int): View? {
        var view = cachedViews[id]
        if (view == null) {
            view = findViewById<View>(id)
            if (view != null) {
                cachedViews[id] = view
            }
        }
        return view
    }

    interface LoginSuccessCallBack {
        fun onSuccess()
    }

}
