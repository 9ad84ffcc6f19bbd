/*
 * Opens a URL with an ACTION_VIEW intent, which the system routes to an app that can show it.
 * send, sendMessage, openLink and openWeb all just call open.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri

/** Opens a web address (agreements, rules, feedback) in the browser. */
object ContextMessenger {
    fun open(context: Context, url: String) {
        // runCatching swallows failures such as no activity being able to handle the URL, so a bad
        // link does nothing.
        runCatching {
            // NEW_TASK lets a context that is not an activity, such as the application, start the
            // activity.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    fun send(context: Context, url: String) = open(context, url)
    fun sendMessage(context: Context, url: String) = open(context, url)
    fun openLink(context: Context, url: String) = open(context, url)
    fun openWeb(context: Context, url: String) = open(context, url)
}
