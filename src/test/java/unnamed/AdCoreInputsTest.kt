/*
 * Three small inputs are fed to the ad core: an empty Catalog to the strategy encoder, a
 * DeferredAdLoader whose completion callbacks ask for more loads from this thread and from another
 * one, and two EcpmData items to be sorted. In the deferred test the delegate only records each
 * callback it receives, and the test completes those callbacks by hand and in order. Only the
 * other thread's callback adds to results.
 */
package unnamed

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import kotlin.concurrent.thread

/** Ad-core inputs that are easy to get: an empty strategy catalog, a load asked for meanwhile, ecpm records of two codes. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AdCoreInputsTest {

    @Test
    fun catalogWithoutStrategiesIsEncoded() {
        // An empty Catalog encodes to exactly the string "0".
        assertEquals("0", AdStrategyConverter.encodeStrategies(Catalog()))
    }

    @Test
    fun loadAskedForFromAnotherThreadWhileResultsAreHandedOutGetsTheNextResult() {
        // Each call to the delegate's loadAd appends its callback here, and the test completes the
        // loads by their index.
        val completions = mutableListOf<AdWrapper.LoadCallback>()
        val deferred = DeferredAdLoader(object : AdDelegate() {
            override fun getPlatformId() = "p"
            override fun getSourceKey() = "k"
            override fun loadAd(context: Context?, config: AdConfig2?, callback: AdWrapper.LoadCallback) { completions += callback }
        })
        val context = RuntimeEnvironment.getApplication()
        val results = mutableListOf<Boolean>()
        var other: Thread? = null
        deferred.loadAd(context, null) { _, _ -> deferred.loadAd(context, null) { _, _ -> } } // the first caller loads again
        // The second waiting caller starts a thread that asks for a load and joins it for at most
        // 300 ms, so that request comes in while the first result is still being handed out.
        deferred.loadAd(context, null) { _, _ ->
            other = thread { deferred.loadAd(context, null) { ok, _ -> results += ok } }.apply { join(300) }
        }
        // Failing the first load runs both waiting callbacks. The first of them asks for another
        // load on this thread.
        completions[0].onResult(false, null)
        // Waiting for the thread makes sure its loadAd call was made before the second load
        // completes.
        other!!.join()
        // The assertion expects the thread's callback to get only this success, not the earlier
        // failure.
        completions[1].onResult(true, null)
        assertEquals(listOf(true), results)
    }

    @Test
    fun ecpmItemsOfTwoCodesSortTheSameWhateverTheirOrder() {
        // The two items differ only in codeId, so the comparison has to decide on the code.
        fun item(code: String) = EcpmData.AdEcpmItem().apply { adPlatform = "p"; codeId = code }
        val a = item("a")
        val b = item("b")
        // Both start orders give the same list only if compareTo orders a and b the same way,
        // whichever of them is the left argument.
        assertEquals(mutableListOf(a, b).apply { sortWith { x, y -> x.compareTo(y) } },
            mutableListOf(b, a).apply { sortWith { x, y -> x.compareTo(y) } })
    }
}
