package com.dalritro.pipi.wallpaper.pet

import android.app.Application
import android.content.Intent
import android.view.View
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.R
import localserver.LocalApi.Companion.awaitMain
import localserver.attachCurrentApp
import localserver.registerAppModules
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import unnamed.PetManager

/**
 * The pet unlock rule: with ads on and no VIP, opening a pet first goes through the reward-ad offer
 * and the pet is not added; with ads off it opens straight. (Whether the reward then unlocks the pet rests on
 * the ad engine's answer to AdTag.AD_44020, PetDetailAct.kt:100, which gives none under the test runner.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PetUnlockTest {

    private fun idle(ms: Long = 300) = awaitMain(ms) { false }

    private fun adOffers() = ShadowDialog.getShownDialogs().count { d ->
        d.findViewById<View>(R.id.llPlayAd) != null && d.isShowing
    }

    private fun openPet(id: Int): PetDetailAct {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        SPUtils.getInstance().clear()
        // the modules AppCore.initLibraries registers (the stat report's signer reads the app key from them)
        registerAppModules(app)
        attachCurrentApp(app)
        PetDetailAct.setCurrentPet(PetBean(id = id, wallpaperName = "Dog"))
        val page = Robolectric.buildActivity(PetDetailAct::class.java, Intent(app, PetDetailAct::class.java)).setup().get()
        idle()
        page.findViewById<View>(R.id.tvOpenPet).performClick()
        idle()
        return page
    }

    @After
    fun tearDown() {
        AdManager.enableAds()
    }

    @Test
    fun aLockedPetAsksForTheRewardAdFirst() {
        openPet(88)
        assertEquals(1, adOffers())
        assertTrue(PetManager.getPetList().none { it.petBean.id == 88 })
    }

    @Test
    fun withAdsOffAPetOpensWithoutAnAd() {
        AdManager.disableAds()
        val before = ShadowDialog.getShownDialogs().size
        openPet(89)
        assertEquals(0, adOffers())
        // it goes on to adding the pet, which first asks for the overlay permission
        assertTrue(ShadowDialog.getShownDialogs().size > before)
    }
}
