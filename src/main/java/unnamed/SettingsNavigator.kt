package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.blankj.utilcode.util.IntentUtils

/** Opens the app's page in the system settings, for a result when started from an activity. */
object SettingsNavigator {
    fun openAppSettings(context: Context, requestCode: Int) {
        val intent = IntentUtils.getLaunchAppDetailsSettingsIntent(context.packageName)
        if (context is Activity) context.startActivityForResult(intent, requestCode)
        else context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
