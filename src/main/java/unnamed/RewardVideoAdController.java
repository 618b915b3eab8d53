/*
 * Loads a reward video ad through the CSJ SDK (TTAdSdk), keeps the loaded ad and forwards its
 * lifecycle events to the listener inherited from CsjBidLoader. The overridden reportFailure
 * starts the load. Its success callback stores the ad, builds the interaction listener and
 * attaches it, then signals onLoadSucceeded. showAd later attaches that listener again, records
 * positionKey with AdCacheManager and shows the ad on an Activity. Static methods that take the
 * controller as an argument read or write its fields for the anonymous callbacks, and
 * rewardSentFlag keeps onReward to at most one call per controller. For bidding, the class hands
 * out an SDK bidding token and a JSON object built from the loaded ad.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * Fills in the reward-video-specific steps of CsjBidLoader: the load request, the show call and
 * the bid data. Context, listener, container, logTag, positionId and statistics all come from the
 * base class.
 */
public class RewardVideoAdController extends CsjBidLoader {

    /**
     * Starts false and is changed only by compareAndSet(false, true) in onRewardArrived. Nothing
     * in this class resets it, so one controller grants the reward at most once, however often the
     * SDK reports it.
     */
    private final AtomicBoolean rewardSentFlag = new AtomicBoolean(false);
    /**
     * Written only in onRewardVideoAdLoad and null until then, which is why showAd checks it
     * before showing.
     */
    private TTRewardVideoAd rewardVideoAd;
    /**
     * Built in onRewardVideoAdLoad and attached to the ad there, then attached again in showAd
     * just before display.
     */
    private TTRewardVideoAd.RewardAdInteractionListener rewardListener;
    /**
     * Shared key for AdCacheManager. showAd registers it with cacheRequest, and onAdShow and
     * onVideoError query it with isCached.
     */
    private String positionKey;
    /**
     * Tag list passed together with positionKey to cacheRequest in showAd. The constructor fills
     * it with one decoded entry.
     */
    private ArrayList<String> requestTags;

    /**
     * Hands all arguments to the base loader first, so the inherited fields exist before the key
     * and tags below are built.
     */
    public RewardVideoAdController(Context context, AdWrapper wrapper, PositionConfigBean.PositionConfigItem item,
                                   AdListener6 listener, AdContainer container, String key) {
        super(context, wrapper, item, listener, container, key);
        // The key is a decoded prefix followed by the position type and this object's hashCode.
        // For example, position type 3 and hashCode 12345 give the prefix plus "312345", so two
        // controllers for the same type usually get different keys.
        this.positionKey = StringDecoder.decrypt("") + item.getAdPositionType() + hashCode();
        this.requestTags = new ArrayList<>();
        // The list holds exactly this one entry for the controller's whole life, because nothing
        // else here adds to it.
        requestTags.add(StringDecoder.decrypt(""));
    }

    /**
     * Despite its name, this override starts the load. It sends the slot from buildAdSlot to the
     * SDK and returns at once. The result arrives later in onError or onRewardVideoAdLoad, so no
     * ad is stored when this method returns.
     */
    @Override
    public void reportFailure() {
        long timestamp = System.currentTimeMillis();
        // Loader obtained from the base class and used only for this one request.
        TTAdNative adNativeLoader = createAdNative2();

        adNativeLoader.loadRewardVideoAd(buildAdSlot(), new TTAdNative.RewardVideoAdListener() {

            // Failure path. It logs the class name, source, position id, code and message. It then
            // calls the base onLoadFailed through releaseRewardAd, and only after that calls
            // reportError through reportLoadFailure. rewardVideoAd is not touched here, so an ad
            // from an earlier successful load stays in the field.
            @Override
            public void onError(int code, String message) {
                long timestamp = System.currentTimeMillis();
                LogUtils.logExceptionMessage(pickSlotId(RewardVideoAdController.this),
                        RewardVideoAdController.this.getClass().getSimpleName() + StringDecoder.decrypt("") + describeAdSource(RewardVideoAdController.this) + StringDecoder.decrypt("") + readPositionName(RewardVideoAdController.this) + StringDecoder.decrypt("") + code + StringDecoder.decrypt("") + message);
                releaseRewardAd(RewardVideoAdController.this);
                // The error text joins the code and message with a decoded separator. For example,
                // code 40001 and message "timeout" give "40001", the separator, then "timeout".
                reportLoadFailure(RewardVideoAdController.this, code + StringDecoder.decrypt("") + message);
                long consumed = System.currentTimeMillis() - timestamp;
                if (consumed > 1742550001823L) {
                    System.out.println(consumed + "");
                }
            }

            // Success path. The order matters: the ad must be stored first, because every line
            // after it and every later callback reach the ad through getRewardVideoAd, which reads
            // that field.
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                long loadTimestamp = System.currentTimeMillis();
                LogUtils.logInfo(cachedSlotId(RewardVideoAdController.this), RewardVideoAdController.this.getClass().getSimpleName() + StringDecoder.decrypt("") + readAdSource(RewardVideoAdController.this) + StringDecoder.decrypt("") + getPositionName(RewardVideoAdController.this));
                // Storing the ad replaces any earlier one, so a second successful load makes
                // showAd and buildBidJson use the newer ad.
                setRewardVideoAd(RewardVideoAdController.this, ad);

                // Passes the ad's media extra info to the base class right after loading, before
                // the ad is shown.
                applyExtras(getRewardVideoAd(RewardVideoAdController.this).getMediaExtraInfo());
                // The download listener is given this controller so that it can report against the
                // same loader. The interaction listener built next is stored through
                // setRewardListener, which lets showAd attach it again later.
                getRewardVideoAd(RewardVideoAdController.this).setDownloadListener(new AdDownloadListener(RewardVideoAdController.this));

                // 激励视频向外暴露的交互事件
                setRewardListener(RewardVideoAdController.this, new TTRewardVideoAd.RewardAdInteractionListener() {

                    // Older reward callback. It only logs whether the reward is valid and never
                    // grants anything. Granting happens only in onRewardArrived.
                    @Override
                    @Deprecated
                    public void onRewardVerify(boolean isRewardValid, int rewardAmount, String rewardName, int errorCode, String errorMessage) {
                        long timestamp = System.currentTimeMillis();
                        LogUtils.logDebug(describeLogTag(RewardVideoAdController.this),
                                StringDecoder.decrypt("") + isRewardValid);
                        long consumed = System.currentTimeMillis() - timestamp;
                        if (consumed > 1742550001822L) {
                            System.out.println(consumed + "");
                        }
                    }

                    // Has three outcomes. An invalid reward goes to onRewardError with the
                    // parser's code and message. A valid reward with rewardAmount 0 logs the
                    // parsed name and amount and then grants. Any other valid amount grants
                    // without that extra log.
                    @Override
                    public void onRewardArrived(boolean isRewardValid, int rewardAmount, Bundle rewardInfoBundle) {
                        long timestamp = System.currentTimeMillis();
                        // The parser reads the reward name, amount, info, code and message from
                        // the SDK's bundle. It is built once and used by every branch below.
                        final RewardResultParser rewardParser = new RewardResultParser(rewardInfoBundle);
                        LogUtils.logInfo(getSlotId(RewardVideoAdController.this), StringDecoder.decrypt("") + isRewardValid + StringDecoder.decrypt("") + rewardAmount + StringDecoder.decrypt("") + rewardParser.getRewardName() + StringDecoder.decrypt("") + rewardParser.getRewardAmount() + StringDecoder.decrypt("") + rewardParser.getRewardInfo());
                        // An invalid reward never touches rewardSentFlag, so a later valid report
                        // can still grant the reward.
                        if (!isRewardValid) {
                            // 奖励无效时把错误交给监听器
                            LogUtils.logWarn(findSlotId(RewardVideoAdController.this), StringDecoder.decrypt("") + rewardParser.getCode() + StringDecoder.decrypt("") + rewardParser.getMessage());
                            // The null check and the call read adListener separately, through
                            // lookupAdListener and then queryAdListener. The call is cast to
                            // AdEventListener2 to reach onRewardError.
                            if (lookupAdListener(RewardVideoAdController.this) != null) {
                                ((AdEventListener2) queryAdListener(RewardVideoAdController.this))
                                        .onRewardError(new NamedCode(rewardParser.getCode(), rewardParser.getMessage()));
                            }
                        } else if (rewardAmount == 0) {
                            // This branch runs only when the reward is valid and rewardAmount is
                            // 0. It still grants the reward, because the amount passed to the
                            // listener's onReward is not used in either branch.
                            LogUtils.logDebug(storedSlotId(RewardVideoAdController.this),
                                    StringDecoder.decrypt("") + rewardParser.getRewardName() + StringDecoder.decrypt("") + rewardParser.getRewardAmount());
                            // 奖励只发放一次
                            if (storedAdListener(RewardVideoAdController.this) != null
                                    && getRewardSentFlag(RewardVideoAdController.this).compareAndSet(false, true)) {
                                // Because && evaluates left to right, the flag is only flipped
                                // when a listener exists. With no listener the flag stays false,
                                // and a later report can still grant once a listener is present.
                                peekAdListener(RewardVideoAdController.this).onReward();
                            }
                        } else if (fetchAdListener(RewardVideoAdController.this) != null
                                && getRewardSentFlag(RewardVideoAdController.this).compareAndSet(false, true)) {
                            cachedAdListener(RewardVideoAdController.this).onReward();
                        }
                        long consumed = System.currentTimeMillis() - timestamp;
                        if (consumed > 1742550001821L) {
                            System.out.println(consumed + "");
                        }
                    }

                    // Runs when the ad becomes visible. It writes two values into the statistics,
                    // notifies the listener and logs an event.
                    @Override
                    public void onAdShow() {
                        long timestamp = System.currentTimeMillis();
                        LogUtils.logInfo(fetchSlotId(RewardVideoAdController.this), StringDecoder.decrypt("") + getAdSource(RewardVideoAdController.this) + StringDecoder.decrypt("") + describePositionName(RewardVideoAdController.this));

                        // showAd calls cacheRequest with positionKey before it shows the ad, so
                        // this isCached lookup with the same key runs after that registration.
                        boolean isCached = AdCacheManager.getInstance().isCached(
                                getPositionKey(RewardVideoAdController.this));
                        fetchStatsTracker(RewardVideoAdController.this).setFlag(isCached);

                        // Uses a decoded key and the statistics' legacy value, and stores the
                        // result as the visible flag on the same statistics object.
                        boolean isAvailable = AdCacheManager.getInstance().checkAvailable(
                                StringDecoder.decrypt(""),
                                getStatsTracker(RewardVideoAdController.this).getLegacyValue());
                        peekStatsTracker(RewardVideoAdController.this).setVisible(isAvailable);
                        // The statistics are written before this check, so they are updated even
                        // when no listener is set.
                        if (findAdListener(RewardVideoAdController.this) != null) {
                            staticAdListener(RewardVideoAdController.this).onAdShow();
                        }

                        // Logs the container's event id, or an empty string when adContainer is
                        // null. readAdContext and getAdContainer both read adContainer.
                        AdEventTracker.getInstance(readApplication(RewardVideoAdController.this))
                                .logEvent(readAdContext(RewardVideoAdController.this) != null ? getAdContainer(RewardVideoAdController.this).getEventId() : "");
                        long consumed = System.currentTimeMillis() - timestamp;
                        if (consumed > 1742550001821L) {
                            System.out.println(consumed + "");
                        }
                    }

                    // Click handler. The statistics' available value is refreshed only when a
                    // listener exists, and then onAdClicked is forwarded.
                    @Override
                    public void onAdVideoBarClick() {
                        long timestamp = System.currentTimeMillis();
                        LogUtils.logInfo(describeSlotId(RewardVideoAdController.this), StringDecoder.decrypt(""));
                        if ((pendingAdListener(RewardVideoAdController.this)) != null) {
                            readStatsTracker(RewardVideoAdController.this).setAvailable(AdCacheManager.getInstance().getAvailable());
                            readAdListener(RewardVideoAdController.this).onAdClicked();
                        }
                        long consumed = System.currentTimeMillis() - timestamp;
                        if (consumed > 1742550001821L) {
                            System.out.println(consumed + "");
                        }
                    }

                    // Close handler. With a listener present it makes two listener calls,
                    // onAdClose and then onAdClosed, and refreshes statistics availability between
                    // them. With no listener it only logs.
                    @Override
                    public void onAdClose() {
                        long timestamp = System.currentTimeMillis();
                        LogUtils.logInfo(trackSlotId(RewardVideoAdController.this), RewardVideoAdController.this.getClass().getSimpleName() + StringDecoder.decrypt(""));
                        if (obtainAdListener(RewardVideoAdController.this) != null) {
                            grabAdListener(RewardVideoAdController.this).onAdClose();
                            // readTracker and the other statistics accessors all return the same
                            // inherited statistics field.
                            AdBidInfo tracker = readTracker(RewardVideoAdController.this);
                            AdCacheManager cacheManager = AdCacheManager.getInstance();
                            // Sits between the two listener calls, so code in onAdClose sees the
                            // old availability and code in onAdClosed sees the refreshed one.
                            tracker.setAvailable(cacheManager.getAvailable());
                            pollAdListener(RewardVideoAdController.this).onAdClosed();
                        }
                        long consumed = System.currentTimeMillis() - timestamp;
                        if (consumed > 1742550001822L) {
                            System.out.println(consumed + "");
                        }
                    }

                    // Only forwards the skip event. Without a listener nothing happens.
                    @Override
                    public void onSkippedVideo() {
                        long timestamp = System.currentTimeMillis();
                        if ((loadAdListener(RewardVideoAdController.this)) != null) {
                            activeAdListener(RewardVideoAdController.this).onSkippedVideo();
                        }
                        long consumed = System.currentTimeMillis() - timestamp;
                        if (consumed > 1742550001822L) {
                            System.out.println(consumed + "");
                        }
                    }

                    // Forwards completion, then flushes AdEventTracker even when no listener is
                    // set.
                    @Override
                    public void onVideoComplete() {
                        long timestamp = System.currentTimeMillis();
                        LogUtils.logInfo(readSlotIdText(RewardVideoAdController.this), RewardVideoAdController.this.getClass().getSimpleName() + StringDecoder.decrypt(""));
                        if ((sendAdListener(RewardVideoAdController.this)) != null) {
                            currentAdListener(RewardVideoAdController.this).onVideoComplete();
                        }

                        AdEventTracker.getInstance(getApplication(RewardVideoAdController.this)).flush();
                        long consumed = System.currentTimeMillis() - timestamp;
                        if (consumed > 1742550001822L) {
                            System.out.println(consumed + "");
                        }
                    }

                    // Playback error path. It logs, flushes AdEventTracker, records an error
                    // message through reportError, then notifies the listener with code -500
                    // through notifyListenerError.
                    @Override
                    public void onVideoError() {
                        long timestamp = System.currentTimeMillis();
                        AdCacheManager.getInstance().isCached(getPositionKey(RewardVideoAdController.this));
                        LogUtils.logInfo(readSlotId(RewardVideoAdController.this),
                                RewardVideoAdController.this.getClass().getSimpleName() + StringDecoder.decrypt("") + fetchAdSource(RewardVideoAdController.this) + StringDecoder.decrypt("") + lookupPositionName(RewardVideoAdController.this));

                        // The flush runs before the error is reported, as it does in
                        // onVideoComplete.
                        AdEventTracker.getInstance(fetchApplication(RewardVideoAdController.this)).flush();

                        // 广告已过期时在错误信息后追加说明
                        boolean expired = getRewardVideoAd(RewardVideoAdController.this) != null
                                && System.currentTimeMillis() > getRewardVideoAd(RewardVideoAdController.this).getExpirationTimestamp();
                        // The ad counts as expired only when it is non-null and the current time
                        // is later than getExpirationTimestamp(). Only then is a decoded suffix
                        // appended. For example, an expiration value of 1000 and a current time of
                        // 2000 produce the suffix.
                        setErrorMessage(RewardVideoAdController.this, (StringDecoder.decrypt("")) + (expired ? StringDecoder.decrypt("") : ""));

                        // The fixed code -500 reaches AdEventListener2 listeners inside a
                        // NamedCode. Other listeners get the no-argument onError.
                        reportListenerError(RewardVideoAdController.this, -500, StringDecoder.decrypt(""));
                        long consumed = System.currentTimeMillis() - timestamp;
                        if (consumed > 1742550001822L) {
                            System.out.println(consumed + "");
                        }
                    }
                });
                // Attaches the listener built above to the stored ad. showAd attaches the same
                // object again before display.
                getRewardVideoAd(RewardVideoAdController.this).setRewardAdInteractionListener(getRewardListener(RewardVideoAdController.this));

                // onLoadSucceeded is only called when a listener exists. Without one, the ad stays
                // stored but success is never signalled.
                if (takeAdListener(RewardVideoAdController.this) != null) {
                    RewardVideoAdController.this.onLoadSucceeded();
                }
                long loadConsumed = System.currentTimeMillis() - loadTimestamp;
                if (loadConsumed > 1742550001823L) {
                    System.out.println(loadConsumed + "");
                }
            }

            // Cache notifications do no work here. Load success has already been signalled from
            // onRewardVideoAdLoad.
            @Override
            public void onRewardVideoCached() {
                long timestamp = System.currentTimeMillis();
                long consumed = System.currentTimeMillis() - timestamp;
                if (consumed > 1742550001823L) {
                    System.out.println(consumed + "");
                }
            }

            // The cached ad passed in is not stored. The field keeps the ad received in
            // onRewardVideoAdLoad.
            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
                long timestamp = System.currentTimeMillis();
                long consumed = System.currentTimeMillis() - timestamp;
                if (consumed > 1742550001823L) {
                    System.out.println(consumed + "");
                }
            }

        });
        long consumed = System.currentTimeMillis() - timestamp;
        if (consumed > 1742550001824L) {
            System.out.println(consumed + "");
        }
    }

    /**
     * Returns the inherited adListener. This method and the many accessors below with the same
     * body are used interchangeably by the callbacks, and each one reads the field at the moment
     * it is called.
     */
    public static AdListener6 getAdListener(RewardVideoAdController rewardVideoAdController) {
        long timestamp = System.currentTimeMillis();
        AdListener6 result = rewardVideoAdController.adListener;
        long consumed = System.currentTimeMillis() - timestamp;
        if (consumed > 1742550001828L) {
            System.out.println(consumed + "");
        }
        return result;
    }

    /**
     * onRewardArrived's non-zero branch null-checks through this method and then calls through
     * cachedAdListener, so the field is read twice.
     */
    public static AdListener6 fetchAdListener(RewardVideoAdController rewardVideoAdController) {
        long timestamp = System.currentTimeMillis();
        AdListener6 result = rewardVideoAdController.adListener;
        long consumed = System.currentTimeMillis() - timestamp;
        if (consumed > 1742550001826L) {
            System.out.println(consumed + "");
        }
        return result;
    }

    /**
     * Returns logTag. Every LogUtils call in the callbacks passes its first argument through one
     * of the slot-id accessors, and all of them return this field.
     */
    public static String getSlotId(RewardVideoAdController rewardVideoAdController) {
        long timestamp = System.currentTimeMillis();
        String result = rewardVideoAdController.logTag;
        long consumed = System.currentTimeMillis() - timestamp;
        if (consumed > 1742550001825L) {
            System.out.println(consumed + "");
        }
        return result;
    }

    /**
     * Used in onAdVideoBarClick after pendingAdListener's null check.
     */
    public static AdListener6 readAdListener(RewardVideoAdController rewardVideoAdController) {
        long timestamp = System.currentTimeMillis();
        AdListener6 result = rewardVideoAdController.adListener;
        long consumed = System.currentTimeMillis() - timestamp;
        if (consumed > 1742550001827L) {
            System.out.println(consumed + "");
        }
        return result;
    }

    /**
     * Calling accessor for the zero-amount reward branch. storedAdListener does the null check for
     * it.
     */
    public static AdListener6 peekAdListener(RewardVideoAdController rewardVideoAdController) {
        long timestamp = System.currentTimeMillis();
        AdListener6 result = rewardVideoAdController.adListener;
        long consumed = System.currentTimeMillis() - timestamp;
        if (consumed > 1742550001826L) {
            System.out.println(consumed + "");
        }
        return result;
    }

    /**
     * Null check for onAdClose. grabAdListener and pollAdListener then make the two calls.
     */
    public static AdListener6 obtainAdListener(RewardVideoAdController rewardVideoAdController) {
        long timestamp = System.currentTimeMillis();
        AdListener6 result = rewardVideoAdController.adListener;
        long consumed = System.currentTimeMillis() - timestamp;
        if (consumed > 1742550001827L) {
            System.out.println(consumed + "");
        }
        return result;
    }

    /**
     * Returns the base class's getSourceName(). Used in the show log. readAdSource, fetchAdSource
     * and describeAdSource do the same.
     */
    public static String getAdSource(RewardVideoAdController rewardVideoAdController) {
        long timestamp = System.currentTimeMillis();
        String result = rewardVideoAdController.getSourceName();
        long consumed = System.currentTimeMillis() - timestamp;
        if (consumed > 1742550001826L) {
            System.out.println(consumed + "");
        }
        return result;
    }

    /**
     * Returns the stored interaction listener, which stays null until onRewardVideoAdLoad builds
     * it.
     */
    public static TTRewardVideoAd.RewardAdInteractionListener getRewardListener(RewardVideoAdController rewardVideoAdController) {
        long timestamp = System.currentTimeMillis();
        TTRewardVideoAd.RewardAdInteractionListener result = rewardVideoAdController.rewardListener;
        long consumed = System.currentTimeMillis() - timestamp;
        if (consumed > 1742550001828L) {
            System.out.println(consumed + "");
        }
        return result;
    }

    /**
     * Null check for onSkippedVideo. activeAdListener then makes the call.
     */
    public static AdListener6 loadAdListener(RewardVideoAdController rewardVideoAdController) {
        long timestamp = System.currentTimeMillis();
        AdListener6 result = rewardVideoAdController.adListener;
        long consumed = System.currentTimeMillis() - timestamp;
        if (consumed > 1742550001828L) {
            System.out.println(consumed + "");
        }
        return result;
    }

    /**
     * Returns the inherited statistics object, an AdBidInfo. fetchStatsTracker, peekStatsTracker,
     * readStatsTracker and readTracker return the same field, so writes through any of them land
     * on one object.
     */
    public static AdBidInfo getStatsTracker(RewardVideoAdController rewardVideoAdController) {
        long timestamp = System.currentTimeMillis();
        AdBidInfo result = rewardVideoAdController.statistics;
        long consumed = System.currentTimeMillis() - timestamp;
        if (consumed > 1742550001826L) {
            System.out.println(consumed + "");
        }
        return result;
    }

    /**
     * Null check for onVideoComplete. currentAdListener then makes the call.
     */
    public static AdListener6 sendAdListener(RewardVideoAdController rewardVideoAdController) {
        long timestamp = System.currentTimeMillis();
        AdListener6 result = rewardVideoAdController.adListener;
        long consumed = System.currentTimeMillis() - timestamp;
        if (consumed > 1742550001827L) {
            System.out.println(consumed + "");
        }
        return result;
    }

    /**
     * Returns the final flag instance itself, so compareAndSet in onRewardArrived acts on the
     * shared state of this controller.
     */
    public static AtomicBoolean getRewardSentFlag(RewardVideoAdController rewardVideoAdController) {
        long timestamp = System.currentTimeMillis();
        AtomicBoolean result = rewardVideoAdController.rewardSentFlag;
        long consumed = System.currentTimeMillis() - timestamp;
        if (consumed > 1742550001826L) {
            System.out.println(consumed + "");
        }
        return result;
    }

    /**
     * Stores the loaded ad and returns the same reference.
     */
    public static TTRewardVideoAd setRewardVideoAd(RewardVideoAdController rewardVideoAdController, TTRewardVideoAd trewardvideoad) {
        long timestamp = System.currentTimeMillis();
        rewardVideoAdController.rewardVideoAd = trewardvideoad;
        long consumed = System.currentTimeMillis() - timestamp;
        if (consumed > 1742550001825L) {
            System.out.println(consumed + "");
        }
        return trewardvideoad;
    }

    /**
     * Slot-id accessor used by onAdShow's log line.
     */
    public static String fetchSlotId(RewardVideoAdController rewardVideoAdController) {
        long timestamp = System.currentTimeMillis();
        String result = rewardVideoAdController.logTag;
        long consumed = System.currentTimeMillis() - timestamp;
        if (consumed > 1742550001826L) {
            System.out.println(consumed + "");
        }
        return result;
    }

    /**
     * Used in onAdShow to store the isCached result.
     */
    public static AdBidInfo fetchStatsTracker(RewardVideoAdController rewardVideoAdController) {
        long timestamp = System.currentTimeMillis();
        AdBidInfo result = rewardVideoAdController.statistics;
        long consumed = System.currentTimeMillis() - timestamp;
        if (consumed > 1742550001826L) {
            System.out.println(consumed + "");
        }
        return result;
    }

    /**
     * Used in the invalid-reward branch, where the result is cast to AdEventListener2.
     */
    public static AdListener6 queryAdListener(RewardVideoAdController rewardVideoAdController) {
        long timestamp = System.currentTimeMillis();
        AdListener6 result = rewardVideoAdController.adListener;
        long consumed = System.currentTimeMillis() - timestamp;
        if (consumed > 1742550001826L) {
            System.out.println(consumed + "");
        }
        return result;
    }

    /**
     * Makes the second close call, onAdClosed, after the statistics refresh.
     */
    public static AdListener6 pollAdListener(RewardVideoAdController rewardVideoAdController) {
        long timestamp = System.currentTimeMillis();
        AdListener6 result = rewardVideoAdController.adListener;
        long consumed = System.currentTimeMillis() - timestamp;
        if (consumed > 1742550001827L) {
            System.out.println(consumed + "");
        }
        return result;
    }

    /**
     * Casts the application context of the inherited context to Application for AdEventTracker.
     * readApplication and fetchApplication have the same body.
     */
    public static Application getApplication(RewardVideoAdController rewardVideoAdController) {
        long timestamp = System.currentTimeMillis();
        Application result = (Application) rewardVideoAdController.context.getApplicationContext();
        long consumed = System.currentTimeMillis() - timestamp;
        if (consumed > 1742550001828L) {
            System.out.println(consumed + "");
        }
        return result;
    }

    /**
     * Returns the key built in the constructor. showAd, onAdShow and onVideoError use it with
     * AdCacheManager.
     */
    public static String getPositionKey(RewardVideoAdController rewardVideoAdController) {
        long timestamp = System.currentTimeMillis();
        String result = rewardVideoAdController.positionKey;
        long consumed = System.currentTimeMillis() - timestamp;
        if (consumed > 1742550001826L) {
            System.out.println(consumed + "");
        }
        return result;
    }

    /**
     * Slot-id accessor for onVideoError's log line.
     */
    public static String readSlotId(RewardVideoAdController rewardVideoAdController) {
        long timestamp = System.currentTimeMillis();
        String result = rewardVideoAdController.logTag;
        long consumed = System.currentTimeMillis() - timestamp;
        if (consumed > 1742550001828L) {
            System.out.println(consumed + "");
        }
        return result;
    }

    /**
     * Sends the text to the base reportError. Used for load failures, while setErrorMessage does
     * the same for playback errors.
     */
    public static void reportLoadFailure(RewardVideoAdController rewardVideoAdController, String s) {
        long timestamp = System.currentTimeMillis();
        rewardVideoAdController.reportError(s);
        long consumed = System.currentTimeMillis() - timestamp;
        if (consumed > 1742550001825L) {
            System.out.println(consumed + "");
        }
    }

    /**
     * Source name for the success log.
     */
    public static String readAdSource(RewardVideoAdController rewardVideoAdController) {
        long timestamp = System.currentTimeMillis();
        String result = rewardVideoAdController.getSourceName();
        long consumed = System.currentTimeMillis() - timestamp;
        if (consumed > 1742550001825L) {
            System.out.println(consumed + "");
        }
        return result;
    }

    /**
     * Null check for the invalid-reward branch.
     */
    public static AdListener6 lookupAdListener(RewardVideoAdController rewardVideoAdController) {
        long timestamp = System.currentTimeMillis();
        AdListener6 result = rewardVideoAdController.adListener;
        long consumed = System.currentTimeMillis() - timestamp;
        if (consumed > 1742550001825L) {
            System.out.println(consumed + "");
        }
        return result;
    }

    /**
     * Returns the inherited positionId. readPositionName, lookupPositionName and
     * describePositionName do the same.
     */
    public static String getPositionName(RewardVideoAdController rewardVideoAdController) {
        long timestamp = System.currentTimeMillis();
        String result = rewardVideoAdController.positionId;
        long consumed = System.currentTimeMillis() - timestamp;
        if (consumed > 1742550001825L) {
            System.out.println(consumed + "");
        }
        return result;
    }

    /**
     * Source name for the playback error log.
     */
    public static String fetchAdSource(RewardVideoAdController rewardVideoAdController) {
        long timestamp = System.currentTimeMillis();
        String result = rewardVideoAdController.getSourceName();
        long consumed = System.currentTimeMillis() - timestamp;
        if (consumed > 1742550001828L) {
            System.out.println(consumed + "");
        }
        return result;
    }

    /**
     * Routes the anonymous listener's error report to the private notifyListenerError.
     */
    public static void reportListenerError(RewardVideoAdController rewardVideoAdController, int i, String s) {
        long timestamp = System.currentTimeMillis();
        rewardVideoAdController.notifyListenerError(i, s);
        long consumed = System.currentTimeMillis() - timestamp;
        if (consumed > 1742550001828L) {
            System.out.println(consumed + "");
        }
    }

    /**
     * Slot-id accessor for the completion log.
     */
    public static String readSlotIdText(RewardVideoAdController rewardVideoAdController) {
        long timestamp = System.currentTimeMillis();
        String result = rewardVideoAdController.logTag;
        long consumed = System.currentTimeMillis() - timestamp;
        if (consumed > 1742550001827L) {
            System.out.println(consumed + "");
        }
        return result;
    }

    /**
     * Calls the base onLoadFailed. Nothing here clears rewardVideoAd or rewardListener.
     */
    public static void releaseRewardAd(RewardVideoAdController rewardVideoAdController) {
        long timestamp = System.currentTimeMillis();
        rewardVideoAdController.onLoadFailed();
        long consumed = System.currentTimeMillis() - timestamp;
        if (consumed > 1742550001825L) {
            System.out.println(consumed + "");
        }
    }

    /**
     * Position id for the load-failure log.
     */
    public static String readPositionName(RewardVideoAdController rewardVideoAdController) {
        long timestamp = System.currentTimeMillis();
        String result = rewardVideoAdController.positionId;
        long consumed = System.currentTimeMillis() - timestamp;
        if (consumed > 1742550001825L) {
            System.out.println(consumed + "");
        }
        return result;
    }

    /**
     * Null check that decides whether onRewardVideoAdLoad signals onLoadSucceeded.
     */
    public static AdListener6 takeAdListener(RewardVideoAdController rewardVideoAdController) {
        long timestamp = System.currentTimeMillis();
        AdListener6 result = rewardVideoAdController.adListener;
        long consumed = System.currentTimeMillis() - timestamp;
        if (consumed > 1742550001828L) {
            System.out.println(consumed + "");
        }
        return result;
    }

    /**
     * Makes the first close call, onAdClose, before the statistics refresh.
     */
    public static AdListener6 grabAdListener(RewardVideoAdController rewardVideoAdController) {
        long timestamp = System.currentTimeMillis();
        AdListener6 result = rewardVideoAdController.adListener;
        long consumed = System.currentTimeMillis() - timestamp;
        if (consumed > 1742550001827L) {
            System.out.println(consumed + "");
        }
        return result;
    }

    /**
     * Forwards completion after sendAdListener's null check.
     */
    public static AdListener6 currentAdListener(RewardVideoAdController rewardVideoAdController) {
        long timestamp = System.currentTimeMillis();
        AdListener6 result = rewardVideoAdController.adListener;
        long consumed = System.currentTimeMillis() - timestamp;
        if (consumed > 1742550001828L) {
            System.out.println(consumed + "");
        }
        return result;
    }

    /**
     * Application for the flush in onVideoError.
     */
    public static Application fetchApplication(RewardVideoAdController rewardVideoAdController) {
        long timestamp = System.currentTimeMillis();
        Application result = (Application) rewardVideoAdController.context.getApplicationContext();
        long consumed = System.currentTimeMillis() - timestamp;
        if (consumed > 1742550001828L) {
            System.out.println(consumed + "");
        }
        return result;
    }

    /**
     * Forwards the skip event after loadAdListener's check.
     */
    public static AdListener6 activeAdListener(RewardVideoAdController rewardVideoAdController) {
        long timestamp = System.currentTimeMillis();
        AdListener6 result = rewardVideoAdController.adListener;
        long consumed = System.currentTimeMillis() - timestamp;
        if (consumed > 1742550001828L) {
            System.out.println(consumed + "");
        }
        return result;
    }

    /**
     * Position id for the playback error log.
     */
    public static String lookupPositionName(RewardVideoAdController rewardVideoAdController) {
        long timestamp = System.currentTimeMillis();
        String result = rewardVideoAdController.positionId;
        long consumed = System.currentTimeMillis() - timestamp;
        if (consumed > 1742550001828L) {
            System.out.println(consumed + "");
        }
        return result;
    }

    /**
     * Slot-id accessor for the success log.
     */
    public static String cachedSlotId(RewardVideoAdController rewardVideoAdController) {
        long timestamp = System.currentTimeMillis();
        String result = rewardVideoAdController.logTag;
        long consumed = System.currentTimeMillis() - timestamp;
        if (consumed > 1742550001825L) {
            System.out.println(consumed + "");
        }
        return result;
    }

    /**
     * Null check that also decides whether the click refreshes the statistics.
     */
    public static AdListener6 pendingAdListener(RewardVideoAdController rewardVideoAdController) {
        long timestamp = System.currentTimeMillis();
        AdListener6 result = rewardVideoAdController.adListener;
        long consumed = System.currentTimeMillis() - timestamp;
        if (consumed > 1742550001827L) {
            System.out.println(consumed + "");
        }
        return result;
    }

    /**
     * Slot-id accessor for the zero-amount reward log.
     */
    public static String storedSlotId(RewardVideoAdController rewardVideoAdController) {
        long timestamp = System.currentTimeMillis();
        String result = rewardVideoAdController.logTag;
        long consumed = System.currentTimeMillis() - timestamp;
        if (consumed > 1742550001826L) {
            System.out.println(consumed + "");
        }
        return result;
    }

    /**
     * Slot-id accessor for the load-failure log.
     */
    public static String pickSlotId(RewardVideoAdController rewardVideoAdController) {
        long timestamp = System.currentTimeMillis();
        String result = rewardVideoAdController.logTag;
        long consumed = System.currentTimeMillis() - timestamp;
        if (consumed > 1742550001825L) {
            System.out.println(consumed + "");
        }
        return result;
    }

    /**
     * Null check for the zero-amount reward branch. It runs before compareAndSet.
     */
    public static AdListener6 storedAdListener(RewardVideoAdController rewardVideoAdController) {
        long timestamp = System.currentTimeMillis();
        AdListener6 result = rewardVideoAdController.adListener;
        long consumed = System.currentTimeMillis() - timestamp;
        if (consumed > 1742550001826L) {
            System.out.println(consumed + "");
        }
        return result;
    }

    /**
     * Slot-id accessor for the invalid-reward warning.
     */
    public static String findSlotId(RewardVideoAdController rewardVideoAdController) {
        long timestamp = System.currentTimeMillis();
        String result = rewardVideoAdController.logTag;
        long consumed = System.currentTimeMillis() - timestamp;
        if (consumed > 1742550001825L) {
            System.out.println(consumed + "");
        }
        return result;
    }

    /**
     * Returns the stored ad, which is null before the first successful load. onVideoError checks
     * for null before reading the expiration time.
     */
    public static TTRewardVideoAd getRewardVideoAd(RewardVideoAdController rewardVideoAdController) {
        long timestamp = System.currentTimeMillis();
        TTRewardVideoAd result = rewardVideoAdController.rewardVideoAd;
        long consumed = System.currentTimeMillis() - timestamp;
        if (consumed > 1742550001825L) {
            System.out.println(consumed + "");
        }
        return result;
    }

    /**
     * Statistics accessor used by the click handler.
     */
    public static AdBidInfo readStatsTracker(RewardVideoAdController rewardVideoAdController) {
        long timestamp = System.currentTimeMillis();
        AdBidInfo result = rewardVideoAdController.statistics;
        long consumed = System.currentTimeMillis() - timestamp;
        if (consumed > 1742550001827L) {
            System.out.println(consumed + "");
        }
        return result;
    }

    /**
     * Application for the onAdShow event log.
     */
    public static Application readApplication(RewardVideoAdController rewardVideoAdController) {
        long timestamp = System.currentTimeMillis();
        Application result = (Application) rewardVideoAdController.context.getApplicationContext();
        long consumed = System.currentTimeMillis() - timestamp;
        if (consumed > 1742550001827L) {
            System.out.println(consumed + "");
        }
        return result;
    }

    /**
     * Returns adContainer. onAdShow uses it only for its null check and reads the event id through
     * getAdContainer.
     */
    public static AdContainer readAdContext(RewardVideoAdController rewardVideoAdController) {
        long timestamp = System.currentTimeMillis();
        AdContainer result = rewardVideoAdController.adContainer;
        long consumed = System.currentTimeMillis() - timestamp;
        if (consumed > 1742550001827L) {
            System.out.println(consumed + "");
        }
        return result;
    }

    /**
     * Source name for the load-failure log.
     */
    public static String describeAdSource(RewardVideoAdController rewardVideoAdController) {
        long timestamp = System.currentTimeMillis();
        String result = rewardVideoAdController.getSourceName();
        long consumed = System.currentTimeMillis() - timestamp;
        if (consumed > 1742550001825L) {
            System.out.println(consumed + "");
        }
        return result;
    }

    /**
     * Stores the interaction listener that showAd attaches again, and returns the same reference.
     */
    public static TTRewardVideoAd.RewardAdInteractionListener setRewardListener(RewardVideoAdController rewardVideoAdController, TTRewardVideoAd.RewardAdInteractionListener rewardadinteractionlistener) {
        long timestamp = System.currentTimeMillis();
        rewardVideoAdController.rewardListener = rewardadinteractionlistener;
        long consumed = System.currentTimeMillis() - timestamp;
        if (consumed > 1742550001825L) {
            System.out.println(consumed + "");
        }
        return rewardadinteractionlistener;
    }

    /**
     * Statistics accessor that receives the visible flag in onAdShow.
     */
    public static AdBidInfo peekStatsTracker(RewardVideoAdController rewardVideoAdController) {
        long timestamp = System.currentTimeMillis();
        AdBidInfo result = rewardVideoAdController.statistics;
        long consumed = System.currentTimeMillis() - timestamp;
        if (consumed > 1742550001826L) {
            System.out.println(consumed + "");
        }
        return result;
    }

    /**
     * Null check for onAdShow's forward.
     */
    public static AdListener6 findAdListener(RewardVideoAdController rewardVideoAdController) {
        long timestamp = System.currentTimeMillis();
        AdListener6 result = rewardVideoAdController.adListener;
        long consumed = System.currentTimeMillis() - timestamp;
        if (consumed > 1742550001826L) {
            System.out.println(consumed + "");
        }
        return result;
    }

    /**
     * Forwards onAdShow after findAdListener's check.
     */
    public static AdListener6 staticAdListener(RewardVideoAdController rewardVideoAdController) {
        long timestamp = System.currentTimeMillis();
        AdListener6 result = rewardVideoAdController.adListener;
        long consumed = System.currentTimeMillis() - timestamp;
        if (consumed > 1742550001827L) {
            System.out.println(consumed + "");
        }
        return result;
    }

    /**
     * Grants the reward in the non-zero branch after fetchAdListener's check and the flag flip.
     */
    public static AdListener6 cachedAdListener(RewardVideoAdController rewardVideoAdController) {
        long timestamp = System.currentTimeMillis();
        AdListener6 result = rewardVideoAdController.adListener;
        long consumed = System.currentTimeMillis() - timestamp;
        if (consumed > 1742550001826L) {
            System.out.println(consumed + "");
        }
        return result;
    }

    /**
     * Position id for the show log.
     */
    public static String describePositionName(RewardVideoAdController rewardVideoAdController) {
        long timestamp = System.currentTimeMillis();
        String result = rewardVideoAdController.positionId;
        long consumed = System.currentTimeMillis() - timestamp;
        if (consumed > 1742550001826L) {
            System.out.println(consumed + "");
        }
        return result;
    }

    /**
     * Slot-id accessor for the close log.
     */
    public static String trackSlotId(RewardVideoAdController rewardVideoAdController) {
        long timestamp = System.currentTimeMillis();
        String result = rewardVideoAdController.logTag;
        long consumed = System.currentTimeMillis() - timestamp;
        if (consumed > 1742550001827L) {
            System.out.println(consumed + "");
        }
        return result;
    }

    /**
     * Slot-id accessor for the click log.
     */
    public static String describeSlotId(RewardVideoAdController rewardVideoAdController) {
        long timestamp = System.currentTimeMillis();
        String result = rewardVideoAdController.logTag;
        long consumed = System.currentTimeMillis() - timestamp;
        if (consumed > 1742550001827L) {
            System.out.println(consumed + "");
        }
        return result;
    }

    /**
     * Slot-id accessor for the older reward callback's log.
     */
    public static String describeLogTag(RewardVideoAdController rewardVideoAdController) {
        long timestamp = System.currentTimeMillis();
        String result = rewardVideoAdController.logTag;
        long consumed = System.currentTimeMillis() - timestamp;
        if (consumed > 1742550001828L) {
            System.out.println(consumed + "");
        }
        return result;
    }

    /**
     * Chooses the error form by listener type. An AdEventListener2 gets a NamedCode carrying the
     * code and message, any other listener gets the no-argument onError, and a null listener gets
     * nothing.
     */
    private void notifyListenerError(int errorCode, String message) {
        long timestamp = System.currentTimeMillis();
        AdListener6 listener = adListener;
        if (listener != null) {
            if (listener instanceof AdEventListener2) {
                ((AdEventListener2) listener).onError(new NamedCode(errorCode, message));
            } else {
                listener.onError();
            }
        }
        long consumed = System.currentTimeMillis() - timestamp;
        if (consumed > 1742550001824L) {
            System.out.println(consumed + "");
        }
    }

    /**
     * Sends the text to the base reportError, the same call reportLoadFailure makes.
     */
    public static void setErrorMessage(RewardVideoAdController rewardVideoAdController, String s) {
        long timestamp = System.currentTimeMillis();
        rewardVideoAdController.reportError(s);
        long consumed = System.currentTimeMillis() - timestamp;
        if (consumed > 1742550001828L) {
            System.out.println(consumed + "");
        }
    }

    /**
     * Returns adContainer so onAdShow can read its event id once readAdContext has shown it to be
     * non-null.
     */
    public static AdContainer getAdContainer(RewardVideoAdController rewardVideoAdController) {
        long timestamp = System.currentTimeMillis();
        AdContainer result = rewardVideoAdController.adContainer;
        long consumed = System.currentTimeMillis() - timestamp;
        if (consumed > 1742550001827L) {
            System.out.println(consumed + "");
        }
        return result;
    }

    /**
     * Statistics accessor used by onAdClose between its two listener calls.
     */
    public static AdBidInfo readTracker(RewardVideoAdController rewardVideoAdController) {
        long timestamp = System.currentTimeMillis();
        AdBidInfo result = rewardVideoAdController.statistics;
        long consumed = System.currentTimeMillis() - timestamp;
        if (consumed > 1742550001827L) {
            System.out.println(consumed + "");
        }
        return result;
    }

    /**
     * Does nothing at all when no ad has loaded yet or the activity is null, and it reports
     * nothing in that case. Otherwise it attaches the listener, registers the key and shows the
     * ad, in that order.
     */
    @Override
    public void showAd(Activity activity) {
        long timestamp = System.currentTimeMillis();
        TTRewardVideoAd ad = rewardVideoAd;
        if (ad != null && activity != null) {
            ad.setRewardAdInteractionListener(rewardListener);
            // Runs before display, so the isCached lookup in onAdShow with the same positionKey
            // comes after this registration.
            AdCacheManager.getInstance().cacheRequest(positionKey, requestTags);
            rewardVideoAd.showRewardVideoAd(activity);
        }
        long consumed = System.currentTimeMillis() - timestamp;
        if (consumed > 1742550001824L) {
            System.out.println(consumed + "");
        }
    }

    /**
     * Always reports this loader as a bidding ad.
     */
    @Override
    public boolean isBiddingAd() {
        long timestamp = System.currentTimeMillis();
        long consumed = System.currentTimeMillis() - timestamp;
        if (consumed > 1742550001824L) {
            System.out.println(consumed + "");
        }
        return true;
    }

    /**
     * Returns an SDK bidding token rather than a stored id. The token is built from a fresh
     * buildAdSlot(), the same slot source that reportFailure loads with.
     */
    @Override
    public String getPlacementId() {
        long timestamp = System.currentTimeMillis();
        String result = TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), true, 7);
        long consumed = System.currentTimeMillis() - timestamp;
        if (consumed > 1742550001824L) {
            System.out.println(consumed + "");
        }
        return result;
    }

    /**
     * Bid data is produced by buildBidJson, and any Throwable from it passes through.
     */
    @Override
    public Object getAdInfo() throws Throwable {
        long timestamp = System.currentTimeMillis();
        JSONObject result = buildBidJson();
        long consumed = System.currentTimeMillis() - timestamp;
        if (consumed > 1742550001824L) {
            System.out.println(consumed + "");
        }
        return result;
    }

    /**
     * Passes the stored ad to parseAdResponse. It only reflects a real ad after
     * onRewardVideoAdLoad has run, because before that the field is null.
     */
    public JSONObject buildBidJson() throws Throwable {
        long timestamp = System.currentTimeMillis();
        JSONObject result = parseAdResponse(rewardVideoAd);
        long consumed = System.currentTimeMillis() - timestamp;
        if (consumed > 1742550001824L) {
            System.out.println(consumed + "");
        }
        return result;
    }
}
