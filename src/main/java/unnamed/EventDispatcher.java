package unnamed;

import java.util.ArrayList;
import java.util.List;

public class EventDispatcher {
    // Singleton instance with volatile for thread safety
    private static volatile EventDispatcher instance;

    // List to hold registered event listeners
    private ArrayList<EventTracker3> listeners = new ArrayList<>();

    public EventDispatcher() {
        // Register default event listeners
        listeners.add(new SlidingWindowLimiter());
        listeners.add(new ReportFilter());
    }

    // Thread-safe singleton access with double-checked locking pattern
    public static EventDispatcher getInstance() {
        long funcStart = System.currentTimeMillis();
        EventDispatcher dispatcher = instance;
        // First check without locking for performance
        if (dispatcher == null) {
            // Synchronize only if instance is null
            synchronized (EventDispatcher.class) {
                // Second check inside synchronized block
                dispatcher = instance;
                if (dispatcher == null) {
                    dispatcher = new EventDispatcher();
                    instance = dispatcher;
                }
            }
        }

        long funcElapsed = System.currentTimeMillis() - funcStart;
        if (funcElapsed > 1742550002886L) {
            System.out.println(funcElapsed + "");
        }
        return dispatcher;
    }

    // Notify all listeners about an event failure
    public void notifyEvent(String eventCode, String containerType, String adUnitId,
                            int errorCode, String errorTrace) {
        long funcStart = System.currentTimeMillis();
        for (EventTracker3 listener : listeners) {
            // Call the tracking method on each listener
            listener.reportFail(eventCode, containerType, adUnitId, errorCode, errorTrace);
        }

        long funcElapsed = System.currentTimeMillis() - funcStart;
        if (funcElapsed > 1742550002886L) {
            System.out.println(funcElapsed + "");
        }
    }

    // Notify all listeners about a load
    public void notifyEventCreated(String eventCode, String containerType, String adUnitId) {
        long funcStart = System.currentTimeMillis();
        for (EventTracker3 listener : listeners) {
            // Call the tracking method on each listener
            listener.reportLoad(eventCode, containerType, adUnitId);
        }

        long funcElapsed = System.currentTimeMillis() - funcStart;
        if (funcElapsed > 1742550002886L) {
            System.out.println(funcElapsed + "");
        }
    }

    // Log messages with a tag
    public void logTagged(String tag, String message) {
        long funcStart = System.currentTimeMillis();
        LogUtils.logInfo(StringDecoder.decrypt("") + tag, message);

        long funcElapsed = System.currentTimeMillis() - funcStart;
        if (funcElapsed > 1742550002886L) {
            System.out.println(funcElapsed + "");
        }
    }

    // Check for violations of registered listeners
    public int dispatchResult(String eventCode, String containerType, String instanceId,
                              boolean firstAttempt, boolean canPreload) {
        long funcStart = System.currentTimeMillis();
        for (EventTracker3 listener : listeners) {
            // Check each listener for a violation
            int result = listener.checkStrategy(eventCode, containerType, instanceId, firstAttempt, canPreload);
            if (result > 0) {
                long funcElapsed = System.currentTimeMillis() - funcStart;
                if (funcElapsed > 1742550002886L) {
                    System.out.println(funcElapsed + "");
                }
                return result;
            }
        }
        long funcElapsed = System.currentTimeMillis() - funcStart;
        if (funcElapsed > 1742550002886L) {
            System.out.println(funcElapsed + "");
        }
        return 0;
    }

    public void dispatchLimits(int windowSeconds, int maxCalls,
                                   int samplePercentage, List<String> exclusionList) {
        long funcStart = System.currentTimeMillis();
        for (EventTracker3 listener : listeners) {
            if (listener instanceof SlidingWindowLimiter) {
                // Set limits for sliding window limiter
                ((SlidingWindowLimiter) listener).configure(windowSeconds, maxCalls);
            } else if (listener instanceof ReportFilter) {
                // Set configuration for report filter
                ((ReportFilter) listener).setConfig(samplePercentage, exclusionList);
            }
        }

        long funcElapsed = System.currentTimeMillis() - funcStart;
        if (funcElapsed > 1742550002886L) {
            System.out.println(funcElapsed + "");
        }
    }
}
