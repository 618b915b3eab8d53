package unnamed

import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import com.alipay.sdk.app.PayTask
import localserver.LocalApi.Companion.awaitMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * An Alipay payment of the inner-buy module ends unpaid unless Alipay answers 9000, and the
 * device is not VIP after the failed attempt (the module is not started, so no status answer says so).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AlipayProviderTest {

    private fun pay(): String {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val results = mutableListOf<String>()
        AlipayProvider().startAuthPay(activity, "order=1", "1", object : AuthPayCallback {
            override fun onPaySuccess() { results += "paid" }
            override fun onPayFailed(code: Int, message: String) { results += "failed $code" }
        })
        awaitMain(5000) { results.isNotEmpty() }
        return results.single()
    }

    @Test
    fun paymentEndsUnpaidUnlessAlipaySaysPaid() {
        assertEquals("failed 6001", pay())
        UserVipChecker.getInstance().check(null)
        assertFalse(UserVipChecker.getInstance().isEnabled)

        PayTask.setNextResultForTest(PayTask.PAID)
        assertEquals("paid", pay())
        // the next one is unpaid again
        assertEquals("failed 6001", pay())
    }
}
