/*
 * Describes the scheduler behind one waterfall. It is given its candidates and placement, starts
 * loads, is told about each loader's completion or failure code, and can be stopped, reset or
 * destroyed. No call order is enforced here; that is left to implementations.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 瀑布流的加载调度：按顺序与并发通道加载候选广告源（AdLoadScheduler）。
 */
public interface AdLoaderManager3 {

    void destroy();

    boolean compareLoaders(AdLoader a, AdLoader b);

    boolean isStopped();

    void reset();

    void requestLoad(AdLoader loader, boolean isRetry);

    void onLoadComplete(AdLoader loader, boolean abandon);

    void onLoadError(AdLoader adLoader, int failedCode);

    void stop();

    void setPlacementId(String placementId);

    void setLoaders(List<AdCandidate> candidates);

    void loadAll();

    boolean dispatchNext(AdLoader loader);

    String getLoaderStatus(AdLoader loader);

    void init(String tag, String loggerPrefix, String debugTag);

    /**
     * This only renames getLoaderStatus, and clearPending likewise only calls reset, so an
     * implementation has to provide just those two.
     */
    default String getStatus(AdLoader loader) {
        return getLoaderStatus(loader);
    }

    default void clearPending() {
        reset();
    }

}
