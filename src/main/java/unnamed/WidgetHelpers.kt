package unnamed

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.view.View
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.widget_new.utils.SpecialEffects
import java.io.File
import org.greenrobot.eventbus.EventBus

object CollectionUtils {
    fun sizeOrDefault(collection: Collection<*>?, default: Int) = collection?.size ?: default
}

/** Asks the user to switch Bluetooth on. */
object BluetoothUtils {
    fun openBluetooth(context: Context, requestCode: Int) {
        val intent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
        if (context is Activity) context.startActivityForResult(intent, requestCode)
        else context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}

/** Where a widget's background picture is downloaded to. */
object WallpaperPathHelper {
    fun getDownloadPath(context: Context, code: String): String =
        File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "$code.jpg").absolutePath
}

/** The special effects a widget can play; choosing one previews it in the editor. */
object SpecialEffectsHelper {
    fun getAllEffects() = SpecialEffects.values().toList()

    fun applyEffect(context: Context, effectName: String) {
        EventBus.getDefault().post(EffectPreviewEvent(effectName))
    }
}

/** Plays a special effect once over the editor's preview. */
object EffectPreviewHelper {
    fun showEffect(activity: Activity, view: ImageView, effect: String) {
        val resId = SpecialEffects.values().firstOrNull { it.effectName == effect }?.resId ?: return
        view.setImageResource(resId)
        view.alpha = 1f
        view.visibility = View.VISIBLE
        view.animate().alpha(0f).setDuration(1500).withEndAction { view.visibility = View.GONE }.start()
    }
}
