/*
 * Decides whether the app may be used, keeping the unusable, blocked and queueable flags in
 * preferences so they survive a restart. check() answers an AccountCallback at once, or parks it
 * in pendingCallbacks until a server answer reaches one of the handleResponse overloads, which
 * then answer every parked callback through flushPending. When blocking is queueable, the
 * callbacks that were told "blocked" are also kept in deferredCallbacks. A later release(true)
 * either notifies those callbacks through onReleased or, if attach() stored an activity, runs the
 * privacy check again for it. All callers share one lazily created instance.
 */
package unnamed;

import android.app.Activity;

import com.talratra.guang.pack.activity.AppUnusableNoticeActivity;
import com.talratra.guang.pack.activity.LogoutTipActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 应用可用状态管理：
 * 缓存检测回调，保存是否应该提示应用不可用或者退出登录。
 */
public class AppGuard {

    /**
     * Lazily created single instance; see getInstance.
     */
    private static AppGuard instance;

    private static final String TAG = StringDecoder.decrypt("");

    /**
     * Checks still waiting for the first server answer; check() adds to it and flushPending
     * answers and empties it.
     */
    private List<AccountCallback> pendingCallbacks;

    /**
     * Callbacks already told "blocked" while blocking was queueable; release(true) calls
     * onReleased on them, and release of any kind drops them.
     */
    private List<AccountCallback> deferredCallbacks;

    /**
     * Last accepted config; it stays null until a 200 answer arrives, and while it is null check()
     * may park callbacks instead of answering.
     */
    private ConfigInfo response;

    /**
     * Restored in the constructor; check() tests it before the block flags, so an unusable app
     * always wins over a block.
     */
    private boolean appUnusable = false;
    
    private boolean noticeShown = false;

    /**
     * Set only by attach() and consumed or cleared by release().
     */
    private Activity pendingActivity;
    private PrivacyResultListener callback;

    /**
     * Restored in the constructor and replaced through setConfig when a config arrives.
     */
    private boolean blocked;
    private boolean queueable;

    // 防止外部直接new出多个对象
    private AppGuard() {
            appUnusable = new PrefsStore(AppCore.getApplication(), StringDecoder.decrypt("")).getBoolean(StringDecoder.decrypt(""), false);
            PrefsStore preferenceHelper = new PrefsStore(AppCore.getApplication(), StringDecoder.decrypt(""));
            blocked = preferenceHelper.getBoolean(StringDecoder.decrypt(""), false);
            queueable = preferenceHelper.getBoolean(StringDecoder.decrypt(""), false);

            // Wrapping makes each single add or clear call locked.
            pendingCallbacks = Collections.synchronizedList(new ArrayList<>());
            deferredCallbacks = Collections.synchronizedList(new ArrayList<>());
        }

    /**
     * Gives every waiting callback the same result, then empties the list, so one flush answers
     * each parked check once.
     */
    private void flushPending(boolean z) {
            long currentTimeMillis = System.currentTimeMillis();

            for (AccountCallback accountCallback : pendingCallbacks) {
                accountCallback.onChecked(z);
            }
            pendingCallbacks.clear();

            long currentTimeMillis2 = System.currentTimeMillis();
            long j = currentTimeMillis2 - currentTimeMillis;
            if (j > 1742550003133L) {
                System.out.println(j + "");
            }
        }

    /**
     * Sets noticeShown so isNoticeShown reports the page as launched until setNoticeShown(false)
     * resets it.
     */
    private void showAppUnusableNotice() {
            long currentTimeMillis = System.currentTimeMillis();

            LogUtils.logInfo(TAG, StringDecoder.decrypt(""));
            noticeShown = true;
            AppUnusableNoticeActivity.start(AppCore.getApplication());

            long currentTimeMillis2 = System.currentTimeMillis();
            long j = currentTimeMillis2 - currentTimeMillis;
            if (j > 1742550003134L) {
                System.out.println(j + "");
            }
        }

    /**
     * Needs response to be non-null, because it copies its unusableInfo and unusableTip into
     * preferences; handleResponse assigns response before calling it.
     */
    private void applyState(boolean z) {
            long currentTimeMillis = System.currentTimeMillis();

            appUnusable = z;
            PrefsStore preferenceHelper = new PrefsStore(AppCore.getApplication(), StringDecoder.decrypt(""));
            preferenceHelper.putBoolean(StringDecoder.decrypt(""), z);
            preferenceHelper.putValue(StringDecoder.decrypt(""), response.unusableInfo);
            preferenceHelper.putValue(StringDecoder.decrypt(""), response.unusableTip);

            long currentTimeMillis2 = System.currentTimeMillis();
            long j = currentTimeMillis2 - currentTimeMillis;
            if (j > 1742550003133L) {
                System.out.println(j + "");
            }
        }

    private void applyConfig(ConfigInfo config) {
            long currentTimeMillis = System.currentTimeMillis();

            // A missing block time is passed on as 0.
            setConfig(config.blocked, config.queueable, config.blockTime != null ? config.blockTime.longValue() : 0L);

            long currentTimeMillis2 = System.currentTimeMillis();
            long j = currentTimeMillis2 - currentTimeMillis;
            if (j > 1742550003134L) {
                System.out.println(j + "");
            }
        }

    /**
     * Like showAppUnusableNotice, it marks noticeShown before launching its page.
     */
    private void showLogoutTip() {
            long currentTimeMillis = System.currentTimeMillis();

            LogUtils.logInfo(TAG, StringDecoder.decrypt(""));
            noticeShown = true;
            LogoutTipActivity.start(AppCore.getApplication());

            long currentTimeMillis2 = System.currentTimeMillis();
            long j = currentTimeMillis2 - currentTimeMillis;
            if (j > 1742550003134L) {
                System.out.println(j + "");
            }
        }

    // 提供获取对象的方法，保证同步
    public static AppGuard getInstance() {
            long currentTimeMillis = System.currentTimeMillis();

            // Double-checked locking: the lock is taken only while no instance exists yet, and the
            // second test stops two racing threads from each building one.
            if (instance == null) {
                synchronized (AppGuard.class) {
                    if (instance == null) {
                        instance = new AppGuard();
                    }
                }
            }
            AppGuard appGuard = instance;

            long currentTimeMillis2 = System.currentTimeMillis();
            long j = currentTimeMillis2 - currentTimeMillis;
            if (j > 1742550003133L) {
                System.out.println(j + "");
            }
            return appGuard;
        }

    /**
     * 检测应用当前是否可用，结果通过回调通知；尚未拿到配置时先缓存回调，等待配置返回。
     *
     * @param accountCallback 接收检测结果的回调
     */
    public void check(AccountCallback accountCallback) {
            long currentTimeMillis = System.currentTimeMillis();

            LogUtils.logInfo(TAG, StringDecoder.decrypt("") + appUnusable);
            // Decision order: unusable, then blocked, then first launch, then "still waiting for
            // the server"; the first match answers, or parks, the callback.
            if (appUnusable) {
                showAppUnusableNotice();
                accountCallback.onChecked(true);

                long currentTimeMillis2 = System.currentTimeMillis();
                long j = currentTimeMillis2 - currentTimeMillis;
                if (j > 1742550003133L) {
                    System.out.println(j + "");
                }
                return;
            }

            if (blocked) {
                // The callback is answered true right away in either case; queueable only decides
                // whether it also gets onReleased later.
                if (queueable) {
                    deferredCallbacks.add(accountCallback);
                }
                showLogoutTip();
                accountCallback.onChecked(true);

                long currentTimeMillis3 = System.currentTimeMillis();
                long j2 = currentTimeMillis3 - currentTimeMillis;
                if (j2 > 1742550003133L) {
                    System.out.println(j2 + "");
                }
            } else if (DataSyncManager.getInstance().isFirstLaunch()) {
                // On first launch the callback gets false without waiting for any config.
                LogUtils.logInfo(TAG, StringDecoder.decrypt(""));

                accountCallback.onChecked(false);

                long currentTimeMillis4 = System.currentTimeMillis();
                long j3 = currentTimeMillis4 - currentTimeMillis;
                if (j3 > 1742550003133L) {
                    System.out.println(j3 + "");
                }
            } else if (DeviceInfo2.isNetworkConnected(AppCore.getApplication().getApplicationContext()) && response == null && !PrivacyController.getInstance().isPrivacyAgreed()) {
                // 缓存下，等待服务器请求。
                pendingCallbacks.add(accountCallback);
                // Nothing answers the callback here; flushPending answers it later from either
                // handleResponse overload.
                LogUtils.logInfo(TAG, StringDecoder.decrypt(""));

                long currentTimeMillis5 = System.currentTimeMillis();
                long j4 = currentTimeMillis5 - currentTimeMillis;
                if (j4 > 1742550003133L) {
                    System.out.println(j4 + "");
                }
            } else {
                // Reached when offline, when a config is already known, or when privacy is already
                // agreed; the app is reported usable.
                LogUtils.logInfo(TAG, StringDecoder.decrypt(""));

                accountCallback.onChecked(false);

                long currentTimeMillis6 = System.currentTimeMillis();
                long j5 = currentTimeMillis6 - currentTimeMillis;
                if (j5 > 1742550003133L) {
                    System.out.println(j5 + "");
                }
            }
        }

    // 是否已展示过提示页面
    public boolean isNoticeShown() {
            long currentTimeMillis = System.currentTimeMillis();

            boolean z = noticeShown;

            long currentTimeMillis2 = System.currentTimeMillis();
            long j = currentTimeMillis2 - currentTimeMillis;
            if (j > 1742550003134L) {
                System.out.println(j + "");
            }
            return z;
        }

    public void setConfig(boolean z, boolean z2, long j) {
            long currentTimeMillis = System.currentTimeMillis();

            // Updates the in-memory flags and hands them, with the block time, to
            // LoginStateManager to be saved.
            blocked = z;
            queueable = z2;
            LoginStateManager companion = LoginStateManager.getInstance(AppCore.getApplication());
            companion.saveFlags(z, z2, j);

            long currentTimeMillis2 = System.currentTimeMillis();
            long j2 = currentTimeMillis2 - currentTimeMillis;
            if (j2 > 1742550003134L) {
                System.out.println(j2 + "");
            }
        }

    public void setNoticeShown(boolean shown) {
            long currentTimeMillis = System.currentTimeMillis();

            noticeShown = shown;

            long currentTimeMillis2 = System.currentTimeMillis();
            long j = currentTimeMillis2 - currentTimeMillis;
            if (j > 1742550003134L) {
                System.out.println(j + "");
            }
        }

    public void release(boolean z) {
            long currentTimeMillis = System.currentTimeMillis();

            // With an attached activity, the privacy check is rerun instead, and the deferred
            // callbacks get no onReleased before they are cleared.
            if (z) {
                if (pendingActivity != null) {
                    PrivacyController.getInstance().checkPrivacy(pendingActivity, callback);
                } else {
                    for (AccountCallback accountCallback : deferredCallbacks) {
                        accountCallback.onReleased();
                    }
                }
            }
            // Runs whatever z is, so each release ends both the deferred list and the attach
            // state.
            deferredCallbacks.clear();
            pendingActivity = null;
            callback = null;

            long currentTimeMillis2 = System.currentTimeMillis();
            long j = currentTimeMillis2 - currentTimeMillis;
            if (j > 1742550003134L) {
                System.out.println(j + "");
            }
        }
    public void attach(Activity activity, PrivacyResultListener callback) {
        long currentTimeMillis = System.currentTimeMillis();

        // Nothing is stored when the app is unusable or blocking is not queueable, so a later
        // release(true) falls through to the deferred callbacks.
        if (appUnusable) {

            long currentTimeMillis4 = System.currentTimeMillis();
            long j3 = currentTimeMillis4 - currentTimeMillis;
            if (j3 > 1742550003134L) {
                System.out.println(j3 + "");
            }
            return;
        }
        if (!queueable) {

            long currentTimeMillis3 = System.currentTimeMillis();
            long j2 = currentTimeMillis3 - currentTimeMillis;
            if (j2 > 1742550003134L) {
                System.out.println(j2 + "");
            }
            return;
        }
        this.pendingActivity = activity;
        this.callback = callback;

        long currentTimeMillis2 = System.currentTimeMillis();
        long j = currentTimeMillis2 - currentTimeMillis;
        if (j > 1742550003134L) {
            System.out.println(j + "");
        }
    }

    public boolean isUnavailable() {
            long currentTimeMillis = System.currentTimeMillis();

            // True when either the unusable flag or the block flag is set.
            boolean z = appUnusable || blocked;

            long currentTimeMillis2 = System.currentTimeMillis();
            long j = currentTimeMillis2 - currentTimeMillis;
            if (j > 1742550003134L) {
                System.out.println(j + "");
            }
            return z;
        }

    /**
     * 收到配置结果后更新应用可用状态，并处理缓存的回调。
     */
    public void handleResponse(ConfigInfo config) {
            boolean z = false;
            long currentTimeMillis = System.currentTimeMillis();

            LogUtils.logInfo(TAG, StringDecoder.decrypt(""));
            // A failed or non-200 answer answers every parked check with false and leaves response
            // and the flags unchanged.
            if (config == null || config.code != 200) {
                flushPending(false);
                LogUtils.logInfo(TAG, StringDecoder.decrypt("") + (config != null ? String.valueOf(config.code) : "null"));

                long currentTimeMillis2 = System.currentTimeMillis();
                long j = currentTimeMillis2 - currentTimeMillis;
                if (j > 1742550003133L) {
                    System.out.println(j + "");
                }
                return;
            }

            // response must be set before applyState, which reads its tip fields; applyConfig then
            // updates blocked and queueable.
            response = config;
            applyState(config.unusable);
            applyConfig(config);

            if (pendingCallbacks != null && pendingCallbacks.size() > 0) {
                if (config.unusable) {
                    showAppUnusableNotice();
                } else if (config.blocked) {
                    // queueable already holds the new config value here, because applyConfig ran
                    // above.
                    if (queueable) {
                        for (AccountCallback accountCallback : pendingCallbacks) {
                            deferredCallbacks.add(accountCallback);
                        }
                    }
                    showLogoutTip();
                }
                // Example: a config with code 200, unusable false, blocked true and queueable
                // true, with two parked checks: both move to deferredCallbacks, the logout tip
                // opens, both get onChecked(true), and a later release(true) with no attached
                // activity calls onReleased on each.
                if (config.unusable || config.blocked) {
                    z = true;
                }
                flushPending(z);
            }

            long currentTimeMillis3 = System.currentTimeMillis();
            long j2 = currentTimeMillis3 - currentTimeMillis;
            if (j2 > 1742550003133L) {
                System.out.println(j2 + "");
            }
        }

    /**
     * CoreService's account sync answer: it carries no block switches, so the guard keeps the ones it saved and
     * answers the checks waiting for the server (failed when the sync failed).
     */
    public void handleResponse(AdResponse config) {
        // A failed sync answers parked checks with false and changes nothing else.
        if (config == null || config.status != 200) {
            flushPending(false);
            return;
        }
        // A ConfigInfo is built from the saved flags so that response is no longer null, and later
        // check() calls stop parking callbacks.
        if (response == null) {
            ConfigInfo info = new ConfigInfo();
            info.code = config.status;
            info.enabled = config.enabled;
            info.unusable = appUnusable;
            info.blocked = blocked;
            info.queueable = queueable;
            response = info;
        }
        if (pendingCallbacks != null && pendingCallbacks.size() > 0) {
            // Parked checks get the saved state, since this answer has no block switches of its
            // own.
            flushPending(appUnusable || blocked);
        }
    }
}
