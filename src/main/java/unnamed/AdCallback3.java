package unnamed;

/** The SDK-side events of one ad, as AdListener receives them. */
public interface AdCallback3 {
    void onAdLoaded();

    void onAdFailed(String reason);

    void onAdClicked();

    void onAdClosed();

    void onAdShown();

    void onAdRewarded(Object extra);

    void onAdVideoComplete();

    void onSkippedVideo();

    void onAdDismissed();

    void onAdTimeout();

    void onAdPreloaded();
}
