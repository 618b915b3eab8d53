package unnamed;

import androidx.annotation.NonNull;

import com.talratra.guang.adcore.ad.data.pb.AdAutoStrategyFileProto;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The ad strategies (auto strategy): {@link #load} requests the strategy catalog ({@link AutoStrategyRequester}),
 * {@link #fetch} downloads one strategy file (a catalog entry's code and URL) into {@link AdStrategyCache}'s file.
 * Ad positions that wait for the strategies while the catalog loads are queued ({@link #enqueue}/{@link #submit})
 * and hear whether it loaded; {@link #isShutdown()} tells that loading is over.
 */
public class AdExecutorProvider {

    private static volatile AdExecutorProvider executor;

    private final List<ResultCallback2<Boolean>> waiters = new ArrayList<>();
    private volatile boolean finished;

    /** The app's strategy loader. */
    public static AdExecutorProvider getExecutor() {
        if (executor == null) {
            synchronized (AdExecutorProvider.class) {
                if (executor == null) {
                    executor = new AdExecutorProvider();
                }
            }
        }
        return executor;
    }

    /** A loader of strategy files of its own. */
    public static AdExecutorProvider create() {
        return new AdExecutorProvider();
    }

    /** Whether loading the catalog is over (the waiters were told). */
    public boolean isShutdown() {
        return finished;
    }

    /** Waits for the catalog. */
    public void enqueue(ResultCallback2<Boolean> waiter) {
        synchronized (waiters) {
            waiters.add(waiter);
        }
    }

    public void submit(ResultCallback2<Boolean> waiter) {
        enqueue(waiter);
    }

    /** Stops waiting (the waiter gave up or was told). */
    public void schedule(ResultCallback2<Boolean> waiter) {
        synchronized (waiters) {
            waiters.remove(waiter);
        }
    }

    public void execute(ResultCallback2<Boolean> waiter) {
        schedule(waiter);
    }

    /** Requests the strategy catalog; the waiters then hear whether it loaded. */
    public void load(Callbacks.SuccessListener<Catalog> successListener, Callbacks.ErrorListener errorListener) {
        finished = false;
        new AutoStrategyRequester(AppCore.getApplication()).requestAutoStrategyFile(
                (AdAutoStrategyFileProto.AdAutoStrategyFileResponse response) -> {
                    if (successListener != null) {
                        successListener.onSuccess(AdStrategyParser.parseResponse(response));
                    }
                    finish(true);
                },
                error -> {
                    if (errorListener != null) {
                        errorListener.onError(error);
                    }
                    finish(false);
                });
    }

    private void finish(boolean loaded) {
        finished = true;
        List<ResultCallback2<Boolean>> told;
        synchronized (waiters) {
            told = new ArrayList<>(waiters);
            waiters.clear();
        }
        for (ResultCallback2<Boolean> waiter : told) {
            waiter.onResult(loaded);
        }
    }

    /** Downloads the strategy {@code code} from {@code url} into its file; the callback hears the file's path. */
    public void fetch(String code, String url, BidCallback<Object> callback) {
        final File file = AdStrategyCache.getInstance().getStrategyFile(code);
        Request request;
        try {
            request = new Request.Builder().url(url).get().build();
        } catch (IllegalArgumentException e) {
            if (callback != null) {
                callback.onFail(e.getMessage());
            }
            return;
        }
        HttpUtil.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                if (callback != null) {
                    callback.onFail(e.getMessage());
                }
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    response.close();
                    if (callback != null) {
                        callback.onFail(String.valueOf(response.code()));
                    }
                    return;
                }
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } catch (IOException e) {
                    AdStrategyCache.getInstance().deleteFile(file);
                    if (callback != null) {
                        callback.onFail(e.getMessage());
                    }
                    return;
                }
                if (callback != null) {
                    callback.onSuccess(file.getPath());
                }
            }
        });
    }

    /** A downloaded strategy that did not check out: its file goes, so the next round downloads it again. */
    public void handleMissing(String code, String url) {
        AdStrategyCache.getInstance().deleteFile(AdStrategyCache.getInstance().getStrategyFile(code));
    }

    /** Downloads a catalog entry that has no strategy yet and puts it in force. */
    public void saveChapter(String code, String url) {
        fetch(code, url, new BidCallback<Object>() {
            @Override
            public void onSuccess(Object path) {
                AdStrategyCache.getInstance().saveStrategy(code, url);
            }

            @Override
            public void onFail(String message) {
                LogUtils.logWarn("AdExecutorProvider", "strategy " + code + " not loaded: " + message);
            }
        });
    }
}
