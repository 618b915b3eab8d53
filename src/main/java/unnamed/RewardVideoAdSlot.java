/*
 * Loads one reward video ad through the Ks ad SDK and shows it, reporting each step to the
 * listener and bid statistics inherited from KuaiShouBidAdapter. reportFailure passes
 * loadRewardVideo to runIfReady; the load callback keeps the first non-null ad in rewardVideoAd,
 * or calls onLoadFailed and reportError when the load fails or returns nothing. showAd needs that
 * stored ad: it attaches an interaction listener that forwards clicks, play start, play end, skip,
 * reward checks, dismissal and play errors to the shared adListener, and records cache-manager
 * state on the shared statistics object. The many static accessors let the anonymous callbacks
 * reach inherited fields, and several differently named ones return the same field. getAdInfo also
 * depends on a stored ad, because it reads a private field of that ad by reflection.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.model.KsExtraRewardType;
import com.kwad.sdk.core.response.model.AdInfo;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RewardVideoAdSlot extends KuaiShouBidAdapter {

    /**
     * Null until the load callback stores the first ad of a successful result through
     * setRewardVideoAd; showAd and getAdInfo both read it, and a later successful load replaces
     * it.
     */
    private KsRewardVideoAd rewardVideoAd;
    /**
     * Joins a decoded prefix, the position type and this object's hashCode, so slots with the same
     * position type still get different keys. showAd registers tagList under it, and the
     * play-start and play-error callbacks query the cache manager with it.
     */
    private String cacheKey;
    /**
     * Holds one decoded entry added in the constructor; showAd passes the whole list to putTags
     * under cacheKey.
     */
    private ArrayList<String> tagList;

    /**
     * The superclass receives every argument unchanged and must be fully set up before the key and
     * tag list are built, because the key reads the position type from adConfigItem.
     */
    public RewardVideoAdSlot(Context context, AdWrapper adWrapper, PositionConfigBean.PositionConfigItem adConfigItem, AdListener6 adListener, AdContainer adContainer, String str) {
        super(context, adWrapper, adConfigItem, adListener, adContainer, str);
        this.cacheKey = StringDecoder.decrypt("") + adConfigItem.getAdPositionType() + hashCode();
        this.tagList = new ArrayList<>();
        this.tagList.add(StringDecoder.decrypt(""));
    }

    /**
     * Returns the inherited logTag. getSlotTag, getSlotName, getSceneName, getSlotTitle,
     * getPlacementKey, getClickTag, getPositionTag, getSceneTag, getAdSlotName, getAdSlotTitle and
     * getAdSlotKey return the same field, so the callbacks that log through different accessors
     * all log under one tag.
     */
    public static String getSlotId(RewardVideoAdSlot slot) {
        long startTime = System.currentTimeMillis();
        String tag = slot.logTag;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550011593L) {
            System.out.println(elapsed + "");
        }
        return tag;
    }

    /**
     * Returns the inherited adListener without a null check. Each accessor of this shape returns
     * the same field, so a callback that null-checks one accessor and then calls through another
     * is still guarded, as long as the field does not change between the two reads.
     */
    public static AdListener6 getListener(RewardVideoAdSlot slot) {
        long startTime = System.currentTimeMillis();
        AdListener6 listener = slot.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550011593L) {
            System.out.println(elapsed + "");
        }
        return listener;
    }

    /**
     * Used only as the null guard before onSkippedVideo is forwarded in onVideoSkipToEnd.
     */
    public static AdListener6 getSkipCheckListener(RewardVideoAdSlot slot) {
        long startTime = System.currentTimeMillis();
        AdListener6 listener = slot.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550011593L) {
            System.out.println(elapsed + "");
        }
        return listener;
    }

    public static String getSlotTag(RewardVideoAdSlot slot) {
        long startTime = System.currentTimeMillis();
        String tag = slot.logTag;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550011593L) {
            System.out.println(elapsed + "");
        }
        return tag;
    }

    /**
     * Guards the onAdShowed call in onVideoPlayStart; the call itself goes through getListener,
     * which reads the same field.
     */
    public static AdListener6 getStartCheckListener(RewardVideoAdSlot slot) {
        long startTime = System.currentTimeMillis();
        AdListener6 listener = slot.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550011593L) {
            System.out.println(elapsed + "");
        }
        return listener;
    }

    /**
     * Sends the text to the inherited reportError. The load callback uses it for an empty result,
     * and notifyShowFailure and logMessage do the same thing for play errors and load errors.
     */
    public static void notifyMessage(RewardVideoAdSlot slot, String str) {
        long startTime = System.currentTimeMillis();
        slot.reportError(str);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550011593L) {
            System.out.println(elapsed + "");
        }
    }

    public static String getSlotName(RewardVideoAdSlot slot) {
        long startTime = System.currentTimeMillis();
        String tag = slot.logTag;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550011593L) {
            System.out.println(elapsed + "");
        }
        return tag;
    }

    /**
     * Its result is only type-tested against AdEventListener2 in onExtraRewardVerify; the cast and
     * call then go through getImpressionListener, which returns the same object.
     */
    public static AdListener6 getExtraRewardTypeListener(RewardVideoAdSlot slot) {
        long startTime = System.currentTimeMillis();
        AdListener6 listener = slot.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550011593L) {
            System.out.println(elapsed + "");
        }
        return listener;
    }

    /**
     * Starts an asynchronous load from the scene built by the inherited buildScene. Its result
     * arrives in one of the callbacks below, so the method returns before any ad is stored.
     */
    private void loadRewardVideo() {
        long startTime = System.currentTimeMillis();
        KsAdSDK.getLoadManager().loadRewardVideoAd(buildScene().build(), new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int i, String str) {
                long startTime = System.currentTimeMillis();
                // Logs the SDK error code and message, joined by decoded separators.
                LogUtils.logExceptionMessage(getAdSlotName(RewardVideoAdSlot.this), StringDecoder.decrypt("") + i + StringDecoder.decrypt("") + str);
                // Marks the failure before the text goes to reportError, so the failed state is
                // set by the time the error is reported.
                markLoadFailure(RewardVideoAdSlot.this);
                // Reports the code and message as one string. For code 40003 and message "no
                // fill", the text is "40003", then a decoded separator, then "no fill".
                logMessage(RewardVideoAdSlot.this, i + StringDecoder.decrypt("") + str);
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1742550011592L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list) {
                long startTime = System.currentTimeMillis();
                LogUtils.logExceptionMessage(getPlacementKey(RewardVideoAdSlot.this), StringDecoder.decrypt(""));
                // A null list, an empty list and a list whose first entry is null are all handled
                // as an empty load: onLoadFailed, then reportError with decoded text. Only the
                // first entry is ever used, so any further ads in the list are dropped.
                if (list == null || list.size() <= 0 || list.get(0) == null) {
                    markEmptyLoad(RewardVideoAdSlot.this);
                    notifyMessage(RewardVideoAdSlot.this, StringDecoder.decrypt(""));
                } else {
                    // The ad must be stored before the next line, because reportExtras reads it
                    // back through getRewardVideoAd.
                    setRewardVideoAd(RewardVideoAdSlot.this, list.get(0));
                    // Passes the SDK's media extra info for the loaded ad to the inherited
                    // reportExtras.
                    RewardVideoAdSlot.this.reportExtras(getRewardVideoAd(RewardVideoAdSlot.this).getMediaExtraInfo());
                    // Success is signalled only when a listener is set; with a null adListener the
                    // ad is still stored and showAd can still use it, but onLoadSucceeded is never
                    // called for this load.
                    if (getPlayerEventListener(RewardVideoAdSlot.this) != null) {
                        onLoadSucceeded();
                    }
                }
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1742550011592L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onRewardVideoResult(@Nullable List<KsRewardVideoAd> list) {
                long startTime = System.currentTimeMillis();
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1742550011592L) {
                    System.out.println(elapsed + "");
                }
            }
        });
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550011593L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Returns the inherited statistics object. getAdViewConfig, getRewardView, getCloseView and
     * getEndView return the same object, so every setter called through them changes one shared
     * record.
     */
    public static AdBidInfo getAdView(RewardVideoAdSlot slot) {
        long startTime = System.currentTimeMillis();
        AdBidInfo statistics = slot.statistics;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550011593L) {
            System.out.println(elapsed + "");
        }
        return statistics;
    }

    public static AdListener6 getStatusListener(RewardVideoAdSlot slot) {
        long startTime = System.currentTimeMillis();
        AdListener6 listener = slot.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550011593L) {
            System.out.println(elapsed + "");
        }
        return listener;
    }

    public static AdListener6 getClickListener(RewardVideoAdSlot slot) {
        long startTime = System.currentTimeMillis();
        AdListener6 listener = slot.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550011593L) {
            System.out.println(elapsed + "");
        }
        return listener;
    }

    public static AdBidInfo getAdViewConfig(RewardVideoAdSlot slot) {
        long startTime = System.currentTimeMillis();
        AdBidInfo statistics = slot.statistics;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550011593L) {
            System.out.println(elapsed + "");
        }
        return statistics;
    }

    public static AdListener6 getCloseListener(RewardVideoAdSlot slot) {
        long startTime = System.currentTimeMillis();
        AdListener6 listener = slot.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550011593L) {
            System.out.println(elapsed + "");
        }
        return listener;
    }

    /**
     * Forwards the play-error text to reportError; onVideoPlayError calls it before
     * notifyPlayError.
     */
    public static void notifyShowFailure(RewardVideoAdSlot slot, String str) {
        long startTime = System.currentTimeMillis();
        slot.reportError(str);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550011593L) {
            System.out.println(elapsed + "");
        }
    }

    public static AdListener6 getExtraRewardListener(RewardVideoAdSlot slot) {
        long startTime = System.currentTimeMillis();
        AdListener6 listener = slot.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550011593L) {
            System.out.println(elapsed + "");
        }
        return listener;
    }

    public static AdListener6 getSkipListener(RewardVideoAdSlot slot) {
        long startTime = System.currentTimeMillis();
        AdListener6 listener = slot.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550011593L) {
            System.out.println(elapsed + "");
        }
        return listener;
    }

    public static String getSceneName(RewardVideoAdSlot slot) {
        long startTime = System.currentTimeMillis();
        String tag = slot.logTag;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550011593L) {
            System.out.println(elapsed + "");
        }
        return tag;
    }

    /**
     * Gives the callbacks the key that showAd registered with the cache manager.
     */
    public static String getCacheKey(RewardVideoAdSlot slot) {
        long startTime = System.currentTimeMillis();
        String key = slot.cacheKey;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550011593L) {
            System.out.println(elapsed + "");
        }
        return key;
    }

    public static String getSlotTitle(RewardVideoAdSlot slot) {
        long startTime = System.currentTimeMillis();
        String tag = slot.logTag;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550011593L) {
            System.out.println(elapsed + "");
        }
        return tag;
    }

    /**
     * Forwards load-error text to reportError; used by the load onError callback after
     * onLoadFailed.
     */
    public static void logMessage(RewardVideoAdSlot slot, String str) {
        long startTime = System.currentTimeMillis();
        slot.reportError(str);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550011593L) {
            System.out.println(elapsed + "");
        }
    }

    public static AdListener6 getRewardCheckListener(RewardVideoAdSlot slot) {
        long startTime = System.currentTimeMillis();
        AdListener6 listener = slot.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550011593L) {
            System.out.println(elapsed + "");
        }
        return listener;
    }

    public static AdListener6 getDismissCheckListener(RewardVideoAdSlot slot) {
        long startTime = System.currentTimeMillis();
        AdListener6 listener = slot.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550011593L) {
            System.out.println(elapsed + "");
        }
        return listener;
    }

    public static AdListener6 getPlayerEventListener(RewardVideoAdSlot slot) {
        long startTime = System.currentTimeMillis();
        AdListener6 listener = slot.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550011593L) {
            System.out.println(elapsed + "");
        }
        return listener;
    }

    public static AdBidInfo getRewardView(RewardVideoAdSlot slot) {
        long startTime = System.currentTimeMillis();
        AdBidInfo statistics = slot.statistics;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550011593L) {
            System.out.println(elapsed + "");
        }
        return statistics;
    }

    public static AdBidInfo getCloseView(RewardVideoAdSlot slot) {
        long startTime = System.currentTimeMillis();
        AdBidInfo statistics = slot.statistics;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550011593L) {
            System.out.println(elapsed + "");
        }
        return statistics;
    }

    public static AdListener6 getErrorListener(RewardVideoAdSlot slot) {
        long startTime = System.currentTimeMillis();
        AdListener6 listener = slot.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550011593L) {
            System.out.println(elapsed + "");
        }
        return listener;
    }

    public static AdBidInfo getEndView(RewardVideoAdSlot slot) {
        long startTime = System.currentTimeMillis();
        AdBidInfo statistics = slot.statistics;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550011593L) {
            System.out.println(elapsed + "");
        }
        return statistics;
    }

    public static String getPlacementKey(RewardVideoAdSlot slot) {
        long startTime = System.currentTimeMillis();
        String tag = slot.logTag;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550011593L) {
            System.out.println(elapsed + "");
        }
        return tag;
    }

    public static AdListener6 getAdClickListener(RewardVideoAdSlot slot) {
        long startTime = System.currentTimeMillis();
        AdListener6 listener = slot.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550011593L) {
            System.out.println(elapsed + "");
        }
        return listener;
    }

    public static AdListener6 getExtraListener(RewardVideoAdSlot slot) {
        long startTime = System.currentTimeMillis();
        AdListener6 listener = slot.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550011593L) {
            System.out.println(elapsed + "");
        }
        return listener;
    }

    /**
     * Returns null until a load has succeeded. Callers that chain a method onto the result, such
     * as reportExtras, run only after setRewardVideoAd.
     */
    public static KsRewardVideoAd getRewardVideoAd(RewardVideoAdSlot slot) {
        long startTime = System.currentTimeMillis();
        KsRewardVideoAd ad = slot.rewardVideoAd;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550011593L) {
            System.out.println(elapsed + "");
        }
        return ad;
    }

    /**
     * Both this method and markEmptyLoad call the inherited onLoadFailed; the two names separate
     * an SDK error from an empty result, but the effect is the same.
     */
    public static void markLoadFailure(RewardVideoAdSlot slot) {
        long startTime = System.currentTimeMillis();
        slot.onLoadFailed();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550011593L) {
            System.out.println(elapsed + "");
        }
    }

    public static String getClickTag(RewardVideoAdSlot slot) {
        long startTime = System.currentTimeMillis();
        String tag = slot.logTag;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550011593L) {
            System.out.println(elapsed + "");
        }
        return tag;
    }

    public static String getPositionTag(RewardVideoAdSlot slot) {
        long startTime = System.currentTimeMillis();
        String tag = slot.logTag;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550011593L) {
            System.out.println(elapsed + "");
        }
        return tag;
    }

    public static AdListener6 getImpressionListener(RewardVideoAdSlot slot) {
        long startTime = System.currentTimeMillis();
        AdListener6 listener = slot.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550011593L) {
            System.out.println(elapsed + "");
        }
        return listener;
    }

    public static String getSceneTag(RewardVideoAdSlot slot) {
        long startTime = System.currentTimeMillis();
        String tag = slot.logTag;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550011593L) {
            System.out.println(elapsed + "");
        }
        return tag;
    }

    public static String getAdSlotName(RewardVideoAdSlot slot) {
        long startTime = System.currentTimeMillis();
        String tag = slot.logTag;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550011593L) {
            System.out.println(elapsed + "");
        }
        return tag;
    }

    public static String getAdSlotTitle(RewardVideoAdSlot slot) {
        long startTime = System.currentTimeMillis();
        String tag = slot.logTag;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550011593L) {
            System.out.println(elapsed + "");
        }
        return tag;
    }

    public static String getAdSlotKey(RewardVideoAdSlot slot) {
        long startTime = System.currentTimeMillis();
        String tag = slot.logTag;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550011593L) {
            System.out.println(elapsed + "");
        }
        return tag;
    }

    public static AdListener6 getPlayEndCheckListener(RewardVideoAdSlot slot) {
        long startTime = System.currentTimeMillis();
        AdListener6 listener = slot.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550011593L) {
            System.out.println(elapsed + "");
        }
        return listener;
    }

    public static void markEmptyLoad(RewardVideoAdSlot slot) {
        long startTime = System.currentTimeMillis();
        slot.onLoadFailed();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550011593L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Stores the ad and returns the same reference, so a caller can store and use it in one
     * expression.
     */
    public static KsRewardVideoAd setRewardVideoAd(RewardVideoAdSlot slot, KsRewardVideoAd ad) {
        long startTime = System.currentTimeMillis();
        slot.rewardVideoAd = ad;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550011593L) {
            System.out.println(elapsed + "");
        }
        return ad;
    }

    public static AdListener6 getClickCheckListener(RewardVideoAdSlot slot) {
        long startTime = System.currentTimeMillis();
        AdListener6 listener = slot.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550011593L) {
            System.out.println(elapsed + "");
        }
        return listener;
    }

    /**
     * Always reports the slot as cacheable, whether or not an ad has loaded.
     */
    @Override
    public boolean isCacheable() {
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550011593L) {
            System.out.println(elapsed + "");
        }
        return true;
    }

    @Override
    public void showAd(Activity activity) {
        long startTime = System.currentTimeMillis();
        // Nothing happens unless an ad is stored, the SDK reports it as enabled, and an activity
        // is given. In every other case the method returns without reporting an error or calling
        // any listener.
        if (!(this.rewardVideoAd == null || !this.rewardVideoAd.isAdEnable() || activity == null)) {
            // A new interaction listener replaces any earlier one each time showAd passes its
            // check, so all callbacks below belong to the latest show.
            this.rewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    long startTime = System.currentTimeMillis();
                    LogUtils.logInfo(getClickTag(RewardVideoAdSlot.this), StringDecoder.decrypt(""));
                    if (getClickCheckListener(RewardVideoAdSlot.this) != null) {
                        // Records the cache manager's availability on the shared statistics before
                        // the click is forwarded, so a listener that reads the statistics sees the
                        // updated value.
                        getCloseView(RewardVideoAdSlot.this).setAvailable(AdCacheManager.getInstance().isAvailable());
                        getClickListener(RewardVideoAdSlot.this).onAdClicked();
                    }
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1742550011593L) {
                        System.out.println(elapsed + "");
                    }
                }

                @Override
                public void onExtraRewardVerify(@KsExtraRewardType int i) {
                    long startTime = System.currentTimeMillis();
                    LogUtils.logInfo(getAdSlotKey(RewardVideoAdSlot.this), StringDecoder.decrypt("") + i);
                    // Only type 1 is forwarded, and only when the listener is an AdEventListener2,
                    // because onExtraReward exists only on that type. Any other type is logged as
                    // a warning and not forwarded.
                    if (i == 1) {
                        if (getExtraRewardListener(RewardVideoAdSlot.this) != null && (getExtraRewardTypeListener(RewardVideoAdSlot.this) instanceof AdEventListener2)) {
                            ((AdEventListener2) getImpressionListener(RewardVideoAdSlot.this)).onExtraReward(new RewardVerifyEvent());
                        }
                    } else {
                        // Logs the unhandled type between two decoded strings.
                        LogUtils.logWarn(getSceneTag(RewardVideoAdSlot.this), StringDecoder.decrypt("") + i + StringDecoder.decrypt(""));
                    }
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1742550011593L) {
                        System.out.println(elapsed + "");
                    }
                }

                @Override
                public void onPageDismiss() {
                    long startTime = System.currentTimeMillis();
                    LogUtils.logInfo(getSlotTag(RewardVideoAdSlot.this), StringDecoder.decrypt(""));
                    if (getDismissCheckListener(RewardVideoAdSlot.this) != null) {
                        // As with clicks, availability is recorded first. onPageDismissed then
                        // runs before onAdClosed, so a listener sees the dismissal before the
                        // close.
                        getRewardView(RewardVideoAdSlot.this).setAvailable(AdCacheManager.getInstance().isAvailable());
                        getSkipListener(RewardVideoAdSlot.this).onPageDismissed();
                        getCloseListener(RewardVideoAdSlot.this).onAdClosed();
                    }
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1742550011593L) {
                        System.out.println(elapsed + "");
                    }
                }

                @Override
                public void onRewardStepVerify(int i, int i2) {
                    long startTime = System.currentTimeMillis();
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1742550011593L) {
                        System.out.println(elapsed + "");
                    }
                }

                @Override
                public void onRewardVerify() {
                    long startTime = System.currentTimeMillis();
                    LogUtils.logInfo(getAdSlotTitle(RewardVideoAdSlot.this), StringDecoder.decrypt(""));
                    // The plain reward check reaches the listener as onRewardVerified; the map
                    // variant below only logs.
                    if (getRewardCheckListener(RewardVideoAdSlot.this) != null) {
                        getStatusListener(RewardVideoAdSlot.this).onRewardVerified();
                    }
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1742550011593L) {
                        System.out.println(elapsed + "");
                    }
                }

                @Override
                public void onVideoPlayEnd() {
                    long startTime = System.currentTimeMillis();
                    LogUtils.logInfo(getSlotTitle(RewardVideoAdSlot.this), StringDecoder.decrypt(""));
                    // A completed video is passed on as onVideoFinished through getErrorListener,
                    // which returns the same adListener as the guard.
                    if (getPlayEndCheckListener(RewardVideoAdSlot.this) != null) {
                        getErrorListener(RewardVideoAdSlot.this).onVideoFinished();
                    }
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1742550011593L) {
                        System.out.println(elapsed + "");
                    }
                }

                @Override
                public void onVideoPlayError(int i, int i2) {
                    long startTime = System.currentTimeMillis();
                    // The result of this cache lookup is not kept; the error path goes on
                    // regardless of what it returns.
                    AdCacheManager.getInstance().isCached(getCacheKey(RewardVideoAdSlot.this));
                    LogUtils.logInfo(getSlotId(RewardVideoAdSlot.this), StringDecoder.decrypt("") + i + StringDecoder.decrypt("") + i2);
                    // The two SDK error numbers are joined into one reportError text; with 3 and 7
                    // it is "3", a decoded separator, then "7".
                    notifyShowFailure(RewardVideoAdSlot.this, i + StringDecoder.decrypt("") + i2);
                    // Passes the first number as the code and the second inside decoded text, so a
                    // detailed listener gets a code plus a message.
                    RewardVideoAdSlot.this.notifyPlayError(i, StringDecoder.decrypt("") + i2);
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1742550011593L) {
                        System.out.println(elapsed + "");
                    }
                }

                @Override
                public void onVideoPlayStart() {
                    long startTime = System.currentTimeMillis();
                    LogUtils.logInfo(getSceneName(RewardVideoAdSlot.this), StringDecoder.decrypt(""));
                    // Whether cacheKey is cached, as reported by the cache manager, is stored on
                    // the statistics through setFlag before the show is announced.
                    boolean cached = AdCacheManager.getInstance().isCached(getCacheKey(RewardVideoAdSlot.this));
                    getAdViewConfig(RewardVideoAdSlot.this).setFlag(cached);
                    // Checks a decoded setting against the display name taken from the statistics,
                    // and stores the result with setVisible on the same statistics object.
                    boolean checkModelSize = AdCacheManager.getInstance().checkConfig(StringDecoder.decrypt(""), getEndView(RewardVideoAdSlot.this).getDisplayName2());
                    getAdView(RewardVideoAdSlot.this).setVisible(checkModelSize);
                    // onAdShowed fires from play start rather than from showAd, so it is never
                    // called when playback does not begin.
                    if (getStartCheckListener(RewardVideoAdSlot.this) != null) {
                        getListener(RewardVideoAdSlot.this).onAdShowed();
                    }
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1742550011593L) {
                        System.out.println(elapsed + "");
                    }
                }

                @Override
                public void onVideoSkipToEnd(long j) {
                    long startTime = System.currentTimeMillis();
                    LogUtils.logInfo(getPositionTag(RewardVideoAdSlot.this), StringDecoder.decrypt(""));
                    if (getSkipCheckListener(RewardVideoAdSlot.this) != null) {
                        getAdClickListener(RewardVideoAdSlot.this).onSkippedVideo();
                    }
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1742550011593L) {
                        System.out.println(elapsed + "");
                    }
                }

                @Override
                public void onRewardVerify(Map<String, Object> map) {
                    long startTime = System.currentTimeMillis();
                    // Builds a log line from two map entries and decoded text. A missing key gives
                    // null from map.get, which string concatenation prints as "null"; nothing from
                    // the map reaches the listener.
                    String str = StringDecoder.decrypt("") + map.get(StringDecoder.decrypt("")) + StringDecoder.decrypt("") + map.get(StringDecoder.decrypt("")) + StringDecoder.decrypt("");
                    LogUtils.logInfo(getSlotName(RewardVideoAdSlot.this), StringDecoder.decrypt("") + str);
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1742550011593L) {
                        System.out.println(elapsed + "");
                    }
                }
            });
            // Logs the inherited positionId under logTag before playback is configured.
            LogUtils.logDebug(logTag, StringDecoder.decrypt("") + this.positionId);
            // Playback is always set up in portrait, because showLandscape is passed false.
            KsVideoPlayConfig.Builder showLandscape = new KsVideoPlayConfig.Builder().showLandscape(false);
            KsVideoPlayConfig build = showLandscape.build();
            // a setting of 1 turns the video sound off, 0 leaves the default
            if (this.soundMode != 0) {
                // Any nonzero mode other than 1 turns sound on explicitly: mode 1 gives
                // setVideoSoundEnable(false), and mode 2 gives true.
                build.setVideoSoundEnable(this.soundMode != 1);
            }
            // Registers tagList under cacheKey before the SDK is asked to show the ad, so the key
            // is in place before the play callbacks query it.
            AdCacheManager.getInstance().putTags(this.cacheKey, this.tagList);
            // Starts playback; the outcome comes back only through the interaction listener set
            // above.
            this.rewardVideoAd.showRewardVideoAd(activity, build);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550011593L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Sends a play error to adListener. An AdEventListener2 gets a NamedCode holding the code and
     * the text, any other listener gets only onAdShowFailed with no details, and a null listener
     * gets nothing.
     */
    public void notifyPlayError(int i, String str) {
        long startTime = System.currentTimeMillis();
        AdListener6 listener = this.adListener;
        if (listener != null) {
            if (listener instanceof AdEventListener2) {
                ((AdEventListener2) listener).onShowError(new NamedCode(i, str));
            } else {
                listener.onAdShowFailed();
            }
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550011593L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Starts a load by passing loadRewardVideo to the inherited runIfReady, which decides when the
     * load runs.
     */
    @Override
    public void reportFailure() {
        long startTime = System.currentTimeMillis();
        runIfReady(() -> loadRewardVideo());
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550011593L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Like isCacheable, it returns true on every call with no condition.
     */
    public boolean isCacheable2() {
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550011593L) {
            System.out.println(elapsed + "");
        }
        return true;
    }

    /**
     * Reads a private field, named by decoded text, from the loaded ad's concrete class by
     * reflection, and returns it cast to AdInfo. It throws NullPointerException when no ad is
     * stored, NoSuchFieldException when that class has no such field, and ClassCastException when
     * the value is not an AdInfo; the Throwable clause passes all of these to the caller.
     */
    @Override
    public Object getAdInfo() throws Throwable {
        long startTime = System.currentTimeMillis();
        Field declaredField = this.rewardVideoAd.getClass().getDeclaredField(StringDecoder.decrypt(""));
        declaredField.setAccessible(true);
        AdInfo adInfo = (AdInfo) declaredField.get(this.rewardVideoAd);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550011593L) {
            System.out.println(elapsed + "");
        }
        return adInfo;
    }
}
