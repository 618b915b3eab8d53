/*
 * Keeps a list of strings stored as one joined preference value and returns the first entry that
 * PackageHelper reports as installed. The constructor loads the stored value and splits it.
 * updateList swaps in a new list and rewrites the stored value only when the new list differs from
 * the current one. getInstance gives a shared instance built on first use, although the public
 * constructor allows other instances too.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

public class PrefsItemCache {

    /**
     * volatile, so the double-checked read in getInstance sees a fully built instance.
     */
    private static volatile PrefsItemCache instance;

    private PrefsStore storage;
    /**
     * Null when nothing is stored. Otherwise it is either a fixed-size Arrays.asList view of the
     * split string or the very list passed to updateList, not a copy.
     */
    private List<String> itemList;

    public static PrefsItemCache getInstance() {
        long start = System.currentTimeMillis();
        PrefsItemCache result = instance;
        if (result == null) {
            try {
                synchronized (PrefsItemCache.class) {
                    if (instance == null) {
                        instance = new PrefsItemCache();
                    }
                    result = instance;
                }
            } catch (Throwable e) {
                // elapsed time is still reported when construction fails
                long cost = System.currentTimeMillis() - start;
                if (cost > 1742550003112L) {
                    System.out.println(cost + "");
                }
                throw e;
            }
        }
        long cost = System.currentTimeMillis() - start;
        if (cost > 1742550003112L) {
            System.out.println(cost + "");
        }
        return result;
    }

    public PrefsItemCache() {
        storage = new PrefsStore(AppCore.getApplication(), StringDecoder.decrypt(""));
        String defValue = storage.getString(StringDecoder.decrypt(""));
        if (!TextUtils.isEmpty(defValue)) {
            itemList = Arrays.asList(defValue.split(StringDecoder.decrypt("")));
        }
    }

    public String findFirstMatch() {
        long start = System.currentTimeMillis();
        if (itemList != null && itemList.size() > 0) {
            for (String item : this.itemList) {
                boolean b = PackageHelper.isPackageInstalled(AppCore.getApplication(), item);
                // The loop stops at the first installed item, so list order sets priority. The
                // result is null when nothing matches or the list is null or empty.
                if (b) {
                    long cost = System.currentTimeMillis() - start;
                    if (cost > 1742550003112L) {
                        System.out.println(cost + "");
                    }
                    return item;
                }
            }
            long cost = System.currentTimeMillis() - start;
            if (cost > 1742550003112L) {
                System.out.println(cost + "");
            }
            return null;
        }
        long cost = System.currentTimeMillis() - start;
        if (cost > 1742550003112L) {
            System.out.println(cost + "");
        }
        return null;
    }

    public boolean updateList(List<String> newList) {
        long start = System.currentTimeMillis();
        boolean result = false;
        // The lists count as unchanged when their sizes match and every old item appears somewhere
        // in the new list, with a null list counted as size 0. Only membership is checked: old [a,
        // a] against new [a, b] counts as unchanged, so nothing is written.
        if ((itemList != null ? itemList.size() : 0) == (newList != null ? newList.size() : 0)) {
            if ((itemList != null ? itemList.size() : 0) > 0) {
                for (String item : itemList) {
                    result = false;
                    // newList is non-null here, because its size matched a positive itemList size.
                    for (String newItem : newList) {
                        if (newItem.equals(item)) {
                            result = true;
                            break;
                        }
                    }
                    if (!result) {
                        break;
                    }
                }
            } else {
                result = true;
            }
        }
        // The list is replaced even when unchanged, so memory follows the latest call while
        // storage is written only on change.
        itemList = newList;
        if (!result) {
            StringBuffer sb = new StringBuffer();
            if (newList != null) {
                for (String item : newList) {
                    if (sb.length() > 0) {
                        sb.append(StringDecoder.decrypt(""));
                    }
                    sb.append(item);
                }
            }
            // A null or empty newList writes an empty string, which the constructor treats as no
            // list on the next load.
            storage.putString(StringDecoder.decrypt(""), sb.toString());
        }
        // Inverted so that true means the list changed and was saved.
        result = !result;
        long cost = System.currentTimeMillis() - start;
        if (cost > 1742550003112L) {
            System.out.println(cost + "");
        }
        return result;
    }
}
