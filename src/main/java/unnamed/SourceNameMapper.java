/*
 * Maps a null ad id to the empty string and returns any other id unchanged.
 */
package unnamed;

/**
 * 竞价结果上报里的对手平台名：上报用广告源自己的 id，没有时为空串。
 */
public final class SourceNameMapper {

    private SourceNameMapper() {
    }

    public static String toSourceName(String adId) {
        return adId == null ? "" : adId;
    }
}
