/*
 * Runs a bound service whose binder owns the list of floating pet views and keeps it in step with
 * the pets saved through PetManager and with EventBus listeners. A client binds, takes the
 * PetBinder, and calls setPets to build views and refreshViews to show them. It then uses addPet,
 * removeView or replacePet to change the set. Each change that alters the list saves the whole
 * list with PetManager.savePets and posts a PetEvent. The shared state is the synchronized
 * viewList plus one PetDialog that is created on first use and then reused.
 */
package com.dalritro.pipi.wallpaper.pet

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import android.view.WindowManager
import com.blankj.utilcode.util.ToastUtils
import java.util.Collections
import org.greenrobot.eventbus.EventBus
import unnamed.MainStepRefreshEvent
import unnamed.PetEvent
import unnamed.PetLoader
import unnamed.PetManager
import unnamed.ResultCallback4
import unnamed.StringDecoder

class PetService : Service() {
    override fun onDestroy() {
        super.onDestroy()
        // Only the binder from the most recent onBind is released, because each bind replaces
        // petBinder.
        petBinder?.release()
    }
    private var petBinder: PetBinder? = null

    override fun onBind(intent: Intent): IBinder? {
        // A new binder with an empty view list is made on every bind, so views held by an earlier
        // binder are no longer reachable from here.
        petBinder = PetBinder()
        return petBinder
    }

    inner class PetBinder : Binder() {
        fun release() {
        }

        /**
         * It is wrapped with synchronizedList so that single adds, removes and clears are
         * serialized; forEach over it still walks the backing list.
         */
        private var viewList = Collections.synchronizedList(ArrayList<PetView4Float>())
        fun hideAll() {
            viewList.forEach {
                it.dismiss()
            }
        }

        /**
         * The live list is returned, not a copy, so callers see and can alter the same views the
         * binder manages.
         */
        fun getViews(): MutableList<PetView4Float> {
            return viewList
        }

        fun setPets(ls: ArrayList<PetBean>) {
            // The list is cleared before the views are built, so the result holds exactly one view
            // per bean in the order given. The new views are not shown until refreshViews runs.
            viewList.clear()
            ls.forEach {
                viewList.add(PetView4Float(this@PetService, it))
            }
        }


        fun refreshViews() {
            viewList.forEach { view ->
                view.show()
            }
        }

        fun removeView(bean: PetBean) {
            // The match is only remembered during the loop and removed afterwards, because
            // removing from an ArrayList while iterating it throws
            // ConcurrentModificationException.
            var t: PetView4Float? = null
            viewList.forEach {
                if (it.petBean.id == bean.id) {
                    it.dismiss()
                    t = it
                }
            }
            t?.let { viewList.remove(it) }
            // The list is saved and PetEvent is posted even when no id matched.
            PetManager.savePets(viewList)
            EventBus.getDefault().post(PetEvent())
        }

        private val winManager: WindowManager by lazy {
            getSystemService(StringDecoder.decode("")) as WindowManager
        }

        var dialog:PetDialog?=null

        fun dismissDialog(){
            dialog?.dismiss()
        }

        fun addPet(bean: PetBean) {
            // Existing views are re-shown before the new pet starts loading.
            refreshViews()
            PetLoader(bean, object : ResultCallback4<PetBean, PetBean> {
                override fun onSuccess(result: PetBean) {
                    // show() returns the view itself, so the shown view is what goes into the
                    // list.
                    val view = PetView4Float(this@PetService, bean).show()
                    viewList.add(view)
                    PetManager.savePets(viewList)
                    EventBus.getDefault().post(MainStepRefreshEvent())
                    EventBus.getDefault().post(PetEvent())
                }

                override fun onFailure(t: PetBean) {
                    // If loading fails, a short toast is shown and the list and saved pets are
                    // left unchanged.
                    ToastUtils.showShort(StringDecoder.decode(""))
                }
            }).load()
        }

        fun showPet(bean: PetBean) {
            if(dialog == null){
                dialog = PetDialog(this@PetService)
            }
            dialog?.show(bean)
        }

        fun replacePet(oldBean: PetBean, newBean: PetBean) {
            // removeView has already saved and posted PetEvent before the new pet loads, so if
            // loading fails the old pet stays removed.
            removeView(oldBean)
            refreshViews()
            addPet(newBean)
        }
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onCreate() {
        super.onCreate()
    }


}
