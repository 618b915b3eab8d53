/*
 * Records analytics events in two ways. submitEvent hands the work to TaskExecutor, whose task
 * reaches StatCacheManager through saveEvent and cacheEvent, so the caller does not wait on the
 * cache. sendEvent instead fires one request with method code 0 and no body to a URL given by the
 * caller, and only logs when the request succeeds. getPlacementId supplies this reporter's
 * looked-up placement value.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.statistics.cache.StatCacheManager;

import org.json.JSONObject;

public class EventReporter2 extends AdSourceBase {
    public EventReporter2(Context context) {
        super(context);
    }

    /**
     * A private wrapper that lets the executor task call cacheEvent.
     */
    private void saveEvent(String event, JSONObject param) {
        long startTime = System.currentTimeMillis();
        cacheEvent(event, param);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550011113L) {
            System.out.println(elapsed + "");
        }

    }

    /**
     * 发送通用事件
     * @param url 请求地址
     */
    public void sendEvent(String url) {
        long startTime = System.currentTimeMillis();
        // The URL is used exactly as given, without going through buildUrl. No error listener is
        // set, so a failed request is never reported back to the caller.
        JsonApiRequest2 request = (JsonApiRequest2) requestBuilder()
                .setUrl(url)
                .setMethod(0)
                .setJsonBody(null)
                .setCallback(response -> {
                    long startTime2 = System.currentTimeMillis();
                    // The response content is ignored; success only writes a fixed log line.
                    LogUtils.logInfo(null, StringDecoder.decrypt(""));
                    long callbackElapsed = System.currentTimeMillis() - startTime2;
                    if (callbackElapsed > 1742550011113L) {
                        System.out.println(callbackElapsed + "");
                    }
                })
                .build();
        request.deliver();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550011113L) {
            System.out.println(elapsed + "");
        }
    }

    public void cacheEvent(String event, JSONObject param) {
        long startTime = System.currentTimeMillis();
        // Runs on whatever thread calls it, and uses the context inherited from AdSourceBase to
        // reach the cache manager.
        StatCacheManager.getInstance(context).cacheEvent(event, param);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550011113L) {
            System.out.println(elapsed + "");
        }

    }

    @Override
    public String getPlacementId() {
        long startTime = System.currentTimeMillis();
        String eventPlacementId = StringDecoder.decrypt("");
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550011113L) {
            System.out.println(elapsed + "");
        }
        return eventPlacementId;
    }

    public void submitEvent(String event, JSONObject param) {
        long startTime = System.currentTimeMillis();
        // The task keeps a reference to param rather than a copy. Changes made to it after this
        // call but before the task runs may therefore end up in the cached event.
        TaskExecutor.execute(() -> saveEvent(event, param));
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550011113L) {
            System.out.println(elapsed + "");
        }
    }
}
