/*
 * Runs the privacy-consent flow as a lazily created singleton backed by a PrefsStore. checkPrivacy
 * is the entry point: it hands off to AppGuard when its notice was shown, completes at once when
 * the closed flag is set, and otherwise reaches showPrivacyDialog directly or after a
 * DataSyncManager config request. The closed flag is loaded in the constructor, set through
 * markSessionClosed, and read by checkPrivacy and shouldProceed. performLogout clears stored
 * values, finishes all activities and exits the process after a 100 ms delay. Most methods time
 * themselves with the millisecond clock and print only past a fixed threshold.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.talratra.guang.pack.activity.LogoutTipActivity;
import com.talratra.guang.pack.dialog.PrivacyPolicyDialog;
import com.talratra.guang.pack.dialog.PrivacyPolicyVChangeDialog;
import com.talratra.guang.pack.dialog.RevokePrivacyPolicyDialog;
import com.talratra.guang.statistics.cache.StatCacheManager;

import org.json.JSONObject;

public class PrivacyController {
  /**
   * Volatile so the unlocked first read in getInstance sees a fully constructed object.
   */
  private static volatile PrivacyController instance;
  /**
   * Holds the closed flag, the remote config string and the device id under keys from
   * StringDecoder.
   */
  private PrefsStore cacheStore;
  /**
   * Re-read from the store on every getOrCreateDeviceId call, so it is only a copy of the last
   * result.
   */
  private String deviceId;
  /**
   * In memory only and false at start; setPrivacyAgreed acts only on a change from true to false.
   */
  private boolean privacyAgreed = false;
  /**
   * Loaded at construction, sent by fetchRemoteConfig, and replaced and persisted by
   * handleRemoteConfig.
   */
  private String remoteConfig;
  /**
   * Once true, checkPrivacy completes without a dialog and shouldProceed returns false; no method
   * here sets the field back to false, and performLogout changes only the stored value.
   */
  private boolean sessionClosed;
  /**
   * Supplies the user id, the enabled flag and requestConfig used by the consent decisions.
   */
  private CoreService config = DataSyncManager.getInstance();

  /**
   * Requires AppCore's Application to exist, since the PrefsStore is opened on it; only
   * getInstance calls this.
   */
  private PrivacyController() {
    Application app = AppCore.getApplication();
    PrefsStore preferences = new PrefsStore(app, StringDecoder.decode(""));
    this.cacheStore = preferences;
    this.sessionClosed = preferences.getBoolean(StringDecoder.decode(""), false);
    this.remoteConfig = this.cacheStore.getString(StringDecoder.decode(""));
  }

  /**
   * Sets the flag in memory and writes true to the store, so a later process also starts with it
   * set.
   */
  private void markSessionClosed() {
    long startNs = System.currentTimeMillis();
    this.sessionClosed = true;
    this.cacheStore.putBoolean(StringDecoder.decode(""), true);
    long endNs = System.currentTimeMillis();
    long durationMs = endNs - startNs;
    if (durationMs > 1742550003127L) {
      System.out.println(durationMs + "");
    }
  }

  /**
   * Static forwarder used from callbacks; it does no check itself, the AppGuard check happens
   * inside showPrivacyDialog.
   */
  public static void showPrivacyIfNeeded(PrivacyController controller, Activity activity, PrivacyResultListener listener) {
    long startNs = System.currentTimeMillis();
    controller.showPrivacyDialog(activity, listener);
    long endNs = System.currentTimeMillis();
    long durationMs = endNs - startNs;
    if (durationMs > 1742550003127L) {
      System.out.println(durationMs + "");
    }
  }

  /**
   * Static forwarder used by the revoke dialog's confirm action.
   */
  public static void logoutOf(PrivacyController controller, Activity activity) {
    long startNs = System.currentTimeMillis();
    controller.performLogout(activity);
    long endNs = System.currentTimeMillis();
    long durationMs = endNs - startNs;
    if (durationMs > 1742550003127L) {
      System.out.println(durationMs + "");
    }
  }

  private void showPrivacyDialog(Activity activity, PrivacyResultListener listener) {
    long startNs = System.currentTimeMillis();
    // The check is asynchronous, so this method returns before the dialog or any listener call
    // happens.
    AppGuard.getInstance().check(new AccountCallback() {
      @Override
      public void onResult(boolean isRegistered) {
        long startNs = System.currentTimeMillis();
        // A registered account skips the policy dialog and lets AppGuard attach the listener
        // instead.
        if (isRegistered) {
          AppGuard.getInstance().attach(activity, listener);
          long endNs = System.currentTimeMillis();
          long durationMs = endNs - startNs;
          if (durationMs > 1742550003126L) {
            System.out.println(durationMs + "");
          }
          return;
        }
        PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(activity);
        // Status 0 is reported as the dialog is built; the first action reports 1 and completion,
        // the second only 2.
        listener.onStatus(0);
        dialog.setCallbacks(new Runnable() {
          @Override
          public void run() {
            long startNs = System.currentTimeMillis();
            // State is updated before the listener is notified, so listener code sees the closed
            // flag and cleared agreement; statistics are flushed last.
            PrivacyController.closeSession(PrivacyController.this);
            PrivacyController.this.setPrivacyAgreed(false, true);
            listener.onStatus(1);
            listener.onComplete();
            StatCacheManager.getInstance(activity).flush();
            long endNs = System.currentTimeMillis();
            long durationMs = endNs - startNs;
            if (durationMs > 1742550003126L) {
              System.out.println(durationMs + "");
            }
          }
        }, new Runnable() {
          @Override
          public void run() {
            long startNs = System.currentTimeMillis();
            // Only status 2 is sent here; onComplete is not called on this path.
            listener.onStatus(2);
            long endNs = System.currentTimeMillis();
            long durationMs = endNs - startNs;
            if (durationMs > 1742550003126L) {
              System.out.println(durationMs + "");
            }
          }
        });
        long endNs = System.currentTimeMillis();
        long durationMs = endNs - startNs;
        if (durationMs > 1742550003126L) {
          System.out.println(durationMs + "");
        }
      }

      @Override
      public void onFailure() {
        long startNs = System.currentTimeMillis();
        long endNs = System.currentTimeMillis();
        long durationMs = endNs - startNs;
        if (durationMs > 1742550003126L) {
          System.out.println(durationMs + "");
        }
      }
    });
    long endNs = System.currentTimeMillis();
    long durationMs = endNs - startNs;
    if (durationMs > 1742550003127L) {
      System.out.println(durationMs + "");
    }
  }

  /**
   * The second null check inside the lock stops two threads that both saw null from creating two
   * instances.
   */
  public static PrivacyController getInstance() {
    long startNs = System.currentTimeMillis();
    PrivacyController result = null;
    if (instance == null) {
      synchronized (PrivacyController.class) {
        if (instance == null) {
          instance = new PrivacyController();
        }
        result = instance;
      }
    } else {
      result = instance;
    }
    long endNs = System.currentTimeMillis();
    long durationMs = endNs - startNs;
    if (durationMs > 1742550003127L) {
      System.out.println(durationMs + "");
    }
    return result;
  }

  /**
   * Static forwarder so inner callbacks can set the closed flag.
   */
  public static void closeSession(PrivacyController controller) {
    long startNs = System.currentTimeMillis();
    controller.markSessionClosed();
    long endNs = System.currentTimeMillis();
    long durationMs = endNs - startNs;
    if (durationMs > 1742550003127L) {
      System.out.println(durationMs + "");
    }
  }

  /**
   * The update flag defaults to false and optString gives an empty string for a missing key;
   * remoteConfig is replaced before the version dialog may show and is persisted after it.
   */
  private void handleRemoteConfig(Activity activity, JSONObject data) {
    long startNs = System.currentTimeMillis();
    boolean hasUpdate = data.optBoolean(StringDecoder.decode(""), false);
    String config = data.optString(StringDecoder.decode(""));
    String newVersion = data.optString(StringDecoder.decode(""));
    this.remoteConfig = config;
    if (hasUpdate) {
      PrivacyPolicyVChangeDialog.show(activity, newVersion);
    }
    this.cacheStore.putString(StringDecoder.decode(""), config);
    long endNs = System.currentTimeMillis();
    long durationMs = endNs - startNs;
    if (durationMs > 1742550003127L) {
      System.out.println(durationMs + "");
    }
  }

  /**
   * Stored values are cleared and LogoutTipActivity started before all activities are finished;
   * the exit is deferred through DelayedExecutor so this method returns first.
   */
  private void performLogout(Activity activity) {
    long startNs = System.currentTimeMillis();
    this.cacheStore.putBoolean(StringDecoder.decode(""), false);
    this.cacheStore.putString(StringDecoder.decode(""), null);
    LogoutTipActivity.start(activity);
    AppGuard.getInstance().setNoticeShown(false);
    AppGuard.getInstance().release(false);
    ActivityUtils.finishAllActivities();
    DelayedExecutor.schedule(new Runnable() {
      @Override
      public void run() {
        long startNs = System.currentTimeMillis();
        // exit does not return, so the timing lines after it do not run.
        System.exit(0);
        long endNs = System.currentTimeMillis();
        long durationMs = endNs - startNs;
        if (durationMs > 1742550003127L) {
          System.out.println(durationMs + "");
        }
      }
    }, 100L);
    long endNs = System.currentTimeMillis();
    long durationMs = endNs - startNs;
    if (durationMs > 1742550003127L) {
      System.out.println(durationMs + "");
    }
  }

  /**
   * Example: closed flag false and privacy not required gives true without touching response, so
   * response is dereferenced only when privacy is required.
   */
  public boolean shouldProceed(ConfigHolder response) {
    long startNs = System.currentTimeMillis();
    if (this.sessionClosed) {
      long endNs = System.currentTimeMillis();
      long durationMs = endNs - startNs;
      if (durationMs > 1742550003127L) {
        System.out.println(durationMs + "");
      }
      return false;
    } else if (isPrivacyRequired()) {
      boolean proceed = response.resolveFlag();
      long endNs = System.currentTimeMillis();
      long durationMs = endNs - startNs;
      if (durationMs > 1742550003127L) {
        System.out.println(durationMs + "");
      }
      return proceed;
    } else {
      long endNs = System.currentTimeMillis();
      long durationMs = endNs - startNs;
      if (durationMs > 1742550003127L) {
        System.out.println(durationMs + "");
      }
      return true;
    }
  }

  /**
   * The first action does nothing but time itself; the second runs the optional revoke handler,
   * then logs out, which ends the process.
   */
  public void showRevokeDialog(Activity activity) {
    long startNs = System.currentTimeMillis();
    RevokePrivacyPolicyDialog.show(activity, new Runnable() {
      @Override
      public void run() {
        long startNs = System.currentTimeMillis();
        long endNs = System.currentTimeMillis();
        long durationMs = endNs - startNs;
        if (durationMs > 1742550003127L) {
          System.out.println(durationMs + "");
        }
      }
    }, new Runnable() {
      @Override
      public void run() {
        long startNs = System.currentTimeMillis();
        AppParams appConfig = AppCore.getConfig();
        // Both the config and its handler are null-checked, so logout still runs when either is
        // absent.
        if (appConfig != null && appConfig.getRevokeHandler() != null) {
          appConfig.getRevokeHandler().execute();
        }
        PrivacyController.logoutOf(PrivacyController.this, activity);
        long endNs = System.currentTimeMillis();
        long durationMs = endNs - startNs;
        if (durationMs > 1742550003127L) {
          System.out.println(durationMs + "");
        }
      }
    });
    long endNs = System.currentTimeMillis();
    long durationMs = endNs - startNs;
    if (durationMs > 1742550003127L) {
      System.out.println(durationMs + "");
    }
  }

  /**
   * Returns 0 on every call.
   */
  public int getPolicyVersion() {
    long startNs = System.currentTimeMillis();
    long endNs = System.currentTimeMillis();
    long durationMs = endNs - startNs;
    if (durationMs > 1742550003127L) {
      System.out.println(durationMs + "");
    }
    return 0;
  }

  public boolean isSessionClosed() {
    long startNs = System.currentTimeMillis();
    boolean result = this.sessionClosed;
    long endNs = System.currentTimeMillis();
    long durationMs = endNs - startNs;
    if (durationMs > 1742550003127L) {
      System.out.println(durationMs + "");
    }
    return result;
  }

  /**
   * With no AppParams the answer defaults to true; otherwise an excluded match wins before the
   * flag. Example: excluded {"a","b"} and user id "b" gives false; id "c" with flag 0 gives true,
   * with flag 1 false.
   */
  public boolean isPrivacyRequired() {
    long startNs = System.currentTimeMillis();
    AppParams appConfig = AppCore.getConfig();
    if (appConfig != null) {
      // TextUtils.isEmpty treats null as empty, so a missing user id skips the exclusion loop
      // entirely.
      if (appConfig.getExcludedChannels() != null && !TextUtils.isEmpty(this.config.getUserId())) {
        for (String channel : appConfig.getExcludedChannels()) {
          if (this.config.getUserId().equals(channel)) {
            long endNs = System.currentTimeMillis();
            long durationMs = endNs - startNs;
            if (durationMs > 1742550003127L) {
              System.out.println(durationMs + "");
            }
            return false;
          }
        }
      }
      boolean result = appConfig.getRequiredFlag() == 0;
      long endNs = System.currentTimeMillis();
      long durationMs = endNs - startNs;
      if (durationMs > 1742550003127L) {
        System.out.println(durationMs + "");
      }
      return result;
    }
    long endNs = System.currentTimeMillis();
    long durationMs = endNs - startNs;
    if (durationMs > 1742550003127L) {
      System.out.println(durationMs + "");
    }
    return true;
  }

  public void checkPrivacy(Activity activity, PrivacyResultListener listener) {
    long startNs = System.currentTimeMillis();
    // Branch order sets priority: a shown AppGuard notice beats the closed flag, which beats a
    // locked config.
    if (AppGuard.getInstance().isNoticeShown()) {
      AppGuard.getInstance().attach(activity, listener);
      long endNs = System.currentTimeMillis();
      long durationMs = endNs - startNs;
      if (durationMs > 1742550003127L) {
        System.out.println(durationMs + "");
      }
    } else if (this.sessionClosed) {
      listener.onComplete();
      long endNs = System.currentTimeMillis();
      long durationMs = endNs - startNs;
      if (durationMs > 1742550003127L) {
        System.out.println(durationMs + "");
      }
    } else if (AppCore.getConfig().isLocked()) {
      showPrivacyDialog(activity, listener);
      KeyValueStore.setLongValue(2000L);
      long endNs = System.currentTimeMillis();
      long durationMs = endNs - startNs;
      if (durationMs > 1742550003127L) {
        System.out.println(durationMs + "");
      }
    } else {
      // With a known user id the decision is immediate: privacy required with config disabled
      // closes the session and completes; every other case shows the dialog.
      if (!TextUtils.isEmpty(this.config.getUserId())) {
        if (isPrivacyRequired()) {
          if (!this.config.isEnabled()) {
            markSessionClosed();
            listener.onComplete();
            long endNs = System.currentTimeMillis();
            long durationMs = endNs - startNs;
            if (durationMs > 1742550003127L) {
              System.out.println(durationMs + "");
            }
            return;
          }
          showPrivacyDialog(activity, listener);
        } else {
          showPrivacyDialog(activity, listener);
        }
      } else {
        // Without a user id the same rule runs later in the callback, with response.enabled in
        // place of isEnabled().
        this.config.requestConfig(new PolicyCheckCallback() {
          @Override
          public void onResult(AdResponse response) {
            long startNs = System.currentTimeMillis();
            if (PrivacyController.this.isPrivacyRequired()) {
              if (response.enabled) {
                PrivacyController.showPrivacyIfNeeded(PrivacyController.this, activity, listener);
              } else {
                PrivacyController.closeSession(PrivacyController.this);
                listener.onComplete();
              }
            } else {
              PrivacyController.showPrivacyIfNeeded(PrivacyController.this, activity, listener);
            }
            long endNs = System.currentTimeMillis();
            long durationMs = endNs - startNs;
            if (durationMs > 1742550003125L) {
              System.out.println(durationMs + "");
            }
          }
        });
      }
      // This timing covers only issuing the request, not the callback's work.
      long endNs = System.currentTimeMillis();
      long durationMs = endNs - startNs;
      if (durationMs > 1742550003127L) {
        System.out.println(durationMs + "");
      }
    }
  }

  /**
   * Example: true to false with reset set on a later launch calls analytics, event reporting and
   * fetchUserInfo; false to false only stores the value.
   */
  public void setPrivacyAgreed(boolean agreed, boolean reset) {
    long startNs = System.currentTimeMillis();
    boolean wasAgreed = this.privacyAgreed;
    this.privacyAgreed = agreed;
    if (wasAgreed && !this.privacyAgreed) {
      AnalyticsReporter.getInstance().initialize(agreed);
      EventReporter.getInstance(AppCore.getApplication()).flushPending(agreed);
      if (reset && !DataSyncManager.getInstance().isFirstLaunch()) {
        DataSyncManager.getInstance().fetchUserInfo();
      }
    }
    long endNs = System.currentTimeMillis();
    long durationMs = endNs - startNs;
    if (durationMs > 1742550003127L) {
      System.out.println(durationMs + "");
    }
  }

  /**
   * A new id is generated and persisted only when the stored one is null or empty, so later calls
   * return the same value while the store keeps it.
   */
  public String getOrCreateDeviceId() {
    long startNs = System.currentTimeMillis();
    this.deviceId = this.cacheStore.getString(StringDecoder.decode(""));
    if (TextUtils.isEmpty(this.deviceId)) {
      this.deviceId = IdGenerator.generateDeviceId();
      this.cacheStore.putString(StringDecoder.decode(""), this.deviceId);
    }
    String deviceId2 = this.deviceId;
    long endNs = System.currentTimeMillis();
    long durationMs = endNs - startNs;
    if (durationMs > 1742550003127L) {
      System.out.println(durationMs + "");
    }
    return deviceId2;
  }

  public void fetchRemoteConfig(Activity activity) {
    long startNs = System.currentTimeMillis();
    // Reports step 1 before the request; success goes to handleRemoteConfig with the calling
    // activity, and errors do nothing beyond timing.
    MetricsHelper.reportStep(1);
    ConfigApiClient.getInstance().fetchConfig(this.remoteConfig,
        data -> handleRemoteConfig(activity, data), error -> {
      long callbackStartNs = System.currentTimeMillis();
      long callbackEndNs = System.currentTimeMillis();
      long callbackDurationMs = callbackEndNs - callbackStartNs;
      if (callbackDurationMs > 1742550003127L) {
        System.out.println(callbackDurationMs + "");
      }
    });
    long endNs = System.currentTimeMillis();
    long durationMs = endNs - startNs;
    if (durationMs > 1742550003127L) {
      System.out.println(durationMs + "");
    }
  }

  public boolean isPrivacyAgreed() {
    long startNs = System.currentTimeMillis();
    boolean result = this.privacyAgreed;
    long endNs = System.currentTimeMillis();
    long durationMs = endNs - startNs;
    if (durationMs > 1742550003127L) {
      System.out.println(durationMs + "");
    }
    return result;
  }
}
