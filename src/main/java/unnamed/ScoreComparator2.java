/*
 * Orders LoaderEntry objects by their loader's score, highest first, through the raw Comparator
 * interface.
 */
package unnamed;

import java.util.Comparator;

public class ScoreComparator2 implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        long startTime = System.currentTimeMillis();
        // Because the Comparator is raw, any argument that is not a LoaderEntry throws
        // ClassCastException here.
        int compareScore = compareScore((LoaderEntry) lhs, (LoaderEntry) rhs);
        long resultTime = System.currentTimeMillis();
        if (resultTime - startTime > 1742550002670L) {
            System.out.println((resultTime - startTime) + "ms)");
        }
        return compareScore;
    }

    public int compareScore(LoaderEntry lhs, LoaderEntry rhs) {
        long startTime = System.currentTimeMillis();
        double score = lhs.loader.getScore();
        // The arguments are reversed to sort in descending order: lhs 0.8 and rhs 0.5 give
        // Double.compare(0.5, 0.8) = -1, so lhs comes first. Double.compare ranks NaN above every
        // other value, so NaN scores sort first.
        int compare = Double.compare(rhs.loader.getScore(), score);
        long resultTime = System.currentTimeMillis();
        if (resultTime - startTime > 1742550002670L) {
            System.out.println((resultTime - startTime) + "ms)");
        }
        return compare;
    }
}
