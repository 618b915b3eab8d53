/*
 * Sends each ad event twice: first to the developer listener through the superclass, then to each
 * extra listener in the list. The close and exposure aliases route into onAdClosed and onAdShown,
 * so they reach both audiences in the same order as the other events.
 */
package unnamed;

import java.util.List;

/**
 * 把一次广告的回调分发给开发者监听器及其后注册的监听器（listeners）。
 * 广告视图以 onClosed / onClose / onExposed 通知关闭与曝光。
 */
public class AdCloseListener extends AdEventListener2 {

    /**
     * Stored as given. When it is null, only the developer listener hears events.
     */
    private final List<AdListener6> listeners;

    public AdCloseListener(AdListener6 adListener, List<AdListener6> listeners) {
        super(adListener);
        this.listeners = listeners;
    }

    private interface Event {
        void send(AdListener6 listener);
    }

    /**
     * Skips null entries and the developer listener itself, so a listener registered in both
     * places is called once per event, not twice.
     */
    private void dispatch(Event event) {
        if (listeners == null) {
            return;
        }
        for (AdListener6 listener : listeners) {
            if (listener != null && listener != adListener) {
                event.send(listener);
            }
        }
    }

    /** 广告视图的关闭事件 */
    public void onCloseEvent(Object event) {
        // The event object is ignored, so any close event counts as a close.
        onAdClosed();
    }

    public void onClosed() {
        onAdClosed();
    }

    public void onExposed() {
        onAdShown();
    }

    @Override
    public void onStart() {
        super.onStart();
        dispatch(AdListener6::onStart);
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        dispatch(AdListener6::onAdLoaded);
    }

    @Override
    public void onAdFailed(String msg) {
        super.onAdFailed(msg);
        dispatch(l -> l.onAdFailed(msg));
    }

    @Override
    public void onAdError(NamedCode error) {
        super.onAdError(error);
        dispatch(l -> l.onAdError(error));
    }

    @Override
    public void onAdShown() {
        super.onAdShown();
        dispatch(AdListener6::onAdShown);
    }

    @Override
    public void onAdShowFailed() {
        super.onAdShowFailed();
        dispatch(AdListener6::onAdShowFailed);
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        dispatch(AdListener6::onAdClicked);
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        dispatch(AdListener6::onAdClosed);
    }

    @Override
    public void onAdFinished() {
        super.onAdFinished();
        dispatch(AdListener6::onAdFinished);
    }

    @Override
    public void onVideoFinish() {
        super.onVideoFinish();
        dispatch(AdListener6::onVideoFinish);
    }

    @Override
    public void onSkippedVideo() {
        super.onSkippedVideo();
        dispatch(AdListener6::onSkippedVideo);
    }
}
