/*
 * Manages floating pet overlays by binding to PetService and forwarding add, remove, replace, hide
 * and show requests to its binder. init must run first because it binds the service. The
 * forwarding calls and getPetViews reach the service only after onServiceConnected stores the
 * binder; before that they do nothing and the view list is empty. savePets persists the pet list
 * as JSON in SPUtils under petListKey, and restorePets reads it back on each connection. Adding a
 * pet passes an overlay-permission check and a duplicate check, then branches on how many pets are
 * already shown.
 */
package unnamed

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.IBinder
import android.text.TextUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.elment.RequestFloatPermissionDialog
import com.dalritro.pipi.wallpaper.pet.AddPet4DoubleDialog
import com.dalritro.pipi.wallpaper.pet.AddPet4SingleDialog
import com.dalritro.pipi.wallpaper.pet.PetAnimLottie
import com.dalritro.pipi.wallpaper.pet.PetBean
import com.dalritro.pipi.wallpaper.pet.PetService
import com.dalritro.pipi.wallpaper.pet.PetView4Float
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.lang.ref.WeakReference

object PetManager {
    val petListKey = StringDecoder.decode("")

    /**
     * Pixel sizes are converted from dp when an instance is built. The shared instance is created
     * once with the object, so the values reflect the density and bar heights at that moment.
     */
    class PetDimens {
        val sizeTiny: Int = ConvertUtils.dp2px(50F)
        val sizeSmall: Int = ConvertUtils.dp2px(80F)
        val sizeMedium: Int = ConvertUtils.dp2px(130F)
        val sizeLarge: Int = ConvertUtils.dp2px(130F)

        val navBarHeight = BarUtils.getNavBarHeight()
        val topLimit = BarUtils.getStatusBarHeight()
        // The default pet box is square and uses the medium size of 130dp.
        val width = sizeMedium
        val height = sizeMedium
    }

    /**
     * Builds the per-pet folder under the app's external cache dir: the cache path, a decoded
     * folder name, then the pet id with a decoded suffix. The result always ends with a separator
     * so getAnimFile can append a file name directly.
     */
    fun getPetDirectory(pet: PetBean): String {
        return MainApplication.getInstance()?.applicationContext?.externalCacheDir?.absolutePath +
                File.separator + StringDecoder.decode("") + File.separator + pet.id + StringDecoder.decode("") + File.separator
    }

    /**
     * Maps each animation direction to its file name inside the pet folder; the when has no else,
     * so it must cover every PetAnimLottie entry.
     */
    fun getAnimName(animType: PetAnimLottie): String {
        return when (animType) {
            PetAnimLottie.LEFT_ANIM -> StringDecoder.decode("")
            PetAnimLottie.RIGHT_ANIM -> StringDecoder.decode("")
            PetAnimLottie.UP_ANIM -> StringDecoder.decode("")
            PetAnimLottie.DOWN_ANIM -> StringDecoder.decode("")
        }
    }

    fun getAnimFile(pet: PetBean, animType: PetAnimLottie): File {
        val filePath = getPetDirectory(pet)
        val animFileName = getAnimName(animType)
        return File("$filePath$animFileName")
    }

    fun init(application: Application) {
        contextRef = WeakReference(application)
        bindPetService(application)
    }

    private fun bindPetService(application: Application) {
        // BIND_AUTO_CREATE starts the service if needed; the binder arrives asynchronously through
        // petConnection.
        application.bindService(
            Intent(application, PetService::class.java),
            petConnection,
            Context.BIND_AUTO_CREATE
        )
    }

    var isShowing = false
    var contextRef: WeakReference<Context>? = null
    val dimens = PetDimens()
    /**
     * Set in onServiceConnected and held weakly, so currentBinder may return null and every caller
     * uses a safe call.
     */
    var binderRef: WeakReference<PetService.PetBinder?>? = null
    private fun currentBinder(): PetService.PetBinder? = binderRef?.get()

    fun addPet(context: Context, petBean: PetBean, listener: Callback2<Int>? = null) {
        // The overlay permission check applies only on API 23 and above; older versions go
        // straight to addPetWithUi.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!PermissionUtils.isGrantedDrawOverlays()) {
                // Floating pets need the overlay permission first
                DialogBuilder.Builder(context).asCustom(
                    RequestFloatPermissionDialog(
                        context,
                        object : RequestFloatPermissionDialog.FloatCallback {
                            override fun onConfirm() {
                                AdActivityTracker.markAdReady()
                                PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                                    override fun onGranted() {
                                        EventTracker2.track(
                                            StringDecoder.decode(""),
                                            EventTracker2.buildParams(
                                                StringDecoder.decode(""),
                                                StringDecoder.decode(""),
                                                StringDecoder.decode(""),
                                                StringDecoder.decode("")
                                            )
                                        )

                                        // The pet is added only after the user grants the
                                        // permission; on denial a toast is shown and nothing is
                                        // added.
                                        addPetWithUi(context, petBean, listener)
                                    }

                                    override fun onDenied() {
                                        ToastUtils.showShort(StringDecoder.decode(""))
                                    }
                                })
                            }
                        },
                        0
                    )
                ).show()
                // Returning here keeps the pet from being added while the permission dialog is
                // still open.
                return
            }
        }
        addPetWithUi(context, petBean, listener)
    }

    private fun addPetWithUi(context: Context, petBean: PetBean, listener: Callback2<Int>? = null) {
        // Pets are matched by id, so adding one that is already on screen only shows a toast.
        if (containsPet(petBean)) {
            ToastUtils.showShort(StringDecoder.decode(""))
            return
        }
        // With zero pets the new one is added at once and the listener gets 1. With one or two
        // pets a dialog takes over the choice and receives the listener. Any other count does
        // nothing.
        when (getPetViews().size) {
            0 -> {
                addPetToService(petBean)
                listener?.call(1)
            }
            1 -> {
                DialogBuilder.Builder(context).asCustom(
                    AddPet4SingleDialog(
                        context, petBean, listener
                    )
                ).show()
            }
            2 -> {
                DialogBuilder.Builder(context).asCustom(
                    AddPet4DoubleDialog(
                        context, petBean, listener
                    )
                ).show()
            }
        }
    }

    fun containsPet(petBean: PetBean): Boolean {
        getPetViews().forEach {
            if (it.petBean.id == petBean.id) return true
        }
        return false
    }


    fun addPetToService(pet: PetBean) {
        // isShowing is set before the binder call and stays set even when no binder is connected
        // and the add is skipped.
        isShowing = true
        currentBinder()?.addPet(pet)
    }

    fun removePet(pet: PetBean) {
        currentBinder()?.removeView(pet)
    }

    fun replacePet(
        oldPet: PetBean,
        newPet: PetBean
    ) {
        isShowing = true
        currentBinder()?.replacePet(oldPet, newPet)
    }

    fun hidePet() {
        isShowing = false
        currentBinder()?.hideAll()
    }

    fun showPet() {
        isShowing = true
        currentBinder()?.refreshViews()
    }

    private var petConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            Tag.log(StringDecoder.decode(""))
            // The cast throws if the bound service does not return a PetService.PetBinder.
            val binder = service as PetService.PetBinder
            binderRef = WeakReference(binder)
            // Restoring on each connection refills the service with the saved pets whenever it is
            // bound.
            restorePets()
        }

        override fun onServiceDisconnected(name: ComponentName) {
            Tag.log(StringDecoder.decode(""))
        }
    }

    fun savePets(list: List<PetView4Float>) {
        // An empty list stores an empty string, which restorePets treats as nothing to restore.
        if (list.size <= 0) {
            SPUtils.getInstance().put(petListKey, "")
            return
        }
        val petList = mutableListOf<PetBean>()
        for (pet in list) {
            // Only each view's PetBean is stored, not the view itself.
            petList.add(pet.petBean)
        }
        GsonUtils.toJson(petList).let {
            SPUtils.getInstance().put(petListKey, it)
        }
    }

    fun restorePets() {
        // Any exception while reading or parsing is swallowed, so unreadable saved data means no
        // pets are restored.
        try {
            val jsonStr = SPUtils.getInstance().getString(petListKey)
            if (TextUtils.isEmpty(jsonStr)) {
                return
            }
            // getListType supplies the generic list type so that each element parses as a PetBean.
            val appWidgetAlarms: ArrayList<PetBean> =
                GsonUtils.fromJson<ArrayList<PetBean>>(
                    jsonStr,
                    GsonUtils.getListType(PetBean::class.java)
                )
            if (appWidgetAlarms.size > 0) {
                currentBinder()?.setPets(appWidgetAlarms)
                // A sticky post lets subscribers that register later still receive the latest
                // PetListEvent.
                EventBus.getDefault().postSticky(PetListEvent())
            }
        } catch (e: Exception) {

        }
    }

    fun getPetViews(): List<PetView4Float> {
        val petViews = currentBinder()?.getViews()
        // Without a connected binder this returns an empty list, which addPetWithUi reads as zero
        // pets.
        return petViews ?: mutableListOf()
    }
}
