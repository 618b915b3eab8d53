package unnamed;

import java.nio.charset.Charset;

/** The charset of Glide cache keys under the name some transformations use (same as {@link CharsetHolder}). */
public final class CacheKey {
    public static final Charset CHARSET = CharsetHolder.CHARSET;

    private CacheKey() {
    }
}
