package com.talratra.guang.adcore.ad.cacheNoty;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.ActivityUtils;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import unnamed.AdCallback;
import unnamed.AdLoaderManager;
import unnamed.AdLoaderManager6;
import unnamed.AdRequest;
import unnamed.TaskExecutor2;

/**
 * Keeps the ad cache of the registered requests filled while the server's cache config is on (AdCacheController
 * starts and stops it), and answers the pages' cache queries (AppCore.reportAd).
 */
public class AdCacheMonitor {

    /** the requests whose ads are kept in the cache (AppCore.registerAd / registerAdLifecycle) */
    private static final Set<AdRequest> REQUESTS = new CopyOnWriteArraySet<>();

    /** the running monitor, if the cache config is on */
    private static volatile AdCacheMonitor running;

    private AdLoaderManager6 cache;
    private boolean started;

    public static void register(@NonNull AdRequest ad) {
        if (REQUESTS.add(ad)) {
            AdCacheMonitor monitor = running;
            if (monitor != null) {
                monitor.preload(ad);
            }
        }
    }

    /** Registers the request while the owner lives. */
    public static void registerWithLifecycle(@Nullable LifecycleOwner owner, @NonNull AdRequest ad) {
        register(ad);
        if (owner != null) {
            owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    REQUESTS.remove(ad);
                }
            });
        }
    }

    /** Tells the callback the cached ad of the given position (its price and time left), or null. */
    public static void report(int adType, AdCallback callback) {
        AdCacheMonitor monitor = running;
        AdLoaderManager6 cache = monitor != null && monitor.cache != null ? monitor.cache : new AdLoaderManager6(null);
        TaskExecutor2.execute(() -> cache.loadAd(adType, callback));
    }

    public void init() {
        cache = new AdLoaderManager6(null);
    }

    public void start() {
        started = true;
        running = this;
        for (AdRequest ad : REQUESTS) {
            preload(ad);
        }
    }

    public void stop() {
        started = false;
        if (running == this) {
            running = null;
        }
    }

    public void destroy() {
        stop();
        cache = null;
    }

    private void preload(AdRequest ad) {
        if (!started) {
            return;
        }
        Activity activity = ActivityUtils.getTopActivity();
        if (activity != null) {
            AdLoaderManager.getInstance().loadAd(activity, ad, true);
        }
    }
}
