/*
 * Mutable record of strings, counters, flags and ad-related references, with value-based equality,
 * hashing, string form and a shallow copy, plus a nested Slot that holds a counter, an index, an
 * owner request and a timestamp. CacheRecord.equals and hashCode fold in the Slot's own equals and
 * hashCode through the session field, so a Slot's state takes part in the record's identity. Every
 * method wraps its body the same way: it reads the wall clock, does the work, and prints the
 * elapsed milliseconds only when they exceed a fixed threshold. Callers fill a record through
 * setters, since there is only the default constructor.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.Nullable;

/**
 * Every field starts at its Java default (null, 0 or false) and is set only through setters or
 * copy(), so equality compares whatever those calls left behind.
 */
public class CacheRecord {
    private String path;
    private String title;
    private String name;
    private String label;
    private String url;
    private int version;
    private int size;
    private int count;
    private boolean visible;
    private boolean enabled;
    /**
     * Counted by equals and hashCode but left out of copy(), so a copy equals its source only when
     * the source's rank is 0, unless setRank is called on the copy.
     */
    private int rank;
    /**
     * Held by reference and compared with Context.equals, so two records match here only when that
     * method says so.
     */
    private Context context;
    private AdController2 info;
    /**
     * May stay null; equals treats two null listeners as equal and hashCode gives null the
     * constant 43.
     */
    @Nullable private AdEventListener2 listener;
    private AdContainer config;
    /**
     * Shared by reference with any copy, so a change to the Slot made through one record is seen
     * through the other.
     */
    private Slot session;

    /**
     * Value holder whose equals and hashCode cover state, index, timestamp and owner; because
     * state changes through increment, its hash changes too, including the hash of any CacheRecord
     * that holds it.
     */
    public static class Slot {
        /**
         * Volatile so getState sees the latest write from any thread without taking the lock.
         */
        private volatile int state = 0;
        /**
         * Synchronized so two concurrent increments each add one instead of both reading the same
         * old value; overflow past Integer.MAX_VALUE wraps to a negative value.
         */
        public synchronized void increment() {
            // Start of the timing wrapper used by every method here: the clock is read before the
            // work so that the difference afterwards covers only the body.
            long a = System.currentTimeMillis();
            this.state += 1;
            long b = System.currentTimeMillis() - a;
            // Prints only when the elapsed milliseconds pass the fixed threshold; the printed text
            // is just the number, with nothing else added.
            if(b > 1742550002958L) System.out.println(b + "");
        }
        /**
         * Plain int with no range check; equals and hashCode use it directly.
         */
        private int index;
        private AdRequest owner;
        /**
         * Stored as given; hashCode folds its upper and lower 32 bits together.
         */
        private long timestamp;
        /**
         * Leaves state, index and timestamp at 0 and owner at null.
         */
        public Slot() {

        }

        /**
         * Not synchronized, so it does not wait for an increment in progress; only the volatile
         * write makes the new value visible to getState.
         */
        private void setState(int state) {
            long a = System.currentTimeMillis();
            this.state = state;
            long b = System.currentTimeMillis() - a;
            if(b > 1742550002958L) System.out.println(b + "");
        }

        /**
         * Checks cheapest fields first and returns at the first mismatch, each exit passing
         * through the timing wrapper before returning.
         */
        @Override
        public boolean equals(Object o) {
            long a = System.currentTimeMillis();
            if (o == this) {
                long b = System.currentTimeMillis() - a;
                if(b > 1742550002958L) System.out.println(b + "");
                return true;
            }
            // Also rejects null, since instanceof is false for null.
            if (!(o instanceof Slot)) {
                long b = System.currentTimeMillis() - a;
                if(b > 1742550002958L) System.out.println(b + "");
                return false;
            }
            Slot other = (Slot) o;
            // Asks the other object whether it accepts this one, so a subclass that narrows
            // canEqual keeps equality symmetric.
            if (!other.canEqual(this)) {
                long b = System.currentTimeMillis() - a;
                if(b > 1742550002958L) System.out.println(b + "");
                return false;
            }
            // Reads through the getter, so a concurrent increment between the two reads can change
            // the outcome.
            if (getState() != other.getState()) {
                long b = System.currentTimeMillis() - a;
                if(b > 1742550002958L) System.out.println(b + "");
                return false;
            }
            if (getIndex() != other.getIndex()) {
                long b = System.currentTimeMillis() - a;
                if(b > 1742550002958L) System.out.println(b + "");
                return false;
            }
            // Compared with != on the raw long, so timestamps must match to the millisecond or
            // whatever unit the caller stored.
            if (getTimestamp() != other.getTimestamp()) {
                long b = System.currentTimeMillis() - a;
                if(b > 1742550002958L) System.out.println(b + "");
                return false;
            }
            AdRequest thisOwner = getOwner();
            AdRequest otherOwner = other.getOwner();
            // Two null owners count as equal; otherwise AdRequest.equals decides.
            if (thisOwner == null ? otherOwner != null : !thisOwner.equals(otherOwner)) {
                long b = System.currentTimeMillis() - a;
                if(b > 1742550002958L) System.out.println(b + "");
                return false;
            }
            long b = System.currentTimeMillis() - a;
            if(b > 1742550002958L) System.out.println(b + "");
            return true;
        }

        @Override
        public int hashCode() {
            long a = System.currentTimeMillis();
            // Seeds with 59, the multiplier used at each step; for a fresh Slot (all zero, owner
            // null) this gives 59*59 = 3481.
            int result = (getState() + 59) * 59 + getIndex();
            long time = getTimestamp();
            AdRequest slotOwner = getOwner();
            // Shift binds tighter than xor, so this is time ^ (time >>> 32); continuing the
            // fresh-Slot example, (3481*59 + 0)*59 + 43 = 12117404.
            int hash = (result * 59 + (int) (time ^ time >>> 32)) * 59 + (slotOwner == null ? 43 : slotOwner.hashCode());
            long b = System.currentTimeMillis() - a;
            if(b > 1742550002958L) System.out.println(b + "");
            return hash;
        }

        @Override
        public String toString() {
            long a = System.currentTimeMillis();
            // Concatenates the decoded separators with each getter's value; a null owner appears
            // as the text "null" by Java string concatenation.
            String s = StringDecoder.decode("")
                    + getState()
                    + StringDecoder.decode("") + getIndex()
                    + StringDecoder.decode("") + getOwner()
                    + StringDecoder.decode("") + getTimestamp()
                    + StringDecoder.decode("");
            long b = System.currentTimeMillis() - a;
            if(b > 1742550002958L) System.out.println(b + "");
            return s;
        }

        /**
         * Overridable hook used by equals on the other object; a subclass can return false here to
         * refuse equality with plain Slots.
         */
        public boolean canEqual(Object o) {
            long a = System.currentTimeMillis();
            boolean result = o instanceof Slot;
            long b = System.currentTimeMillis() - a;
            if(b > 1742550002958L) System.out.println(b + "");
            return result;
        }

        /**
         * Like every getter here it reads the field once into a local so that the value returned
         * is the one read before the elapsed time is measured.
         */
        public int getIndex() {
            long a = System.currentTimeMillis();
            int value = index;
            long b = System.currentTimeMillis() - a;
            if(b > 1742550002958L) System.out.println(b + "");
            return value;
        }

        /**
         * Stores the reference without copying it, so later changes to the AdRequest show up in
         * equals, hashCode and toString.
         */
        public void setOwner(AdRequest owner) {
            long a = System.currentTimeMillis();
            this.owner = owner;
            long b = System.currentTimeMillis() - a;
            if(b > 1742550002958L) System.out.println(b + "");
        }

        public AdRequest getOwner() {
            long a = System.currentTimeMillis();
            AdRequest value = owner;
            long b = System.currentTimeMillis() - a;
            if(b > 1742550002958L) System.out.println(b + "");
            return value;
        }

        /**
         * No range check; any int, including negatives, is kept.
         */
        public void setIndex(int index) {
            long a = System.currentTimeMillis();
            this.index = index;
            long b = System.currentTimeMillis() - a;
            if(b > 1742550002958L) System.out.println(b + "");
        }

        /**
         * Accepted as given; the caller chooses the clock or unit.
         */
        public void setTimestamp(long timestamp) {
            long a = System.currentTimeMillis();
            this.timestamp = timestamp;
            long b = System.currentTimeMillis() - a;
            if(b > 1742550002958L) System.out.println(b + "");
        }

        public long getTimestamp() {
            long a = System.currentTimeMillis();
            long value = timestamp;
            long b = System.currentTimeMillis() - a;
            if(b > 1742550002958L) System.out.println(b + "");
            return value;
        }

        /**
         * Volatile read, so it reflects the latest increment or setState from any thread.
         */
        public int getState() {
            long a = System.currentTimeMillis();
            int value = state;
            long b = System.currentTimeMillis() - a;
            if(b > 1742550002958L) System.out.println(b + "");
            return value;
        }
    }

    /**
     * The outer class's timing wrapper compares against a threshold one higher than the one in
     * Slot.
     */
    public boolean isEnabled() {
        long a = System.currentTimeMillis();
        boolean value = enabled;
        long b = System.currentTimeMillis() - a;
        if(b > 1742550002959L) System.out.println(b + "");
        return value;
    }

    /**
     * Returns the stored reference itself, not a copy.
     */
    public AdController2 getInfo() {
        long a = System.currentTimeMillis();
        AdController2 value = info;
        long b = System.currentTimeMillis() - a;
        if(b > 1742550002959L) System.out.println(b + "");
        return value;
    }

    // rank is not carried over to the copy
    public CacheRecord copy() {
        // Builds a shallow copy: primitives are copied by value, while info, listener, context,
        // config and session are shared with the source.
        long a = System.currentTimeMillis();
        // Starts from defaults, so the one field not assigned below, rank, stays 0 in the result.
        CacheRecord r = new CacheRecord();
        r.info = this.info;
        r.size  = this.size;
        r.name = this.name;
        r.title = this.title;
        r.listener = this.listener;
        r.context = this.context;
        r.config = this.config;
        r.url = this.url;
        r.version = this.version;
        r.label = this.label;
        r.enabled = this.enabled;
        r.path = this.path;
        r.visible = this.visible;
        r.count = this.count;
        // The same Slot object as the source's, so an increment on either record's session changes
        // both.
        r.session = this.session;
        long b = System.currentTimeMillis() - a;
        if(b > 1742550002959L) System.out.println(b + "");
        return r;
    }

    /**
     * Compares the six primitive fields first, then the ten reference fields in a fixed order,
     * with null-safe checks; rank counts here even though copy drops it.
     */
    @Override
    public boolean equals(Object o) {
        long a = System.currentTimeMillis();
        if (o == this) {
            long b = System.currentTimeMillis() - a;
            if(b > 1742550002959L) System.out.println(b + "");
            return true;
        }
        // Also rejects null, since instanceof is false for null.
        if (!(o instanceof CacheRecord)) {
            long b = System.currentTimeMillis() - a;
            if(b > 1742550002959L) System.out.println(b + "");
            return false;
        }
        CacheRecord other = (CacheRecord) o;
        // Symmetry guard: the other record must also accept this one through its own canEqual.
        if (!other.canEqual(this)) {
            long b = System.currentTimeMillis() - a;
            if(b > 1742550002959L) System.out.println(b + "");
            return false;
        }
        // Primitive checks come before the reference checks, so records that differ in a number or
        // flag are rejected without calling any other equals.
        if (getSize() != other.getSize()) {
            long b = System.currentTimeMillis() - a;
            if(b > 1742550002959L) System.out.println(b + "");
            return false;
        }
        if (getVersion() != other.getVersion()) {
            long b = System.currentTimeMillis() - a;
            if(b > 1742550002959L) System.out.println(b + "");
            return false;
        }
        if (isEnabled() != other.isEnabled()) {
            long b = System.currentTimeMillis() - a;
            if(b > 1742550002959L) System.out.println(b + "");
            return false;
        }
        // A record and its copy differ here whenever the source's rank is non-zero.
        if (getRank() != other.getRank()) {
            long b = System.currentTimeMillis() - a;
            if(b > 1742550002959L) System.out.println(b + "");
            return false;
        }
        if (isVisible() != other.isVisible()) {
            long b = System.currentTimeMillis() - a;
            if(b > 1742550002959L) System.out.println(b + "");
            return false;
        }
        if (getCount() != other.getCount()) {
            long b = System.currentTimeMillis() - a;
            if(b > 1742550002959L) System.out.println(b + "");
            return false;
        }
        AdController2 thisInfo = getInfo();
        AdController2 otherInfo = other.getInfo();
        // Null on both sides counts as equal; otherwise AdController2.equals decides.
        if (thisInfo == null ? otherInfo != null : !thisInfo.equals(otherInfo)) {
            long b = System.currentTimeMillis() - a;
            if(b > 1742550002959L) System.out.println(b + "");
            return false;
        }
        String thisName = getName();
        String otherName = other.getName();
        if (thisName == null ? otherName != null : !thisName.equals(otherName)) {
            long b = System.currentTimeMillis() - a;
            if(b > 1742550002959L) System.out.println(b + "");
            return false;
        }
        String thisTitle = getTitle();
        String otherTitle = other.getTitle();
        if (thisTitle == null ? otherTitle != null : !thisTitle.equals(otherTitle)) {
            long b = System.currentTimeMillis() - a;
            if(b > 1742550002959L) System.out.println(b + "");
            return false;
        }
        AdEventListener2 thisListener = getListener();
        AdEventListener2 otherListener = other.getListener();
        // A null listener on one side only is a mismatch.
        if (thisListener == null ? otherListener != null : !thisListener.equals(otherListener)) {
            long b = System.currentTimeMillis() - a;
            if(b > 1742550002959L) System.out.println(b + "");
            return false;
        }
        Context thisContext = getContext();
        Context otherContext = other.getContext();
        // Null on both sides counts as equal; otherwise Context.equals decides.
        if (thisContext == null ? otherContext != null : !thisContext.equals(otherContext)) {
            long b = System.currentTimeMillis() - a;
            if(b > 1742550002959L) System.out.println(b + "");
            return false;
        }
        AdContainer thisConfig = getConfig();
        AdContainer otherConfig = other.getConfig();
        if (thisConfig == null ? otherConfig != null : !thisConfig.equals(otherConfig)) {
            long b = System.currentTimeMillis() - a;
            if(b > 1742550002959L) System.out.println(b + "");
            return false;
        }
        String thisUrl = getUrl();
        String otherUrl = other.getUrl();
        if (thisUrl == null ? otherUrl != null : !thisUrl.equals(otherUrl)) {
            long b = System.currentTimeMillis() - a;
            if(b > 1742550002959L) System.out.println(b + "");
            return false;
        }
        String thisLabel = getLabel();
        String otherLabel = other.getLabel();
        if (thisLabel == null ? otherLabel != null : !thisLabel.equals(otherLabel)) {
            long b = System.currentTimeMillis() - a;
            if(b > 1742550002959L) System.out.println(b + "");
            return false;
        }
        String thisPath = getPath();
        String otherPath = other.getPath();
        if (thisPath == null ? otherPath != null : !thisPath.equals(otherPath)) {
            long b = System.currentTimeMillis() - a;
            if(b > 1742550002959L) System.out.println(b + "");
            return false;
        }
        Slot thisSession = getSession();
        Slot otherSession = other.getSession();
        // Delegates to Slot.equals, so records whose Slots differ only in state are unequal.
        if (thisSession == null ? otherSession != null : !thisSession.equals(otherSession)) {
            long b = System.currentTimeMillis() - a;
            if(b > 1742550002959L) System.out.println(b + "");
            return false;
        }
        long b = System.currentTimeMillis() - a;
        if(b > 1742550002959L) System.out.println(b + "");
        return true;
    }

    @Override
    public int hashCode() {
        long a = System.currentTimeMillis();
        // Mixes each primitive with multiplier 59; booleans map to 79 for true and 97 for false,
        // so for size 1 and version 2 the first two steps give (1+59)*59 + 2 = 3542.
        int result = (((((getSize() + 59) * 59 + getVersion()) * 59
                + (isEnabled() ? 79 : 97)) * 59 + getRank()) * 59
                + (!isVisible() ? 97 : 79)) * 59 + getCount();
        AdController2 thisInfo = getInfo();
        // A null reference contributes the constant 43, matching equals, which treats two nulls as
        // equal.
        result = result * 59 + (thisInfo == null ? 43 : thisInfo.hashCode());
        String thisName = getName();
        result = result * 59 + (thisName == null ? 43 : thisName.hashCode());
        String thisTitle = getTitle();
        result = result * 59 + (thisTitle == null ? 43 : thisTitle.hashCode());
        AdEventListener2 thisListener = getListener();
        result = result * 59 + (thisListener == null ? 43 : thisListener.hashCode());
        Context thisContext = getContext();
        result = result * 59 + (thisContext == null ? 43 : thisContext.hashCode());
        AdContainer thisConfig = getConfig();
        result = result * 59 + (thisConfig == null ? 43 : thisConfig.hashCode());
        String thisUrl = getUrl();
        result = result * 59 + (thisUrl == null ? 43 : thisUrl.hashCode());
        String thisLabel = getLabel();
        result = result * 59 + (thisLabel == null ? 43 : thisLabel.hashCode());
        String thisPath = getPath();
        result = result * 59 + (thisPath == null ? 43 : thisPath.hashCode());
        Slot thisSession = getSession();
        // Includes Slot.hashCode, so an increment on the shared session changes this record's hash
        // as well.
        result = result * 59 + (thisSession == null ? 43 : thisSession.hashCode());
        long b = System.currentTimeMillis() - a;
        if(b > 1742550002959L) System.out.println(b + "");
        return result;
    }

    @Override
    public String toString() {
        long a = System.currentTimeMillis();
        // Joins decoded separators with every getter's value in declaration-like order; null
        // references print as "null" and booleans as true or false.
        String s = StringDecoder.decode("")
                + getInfo() + StringDecoder.decode("")
                + getSize() + StringDecoder.decode("")
                + getName() + StringDecoder.decode("")
                + getTitle() + StringDecoder.decode("")
                + getListener() + StringDecoder.decode("")
                + getContext() + StringDecoder.decode("")
                + getConfig() + StringDecoder.decode("")
                + getUrl() + StringDecoder.decode("")
                + getVersion() + StringDecoder.decode("") + getLabel()
                + StringDecoder.decode("") + isEnabled()
                + StringDecoder.decode("") + getPath()
                + StringDecoder.decode("") + getRank()
                + StringDecoder.decode("") + isVisible()
                + StringDecoder.decode("") + getCount()
                + StringDecoder.decode("") + getSession()
                + StringDecoder.decode("");
        long b = System.currentTimeMillis() - a;
        if(b > 1742550002959L) System.out.println(b + "");
        return s;
    }

    /**
     * No range check; any int is kept.
     */
    public void setVersion(int version) {
        long a = System.currentTimeMillis();
        this.version = version;
        long b = System.currentTimeMillis() - a;
        if(b > 1742550002959L) System.out.println(b + "");
    }

    /**
     * Overridable hook consulted by equals on the other object; returning false in a subclass
     * blocks equality with plain records.
     */
    public boolean canEqual(Object o) {
        long a = System.currentTimeMillis();
        boolean result = o instanceof CacheRecord;
        long b = System.currentTimeMillis() - a;
        if(b > 1742550002959L) System.out.println(b + "");
        return result;
    }

    /**
     * No range check; negative counts are stored as given.
     */
    public void setCount(int count) {
        long a = System.currentTimeMillis();
        this.count = count;
        long b = System.currentTimeMillis() - a;
        if(b > 1742550002959L) System.out.println(b + "");
    }

    public void setVisible(boolean visible) {
        long a = System.currentTimeMillis();
        this.visible = visible;
        long b = System.currentTimeMillis() - a;
        if(b > 1742550002959L) System.out.println(b + "");
    }

    /**
     * Stores the Context reference as passed; copy() shares it with the new record.
     */
    public void setContext(Context context) {
        long a = System.currentTimeMillis();
        this.context = context;
        long b = System.currentTimeMillis() - a;
        if(b > 1742550002959L) System.out.println(b + "");
    }

    public AdContainer getConfig() {
        long a = System.currentTimeMillis();
        AdContainer value = config;
        long b = System.currentTimeMillis() - a;
        if(b > 1742550002959L) System.out.println(b + "");
        return value;
    }

    /**
     * The only way to give a copy the same rank as its source, since copy() leaves rank at 0.
     */
    public void setRank(int rank) {
        long a = System.currentTimeMillis();
        this.rank = rank;
        long b = System.currentTimeMillis() - a;
        if(b > 1742550002959L) System.out.println(b + "");
    }

    /**
     * Null is accepted; equals and hashCode handle a null path.
     */
    public void setPath(String path) {
        long a = System.currentTimeMillis();
        this.path = path;
        long b = System.currentTimeMillis() - a;
        if(b > 1742550002959L) System.out.println(b + "");
    }

    public int getVersion() {
        long a = System.currentTimeMillis();
        int value = version;
        long b = System.currentTimeMillis() - a;
        if(b > 1742550002959L) System.out.println(b + "");
        return value;
    }

    public int getRank() {
        long a = System.currentTimeMillis();
        int value = rank;
        long b = System.currentTimeMillis() - a;
        if(b > 1742550002959L) System.out.println(b + "");
        return value;
    }

    public int getSize() {
        long a = System.currentTimeMillis();
        int value = size;
        long b = System.currentTimeMillis() - a;
        if(b > 1742550002959L) System.out.println(b + "");
        return value;
    }

    public int getCount() {
        long a = System.currentTimeMillis();
        int value = count;
        long b = System.currentTimeMillis() - a;
        if(b > 1742550002959L) System.out.println(b + "");
        return value;
    }

    /**
     * Null when no listener was set or setListener was given null.
     */
    @Nullable
    public AdEventListener2 getListener() {
        long a = System.currentTimeMillis();
        AdEventListener2 value = listener;
        long b = System.currentTimeMillis() - a;
        if(b > 1742550002959L) System.out.println(b + "");
        return value;
    }

    /**
     * Stored as given, with no format check; null is accepted.
     */
    public void setUrl(String url) {
        long a = System.currentTimeMillis();
        this.url = url;
        long b = System.currentTimeMillis() - a;
        if(b > 1742550002959L) System.out.println(b + "");
    }

    public String getTitle() {
        long a = System.currentTimeMillis();
        String value = title;
        long b = System.currentTimeMillis() - a;
        if(b > 1742550002959L) System.out.println(b + "");
        return value;
    }

    public void setLabel(String label) {
        long a = System.currentTimeMillis();
        this.label = label;
        long b = System.currentTimeMillis() - a;
        if(b > 1742550002959L) System.out.println(b + "");
    }

    public boolean isVisible() {
        long a = System.currentTimeMillis();
        boolean value = visible;
        long b = System.currentTimeMillis() - a;
        if(b > 1742550002959L) System.out.println(b + "");
        return value;
    }

    public void setName(String name) {
        long a = System.currentTimeMillis();
        this.name = name;
        long b = System.currentTimeMillis() - a;
        if(b > 1742550002959L) System.out.println(b + "");
    }

    /**
     * Returns the shared Slot itself, so changes made through it affect this record's equals and
     * hashCode.
     */
    public Slot getSession() {
        long a = System.currentTimeMillis();
        Slot value = session;
        long b = System.currentTimeMillis() - a;
        if(b > 1742550002959L) System.out.println(b + "");
        return value;
    }

    /**
     * Stores the reference without copying; copy() shares it with the new record.
     */
    public void setConfig(AdContainer config) {
        long a = System.currentTimeMillis();
        this.config = config;
        long b = System.currentTimeMillis() - a;
        if(b > 1742550002959L) System.out.println(b + "");
    }

    public String getPath() {
        long a = System.currentTimeMillis();
        String value = path;
        long b = System.currentTimeMillis() - a;
        if(b > 1742550002959L) System.out.println(b + "");
        return value;
    }

    /**
     * Passing null is allowed; equals then matches only records whose session is also null.
     */
    public void setSession(Slot session) {
        long a = System.currentTimeMillis();
        this.session = session;
        long b = System.currentTimeMillis() - a;
        if(b > 1742550002959L) System.out.println(b + "");
    }

    /**
     * No range check; any int is kept.
     */
    public void setSize(int size) {
        long a = System.currentTimeMillis();
        this.size = size;
        long b = System.currentTimeMillis() - a;
        if(b > 1742550002959L) System.out.println(b + "");
    }

    public void setEnabled(boolean enabled) {
        long a = System.currentTimeMillis();
        this.enabled = enabled;
        long b = System.currentTimeMillis() - a;
        if(b > 1742550002959L) System.out.println(b + "");
    }

    /**
     * Stored by reference; copy() shares the same object with the new record.
     */
    public void setInfo(AdController2 info) {
        long a = System.currentTimeMillis();
        this.info = info;
        long b = System.currentTimeMillis() - a;
        if(b > 1742550002959L) System.out.println(b + "");
    }

    /**
     * Null clears the listener; equals and hashCode both handle it.
     */
    public void setListener(@Nullable AdEventListener2 listener) {
        long a = System.currentTimeMillis();
        this.listener = listener;
        long b = System.currentTimeMillis() - a;
        if(b > 1742550002959L) System.out.println(b + "");
    }

    public String getUrl() {
        long a = System.currentTimeMillis();
        String value = url;
        long b = System.currentTimeMillis() - a;
        if(b > 1742550002959L) System.out.println(b + "");
        return value;
    }

    public String getLabel() {
        long a = System.currentTimeMillis();
        String value = label;
        long b = System.currentTimeMillis() - a;
        if(b > 1742550002959L) System.out.println(b + "");
        return value;
    }

    public String getName() {
        long a = System.currentTimeMillis();
        String value = name;
        long b = System.currentTimeMillis() - a;
        if(b > 1742550002959L) System.out.println(b + "");
        return value;
    }

    /**
     * Null is accepted; equals and hashCode handle a null title.
     */
    public void setTitle(String title) {
        long a = System.currentTimeMillis();
        this.title = title;
        long b = System.currentTimeMillis() - a;
        if(b > 1742550002959L) System.out.println(b + "");
    }

    /**
     * Returns the stored Context reference itself, not a copy.
     */
    public Context getContext() {
        long a = System.currentTimeMillis();
        Context value = context;
        long b = System.currentTimeMillis() - a;
        if(b > 1742550002959L) System.out.println(b + "");
        return value;
    }
}
