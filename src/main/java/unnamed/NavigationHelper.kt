/*
 * The agreement and policy pages open through ContextMessenger with tags from AppConfig2; feedback
 * and settings start their activities directly.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.home.act.SuggestAct
import com.dalritro.pipi.wallpaper.mine.SettingsActivity

/** 打开协议、隐私政策、反馈、设置等页面 */
object NavigationHelper {
    fun openUserAgreement(context: Context) = ContextMessenger.open(context, AppConfig2.getUserTag())
    fun openPrivacyPolicy(context: Context) = ContextMessenger.open(context, AppConfig2.getPlatformTag())
    /**
     * openPolicy and openPolicyPage both lead to openPrivacyPolicy and open the same page.
     */
    fun openPolicy(context: Context) = openPrivacyPolicy(context)
    fun openPolicyPage(context: Context) = openPrivacyPolicy(context)
    fun openFeedback(activity: Activity) = activity.startActivity(Intent(activity, SuggestAct::class.java))
    /**
     * Opens the settings page whichever context calls it.
     */
    fun openPage(context: Context) = context.startActivity(Intent(context, SettingsActivity::class.java))
    fun goBack(activity: Activity) = activity.finish()
}
