package com.talratra.guang.statistics.cache;

import android.content.Context;

import org.json.JSONObject;

import unnamed.LogUtils;
import unnamed.ReportUploader;
import unnamed.RequestFilter;
import unnamed.StatCacheHandler;
import unnamed.StorageContract;

/**
 * The statistics cache: events are stored ({@link StatCacheHandler}) and uploaded in batches through
 * {@link ReportUploader}; an answer the provider does not hold back tells the cache which events arrived.
 */
public final class StatCacheManager implements StorageContract {

    private static volatile StatCacheManager instance;

    private final Context context;
    private final StatCacheHandler handler;
    private volatile RequestFilter provider;

    private StatCacheManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.handler = new StatCacheHandler(this, null);
        this.handler.scheduleInit();
    }

    public static StatCacheManager getInstance(Context context) {
        if (instance == null) {
            synchronized (StatCacheManager.class) {
                if (instance == null) {
                    instance = new StatCacheManager(context);
                }
            }
        }
        return instance;
    }

    public void setProvider(RequestFilter provider) {
        this.provider = provider;
    }

    /** Stores an event for the next upload. */
    public void cacheEvent(String eventName, JSONObject params) {
        handler.enqueueStatAsync(eventName, params);
    }

    /** Uploads the stored events now. */
    public void flush() {
        handler.forceUploadNow();
    }

    @Override
    public void sendPayload(JSONObject payload) {
        new ReportUploader(context).postData(payload, response -> {
            RequestFilter filter = provider;
            if (filter == null || !filter.shouldIntercept(null, response)) {
                handler.enqueueJson(response);
            }
        }, error -> LogUtils.logException("StatCacheManager", error));
    }
}
