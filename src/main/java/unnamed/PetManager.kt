/*
 * Routes pet operations through the binder of a bound PetService, held weakly in a process-wide
 * object. init binds the service; on connection the binder is stored, and the pet list saved as
 * JSON in SharedPreferences is handed to it and started. While no binder is held, queries see no
 * pets and changes are skipped. Adding a pet checks overlay permission, then branches on the pet
 * count.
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

    /**
     * Key under which savePets writes, and loadPets reads, the JSON array of PetBean.
     */
    val petListKey: String = StringDecoder.decrypt("")
    /**
     * Held weakly; once cleared, every binder?. call below silently does nothing.
     */
    var binderRef: WeakReference<PetService.PetBinder>? = null
    var contextRef: WeakReference<Context>? = null
    /**
     * Set by removePet, replacePet and resumePets, and cleared by stopPets, whether or not a
     * binder exists.
     */
    var petVisible = false

    fun isPetVisible(): Boolean = petVisible

    private val binder get() = binderRef?.get()

    /**
     * A disconnect is only logged; the old binder reference is left in place.
     */
    private var serviceConnection = object : ServiceConnection {
        override fun onServiceDisconnected(name: ComponentName) {
            Tag.log(StringDecoder.decrypt(""))
        }

        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            Tag.log(StringDecoder.decrypt(""))
            // A binder of another type leaves a null reference, so no pets reach the service.
            val c = service as? PetService.PetBinder
            binderRef = WeakReference(c)
            loadPets()
        }
    }

    /**
     * Measured once, when PetManager is first used, so later bar size changes are missed.
     */
    val dimens = PetLayoutDimens()

    /**
     * Binding is asynchronous, so right after init getPetList is still empty and changes are
     * dropped.
     */
    fun init(application: Application) {
        contextRef = WeakReference(application)
        bindPetService(application)
    }

    /**
     * Plain concatenation works because getPetCacheDir always ends with File.separator.
     */
    fun getPetAnimFile(petBean: PetBean, anim: PetAnimLottie): File {
        val baseDir = getPetCacheDir(petBean)
        val file = getAnimFileName(anim)
        return File(baseDir + file)
    }

    /**
     * There is no else branch, so a new PetAnimLottie value must get its own branch here.
     */
    fun getAnimFileName(anim: PetAnimLottie): String {
        return when (anim) {
            PetAnimLottie.DOWN_ANIM -> StringDecoder.decrypt("")
            PetAnimLottie.UP_ANIM -> StringDecoder.decrypt("")
            PetAnimLottie.LEFT_ANIM -> StringDecoder.decrypt("")
            PetAnimLottie.RIGHT_ANIM -> StringDecoder.decrypt("")
        }
    }

    private fun bindPetService(application: Application) {
        val intent = Intent(application, PetService::class.java)
        application.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
    }

    fun getPetList(): List<PetView4Float> {
        // When unbound this returns a new empty list, which looks the same as a bound service with
        // no pets.
        return binder?.petList ?: mutableListOf()
    }

    /**
     * Matches on id only, not on the other fields.
     */
    fun hasPet(bean: PetBean): Boolean {
        getPetList().forEach {
            if (it.petBean.id == bean.id) {
                return true
            }
        }
        return false
    }

    fun removePet(bean: PetBean) {
        petVisible = true
        binder?.addPet(bean)
    }

    fun updatePet(bean: PetBean) {
        binder?.removePet(bean)
    }

    fun replacePet(oldPet: PetBean, newPet: PetBean) {
        petVisible = true
        binder?.replacePet(oldPet, newPet)
    }

    /**
     * 添加一个宠物
     */
    fun addPet(context: Context, petBean: PetBean, hk: Callback3<Int>? = null) {
        // Overlay permission is a runtime grant only from API 23; older devices go straight to the
        // add flow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //没有悬浮窗权限
            if (!PermissionUtils.isGrantedDrawOverlays()) {

                val dialog = RequestFloatPermissionDialog(context, object : RequestFloatPermissionDialog.Callback2 {
                    override fun onConfirm() {
                        run {
                            // Granting logs an analytics event and resumes with the same pet and
                            // callback; denial shows a toast and adds nothing.
                            PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                                override fun onGranted() {
                                    AnalyticsHelper.track2(StringDecoder.decrypt(""), AnalyticsHelper.buildParams(
                                            StringDecoder.decrypt(""), StringDecoder.decrypt(""),
                                            StringDecoder.decrypt(""), StringDecoder.decrypt("")
                                    ))
                                    showAddPetDialog(context, petBean, hk)
                                }
                                override fun onDenied() {
                                    ToastUtils.showShort(StringDecoder.decrypt(""))
                                }
                            })
                        }
                    }
                }, 0)
                DialogHelper.DialogBuilder(context).asCustom(dialog).show()
            } else {
                showAddPetDialog(context, petBean, hk)
            }
        } else {
            showAddPetDialog(context, petBean, hk)

        }
    }

    private fun showAddPetDialog(
        context: Context,
        petBean: PetBean,
        hk: Callback3<Int>? = null
    ) {
        // A pet whose id is already present is rejected before the count matters.
        if (hasPet(petBean)) {
            ToastUtils.showShort(StringDecoder.decrypt(""))
            return
        }
        val count = getPetList().size
        // Example: with no pets, removePet is called directly and hk gets 1, with no dialog; one
        // or two pets open the single or double dialog, which receives hk; three or more match no
        // branch, so nothing happens and hk is never called.
        when (count) {
            0 -> {
                removePet(petBean)
                hk?.call(1)
            }

            1 -> {
                val dialog = AddPet4SingleDialog(context, petBean, hk)
                DialogHelper.DialogBuilder(context).asCustom(dialog).show()
            }

            2 -> {

                val dialog = AddPet4DoubleDialog(context, petBean, hk)

                DialogHelper.DialogBuilder(context).asCustom(dialog).show()
            }
        }
    }

    fun stopPets() {
        petVisible = false
        binder?.stopAll()
    }

    fun resumePets() {
        petVisible = true
        binder?.startAll()
    }

    fun loadPets() {
        // Any exception, such as malformed JSON, is swallowed and nothing is restored.
        try {
            val s = SPUtils.getInstance().getString(petListKey)

            if (TextUtils.isEmpty(s)) {
                return
            }
            val pets = GsonUtils.fromJson<ArrayList<PetBean>>(s, GsonUtils.getListType(PetBean::class.java))

            // Posted even when binder is null; being sticky, it also reaches subscribers
            // registered later.
            if (pets != null && pets.size > 0) {
                binder?.run { loadPets(pets); startAll() }
                EventBus.getDefault().postSticky(IntBox3())
            }
        } catch (e: Exception) {
        }
    }

    fun savePets(petList: List<PetView4Float>) {
        if (petList.size <= 0) {
            // Stored as an empty string, not a JSON array, so loadPets returns early on it.
            SPUtils.getInstance().put(petListKey, "")
            return
        }
        val list = ArrayList<PetBean>()
        petList.forEach {
            list.add(it.petBean)
        }
        val json = GsonUtils.toJson(list)
        SPUtils.getInstance().put(petListKey, json)
    }

    /**
     * Layout: cache dir, separator, a fixed segment, separator, pet id plus a suffix, and a
     * trailing separator that getPetAnimFile relies on.
     */
    fun getPetCacheDir(petBean: PetBean): String {
        return StringBuilder().apply {
            append(MainApplication.currentApp.applicationContext?.externalCacheDir?.absolutePath)
            append(File.separator)
            append(StringDecoder.decrypt(""))
            append(File.separator)
            append(petBean.id)
            append(StringDecoder.decrypt(""))
            append(File.separator)
        }.toString()
    }

    /**
     * Converts the dp sizes to pixels once, at construction.
     */
    class PetLayoutDimens {
        val petSize: Int = ConvertUtils.dp2px(80f)
        val navBarHeight: Int = BarUtils.getNavBarHeight()
        val dialogWidth: Int = ConvertUtils.dp2px(130f)
        val dialogHeight: Int = ConvertUtils.dp2px(130f)
        val dialogMargin: Int = ConvertUtils.dp2px(50f)

        // the names the pet views read the bounds under: a pet is petSize square, kept below the status bar
        // and above the navigation bar (a pet in a page also keeps its own height clear of it)
        val width: Int get() = petSize
        val height: Int get() = petSize
        val topMargin: Int = BarUtils.getStatusBarHeight()
        val topLimit: Int get() = topMargin
        val bottomMargin: Int get() = navBarHeight
        val bottomInset: Int get() = navBarHeight
        val extraBottom: Int get() = petSize
    }
}
