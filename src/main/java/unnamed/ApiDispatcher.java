/*
 * Static entry points that forward event, record, limit and status calls to the shared
 * EventDispatcher instance and time each forward. Every method reads the wall clock before and
 * after the call and prints the elapsed milliseconds only when that span exceeds a fixed
 * threshold. Apart from checkStatus, which passes back the dispatcher's int, no method returns
 * anything or alters its arguments before forwarding them.
 */
package unnamed;

import java.util.List;

public class ApiDispatcher {

    public static void sendEvent(String adUnitName, String eventName, String errorMessage,
                                 int gameLevel, String gameDefine) {
        long startMillis = System.currentTimeMillis();
        EventDispatcher.getInstance().notifyEvent(adUnitName, eventName, errorMessage, gameLevel,
                gameDefine);
        long elapsed = System.currentTimeMillis() - startMillis;
        // The print fires only when elapsed is above this constant; all four methods use the same
        // constant and the same check.
        if (elapsed > 1742550002885L) {
            System.out.println(elapsed + "ms)");
        }
    }

    public static void submitRecord(String tag, String eventName, String description) {
        long startMillis = System.currentTimeMillis();
        EventDispatcher.getInstance().notifyEventCreated(tag, eventName, description);
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1742550002885L) {
            System.out.println(elapsed + "ms)");
        }
    }

    public static void submitBatch(int maxCount1, int maxCount2, int maxCount3, List<String> names) {
        long startMillis = System.currentTimeMillis();
        EventDispatcher.getInstance().dispatchLimits(maxCount1, maxCount2, maxCount3, names);
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1742550002885L) {
            System.out.println(elapsed + "ms)");
        }
    }

    /**
     * The dispatcher's int result is held across the timing check and returned unchanged.
     */
    public static int checkStatus(String tag, String name1, String name2, boolean flagA,
                                  boolean flagB) {
        long startMillis = System.currentTimeMillis();
        int result = EventDispatcher.getInstance().dispatchResult(tag, name1, name2, flagA, flagB);
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1742550002885L) {
            System.out.println(elapsed + "ms)");
        }
        return result;
    }

}
