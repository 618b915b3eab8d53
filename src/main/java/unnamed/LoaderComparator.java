/*
 * Arguments are swapped to sort highest first; for example, scores 2.0 and 5.0 come out as 5.0,
 * then 2.0.
 */
package unnamed;

import java.util.Comparator;

/**
 * 缓存广告的排序：分数（ecpm）高的在前。
 */
public class LoaderComparator implements Comparator<AdItem> {

    @Override
    public int compare(AdItem a, AdItem b) {
        return Double.compare(b.score, a.score);
    }
}
