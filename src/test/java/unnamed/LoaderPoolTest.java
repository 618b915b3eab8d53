/*
 * Puts a loader into a named pool from LoaderManager and checks which calls mark it used. The
 * subclass can mark itself loaded without an ad SDK, and each test makes its own named pool. A
 * loaded loader can be looked at any number of times and taken once, after which it is gone. A
 * loader that never finished loading is not found.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A loaded ad kept in the position pool (LoaderManager.getDefaultImageManager(), as AdController2 stores and
 * AdPreloader/PreloadManager look it up): a look does not use it up, taking it does, and an ad not loaded is not kept.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoaderPoolTest {

    static class LoadedLoader extends AdLoader {
        LoadedLoader(Context context, String position) {
            // Only the context and position are set, and the other arguments are null.
            super(context, null, new PositionConfigBean.PositionConfigItem(), null, null, position);
        }

        void finishLoad() {
            // Exposes the protected success callback so the test can mark the loader as loaded.
            onLoadSucceeded();
        }
    }

    @Test
    public void loadedAdIsKeptLookedAtAndTakenOnce() {
        ImageManager pool = LoaderManager.createImageManager("test");
        LoadedLoader loader = new LoadedLoader(RuntimeEnvironment.getApplication(), "p1");
        loader.finishLoad();

        pool.putLoader("p1", loader);

        assertTrue(pool.contains("p1"));
        assertSame(loader, pool.findLoader("p1"));
        assertFalse(loader.isUsed());
        assertSame(loader, pool.getCachedLoader("p1"));
        assertTrue(loader.isUsed());
        // After one take, the pool hands out nothing more for the same position.
        assertNull(pool.getCachedLoader("p1"));
    }

    @Test
    public void adNotLoadedIsNotKept() {
        ImageManager pool = LoaderManager.createImageManager("test2");
        pool.putLoader("p2", new LoadedLoader(RuntimeEnvironment.getApplication(), "p2"));

        assertNull(pool.findLoader("p2"));
    }
}
