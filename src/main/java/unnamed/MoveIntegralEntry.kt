package unnamed

import android.app.Activity
import android.content.Context
import android.view.View
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.mission.integral.MoveIntegralDialog

/** Entrance of the points-exchange offer (an outside service): shown only while its switch is on, off once taken. */
object MoveIntegralEntry {
    private val switchKey = StringDecoder.decode("")

    fun isIntegralEnabled(): Boolean = SPUtils.getInstance().getBoolean(switchKey, false)

    fun bindIntegralEntry(view: View) {
        view.visibility = if (isIntegralEnabled()) View.VISIBLE else View.GONE
        view.setOnClickListener { (it.context as? Activity)?.let { activity -> showIntegralDialog(activity) } }
    }

    fun showIntegralDialog(activity: Activity) {
        DialogBuilder.Builder(activity).asCustom(MoveIntegralDialog(activity)).show()
    }

    fun reportIntegralShow(context: Context) {
        SPUtils.getInstance().put(switchKey, false)
    }
}
