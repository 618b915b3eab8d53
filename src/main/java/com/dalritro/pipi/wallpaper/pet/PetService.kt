/*
 * A bound service that keeps one floating pet view per PetBean and lets clients manage them
 * through the PetBinder that onBind returns. Clients first load a list of beans to build the
 * views, then startAll or stopAll adds them to or removes them from the window. Adding or removing
 * a pet changes the list, saves it through PetManager.savePets and posts EventBus events. Adding
 * first runs a PetDownloadTask and builds the view only when the task succeeds.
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
import unnamed.IntHolder3
import unnamed.PayCallback
import unnamed.PetChangedEvent
import unnamed.PetDownloadTask
import unnamed.PetManager
import unnamed.StringDecoder

class PetService : Service() {

    /**
     * Set in onBind and released in onDestroy.
     */
    private var binder: PetBinder? = null

    override fun onBind(intent: Intent): IBinder? {
        binder = PetBinder()
        return binder
    }

    override fun onCreate() {
        super.onCreate()
    }

    override fun onDestroy() {
        super.onDestroy()
        binder?.release()
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }


    inner class PetBinder() : Binder() {

        private val pets: MutableList<PetView4Float> =
            Collections.synchronizedList(mutableListOf<PetView4Float>())

        private val winManager: WindowManager by lazy {
            getSystemService(StringDecoder.decrypt("")) as WindowManager
        }

        val petList: List<PetView4Float>
            get() = pets

        var dialog: PetDialog? = null

        /**
         * Only builds the views and does not show them, so startAll must follow; any earlier views
         * are dropped from the list but not taken off the window.
         */
        fun loadPets(petList: ArrayList<PetBean>) {
            pets.clear()
            petList.forEach {
                val view = PetView4Float(this@PetService, it)
                pets.add(view)
            }
        }

        fun startAll() {
            pets.forEach { it.addToWindow() }
        }

        fun stopAll() {
            pets.forEach { it.removeFromWindow() }
        }

        /**
         * Matches by id: every matching view leaves the window, but only the last match found is
         * taken out of the list before the rest is saved.
         */
        fun removePet(petBean: PetBean) {
            var petView: PetView4Float? = null
            pets.forEach {
                if (it.petBean.id == petBean.id) {
                    it.removeFromWindow()
                    petView = it
                }
            }
            petView?.let {
                pets.remove(it)
            }
            PetManager.savePets(pets)
            EventBus.getDefault().post(IntHolder3())
        }

        fun dismissDialog() {
            dialog?.close()
        }

        fun addPet(petBean: PetBean) {
            // Shows the pets already loaded while the download runs.
            startAll()
            PetDownloadTask(petBean, object : PayCallback<PetBean, PetBean> {
                override fun onSuccess(result: PetBean) {
                    // Builds the view from the petBean passed in, not from the callback result,
                    // and adds it to the window before it joins the list and is saved.
                    PetView4Float(this@PetService, petBean).addToWindow().run {
                        pets.add(this)
                        PetManager.savePets(pets)
                        EventBus.getDefault().post(PetChangedEvent())
                        EventBus.getDefault().post(IntHolder3())
                    }
                }

                override fun onFailure(error: PetBean) {
                    ToastUtils.showShort(StringDecoder.decrypt(""))
                }
            }).start()
        }

        fun showDialog(petBean: PetBean) {
            // Created on the first call and reused afterwards.
            if (dialog == null) dialog = PetDialog(this@PetService)
            dialog?.show(petBean)
        }

        fun replacePet(oldPet: PetBean, newPet: PetBean) {
            // The old pet is removed and saved at once, but the new one appears only after its
            // download succeeds.
            removePet(oldPet)
            startAll()
            addPet(newPet)
        }

        fun release() {
        }

    }
}
