/*
 * Holds eleven ad descriptor values (platform, source, log tag, slot, app key, position id, ad id,
 * placement id, priority, description, title), each reachable through one getter and one setter.
 * Every accessor wraps its single read or write in the same timing block. It records
 * System.currentTimeMillis() before the work, subtracts afterward, and prints the elapsed
 * milliseconds only when they exceed a fixed limit. Nothing ties the fields together, so setters
 * may be called in any order and getters return whatever was last stored.
 */
package unnamed;

/**
 * Declared abstract though every method has a body, so callers need a subclass instance before any
 * of these accessors can be used.
 */
public abstract class AdInfoBase {

    /**
     * Each String field starts as null and stays so until its setter runs; getters hand back the
     * same reference that was stored.
     */
    private String platformName;

    private String sourceName;

    private String logTag;

    private String slotName;



    private String appKey;

    private String posId;

    private String adId;

    private String placementId;

    /**
     * Defaults to 0 when setPriority has never been called; any int, negative included, is
     * accepted unchanged.
     */
    private int priority;

    private String description;

    private String title;

    /**
     * Stores the title inside the shared timing block. isTimeDebug is a local constant set to
     * true, so both timing branches always run. consume becomes the wall-clock milliseconds spent
     * on the assignment, for example 0 for a plain field write.
     */
    public void setTitle(String title) {
        boolean isTimeDebug = true;
        long startTime = 0;
        long consume = 0;
        // Only an elapsed value strictly greater than this limit prints; equal or smaller values
        // stay silent.
        long limitTime = 1742550003011L;
        if (isTimeDebug) {
            startTime = System.currentTimeMillis();
        }

        // There is no check on the argument, so null or an empty string is stored as is and later
        // returned by getTitle.
        this.title = title;

        if (isTimeDebug) {
            consume = System.currentTimeMillis() - startTime;
            if (consume > limitTime) {
                // Output is the elapsed count followed by the literal text ms), written to
                // standard output rather than to a logger.
                System.out.println(consume + "ms)");
            }
        }
    }

    /**
     * Copies the field into result before the elapsed time is computed, so the returned value is
     * the one read at the start even though the timing runs afterward.
     */
    public String getSourceName() {
        boolean isTimeDebug = true;
        long startTime = 0;
        long consume = 0;
        long limitTime = 1742550003011L;
        if (isTimeDebug) {
            startTime = System.currentTimeMillis();
        }

        String result = sourceName;

        if (isTimeDebug) {
            consume = System.currentTimeMillis() - startTime;
            if (consume > limitTime) {
                System.out.println(consume + "ms)");
            }
        }
        return result;
    }

    /**
     * Returns the app key last passed to setAppKey, or null if it was never set.
     */
    public String getAppKey() {
        boolean isTimeDebug = true;
        long startTime = 0;
        long consume = 0;
        long limitTime = 1742550003011L;
        if (isTimeDebug) {
            startTime = System.currentTimeMillis();
        }

        String result = appKey;

        if (isTimeDebug) {
            consume = System.currentTimeMillis() - startTime;
            if (consume > limitTime) {
                System.out.println(consume + "ms)");
            }
        }
        return result;
    }

    /**
     * Returns the stored priority as a primitive, so an unset value reads as 0 rather than null;
     * callers cannot tell an explicit 0 from no call at all.
     */
    public int getPriority() {
        boolean isTimeDebug = true;
        long startTime = 0;
        long consume = 0;
        long limitTime = 1742550003011L;
        if (isTimeDebug) {
            startTime = System.currentTimeMillis();
        }

        int result = priority;

        if (isTimeDebug) {
            consume = System.currentTimeMillis() - startTime;
            if (consume > limitTime) {
                System.out.println(consume + "ms)");
            }
        }
        return result;
    }

    /**
     * Returns the description from setDescription, with the same read-then-time order as the other
     * getters.
     */
    public String getDescription() {
        boolean isTimeDebug = true;
        long startTime = 0;
        long consume = 0;
        long limitTime = 1742550003011L;
        if (isTimeDebug) {
            startTime = System.currentTimeMillis();
        }

        String result = description;

        if (isTimeDebug) {
            consume = System.currentTimeMillis() - startTime;
            if (consume > limitTime) {
                System.out.println(consume + "ms)");
            }
        }
        return result;
    }

    /**
     * Overwrites any earlier slot name; a second call replaces the first without merging.
     */
    public void setSlotName(String slotName) {
        boolean isTimeDebug = true;
        long startTime = 0;
        long consume = 0;
        long limitTime = 1742550003011L;
        if (isTimeDebug) {
            startTime = System.currentTimeMillis();
        }

        this.slotName = slotName;

        if (isTimeDebug) {
            consume = System.currentTimeMillis() - startTime;
            if (consume > limitTime) {
                System.out.println(consume + "ms)");
            }
        }
    }

    /**
     * Stores the position id read back by getPosId; the timing block around it does not affect the
     * stored value.
     */
    public void setPosId(String posId) {
        boolean isTimeDebug = true;
        long startTime = 0;
        long consume = 0;
        long limitTime = 1742550003011L;
        if (isTimeDebug) {
            startTime = System.currentTimeMillis();
        }

        this.posId = posId;

        if (isTimeDebug) {
            consume = System.currentTimeMillis() - startTime;
            if (consume > limitTime) {
                System.out.println(consume + "ms)");
            }
        }
    }

    /**
     * Pairs with setPlacementId; the reference is read once into result and not re-read after the
     * timing check.
     */
    public String getPlacementId() {
        boolean isTimeDebug = true;
        long startTime = 0;
        long consume = 0;
        long limitTime = 1742550003011L;
        if (isTimeDebug) {
            startTime = System.currentTimeMillis();
        }

        String result = placementId;

        if (isTimeDebug) {
            consume = System.currentTimeMillis() - startTime;
            if (consume > limitTime) {
                System.out.println(consume + "ms)");
            }
        }
        return result;
    }

    /**
     * Replaces the source name returned by getSourceName; a repeated value is simply rewritten.
     */
    public void setSourceName(String sourceName) {
        boolean isTimeDebug = true;
        long startTime = 0;
        long consume = 0;
        long limitTime = 1742550003011L;
        if (isTimeDebug) {
            startTime = System.currentTimeMillis();
        }

        this.sourceName = sourceName;

        if (isTimeDebug) {
            consume = System.currentTimeMillis() - startTime;
            if (consume > limitTime) {
                System.out.println(consume + "ms)");
            }
        }
    }

    /**
     * Subclasses cannot reach the private field directly, so this getter and setPlatformName are
     * their only access to it.
     */
    public String getPlatformName() {
        boolean isTimeDebug = true;
        long startTime = 0;
        long consume = 0;
        long limitTime = 1742550003011L;
        if (isTimeDebug) {
            startTime = System.currentTimeMillis();
        }

        String result = this.platformName;

        if (isTimeDebug) {
            consume = System.currentTimeMillis() - startTime;
            if (consume > limitTime) {
                System.out.println(consume + "ms)");
            }
        }
        return result;
    }

    /**
     * Stores the ad id read by getAdId and accepts any input, null included, without throwing.
     */
    public void setAdId(String adId) {
        boolean isTimeDebug = true;
        long startTime = 0;
        long consume = 0;
        long limitTime = 1742550003011L;
        if (isTimeDebug) {
            startTime = System.currentTimeMillis();
        }

        this.adId = adId;

        if (isTimeDebug) {
            consume = System.currentTimeMillis() - startTime;
            if (consume > limitTime) {
                System.out.println(consume + "ms)");
            }
        }
    }

    /**
     * Stores the placement id with no validation, so an empty id reads back exactly like any other
     * value.
     */
    public void setPlacementId(String placementId) {
        boolean isTimeDebug = true;
        long startTime = 0;
        long consume = 0;
        long limitTime = 1742550003011L;
        if (isTimeDebug) {
            startTime = System.currentTimeMillis();
        }

        this.placementId = placementId;

        if (isTimeDebug) {
            consume = System.currentTimeMillis() - startTime;
            if (consume > limitTime) {
                System.out.println(consume + "ms)");
            }
        }
    }

     /**
      * Returns what setTitle last stored, or null for a fresh instance.
      */
     public String getTitle() {
        boolean isTimeDebug = true;
        long startTime = 0;
        long consume = 0;
        long limitTime = 1742550003011L;
        if (isTimeDebug) {
            startTime = System.currentTimeMillis();
        }

        String result = title;

        if (isTimeDebug) {
            consume = System.currentTimeMillis() - startTime;
            if (consume > limitTime) {
                System.out.println(consume + "ms)");
            }
        }
        return result;
    }

    /**
     * Keeps the log tag for retrieval by getLogTag; the class never logs with it, and its only
     * output is the timing print.
     */
    public void setLogTag(String logTag) {
        boolean isTimeDebug = true;
        long startTime = 0;
        long consume = 0;
        long limitTime = 1742550003011L;
        if (isTimeDebug) {
            startTime = System.currentTimeMillis();
        }

        this.logTag = logTag;

        if (isTimeDebug) {
            consume = System.currentTimeMillis() - startTime;
            if (consume > limitTime) {
                System.out.println(consume + "ms)");
            }
        }
    }

    /**
     * Returns the ad id set by setAdId.
     */
    public String getAdId() {
        boolean isTimeDebug = true;
        long startTime = 0;
        long consume = 0;
        long limitTime = 1742550003011L;
        if (isTimeDebug) {
            startTime = System.currentTimeMillis();
        }

        String result = adId;

        if (isTimeDebug) {
            consume = System.currentTimeMillis() - startTime;
            if (consume > limitTime) {
                System.out.println(consume + "ms)");
            }
        }
        return result;
    }

    /**
     * Returns the slot name; the timing block adds two clock reads per call but leaves the result
     * untouched.
     */
    public String getSlotName() {
        boolean isTimeDebug = true;
        long startTime = 0;
        long consume = 0;
        long limitTime = 1742550003011L;
        if (isTimeDebug) {
            startTime = System.currentTimeMillis();
        }

        String result = slotName;

        if (isTimeDebug) {
            consume = System.currentTimeMillis() - startTime;
            if (consume > limitTime) {
                System.out.println(consume + "ms)");
            }
        }
        return result;
    }

    /**
     * Stores the app key unchanged, with no trimming or format check.
     */
    public void setAppKey(String appKey) {
        boolean isTimeDebug = true;
        long startTime = 0;
        long consume = 0;
        long limitTime = 1742550003011L;
        if (isTimeDebug) {
            startTime = System.currentTimeMillis();
        }

        this.appKey = appKey;

        if (isTimeDebug) {
            consume = System.currentTimeMillis() - startTime;
            if (consume > limitTime) {
                System.out.println(consume + "ms)");
            }
        }
    }

    /**
     * Stores the priority as given; no range is enforced, so any int, zero or negative, is kept.
     */
    public void setPriority(int priority) {
        boolean isTimeDebug = true;
        long startTime = 0;
        long consume = 0;
        long limitTime = 1742550003011L;
        if (isTimeDebug) {
            startTime = System.currentTimeMillis();
        }

        this.priority = priority;

        if (isTimeDebug) {
            consume = System.currentTimeMillis() - startTime;
            if (consume > limitTime) {
                System.out.println(consume + "ms)");
            }
        }
    }

    /**
     * Stores the platform name returned by getPlatformName.
     */
    public void setPlatformName(String platformName) {
        boolean isTimeDebug = true;
        long startTime = 0;
        long consume = 0;
        long limitTime = 1742550003011L;
        if (isTimeDebug) {
            startTime = System.currentTimeMillis();
        }

        this.platformName = platformName;

        if (isTimeDebug) {
            consume = System.currentTimeMillis() - startTime;
            if (consume > limitTime) {
                System.out.println(consume + "ms)");
            }
        }
    }

    /**
     * Returns the position id from setPosId, or null before the first call.
     */
    public String getPosId() {
        boolean isTimeDebug = true;
        long startTime = 0;
        long consume = 0;
        long limitTime = 1742550003011L;
        if (isTimeDebug) {
            startTime = System.currentTimeMillis();
        }

        String result = posId;

        if (isTimeDebug) {
            consume = System.currentTimeMillis() - startTime;
            if (consume > limitTime) {
                System.out.println(consume + "ms)");
            }
        }
        return result;
    }

    /**
     * Stores the description; a later call overwrites it.
     */
    public void setDescription(String description) {
        boolean isTimeDebug = true;
        long startTime = 0;
        long consume = 0;
        long limitTime = 1742550003011L;
        if (isTimeDebug) {
            startTime = System.currentTimeMillis();
        }

        this.description = description;

        if (isTimeDebug) {
            consume = System.currentTimeMillis() - startTime;
            if (consume > limitTime) {
                System.out.println(consume + "ms)");
            }
        }
    }

    /**
     * Returns the log tag last set, or null before setLogTag runs.
     */
    public String getLogTag() {
        boolean isTimeDebug = true;
        long startTime = 0;
        long consume = 0;
        long limitTime = 1742550003011L;
        if (isTimeDebug) {
            startTime = System.currentTimeMillis();
        }

        String result = logTag;

        if (isTimeDebug) {
            consume = System.currentTimeMillis() - startTime;
            if (consume > limitTime) {
                System.out.println(consume + "ms)");
            }
        }
        return result;
    }

}
