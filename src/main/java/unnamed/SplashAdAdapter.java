/*
 * Requests, renders and shows a splash ad through the ad SDK's CSJSplashAd API and forwards its
 * lifecycle events to an AdListener6. reportFailure builds a slot with buildAdSlot and starts an
 * asynchronous load. onSplashRenderSuccess stores the rendered ad in splashAd, which showAd,
 * getCurrentAdObject and getBiddingJson read later, so showAd does nothing until a render has
 * succeeded. When useIcon is set, showAd also sets up the small "click eye" window through
 * SplashClickEyeHelper and the shared SplashManager singleton, and closing the splash dismisses
 * that manager if its window is not showing. getPlacementId builds a fresh slot and asks the SDK
 * for a bidding token.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.blankj.utilcode.util.ScreenUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import java.lang.ref.SoftReference;

import org.json.JSONObject;

/**
 * 开屏广告请求/加载/展示类
 */
public class SplashAdAdapter extends CsjBidLoader{

    /**
     * Read once from the position config in the constructor. It selects the custom slot sizing in
     * buildAdSlot, the click-eye binding in showAd, and the manager dismissal in onSplashAdClose.
     */
    private final boolean useIcon;
    // 看一看管理
    private SplashManager clickEyeManager;
    /**
     * Created by bindClickEye and registered as the ad's click-eye listener; it stays null unless
     * showAd ran with useIcon set and got a non-null splash view.
     */
    private SplashClickEyeHelper clickEyeHelper;
    // 开屏广告对象
    private CSJSplashAd splashAd;

    /**
     * All arguments except positionConfigItem go straight to the superclass. positionConfigItem
     * must be non-null because isUseIcon is read from it here.
     */
    public SplashAdAdapter(Context context, AdWrapper waterfallAdsBean, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener6 adListener4, AdContainer adContainer, String str) {
        super(context, waterfallAdsBean, positionConfigItem, adListener4, adContainer, str);
        this.useIcon = positionConfigItem.isUseIcon();
    }

    /**
     * 检查看一看是否已展示并输出日志
     */
    private void checkSplashReady() {
        // Called from onSplashAdClose. With useIcon set and a manager already bound, it logs
        // whether the click-eye window is shown. If AppCore.isConfigEnabled() is true and the
        // window is not shown, it also shows a short Toast with the same text. With useIcon set
        // but no manager bound, nothing is logged; without useIcon a debug line is written.
        long currentTimeMillis = System.currentTimeMillis();
        if (this.useIcon && this.clickEyeManager != null) {
            boolean isShown = this.clickEyeManager.isShown();
            String str = StringDecoder.decrypt("") + isShown;
            LogUtils.logWarn(null, str);
            if (AppCore.isConfigEnabled() && !isShown) {
                Toast.makeText(this.context, str, Toast.LENGTH_SHORT).show();
            }
        } else if (!this.useIcon) {
            LogUtils.logDebug(null, StringDecoder.decrypt(""));
        }
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1742550001870L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    /**
     * 设置 开屏广告 看一看
     */
    private void bindClickEye(Activity activity, CSJSplashAd cSJSplashAd, View view) {
        // Returns early when the ad or its view is null, so showAd can pass getSplashView()
        // without checking it. Otherwise it builds the helper from the container view and the
        // container's enable flag, and registers the helper as the ad's click-eye listener. It
        // then tells the SplashManager singleton to show the ad's view over the activity's decor
        // view. The manager is kept so that checkSplashReady can later ask isShown.
        long currentTimeMillis = System.currentTimeMillis();
        if (cSJSplashAd == null || view == null) {
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1742550001870L) {
                System.out.println(currentTimeMillis2 + "");
            }
            return;
        }
        // adContainer must be non-null here; the only caller, showAd, checks it before calling.
        this.clickEyeHelper = new SplashClickEyeHelper(activity, cSJSplashAd, this.adContainer.getContainerView(), view, this.adContainer.isEnableClickEye());
        cSJSplashAd.setSplashClickEyeListener(this.clickEyeHelper);
        this.clickEyeManager = SplashManager.getInstance();
        this.clickEyeManager.show(cSJSplashAd, view, activity.getWindow().getDecorView());
        long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis3 > 1742550001870L) {
            System.out.println(currentTimeMillis3 + "");
        }
    }

    /**
     * Without useIcon the superclass slot is returned unchanged. With useIcon the slot starts at
     * 1080x1920 and is resized to the container's current size when both sides are positive,
     * otherwise to the app screen size. Example: a container reporting 1080x0 falls back to the
     * screen size. If adContainer or its view is null, the 1080x1920 default stays.
     */
    public AdSlot buildAdSlot() {
        AdSlot adSlot;
        long currentTimeMillis = System.currentTimeMillis();
        if (this.useIcon) {
            AdSlot.Builder imageAcceptedSize = new AdSlot.Builder().setCodeId(getCodeId()).setImageAcceptedSize(1080, 1920);
            // 有容器宽高时用容器宽高，否则用屏幕宽高
            if (this.adContainer != null) {
                ViewGroup adContainerView = this.adContainer.getContainerView();
                if (adContainerView != null) {
                    // getWidth and getHeight return 0 before layout, which is why both must be
                    // positive before the container size is used.
                    int measuredWidth = adContainerView.getWidth();
                    int measuredHeight = adContainerView.getHeight();
                    if (measuredWidth > 0 && measuredHeight > 0) {
                        imageAcceptedSize.setImageAcceptedSize(measuredWidth, measuredHeight);
                    } else {
                        imageAcceptedSize.setImageAcceptedSize(ScreenUtils.getAppScreenWidth(), ScreenUtils.getAppScreenHeight());
                    }
                }
            }
            // 若是包含bid，并设置
            if (!TextUtils.isEmpty(this.bidAdm)) {
                // The bid response from the superclass is attached only when it is non-empty.
                imageAcceptedSize.withBid(this.bidAdm);
            }
            // configureSlot receives the builder after the size and bid are set and before
            // build().
            configureSlot(imageAcceptedSize);
            adSlot = imageAcceptedSize.build();
        } else {
            adSlot = super.buildAdSlot();
        }
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1742550001870L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return adSlot;
    }

    @Override
    public void showAd(Activity activity) {
        long currentTimeMillis = System.currentTimeMillis();
        // Does nothing unless a render has succeeded and a container view exists. The splash view
        // is attached to the container first, and only then is the click-eye bound using that same
        // ad.
        if (this.splashAd != null && this.adContainer != null && this.adContainer.getContainerView() != null) {
            this.splashAd.showSplashView(this.adContainer.getContainerView());
            if (this.useIcon) {
                LogUtils.logWarn(this.logTag, StringDecoder.decrypt(""));
                // getSplashView may return null; in that case bindClickEye returns without
                // creating a helper or a manager.
                bindClickEye(activity, this.splashAd, this.splashAd.getSplashView());
            } else {
                LogUtils.logInfo(this.logTag, StringDecoder.decrypt(""));
            }
        }
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1742550001870L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    @Override
    public void reportFailure() {
        AdSlot buildAdSlot;
        long currentTimeMillis = System.currentTimeMillis();
        // This method starts the splash load; it reports nothing itself. It builds the slot, gets
        // a loader from createAdNative2 and returns before any callback runs. All results arrive
        // through the listener below.
        buildAdSlot = buildAdSlot();
        // The trailing 5000 is the load timeout handed to the SDK, in milliseconds.
        createAdNative2().loadSplashAd(buildAdSlot, new TTAdNative.CSJSplashAdListener() {

            @Override
            public void onSplashRenderSuccess(final CSJSplashAd cSJSplashAd) {
                long currentTimeMillis3 = System.currentTimeMillis();
                // The ad becomes usable only here. It is stored in splashAd, its media extras are
                // applied, success is signalled, and its event and download listeners are
                // attached.
                LogUtils.logInfo(SplashAdAdapter.this.logTag, StringDecoder.decrypt(""));
                SplashAdAdapter.this.splashAd = cSJSplashAd;
                SplashAdAdapter.this.applyExtras(cSJSplashAd.getMediaExtraInfo());
                if (SplashAdAdapter.this.adListener != null) {
                    // Success is signalled only when adListener is non-null. With no listener set,
                    // onLoadSucceeded is never called.
                    SplashAdAdapter.this.onLoadSucceeded();
                }
                // Only ads whose interaction type equals 4 get an AdDownloadListener bound to this
                // adapter.
                if (cSJSplashAd.getInteractionType() == 4) {
                    cSJSplashAd.setDownloadListener(new AdDownloadListener(SplashAdAdapter.this));
                }
                cSJSplashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {

                    // 开屏广告点击回调
                    @Override
                    public void onSplashAdClick(CSJSplashAd cSJSplashAd2) {
                        long currentTimeMillis5 = System.currentTimeMillis();
                        // Each forwarded event checks adListener for null, so a missing listener
                        // quietly drops it.
                        LogUtils.logInfo(SplashAdAdapter.this.logTag, StringDecoder.decrypt(""));
                        if (SplashAdAdapter.this.adListener != null) {
                            SplashAdAdapter.this.adListener.onAdClicked();
                        }
                        long currentTimeMillis6 = System.currentTimeMillis() - currentTimeMillis5;
                        if (currentTimeMillis6 > 1742550001867L) {
                            System.out.println(currentTimeMillis6 + "");
                        }
                    }

                    // 开屏广告关闭
                    @Override
                    public void onSplashAdClose(CSJSplashAd cSJSplashAd2, int i) {
                        long currentTimeMillis5 = System.currentTimeMillis();
                        // checkSplashReady runs before the close handling, so its log shows the
                        // manager state before any dismissal. Close types 2 and 4 send
                        // onVideoFinish before onAdClosed. Types 1 and 3, and any other value,
                        // send only onAdClosed. So every close reaches onAdClosed exactly once
                        // when a listener is set.
                        LogUtils.logInfo(SplashAdAdapter.this.logTag, StringDecoder.decrypt("") + i);
                        SplashAdAdapter.this.checkSplashReady();
                        if (i == 1) {
                            LogUtils.logInfo(SplashAdAdapter.this.logTag, StringDecoder.decrypt(""));
                            if (SplashAdAdapter.this.adListener != null) {
                                SplashAdAdapter.this.adListener.onAdClosed();
                            }
                        } else if (i == 2 || i == 4) {
                            LogUtils.logInfo(SplashAdAdapter.this.logTag, StringDecoder.decrypt(""));
                            if (SplashAdAdapter.this.adListener != null) {
                                SplashAdAdapter.this.adListener.onVideoFinish();
                                SplashAdAdapter.this.adListener.onAdClosed();
                            }
                        } else if (i == 3) {
                            LogUtils.logInfo(SplashAdAdapter.this.logTag, StringDecoder.decrypt(""));
                            if (SplashAdAdapter.this.adListener != null) {
                                SplashAdAdapter.this.adListener.onAdClosed();
                            }
                        } else if (SplashAdAdapter.this.adListener != null) {
                            SplashAdAdapter.this.adListener.onAdClosed();
                        }
                        // With useIcon set, the manager is dismissed only if its window is not
                        // showing. A showing window is left for the helper's onShow or
                        // onSplashClickEyeClose, which both dismiss it.
                        boolean isShown = SplashManager.getInstance().isShown();
                        if (SplashAdAdapter.this.useIcon && !isShown) {
                            SplashManager.getInstance().dismiss();
                        }
                        long currentTimeMillis6 = System.currentTimeMillis() - currentTimeMillis5;
                        if (currentTimeMillis6 > 1742550001867L) {
                            System.out.println(currentTimeMillis6 + "");
                        }
                    }

                    // 开屏广告展示
                    @Override
                    public void onSplashAdShow(CSJSplashAd cSJSplashAd2) {
                        long currentTimeMillis5 = System.currentTimeMillis();
                        LogUtils.logInfo(SplashAdAdapter.this.logTag, StringDecoder.decrypt(""));
                        if (SplashAdAdapter.this.adListener != null) {
                            SplashAdAdapter.this.adListener.onAdShown();
                        }
                        long currentTimeMillis6 = System.currentTimeMillis() - currentTimeMillis5;
                        if (currentTimeMillis6 > 1742550001867L) {
                            System.out.println(currentTimeMillis6 + "");
                        }
                    }
                });
                long currentTimeMillis4 = System.currentTimeMillis() - currentTimeMillis3;
                if (currentTimeMillis4 > 1742550001868L) {
                    System.out.println(currentTimeMillis4 + "");
                }
            }

            @Override
            public void onSplashLoadSuccess(CSJSplashAd cSJSplashAd) {
                // A load alone stores nothing. The ad is kept only after render success, so a
                // loaded but unrendered ad never reaches showAd.
                long currentTimeMillis3 = System.currentTimeMillis();
                long currentTimeMillis4 = System.currentTimeMillis() - currentTimeMillis3;
                if (currentTimeMillis4 > 1742550001868L) {
                    System.out.println(currentTimeMillis4 + "");
                }
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd cSJSplashAd, CSJAdError cSJAdError) {
                long currentTimeMillis3 = System.currentTimeMillis();
                // onLoadFailed runs before reportError. The error text is the SDK code and message
                // joined by a StringDecoder string. splashAd is not touched, so it keeps whatever
                // value it had before.
                SplashAdAdapter.this.onLoadFailed();
                SplashAdAdapter.this.reportError(cSJAdError.getCode() + StringDecoder.decrypt("") + cSJAdError.getMsg());
                LogUtils.logInfo(SplashAdAdapter.this.logTag, StringDecoder.decrypt(""));
                long currentTimeMillis4 = System.currentTimeMillis() - currentTimeMillis3;
                if (currentTimeMillis4 > 1742550001868L) {
                    System.out.println(currentTimeMillis4 + "");
                }
            }

            @Override
            public void onSplashLoadFail(CSJAdError cSJAdError) {
                long currentTimeMillis3 = System.currentTimeMillis();
                // Handled the same way as a render failure, but here the SDK supplies no ad
                // object.
                SplashAdAdapter.this.onLoadFailed();
                SplashAdAdapter.this.reportError(cSJAdError.getCode() + StringDecoder.decrypt("") + cSJAdError.getMsg());
                LogUtils.logInfo(SplashAdAdapter.this.logTag, StringDecoder.decrypt(""));
                long currentTimeMillis4 = System.currentTimeMillis() - currentTimeMillis3;
                if (currentTimeMillis4 > 1742550001868L) {
                    System.out.println(currentTimeMillis4 + "");
                }
            }
        }, 5000);
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1742550001870L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    @Override
    public AdSourceType getAdSourceType() {
        long currentTimeMillis = System.currentTimeMillis();
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1742550001870L) {
            System.out.println(currentTimeMillis2 + "");
        }
        // Always SPLASH, whatever the config or load state.
        return AdSourceType.SPLASH;
    }

    @Override
    public Object getCurrentAdObject() {
        long currentTimeMillis = System.currentTimeMillis();
        // Null until onSplashRenderSuccess has run.
        CSJSplashAd cSJSplashAd = this.splashAd;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1742550001870L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return cSJSplashAd;
    }

    @Override
    public String getPlacementId() {
        long currentTimeMillis = System.currentTimeMillis();
        // Returns a bidding token, not a stored id. Each call builds a new slot through
        // buildAdSlot, so the useIcon sizing and any bid apply. The token request passes true and
        // 3 to the SDK's ad manager unchanged.
        String biddingToken = TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), true, 3);
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1742550001870L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return biddingToken;
    }

    @Override
    public Object getAdInfo() throws Throwable {
        long currentTimeMillis = System.currentTimeMillis();
        // Delegates to getBiddingJson; the declared Throwable comes from there.
        JSONObject jSONObject = getBiddingJson();
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1742550001870L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return jSONObject;
    }

    public JSONObject getBiddingJson() throws Throwable {
        long currentTimeMillis = System.currentTimeMillis();
        // splashAd is null before a successful render; parseAdResponse receives it as-is.
        JSONObject parseAdResponse = parseAdResponse(this.splashAd);
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1742550001870L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return parseAdResponse;
    }

    /**
     * Receives the SDK's click-eye callbacks. The activity is held through a SoftReference, which
     * the VM may clear, so every use checks get() for null first. The flow is:
     * onSplashClickEyeReadyToShow marks the manager ready and calls showClickEye. When enabled,
     * showClickEye has the manager attach the view to the container, and onShow then draws the
     * ad's click-eye view and dismisses the manager.
     */
    public static class SplashClickEyeHelper implements CSJSplashAd.SplashClickEyeListener {
        private static final String tag = StringDecoder.decrypt("");
        private SoftReference<Activity> activityRef;
        private CSJSplashAd splashAd;
        private ViewGroup container;
        private View view;
        /**
         * Taken from adContainer.isEnableClickEye(). When it is false, showClickEye does nothing,
         * although the manager has already been marked ready.
         */
        private boolean enableClickEye = false;

        public SplashClickEyeHelper(Activity activity, CSJSplashAd cSJSplashAd, ViewGroup viewGroup, View view, boolean z) {
            this.activityRef = new SoftReference<>(activity);
            this.splashAd = cSJSplashAd;
            this.container = viewGroup;
            this.view = view;
            this.enableClickEye = z;
        }

        private void showClickEye(final CSJSplashAd cSJSplashAd) {
            long currentTimeMillis = System.currentTimeMillis();
            // Returns without acting if the activity was cleared or the stored ad or container is
            // null. The stored ad is only checked here; the ad passed in as an argument is the one
            // drawn in onShow.
            if (this.activityRef.get() == null || this.splashAd == null || this.container == null) {
                long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                if (currentTimeMillis2 > 1742550001869L) {
                    System.out.println(currentTimeMillis2 + "");
                }
            } else if (!this.enableClickEye) {
                long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis;
                if (currentTimeMillis3 > 1742550001869L) {
                    System.out.println(currentTimeMillis3 + "");
                }
            } else {
                SplashManager.getInstance().attachClickEye(this.view, this.container, new SplashManager.ShowCallback() {
                    @Override
                    public void onShow() {
                        long currentTimeMillis4 = System.currentTimeMillis();
                        // The click-eye view is drawn into the container before the manager is
                        // dismissed.
                        cSJSplashAd.showSplashClickEyeView(SplashClickEyeHelper.this.container);
                        SplashManager.getInstance().dismiss();
                        long currentTimeMillis5 = System.currentTimeMillis() - currentTimeMillis4;
                        if (currentTimeMillis5 > 1742550001868L) {
                            System.out.println(currentTimeMillis5 + "");
                        }
                    }
                    @Override
                    public void onClose(int i) {
                        long currentTimeMillis4 = System.currentTimeMillis();
                        long currentTimeMillis5 = System.currentTimeMillis() - currentTimeMillis4;
                        if (currentTimeMillis5 > 1742550001868L) {
                            System.out.println(currentTimeMillis5 + "");
                        }
                    }
                });
                long currentTimeMillis4 = System.currentTimeMillis() - currentTimeMillis;
                if (currentTimeMillis4 > 1742550001869L) {
                    System.out.println(currentTimeMillis4 + "");
                }
            }
        }

        private void finishActivity() {
            long currentTimeMillis = System.currentTimeMillis();
            if (this.activityRef.get() == null) {
                long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                if (currentTimeMillis2 > 1742550001869L) {
                    System.out.println(currentTimeMillis2 + "");
                    return;
                }
                return;
            }
            this.activityRef.get().finish();
            long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis3 > 1742550001869L) {
                System.out.println(currentTimeMillis3 + "");
            }
        }

        // 点击看一看 按钮触发
        @Override
        public void onSplashClickEyeClick() {
            long currentTimeMillis = System.currentTimeMillis();
            // A click on the click-eye window is only logged; nothing is forwarded to the ad
            // listener.
            LogUtils.logDebug(tag, StringDecoder.decrypt(""));
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1742550001869L) {
                System.out.println(currentTimeMillis2 + "");
            }
        }

        // 关闭看一看 按钮触发
        @Override
        public void onSplashClickEyeClose() {
            long currentTimeMillis = System.currentTimeMillis();
            LogUtils.logDebug(tag, StringDecoder.decrypt(""));
            // Every close of the click-eye window dismisses the shared manager, whatever isShown
            // reports.
            SplashManager clickEyeSplashManager = SplashManager.getInstance();
            clickEyeSplashManager.isShown();
            clickEyeSplashManager.dismiss();
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1742550001869L) {
                System.out.println(currentTimeMillis2 + "");
            }
        }

        // 看一看广告渲染完成回调
        @Override
        public void onSplashClickEyeReadyToShow(CSJSplashAd cSJSplashAd) {
            long currentTimeMillis = System.currentTimeMillis();
            LogUtils.logDebug(tag, StringDecoder.decrypt(""));
            // The ready flag is set before showClickEye, so the manager is marked ready even when
            // showClickEye returns early.
            SplashManager.getInstance().setClickEyeReady(true);
            showClickEye(cSJSplashAd);
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1742550001869L) {
                System.out.println(currentTimeMillis2 + "");
            }
        }
    }
}
