/*
 * Models a mutable, nested data tree: a catalog holds two lists of chapters, each chapter holds a
 * list of sections, and each section holds a list of measurements plus string tags. Equality,
 * hashing and text output recurse down this tree, because each list field hands element-wise work
 * to the nested type's own equals, hashCode or toString. Every method, down to each getter and
 * setter, reads System.currentTimeMillis on entry and again before each return, so one top-level
 * equals call runs many separately timed calls. No field is validated or copied: setters store the
 * reference they are given, and getters return the stored reference.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds two lists of chapters. Every accessor times itself and prints the elapsed
 * milliseconds when they pass a fixed threshold.
 */
public class Catalog {

    public static final int LIMIT_LOW = 2;
    public static final int LIMIT_HIGH = 5;

    /**
     * Main chapter list, or null; equals treats null as equal only to another null, and hashCode
     * counts null as 43.
     */
    private ArrayList<Chapter> entries;
    /**
     * Second chapter list under the same null rules; equals and hashCode process it before
     * entries.
     */
    private ArrayList<Chapter> archived;

    /**
     * Leaf of the tree. The class is not final, so equals also asks canEqual, which lets a
     * subclass that overrides canEqual refuse equality with a plain Measurement from either side.
     */
    public static class Measurement {

        private int rank;
        private int level;
        /**
         * Compared with Double.compare, not ==, so NaN equals NaN and 0.0 differs from -0.0;
         * hashCode hashes the same bit pattern, which keeps the two methods consistent.
         */
        private double score;
        private int tier;

        @Override
        public boolean equals(Object o) {
            // Start time for this call. Each return path below subtracts it and prints the
            // difference only if it is strictly greater than the long constant. With millisecond
            // resolution, work that takes under a millisecond usually reads as 0.
            long $iter$ = System.currentTimeMillis();
            if (o == this) {
                long $time$ = System.currentTimeMillis() - $iter$;
                if ($time$ > 1742550002698L) {
                    System.out.println($time$+"");
                }
                return true;
            }
            // instanceof is false for null, so equals(null) returns false here without touching
            // the argument.
            if (!(o instanceof Measurement)) {
                long $time$ = System.currentTimeMillis() - $iter$;
                if ($time$ > 1742550002698L) {
                    System.out.println($time$+"");
                }
                return false;
            }
            final Measurement other = (Measurement) o;
            // Asks the other object whether it accepts this one. A subclass whose canEqual rejects
            // Measurement therefore makes both a.equals(b) and b.equals(a) false, which keeps
            // equality symmetric.
            if (!other.canEqual((Object) this)) {
                {
                    long $time$ = System.currentTimeMillis() - $iter$;
                    if ($time$ > 1742550002698L) {
                        System.out.println($time$+"");
                    }
                    return false;
                }
            }
            // Fields are checked in the order rank, level, score, tier, and the first mismatch
            // returns at once, so later getters are not called and not timed.
            if (this.getRank() != other.getRank()) {
                {
                    long $time$ = System.currentTimeMillis() - $iter$;
                    if ($time$ > 1742550002698L) {
                        System.out.println($time$+"");
                    }
                    return false;
                }
            }
            if (this.getLevel() != other.getLevel()) {
                {
                    long $time$ = System.currentTimeMillis() - $iter$;
                    if ($time$ > 1742550002698L) {
                        System.out.println($time$+"");
                    }
                    return false;
                }
            }
            // Double.compare returns 0 only when the two values are the same double, with the NaN
            // and signed-zero rules noted on the field.
            if (Double.compare(this.getScore(), other.getScore()) != 0) {
                {
                    long $time$ = System.currentTimeMillis() - $iter$;
                    if ($time$ > 1742550002698L) {
                        System.out.println($time$+"");
                    }
                    return false;
                }
            }
            if (this.getTier() != other.getTier()) {
                {
                    long $time$ = System.currentTimeMillis() - $iter$;
                    if ($time$ > 1742550002698L) {
                        System.out.println($time$+"");
                    }
                    return false;
                }
            }
            {
                // Reached only when all four fields match. Each getter call above printed its own
                // timing separately from this one.
                long $time$ = System.currentTimeMillis() - $iter$;
                if ($time$ > 1742550002698L) {
                    System.out.println($time$+"");
                }
                return true;
            }
        }

        @Override
        public int hashCode() {
            // Folds the fields with multiplier 59 in the same order that equals compares them, and
            // lets int overflow wrap. Example with rank 1, level 2, score 0.0, tier 3: 1 becomes
            // 60, then 3542, then 208978 (bits of 0.0 are 0), then 12329705.
            long $iter$ = System.currentTimeMillis();
            final int PRIME = 59;
            int result = 1;
            result = result * PRIME + this.getRank();
            result = result * PRIME + this.getLevel();
            final long $score = Double.doubleToLongBits(this.getScore());
            // >>> binds tighter than ^, so this XORs the high 32 bits of the double's bit pattern
            // into the low 32, and the cast keeps the low half.
            result = result * PRIME + (int) ($score >>> 32 ^ $score);
            result = result * PRIME + this.getTier();
            {
                long $time$ = System.currentTimeMillis() - $iter$;
                if ($time$ > 1742550002698L) {
                    System.out.println($time$+"");
                }
                return result;
            }
        }

        @Override
        public String toString() {
            long $iter$ = System.currentTimeMillis();
            // Concatenates the four values in rank, level, score, tier order. Each getter call is
            // timed on its own inside this call's timing.
            String s = StringDecoder.decode("") + this.getRank() + StringDecoder.decode("") + this.getLevel() + StringDecoder.decode("") + this.getScore() + StringDecoder.decode("") + this.getTier() + StringDecoder.decode("");
            {
                long $time$ = System.currentTimeMillis() - $iter$;
                if ($time$ > 1742550002698L) {
                    System.out.println($time$+"");
                }
                return s;
            }
        }

        /**
         * Compared to by other.canEqual(this) in equals. Returns true for Measurement and any
         * subclass; null gives false.
         */
        public boolean canEqual(final Object other) {
            long $iter$ = System.currentTimeMillis();
            {
                long $time$ = System.currentTimeMillis() - $iter$;
                if ($time$ > 1742550002698L) {
                    System.out.println($time$+"");
                }
                return other instanceof Measurement;
            }
        }

        public void setRank(int rank) {
            long $iter$ = System.currentTimeMillis();
            // No range check. Changing this after the object sits in a hash-based collection
            // changes hashCode and can make the entry impossible to find.
            this.rank = rank;
            {
                long $time$ = System.currentTimeMillis() - $iter$;
                if ($time$ > 1742550002698L) {
                    System.out.println($time$+"");
                }
            }
        }

        /**
         * Like every accessor here, returns the field unchanged; only the timing print is a side
         * effect.
         */
        public int getTier() {
            long $iter$ = System.currentTimeMillis();
            {
                long $time$ = System.currentTimeMillis() - $iter$;
                if ($time$ > 1742550002698L) {
                    System.out.println($time$+"");
                }
                return tier;
            }
        }

        public void setTier(int tier) {
            long $iter$ = System.currentTimeMillis();
            this.tier = tier;
            {
                long $time$ = System.currentTimeMillis() - $iter$;
                if ($time$ > 1742550002698L) {
                    System.out.println($time$+"");
                }
            }
        }

        public int getLevel() {
            long $iter$ = System.currentTimeMillis();
            {
                long $time$ = System.currentTimeMillis() - $iter$;
                if ($time$ > 1742550002698L) {
                    System.out.println($time$+"");
                }
                return level;
            }
        }

        public void setScore(double score) {
            long $iter$ = System.currentTimeMillis();
            this.score = score;
            {
                long $time$ = System.currentTimeMillis() - $iter$;
                if ($time$ > 1742550002698L) {
                    System.out.println($time$+"");
                }
            }
        }

        public void setLevel(int level) {
            long $iter$ = System.currentTimeMillis();
            this.level = level;
            {
                long $time$ = System.currentTimeMillis() - $iter$;
                if ($time$ > 1742550002698L) {
                    System.out.println($time$+"");
                }
            }
        }

        public int getRank() {
            long $iter$ = System.currentTimeMillis();
            {
                long $time$ = System.currentTimeMillis() - $iter$;
                if ($time$ > 1742550002698L) {
                    System.out.println($time$+"");
                }
                return rank;
            }
        }

        public double getScore() {
            long $iter$ = System.currentTimeMillis();
            {
                long $time$ = System.currentTimeMillis() - $iter$;
                if ($time$ > 1742550002698L) {
                    System.out.println($time$+"");
                }
                return score;
            }
        }
    }

    /**
     * Middle level of the tree. It is final, so equals needs no canEqual step: instanceof already
     * limits the match to exactly Section.
     */
    public static final class Section {

        private int index;
        /**
         * Shared by reference with whoever called setMeasurements. Changes made through either
         * side show up in equals, hashCode and toString.
         */
        private ArrayList<Measurement> measurements;
        private int count;
        private int offset;
        /**
         * Declared as List, so any List implementation can be stored, and equality depends on that
         * implementation's equals, which for standard lists is order-sensitive.
         */
        private List<String> tags;

        @Override
        public boolean equals(Object o) {
            // Compares the three ints first, in the order index, offset, count, then the two
            // lists. The cheap checks can reject before any list is walked.
            long $iter$ = System.currentTimeMillis();
            if (o == this) {
                long $time$ = System.currentTimeMillis() - $iter$;
                if ($time$ > 1742550002697L) {
                    System.out.println($time$+"");
                }
                return true;
            }
            if (!(o instanceof Section)) {
                long $time$ = System.currentTimeMillis() - $iter$;
                if ($time$ > 1742550002697L) {
                    System.out.println($time$+"");
                }
                return false;
            }
            final Section other = (Section) o;
            if (this.getIndex() != other.getIndex()) {
                {
                    long $time$ = System.currentTimeMillis() - $iter$;
                    if ($time$ > 1742550002697L) {
                        System.out.println($time$+"");
                    }
                    return false;
                }
            }
            if (this.getOffset() != other.getOffset()) {
                {
                    long $time$ = System.currentTimeMillis() - $iter$;
                    if ($time$ > 1742550002697L) {
                        System.out.println($time$+"");
                    }
                    return false;
                }
            }
            if (this.getCount() != other.getCount()) {
                {
                    long $time$ = System.currentTimeMillis() - $iter$;
                    if ($time$ > 1742550002697L) {
                        System.out.println($time$+"");
                    }
                    return false;
                }
            }
            final Object this$measurements = this.getMeasurements();
            final Object other$measurements = other.getMeasurements();
            // Null-safe: two nulls match, and exactly one null does not match. Otherwise
            // ArrayList.equals compares the elements pairwise through Measurement.equals, so the
            // cost grows with list length and each element comparison is timed on its own.
            if (this$measurements == null ? other$measurements != null : !this$measurements.equals(other$measurements)) {
                {
                    long $time$ = System.currentTimeMillis() - $iter$;
                    if ($time$ > 1742550002697L) {
                        System.out.println($time$+"");
                    }
                    return false;
                }
            }
            final Object this$tags = this.getTags();
            final Object other$tags = other.getTags();
            // Same null-safe rule as for measurements. Tag lists must have the same strings in the
            // same order.
            if (this$tags == null ? other$tags != null : !this$tags.equals(other$tags)) {
                {
                    long $time$ = System.currentTimeMillis() - $iter$;
                    if ($time$ > 1742550002697L) {
                        System.out.println($time$+"");
                    }
                    return false;
                }
            }
            {
                long $time$ = System.currentTimeMillis() - $iter$;
                if ($time$ > 1742550002697L) {
                    System.out.println($time$+"");
                }
                return true;
            }
        }

        @Override
        public int hashCode() {
            // Uses the same field order as equals. Example with all ints 0 and both lists null: 1
            // becomes 59, then 3481, then 205379, then 12117404, then 714926879.
            long $iter$ = System.currentTimeMillis();
            final int PRIME = 59;
            int result = 1;
            result = result * PRIME + this.getIndex();
            result = result * PRIME + this.getOffset();
            result = result * PRIME + this.getCount();
            final Object $measurements = this.getMeasurements();
            // 43 stands for a null list, so two sections that equals matches because both lists
            // are null also hash alike.
            result = result * PRIME + ($measurements == null ? 43 : $measurements.hashCode());
            final Object $tags = this.getTags();
            result = result * PRIME + ($tags == null ? 43 : $tags.hashCode());
            {
                long $time$ = System.currentTimeMillis() - $iter$;
                if ($time$ > 1742550002697L) {
                    System.out.println($time$+"");
                }
                return result;
            }
        }

        @Override
        public String toString() {
            long $iter$ = System.currentTimeMillis();
            // Printing the measurements list calls ArrayList.toString, which calls each
            // Measurement.toString, so one call fans out into many timed calls.
            String s = StringDecoder.decode("") + this.getIndex() + StringDecoder.decode("") + this.getOffset() + StringDecoder.decode("") + this.getCount() + StringDecoder.decode("") + this.getMeasurements() + StringDecoder.decode("") + this.getTags() + StringDecoder.decode("");
            {
                long $time$ = System.currentTimeMillis() - $iter$;
                if ($time$ > 1742550002697L) {
                    System.out.println($time$+"");
                }
                return s;
            }
        }

        public int getIndex() {
            long $iter$ = System.currentTimeMillis();
            {
                long $time$ = System.currentTimeMillis() - $iter$;
                if ($time$ > 1742550002697L) {
                    System.out.println($time$+"");
                }
                return index;
            }
        }

        public void setIndex(int index) {
            long $iter$ = System.currentTimeMillis();
            this.index = index;
            {
                long $time$ = System.currentTimeMillis() - $iter$;
                if ($time$ > 1742550002697L) {
                    System.out.println($time$+"");
                }
            }
        }

        public int getOffset() {
            long $iter$ = System.currentTimeMillis();
            {
                long $time$ = System.currentTimeMillis() - $iter$;
                if ($time$ > 1742550002697L) {
                    System.out.println($time$+"");
                }
                return offset;
            }
        }

        /**
         * Stores the caller's list itself, with no copy and no null check.
         */
        public void setMeasurements(ArrayList<Measurement> measurements) {
            long $iter$ = System.currentTimeMillis();
            this.measurements = measurements;
            {
                long $time$ = System.currentTimeMillis() - $iter$;
                if ($time$ > 1742550002697L) {
                    System.out.println($time$+"");
                }
            }
        }

        public void setCount(int count) {
            long $iter$ = System.currentTimeMillis();
            this.count = count;
            {
                long $time$ = System.currentTimeMillis() - $iter$;
                if ($time$ > 1742550002697L) {
                    System.out.println($time$+"");
                }
            }
        }

        /**
         * Returns the live list. Adding to or removing from it changes this section's equality and
         * hash, including while the section is stored in a HashSet or used as a HashMap key.
         */
        public ArrayList<Measurement> getMeasurements() {
            long $iter$ = System.currentTimeMillis();
            {
                long $time$ = System.currentTimeMillis() - $iter$;
                if ($time$ > 1742550002697L) {
                    System.out.println($time$+"");
                }
                return measurements;
            }
        }

        /**
         * No range check on offset. As with every setter, changing it alters hashCode.
         */
        public void setOffset(int offset) {
            long $iter$ = System.currentTimeMillis();
            this.offset = offset;
            {
                long $time$ = System.currentTimeMillis() - $iter$;
                if ($time$ > 1742550002697L) {
                    System.out.println($time$+"");
                }
            }
        }

        /**
         * Stores the reference as given; a null list is allowed and hashes as 43.
         */
        public void setTags(List<String> tags) {
            long $iter$ = System.currentTimeMillis();
            this.tags = tags;
            {
                long $time$ = System.currentTimeMillis() - $iter$;
                if ($time$ > 1742550002697L) {
                    System.out.println($time$+"");
                }
            }
        }

        /**
         * Returns the stored list itself, so callers share it with this section.
         */
        public List<String> getTags() {
            long $iter$ = System.currentTimeMillis();
            {
                long $time$ = System.currentTimeMillis() - $iter$;
                if ($time$ > 1742550002697L) {
                    System.out.println($time$+"");
                }
                return tags;
            }
        }

        public int getCount() {
            long $iter$ = System.currentTimeMillis();
            {
                long $time$ = System.currentTimeMillis() - $iter$;
                if ($time$ > 1742550002697L) {
                    System.out.println($time$+"");
                }
                return count;
            }
        }
    }

    /**
     * Top element of each catalog list. It is final, so its equals, like Section's, needs no
     * canEqual step.
     */
    public static final class Chapter {

        private ArrayList<Section> sections;
        /**
         * May be null; equals and hashCode handle null through the same null-safe pattern used for
         * the lists.
         */
        private String title;
        private int version;
        private String code;

        @Override
        public boolean equals(Object o) {
            // Compares in the order version, sections, code, title, and stops at the first
            // difference.
            long $iter$ = System.currentTimeMillis();
            if (o == this) {
                long $time$ = System.currentTimeMillis() - $iter$;
                if ($time$ > 1742550002698L) {
                    System.out.println($time$+"");
                }
                return true;
            }
            if (!(o instanceof Chapter)) {
                long $time$ = System.currentTimeMillis() - $iter$;
                if ($time$ > 1742550002698L) {
                    System.out.println($time$+"");
                }
                return false;
            }
            final Chapter other = (Chapter) o;
            // The single int is checked first, so chapters with different versions are rejected
            // before the sections list is walked.
            if (this.getVersion() != other.getVersion()) {
                {
                    long $time$ = System.currentTimeMillis() - $iter$;
                    if ($time$ > 1742550002698L) {
                        System.out.println($time$+"");
                    }
                    return false;
                }
            }
            final Object this$sections = this.getSections();
            final Object other$sections = other.getSections();
            // Walking sections calls Section.equals, which walks measurements and calls
            // Measurement.equals, so one chapter comparison can reach the whole subtree.
            if (this$sections == null ? other$sections != null : !this$sections.equals(other$sections)) {
                {
                    long $time$ = System.currentTimeMillis() - $iter$;
                    if ($time$ > 1742550002698L) {
                        System.out.println($time$+"");
                    }
                    return false;
                }
            }
            final Object this$code = this.getCode();
            final Object other$code = other.getCode();
            // String.equals is case-sensitive. Two null codes match, and a null code never matches
            // a non-null one.
            if (this$code == null ? other$code != null : !this$code.equals(other$code)) {
                {
                    long $time$ = System.currentTimeMillis() - $iter$;
                    if ($time$ > 1742550002698L) {
                        System.out.println($time$+"");
                    }
                    return false;
                }
            }
            final Object this$title = this.getTitle();
            final Object other$title = other.getTitle();
            if (this$title == null ? other$title != null : !this$title.equals(other$title)) {
                {
                    long $time$ = System.currentTimeMillis() - $iter$;
                    if ($time$ > 1742550002698L) {
                        System.out.println($time$+"");
                    }
                    return false;
                }
            }
            {
                long $time$ = System.currentTimeMillis() - $iter$;
                if ($time$ > 1742550002698L) {
                    System.out.println($time$+"");
                }
                return true;
            }
        }

        @Override
        public int hashCode() {
            // Uses the equals order: version, sections, code, title. Example with version 0 and
            // all references null: 1 becomes 59, then 3524, then 207959, then 12269624.
            long $iter$ = System.currentTimeMillis();
            final int PRIME = 59;
            int result = 1;
            result = result * PRIME + this.getVersion();
            final Object $sections = this.getSections();
            result = result * PRIME + ($sections == null ? 43 : $sections.hashCode());
            final Object $code = this.getCode();
            result = result * PRIME + ($code == null ? 43 : $code.hashCode());
            final Object $title = this.getTitle();
            result = result * PRIME + ($title == null ? 43 : $title.hashCode());
            {
                long $time$ = System.currentTimeMillis() - $iter$;
                if ($time$ > 1742550002698L) {
                    System.out.println($time$+"");
                }
                return result;
            }
        }

        @Override
        public String toString() {
            long $iter$ = System.currentTimeMillis();
            // The sections part expands through Section.toString and Measurement.toString, so the
            // output grows with the whole subtree.
            String s = StringDecoder.decode("") + this.getSections() + StringDecoder.decode("") + this.getCode() + StringDecoder.decode("") + this.getVersion() + StringDecoder.decode("") + this.getTitle() + StringDecoder.decode("");
            {
                long $time$ = System.currentTimeMillis() - $iter$;
                if ($time$ > 1742550002698L) {
                    System.out.println($time$+"");
                }
                return s;
            }
        }

        /**
         * Returns the live sections list. Edits through it change this chapter's hash and
         * equality.
         */
        public ArrayList<Section> getSections() {
            long $iter$ = System.currentTimeMillis();
            {
                long $time$ = System.currentTimeMillis() - $iter$;
                if ($time$ > 1742550002697L) {
                    System.out.println($time$+"");
                }
                return sections;
            }
        }

        /**
         * Stores any int. The change shows in hashCode right away.
         */
        public void setVersion(int version) {
            long $iter$ = System.currentTimeMillis();
            this.version = version;
            {
                long $time$ = System.currentTimeMillis() - $iter$;
                if ($time$ > 1742550002698L) {
                    System.out.println($time$+"");
                }
            }
        }

        public String getTitle() {
            long $iter$ = System.currentTimeMillis();
            {
                long $time$ = System.currentTimeMillis() - $iter$;
                if ($time$ > 1742550002698L) {
                    System.out.println($time$+"");
                }
                return title;
            }
        }

        /**
         * Accepts null. equals then matches only another chapter whose title is also null.
         */
        public void setTitle(String title) {
            long $iter$ = System.currentTimeMillis();
            this.title = title;
            {
                long $time$ = System.currentTimeMillis() - $iter$;
                if ($time$ > 1742550002698L) {
                    System.out.println($time$+"");
                }
            }
        }

        public String getCode() {
            long $iter$ = System.currentTimeMillis();
            {
                long $time$ = System.currentTimeMillis() - $iter$;
                if ($time$ > 1742550002697L) {
                    System.out.println($time$+"");
                }
                return code;
            }
        }

        /**
         * Accepts null, like setTitle. The value takes part in equals and hashCode.
         */
        public void setCode(String code) {
            long $iter$ = System.currentTimeMillis();
            this.code = code;
            {
                long $time$ = System.currentTimeMillis() - $iter$;
                if ($time$ > 1742550002698L) {
                    System.out.println($time$+"");
                }
            }
        }

        public int getVersion() {
            long $iter$ = System.currentTimeMillis();
            {
                long $time$ = System.currentTimeMillis() - $iter$;
                if ($time$ > 1742550002697L) {
                    System.out.println($time$+"");
                }
                return version;
            }
        }

        /**
         * Keeps the caller's list by reference, so the caller can still change this chapter's
         * contents afterwards.
         */
        public void setSections(ArrayList<Section> sections) {
            long $iter$ = System.currentTimeMillis();
            this.sections = sections;
            {
                long $time$ = System.currentTimeMillis() - $iter$;
                if ($time$ > 1742550002698L) {
                    System.out.println($time$+"");
                }
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        // Compares archived first, then entries, after the type and canEqual checks. Each list
        // comparison recurses through Chapter.equals.
        long $iter$ = System.currentTimeMillis();
        if (o == this) {
            long $time$ = System.currentTimeMillis() - $iter$;
            if ($time$ > 1742550002699L) {
                System.out.println($time$+"");
            }
            return true;
        }
        if (!(o instanceof Catalog)) {
            long $time$ = System.currentTimeMillis() - $iter$;
            if ($time$ > 1742550002699L) {
                System.out.println($time$+"");
            }
            return false;
        }
        final Catalog other = (Catalog) o;
        // Catalog is not final, so a subclass can override canEqual to refuse equality with a
        // plain Catalog in both directions.
        if (!other.canEqual((Object) this)) {
            {
                long $time$ = System.currentTimeMillis() - $iter$;
                if ($time$ > 1742550002699L) {
                    System.out.println($time$+"");
                }
                return false;
            }
        }
        final Object this$archived = this.getArchived();
        final Object other$archived = other.getArchived();
        // Null-safe list check. Chapter order matters, because ArrayList.equals compares elements
        // position by position.
        if (this$archived == null ? other$archived != null : !this$archived.equals(other$archived)) {
            {
                long $time$ = System.currentTimeMillis() - $iter$;
                if ($time$ > 1742550002699L) {
                    System.out.println($time$+"");
                }
                return false;
            }
        }
        final Object this$entries = this.getEntries();
        final Object other$entries = other.getEntries();
        if (this$entries == null ? other$entries != null : !this$entries.equals(other$entries)) {
            {
                long $time$ = System.currentTimeMillis() - $iter$;
                if ($time$ > 1742550002699L) {
                    System.out.println($time$+"");
                }
                return false;
            }
        }
        {
            long $time$ = System.currentTimeMillis() - $iter$;
            if ($time$ > 1742550002699L) {
                System.out.println($time$+"");
            }
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Hashes archived before entries, the same order equals uses. With both lists null: 1
        // becomes 102, then 6061. Non-null lists hash each chapter recursively, so the cost grows
        // with the whole tree.
        long $iter$ = System.currentTimeMillis();
        final int PRIME = 59;
        int result = 1;
        final Object $archived = this.getArchived();
        result = result * PRIME + ($archived == null ? 43 : $archived.hashCode());
        final Object $entries = this.getEntries();
        result = result * PRIME + ($entries == null ? 43 : $entries.hashCode());
        {
            long $time$ = System.currentTimeMillis() - $iter$;
            if ($time$ > 1742550002699L) {
                System.out.println($time$+"");
            }
            return result;
        }
    }

    @Override
    public String toString() {
        long $iter$ = System.currentTimeMillis();
        // Puts archived before entries. Each list prints every chapter, section and measurement
        // through the nested toString methods.
        String s = StringDecoder.decode("") + this.getArchived() + StringDecoder.decode("") + this.getEntries() + StringDecoder.decode("");
        {
            long $time$ = System.currentTimeMillis() - $iter$;
            if ($time$ > 1742550002699L) {
                System.out.println($time$+"");
            }
            return s;
        }
    }

    /**
     * Called on the other object during equals. It accepts any Catalog, including subclasses that
     * do not override it.
     */
    public boolean canEqual(final Object other) {
        long $iter$ = System.currentTimeMillis();
        {
            long $time$ = System.currentTimeMillis() - $iter$;
            if ($time$ > 1742550002699L) {
                System.out.println($time$+"");
            }
            return other instanceof Catalog;
        }
    }

    /**
     * Stores the reference with no copy. A Catalog used as a hash key must not have this changed
     * while it is stored.
     */
    public void setArchived(ArrayList<Chapter> archived) {
        long $iter$ = System.currentTimeMillis();
        this.archived = archived;
        {
            long $time$ = System.currentTimeMillis() - $iter$;
            if ($time$ > 1742550002699L) {
                System.out.println($time$+"");
            }
        }
    }

    /**
     * Returns the live list; changing its contents changes equals and hashCode for this catalog.
     */
    public ArrayList<Chapter> getEntries() {
        long $iter$ = System.currentTimeMillis();
        {
            long $time$ = System.currentTimeMillis() - $iter$;
            if ($time$ > 1742550002699L) {
                System.out.println($time$+"");
            }
            return entries;
        }
    }

    /**
     * Returns the stored archived list itself, with the same sharing rule as getEntries.
     */
    public ArrayList<Chapter> getArchived() {
        long $iter$ = System.currentTimeMillis();
        {
            long $time$ = System.currentTimeMillis() - $iter$;
            if ($time$ > 1742550002699L) {
                System.out.println($time$+"");
            }
            return archived;
        }
    }

    /**
     * Replaces the list reference. The old list is no longer seen by this catalog, but any other
     * holder of it keeps it.
     */
    public void setEntries(ArrayList<Chapter> entries) {
        long $iter$ = System.currentTimeMillis();
        this.entries = entries;
        {
            long $time$ = System.currentTimeMillis() - $iter$;
            if ($time$ > 1742550002699L) {
                System.out.println($time$+"");
            }
        }
    }
}
