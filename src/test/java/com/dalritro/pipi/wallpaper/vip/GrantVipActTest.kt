package com.dalritro.pipi.wallpaper.vip

import android.app.Application
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import localserver.LocalApi
import localserver.LocalApi.Companion.awaitMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import unnamed.AppConfigManager

/**
 * The VIP page opens and asks the API server for its products. The product route is hidden
 * (HttpRequester.kt:51) and the request's body is empty, so it reaches the server as a request for the
 * configuration; the answer is no list, the page shows no product and the user stays without VIP.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GrantVipActTest {

    @get:Rule val api = LocalApi()

    @Test
    fun theVipPageAsksTheServerForProducts() {
        Utils.init(RuntimeEnvironment.getApplication())
        SPUtils.getInstance().clear()
        val server = api.start()

        val page = Robolectric.buildActivity(GrantVipAct::class.java).setup().get()
        awaitMain(15_000) { server.requests().isNotEmpty() }
        assertTrue(server.requests().isNotEmpty())

        // what the page is handed for its list (PayManager.loadProducts is what postData calls)
        var listed: ArrayList<VipProductBean>? = null
        PayManager.loadProducts { listed = it }
        awaitMain(15_000) { listed != null }
        assertNotNull(listed)
        assertEquals(0, listed!!.size)
        assertEquals(0, page.adapter.products.size)
        assertFalse(page.isFinishing)
        assertFalse(AppConfigManager.hasVipTypeOne())
    }
}
