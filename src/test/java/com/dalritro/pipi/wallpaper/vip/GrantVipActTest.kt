package com.dalritro.pipi.wallpaper.vip

import android.app.Application
import android.os.Looper
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import localserver.ApiServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.AppConfigManager
import unnamed.BaseNetApi

/**
 * Job 53: the VIP page opens and asks the API server for its products. The product route is hidden
 * (HttpRequester.kt:51) and the request's body is empty, so it reaches the server as a request for the
 * configuration; the answer is no list, the page shows no product and the user stays without VIP.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GrantVipActTest {

    private var server: ApiServer? = null

    @After
    fun tearDown() {
        System.clearProperty(BaseNetApi.BASE_URL_PROPERTY)
        server?.stop()
    }

    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun theVipPageAsksTheServerForProducts() {
        Utils.init(RuntimeEnvironment.getApplication())
        SPUtils.getInstance().clear()
        server = ApiServer.start(0)
        System.setProperty(BaseNetApi.BASE_URL_PROPERTY, server!!.baseUrl())

        val page = Robolectric.buildActivity(GrantVipAct::class.java).setup().get()
        await { server!!.requests().isNotEmpty() }
        assertTrue(server!!.requests().isNotEmpty())

        // what the page is handed for its list (PayManager.loadProducts is what postData calls)
        var listed: ArrayList<VipProductBean>? = null
        PayManager.loadProducts { listed = it }
        await { listed != null }
        assertNotNull(listed)
        assertEquals(0, listed!!.size)
        assertEquals(0, page.adapter.products.size)
        assertFalse(page.isFinishing)
        assertFalse(AppConfigManager.hasVipTypeOne())
    }
}
