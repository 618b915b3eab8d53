/*
 * Classifies an ad by searching its title, then its description, for keyword substrings, and
 * returns one of two fixed result strings, or null when nothing matches. resolve reads both texts
 * from the loader's statistics and passes each one to containsPrimaryKeyword and then
 * containsSecondaryKeyword. A primary hit therefore wins over a secondary hit within the same
 * text, and any hit in the title wins over the description. The two keyword sets are static state
 * shared by all callers; they stay null until the first non-empty text is checked, when
 * initKeywords fills both. All keyword and result strings come from StringDecoder.decrypt at
 * runtime, and matching is case-sensitive String.contains.
 */
package unnamed;

import android.text.TextUtils;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 广告关键词过滤工具
 *
 * 用广告标题与描述匹配关键词，并返回对应的结果标识
 */
public class AdContentFilter {

    /**
     * Keywords whose presence in a text makes resolve return primaryResult. This field is null
     * until initKeywords runs, which happens on the first non-empty check by either contains
     * method. A CopyOnWriteArraySet lets the for-each loops iterate over a snapshot, so a
     * concurrent add cannot throw ConcurrentModificationException inside a check.
     */
    private static CopyOnWriteArraySet<String> primaryKeywords;
    /**
     * Keywords that yield secondaryResult, consulted only after the primary set has found nothing
     * in the same text. It is built in the same initKeywords call as the primary set.
     */
    private static CopyOnWriteArraySet<String> secondaryKeywords;

    /**
     * Returned by resolve when the title or the description contains any primary keyword. As a
     * static final, it is decoded once when the class is initialised rather than on each call.
     */
    private static final String primaryResult = StringDecoder.decrypt("");
    /**
     * Returned by resolve when a text contains a secondary keyword but no primary keyword. Callers
     * can tell the two outcomes apart only by comparing against these values, because null is the
     * no-match result.
     */
    private static final String secondaryResult = StringDecoder.decrypt("");

    /**
     * 先检查标题，再检查描述：命中主关键词返回 primaryResult，
     * 命中次关键词返回 secondaryResult，否则返回 null
     */
    public static String resolve(AdLoader adLoader) {
        // The start time feeds the elapsed-time checks before each return, and it covers both the
        // title and the description passes.
        final long startTime = System.currentTimeMillis();
        // A null loader or null statistics skips both passes and falls through to the final return
        // null. Statistics are fetched again for the description, so this guard covers only what
        // getStatistics returns at this moment.
        if (adLoader != null && adLoader.getStatistics() != null) {
            String title = adLoader.getStatistics().getTitle();
            // The title is logged before the emptiness check, so null and empty titles are logged
            // as well.
            LogUtils.logInfo(StringDecoder.decrypt(""), StringDecoder.decrypt("") + title);
            // An empty or null title does not end the call. Control moves on to the description
            // check below.
            if (!TextUtils.isEmpty(title)) {
                String result = null;
                boolean matched = false;
                try {
                    // Primary is tested first. A title holding keywords from both sets therefore
                    // returns primaryResult, and the secondary set is never scanned for it.
                    if (containsPrimaryKeyword(title)) {
                        result = primaryResult;
                        matched = true;
                    } else if (containsSecondaryKeyword(title)) {
                        result = secondaryResult;
                        matched = true;
                    }
                } catch (Throwable ignore) {
                    // 标题匹配出错时继续检查描述
                }
                // matched stays false when either contains call threw, so an exception during
                // title matching is treated like a miss and the description still gets its chance.
                if (matched) {
                    // use is the elapsed milliseconds of this call, and it is printed only when it
                    // exceeds the fixed threshold on the next line. The same pattern repeats
                    // before every return in this class.
                    final long use = System.currentTimeMillis() - startTime;
                    if (use > 1742550004439L) {
                        System.out.println(use + "");
                    }
                    // Returning here means the description is never read. For example, if the
                    // title holds only a secondary keyword and the description holds a primary
                    // one, the result is secondaryResult.
                    return result;
                }
            }

            // This point is reached when the title is empty, matched nothing, or threw during
            // matching. getStatistics is called again here rather than reusing the earlier result.
            String desc = adLoader.getStatistics().getDescription();
            LogUtils.logInfo(StringDecoder.decrypt(""), StringDecoder.decrypt("") + desc);
            // An empty description ends the search with null, just as a description without any
            // keyword does.
            if (!TextUtils.isEmpty(desc)) {
                String result = null;
                boolean matched = false;
                try {
                    // The precedence here is the same as for the title: a description containing
                    // both kinds of keyword yields primaryResult.
                    if (containsPrimaryKeyword(desc)) {
                        result = primaryResult;
                        matched = true;
                    } else if (containsSecondaryKeyword(desc)) {
                        result = secondaryResult;
                        matched = true;
                    }
                } catch (Throwable ignore) {
                    // 描述匹配出错时视为未命中
                }
                // If matching the description threw, matched is still false, and the method falls
                // through to return null. There is no later field to try.
                if (matched) {
                    final long use = System.currentTimeMillis() - startTime;
                    if (use > 1742550004439L) {
                        System.out.println(use + "");
                    }
                    return result;
                }
            }
        }
        final long use = System.currentTimeMillis() - startTime;
        if (use > 1742550004439L) {
            System.out.println(use + "");
        }
        // null means no loader or statistics, both texts empty, or neither text containing any
        // keyword from either set.
        return null;
    }

    /**
     * Returns true as soon as any primary keyword occurs anywhere in text as a substring; the
     * keyword does not need to be a whole word. Because the loop stops at the first hit, the
     * iteration order of the set affects only how long the scan takes, not the result.
     */
    private static boolean containsPrimaryKeyword(String text) {
        final long startTime = System.currentTimeMillis();
        // Checking emptiness before the lazy initialisation means an empty text never triggers
        // initKeywords.
        if (TextUtils.isEmpty(text)) {
            final long use = System.currentTimeMillis() - startTime;
            if (use > 1742550004439L) {
                System.out.println(use + "");
            }
            return false;
        }
        // initKeywords rebuilds both sets. A call reaching this line with a null primary set also
        // replaces the secondary set.
        if (primaryKeywords == null) initKeywords();
        // Copying the field into a local makes the loop run over one set object even if the field
        // is reassigned by another initKeywords call during the scan.
        CopyOnWriteArraySet<String> keywords = primaryKeywords;
        if (keywords != null) {
            for (String keyword : keywords) {
                // String.contains is case-sensitive, so a keyword matches only when it appears
                // with exactly the same characters.
                if (text.contains(keyword)) {
                    final long use = System.currentTimeMillis() - startTime;
                    if (use > 1742550004439L) {
                        System.out.println(use + "");
                    }
                    return true;
                }
            }
        }
        final long use = System.currentTimeMillis() - startTime;
        if (use > 1742550004439L) {
            System.out.println(use + "");
        }
        return false;
    }

    /**
     * Same algorithm as containsPrimaryKeyword, applied to the secondary set. resolve calls it
     * only after the primary check has returned false for the same text.
     */
    private static boolean containsSecondaryKeyword(String text) {
        final long startTime = System.currentTimeMillis();
        if (TextUtils.isEmpty(text)) {
            final long use = System.currentTimeMillis() - startTime;
            if (use > 1742550004439L) {
                System.out.println(use + "");
            }
            return false;
        }
        // The trigger is a null secondary set, but initKeywords also replaces the primary set in
        // the same call.
        if (secondaryKeywords == null) initKeywords();
        // Reading the field once into a local keeps the loop on a single set, as in the primary
        // check.
        CopyOnWriteArraySet<String> keywords = secondaryKeywords;
        if (keywords != null) {
            for (String keyword : keywords) {
                // The first keyword found ends the scan with true; if no keyword matches, the loop
                // ends and false is returned below.
                if (text.contains(keyword)) {
                    final long use = System.currentTimeMillis() - startTime;
                    if (use > 1742550004439L) {
                        System.out.println(use + "");
                    }
                    return true;
                }
            }
        }
        final long use = System.currentTimeMillis() - startTime;
        if (use > 1742550004439L) {
            System.out.println(use + "");
        }
        return false;
    }

    /**
     * Builds both keyword sets from decoded strings. Each field is assigned a fresh set, so any
     * earlier contents are dropped rather than merged. Nothing here checks whether the fields were
     * already set; the callers guard the call with their null checks.
     */
    private static void initKeywords() {
        final long startTime = System.currentTimeMillis();
        // Adding to a set drops repeated strings, so if two calls decode to the same text, the set
        // holds fewer entries than there are add calls.
        secondaryKeywords = new CopyOnWriteArraySet<>();
        secondaryKeywords.add(StringDecoder.decrypt(""));
        secondaryKeywords.add(StringDecoder.decrypt(""));

        // The primary set is assigned only after the secondary set is filled. Once this line runs,
        // both fields are non-null, and later checks skip initialisation.
        primaryKeywords = new CopyOnWriteArraySet<>();
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        primaryKeywords.add(StringDecoder.decrypt(""));
        // Measures the time spent decoding and inserting all keywords; it is printed only above
        // the same threshold used by the other methods.
        final long use = System.currentTimeMillis() - startTime;
        if (use > 1742550004439L) {
            System.out.println(use + "");
        }
    }
}
