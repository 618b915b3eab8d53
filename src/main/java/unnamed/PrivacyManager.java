/*
 * Supplies a boolean flag fetched through StrategyRequest and caches it for the rest of the
 * current day. requestFlag answers from the cache when a value was loaded that same day. Otherwise
 * it posts a request, and a success goes through handleResponse to fill the cache and notify the
 * callback. A failed request reports false without touching the cache, and reset clears the cache
 * so the next call fetches again.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

public class PrivacyManager implements FlagProvider {
    /**
     * loaded, lastFetchTime and cachedValue are set together in handleResponse and cleared
     * together in reset.
     */
    private boolean loaded = false;
    private long lastFetchTime = 0;
    private Boolean cachedValue;

    private boolean isSameDay(long lastTime) {
        long startTime = System.currentTimeMillis();
        long now = System.currentTimeMillis();
        // Floors both times to multiples of 86,400,000 ms, which are UTC days since the epoch, not
        // local calendar days. Example: 90,000,000 and 100,000,000 both floor to 86,400,000, so
        // they count as the same day.
        boolean sameDay = (now - now % (1000 * 60 * 60 * 24)) == (lastTime - lastTime % (1000 * 60 * 60 * 24));
        long elapsed = System.currentTimeMillis() - startTime; if (elapsed>1742550010272L){
            System.out.println(elapsed+"");}
        return sameDay;
    }

    private void handleResponse(ResultCallback<Boolean> callback, JSONObject response) {
        long startTime = System.currentTimeMillis();
        // The flag is true only when the key is present and its value reads as true; a missing key
        // gives false.
        boolean flag = response.has(StringDecoder.decrypt("")) && response.optBoolean(StringDecoder.decrypt(""), false);
        loaded = true;
        lastFetchTime = System.currentTimeMillis();
        cachedValue = flag;
        if (callback != null) {
            callback.onSuccess(flag);
        }
        long elapsed = System.currentTimeMillis() - startTime; if (elapsed>1742550010272L){
            System.out.println(elapsed+"");}
    }

    @Override
    public void requestFlag(ResultCallback<Boolean> callback) {
        long startTime = System.currentTimeMillis();
        // A null callback skips the cached path, so the request below still runs and refreshes the
        // cache.
        if (loaded && cachedValue != null && lastFetchTime > 0 && isSameDay(lastFetchTime) && callback != null) {
            callback.onSuccess(cachedValue);
            long elapsed = System.currentTimeMillis() - startTime; if (elapsed>1742550010272L){
            System.out.println(elapsed+"");}
            return;
        }
        StrategyRequest request = new StrategyRequest(AppCore.getApplication());
        // The result arrives later through these callbacks. On error the callback gets false, but
        // the cache stays as it was, so the next call tries again.
        request.postJson(result -> handleResponse(callback, result), error -> {
        long errorStartTime = System.currentTimeMillis();
            if (callback != null) {
                callback.onSuccess(false);
            }
        long errorElapsed = System.currentTimeMillis() - errorStartTime; if (errorElapsed>1742550010272L){
            System.out.println(errorElapsed+"");}});
        long elapsed = System.currentTimeMillis() - startTime; if (elapsed>1742550010272L){
            System.out.println(elapsed+"");}
    }

    @Override
    public void reset(Context context) {
        long startTime = System.currentTimeMillis();
        loaded = false;
        lastFetchTime = 0;
        cachedValue = null;
        ReportHelper.reportWithDeviceId(context);
        long elapsed = System.currentTimeMillis() - startTime; if (elapsed>1742550010272L){
            System.out.println(elapsed+"");}
    }
}
