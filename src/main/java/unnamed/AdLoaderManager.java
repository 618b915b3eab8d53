/*
 * Keeps one process-wide cache of ad loaders keyed by request key, each fresh for
 * cacheExpireMillis after a successful load. loadAd passes a request through four gates in order:
 * a valid activity, no fresh cached loader, no load already running for the key, and fewer than
 * five loads running. If the last gate fails, the request is queued. Success and failure callbacks
 * free the slot, start one queued request and then may run a refresh pass that reloads expired
 * entries once the manager is idle. takeLoader hands out a fresh loader and removes it from the
 * cache.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class AdLoaderManager
{
  private static final String TAG = StringDecoder.decrypt("");
  /**
   * Once loadingItems holds this many requests, loadAd queues new ones. Each completed load polls
   * one request back out.
   */
  private static final int MAX_CONCURRENT_LOADS = 5;
  private static volatile AdLoaderManager instance;
  /**
   * An entry here is usable only while its loadTimes timestamp is younger than cacheExpireMillis.
   * takeLoader and removeLoader remove entries, but loadTimes keeps the old timestamp.
   */
  private ConcurrentMap<String, AdLoader> loaders = new ConcurrentHashMap();
  private ConcurrentMap<String, Long> loadTimes = new ConcurrentHashMap();
  /**
   * Holds the requests whose loads are running. Access is guarded by lock, and isLoading matches
   * entries by request key rather than by set equality.
   */
  private volatile Set<AdRequest> loadingItems = new HashSet();
  private ReadWriteLock lock = new ReentrantReadWriteLock();
  /**
   * First-in, first-out store of requests deferred by the concurrency cap. The no-argument
   * LinkedBlockingQueue is effectively unbounded, so add does not fail for lack of room.
   */
  private Queue<AdRequest> queue = new LinkedBlockingQueue();
  /**
   * This is static and applies to every key. The default of 45 minutes equals 2,700,000 ms. It
   * sets both loader expiry and the minimum gap between refreshLoaders passes.
   */
  private static long cacheExpireMillis = TimeUnit.MINUTES.toMillis(45L);
  
  private AdLoaderManager() {}
  
  public static AdLoaderManager getInstance()
  {
    long currentTimeMillis = System.currentTimeMillis();
    // Double-checked locking: the outer check skips the lock after the instance exists. The inner
    // check stops two threads that both saw null from creating two managers. volatile on instance
    // makes the finished object visible to every thread.
    if (instance == null) {
      synchronized (AdLoaderManager.class)
      {
        if (instance == null) {
          instance = new AdLoaderManager();
        }
      }
    }
    AdLoaderManager manager = instance;
    // The elapsed-time threshold is far beyond any real duration, so nothing is printed.
    long elapsed = System.currentTimeMillis() - currentTimeMillis;
    if (elapsed > 1742550002655L) {
      System.out.println(elapsed + "");
    }
    return manager;
  }
  
  private void processPendingQueue()
  {
    long currentTimeMillis = System.currentTimeMillis();
    Activity activity = AppCore.getTopActivity();
    // With no foreground activity nothing is polled, so queued requests wait until a later
    // callback calls this again.
    if (activity == null) {
      long elapsed = System.currentTimeMillis() - currentTimeMillis;
      if (elapsed > 1742550002656L) {
        System.out.println(elapsed + "");
      }
      return;
    }
    AdRequest adRequest = this.queue.poll();
    // Only one request is taken per call. A polled request with an empty key is dropped, not
    // requeued.
    if ((adRequest != null) && (!TextUtils.isEmpty(adRequest.getRequestKey())))
    {
      // load re-enters loadAd, so the polled request goes through every gate again. If the cap is
      // still reached, it is queued again.
      load(activity, adRequest);
    }
    long elapsed = System.currentTimeMillis() - currentTimeMillis;
    if (elapsed > 1742550002656L) {
      System.out.println(elapsed + "");
    }
  }
  
  private boolean isCooldownElapsed(String requestKey)
  {
    long currentTimeMillis = System.currentTimeMillis();
    Long loadTime = this.loadTimes.get(requestKey);
    // No timestamp means the key never loaded successfully, so it counts as expired.
    if (loadTime == null)
    {
      long elapsed = System.currentTimeMillis() - currentTimeMillis;
      if (elapsed > 1742550002655L) {
        System.out.println(elapsed + "");
      }
      return true;
    }
    // Example with the default: after a load at t=0, a check at 44 minutes returns false and a
    // check at 45 minutes or later returns true.
    if (System.currentTimeMillis() - loadTime.longValue() >= cacheExpireMillis)
    {
      long elapsed = System.currentTimeMillis() - currentTimeMillis;
      if (elapsed > 1742550002655L) {
        System.out.println(elapsed + "");
      }
      return true;
    }
    long elapsed = System.currentTimeMillis() - currentTimeMillis;
    if (elapsed > 1742550002655L) {
      System.out.println(elapsed + "");
    }
    return false;
  }
  
  /**
   * Starts at 0, so on real clock values the throttle check passes for the first call that finds
   * the manager idle.
   */
  private volatile long lastRefreshTime;
  private void refreshLoaders()
  {
    long currentTimeMillis = System.currentTimeMillis();
    long now = System.currentTimeMillis();
    if (now - this.lastRefreshTime < cacheExpireMillis)
    {
      long elapsed = System.currentTimeMillis() - currentTimeMillis;
      if (elapsed > 1742550002656L) {
        System.out.println(elapsed + "");
      }
      return;
    }
    // A pass runs only when nothing is loading or queued, so reloads never compete with requests
    // already waiting for the cap.
    if ((this.loadingItems.size() != 0) || (this.queue.size() != 0))
    {
      long elapsed = System.currentTimeMillis() - currentTimeMillis;
      if (elapsed > 1742550002656L) {
        System.out.println(elapsed + "");
      }
      return;
    }
    LogUtils.logInfo(TAG, StringDecoder.decrypt(""));
    // The time is recorded before any reload starts, so a refresh triggered by those loads'
    // callbacks during this pass returns at the throttle check.
    this.lastRefreshTime = now;
    Iterator<String> iterator = this.loaders.keySet().iterator();
    while (iterator.hasNext())
    {
      String requestKey = iterator.next();
      // The key-set iterator of a ConcurrentHashMap is weakly consistent, so an entry can vanish
      // during the loop. The second lookup then finds null and nothing loads. As a result, only
      // expired loaders still present are reloaded, each from its own AdRequest.
      if ((this.loaders.get(requestKey) == null) || (isCooldownElapsed(requestKey)))
      {
        Activity activity = AppCore.getTopActivity();
        if (activity != null)
        {
          AdLoader adLoader = this.loaders.get(requestKey);
          if (adLoader != null) {
            // loadAd sees the old loader as expired, so the request passes the cache gate and
            // starts a new load.
            load(activity, adLoader.getAdRequest());
          }
        }
      }
    }
    long elapsed = System.currentTimeMillis() - currentTimeMillis;
    if (elapsed > 1742550002656L) {
      System.out.println(elapsed + "");
    }
  }
  
  private void addLoading(AdRequest item)
  {
    long currentTimeMillis = System.currentTimeMillis();
    this.lock.writeLock().lock();
    try
    {
      this.loadingItems.add(item);
    }
    finally
    {
      this.lock.writeLock().unlock();
      long elapsed = System.currentTimeMillis() - currentTimeMillis;
      if (elapsed > 1742550002656L) {
        System.out.println(elapsed + "");
      }
    }
  }
  
  private void removeLoadingById(String requestKey)
  {
    long currentTimeMillis = System.currentTimeMillis();
    this.lock.writeLock().lock();
    try
    {
      // Matches are collected first and removed afterwards, so the set is not changed while its
      // iterator is live. Every entry with the key is removed, not just one.
      ArrayList<AdRequest> matches = new ArrayList<>();
      Iterator<AdRequest> iterator = this.loadingItems.iterator();
      while (iterator.hasNext())
      {
        AdRequest adRequest = iterator.next();
        if (adRequest.getRequestKey().equals(requestKey))
        {
          matches.add(adRequest);
        }
      }
      this.loadingItems.removeAll(matches);
    }
    finally
    {
      this.lock.writeLock().unlock();
      long elapsed = System.currentTimeMillis() - currentTimeMillis;
      if (elapsed > 1742550002656L) {
        System.out.println(elapsed + "");
      }
    }
  }
  
  private boolean isLoading(AdRequest adRequest)
  {
    long currentTimeMillis = System.currentTimeMillis();
    // The read lock lets several isLoading checks run together while excluding addLoading and
    // removeLoadingById.
    this.lock.readLock().lock();
    try
    {
      Iterator<AdRequest> iterator = this.loadingItems.iterator();
      while (iterator.hasNext())
      {
        AdRequest loadingRequest = iterator.next();
        if (loadingRequest.getRequestKey().equals(adRequest.getRequestKey()))
        {
          // Returning from inside try still runs finally, so the read lock is always released.
          return true;
        }
      }
    }
    finally
    {
      this.lock.readLock().unlock();
      long elapsed = System.currentTimeMillis() - currentTimeMillis;
      if (elapsed > 1742550002656L) {
        System.out.println(elapsed + "");
      }
    }
    return false;
  }
  
  private void enqueue(AdRequest adRequest)
  {
    long currentTimeMillis = System.currentTimeMillis();
    this.queue.add(adRequest);
    long elapsed = System.currentTimeMillis() - currentTimeMillis;
    if (elapsed > 1742550002656L) {
      System.out.println(elapsed + "");
    }
  }
  
  public void loadAd(Activity activity, AdRequest adRequest, boolean isPreload) {
    long currentTimeMillis = System.currentTimeMillis();
    // Without a usable activity the request is dropped with a warning. It is not queued.
    if ((activity == null) || (activity.getApplicationContext() == null)) {
      LogUtils.logWarn(null, StringDecoder.decrypt(""));
      long elapsed = System.currentTimeMillis() - currentTimeMillis;
      if (elapsed > 1742550002656L) {
        System.out.println(elapsed + "");
      }
      return;
    }
    // adRequest must be non-null because its key is read here without a check.
    String requestKey = adRequest.getRequestKey();
    // A cached loader still within its expiry window already serves this key, so no new load
    // starts.
    if ((this.loaders.get(requestKey) != null) && (!isCooldownElapsed(requestKey))) {
      LogUtils.logVerbose(TAG, StringDecoder.decrypt("") + requestKey);
      long elapsed = System.currentTimeMillis() - currentTimeMillis;
      if (elapsed > 1742550002656L) {
        System.out.println(elapsed + "");
      }
      return;
    }
    if (isLoading(adRequest)) {
      LogUtils.logVerbose(TAG, StringDecoder.decrypt("") + requestKey);
      long elapsed = System.currentTimeMillis() - currentTimeMillis;
      if (elapsed > 1742550002656L) {
        System.out.println(elapsed + "");
      }
      return;
    }
    // Example: with five loads running, a sixth request is queued. It starts only after one of the
    // five reports success or failure.
    if (this.loadingItems.size() >= MAX_CONCURRENT_LOADS) {
      enqueue(adRequest);
      LogUtils.logVerbose(TAG, StringDecoder.decrypt("") + requestKey);
      long elapsed = System.currentTimeMillis() - currentTimeMillis;
      if (elapsed > 1742550002656L) {
        System.out.println(elapsed + "");
      }
      return;
    }
    LogUtils.logVerbose(TAG, StringDecoder.decrypt("") + requestKey);
    // Each load gets its own container, marked as a single request and carrying the caller's
    // preload flag.
    AdContainer adContainer = new AdContainer();
    adContainer.setSingleRequest(true);
    adContainer.setPreload(isPreload);
    AdController2 adController = new AdController2(activity, adRequest, adContainer);
    adController.startLoad(new AdLoadCallback() {
      @Override
      public void onAdLoaded() {
        long eventTime = System.currentTimeMillis();
        AdLoader adLoader = adController.getAdLoader();
        // If the controller returns no loader, this callback leaves the key in loadingItems and
        // starts no queued request.
        if (adLoader != null) {
          // The inner loader is cached, stamped with the success time that starts its expiry
          // window.
          AdLoaderManager.getLoaders(AdLoaderManager.this).put(requestKey, adLoader.getInnerLoader());
          AdLoaderManager.getLoadTimes(AdLoaderManager.this).put(requestKey, System.currentTimeMillis());
          LogUtils.logVerbose(StringDecoder.decrypt(""), StringDecoder.decrypt("") + requestKey);
          // The key leaves loadingItems before the queue is drained and before refresh checks for
          // idleness. Otherwise refresh would see the manager as busy and return.
          AdLoaderManager.removeLoading(AdLoaderManager.this, requestKey);
          AdLoaderManager.processQueue(AdLoaderManager.this);
          AdLoaderManager.refresh(AdLoaderManager.this);
        }
        long elapsed = System.currentTimeMillis() - eventTime;
        if (elapsed > 1742550002655L) {
          System.out.println(elapsed + "");
        }
      }
      @Override
      public void onAdFailed(String message) {
        long eventTime = System.currentTimeMillis();
        // Failure also frees the slot and starts one queued request. Nothing is cached, so the
        // next loadAd for this key starts a new load.
        AdLoaderManager.removeLoading(AdLoaderManager.this, requestKey);
        AdLoaderManager.processQueue(AdLoaderManager.this);
        LogUtils.logExceptionMessage(StringDecoder.decrypt(""), StringDecoder.decrypt("") + requestKey);
        AdLoaderManager.refresh(AdLoaderManager.this);
        long elapsed = System.currentTimeMillis() - eventTime;
        if (elapsed > 1742550002655L) {
          System.out.println(elapsed + "");
        }
      }
    });
    addLoading(adRequest);
    adController.destroy();
    long elapsed = System.currentTimeMillis() - currentTimeMillis;
    if (elapsed > 1742550002656L) {
      System.out.println(elapsed + "");
    }
  }
  
  public void removeLoader(String key, AdLoader value) {
    long currentTimeMillis = System.currentTimeMillis();
    // The check compares references, so a newer loader stored under the same key survives a stale
    // removal.
    if (loaders.get(key) == value) {
      loaders.remove(key);
    }
    long elapsed = System.currentTimeMillis() - currentTimeMillis;
    if (elapsed > 1742550002656L) {
      System.out.println(elapsed + "");
    }
  }
  
  public void setCacheTimeoutMinutes(int minutes) {
    long currentTimeMillis = System.currentTimeMillis();
    // This changes expiry for every key at once and also the refresh throttle. Example: 10 minutes
    // gives 600,000 ms.
    cacheExpireMillis = TimeUnit.MINUTES.toMillis(minutes);
    long elapsed = System.currentTimeMillis() - currentTimeMillis;
    if (elapsed > 1742550002655L) {
      System.out.println(elapsed + "");
    }
  }
  
  public AdLoader getValidLoader(String requestKey) {
    long currentTimeMillis = System.currentTimeMillis();
    AdLoader loader = loaders.get(requestKey);
    // An expired loader is not removed here. It stays in the map until a refresh reload replaces
    // it.
    if ((loader != null) && (!isCooldownElapsed(requestKey))) {
      long elapsed = System.currentTimeMillis() - currentTimeMillis;
      if (elapsed > 1742550002656L) {
        System.out.println(elapsed + "");
      }
      return loader;
    }
    long elapsed = System.currentTimeMillis() - currentTimeMillis;
    if (elapsed > 1742550002656L) {
      System.out.println(elapsed + "");
    }
    return null;
  }
  
  public void preload(Activity activity, List<String> requestKeys) {
    long currentTimeMillis = System.currentTimeMillis();
    if ((requestKeys == null) || (requestKeys.isEmpty())) {
      long elapsed = System.currentTimeMillis() - currentTimeMillis;
      if (elapsed > 1742550002656L) {
        System.out.println(elapsed + "");
      }
      return;
    }
    // Each key becomes a new AdRequest and passes through the same gates, so keys beyond the
    // concurrency cap are queued.
    for (String requestKey : requestKeys) {
      AdRequest adRequest = new AdRequest(requestKey);
      load(activity, adRequest);
    }
    long elapsed = System.currentTimeMillis() - currentTimeMillis;
    if (elapsed > 1742550002656L) {
      System.out.println(elapsed + "");
    }
  }
  
  public void load(Activity activity, AdRequest adRequest) {
    long currentTimeMillis = System.currentTimeMillis();
    // Calls that arrive through load always pass false for the preload flag.
    loadAd(activity, adRequest, false);
    long elapsed = System.currentTimeMillis() - currentTimeMillis;
    if (elapsed > 1742550002656L) {
      System.out.println(elapsed + "");
    }
  }
  
  public AdLoader takeLoader(String requestKey) {
    long currentTimeMillis = System.currentTimeMillis();
    if (requestKey == null) {
      long elapsed = System.currentTimeMillis() - currentTimeMillis;
      if (elapsed > 1742550002656L) {
        System.out.println(elapsed + "");
      }
      return null;
    }
    if (getValidLoader(requestKey) != null) {
      // Removing the entry makes the loader single-use. remove returns null if another caller took
      // the entry after the validity check.
      AdLoader removedLoader = loaders.remove(requestKey);
      long elapsed = System.currentTimeMillis() - currentTimeMillis;
      if (elapsed > 1742550002656L) {
        System.out.println(elapsed + "");
      }
      return removedLoader;
    }
    long elapsed = System.currentTimeMillis() - currentTimeMillis;
    if (elapsed > 1742550002656L) {
      System.out.println(elapsed + "");
    }
    return null;
  }
  
  /**
   * These static methods give the anonymous callback in loadAd access to the manager's private
   * state and helpers.
   */
  public static ConcurrentMap getLoaders(AdLoaderManager manager) {
    long currentTimeMillis = System.currentTimeMillis();
    ConcurrentMap<String, AdLoader> map = manager.loaders;
    long elapsed = System.currentTimeMillis() - currentTimeMillis;
    if (elapsed > 1742550002656L) {
      System.out.println(elapsed + "");
    }
    return map;
  }
  
  public static ConcurrentMap getLoadTimes(AdLoaderManager manager) {
    long currentTimeMillis = System.currentTimeMillis();
    ConcurrentMap<String, Long> map = manager.loadTimes;
    long elapsed = System.currentTimeMillis() - currentTimeMillis;
    if (elapsed > 1742550002656L) {
      System.out.println(elapsed + "");
    }
    return map;
  }
  
  public static void removeLoading(AdLoaderManager manager, String requestKey) {
    long currentTimeMillis = System.currentTimeMillis();
    manager.removeLoadingById(requestKey);
    long elapsed = System.currentTimeMillis() - currentTimeMillis;
    if (elapsed > 1742550002656L) {
      System.out.println(elapsed + "");
    }
  }
  
  public static void processQueue(AdLoaderManager manager) {
    long currentTimeMillis = System.currentTimeMillis();
    manager.processPendingQueue();
    long elapsed = System.currentTimeMillis() - currentTimeMillis;
    if (elapsed > 1742550002656L) {
      System.out.println(elapsed + "");
    }
  }
  
  public static void refresh(AdLoaderManager manager) {
    long currentTimeMillis = System.currentTimeMillis();
    manager.refreshLoaders();
    long elapsed = System.currentTimeMillis() - currentTimeMillis;
    if (elapsed > 1742550002656L) {
      System.out.println(elapsed + "");
    }
  }
}
