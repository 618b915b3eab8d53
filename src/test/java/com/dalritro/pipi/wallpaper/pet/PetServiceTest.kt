package com.dalritro.pipi.wallpaper.pet

import android.app.Application
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.R
import localserver.attachCurrentApp
import localserver.bindableService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSettings
import unnamed.Callback3
import unnamed.PetManager

/**
 * The app binds PetService at its start; a pet the user opens is added to the service's pets (its
 * animation files are already in the cache) and kept for the next start. (The pet's window manager is asked
 * for under a hidden name, PetView4Float.kt:47, so the pet is not laid over the screen.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PetServiceTest {

    @Test
    fun anOpenedPetJoinsThePetServiceOnce() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        SPUtils.getInstance().clear()
        // what MainApplication.onCreate leaves for the pet code: the current app
        attachCurrentApp(app)
        ShadowSettings.setCanDrawOverlays(true)
        bindableService(app, PetService::class.java)
        PetManager.init(app)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, shadowOf(app).boundServiceConnections.size)

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        val pet = PetBean(id = 7, wallpaperName = "Cat")
        val answers = mutableListOf<Int>()
        PetManager.addPet(activity, pet, object : Callback3<Int> {
            override fun call(result: Int) { answers += result }
        })
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(1), answers)
        assertEquals(listOf(7), PetManager.getPetList().map { it.petBean.id })
        assertTrue(SPUtils.getInstance().getString(PetManager.petListKey).contains("Cat"))

        // the same pet again is not added twice
        PetManager.addPet(activity, pet, object : Callback3<Int> {
            override fun call(result: Int) { answers += result }
        })
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(1), answers)
        assertEquals(1, PetManager.getPetList().size)
    }
}
