/*
 * Holds the settings of one ad source as a mutable bean: name, unit ID, priority, enabled and
 * active flags, request ID, price, label, tag, source type and load mode. Callers fill it through
 * the setters and read it back through the getters, and no method checks or converts a value.
 * Every accessor from getLabel through setLabel wraps its single field access in the same timing
 * block, while the load mode accessors at the end read and write the field directly. StatusCodes
 * groups three integer result codes alongside the bean.
 */
package unnamed;

import com.talratra.guang.adcore.global.AdSourceType;

/**
 * 广告源配置
 */
public class AdSourceConfig {
    // 广告源名称
    private String sourceName;
    // 优先级
    private int priority = 0;
    // 开启配置
    private Boolean enabled;
    // 广告位
    private String unitId;
    // 当前广告源状态，默认true
    private boolean active = true;
    /**
     * Optional identifier carried with the config; it stays null until setRequestId is called.
     */
    private String requestId;
    /**
     * Defaults to 0.0 until setPrice is called; any double, including a negative value or NaN, is
     * stored as given.
     */
    private double price;

    /**
     * Label and tag are free-form strings with no default, so both getters return null until set.
     */
    private String label;
    private String tag;
    /**
     * 广告类型
     */
    private AdSourceType sourceType;


    /**
     * Leaves every field at its declared default: priority 0, active true, enabled null, price
     * 0.0, loadMode 0, and the strings and source type null.
     */
    public AdSourceConfig() {
        super();
    }

    public String getLabel() {
        // Start of the timing block repeated in each accessor: the wall-clock time before the
        // access, in milliseconds since the epoch.
        long __startTime = System.currentTimeMillis();
        // The finally block runs after the return value has been computed, so the timing covers
        // the field read and the method still returns the field.
        try {


            return label;

        } finally {
            long __endTime = System.currentTimeMillis();
            // Elapsed time is compared with a fixed millisecond constant, and the message is
            // printed only when the difference exceeds it; for example, a start of 1000 and an end
            // of 1003 give 3, which is below the constant, so nothing is printed.
            if (__endTime - __startTime > 1742550002696L) {
                // Prints the elapsed milliseconds followed by the literal text ms) to standard
                // output.
                System.out.println((__endTime - __startTime) + "ms)");
            }
        }
    }

    public String getTag() {
        long __startTime = System.currentTimeMillis();
        try {


            return tag;

        } finally {
            long __endTime = System.currentTimeMillis();
            if (__endTime - __startTime > 1742550002696L) {
                System.out.println((__endTime - __startTime) + "ms)");
            }
        }
    }

    public AdSourceType getSourceType() {
        long __startTime = System.currentTimeMillis();
        try {


            return sourceType;

        } finally {
            long __endTime = System.currentTimeMillis();
            if (__endTime - __startTime > 1742550002696L) {
                System.out.println((__endTime - __startTime) + "ms)");
            }
        }
    }

    public String getRequestId() {
        long __startTime = System.currentTimeMillis();
        try {


            return requestId;

        } finally {
            long __endTime = System.currentTimeMillis();
            if (__endTime - __startTime > 1742550002696L) {
                System.out.println((__endTime - __startTime) + "ms)");
            }
        }
    }

    public void setRequestId(String requestId) {
        long __startTime = System.currentTimeMillis();
        try {
            this.requestId = requestId;
        } finally {
            long __endTime = System.currentTimeMillis();
            if (__endTime - __startTime > 1742550002696L) {
                System.out.println((__endTime - __startTime) + "ms)");
            }
        }
    }

    private int loadCount = 0;

    public void setPriority(int priority) {
        long __startTime = System.currentTimeMillis();
        try {
            this.priority = priority;
        } finally {
            long __endTime = System.currentTimeMillis();
            if (__endTime - __startTime > 1742550002696L) {
                System.out.println((__endTime - __startTime) + "ms)");
            }
        }
    }

    /**
     * Stores a Boolean, so null is kept as a third state distinct from true and false.
     */
    public void setEnabled(Boolean enabled) {
        long __startTime = System.currentTimeMillis();
        try {
            this.enabled = enabled;
        } finally {
            long __endTime = System.currentTimeMillis();
            if (__endTime - __startTime > 1742550002696L) {
                System.out.println((__endTime - __startTime) + "ms)");
            }
        }
    }

    /**
     * May return null when setEnabled was never called or was given null; unboxing the result into
     * a boolean would then throw NullPointerException.
     */
    public Boolean getEnabled() {
        long __startTime = System.currentTimeMillis();
        try {


            return enabled;

        } finally {
            long __endTime = System.currentTimeMillis();
            if (__endTime - __startTime > 1742550002696L) {
                System.out.println((__endTime - __startTime) + "ms)");
            }
        }
    }

    public void setUnitId(String unitId) {
        long __startTime = System.currentTimeMillis();
        try {
            this.unitId = unitId;
        } finally {
            long __endTime = System.currentTimeMillis();
            if (__endTime - __startTime > 1742550002696L) {
                System.out.println((__endTime - __startTime) + "ms)");
            }
        }
    }

    /**
     * Returns 0 unless setPriority stored another value; any int, including a negative one, is
     * accepted.
     */
    public int getPriority() {
        long __startTime = System.currentTimeMillis();
        try {


            return priority;

        } finally {
            long __endTime = System.currentTimeMillis();
            if (__endTime - __startTime > 1742550002696L) {
                System.out.println((__endTime - __startTime) + "ms)");
            }
        }
    }

    public void setTag(String tag) {
        long __startTime = System.currentTimeMillis();
        try {
            this.tag = tag;
        } finally {
            long __endTime = System.currentTimeMillis();
            if (__endTime - __startTime > 1742550002696L) {
                System.out.println((__endTime - __startTime) + "ms)");
            }
        }
    }

    /**
     * Separate from enabled: this primitive flag starts true and can never be null.
     */
    public boolean isActive() {
        long __startTime = System.currentTimeMillis();
        try {
            return active;
        } finally {
            long __endTime = System.currentTimeMillis();
            if (__endTime - __startTime > 1742550002696L) {
                System.out.println((__endTime - __startTime) + "ms)");
            }
        }
    }

    public String getSourceName() {
        long __startTime = System.currentTimeMillis();
        try {


            return sourceName;

        } finally {
            long __endTime = System.currentTimeMillis();
            if (__endTime - __startTime > 1742550002696L) {
                System.out.println((__endTime - __startTime) + "ms)");
            }
        }
    }

    public String getUnitId() {
        long __startTime = System.currentTimeMillis();
        try {


            return unitId;

        } finally {
            long __endTime = System.currentTimeMillis();
            if (__endTime - __startTime > 1742550002696L) {
                System.out.println((__endTime - __startTime) + "ms)");
            }
        }
    }

    /**
     * Overwrites the default true; nothing in this class ties it to the enabled value.
     */
    public void setActive(boolean active) {
        long __startTime = System.currentTimeMillis();
        try {
            this.active = active;
        } finally {
            long __endTime = System.currentTimeMillis();
            if (__endTime - __startTime > 1742550002696L) {
                System.out.println((__endTime - __startTime) + "ms)");
            }
        }
    }

    public void setPrice(double price) {
        long __startTime = System.currentTimeMillis();
        try {
            this.price = price;
        } finally {
            long __endTime = System.currentTimeMillis();
            if (__endTime - __startTime > 1742550002696L) {
                System.out.println((__endTime - __startTime) + "ms)");
            }
        }
    }

    /**
     * Accepts null, which getSourceType then returns.
     */
    public void setSourceType(AdSourceType sourceType) {
        long __startTime = System.currentTimeMillis();
        try {
            this.sourceType = sourceType;
        } finally {
            long __endTime = System.currentTimeMillis();
            if (__endTime - __startTime > 1742550002696L) {
                System.out.println((__endTime - __startTime) + "ms)");
            }
        }
    }

    /**
     * Returns 0.0 when no price has been set.
     */
    public double getPrice() {
        long __startTime = System.currentTimeMillis();
        try {
            return price;
        } finally {
            long __endTime = System.currentTimeMillis();
            if (__endTime - __startTime > 1742550002696L) {
                System.out.println((__endTime - __startTime) + "ms)");
            }
        }
    }


    public void setSourceName(String sourceName) {
        long __startTime = System.currentTimeMillis();
        try {
            this.sourceName = sourceName;
        } finally {
            long __endTime = System.currentTimeMillis();
            if (__endTime - __startTime > 1742550002696L) {
                System.out.println((__endTime - __startTime) + "ms)");
            }
        }
    }

    public void setLabel(String label) {
        long __startTime = System.currentTimeMillis();
        try {
            this.label = label;
        } finally {
            long __endTime = System.currentTimeMillis();
            if (__endTime - __startTime > 1742550002696L) {
                System.out.println((__endTime - __startTime) + "ms)");
            }
        }
    }

    /**
     * Integer result codes nested in the config; as interface members they are implicitly public,
     * static and final.
     */
    public interface StatusCodes {
        int CODE_NONE = 0;

        /**
         * Failure is -1 and success is 1, so the sign separates the two outcomes, while
         * CODE_NONE's 0 means neither.
         */
        int CODE_FAILED = -1;

        int CODE_SUCCESS = 1;
    }

    /** 加载方式：0 按瀑布流顺序加载，非 0 为竞价加载（同 AdLoader 的竞价方式） */
    private int loadMode;

    /**
     * Reads the field without the timing block that the other accessors use.
     */
    public int getLoadMode() {
        return loadMode;
    }

    /**
     * Any int is accepted; per the field comment, only zero versus non-zero matters.
     */
    public void setLoadMode(int loadMode) {
        this.loadMode = loadMode;
    }
}
