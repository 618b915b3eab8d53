package unnamed

import android.app.Activity
import android.app.Application
import android.os.Looper
import com.alipay.sdk.app.PayTask
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Job 53 (buy VIP) through Alipay: an order counts as paid only when Alipay answers 9000. Here Alipay's
 * stand-in leaves every payment unpaid; only the test's own call makes one payment succeed, and the next
 * attempt is unpaid again.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AlipayProviderTest {

    private class Outcome : AuthPayCallback {
        var paid = false
        var failure: Pair<Int, String>? = null
        val done get() = paid || failure != null

        override fun onPaySuccess() {
            paid = true
        }

        override fun onPayFailed(code: Int, message: String) {
            failure = code to message
        }
    }

    @After
    fun tearDown() {
        PayTask.setNextResultForTest(null)
    }

    private fun pay(activity: Activity): Outcome {
        val outcome = Outcome()
        AlipayProvider().startAuthPay(activity, "order-info", "order-1", outcome)
        val end = System.currentTimeMillis() + 5000
        while (!outcome.done && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return outcome
    }

    @Test
    fun anAttemptEndsUnpaidAndOnlyATestPaidOneSucceeds() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        val attempt = pay(activity)
        assertEquals(false, attempt.paid)
        assertEquals(6001, attempt.failure!!.first)

        PayTask.setNextResultForTest(PayTask.PAID)
        val testPaid = pay(activity)
        assertEquals(true, testPaid.paid)
        assertNull(testPaid.failure)

        val again = pay(activity)
        assertEquals(false, again.paid)
        assertEquals(6001, again.failure!!.first)
    }
}
