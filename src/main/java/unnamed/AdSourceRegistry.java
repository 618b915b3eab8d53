/*
 * Maps an ad's id and numeric ad type to an AdSourceType category through a fixed two-level table
 * that a static initializer builds once. The outer map is keyed by the string from getAdId() on
 * the loader's wrapper. Each inner map is keyed by the loader's getAdType(). getSourceType walks
 * both levels and turns every miss into AdSourceType.OTHER, so callers never receive null.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;
import com.talratra.guang.adcore.global.AdSourceType;

import java.util.HashMap;
import java.util.Map;

public class AdSourceRegistry {
    /**
     * The outer key is an ad id string and the inner key is an ad type code. Only the static block
     * below fills this map. A missing key at either level makes getSourceType return OTHER.
     */
    public static final Map<String, Map<Integer, AdSourceType>> sourceTypes = new HashMap<>();

    static {
        // Each block creates an inner map, registers it under its ad id, then fills it. Storing
        // the map before filling it works because put keeps the reference to the same HashMap
        // rather than a copy.
        Map<Integer, AdSourceType> positions0 = new HashMap<>();
        sourceTypes.put(StringDecoder.decrypt(""), positions0);
        positions0.put(3, AdSourceType.FEED);
        positions0.put(5, AdSourceType.FEED);
        positions0.put(6, AdSourceType.REWARD_VIDEO);
        positions0.put(7, AdSourceType.FEED);
        positions0.put(8, AdSourceType.SPLASH);
        positions0.put(9, AdSourceType.INTERACTION);
        positions0.put(10, AdSourceType.BANNER);
        positions0.put(11, AdSourceType.INTERACTION);
        positions0.put(12, AdSourceType.FULL_VIDEO);

        Map<Integer, AdSourceType> positions1 = new HashMap<>();
        sourceTypes.put(StringDecoder.decrypt(""), positions1);
        positions1.put(1, AdSourceType.INTERACTION);
        positions1.put(2, AdSourceType.REWARD_VIDEO);
        positions1.put(4, AdSourceType.FEED);
        positions1.put(5, AdSourceType.FULL_VIDEO);
        positions1.put(6, AdSourceType.INTERACTION);
        positions1.put(7, AdSourceType.SPLASH);
        positions1.put(8, AdSourceType.FEED);
        positions1.put(12, AdSourceType.INTERACTION);
        positions1.put(15, AdSourceType.INTERACTION);
        positions1.put(16, AdSourceType.FEED);
        positions1.put(17, AdSourceType.FEED);
        positions1.put(20, AdSourceType.BANNER);
        positions1.put(21, AdSourceType.BANNER);
        positions1.put(23, AdSourceType.BANNER);

        Map<Integer, AdSourceType> positions2 = new HashMap<>();
        sourceTypes.put(StringDecoder.decrypt(""), positions2);
        // Putting key 9 before key 4 has no effect, because HashMap lookups depend only on the
        // key.
        positions2.put(2, AdSourceType.SPLASH);
        positions2.put(3, AdSourceType.FEED);
        positions2.put(9, AdSourceType.FEED);
        positions2.put(4, AdSourceType.FEED);
        positions2.put(5, AdSourceType.FEED);
        positions2.put(6, AdSourceType.REWARD_VIDEO);
        positions2.put(7, AdSourceType.BANNER);
        positions2.put(8, AdSourceType.INTERACTION);
        positions2.put(10, AdSourceType.INTERACTION);

        Map<Integer, AdSourceType> positions3 = new HashMap<>();
        sourceTypes.put(StringDecoder.decrypt(""), positions3);
        positions3.put(1, AdSourceType.REWARD_VIDEO);
        positions3.put(2, AdSourceType.FEED);
        positions3.put(3, AdSourceType.INTERACTION);
        positions3.put(4, AdSourceType.BANNER);
        positions3.put(5, AdSourceType.FULL_VIDEO);
        positions3.put(6, AdSourceType.SPLASH);
        positions3.put(7, AdSourceType.INTERACTION);

        Map<Integer, AdSourceType> positions4 = new HashMap<>();
        sourceTypes.put(StringDecoder.decrypt(""), positions4);
        positions4.put(1, AdSourceType.FEED);

        Map<Integer, AdSourceType> positions5 = new HashMap<>();
        sourceTypes.put(StringDecoder.decrypt(""), positions5);
        positions5.put(1, AdSourceType.FEED);
        positions5.put(2, AdSourceType.INTERACTION);
        positions5.put(3, AdSourceType.FEED);
        positions5.put(4, AdSourceType.SPLASH);
        positions5.put(5, AdSourceType.REWARD_VIDEO);
        positions5.put(6, AdSourceType.FULL_VIDEO);

        Map<Integer, AdSourceType> positions6 = new HashMap<>();
        sourceTypes.put(StringDecoder.decrypt(""), positions6);
        positions6.put(1, AdSourceType.REWARD_VIDEO);
        positions6.put(2, AdSourceType.FULL_VIDEO);
        positions6.put(3, AdSourceType.FEED);
        positions6.put(4, AdSourceType.FEED);
        positions6.put(5, AdSourceType.FEED);
        // OTHER is stored explicitly for type 6, which gives the same result getSourceType returns
        // for an unmapped type.
        positions6.put(6, AdSourceType.OTHER);
        positions6.put(7, AdSourceType.SPLASH);

        Map<Integer, AdSourceType> positions7 = new HashMap<>();
        sourceTypes.put(StringDecoder.decrypt(""), positions7);
        positions7.put(1, AdSourceType.REWARD_VIDEO);
        positions7.put(2, AdSourceType.INTERACTION);
        positions7.put(3, AdSourceType.FEED);
        positions7.put(4, AdSourceType.INTERACTION);

        Map<Integer, AdSourceType> positions8 = new HashMap<>();
        sourceTypes.put(StringDecoder.decrypt(""), positions8);
        positions8.put(1, AdSourceType.SPLASH);
        positions8.put(2, AdSourceType.REWARD_VIDEO);
        positions8.put(3, AdSourceType.FULL_VIDEO);
        positions8.put(5, AdSourceType.INTERACTION);

        Map<Integer, AdSourceType> positions9 = new HashMap<>();
        sourceTypes.put(StringDecoder.decrypt(""), positions9);
        positions9.put(1, AdSourceType.SPLASH);
        positions9.put(2, AdSourceType.REWARD_VIDEO);
        positions9.put(3, AdSourceType.FULL_VIDEO);
        positions9.put(4, AdSourceType.INTERACTION);
        positions9.put(5, AdSourceType.BANNER);
        positions9.put(6, AdSourceType.FEED);
        positions9.put(7, AdSourceType.INTERACTION);

        Map<Integer, AdSourceType> positions10 = new HashMap<>();
        sourceTypes.put(StringDecoder.decrypt(""), positions10);
        positions10.put(1, AdSourceType.SPLASH);
        positions10.put(2, AdSourceType.REWARD_VIDEO);
        positions10.put(4, AdSourceType.INTERACTION);
        positions10.put(5, AdSourceType.BANNER);
        positions10.put(8, AdSourceType.FEED);

        Map<Integer, AdSourceType> positions11 = new HashMap<>();
        sourceTypes.put(StringDecoder.decrypt(""), positions11);
        // The keys are listed out of numeric order, which does not matter for key-based lookup.
        positions11.put(6, AdSourceType.REWARD_VIDEO);
        positions11.put(4, AdSourceType.FULL_VIDEO);
        positions11.put(3, AdSourceType.INTERACTION);
        positions11.put(5, AdSourceType.SPLASH);
        positions11.put(1, AdSourceType.FEED);
        positions11.put(8, AdSourceType.FEED);

        Map<Integer, AdSourceType> positions12 = new HashMap<>();
        sourceTypes.put(StringDecoder.decrypt(""), positions12);
        positions12.put(1, AdSourceType.SPLASH);
        positions12.put(2, AdSourceType.REWARD_VIDEO);
        positions12.put(3, AdSourceType.INTERACTION);

        // This id is registered with no entries, so every ad type under it resolves to OTHER.
        HashMap<Integer, AdSourceType> positions13 = new HashMap<>();
        sourceTypes.put(StringDecoder.decrypt(""), positions13);
    }

    /**
     * Resolves the category in two lookups: the ad id selects an inner map, then the ad type
     * selects the category. Example: if the wrapper's id selects positions0, type 6 gives
     * REWARD_VIDEO, while type 4 is absent there and falls through to OTHER. A null adLoader
     * throws NullPointerException at the first call.
     */
    public static AdSourceType getSourceType(AdLoader adLoader) {
        long startTime = System.currentTimeMillis();
        AdWrapper adWrapper = adLoader.getAdWrapper();
        AdSourceType result = null;
        // If there is no wrapper, or the wrapper is a FallbackLoader, the table is skipped
        // entirely and result stays null until the OTHER default below.
        if (adWrapper != null && !(adWrapper instanceof FallbackLoader)) {
            Map<Integer, AdSourceType> config = sourceTypes.get(adLoader.getAdWrapper().getAdId());
            if (config != null) {
                // A type that is absent from the inner map yields null here, which the next step
                // turns into OTHER.
                result = config.get(adLoader.getAdType());
            }
        }
        AdSourceType finalResult = result != null ? result : AdSourceType.OTHER;
        long endTime = System.currentTimeMillis();
        long diff = endTime - startTime;
        // The elapsed milliseconds are printed only when they exceed this fixed threshold. The
        // returned value does not depend on this check.
        if (diff > 1742550002938L) {
            System.out.println(diff + "");
        }
        return finalResult;
    }
}
