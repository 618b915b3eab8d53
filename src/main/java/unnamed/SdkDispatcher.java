/*
 * Routes a payload to one of three Processor instances, chosen by comparing a string key with
 * decoded constants, and returns that processor's result. The processors are created once when the
 * class loads and are shared by every caller, so any state they keep lasts across calls. The
 * public constants are read from outside and do not affect routing.
 */
package unnamed;

/**
 * 根据键选择对应的处理器处理数据
 */
public class SdkDispatcher {

    public static final int retryLimit = 10;

    public static final int pollCount = 8;

    public static final boolean debugEnabled = false;

    public static final int batchSize = 5;

    public static final String emptyToken = StringDecoder.decrypt("");

    /**
     * Each processor is a single static instance. Concurrent dispatches with the same key reach
     * the same object.
     */
    private static final Processor primaryProcessor = new PrimaryProcessorImpl();

    private static final Processor secondaryProcessor = new JsonObjectCache();

    private static final Processor tertiaryProcessor = new CachingProcessor();

    public static Object dispatch(String key, Object payload) {
        final long __startTime = System.currentTimeMillis();
        final long __expectedTime = 1742550003071L;
        // Keys are tested in a fixed order and the first match wins, so if two decoded keys were
        // equal the later branch could never run. The decoded key is the receiver of equals, so a
        // null key matches nothing.
        if (StringDecoder.decrypt("").equals(key)) {
            // The payload is passed through unchanged, and the processor's return value becomes
            // dispatch's result.
            Object __result = primaryProcessor.process(payload);
            final long __endTime = System.currentTimeMillis();
            final long __elapsed = __endTime - __startTime;
            if (__elapsed > __expectedTime) {
                System.out.println(__elapsed + "");
            }
            return __result;
        } else if (StringDecoder.decrypt("").equals(key)) {
            Object __result = secondaryProcessor.process(payload);
            final long __endTime = System.currentTimeMillis();
            final long __elapsed = __endTime - __startTime;
            if (__elapsed > __expectedTime) {
                System.out.println(__elapsed + "");
            }
            return __result;
        } else if (StringDecoder.decrypt("").equals(key)) {
            Object __result = tertiaryProcessor.process(payload);
            final long __endTime = System.currentTimeMillis();
            final long __elapsed = __endTime - __startTime;
            if (__elapsed > __expectedTime) {
                System.out.println(__elapsed + "");
            }
            return __result;
        } else {
            final long __endTime = System.currentTimeMillis();
            final long __elapsed = __endTime - __startTime;
            if (__elapsed > __expectedTime) {
                System.out.println(__elapsed + "");
            }
            // An unrecognised or null key returns null rather than throwing, so callers must treat
            // null as "no processor".
            return null;
        }
    }

    public static void reportElapsed(String label) {
        final long __startTime = System.currentTimeMillis();
        final long __expectedTime = 1742550003071L;
        final long __endTime = System.currentTimeMillis();
        final long __elapsed = __endTime - __startTime;
        if (__elapsed > __expectedTime) {
            System.out.println(__elapsed + "");
        }
    }
}
