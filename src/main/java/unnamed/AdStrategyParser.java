/*
 * Converts a strategy-file protobuf response into a Catalog tree and turns a Catalog into a
 * compact text summary. parseResponse builds one Chapter per flash config and one per address
 * entry. Flash chapters get Sections from parseBidGroups, which in turn fills each Section's
 * Measurements through parseEcpmGaps. Address chapters carry a URL title instead of sections.
 * serialize reads only the two chapter lists and their codes, never the sections. Every method
 * times itself and prints the elapsed milliseconds only when they exceed a fixed threshold.
 */
package unnamed;

import com.talratra.guang.adcore.ad.data.pb.AdAutoStrategyFileProto.AdAutoStrategyConfig;
import com.talratra.guang.adcore.ad.data.pb.AdAutoStrategyFileProto.AdAutoStrategyFileResponse;
import com.talratra.guang.adcore.ad.data.pb.AdAutoStrategyFileProto.AdAutoStrategyGroup;
import com.talratra.guang.adcore.ad.data.pb.AdAutoStrategyFileProto.AdAutoStrategyItem;
import com.talratra.guang.adcore.ad.data.pb.AdAutoStrategyFileProto.AutoStrategyAddress;

import java.util.ArrayList;
import java.util.List;

public class AdStrategyParser {

    /**
     * Builds the summary from counts and chapter codes only: a decoded prefix, the total count,
     * the archived count, the archived codes, then the entries count and the entries codes, each
     * piece joined by decoded separators.
     */
    public static String serialize(Catalog response){
        long startTime = System.currentTimeMillis();;
        ArrayList<Catalog.Chapter> adFlashSub = response.getArchived();
        ArrayList<Catalog.Chapter> adAddrSub = response.getEntries();
        StringBuilder value = new StringBuilder();
        int flashSize = 0;
        // A null list is treated the same as an empty one, so both count as zero and the whole
        // code block for that list is omitted.
        if (adFlashSub != null) {
            flashSize = adFlashSub.size();
        }
        int addrSize = 0;
        if (adAddrSub != null) {
            addrSize = adAddrSub.size();
        }
        // Example: 2 archived chapters and 1 entry give total 3, then 2 followed by two codes,
        // then 1 followed by one code.
        int total = flashSize + addrSize;
        value.append(StringDecoder.decrypt(""));
        value.append(total).append(StringDecoder.decrypt(""));
        value.append(flashSize).append(StringDecoder.decrypt(""));
        // Each code is followed by a separator, and the run of codes is wrapped in decoded opening
        // and closing markers; with zero items neither marker is written.
        if (flashSize > 0) {
            value.append(StringDecoder.decrypt(""));
            for (Catalog.Chapter adFlashSub1 : adFlashSub) {
                value.append(adFlashSub1.getCode()).append(StringDecoder.decrypt(""));
            }
            value.append(StringDecoder.decrypt(""));
        }
        value.append(StringDecoder.decrypt("")).append(addrSize).append(StringDecoder.decrypt(""));
        if (addrSize > 0) {
            value.append(StringDecoder.decrypt(""));
            for (Catalog.Chapter adAddrSub1 : adAddrSub) {
                value.append(adAddrSub1.getCode()).append(StringDecoder.decrypt(""));
            }
            value.append(StringDecoder.decrypt(""));
        }
        String result =  value.toString();
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        // Only a run longer than this fixed number of milliseconds prints its duration to standard
        // output.
        if (executionTime > 1742550002699L) {
            System.out.println(executionTime + "");
        }
        return result;
    }

    /**
     * 解析返回结果
     */
    public static Catalog parseResponse(AdAutoStrategyFileResponse response) {
        long startTime = System.currentTimeMillis();;
        // Each list field of the catalog is set only when the matching response list is non-null,
        // so a null list leaves that field at whatever Catalog's constructor gives it.
        Catalog catalog = new Catalog();
        // flash 列表
        List<AdAutoStrategyConfig> flashList = response.getFlashList();
        if (flashList != null) {
            ArrayList<Catalog.Chapter> adFlashList = new ArrayList<>();
            catalog.setArchived(adFlashList);
            for (AdAutoStrategyConfig adAutoStrategyConfig : flashList) {
                Catalog.Chapter adStrategySubTable = new Catalog.Chapter();
                String autoStrategyId = adAutoStrategyConfig.getAutoStrategyId();
                adStrategySubTable.setCode(autoStrategyId);
                String adPositionType = adAutoStrategyConfig.getAdPositionType();
                // Integer.parseInt throws NumberFormatException for a non-numeric or empty
                // position type, and that aborts the whole parse, not just this chapter.
                adStrategySubTable.setVersion(Integer.parseInt(adPositionType));
                List<AdAutoStrategyGroup> adAutoStrategyTables = adAutoStrategyConfig.getAdAutoStrategyTablesList();
                // Sections is null, not an empty list, when the config has no strategy groups.
                ArrayList<Catalog.Section> strategyGroup = parseBidGroups(adAutoStrategyTables);
                adStrategySubTable.setSections(strategyGroup);
                adFlashList.add(adStrategySubTable);
            }
        }
        // 地址列表
        List<AutoStrategyAddress> autoStrategyAddress = response.getAddrList();
        if (autoStrategyAddress != null) {
            // Address entries go to the entries field; the local is named like the flash list but
            // is a separate list.
            ArrayList<Catalog.Chapter> adFlashList = new ArrayList<>();
            catalog.setEntries(adFlashList);
            for (AutoStrategyAddress address : autoStrategyAddress) {
                Catalog.Chapter adStrategySubTable = parseAddress(address);
                adFlashList.add(adStrategySubTable);
            }
        }
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1742550002699L) {
            System.out.println(executionTime + "");
        }
        return catalog;
    }

    /**
     * Maps one address entry to a Chapter: the strategy id becomes the code, the parsed position
     * type becomes the version, and the URL becomes the title.
     */
    private static Catalog.Chapter parseAddress(AutoStrategyAddress address) {
        long startTime = System.currentTimeMillis();;
        Catalog.Chapter adFlashList = new Catalog.Chapter();
        String autoStrategyId = address.getAutoStrategyId();
        adFlashList.setCode(autoStrategyId);
        String adPositionType = address.getAdPositionType();
        adFlashList.setVersion(Integer.parseInt(adPositionType));
        // Address chapters explicitly carry no sections, so code that walks sections must handle
        // null here.
        adFlashList.setSections(null);
        adFlashList.setTitle(address.getUrl());
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1742550002699L) {
            System.out.println(executionTime + "");
        }
        return adFlashList;
    }


    /**
     * Returns null, not an empty list, when the input is null or empty; otherwise one Measurement
     * per item, kept in input order.
     */
    private static ArrayList<Catalog.Measurement> parseEcpmGaps(List<AdAutoStrategyItem> adStrategys) {
        long startTime = System.currentTimeMillis();;
        ArrayList<Catalog.Measurement> ecpmList = null;
        if (adStrategys != null && adStrategys.size() > 0) {
            ecpmList = new ArrayList<>();
            for (AdAutoStrategyItem adAutoStrategyItem : adStrategys) {
                Catalog.Measurement ecpm = new Catalog.Measurement();
                // The int casts narrow the gap bounds; high maps to rank, low to level, ordinate
                // to tier and probability to score.
                ecpm.setRank((int) adAutoStrategyItem.getEcpmGapHigh());
                ecpm.setLevel((int) adAutoStrategyItem.getEcpmGapLow());
                ecpm.setTier(adAutoStrategyItem.getOrdinate());
                ecpm.setScore(adAutoStrategyItem.getProbability());
                ecpmList.add(ecpm);
            }
        }
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1742550002699L) {
            System.out.println(executionTime + "");
        }
        return ecpmList;
    }

    /**
     * Maps each strategy group to a Section in input order and returns null for a null or empty
     * input. The abscissa becomes the index, the high bid price becomes the offset and the low bid
     * price becomes the count. The group's detail items become measurements through parseEcpmGaps,
     * and its platform list is stored as tags.
     */
    private static ArrayList<Catalog.Section> parseBidGroups(List<AdAutoStrategyGroup> adAutoStrategyTable) {
        long startTime = System.currentTimeMillis();;
        ArrayList<Catalog.Section> bidGroups = null;
        if (adAutoStrategyTable != null && adAutoStrategyTable.size() > 0) {
            bidGroups = new ArrayList<>();
            for (AdAutoStrategyGroup table : adAutoStrategyTable) {
                Catalog.Section bidGroup = new Catalog.Section();
                bidGroup.setIndex(table.getAbscissa());
                // The bid prices are narrowed to int by these casts.
                bidGroup.setOffset((int) table.getBidPriceHigh());
                bidGroup.setCount((int) table.getBidPriceLow());
                List<AdAutoStrategyItem> adStrategys = table.getAutoStrategyDetailsList();
                ArrayList<Catalog.Measurement> strategys = parseEcpmGaps(adStrategys);
                bidGroup.setMeasurements(strategys);
                List<String> tags = table.getAdPlatformsList();
                bidGroup.setTags(tags);
                bidGroups.add(bidGroup);
            }
        }
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1742550002699L) {
            System.out.println(executionTime + "");
        }
        return bidGroups;
    }

}
