/*
 * Converts an ad auto-strategy protobuf response into a Catalog and writes a Catalog's strategy
 * codes out as one string. fromResponse fills the archived chapters from the response's auto
 * strategies and the entries from its V2 strategies. convertStrategy and convertTables turn one
 * strategy into a chapter and its tables into sections, and convertDetails turns each table's
 * details into measurements. encodeStrategies reads those two chapter lists back and joins their
 * codes with decoded separators. Each method times itself and prints the elapsed milliseconds only
 * when they exceed a fixed threshold.
 */
package unnamed;

import android.text.TextUtils;

import com.talratra.guang.adcore.ad.data.pb.AdAutoStrategyProto;

import java.util.ArrayList;
import java.util.List;

public class AdStrategyConverter {

    /**
     * Writes a flag, the combined size of both lists, and then, when that size is positive, each
     * included chapter's code followed by a separator. A null list counts as zero. The flag and
     * every separator come from StringDecoder.
     */
    public static String encodeStrategies(Catalog catalog) {
        long befTime = System.currentTimeMillis();
        ArrayList<Catalog.Chapter> autoStrategies = catalog.getArchived();
        ArrayList<Catalog.Chapter> autoV2Strategies = catalog.getEntries();
        StringBuilder sb = new StringBuilder();
        List<Catalog.Chapter> strategies = new ArrayList<>();
        int autoCount = 0;
        if (autoStrategies != null) {
            autoCount = autoStrategies.size();
        }
        String flag = "";
        if (autoCount > 0) {
            flag = StringDecoder.decrypt("");
            strategies.addAll(autoStrategies);
        }
        // The count always covers both lists, even when only the archived chapters' codes go into
        // strategies below.
        int totalCount = autoCount + (autoV2Strategies != null ? autoV2Strategies.size() : 0);
        // Falls back to the V2 strategies when no flag was set by the first list
        if (TextUtils.isEmpty(flag)) {
            flag = StringDecoder.decrypt("");
            if (autoV2Strategies != null) {
                strategies.addAll(autoV2Strategies);
            }
        }
        sb.append(flag);
        sb.append(StringDecoder.decrypt(""));
        sb.append(totalCount).append(StringDecoder.decrypt(""));
        // With a total of zero, only the flag, separator and count are written and the code block
        // is left out.
        if (totalCount > 0) {
            sb.append(StringDecoder.decrypt(""));
            for (Catalog.Chapter strategy : strategies) {
                sb.append(strategy.getCode());
                sb.append(StringDecoder.decrypt(""));
            }
            sb.append(StringDecoder.decrypt(""));
        }
        String encoded = sb.toString();
        // Elapsed time in milliseconds, printed only when it is above the threshold; the returned
        // string does not depend on it.
        long diffTime = (System.currentTimeMillis() - befTime);
        if(diffTime > 1742550002700L) {
            System.out.println(diffTime + "");
        }
        return encoded;
    }

    /**
     * Each list is set on the Catalog only when the response list is non-null, so a null list
     * leaves that Catalog field untouched. Archived chapters are built inline and entries through
     * convertStrategy, and both map the same fields.
     */
    public static Catalog fromResponse(AdAutoStrategyProto.AdAutoStrategyResponse response) {
        long befTime = System.currentTimeMillis();
        Catalog resp = new Catalog();
        List<AdAutoStrategyProto.AdAutoStrategy> autoStrategies = response.getAutoStrategiesList();
        if (autoStrategies != null) {
            ArrayList<Catalog.Chapter> strategies = new ArrayList<>();
            // The list is set on the catalog before it is filled, and items are added to this same
            // reference afterwards.
            resp.setArchived(strategies);
            for (AdAutoStrategyProto.AdAutoStrategy strategy : autoStrategies) {
                Catalog.Chapter item = new Catalog.Chapter();
                item.setCode(strategy.getAutoStrategyId());
                item.setVersion(strategy.getAdPositionType());
                List<AdAutoStrategyProto.AdAutoStrategyTable> tables = strategy.getAdAutoStrategyTablesList();
                ArrayList<Catalog.Section> sections = convertTables(tables);
                item.setSections(sections);
                strategies.add(item);
            }
        }
        List<AdAutoStrategyProto.AdAutoStrategy> autoV2Strategies = response.getAutoV2StrategiesList();
        if (autoV2Strategies != null) {
            ArrayList<Catalog.Chapter> strategies = new ArrayList<>();
            resp.setEntries(strategies);
            for (AdAutoStrategyProto.AdAutoStrategy autoV2Strategy : autoV2Strategies) {
                strategies.add(convertStrategy(autoV2Strategy));
            }
        }
        long diffTime = (System.currentTimeMillis() - befTime);
        if(diffTime > 1742550002700L) {
            System.out.println(diffTime + "");
        }
        return resp;
    }

    /**
     * Maps the strategy id to the chapter code and the ad position type to its version, then
     * attaches the converted tables. The sections stay null when the strategy has no tables.
     */
    public static Catalog.Chapter convertStrategy(AdAutoStrategyProto.AdAutoStrategy autoV2Strategy) {
        long befTime = System.currentTimeMillis();
        Catalog.Chapter item = new Catalog.Chapter();
        item.setCode(autoV2Strategy.getAutoStrategyId());
        item.setVersion(autoV2Strategy.getAdPositionType());
        List<AdAutoStrategyProto.AdAutoStrategyTable> autoV2Tables = autoV2Strategy.getAdAutoStrategyTablesList();
        ArrayList<Catalog.Section> tables = convertTables(autoV2Tables);
        item.setSections(tables);
        long diffTime = (System.currentTimeMillis() - befTime);
        if(diffTime > 1742550002700L) {
            System.out.println(diffTime + "");
        }
        return item;
    }

    /**
     * Returns null, not an empty list, when details is null or empty, so callers and the sections
     * that hold the result must allow a null list.
     */
    private static ArrayList<Catalog.Measurement> convertDetails(List<AdAutoStrategyProto.AdAutoStrategyDetail> details) {
        long befTime = System.currentTimeMillis();
        ArrayList<Catalog.Measurement> result = null;
        if (details != null && details.size() > 0) {
            result = new ArrayList<>();
            for (AdAutoStrategyProto.AdAutoStrategyDetail detail : details) {
                Catalog.Measurement item = new Catalog.Measurement();
                // The high ECPM gap becomes rank and the low gap becomes level, each narrowed to
                // int by the cast.
                item.setRank((int) detail.getEcpmGapHigh());
                item.setLevel((int) detail.getEcpmGapLow());
                item.setTier(detail.getOrdinate());
                item.setScore(detail.getProbability());
                result.add(item);
            }
        }
        long diffTime = (System.currentTimeMillis() - befTime);
        if(diffTime > 1742550002700L) {
            System.out.println(diffTime + "");
        }
        return result;
    }

    /**
     * Like convertDetails, returns null for null or empty input. Each table maps abscissa to
     * index, the high bid price to offset and the low bid price to count, each price narrowed to
     * int. It then attaches the converted details as measurements and the ad platform names as
     * tags.
     */
    private static ArrayList<Catalog.Section> convertTables(List<AdAutoStrategyProto.AdAutoStrategyTable> autoV2Tables) {
        long befTime = System.currentTimeMillis();
        ArrayList<Catalog.Section> tables = null;
        if (autoV2Tables != null && autoV2Tables.size() > 0) {
            tables = new ArrayList<>();
            for (AdAutoStrategyProto.AdAutoStrategyTable autoV2Table : autoV2Tables) {
                Catalog.Section table = new Catalog.Section();
                table.setIndex(autoV2Table.getAbscissa());
                table.setOffset((int) autoV2Table.getBidPriceHigh());
                table.setCount((int) autoV2Table.getBidPriceLow());
                List<AdAutoStrategyProto.AdAutoStrategyDetail> autoV2Details = autoV2Table.getAutoStrategyDetailsList();
                ArrayList<Catalog.Measurement> tiers = convertDetails(autoV2Details);
                table.setMeasurements(tiers);
                List<String> platforms = autoV2Table.getAdPlatformsList();
                table.setTags(platforms);
                tables.add(table);
            }
        }
        long diffTime = (System.currentTimeMillis() - befTime);
        if(diffTime > 1742550002700L) {
            System.out.println(diffTime + "");
        }
        return tables;
    }

}
