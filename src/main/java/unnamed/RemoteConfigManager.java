/*
 * Works out which of a configured list of channel packages is installed and passes that result to
 * waiting listeners. addListener either answers at once when a result is ready, or queues the
 * listener and starts a load. That load uses a config JSON kept in KeyValueStore when one parses;
 * otherwise it makes a ConfigRequester call whose response goes through handleConfig. loadConfig
 * picks the matched channel and records installed packages. Outside VIP mode it reaches
 * finishLoad, which marks the result ready, notifies listeners and then, on TaskRunner, requests
 * again for installed fallback channels. The singleton shares matchedChannel, installedChannels
 * and both flags across all callers.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class RemoteConfigManager {

    public static final String TAG = StringDecoder.decrypt("");
    /**
     * Set when a load starts outside VIP mode; the shown code only ever sets it true, so later
     * calls that find no ready result just queue their listener.
     */
    private final AtomicBoolean requesting = new AtomicBoolean(false);
    /**
     * Once true, addListener answers new listeners at once with matchedChannel instead of queuing
     * them; the VIP branch of loadConfig notifies without setting it.
     */
    private final AtomicBoolean configReady = new AtomicBoolean(false);
    /**
     * Copy-on-write, so notifyListeners iterates a snapshot; the list is emptied after each
     * notification, so a queued listener fires at most once.
     */
    private final List<ConfigChangeListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * First entry of ConfigData.channels found installed, or null when that list is null, empty or
     * has no installed entry; reset at the start of every loadConfig.
     */
    private String matchedChannel = null;
    /**
     * Installed subset of ConfigData.packageNames, rebuilt by filterInstalled and handed out as
     * the same set by getInstalledChannels.
     */
    private final Set<String> installedChannels = new CopyOnWriteArraySet<>();

    private RemoteConfigManager() {
    }

    /**
     * Calls each queued listener in order with the given channel, then empties the list.
     */
    private void notifyListeners(String channel) {
        long startTime = System.currentTimeMillis();
        try {
            for (ConfigChangeListener listener : listeners) {
                listener.onChanged(channel);
            }
            listeners.clear();
            LogUtils.logInfo(TAG, StringDecoder.decrypt("") + channel);
        } finally {
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1742550003114L) {
                System.out.println(duration + "");
            }
        }
    }

    private void executeAsync(Context context, ConfigData data, ConfigRequester requester) {
        long startTime = System.currentTimeMillis();
        try {
            TaskRunner.execute(() -> processConfig(data, context, requester));
        } finally {
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1742550003114L) {
                System.out.println(duration + "");
            }
        }
    }

    /**
     * Example: channels [a, b, c] with only b and c installed gives matchedChannel b, because the
     * loop stops at the first hit. With AppCore.isVipActive() true, listeners are notified right
     * away and no request, ready flag or fallback step follows. Otherwise an empty match finishes
     * at once with null. A match triggers a request whose success and error callbacks both finish
     * with that channel.
     */
    private void loadConfig(Context context, ConfigData data, ConfigRequester requester) {
        long startTime = System.currentTimeMillis();
        try {
            LogUtils.logInfo(TAG, StringDecoder.decrypt(""));
            matchedChannel = null;
            // The first listed channel that is installed becomes the matched one
            if (data.channels != null && data.channels.size() > 0) {
                for (String channel : data.channels) {
                    boolean found = PackageHelper.isPackageInstalled(AppCore.getApplication(), channel);
                    if (found) {
                        matchedChannel = channel;
                        break;
                    }
                }
            }
            LogUtils.logInfo(TAG, StringDecoder.decrypt("") + matchedChannel);
            filterInstalled(data);
            if (AppCore.isVipActive()) {
                notifyListeners(matchedChannel);
                return;
            }
            if (TextUtils.isEmpty(matchedChannel)) {
                finishLoad(null, context, data, requester);
            } else {
                fetchConfig(context, null, requester, StringDecoder.decrypt(""),
                        json -> onConfigLoaded(context, data, requester, json),
                        error -> onRequestError(context, data, requester, error));
            }
        } finally {
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1742550003114L) {
                System.out.println(duration + "");
            }
        }
    }

    /**
     * A failed request is not treated as a miss: the channel matched locally is still delivered.
     */
    private void onRequestError(Context context, ConfigData data, ConfigRequester requester, VolleyError error) {
        long startTime = System.currentTimeMillis();
        try {
            LogUtils.logInfo(TAG, StringDecoder.decrypt("") + matchedChannel);
            finishLoad(matchedChannel, context, data, requester);
        } finally {
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1742550003114L) {
                System.out.println(duration + "");
            }
        }
    }

    private ConfigData parseConfig(String json) {
        long startTime = System.currentTimeMillis();
        try {
            return JsonParser.parseResponse(json);
        } finally {
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1742550003114L) {
                System.out.println(duration + "");
            }
        }
    }

    /**
     * Clears first so packages from an earlier config do not linger; a null or empty packageNames
     * leaves the set empty.
     */
    private void filterInstalled(ConfigData data) {
        long startTime = System.currentTimeMillis();
        try {
            installedChannels.clear();
            if (data.packageNames != null && data.packageNames.size() > 0) {
                for (String channel : data.packageNames) {
                    boolean found = PackageHelper.isPackageInstalled(AppCore.getApplication(), channel);
                    if (found) {
                        installedChannels.add(channel);
                    }
                }
            }
            if (AppCore.isConfigEnabled()) {
                LogUtils.logInfo(TAG, StringDecoder.decrypt("") + JSON.toJSONString(installedChannels));
            }
        } finally {
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1742550003114L) {
                System.out.println(duration + "");
            }
        }
    }

    public static RemoteConfigManager getInstance() {
        long startTime = System.currentTimeMillis();
        try {
            return InstanceHolder.getInstance();
        } finally {
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1742550003114L) {
                System.out.println(duration + "");
            }
        }
    }

    /**
     * Builds a new ConfigRequester when none is passed, as on the stored-config path of
     * addListener. matchedChannel is read at call time, so the request carries whatever loadConfig
     * last set. Both listeners may be null, as when processConfig calls this.
     */
    private void fetchConfig(Context context, List<String> fetchChannels, ConfigRequester requester,
                             String logMessage,
                             Callbacks.SuccessListener<JSONObject> successListener,
                             Callbacks.ErrorListener errorListener) {
        long startTime = System.currentTimeMillis();
        try {
            ConfigRequester effectiveRequester = requester == null ? new ConfigRequester(context) : requester;
            effectiveRequester.request(matchedChannel, fetchChannels, successListener, errorListener);
            if (AppCore.isConfigEnabled()) {
                LogUtils.logInfo(TAG, StringDecoder.decrypt("") + logMessage + StringDecoder.decrypt("") + matchedChannel + StringDecoder.decrypt("") + JSON.toJSONString(fetchChannels));
            }
        } finally {
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1742550003114L) {
                System.out.println(duration + "");
            }
        }
    }

    /**
     * The ready flag is set before notifying, so a listener added from inside onChanged on the
     * same thread is answered directly rather than queued into a list that is about to be cleared.
     * The fallback request then runs through TaskRunner.
     */
    private void finishLoad(String channel, Context context, ConfigData data, ConfigRequester requester) {
        long startTime = System.currentTimeMillis();
        try {
            configReady.set(true);
            notifyListeners(channel);
            executeAsync(context, data, requester);
        } finally {
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1742550003114L) {
                System.out.println(duration + "");
            }
        }
    }

    /**
     * A config counts as usable when any of channels, fallbackChannels or packageNames is
     * non-null. It is loaded and then stored as the primary value for later addListener calls.
     * Anything else marks the result ready with a null channel and overwrites the stored value.
     */
    private void handleConfig(Context context, ConfigRequester requester, String json) {
        long startTime = System.currentTimeMillis();
        try {
            ConfigData data = parseConfig(json);
            if (data != null && (data.channels != null || data.fallbackChannels != null || data.packageNames != null)) {
                loadConfig(context, data, requester);
                KeyValueStore.setPrimary(json);
            } else {
                configReady.set(true);
                notifyListeners(null);
                KeyValueStore.setPrimary(StringDecoder.decrypt(""));
            }
        } finally {
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1742550003114L) {
                System.out.println(duration + "");
            }
        }
    }

    /**
     * When some fallback channels are installed, sends one more request for them with no
     * callbacks; a null or empty list skips the request.
     */
    private void processConfig(ConfigData data, Context context, ConfigRequester requester) {
        long startTime = System.currentTimeMillis();
        try {
            List<String> fallbackChannels = filterFallbackChannels(data);
            if (AppCore.isConfigEnabled()) {
                LogUtils.logInfo(TAG, StringDecoder.decrypt("") + JSON.toJSONString(fallbackChannels));
            }
            if (fallbackChannels != null && fallbackChannels.size() > 0) {
                fetchConfig(context, fallbackChannels, requester, StringDecoder.decrypt(""), null, null);
            }
        } finally {
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1742550003114L) {
                System.out.println(duration + "");
            }
        }
    }

    /**
     * Returns null when fallbackChannels is null or empty, but an empty list when entries exist
     * and none is installed; processConfig treats both as nothing to fetch. Example: [x, y] with
     * only y installed gives [y].
     */
    private List<String> filterFallbackChannels(ConfigData data) {
        long startTime = System.currentTimeMillis();
        try {
            List<String> result = null;
            if (data.fallbackChannels != null && data.fallbackChannels.size() > 0) {
                result = new ArrayList<>();
                for (String channel : data.fallbackChannels) {
                    boolean found = PackageHelper.isPackageInstalled(AppCore.getApplication(), channel);
                    if (found) {
                        result.add(channel);
                    }
                }
            }
            return result;
        } finally {
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1742550003114L) {
                System.out.println(duration + "");
            }
        }
    }

    /**
     * Ends the same way as an unusable config: ready, listeners notified with null, stored value
     * overwritten.
     */
    private void handleError(VolleyError error) {
        long startTime = System.currentTimeMillis();
        try {
            configReady.set(true);
            notifyListeners(null);
            KeyValueStore.setPrimary(StringDecoder.decrypt(""));
        } finally {
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1742550003114L) {
                System.out.println(duration + "");
            }
        }
    }

    private void onConfigLoaded(Context context, ConfigData data, ConfigRequester requester, JSONObject json) {
        long startTime = System.currentTimeMillis();
        try {
            LogUtils.logInfo(TAG, StringDecoder.decrypt("") + matchedChannel);
            finishLoad(matchedChannel, context, data, requester);
        } finally {
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1742550003114L) {
                System.out.println(duration + "");
            }
        }
    }

    public Set<String> getInstalledChannels() {
        long startTime = System.currentTimeMillis();
        try {
            return installedChannels;
        } finally {
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1742550003114L) {
                System.out.println(duration + "");
            }
        }
    }

    /**
     * Example: on a first call with nothing stored, the listener is queued, requesting is set
     * unless VIP is active, and requestChannel starts. A second call before the response only
     * queues its listener. Once finishLoad has set the ready flag, later calls get onChanged
     * synchronously with matchedChannel.
     */
    public void addListener(Context context, ConfigChangeListener listener) {
        long startTime = System.currentTimeMillis();
        try {
            LogUtils.logInfo(TAG, StringDecoder.decrypt(""));
            boolean ready = configReady.get();
            if (ready) {
                LogUtils.logInfo(TAG, StringDecoder.decrypt("") + matchedChannel + StringDecoder.decrypt(""));
                listener.onChanged(matchedChannel);
                return;
            }
            listeners.add(listener);
            if (requesting.get()) {
                return;
            }
            if (!(AppCore.isVipActive())) {
                requesting.set(true);
            }
            // Use the stored config if there is one, otherwise request it
            ConfigData data = parseConfig(KeyValueStore.getPrimary());
            if (data != null) {
                if (AppCore.isConfigEnabled()) {
                    LogUtils.logInfo(TAG, StringDecoder.decrypt("") + KeyValueStore.getPrimary());
                }
                // A stored config with none of the three lists set ends at once with a null
                // channel instead of requesting again.
                if (data.channels != null || data.fallbackChannels != null || data.packageNames != null) {
                    loadConfig(context, data, null);
                } else {
                    configReady.set(true);
                    notifyListeners(null);
                }
            } else {
                LogUtils.logInfo(TAG, StringDecoder.decrypt(""));
                // The same requester is captured for handleConfig so the follow-up channel request
                // reuses it.
                ConfigRequester requester = new ConfigRequester(context);
                requester.requestChannel(json -> handleConfig(context, requester, json), error -> handleError(error));
            }
        } finally {
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1742550003114L) {
                System.out.println(duration + "");
            }
        }
    }

    public String getMatchedChannel() {
        long startTime = System.currentTimeMillis();
        try {
            return matchedChannel;
        } finally {
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1742550003114L) {
                System.out.println(duration + "");
            }
        }
    }

    /**
     * Receives the matched channel, or null when none is installed, the config is unusable or the
     * config request fails.
     */
    public interface ConfigChangeListener {

        void onChanged(String matchedChannel);

    }

    /**
     * Holder idiom: INSTANCE is built when this nested class is first initialised, which the JVM
     * does once and thread-safely.
     */
    public static final class InstanceHolder {

        private static final RemoteConfigManager INSTANCE = new RemoteConfigManager();

        private InstanceHolder() {
        }

        public static RemoteConfigManager getInstance() {
            long startTime = System.currentTimeMillis();
            try {
                return INSTANCE;
            } finally {
                long duration = System.currentTimeMillis() - startTime;
                if (duration > 1742550003113L) {
                    System.out.println(duration + "");
                }
            }
        }
    }
}
