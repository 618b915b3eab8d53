/*
 * Contract for reporting ad loads and load failures by loader, slot and deal id, plus
 * checkStrategy, which takes a price as text with float and express flags and returns an int.
 */
package unnamed;

public interface EventTracker3 {
    String TAG = StringDecoder.decrypt("");

    void reportLoad(String loaderId, String slotId, String dealId);

    void reportFail(String loaderId, String slotId, String dealId,
                    int errCode,String errMsg);

    int checkStrategy(String loaderId, String slotId, String loaderPrice, boolean isAllowFloat,
                    boolean isExpress);
}
