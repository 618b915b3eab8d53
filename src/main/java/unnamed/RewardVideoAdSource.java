/*
 * Adapts a mobads reward video ad to the bidding loader framework of BiddingAdLoader. loadAd
 * builds the RewardVideoAd, sets the app id, user id, signed extra info and request parameters,
 * and then starts the load. The SDK listener routes clicks, shows, skips, closes and completions
 * to the shared adListener, and it signals success only after the video download succeeds,
 * reporting the price first. Failures store their message in errorMsg and then call onLoadFailed
 * with it. The static helpers read or write inherited fields for the anonymous listener, and
 * showAd, getAdObject and getAdInfo all need loadAd to have created rewardVideoAd first.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.blankj.utilcode.util.ReflectUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

public class RewardVideoAdSource extends BiddingAdLoader {

    /**
     * Null until loadAd assigns it. showAd and getAdInfo use it without a null check, so they must
     * only run after loadAd.
     */
    private RewardVideoAd rewardVideoAd;

    /**
     * Passes every argument unchanged to the base loader. No SDK object is created here; that
     * waits for loadAd.
     */
    public RewardVideoAdSource(Context activity_context, AdWrapper adContainer_adWrapper, PositionConfigBean.PositionConfigItem positionConfigItem_positionConfigItem, AdListener6 a51_mAdListener, AdContainer adContainer_adContainer, String string_positionId) {
        super(activity_context, adContainer_adWrapper, positionConfigItem_positionConfigItem, a51_mAdListener, adContainer_adContainer, string_positionId);
    }

    /**
     * Reports a load failure to the base class using whatever errorMsg holds at this moment. The
     * download-failure callback sets errorMsg through handleVideoDownloadFailure just before
     * calling this, so the message passed on is the new one. The body is the same as releaseAd.
     */
    public static void destroyAd(RewardVideoAdSource rewardVideoAdSource_rewardVideoAdSource) {
        long ts = System.currentTimeMillis();
        rewardVideoAdSource_rewardVideoAdSource.onLoadFailed(rewardVideoAdSource_rewardVideoAdSource.errorMsg);
        ts = System.currentTimeMillis() - ts;
        if (ts > 1742550004442L) {
            System.out.println(ts + "");
        }
    }

    /**
     * Every listener accessor in this class, with or without the Ref suffix, returns the same
     * inherited adListener field. As a result, the null check in each callback and the call after
     * it always look at one object.
     */
    public static AdListener6 getCloseListener(RewardVideoAdSource rewardVideoAdSource_rewardVideoAdSource) {
        long ts = System.currentTimeMillis();
        AdListener6 obj = rewardVideoAdSource_rewardVideoAdSource.adListener;
        ts = System.currentTimeMillis() - ts;
        if (ts > 1742550004442L) {
            System.out.println(ts + "");
        }
        return obj;
    }

    /**
     * Every tag accessor here returns the same inherited debugTag, whatever event it is named for.
     * All log lines from this source therefore share one tag.
     */
    public static String getDownloadSuccessTag(RewardVideoAdSource rewardVideoAdSource) {
        long ts = System.currentTimeMillis();
        String str = rewardVideoAdSource.debugTag;
        ts = System.currentTimeMillis() - ts;
        if (ts > 1742550004442L) {
            System.out.println(ts + "");
        }
        return str;
    }

    public static String getSkipTag(RewardVideoAdSource rewardVideoAdSource) {
        long ts = System.currentTimeMillis();
        String str = rewardVideoAdSource.debugTag;
        ts = System.currentTimeMillis() - ts;
        if (ts > 1742550004442L) {
            System.out.println(ts + "");
        }
        return str;
    }

    public static AdListener6 getLoadListener(RewardVideoAdSource rewardVideoAdSource_rewardVideoAdSource) {
        long ts = System.currentTimeMillis();
        AdListener6 obj = rewardVideoAdSource_rewardVideoAdSource.adListener;
        ts = System.currentTimeMillis() - ts;
        if (ts > 1742550004442L) {
            System.out.println(ts + "");
        }
        return obj;
    }

    public static AdListener6 getCloseListenerRef(RewardVideoAdSource rewardVideoAdSource_rewardVideoAdSource) {
        long ts = System.currentTimeMillis();
        AdListener6 obj = rewardVideoAdSource_rewardVideoAdSource.adListener;
        ts = System.currentTimeMillis() - ts;
        if (ts > 1742550004442L) {
            System.out.println(ts + "");
        }
        return obj;
    }

    public static String getCloseTag(RewardVideoAdSource rewardVideoAdSource) {
        long ts = System.currentTimeMillis();
        String str = rewardVideoAdSource.debugTag;
        ts = System.currentTimeMillis() - ts;
        if (ts > 1742550004442L) {
            System.out.println(ts + "");
        }
        return str;
    }

    public static String getShowTag(RewardVideoAdSource rewardVideoAdSource) {
        long ts = System.currentTimeMillis();
        String str = rewardVideoAdSource.debugTag;
        ts = System.currentTimeMillis() - ts;
        if (ts > 1742550004442L) {
            System.out.println(ts + "");
        }
        return str;
    }

    public static String getClickTag(RewardVideoAdSource rewardVideoAdSource) {
        long ts = System.currentTimeMillis();
        String str = rewardVideoAdSource.debugTag;
        ts = System.currentTimeMillis() - ts;
        if (ts > 1742550004442L) {
            System.out.println(ts + "");
        }
        return str;
    }

    public static AdListener6 getShowListenerRef(RewardVideoAdSource rewardVideoAdSource_rewardVideoAdSource) {
        long ts = System.currentTimeMillis();
        AdListener6 obj = rewardVideoAdSource_rewardVideoAdSource.adListener;
        ts = System.currentTimeMillis() - ts;
        if (ts > 1742550004442L) {
            System.out.println(ts + "");
        }
        return obj;
    }

    public static String getCompletionTag(RewardVideoAdSource rewardVideoAdSource) {
        long ts = System.currentTimeMillis();
        String str = rewardVideoAdSource.debugTag;
        ts = System.currentTimeMillis() - ts;
        if (ts > 1742550004442L) {
            System.out.println(ts + "");
        }
        return str;
    }

    public static AdListener6 getSkipListener(RewardVideoAdSource rewardVideoAdSource_rewardVideoAdSource) {
        long ts = System.currentTimeMillis();
        AdListener6 obj = rewardVideoAdSource_rewardVideoAdSource.adListener;
        ts = System.currentTimeMillis() - ts;
        if (ts > 1742550004442L) {
            System.out.println(ts + "");
        }
        return obj;
    }

    /**
     * Only stores the message and reports nothing. onAdFailed calls releaseAd right after this, so
     * onLoadFailed receives this string rather than an older one.
     */
    public static void handleAdFailure(RewardVideoAdSource rewardVideoAdSource_rewardVideoAdSource, String str) {
        long ts = System.currentTimeMillis();
        rewardVideoAdSource_rewardVideoAdSource.errorMsg = str;
        ts = System.currentTimeMillis() - ts;
        if (ts > 1742550004442L) {
            System.out.println(ts + "");
        }
    }

    public static AdListener6 getShowListener(RewardVideoAdSource rewardVideoAdSource_rewardVideoAdSource) {
        long ts = System.currentTimeMillis();
        AdListener6 obj = rewardVideoAdSource_rewardVideoAdSource.adListener;
        ts = System.currentTimeMillis() - ts;
        if (ts > 1742550004442L) {
            System.out.println(ts + "");
        }
        return obj;
    }

    /**
     * Has the same body as destroyAd: it reports a load failure with the current errorMsg. Callers
     * must set errorMsg first.
     */
    public static void releaseAd(RewardVideoAdSource rewardVideoAdSource_rewardVideoAdSource) {
        long ts = System.currentTimeMillis();
        rewardVideoAdSource_rewardVideoAdSource.onLoadFailed(rewardVideoAdSource_rewardVideoAdSource.errorMsg);
        ts = System.currentTimeMillis() - ts;
        if (ts > 1742550004442L) {
            System.out.println(ts + "");
        }
    }

    /**
     * Returns null if loadAd has not run yet. onVideoDownloadSuccess calls it only after the SDK
     * object exists.
     */
    public static RewardVideoAd getRewardVideoAd(RewardVideoAdSource rewardVideoAdSource_rewardVideoAdSource) {
        long ts = System.currentTimeMillis();
        RewardVideoAd obj = rewardVideoAdSource_rewardVideoAdSource.rewardVideoAd;
        ts = System.currentTimeMillis() - ts;
        if (ts > 1742550004442L) {
            System.out.println(ts + "");
        }
        return obj;
    }

    public static AdListener6 getClickListenerRef(RewardVideoAdSource rewardVideoAdSource_rewardVideoAdSource) {
        long ts = System.currentTimeMillis();
        AdListener6 obj = rewardVideoAdSource_rewardVideoAdSource.adListener;
        ts = System.currentTimeMillis() - ts;
        if (ts > 1742550004442L) {
            System.out.println(ts + "");
        }
        return obj;
    }

    public static AdListener6 getPlayCompletionListener(RewardVideoAdSource rewardVideoAdSource_rewardVideoAdSource) {
        long ts = System.currentTimeMillis();
        AdListener6 obj = rewardVideoAdSource_rewardVideoAdSource.adListener;
        ts = System.currentTimeMillis() - ts;
        if (ts > 1742550004442L) {
            System.out.println(ts + "");
        }
        return obj;
    }

    public static AdListener6 getClickListener(RewardVideoAdSource rewardVideoAdSource_rewardVideoAdSource) {
        long ts = System.currentTimeMillis();
        AdListener6 obj = rewardVideoAdSource_rewardVideoAdSource.adListener;
        ts = System.currentTimeMillis() - ts;
        if (ts > 1742550004442L) {
            System.out.println(ts + "");
        }
        return obj;
    }

    public static AdListener6 getSkipListenerRef(RewardVideoAdSource rewardVideoAdSource_rewardVideoAdSource) {
        long ts = System.currentTimeMillis();
        AdListener6 obj = rewardVideoAdSource_rewardVideoAdSource.adListener;
        ts = System.currentTimeMillis() - ts;
        if (ts > 1742550004442L) {
            System.out.println(ts + "");
        }
        return obj;
    }

    public static String getDownloadFailTag(RewardVideoAdSource rewardVideoAdSource) {
        long ts = System.currentTimeMillis();
        String str = rewardVideoAdSource.debugTag;
        ts = System.currentTimeMillis() - ts;
        if (ts > 1742550004442L) {
            System.out.println(ts + "");
        }
        return str;
    }

    public static String getLoadTag(RewardVideoAdSource rewardVideoAdSource) {
        long ts = System.currentTimeMillis();
        String str = rewardVideoAdSource.debugTag;
        ts = System.currentTimeMillis() - ts;
        if (ts > 1742550004442L) {
            System.out.println(ts + "");
        }
        return str;
    }

    public static String getFailTag(RewardVideoAdSource rewardVideoAdSource) {
        long ts = System.currentTimeMillis();
        String str = rewardVideoAdSource.debugTag;
        ts = System.currentTimeMillis() - ts;
        if (ts > 1742550004442L) {
            System.out.println(ts + "");
        }
        return str;
    }

    public static AdListener6 getCompletionListenerRef(RewardVideoAdSource rewardVideoAdSource_rewardVideoAdSource) {
        long ts = System.currentTimeMillis();
        AdListener6 obj = rewardVideoAdSource_rewardVideoAdSource.adListener;
        ts = System.currentTimeMillis() - ts;
        if (ts > 1742550004442L) {
            System.out.println(ts + "");
        }
        return obj;
    }

    public static AdListener6 getLoadListenerRef(RewardVideoAdSource rewardVideoAdSource_rewardVideoAdSource) {
        long ts = System.currentTimeMillis();
        AdListener6 obj = rewardVideoAdSource_rewardVideoAdSource.adListener;
        ts = System.currentTimeMillis() - ts;
        if (ts > 1742550004442L) {
            System.out.println(ts + "");
        }
        return obj;
    }

    /**
     * Has the same body as handleAdFailure. It only assigns errorMsg and leaves the reporting to
     * destroyAd.
     */
    public static void handleVideoDownloadFailure(RewardVideoAdSource rewardVideoAdSource_rewardVideoAdSource, String str) {
        long ts = System.currentTimeMillis();
        rewardVideoAdSource_rewardVideoAdSource.errorMsg = str;
        ts = System.currentTimeMillis() - ts;
        if (ts > 1742550004442L) {
            System.out.println(ts + "");
        }
    }

    /**
     * Hands back the raw SDK object, or null before loadAd.
     */
    @Override
    public Object getAdObject() {
        long ts = System.currentTimeMillis();
        RewardVideoAd obj = rewardVideoAd;
        ts = System.currentTimeMillis() - ts;
        if (ts > 1742550004442L) {
            System.out.println(ts + "");
        }
        return obj;
    }

    /**
     * Adds nothing to the base answer and returns it unchanged.
     */
    @Override
    public boolean isBiddingAd() {
        long ts = System.currentTimeMillis();
        boolean flag = super.isBiddingAd();
        ts = System.currentTimeMillis() - ts;
        if (ts > 1742550004442L) {
            System.out.println(ts + "");
        }
        return flag;
    }

    /**
     * The activity argument is not passed on, because show() takes no argument. If loadAd has not
     * run, rewardVideoAd is null and this throws NullPointerException.
     */
    @Override
    public void showAd(Activity activity) {
        long ts = System.currentTimeMillis();
        rewardVideoAd.show();
        ts = System.currentTimeMillis() - ts;
        if (ts > 1742550004442L) {
            System.out.println(ts + "");
        }
    }

    /**
     * The first field read comes from rewardVideoAd itself, and the second from the object that
     * read returns. A missing field, a null intermediate object or a null rewardVideoAd ends in an
     * exception, which the throws clause lets reach the caller.
     */
    @Override
    public Object getAdInfo() throws Throwable {
        long ts = System.currentTimeMillis();
        // reads the SDK's internal object through two reflected fields
        Object obj = ReflectUtils.reflect(
                (Object) ReflectUtils.reflect(rewardVideoAd).field(
                        StringDecoder.decrypt("")
                ).get()
        ).field(
                StringDecoder.decrypt("")).get();
        ts = System.currentTimeMillis() - ts;
        if (ts > 1742550004442L) {
            System.out.println(ts + "");
        }
        return obj;
    }

    /**
     * Each call creates a new RewardVideoAd and replaces the previous reference. Later calls to
     * showAd, getAdObject and getAdInfo therefore act on the most recent load.
     */
    @Override
    public void loadAd() {
        long ts = System.currentTimeMillis();
        // The listener is an anonymous inner class, so it reaches this source's fields through the
        // static accessors, passing RewardVideoAdSource.this each time.
        rewardVideoAd = new RewardVideoAd(context,
                getSourceId(),
                new RewardVideoAd.RewardVideoAdListener() {
                    @Override
                    public void onAdClick() {
                        long ts = System.currentTimeMillis();
                        AdLogger.logInfo(RewardVideoAdSource.getClickTag(RewardVideoAdSource.this),
                                StringDecoder.decrypt(""));
                        // Forwards the click only when an adListener is attached; if none is
                        // attached, the event is logged and dropped.
                        if (getClickListenerRef(RewardVideoAdSource.this) != null) {
                            getClickListener(RewardVideoAdSource.this).onAdClicked();
                        }
                        ts = System.currentTimeMillis() - ts;
                        if (ts > 1742550004442L) {
                            System.out.println(ts + "");
                        }
                    }

                    @Override
                    public void onAdClose(float v) {
                        long ts = System.currentTimeMillis();
                        AdLogger.logInfo(RewardVideoAdSource.getCloseTag(RewardVideoAdSource.this),
                                StringDecoder.decrypt(""));
                        if (getCloseListenerRef(RewardVideoAdSource.this) != null) {
                            getCloseListener(RewardVideoAdSource.this).onAdClosed();
                        }
                        ts = System.currentTimeMillis() - ts;
                        if (ts > 1742550004442L) {
                            System.out.println(ts + "");
                        }
                    }

                    @Override
                    public void onAdFailed(String s) {
                        long ts = System.currentTimeMillis();
                        AdLogger.logExceptionMessage(RewardVideoAdSource.getFailTag(RewardVideoAdSource.this),
                                StringDecoder.decrypt("") + s);
                        RewardVideoAdSource.handleAdFailure(RewardVideoAdSource.this, s);
                        releaseAd(RewardVideoAdSource.this);
                        ts = System.currentTimeMillis() - ts;
                        if (ts > 1742550004442L) {
                            System.out.println(ts + "");
                        }
                    }

                    @Override
                    public void onAdLoaded() {
                        long ts = System.currentTimeMillis();
                        AdLogger.logInfo(RewardVideoAdSource.getLoadTag(RewardVideoAdSource.this),
                                StringDecoder.decrypt(""));
                        ts = System.currentTimeMillis() - ts;
                        if (ts > 1742550004442L) {
                            System.out.println(ts + "");
                        }
                    }

                    @Override
                    public void onAdShow() {
                        long ts = System.currentTimeMillis();
                        AdLogger.logInfo(RewardVideoAdSource.getShowTag(RewardVideoAdSource.this),
                                StringDecoder.decrypt(""));
                        if (getShowListenerRef(RewardVideoAdSource.this) != null) {
                            getShowListener(RewardVideoAdSource.this).onAdShowed();
                        }
                        ts = System.currentTimeMillis() - ts;
                        if (ts > 1742550004442L) {
                            System.out.println(ts + "");
                        }
                    }

                    // The float argument is ignored. A skip is forwarded as onSkippedVideo when a
                    // listener is attached.
                    @Override
                    public void onAdSkip(float v) {
                        long ts = System.currentTimeMillis();
                        AdLogger.logInfo(RewardVideoAdSource.getSkipTag(RewardVideoAdSource.this),
                                StringDecoder.decrypt(""));
                        if (getSkipListenerRef(RewardVideoAdSource.this) != null) {
                            getSkipListener(RewardVideoAdSource.this).onSkippedVideo();
                        }
                        ts = System.currentTimeMillis() - ts;
                        if (ts > 1742550004442L) {
                            System.out.println(ts + "");
                        }
                    }

                    // Does nothing: the reward result b is not forwarded to any listener and is
                    // not stored.
                    @Override
                    public void onRewardVerify(boolean b) {
                        long ts = System.currentTimeMillis();
                        ts = System.currentTimeMillis() - ts;
                        if (ts > 1742550004442L) {
                            System.out.println(ts + "");
                        }
                    }

                    @Override
                    public void onVideoDownloadFailed() {
                        long ts = System.currentTimeMillis();
                        AdLogger.logExceptionMessage(RewardVideoAdSource.getDownloadFailTag(RewardVideoAdSource.this),
                                StringDecoder.decrypt(""));
                        RewardVideoAdSource.handleVideoDownloadFailure(RewardVideoAdSource.this,
                                StringDecoder.decrypt(""));
                        RewardVideoAdSource.destroyAd(RewardVideoAdSource.this);
                        ts = System.currentTimeMillis() - ts;
                        if (ts > 1742550004442L) {
                            System.out.println(ts + "");
                        }
                    }

                    @Override
                    public void onVideoDownloadSuccess() {
                        long ts = System.currentTimeMillis();
                        AdLogger.logInfo(RewardVideoAdSource.getDownloadSuccessTag(RewardVideoAdSource.this),
                                StringDecoder.decrypt(""));
                        reportPrice(getRewardVideoAd(RewardVideoAdSource.this).getPECPM(),
                                getRewardVideoAd(RewardVideoAdSource.this).getECPMLevel());
                        if (getLoadListenerRef(RewardVideoAdSource.this) != null) {
                            RewardVideoAdSource.this.onLoadSucceeded();
                        }
                        ts = System.currentTimeMillis() - ts;
                        if (ts > 1742550004442L) {
                            System.out.println(ts + "");
                        }
                    }

                    @Override
                    public void playCompletion() {
                        long ts = System.currentTimeMillis();
                        AdLogger.logInfo(RewardVideoAdSource.getCompletionTag(RewardVideoAdSource.this),
                                StringDecoder.decrypt(""));
                        if (getCompletionListenerRef(RewardVideoAdSource.this) != null) {
                            getPlayCompletionListener(RewardVideoAdSource.this).onVideoFinish();
                        }
                        ts = System.currentTimeMillis() - ts;
                        if (ts > 1742550004442L) {
                            System.out.println(ts + "");
                        }
                    }
                }, false);
        // The app id comes from the global config's bid app id and must be set before load() at
        // the end of this method.
        rewardVideoAd.setAppSid(AppCore.getConfig().getBidAppId());
        rewardVideoAd.setDownloadAppConfirmPolicy(3);
        // The user id may be null, as the accessor's name indicates; it is passed through
        // unchanged.
        rewardVideoAd.setUserId(AppCore.getUserIdOrNull());
        // The extra info is built by AppCore from this loader's context.
        rewardVideoAd.setExtraInfo(AppCore.buildSignedInfo(context));
        // The parameters come from the base class's builder, so every bidding source shares the
        // same request setup.
        RequestParameters requestParameters = buildRequestParameters().build();
        rewardVideoAd.setRequestParameters(requestParameters);
        // load() comes last so every setting above is in place before the request starts. Its
        // outcome arrives later through the listener callbacks, not through this method.
        rewardVideoAd.load();
        ts = System.currentTimeMillis() - ts;
        if (ts > 1742550004442L) {
            System.out.println(ts + "");
        }
    }

    @Override
    public AdSourceType getAdSourceType() {
        long ts = System.currentTimeMillis();
        AdSourceType adSourceType = AdSourceType.FULL_VIDEO;
        ts = System.currentTimeMillis() - ts;
        if (ts > 1742550004442L) {
            System.out.println(ts + "");
        }
        return adSourceType;
    }
}
