/*
 * Runs a one-shot price report for an ad waterfall session and then decides what the session does
 * next. startReport gathers each source's best price from the finished loaders in the session's
 * chain, reports the overall winner, arms a TIMEOUT_MS timeout on the session's handler and sends
 * the prices through the config loader, with this object as the listener. onConfigLoaded or
 * onError then clears that timeout. A loaded config is applied to the active BaseAdController,
 * while errors are reported. Both paths end in handleAllFailed, which releases the source or moves
 * the session on. This class changes the session's flags directly.
 */
package unnamed;

import android.os.SystemClock;

import com.alibaba.fastjson.JSON;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdLoadController2 implements AdLoadStrategy, AdEventListener {

    public static final int TIMEOUT_MS = 5000;
    private final String tag;
    private final AdWaterfallManager session;
    private final AdController2 reporter;
    /**
     * Guards startReport so the report runs once per controller; nothing shown resets it, so later
     * calls do nothing.
     */
    private final AtomicBoolean reportRunning;
    private volatile boolean hasResult;
    /**
     * Set by onTimeout after its error report; once true, late config callbacks and errors are
     * ignored.
     */
    private volatile boolean timedOut;
    private String logTag;
    private long lastSendTime;

    /**
     * Kept in a field so removeCallbacks can match the exact Runnable that postDelayed scheduled;
     * a fresh method reference would not match.
     */
    private final Runnable timeoutTask = this::onTimeout;

    public AdLoadController2(AdWaterfallManager manager) {
        this.session = manager;
        this.tag = manager.logTag;
        this.reporter = manager.adContext;

        reportRunning = new AtomicBoolean(false);
        timedOut = false;
    }

    @Override
    public boolean prepare() {
        this.logTag = this.session.logTag;

        // With no active source, the bid flags are set before the chain check runs.
        if (this.session.activeSource == null) {
            this.markLoading();
        }

        LogUtils.logDebug(this.tag, this.logTag + StringDecoder.decrypt(""));

        // An exhausted chain goes straight to the failure path, and returning false tells the
        // caller not to go on.
        if (this.session.isChainExhausted()) {
            LogUtils.logInfo(this.tag, this.logTag + StringDecoder.decrypt(""));
            this.markLoading();
            handleAllFailed();
            return false;
        }
        return true;
    }

    @Override
    public Runnable getTimeoutTask() {
        // Hands out finishReport rather than timeoutTask; whoever schedules it starts the price
        // report when it fires.
        return this::finishReport;
    }

    @Override
    public void handleAllSettled() {
        // loaderStarted records whether the chain still has a first loader; with none, the head is
        // detached before the next ad is shown.
        this.session.loaderStarted = this.session.obtainFirstLoader() != null;
        if (!this.session.loaderStarted) {
            this.session.detachHead(true);
        }
        this.session.showNext();
    }

    @Override
    public void handleAllFailed() {
        // Only after onConfigLoaded has set hasResult is the active source released; otherwise the
        // session is reset and either shows the next ad (active) or loads another.
        if (this.session.activeSource != null && isResultReady()) {
            LogUtils.logDebug(this.tag, this.logTag + StringDecoder.decrypt(""));
            this.session.activeSource.onRelease();
        } else {
            if (!isResultReady()) {
                LogUtils.logInfo(this.tag, this.logTag + StringDecoder.decrypt(""));
            } else  {
                LogUtils.logInfo(this.tag, this.logTag + StringDecoder.decrypt(""));
            }
            this.session.loaderStarted = false;
            this.markLoading();
            if (this.session.isActive) {
                this.session.showNext();
            } else {
                // 否则，加载广告
                this.session.loadNextAd();
            }
        }
    }

    public void sendBid(Map<String, Double> map, AdEventListener listener) {
        if (AppCore.isConfigEnabled()) {
            LogUtils.logDebug(this.tag, this.logTag + StringDecoder.decrypt("") + this.toJson(map));
        }

        AdConfig3 config = AdConfig3.builder()
                .setWeights(this.session.getAdWeights())
                .setAdPlatform(this.session.adPlatform)
                .setSlotId(this.session.slotId)
                .setRatio(this.session.getRatioValue())
                .setTitle(AdController2.getAdPositionKey(this.session.adContext))
                .setEnabled(AdController2.getAdSettings(this.session.adContext) != null && AdController2.getAdSettings(this.session.adContext).isSingleRequest())
                .setPriority(1)
                .setResultMap(map)
                .setListener(listener)
                .build();
        // Start time for the delay passed to applyDelay in onConfigLoaded and for the start time
        // in onError's report.
        this.lastSendTime = SystemClock.uptimeMillis();

        AdConfigLoader.getInstance(this.session.context).preloadPosition(config);
    }

    @Override
    public void onConfigLoaded(PositionConfigBean bean) {
        LogUtils.logDebug(this.tag, this.logTag + StringDecoder.decrypt(""));
        // The timeout is removed first, so a config that arrives within 5000 ms stops onTimeout
        // from firing.
        this.session.loadHandler.removeCallbacks(this.timeoutTask);
        if (this.timedOut) {
            LogUtils.logDebug(this.tag, this.logTag + StringDecoder.decrypt(""));
            return;
        }

        if (bean == null || bean.getAdConfig() == null || bean.getAdConfig().size() == 0) {
            LogUtils.logDebug(this.tag, this.logTag + StringDecoder.decrypt(""));
            this.onError(-500, StringDecoder.decrypt(""));
            return;
        }

        if (!(this.session.activeSource instanceof BaseAdController)) {
            LogUtils.logDebug(this.tag, this.logTag + StringDecoder.decrypt(""));
            this.onError(-500, StringDecoder.decrypt(""));
            return;
        }

        LogUtils.logDebug(this.tag, this.logTag + StringDecoder.decrypt(""));
        // hasResult must be true before handleAllFailed, so that call takes the release branch,
        // not the reset branch.
        this.hasResult = true;
        // For example, a send at 1000 ms and a callback at 1800 ms give an elapsed value of 800.
        long elapsed = SystemClock.uptimeMillis() - this.lastSendTime;
        BaseAdController controller = (BaseAdController) this.session.activeSource;
        controller.applyDelay(elapsed);
        controller.applyBean(bean);
        this.handleAllFailed();
    }

    private boolean isResultReady() {
        return this.hasResult;
    }

    private void markLoading() {
        AdWaterfallManager manager = this.session;
        manager.noBidResult = true;
        manager.bidEnabled = true;
    }

    @Override
    public void startReport() {
        // compareAndSet lets only the first caller through, whether it comes from cancel or
        // finishReport.
        if (!this.reportRunning.compareAndSet(false, true)) return;

        final Map<String, Double> outcome = this.collectPrices();
        new AdController2.AdControllerHelper(this.session.adContext).resetState();
        this.session.loadHandler.postDelayed(this.timeoutTask, TIMEOUT_MS);
        this.sendBid(outcome, this);
    }

    private void onTimeout() {
        // onError runs before timedOut is set, so the timeout error is still reported; setting the
        // flag afterwards drops any later callback.
        this.onError(500, StringDecoder.decrypt(""));
        this.timedOut = true;
    }

    private void finishReport() {
        this.session.resultTaskDone = true;
        LogUtils.logInfo(this.tag,  this.logTag + StringDecoder.decrypt(""));
        this.startReport();
    }

    // Highest price per source along the loader chain; also reports the overall best one.
    private Map<String, Double> collectPrices() {
        Map<String, Double> outcome = new HashMap<>();
        AdLoader loader = this.session.headLoader;

        String bestSource = StringDecoder.decrypt("");
        // Starts at 0, so only a positive price can become the winner; if none is positive, the
        // initial source and price are reported.
        double bestPrice = 0.0D;

        while (loader != null) {
            // Loaders still in progress are skipped, but their next links are still followed.
            if (!loader.isLoadSucceeded() && !loader.isLoadFailed()) {
                loader = loader.getNextLoader();
                continue;
            }

            String source = loader.getSource().getSourceType();
            // Loaders with no bid get -1, so any real bid for the same source replaces them.
            // Example: A at 3.0, B with no bid, then A at 5.0 give {A: 5.0, B: -1.0}, and the
            // winner is A at 5.0.
            double price = (loader.isBidding() || loader.hasBidPrice)
                    ? loader.getEcpm() : -1.0D;

            if (!outcome.containsKey(source)) {
                outcome.put(source, price);
            } else {
                Double previous = outcome.get(source);
                // A stored null counts as -1, so any price above -1 replaces it.
                double previousPrice = previous != null ? previous : -1.0D;
                if (price > previousPrice) {
                    outcome.put(source, price);
                }
            }

            if (price > bestPrice) {
                bestSource = source;
                bestPrice = price;
            }
            loader = loader.getNextLoader();
        }

        this.reportWinner(bestPrice, bestSource, this.session.slotId);
        return outcome;
    }

    private void reportWinner(double best, String winner, String posId) {
        new AdController2.AdControllerHelper(this.reporter).updatePrice(best, winner, posId);
    }

    @Override
    public void onError(int code, String content) {
        LogUtils.logDebug(this.tag,  this.logTag + StringDecoder.decrypt("") + code + StringDecoder.decrypt("") + content);
        this.session.loadHandler.removeCallbacks(this.timeoutTask);

        // After a timeout, with no reporter, or while the reporter is loading, the error is
        // neither reported nor sent on to handleAllFailed.
        if (this.timedOut || this.reporter == null || this.reporter.isLoading()) {
            return;
        }

        long elapsed = SystemClock.uptimeMillis();
        AdBidInfo helper = new AdBidInfo();


        helper.setPriority4(this.reporter.hashCode());
        helper.setSlotId(this.session.slotId);
        helper.setLogTag(this.reporter.getLogTag());
        helper.setStartTime2(this.lastSendTime);
        helper.setElapsed(elapsed);
        helper.setSourceLabel(StringDecoder.decrypt(""));
        helper.setLevel(code);
        helper.setTag2(content);
        helper.setHost(StringDecoder.decrypt(""));
        helper.setCounts(this.reporter.getStateBinary());
        helper.setGroup(4);

        ReportHelper2.reportWithCounts(helper);
        handleAllFailed();
    }

    private String toJson(Map<?, ?> map) {
        // Serializing is skipped when logging is off, so nothing is built that would not be
        // logged.
        return (map == null || !LogUtils.isEnabled()) ? "" : JSON.toJSONString(map);
    }

    @Override
    public void cancel() {
        // Only the first cancel marks the session active and starts the report; because the
        // session is now active, the failure path shows the next ad instead of loading a new one.
        if (!this.session.isActive) {
            this.session.isActive = true;
            LogUtils.logDebug(this.tag, this.logTag + StringDecoder.decrypt(""));
            this.startReport();
        }
    }
}
