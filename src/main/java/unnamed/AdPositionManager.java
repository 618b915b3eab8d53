/*
 * Tracks one ad position's request lifecycle in a single shared AdStatusInfo record and hands that
 * record to ReportHelper2 at fixed points. A load starts through markStart and checkReady, or
 * directly through loadRequestInternal, which fills price, label and chain fields from the
 * controller and reports the full record. onLoaderReady and onLoadError record the outcome and
 * finish in handleRequestEnd, which normally clears the two request flags and reports the chain
 * result. The dataReady and requesting flags gate repeat work: one marks that a session id exists,
 * the other that a load with a slot id is in flight. The config, region, bean and reset methods
 * copy server settings into the same record or clear per-request fields, without touching the
 * flags.
 */
package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.concurrent.atomic.AtomicBoolean;

public class AdPositionManager {
    public static final String TAG = StringDecoder.decrypt("");
    /**
     * Mode values passed to prepareState and written through setMode; setMode also receives 2 from
     * markFallback, and 3 or 4 from loadRequestInternal when the load has timed out.
     */
    public static final int MODE_ACTIVE = 1;
    public static final int MODE_IDLE = 0;

    /**
     * Id given to the constructor; applyBean writes it back into the record and getElapsedSince
     * logs it, but getPositionKey returns the record's request key instead of this field.
     */
    private final String positionKey;
    /**
     * One mutable record shared by every method; getStatusInfo and the ReportHelper2 calls receive
     * this same instance, so later writes show up in what callers hold.
     */
    private final AdStatusInfo statusInfo;
    /**
     * True once generateStatusId has stored a session id; handleRequestEnd clears it on unlock, so
     * the next checkReady creates a fresh id.
     */
    private final AtomicBoolean dataReady;
    /**
     * Set by loadRequestInternal once a non-empty slot id is found and cleared with dataReady in
     * handleRequestEnd; while both are true, checkReady does nothing.
     */
    private final AtomicBoolean requesting;
    /**
     * Boxed so that null means no start has been marked; only the first markStart after
     * construction or reset stores a value.
     */
    private Long startUptime;

    public AdPositionManager(String posId) {
        positionKey = posId;
        statusInfo = new AdStatusInfo();
        // The key goes into the record right away, so reports made before applyBean still carry
        // it.
        statusInfo.setPositionKey(posId);
        dataReady = new AtomicBoolean(false);
        requesting = new AtomicBoolean(false);
    }

    /**
     * Acts only when a config exists and AppCore reports init ready, and then always sets the
     * allowed flag. With MODE_ACTIVE the given key is adopted only if the record has no request
     * key yet, so the first non-empty key stays until something else replaces it; with MODE_IDLE
     * the key is ignored.
     */
    private void prepareState(int event, String requestKey) {
        long __t = System.currentTimeMillis();
        AdConfig2 config = AppCore.getConfig();
        if (config != null && AppCore.isInitReady()) {
            config.setAllowed(true);
            if (event == MODE_ACTIVE) {
                if (TextUtils.isEmpty(statusInfo.getRequestKey())) {
                    setCurrentRequest(requestKey);
                }
            }
        }

        long __t2 = System.currentTimeMillis();
        long __elapsed = __t2 - __t;
        if (__elapsed > 1742550003024L) {
            System.out.println(__elapsed + "");
        }
    }

    /**
     * Stores the upward chain walk of resolveChainStatus as the chain result and sends a quick
     * report; called from onChainStart and from the unlock path of handleRequestEnd.
     */
    private void recordChainResult(AdLoaderChain chain) {
        long __t = System.currentTimeMillis();
        statusInfo.setChainResult(resolveChainStatus(chain));
        LogUtils.logDebug(TAG, StringDecoder.decrypt(""));
        ReportHelper2.reportQp(statusInfo);

        long __t2 = System.currentTimeMillis();
        long __elapsed = __t2 - __t;
        if (__elapsed > 1742550003024L) {
            System.out.println(__elapsed + "");
        }
    }

    /**
     * Runs after a success or a failure has been written into the record. Only a result code of
     * 500 with a non-empty entry key whose entry is not visible takes the lock path: the entry is
     * locked, both flags stay set, and no chain-result report is sent, so checkReady keeps
     * treating the request as in flight.
     */
    private void handleRequestEnd(AdController2 controller) {
        long __t = System.currentTimeMillis();
        boolean shouldUnlock = true;
        if (statusInfo.getResultCode() == 500) {
            String entryKey = statusInfo.getEntryKey();
            if (!TextUtils.isEmpty(entryKey)) {
                Record entry = controller.getEntry(entryKey);
                if (!entry.isVisible()) {
                    entry.setLocked(true);
                    shouldUnlock = false;
                }
            }
        }
        // Fill status is updated on both paths, before the lock decision is acted on.
        statusInfo.setFillStatus(resolveChainCode(controller.getLoaderHolder()));
        if (shouldUnlock) {
            // Clearing both flags lets the next markStart generate a new session id and dispatch a
            // new load.
            requesting.set(false);
            dataReady.set(false);
            recordChainResult(controller.getLoaderHolder());
        } else {
            LogUtils.logDebug(TAG, StringDecoder.decrypt(""));
        }

        long __t2 = System.currentTimeMillis();
        long __elapsed = __t2 - __t;
        if (__elapsed > 1742550003024L) {
            System.out.println(__elapsed + "");
        }
    }

    /**
     * Walks from the resolved head toward the root and returns the first decision it reaches: -1
     * for a null chain, -2 for a null head, -2 when a started loader is met or the root is passed
     * without a decision, 0 for an empty node, or else a fill mode or loader state. Example: a
     * head that is report-enabled and has a parent P that is not started, not report-enabled, not
     * empty, not released and whose isChainValid is false gives P.getFillMode().
     */
    private int resolveChainCode(AdLoaderChain chain) {
        long __t = System.currentTimeMillis();
        LogUtils.logVerbose(TAG, StringDecoder.decrypt(""));
        if (chain == null) {
            LogUtils.logVerbose(TAG, StringDecoder.decrypt(""));

            long __t3 = System.currentTimeMillis();
            long __elapsed = __t3 - __t;
            if (__elapsed > 1742550003024L) {
                System.out.println(__elapsed + "");
            }
            return -1;
        }

        AdLoaderChain node = resolveChainHead(chain);
        if (node == null) {
            LogUtils.logVerbose(TAG, StringDecoder.decrypt(""));

            long __t4 = System.currentTimeMillis();
            long __elapsed = __t4 - __t;
            if (__elapsed > 1742550003024L) {
                System.out.println(__elapsed + "");
            }
            return -2;
        }

        int result = -1;
        while (true) {
            LogUtils.logVerbose(TAG, StringDecoder.decrypt("") + node.getFillMode());

            boolean started = node.isLoaderStarted();
            boolean enabled = node.isReportEnabled();

            // A started loader ends the walk at once with -2, before the report-enabled and
            // validity checks.
            if (started) {
                result = -2;
                LogUtils.logVerbose(TAG, StringDecoder.decrypt("") + node.getFillMode());
                break;
            }

            if (enabled) {
                // A report-enabled root sets -2; node then becomes null, so the null check after
                // this branch ends the loop with that value.
                if (node.getParent() == null) {
                    result = -2;
                    LogUtils.logDebug(TAG, StringDecoder.decrypt(""));
                }
                node = node.getParent();
            } else {
                // valid holds the negation of isChainValid; when it is true the walk stops at this
                // node.
                boolean valid = !node.isChainValid();

                // The empty test runs before the valid test, so an empty node gives 0 even where
                // it would otherwise give a fill mode. It checks isReleased on the original chain
                // argument, not on the current node.
                if (node.isEmpty() && (chain.isReleased() || node instanceof BaseAdController)) {
                    result = 0;
                    LogUtils.logVerbose(TAG, StringDecoder.decrypt("") + result);
                    break;
                }

                if (valid) {
                    if (!node.isReleased()) {
                        result = node.getFillMode();
                        LogUtils.logVerbose(TAG, StringDecoder.decrypt("") + result);
                    } else {
                        AdLoader loader = node.headLoader;
                        // A released node reports its head loader's state instead of its fill
                        // mode, or -2 when it has no head loader.
                        int code = (loader != null) ? loader.getState() : -2;
                        result = code;
                        LogUtils.logVerbose(TAG, StringDecoder.decrypt("") + result);
                    }
                    break;
                }

                // Reaching the root with no decision gives -2.
                if (node.getParent() == null) {
                    result = -2;
                    LogUtils.logDebug(TAG, StringDecoder.decrypt(""));
                    break;
                }
                node = node.getParent();
            }

            if (node == null) {
                break;
            }
        }

        long __t5 = System.currentTimeMillis();
        long __elapsed5 = __t5 - __t;
        if (__elapsed5 > 1742550003024L) {
            System.out.println(__elapsed5 + "");
        }
        return result;
    }

    /**
     * Puts a new id from IdGenerator into the session id and marks dataReady. It is reached from
     * checkReady, from loadRequestInternal only when the flag was still false, and from every
     * debug-mode setCurrentRequest, which therefore replaces the id each time.
     */
    private void generateStatusId() {
        long __t = System.currentTimeMillis();
        String deviceId = IdGenerator.generateDeviceId();
        statusInfo.setSessionId(deviceId);
        LogUtils.logDebug(TAG, StringDecoder.decrypt("") + statusInfo.getRequestKey());
        dataReady.set(true);

        long __t2 = System.currentTimeMillis();
        long __elapsed = __t2 - __t;
        if (__elapsed > 1742550003024L) {
            System.out.println(__elapsed + "");
        }
    }

    /**
     * A null container gives a null key; prepareState then hands it to setCurrentRequest, which
     * leaves an existing request key in place because the key is empty.
     */
    private String extractKey(AdContainer container) {
        long __t = System.currentTimeMillis();
        String key = (container != null) ? container.getKey() : null;
        long __t2 = System.currentTimeMillis();
        long __elapsed = __t2 - __t;
        if (__elapsed > 1742550003024L) {
            System.out.println(__elapsed + "");
        }
        return key;
    }

    /**
     * Only a node whose fill mode is 0 and which is an AdWaterfallManager is swapped for its
     * active source; both callers turn a null result into -2.
     */
    private AdLoaderChain resolveChainHead(AdLoaderChain controller) {
        long __t = System.currentTimeMillis();
        if (controller.getFillMode() == 0 && controller instanceof AdWaterfallManager) {
            AdWaterfallManager container = (AdWaterfallManager) controller;
            controller = container.getActiveSourceOf();
        }

        long __t2 = System.currentTimeMillis();
        long __elapsed = __t2 - __t;
        if (__elapsed > 1742550003024L) {
            System.out.println(__elapsed + "");
        }
        return controller;
    }

    /**
     * Does nothing when both flags are already true, which keeps a second load report from being
     * sent while one is in flight. With dataReady false it creates the session id first, so the
     * compare-and-set in loadRequestInternal then finds the flag true and skips regenerating; with
     * only requesting false it dispatches without a new id.
     */
    private void checkReady(AdController2 controller) {
        long __t = System.currentTimeMillis();
        boolean ready = dataReady.get();
        boolean inRequest = requesting.get();

        if (!ready || !inRequest) {
            if (!ready) {
                LogUtils.logDebug(TAG, StringDecoder.decrypt(""));
                generateStatusId();
            } else {
                LogUtils.logDebug(TAG, StringDecoder.decrypt(""));
            }
            dispatchReady(controller);
        }

        long __t2 = System.currentTimeMillis();
        long __elapsed = __t2 - __t;
        if (__elapsed > 1742550003024L) {
            System.out.println(__elapsed + "");
        }
    }

    private void dispatchReady(AdController2 controller) {
        long __t = System.currentTimeMillis();
        LogUtils.logDebug(TAG, StringDecoder.decrypt(""));
        loadRequestInternal(controller);

        long __t2 = System.currentTimeMillis();
        long __elapsed = __t2 - __t;
        if (__elapsed > 1742550003024L) {
            System.out.println(__elapsed + "");
        }
    }

    /**
     * Does nothing outside debug mode. checkReady runs before the timestamp handling, so the load
     * report goes out before the start time is logged. The first call stores the uptime; later
     * calls log the current uptime next to the stored one without replacing it.
     */
    public void markStart(AdController2 controller, String tagA, String tagB) {
        long __t = System.currentTimeMillis();
        if (!AppCore.getConfig().isDebug()) {

            long __t2 = System.currentTimeMillis();
            long __elapsed = __t2 - __t;
            if (__elapsed > 1742550003024L) {
                System.out.println(__elapsed + "");
            }
            return;
        }

        checkReady(controller);

        if (startUptime == null) {
            long ts = SystemClock.uptimeMillis();
            LogUtils.logDebug(TAG,
                StringDecoder.decrypt("")
                    + tagA + StringDecoder.decrypt("")
                    + tagB + StringDecoder.decrypt("")
                    + ts);
            startUptime = ts;
        } else {
            LogUtils.logDebug(TAG,
                StringDecoder.decrypt("")
                    + tagA + StringDecoder.decrypt("")
                    + tagB + StringDecoder.decrypt("")
                    + SystemClock.uptimeMillis() + StringDecoder.decrypt("") + startUptime);
        }

        long __t2 = System.currentTimeMillis();
        long __elapsed = __t2 - __t;
        if (__elapsed > 1742550003024L) {
            System.out.println(__elapsed + "");
        }
    }

    /**
     * Error code 701 returns at once, leaving the record and both flags as they were. Without a
     * request key or outside debug mode the call only logs. Otherwise the loader's prices and the
     * error's code and name go into the record, filled is set false, and handleRequestEnd finishes
     * the request; a code of 500 here leads to its lock path.
     */
    public void onLoadError(AdController2 controller, AdLoader loader, NamedCode error) {
        long __t = System.currentTimeMillis();
        if (error != null && error.getCode() == 701) {

            long __t2 = System.currentTimeMillis();
            long __elapsed = __t2 - __t;
            if (__elapsed > 1742550003024L) {
                System.out.println(__elapsed + "");
            }
            return;
        }
        if (statusInfo.getRequestKey() == null || !AppCore.getConfig().isDebug()) {
            LogUtils.logDebug(TAG, StringDecoder.decrypt(""));
        } else {
            if (loader != null) {
                statusInfo.setEcpm(loader.getEcpm());
                statusInfo.setFloorPrice(loader.getFloorPrice());
            }
            statusInfo.setFilled(false);
            if (error != null) {
                statusInfo.setResultCode(error.getCode());
                statusInfo.setErrorMsg(error.getName());
            }
            LogUtils.logDebug(TAG, StringDecoder.decrypt(""));
            handleRequestEnd(controller);
        }

        long __t3 = System.currentTimeMillis();
        long __elapsed = __t3 - __t;
        if (__elapsed > 1742550003024L) {
            System.out.println(__elapsed + "");
        }
    }

    /**
     * Returns an absolute uptime, not a duration: the stored start if markStart has run, otherwise
     * the current uptime.
     */
    public long getElapsedSince(String tag) {
        long __t = System.currentTimeMillis();
        long now = (startUptime != null) ? startUptime : SystemClock.uptimeMillis();
        LogUtils.logDebug(TAG,
            StringDecoder.decrypt("") + positionKey
                + StringDecoder.decrypt("") + tag
                + StringDecoder.decrypt("") + now);

        long __t2 = System.currentTimeMillis();
        long __elapsed = __t2 - __t;
        if (__elapsed > 1742550003024L) {
            System.out.println(__elapsed + "");
        }
        return now;
    }

    /**
     * MODE_IDLE means the key argument is not adopted; the only effect is the allowed flag, and
     * that only when init is ready.
     */
    public void onPositionStart(String requestKey) {
        long __t = System.currentTimeMillis();
        prepareState(MODE_IDLE, requestKey);
        LogUtils.logDebug(TAG, StringDecoder.decrypt(""));

        long __t2 = System.currentTimeMillis();
        long __elapsed = __t2 - __t;
        if (__elapsed > 1742550003024L) {
            System.out.println(__elapsed + "");
        }
    }

    /**
     * Returns the live record itself, so later changes made by this manager are visible through
     * it.
     */
    public AdStatusInfo getStatusInfo() {
        long __t = System.currentTimeMillis();
        AdStatusInfo info = statusInfo;

        long __t2 = System.currentTimeMillis();
        long __elapsed = __t2 - __t;
        if (__elapsed > 1742550003024L) {
            System.out.println(__elapsed + "");
        }
        return info;
    }

    /**
     * Sets status 0 and the strategy fields, then picks the mode from the ad config list alone: a
     * list with at least one item gives MODE_ACTIVE, while a null or empty list gives mode 2
     * through markFallback.
     */
    public void applyConfig(PositionConfigBean result) {
        long __t = System.currentTimeMillis();
        statusInfo.setStatus(0);
        statusInfo.setStrategyId(result.getAutoStrategyId());
        statusInfo.setStrategyType(result.getAutoStrategyType());
        boolean available = (result.getAdConfig() != null && result.getAdConfig().size() > 0);
        if (available) {
            setConfigured();
        } else {
            markFallback();
        }

        long __t2 = System.currentTimeMillis();
        long __elapsed = __t2 - __t;
        if (__elapsed > 1742550003024L) {
            System.out.println(__elapsed + "");
        }
    }

    /**
     * MODE_ACTIVE makes loadRequestInternal write price -1.0 and clear label and source when the
     * entry has no usable profile.
     */
    public void setConfigured() {
        long __t = System.currentTimeMillis();
        statusInfo.setMode(MODE_ACTIVE);

        long __t2 = System.currentTimeMillis();
        long __elapsed = __t2 - __t;
        if (__elapsed > 1742550003024L) {
            System.out.println(__elapsed + "");
        }
    }

    /**
     * Reads the record's request key, not the positionKey field; stays null until a non-empty key
     * has been stored.
     */
    public String getPositionKey() {
        long __t = System.currentTimeMillis();
        String key = statusInfo.getRequestKey();

        long __t2 = System.currentTimeMillis();
        long __elapsed = __t2 - __t;
        if (__elapsed > 1742550003024L) {
            System.out.println(__elapsed + "");
        }
        return key;
    }

    /**
     * Same as applyConfig except that the status written is 1.
     */
    public void applyEmptyConfig(PositionConfigBean result) {
        long __t = System.currentTimeMillis();
        statusInfo.setStatus(1);
        statusInfo.setStrategyId(result.getAutoStrategyId());
        statusInfo.setStrategyType(result.getAutoStrategyType());
        boolean available = (result.getAdConfig() != null && result.getAdConfig().size() > 0);
        if (available) {
            setConfigured();
        } else {
            markFallback();
        }

        long __t2 = System.currentTimeMillis();
        long __elapsed = __t2 - __t;
        if (__elapsed > 1742550003024L) {
            System.out.println(__elapsed + "");
        }
    }

    /**
     * Reports the chain result at once; neither flag changes.
     */
    public void onChainStart(AdLoaderChain controller) {
        long __t = System.currentTimeMillis();
        LogUtils.logDebug(TAG,
            StringDecoder.decrypt(""));
        recordChainResult(controller);

        long __t2 = System.currentTimeMillis();
        long __elapsed = __t2 - __t;
        if (__elapsed > 1742550003024L) {
            System.out.println(__elapsed + "");
        }
    }

    /**
     * Mode 2 is not MODE_ACTIVE, so a load with no usable profile sets only price 0.0 and keeps
     * the earlier label and source.
     */
    public void markFallback() {
        long __t = System.currentTimeMillis();
        statusInfo.setMode(2);

        long __t2 = System.currentTimeMillis();
        long __elapsed = __t2 - __t;
        if (__elapsed > 1742550003024L) {
            System.out.println(__elapsed + "");
        }
    }

    /**
     * Needs a request key, possibly adopted just now from the container's key, and a non-empty
     * slot id from the loader holder; otherwise it only logs. It fills timing, price and chain
     * fields, picks the timeout or chain-walk outcome, makes sure a session id exists, and ends
     * with a full report.
     */
    public void loadRequestInternal(AdController2 controller) {
        long __t = System.currentTimeMillis();
        AdLoader loader = controller.getAdLoader();
        AdContainer container = controller.getCallback();
        // A null loader holder gives an empty slot id, which skips the whole load block.
        String slotId = (controller.getLoaderHolder() != null)
            ? controller.getLoaderHolder().getSlotId() : "";
        String key = extractKey(container);
        // Must run before the request key check so that a key taken from the container can pass
        // it.
        prepareState(MODE_ACTIVE, key);

        if (statusInfo.getRequestKey() != null) {

                if (!TextUtils.isEmpty(slotId)) {

                    requesting.set(true);

                    long start = SystemClock.uptimeMillis();
                    statusInfo.setLoadStart(start);

                    // The start time is kept from the first load after a reset; later loads only
                    // move the load start.
                    if (statusInfo.getStartTime() == null) {
                        statusInfo.setStartTime(start);
                    }

                    // Used only for the log. Example: an elapsed time of 1500 and the load start
                    // of 1200 just stored give 300.
                    long fillDelta = statusInfo.getElapsedTime() - statusInfo.getLoadStart();
                    long initDelta = statusInfo.getTimeCost();

                    LogUtils.logDebug(TAG,
                            StringDecoder.decrypt("")
                                    + fillDelta + StringDecoder.decrypt("") + initDelta);

                    Record entry = controller.getEntry(slotId);
                    AdBidInfo profile = entry.getProfile();

                    // A missing profile or empty body clears the price fields in a way that
                    // depends on the mode; otherwise the profile's duration becomes both ecpm and
                    // price and its weight becomes the floor price.
                    if (profile == null || TextUtils.isEmpty(profile.getBody())) {
                        if (statusInfo.getMode() == MODE_ACTIVE) {
                            statusInfo.setPrice(-1.0);
                            statusInfo.setLabel("");
                            statusInfo.setSourceUrl("");
                        } else {
                            statusInfo.setPrice(0.0);
                        }
                    } else {
                        statusInfo.setEcpm(profile.getDuration());
                        statusInfo.setFloorPrice(profile.getWeight());
                        statusInfo.setPrice(profile.getDuration());
                        statusInfo.setLabel(profile.getBody());
                        statusInfo.setSourceUrl(profile.getSourceUrl());
                    }

                    // Reset to false first, so only the timed-out path that has a loader leaves it
                    // true.
                    statusInfo.setLoaderAttached(false);

                    AdController2.AdControllerHelper timeoutChecker = new AdController2.AdControllerHelper(controller);
                    // On timeout the chain walk is skipped and the chain code is fixed at -2, with
                    // mode 4 when a loader exists and 3 when none does; otherwise the walk is
                    // timed and its duration logged.
                    if (timeoutChecker.isTimedOut()) {
                        if (loader != null) {
                            statusInfo.setLoaderAttached(true);
                            statusInfo.setMode(4);
                        } else {
                            statusInfo.setMode(3);
                        }
                        statusInfo.setChainCode(-2);
                    } else {
                        long chainStart = System.currentTimeMillis();
                        int code = resolveChainCode(controller.getLoaderHolder());
                        statusInfo.setChainCode(code);
                        long chainElapsed = System.currentTimeMillis() - chainStart;
                        LogUtils.logDebug(TAG,
                                StringDecoder.decrypt("")
                                        + statusInfo.getChainCode() + StringDecoder.decrypt("")
                                        + chainElapsed + StringDecoder.decrypt(""));
                    }

                    // The fallback loader ref is used only when none is set; reset clears the ref,
                    // so each load after a reset picks it up again.
                    if (statusInfo.getLoaderRef() == null) {
                        statusInfo.setLoaderRef(statusInfo.getFallbackLoaderRef());
                    }

                    // Compare-and-set creates the id only if no earlier step has done so since the
                    // last unlock.
                    if (dataReady.compareAndSet(false, true)) {
                        LogUtils.logDebug(TAG, StringDecoder.decrypt(""));
                        generateStatusId();
                    }

                    LogUtils.logDebug(TAG, StringDecoder.decrypt(""));
                    // Runs last so the full report carries every field written above.
                    ReportHelper2.reportQpFull(statusInfo);
                } else {
                    LogUtils.logDebug(TAG, StringDecoder.decrypt(""));
                }

        } else {
            LogUtils.logDebug(TAG, StringDecoder.decrypt(""));
            LogUtils.logDebug(TAG, StringDecoder.decrypt(""));
        }

        long __t2 = System.currentTimeMillis();
        long __elapsed = __t2 - __t;
        if (__elapsed > 1742550003024L) {
            System.out.println(__elapsed + "");
        }
    }

    /**
     * Uses the same gate as onLoadError. It marks the record filled, sets the retry count to 0 and
     * the poll interval to 200, and clears the error message, but leaves the result code as it
     * was, so handleRequestEnd branches on the last code stored.
     */
    public void onLoaderReady(AdController2 controller, AdLoader loader) {
        long __t = System.currentTimeMillis();
        if (statusInfo.getRequestKey() == null || !AppCore.getConfig().isDebug()) {
            LogUtils.logDebug(TAG, StringDecoder.decrypt(""));
        } else {
            if (loader != null) {
                statusInfo.setEcpm(loader.getEcpm());
                statusInfo.setFloorPrice(loader.getFloorPrice());
            }
            statusInfo.setFilled(true);
            statusInfo.setRetryCount(0);
            statusInfo.setPollInterval(200);
            statusInfo.setErrorMsg("");
            LogUtils.logDebug(TAG, StringDecoder.decrypt(""));
            handleRequestEnd(controller);
        }

        long __t2 = System.currentTimeMillis();
        long __elapsed = __t2 - __t;
        if (__elapsed > 1742550003024L) {
            System.out.println(__elapsed + "");
        }
    }

    /**
     * Clears per-load fields: timeout, start marks, loader ref, fill status -1, and price fields
     * to the same defaults as an active load with no profile; it then sets status 2 and MODE_IDLE.
     * The request key, session id, strategy and bean fields, and both flags are not touched.
     */
    public void reset() {
        long __t = System.currentTimeMillis();
        statusInfo.setTimeoutMillis(0L);
        startUptime = null;
        statusInfo.setStatus(2);
        statusInfo.setLoaderRef(null);
        statusInfo.setStartTime(null);
        statusInfo.setFillStatus(-1);

        statusInfo.setEcpm(0.0);
        statusInfo.setFloorPrice(0.0);
        statusInfo.setPrice(-1.0);
        statusInfo.setSourceUrl("");
        statusInfo.setLabel("");

        statusInfo.setMode(MODE_IDLE);

        long __t2 = System.currentTimeMillis();
        long __elapsed = __t2 - __t;
        if (__elapsed > 1742550003024L) {
            System.out.println(__elapsed + "");
        }
    }

    /**
     * A null entry or empty key changes nothing. Otherwise the strategy id is replaced by the
     * region key unless that key equals the record's position type: with position type X, key X
     * leaves the strategy id alone and key Y writes Y.
     */
    public void applyRegion(RegionLookup.RegionEntry result) {
        long __t = System.currentTimeMillis();
        String group = (result != null) ? result.key : null;
        if (TextUtils.isEmpty(group)) {

            long __t2 = System.currentTimeMillis();
            long __elapsed = __t2 - __t;
            if (__elapsed > 1742550003024L) {
                System.out.println(__elapsed + "");
            }
            return;
        }
        String posType = statusInfo.getPositionType();
        if (TextUtils.isEmpty(posType) || !group.equals(posType)) {
            statusInfo.setStrategyId(group);
        }

        long __t3 = System.currentTimeMillis();
        long __elapsed = __t3 - __t;
        if (__elapsed > 1742550003024L) {
            System.out.println(__elapsed + "");
        }
    }

    /**
     * Only stored; reset sets it back to 0.
     */
    public void setTimeoutMillis(long timeout) {
        long __t = System.currentTimeMillis();
        statusInfo.setTimeoutMillis(timeout);

        long __t2 = System.currentTimeMillis();
        long __elapsed = __t2 - __t;
        if (__elapsed > 1742550003024L) {
            System.out.println(__elapsed + "");
        }
    }

    /**
     * Walks from the resolved head toward the root and returns the fill mode of the first node
     * that is initialized or has a started loader. A null chain, a head that is an
     * AdWaterfallLoader, a paused root, or a walk that passes the root with no match gives -1; a
     * null head gives -2. Example: an uninitialized head whose loader has not started, with an
     * initialized parent of fill mode 2, gives 2.
     */
    public int resolveChainStatus(AdLoaderChain controller) {
        long __t = System.currentTimeMillis();
        LogUtils.logVerbose(TAG, StringDecoder.decrypt(""));
        if (controller == null) {
            LogUtils.logVerbose(TAG, StringDecoder.decrypt(""));

            long __t2 = System.currentTimeMillis();
            long __elapsed = __t2 - __t;
            if (__elapsed > 1742550003024L) {
                System.out.println(__elapsed + "");
            }
            return -1;
        }
        AdLoaderChain node = resolveChainHead(controller);
        if (node == null) {
            LogUtils.logVerbose(TAG, StringDecoder.decrypt(""));

            long __t3 = System.currentTimeMillis();
            long __elapsed = __t3 - __t;
            if (__elapsed > 1742550003024L) {
                System.out.println(__elapsed + "");
            }
            return -2;
        }
        if (node instanceof AdWaterfallLoader) {
            LogUtils.logVerbose(TAG, StringDecoder.decrypt(""));

            long __t4 = System.currentTimeMillis();
            long __elapsed = __t4 - __t;
            if (__elapsed > 1742550003024L) {
                System.out.println(__elapsed + "");
            }
            return -1;
        }
        int result = -1;
        while (true) {
            LogUtils.logVerbose(TAG, StringDecoder.decrypt("") + node.getFillMode());
            // The initialized test runs first, so an initialized root returns its fill mode even
            // when paused.
            if (node.isInitialized()) {
                result = node.getFillMode();
                LogUtils.logVerbose(TAG, StringDecoder.decrypt("") + result);
                break;
            }
            boolean isRoot = node.getParent() == null;
            boolean paused = node.isPaused();
            if (isRoot && paused) {
                result = -1;
                LogUtils.logVerbose(TAG, StringDecoder.decrypt(""));

                long __t5 = System.currentTimeMillis();
                long __elapsed = __t5 - __t;
                if (__elapsed > 1742550003024L) {
                    System.out.println(__elapsed + "");
                }
                return result;
            } else if (node.isLoaderStarted()) {
                result = node.getFillMode();
                LogUtils.logVerbose(TAG, StringDecoder.decrypt("") + result);
                break;
            }
            node = node.getParent();
            if (node == null) {
                break;
            }
        }

        long __t6 = System.currentTimeMillis();
        long __elapsed = __t6 - __t;
        if (__elapsed > 1742550003024L) {
            System.out.println(__elapsed + "");
        }
        return result;
    }

    public void setCurrentRequest(String requestKey) {
        long __t = System.currentTimeMillis();
        // An empty key keeps the existing request key, but the rest of the method still runs.
        if (!TextUtils.isEmpty(requestKey)) {
            statusInfo.setRequestKey(requestKey);
        }
        // Outside debug mode a non-empty key is still stored, but no time, session id or report
        // follows.
        if (!AppCore.getConfig().isDebug()) {
            LogUtils.logDebug(TAG, StringDecoder.decrypt(""));

            long __t2 = System.currentTimeMillis();
            long __elapsed = __t2 - __t;
            if (__elapsed > 1742550003024L) {
                System.out.println(__elapsed + "");
            }
            return;
        }
        // In debug mode every call records the request time, replaces the session id and sends a
        // simple report.
        statusInfo.setRequestTime(SystemClock.uptimeMillis());
        LogUtils.logDebug(TAG, StringDecoder.decrypt(""));
        generateStatusId();
        ReportHelper2.reportQpSimple(statusInfo);

        long __t3 = System.currentTimeMillis();
        long __elapsed = __t3 - __t;
        if (__elapsed > 1742550003024L) {
            System.out.println(__elapsed + "");
        }
    }

    /**
     * Copies the bean's identity fields into the record, restores the constructor's key, and
     * stores the request id as the extra key. Priority comes from the last item of the ad config
     * list and is 0 when the list is null or empty; for example, with three items it is the third
     * item's value.
     */
    public void applyBean(PositionConfigBean resp, String requestId) {
        long __t = System.currentTimeMillis();
        statusInfo.setPositionKey(positionKey);
        statusInfo.setAdPosName(resp.getAdPosName());
        statusInfo.setAdPositionType(resp.getAdPositionType());
        statusInfo.setAdPositionTypeName(resp.getAdPositionTypeName());
        statusInfo.setVAdPosId(resp.getVAdPosId());
        statusInfo.setVadPosName(resp.getVadPosName());
        statusInfo.setStgId(resp.getStgId());
        statusInfo.setStgName(resp.getStgName());
        statusInfo.setCrowdId(resp.getCrowdId());
        statusInfo.setExtraKey(requestId);

        PositionConfigBean.PositionConfigItem currentConfig = (resp.getAdConfig() != null && resp.getAdConfig().size() > 0)
            ? resp.getAdConfig().get(resp.getAdConfig().size() - 1) : null;
        int priority = (currentConfig != null) ? currentConfig.getPriorityS() : 0;
        statusInfo.setPriority(priority);

        long __t2 = System.currentTimeMillis();
        long __elapsed = __t2 - __t;
        if (__elapsed > 1742550003024L) {
            System.out.println(__elapsed + "");
        }
    }
}
