/*
 * Every public function is a one-line alias that starts one of two activities through start. Those
 * from navigate through openThemeDetailsTutorial open WidgetCourseAct, and the last three open
 * Course4DecorateAct.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.decorate.Course4DecorateAct
import com.dalritro.pipi.wallpaper.widget.WidgetCourseAct

/** Opens the tutorial pages: the web course page and the decoration permission courses. */
object ActivityNavigator {
    /**
     * Android expects FLAG_ACTIVITY_NEW_TASK when startActivity is called from a context that is
     * not an Activity, such as the application context, and rejects the call without it. An
     * Activity context instead opens the page in the caller's own task.
     */
    private fun start(context: Context, target: Class<*>) {
        val intent = Intent(context, target)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    private fun openCoursePage(context: Context) = start(context, WidgetCourseAct::class.java)

    fun navigate(context: Context) = openCoursePage(context)

    fun open(context: Context) = openCoursePage(context)

    fun openPage(context: Context) = openCoursePage(context)

    fun openWidgetGuide(context: Context) = openCoursePage(context)

    fun openGuide(context: Context) = openCoursePage(context)

    fun openMessageCenter(context: Context) = openCoursePage(context)

    fun openCourse(context: Context) = openCoursePage(context)

    fun openTutorial(context: Context) = openCoursePage(context)

    fun openTextLockGuide(context: Context) = openCoursePage(context)

    fun launch(context: Context, fromTheme: Boolean = false) = openCoursePage(context)

    fun startTutorial(context: Context, fromTheme: Boolean) = openCoursePage(context)

    fun openCustomizeIconTutorial(context: Context, fromTheme: Boolean) = openCoursePage(context)

    fun openThemeDetailsTutorial(context: Context, fromTheme: Boolean) = openCoursePage(context)

    /**
     * Uses the same start path as the others, but targets the decorate course page.
     */
    fun openDecorateCourse(context: Context) = start(context, Course4DecorateAct::class.java)

    fun showFloatGuide(context: Context) = start(context, Course4DecorateAct::class.java)

    fun showAccessibleGuide(context: Context) = start(context, Course4DecorateAct::class.java)
}
