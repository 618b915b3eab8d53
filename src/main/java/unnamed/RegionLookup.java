/*
 * Resolves a position to a region inside catalog data read from AdConfigCache. findItem picks one
 * Catalog.Chapter, either by scene version when the request type is 5 or by slot code otherwise.
 * lookup then scans that chapter's sections for one whose tags contain the match tag and whose
 * count/offset span holds the position, and falls back to sections tagged with defaultKey only
 * when no section carries the tag. A match becomes a RegionEntry through buildResult, and
 * findAtPosition then finds a measurement inside that entry's group, measured from the entry's
 * stored position. Chapters found without sections are recorded through one lazily created
 * AdExecutorProvider shared by all callers.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class RegionLookup {
    /**
     * Created on first use inside the synchronized getInstance and then reused for the life of the
     * class.
     */
    private static AdExecutorProvider cache;
    /**
     * Returned by normalizeType for an unsupported scene, so such a scene only matches a chapter
     * whose version is also -1.
     */
    private static final int INVALID_TYPE = -1;

    /**
     * Decoded once when the class loads; lookup uses it as the fallback tag.
     */
    private static final String defaultKey = StringDecoder.decrypt("");

    /**
     * Acts only on a non-null chapter whose section list is null or empty: it logs a warning with
     * the chapter code and stores code and title through the shared provider. The local variable
     * shadows the static field but holds the same instance that getInstance returns.
     */
    private static void saveToCache(Catalog.Chapter item) {
        long startTime = System.currentTimeMillis();
        if (item != null && (item.getSections() == null || item.getSections().size() == 0)) {
            LogUtils.logWarn(StringDecoder.decrypt(""), StringDecoder.decrypt("") + item.getCode() + StringDecoder.decrypt(""));
            AdExecutorProvider cache = getInstance();
            cache.saveChapter(item.getCode(), item.getTitle());
        }
        long endTime = System.currentTimeMillis();
        long funcCost = endTime - startTime;
        if (funcCost > 1742550002987L) {
            System.out.println(funcCost + "");
        }
    }

    /**
     * Mutable result holder with public fields. Entries from create fill the distance and category
     * fields and leave group null; entries from buildResult set key, label, group and position and
     * leave the distance fields at 0 and category and name null.
     */
    public static final class RegionEntry {

        public String key;
        public double minDistance;
        public double maxDistance;
        public String category;

        public String label;
        public Catalog.Section group;
        public double position;

        public String name;

        /**
         * Copies category into name and label and starts position at minDistance. For example,
         * create("k", 2.0, 5.0, "c") gives name and label "c" and position 2.0, while maxDistance
         * 5.0 is only stored.
         */
        public static RegionEntry create(String key, double minDistance, double maxDistance, String category) {
            long startTime = System.currentTimeMillis();
            RegionEntry result = new RegionEntry();
            result.key = key;
            result.minDistance = minDistance;
            result.maxDistance = maxDistance;
            result.category = category;
            result.name = category;
            result.label = category;
            result.position = minDistance;

            long endTime = System.currentTimeMillis();
            long funcCost = endTime - startTime;
            if (funcCost > 1742550002987L) {
                System.out.println(funcCost + "");
            }
            return result;
        }

        /**
         * Joins position, the group's count and offset, and the group itself with decoded
         * separators. It reads group, so it needs an entry that has one, such as a lookup result.
         */
        public String describe() {
            long startTime = System.currentTimeMillis();
            String ret = StringDecoder.decrypt("") + position + StringDecoder.decrypt("") + group.getCount()
                    + StringDecoder.decrypt("") + group.getOffset() + StringDecoder.decrypt("") + group;
            long endTime = System.currentTimeMillis();
            long funcCost = endTime - startTime;
            if (funcCost > 1742550002987L) {
                System.out.println(funcCost + "");
            }
            return ret;
        }
    }
    /**
     * Tests a half-open span whose bounds may come in either order. For example, inRange(5, 10, 5)
     * is true because 5 is the lower bound, but inRange(10, 5, 10) is false. Equal bounds never
     * match.
     */
    private static boolean inRange(double val, double range1, double range2) {
        long startTime = System.currentTimeMillis();
        boolean result = false;
        double minRange = Math.min(range1, range2);
        double maxRange = Math.max(range1, range2);
        result = val >= minRange && val < maxRange;

        long endTime = System.currentTimeMillis();
        long funcCost = endTime - startTime;
        if (funcCost > 1742550002987L) {
            System.out.println(funcCost + "");
        }
        return result;
    }

    /**
     * True only when a chapter is found and has at least one section. A chapter found with no
     * sections is still logged and saved before this returns false.
     */
    public static boolean isAvailable(int requestType, String slotCode, int apiScene) {
        long startTime = System.currentTimeMillis();
        Catalog.Chapter localItem = findItem(requestType, AdConfigCache.getAdEventData(), slotCode, apiScene);
        if (localItem != null) {
            saveToCache(localItem);
        }
        boolean result = hasItems(localItem);
        long endTime = System.currentTimeMillis();
        long funcCost = endTime - startTime;
        if (funcCost > 1742550002987L) {
            System.out.println(funcCost + "");
        }
        return result;
    }

    /**
     * Returns the first matching chapter, or null when the data or its entries are missing or
     * nothing matches. Type 5 compares the normalized scene with each chapter's version; any other
     * type needs a non-empty slot code equal to the chapter's code, and the scene is then ignored.
     */
    @Nullable
    private static Catalog.Chapter findItem(int requestType, Catalog adEventData, @Nullable String slotCode, int apiScene) {
        long startTime = System.currentTimeMillis();
        Catalog.Chapter localItem = null;
        // For example, scene 7 becomes -1 while scene 8 is kept unchanged.
        apiScene = normalizeType(apiScene);
        if (requestType == 5) {
            if (adEventData != null && adEventData.getEntries() != null && adEventData.getEntries().size() > 0) {
                LogUtils.logDebug(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
                for (Catalog.Chapter item : adEventData.getEntries()) {
                    if (apiScene == item.getVersion()) {
                        localItem = item;
                        break;
                    }
                }
            }

        } else {
            if (!TextUtils.isEmpty(slotCode) && adEventData != null && adEventData.getEntries() != null) {
                for (Catalog.Chapter item : adEventData.getEntries()) {
                    if (slotCode.equals(item.getCode())) {
                        localItem = item;
                        break;
                    }
                }
            }
        }

        long endTime = System.currentTimeMillis();
        long funcCost = endTime - startTime;
        if (funcCost > 1742550002987L) {
            System.out.println(funcCost + "");
        }
        return localItem;
    }

    /**
     * The label is the tag itself unless the tag equals one decoded constant, in which case a
     * second decoded constant replaces it.
     */
    private static RegionEntry buildResult(String slotCode, String tag, Catalog.Section group, double position) {
        long startTime = System.currentTimeMillis();

        RegionEntry result = new RegionEntry();
        result.key = slotCode;
        result.label = StringDecoder.decrypt("").equals(tag) ? StringDecoder.decrypt("") : tag;
        result.group = group;
        result.position = position;

        long endTime = System.currentTimeMillis();
        long funcCost = endTime - startTime;
        if (funcCost > 1742550002987L) {
            System.out.println(funcCost + "");
        }

        return result;
    }

    /**
     * Accepts scenes 1 to 6 and 8. Every other value, including 0, 7, negatives and anything above
     * 8, maps to INVALID_TYPE.
     */
    private static int normalizeType(int apiScene) {
        long startTime = System.currentTimeMillis();

        if (apiScene != 1
                && apiScene != 2
                && apiScene != 3
                && apiScene != 4
                && apiScene != 5
                && apiScene != 6
                && apiScene != 8) {

            long endTime = System.currentTimeMillis();
            long funcCost = endTime - startTime;
            if (funcCost > 1742550002987L) {
                System.out.println(funcCost + "");
            }
            return INVALID_TYPE;
        }

        long endTime = System.currentTimeMillis();
        long funcCost = endTime - startTime;
        if (funcCost > 1742550002987L) {
            System.out.println(funcCost + "");
        }
        return apiScene;
    }

    /**
     * Returns null when the entry, its group or its measurement list is missing, or when the
     * position is negative. Otherwise it returns the first measurement whose span contains the
     * position.
     */
    @Nullable
    public static Catalog.Measurement findAtPosition(
            double position,
            RegionEntry result
    ) {
        long startTime = System.currentTimeMillis();

        Catalog.Measurement out = null;
        if (result == null
                || result.group == null
                || result.group.getMeasurements() == null
                || position < 0) {
            long endTime = System.currentTimeMillis();
            long funcCost = endTime - startTime;
            if (funcCost > 1742550002987L) {
                System.out.println(funcCost + "");
            }
            return out;
        }

        // Levels and ranks are relative to the entry's stored position. For example, with position
        // 100, a measurement with level 0 and rank 30 spans [100, 130), so 115 hits it.
        double offset = result.position;

        for (Catalog.Measurement s : result.group.getMeasurements()) {
            double start = offset + s.getLevel();
            double end = offset + s.getRank();

            if (inRange(position, start, end)) {
                out = s;
                break;
            }
        }

        long endTime = System.currentTimeMillis();
        long funcCost = endTime - startTime;
        if (funcCost > 1742550002987L) {
            System.out.println(funcCost + "");
        }
        return out;
    }

    /**
     * This method's apiScene is passed to findItem as the request type and parent is passed as the
     * scene. It returns null when no chapter is found, the chapter has no sections, or no section
     * span holds the position.
     */
    public static RegionEntry lookup(int apiScene,
                                     @Nullable String slotCode,
                                     int parent,
                                     double position,
                                     String tag) {
        long startTime = System.currentTimeMillis();

        Catalog.Chapter localItem = findItem(apiScene, AdConfigCache.getAdEventData(), slotCode, parent);
        if (localItem != null) {
            saveToCache(localItem);
        }
        RegionEntry result = null;
        // Matching uses the default key for this tag, the result keeps the original tag
        String matchTag = StringDecoder.decrypt("").equals(tag) ? defaultKey : tag;

        if (hasItems(localItem)) {
            // Set as soon as any section carries the match tag, even if that section's span misses
            // the position. For example, a tagged section spanning [0, 10) and a position of 20
            // leave hit true, the result null, and the default-key sections unsearched.
            boolean hit = false;
            for (Catalog.Section group : localItem.getSections()) {
                if (group.getTags() != null
                        && group.getTags().size() > 0
                        && group.getTags().contains(matchTag)) {
                    hit = true;
                    // The section's count and offset act as the span bounds, in either order.
                    if (inRange(position, group.getCount(), group.getOffset())) {
                        // The first section in list order wins, and buildResult receives the
                        // caller's tag rather than matchTag.
                        result = buildResult(localItem.getCode(), tag, group, position);
                        break;
                    }
                }
            }

            // No section carries the tag: fall back to sections with the default key
            if (!hit) {
                // When matchTag already equals defaultKey and nothing matched above, this pass
                // looks for the same tag again and also finds nothing.
                for (Catalog.Section group2 : localItem.getSections()) {
                    if (group2.getTags() != null
                            && group2.getTags().size() > 0
                            && group2.getTags().contains(defaultKey)) {
                        if (inRange(position, group2.getCount(), group2.getOffset())) {
                            result = buildResult(localItem.getCode(), tag, group2, position);
                            break;
                        }
                    }
                }
            }
        }

        long endTime = System.currentTimeMillis();
        long funcCost = endTime - startTime;
        if (funcCost > 1742550002987L) {
            System.out.println(funcCost + "");
        }

        return result;
    }

    /**
     * Synchronized so that concurrent first calls create only one provider.
     */
    private static synchronized AdExecutorProvider getInstance() {
        long startTime = System.currentTimeMillis();
        if (cache == null) {
            cache = AdExecutorProvider.create();
        }
        AdExecutorProvider localInstance = cache;
        long endTime = System.currentTimeMillis();
        long funcCost = endTime - startTime;
        if (funcCost > 1742550002987L) {
            System.out.println(funcCost + "");
        }
        return localInstance;
    }

    /**
     * Gives false for a null chapter, a null section list or an empty one.
     */
    private static boolean hasItems(Catalog.Chapter localItem) {
        long startTime = System.currentTimeMillis();
        boolean result = localItem != null
                        && localItem.getSections() != null
                        && localItem.getSections().size() > 0;
        long endTime = System.currentTimeMillis();
        long funcCost = endTime - startTime;
        if (funcCost > 1742550002987L) {
            System.out.println(funcCost + "");
        }
        return result;
    }

    /**
     * Never returns null. When lookup finds nothing it builds an entry with a null group, so
     * findAtPosition returns null for it, and its key is the slot code, which may itself be null.
     */
    @NonNull
    public static RegionEntry lookupOrDefault(
            int apiScene,
            @Nullable String slotCode,
            int parent,
            double position,
            String tag
    ) {
        long startTime = System.currentTimeMillis();
        RegionEntry region = lookup(apiScene, slotCode, parent, position, tag);
        if (region == null) {
            region = buildResult(slotCode, tag, null, position);
        }
        long endTime = System.currentTimeMillis();
        long funcCost = endTime - startTime;
        if (funcCost > 1742550002987L) {
            System.out.println(funcCost + "");
        }
        return region;
    }
}
