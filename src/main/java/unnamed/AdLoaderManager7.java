/*
 * Declares how AdLoader instances are stored and looked up by a position string, optionally
 * narrowed by scene and page, and extends AdLoaderSource. The lookup rules are left to
 * implementations.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * 管理所有的AdLoader实例
 *
 */
public interface AdLoaderManager7 extends AdLoaderSource {

    /**
     * Interface fields are implicitly public static final, so this key is computed once when the
     * interface is initialized and is shared by every implementation.
     */
    String defaultKey = StringDecoder.decrypt("");

    void putLoader(@NonNull String tag, @NonNull AdLoader adLoader);

    AdLoader[] getLoaders(@NonNull String position,  @Nullable String scene, @Nullable String page, @Nullable AdLoader lastIgnoreLoader, boolean sdkFirst);

    /**
     * Takes the same filters as getLoaders plus a remove flag, and returns a single loader instead
     * of an array.
     */
    AdLoader getLoader(@NonNull String position, @Nullable String scene, @Nullable String page,  @Nullable AdLoader lastIgnoreLoader, boolean sdkFirst, boolean remove);

    boolean isCached(@NonNull String position, String scene);

    void clearLoaders(@NonNull String position);

    void saveLoader(@NonNull String position, @NonNull AdLoader adLoader);
    AdLoader fetchLoader(@NonNull String position, @Nullable String scene, @Nullable String page, boolean sdkFirst);
    boolean hasLoader(@NonNull String position, @Nullable String scene, @Nullable String page);
    AdLoader peekLoader(@NonNull String position, @Nullable String scene, @Nullable String page);
}
