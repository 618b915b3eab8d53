/*
 * Orders AdItem objects by their score field. The numeric comparison is delegated to the inherited
 * compare2, and identical references short-circuit to 0.
 */
package unnamed;

import java.util.Comparator;

public class ScoreComparator extends DoubleComparator implements Comparator {
    public int compareScores(AdItem o1, AdItem o2) {
        long startTime = System.currentTimeMillis();
        // Both scores are read before the identity check, so a null item throws
        // NullPointerException even when both arguments are the same null.
        double d = o1.score;
        double score2 = o2.score;
        if (o1 == o2) {
            long thisMethodCost = System.currentTimeMillis() - startTime;
            if (thisMethodCost > 1742550002659L) {
                System.out.println(thisMethodCost + "ms)");
            }
            return 0;
        }
        int compare2 = compare2(d, score2);
        long thisMethodCost2 = System.currentTimeMillis() - startTime;
        if (thisMethodCost2 > 1742550002659L) {
            System.out.println(thisMethodCost2 + "ms)");
        }
        return compare2;
    }

    /**
     * Raw Comparator entry point: any argument that is not an AdItem fails the cast with
     * ClassCastException.
     */
    @Override
    public int compare(Object o1, Object o2) {
        long startTime = System.currentTimeMillis();
        int compareScores = compareScores((AdItem) o1, (AdItem) o2);
        long thisMethodCost = System.currentTimeMillis() - startTime;
        if (thisMethodCost > 1742550002659L) {
            System.out.println(thisMethodCost + "ms)");
        }
        return compareScores;
    }
}
