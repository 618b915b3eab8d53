/*
 * These tests check what the ad core records about loads, using an anonymous AdLoader for position
 * "pos" with a fresh PositionConfigItem. A newly created LoaderEntry must pass AdLoaderManager6's
 * ExpiryFilter. A load error with null arguments in debug mode must leave AdPositionManager's
 * status unfilled. AdStatsManager's count for the loader's ad type must rise by one.
 * parseAndPrefetch must deliver one chapter even when every strategy fetch fails. The global
 * AppCore config is saved when the instance is built and restored after each test.
 */
package unnamed

import android.app.Activity
import android.content.Context
import com.talratra.guang.adcore.ad.data.PositionConfigBean
import com.talratra.guang.adcore.ad.loader.AdLoader
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * What the ad core keeps about loads: the cache's expiry filter, a position's failed request, the per-type load
 * counts and the strategy prefetch's chapter list.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AdCoreRecordsTest {

    /**
     * JUnit builds a new instance for each test, so this holds the config from before the test's
     * own changes.
     */
    private val savedConfig: AdConfig2? = AppCore.getConfig()

    @After
    fun restoreConfig() {
        // Without this, the debug config set below would remain for later tests.
        AppCore.setAppConfig(savedConfig)
    }

    /**
     * An empty anonymous subclass is enough to construct an AdLoader here.
     */
    private fun loader(context: Context) =
        object : AdLoader(context, null, PositionConfigBean.PositionConfigItem(), null, null, "pos") {}

    @Test
    fun expiryFilterKeepsAnEntryCachedJustNow() {
        val entry = LoaderEntry.create(loader(RuntimeEnvironment.getApplication()))

        // An entry created just now must be accepted even though the filter is given null.
        assertTrue(AdLoaderManager6.ExpiryFilter(null).accept(entry))
    }

    @Test
    fun loadErrorWithoutAnErrorEndsTheDebugRequest() {
        // Debug mode is switched on globally before the manager and controller exist.
        AppCore.setAppConfig(AdConfig2.CacheOptions().setDebug(true).build())
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val manager = AdPositionManager("pos")
        // "req" is the request that onLoadError is expected to end.
        manager.setCurrentRequest("req")

        manager.onLoadError(AdController2(activity, AdRequest("pos")), null, null)

        assertFalse(manager.statusInfo.isFilled)
    }

    @Test
    fun loadOfALoaderWithoutWrapperIsCounted() {
        val stats = AdStatsManager.getInstance()
        val loader = loader(RuntimeEnvironment.getApplication())
        // The count is read before and after rather than compared with zero, because
        // AdStatsManager is a singleton and its counts can carry over from other tests.
        val before = stats.getIntCount(loader.adType)

        stats.recordLoad(loader)

        assertEquals(before + 1, stats.getIntCount(loader.adType))
    }

    @Test
    fun prefetchListsAChapterWithoutCachedStrategyOnce() {
        val cache = AdStrategyCache.getInstance()
        // Every fetch fails at once with "offline", so no strategy for c1 ever gets cached.
        cache.setLoader(object : AdExecutorProvider() {
            override fun fetch(code: String?, url: String?, callback: BidCallback<Any>?) {
                callback?.onFail("offline")
            }
        })
        var delivered: List<Catalog.Chapter>? = null

        cache.parseAndPrefetch(JSONArray().put(JSONObject().put("code", "c1").put("title", "t1"))) { delivered = it }

        // The !! expects the callback to have run before parseAndPrefetch returned, with c1 listed
        // exactly once.
        assertEquals(1, delivered!!.size)
    }
}
