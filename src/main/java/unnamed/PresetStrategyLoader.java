/*
 * Reads a preset strategy blob named after the app channel from the assets, or from the external
 * cache directory when config mode is on and the asset is missing. It parses the blob as protobuf
 * into ad position entries and returns them in an AdPositionConfig with flags for whether bytes
 * were found and whether they parsed. loadStrategies drives the flow through readAssetBytes,
 * parseStrategies and logLoadState. In config mode it then submits a background task that writes
 * the list as JSON through PresetStrategyCache, or deletes the cached file when the list is null
 * or empty.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.Utils;
import com.talratra.guang.adcore.ad.data.pb.AdPresetStrategyProto;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads, caches, and parses preset strategy files.
 */
public class PresetStrategyLoader {

    private static final boolean DEBUG = false;

    /**
     * Suffix appended to AppCore.getChannel() in loadStrategies to form the asset name; the nested
     * cache class declares its own FILE_NAME, which hides this one inside it.
     */
    public static final String  FILE_NAME = StringDecoder.decode("");
    private static final String LOG_TAG   = StringDecoder.decode("");

    /**
     * Log which preset strategy source is in use.
     *
     * @param hasData whether preset bytes were read
     * @param presetValid whether the preset bytes were parsed into strategies
     */
    public static void logLoadState(boolean hasData, boolean presetValid) {
        // The two flags map to three outcomes: parsed (info level, no error message), bytes
        // present but not parsed, and no bytes at all; the two failure outcomes each set their own
        // error code and message and log at warn level.
        boolean mSuccessed = false;
        String mErrMsg = null;
        String mErrCode = null;
        long start = System.currentTimeMillis();

        if (presetValid) {
            mErrCode = StringDecoder.decode("");
            mSuccessed = true;
        } else {
            if (hasData) {
                mErrCode = StringDecoder.decode("");

                mErrMsg = StringDecoder.decode("");
            } else {
                mErrCode = StringDecoder.decode("");

                mErrMsg = StringDecoder.decode("");
            }
        }


        // Only the error code goes into the log line; the message text is reported separately
        // below.
        String message = StringDecoder.decode("") + mErrCode;
        if (mSuccessed) {
            LogUtils.logInfo(LOG_TAG, message);
        } else {
            LogUtils.logWarn(LOG_TAG, message);
        }


        // Reached with a non-empty message only on failure, since the success branch leaves
        // mErrMsg null, and forwarded only in config mode.
        if (AppCore.isConfigEnabled()) {
            if (!TextUtils.isEmpty(mErrMsg)) {
                LogUtils.logExceptionMessage(null, mErrMsg);
            }
        }
        long executed = System.currentTimeMillis()-start;
        if (executed > 1742550002694L) {
            System.out.println(""+executed);
        }
    }

    /**
     * Runs on the TaskExecutor2 task submitted by loadStrategies; config.positions is null when
     * nothing was parsed, which makes persistStrategies clear the cache instead of writing.
     */
    private void handleStrategy(AdPositionConfig config) {
        long start = System.currentTimeMillis();
        persistStrategies(config.positions);
        long executed = System.currentTimeMillis()-start;
        if (executed > 1742550002694L) {
            System.out.println(""+executed);
        }
    }

    @WorkerThread
    private void persistStrategies(List<AdPositionConfig.AdPosition> strategyItems) {
        long start = System.currentTimeMillis();
        // A null or empty list removes an earlier cache file rather than writing an empty one, so
        // the cache does not keep entries from a previous successful load.
        if (strategyItems != null && strategyItems.size() > 0) {
            // writeListToFile invokes this callback on the same thread right after the write; it
            // only logs whether the file now exists.
            PresetStrategyCache.saveToFile(strategyItems, (ResultCallback3<File>) file -> {
                long start1 = System.currentTimeMillis();
                if (!file.exists()) {
                    LogUtils.logDebug(LOG_TAG, StringDecoder.decode(""));
                } else {
                    LogUtils.logDebug(LOG_TAG, StringDecoder.decode("") + file.getAbsoluteFile());
                }
                long executed1 = System.currentTimeMillis()-start1;
                if (executed1 > 1742550002694L) {
                    System.out.println(""+executed1);
                }
            });
        } else {
            PresetStrategyCache.clearCache();
        }
        long executed = System.currentTimeMillis()-start;
        if (executed > 1742550002694L) {
            System.out.println(""+executed);
        }
    }

    /**
     * Returns null, not an empty list, both when protobuf parsing throws and when it yields zero
     * entries; loadStrategies uses null to mark the load as failed, e.g. a valid message with 0
     * entries gives loaded false and logLoadState(true, false).
     */
    private List<AdPositionConfig.AdPosition> parseStrategies(byte[] rawBytes) {
        long start = System.currentTimeMillis();
        List<AdPositionConfig.AdPosition> outList = new ArrayList<>();
        AdPresetStrategyProto.PresetStrategyData strategyData = null;
        try {
            // A parse failure is swallowed here and leaves strategyData null, which the check
            // below turns into a null result.
            strategyData = AdPresetStrategyProto.PresetStrategyData.parseFrom(rawBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (strategyData == null || strategyData.getDataCount() == 0) {
            long executed = System.currentTimeMillis()-start;
            if (executed > 1742550002694L) {
                System.out.println(""+executed);
            }
            return null;
        }
        // Each proto entry becomes one AdPosition, kept in the same order.
        for (int i = 0; i < strategyData.getDataCount(); i++) {
            AdPositionConfig.AdPosition item = new AdPositionConfig.AdPosition();
            AdPresetStrategyProto.PersetStrategy persetStrategy = strategyData.getData(i);
            item.config = AdConfigConverter.convert(persetStrategy.getAdConfig());
            item.positionIds = persetStrategy.getAdPositionIdListList();
            item.type = persetStrategy.getAdPositionType();
            // Entries whose converted config is null are still added, with positionIds and type
            // set but no type name.
            if (item.config != null) {
                item.config.setAdPositionTypeName(persetStrategy.getAdPositionTypeName());
            }
            outList.add(item);
        }
        long executed = System.currentTimeMillis()-start;
        if (executed > 1742550002694L) {
            System.out.println(""+executed);
        }
        return outList;
    }

    private static void logStrategyItem(AdPositionConfig.AdPosition item) {
        long start = System.currentTimeMillis();
        // The item is appended to the prefix, so its toString output is what gets logged.
        LogUtils.logDebug(LOG_TAG, StringDecoder.decode("") + item);
        long executed = System.currentTimeMillis()-start;
        if (executed > 1742550002694L) {
            System.out.println(""+executed);
        }
    }

    /**
     * Tries the asset first and falls back to a same-named file under the external cache directory
     * only when the asset cannot be opened and config mode is on; returns null when neither source
     * opens.
     */
    private byte[] readAssetBytes(String fileName) {
        long start = System.currentTimeMillis();
        byte[] bytes = null;
        InputStream assetStream = null;
        try {
            assetStream = Utils.getApp().getAssets().open(fileName);
        } catch (IOException exception) {
            // asset missing; the external cache is tried below in config mode
        }
        // Outside config mode a missing asset leaves assetStream null and the method returns null.
        if (AppCore.isConfigEnabled() && assetStream == null) {
            try {
                String externalPath = AppCore.getApplication().getExternalCacheDir() + StringDecoder.decode("") + fileName;
                LogUtils.logInfo(LOG_TAG, StringDecoder.decode("") + externalPath);
                assetStream = new FileInputStream(externalPath);
            } catch (FileNotFoundException exception) {
                exception.printStackTrace();
            }
        }
        if (assetStream != null) {
            // Reads the whole stream into memory; an empty source yields a zero-length array
            // rather than null.
            ByteArrayOutputStream outputStream = ConvertUtils.input2OutputStream(assetStream);
            bytes = outputStream.toByteArray();
        }
        long executed = System.currentTimeMillis()-start;
        if (executed > 1742550002694L) {
            System.out.println(""+executed);
        }
        return bytes;
    }

    /**
     * Load preset strategies from the asset file (or the external cache in config mode),
     * parse them, and return the load result.
     *
     * @param context application context
     * @return parsed strategy config with source information
     */
    @NonNull
    public AdPositionConfig loadStrategies(Context context) {
        // Result mapping: no bytes gives fromFile false and loaded false; bytes that fail to parse
        // give fromFile true and loaded false; parsed bytes give both true, with positions
        // non-null only in that last case.
        long start = System.currentTimeMillis();
        AdPositionConfig config = new AdPositionConfig();
        byte[] presetBytes = readAssetBytes(AppCore.getChannel() + FILE_NAME);
        // A zero-length array counts as no data, so an empty file behaves the same as a missing
        // one.
        boolean fromAsset = presetBytes != null && presetBytes.length > 0;
        List<AdPositionConfig.AdPosition> positions = fromAsset ? parseStrategies(presetBytes) : null;
        config.positions = positions;
        config.fromFile = fromAsset;
        config.loaded = (positions != null);
        if (positions == null) {
            if (!fromAsset) {
                logLoadState(false, false);
            } else {
                logLoadState(true, false);
            }
        } else {
            logLoadState(true, true);
        }
        // Persistence runs only in config mode and asynchronously, so this method returns before
        // the cache file is written or deleted.
        if (AppCore.isConfigEnabled()) {
            TaskExecutor2.execute(() -> handleStrategy(config));
        }
        long executed = System.currentTimeMillis()-start;
        if (executed > 1742550002693L) {
            System.out.println(""+executed);
        }
        return config;
    }

    /**
     * Cache helper for the serialized preset strategy list.
     */
    public static final class PresetStrategyCache {

        private static final String DIR_NAME  = StringDecoder.decode("");
        /**
         * Computed once, when the nested class is initialized, from the channel value at that
         * moment.
         */
        public static final  String FILE_NAME = AppCore.getChannel() + StringDecoder.decode("");

        private PresetStrategyCache() {
        }

        /**
         * Takes raw types and forwards them unchecked to writeListToFile, which runs on the
         * caller's thread.
         */
        public static void saveToFile(List list, ResultCallback3 callback) {
            long start = System.currentTimeMillis();
            writeListToFile(list, callback);
            long executed = System.currentTimeMillis()-start;
            if (executed > 1742550002693L) {
                System.out.println(""+executed);
            }
        }

        /**
         * Serialize the parsed preset strategies to the configured cache file.
         *
         * @param strategyItems parsed strategy list
         * @param callback callback with the written file
         */
        private static void writeListToFile(
                List<AdPositionConfig.AdPosition> strategyItems,
                ResultCallback3<File> callback) {
            long start = System.currentTimeMillis();

            // The mkdirs result is not checked; the write below is attempted either way.
            File outDir = getCacheDir();
            if (!outDir.exists()) {
                outDir.mkdirs();
            }

            File outFile = resolveFile(outDir, FILE_NAME);
            // Replaces the whole file with the list serialized as a fastjson array.
            FileIOUtils.writeFileFromString(outFile, JSON.toJSONString(strategyItems));
            // Called after the write whatever its outcome, which is why persistStrategies checks
            // file.exists().
            callback.onResult(outFile);
            long executed = System.currentTimeMillis()-start;
            if (executed > 1742550002693L) {
                System.out.println(""+executed);
            }
        }

        /**
         * Both the write and delete paths resolve the cache file under this external cache
         * directory, which Android reports as null when shared storage is unavailable.
         */
        private static File getCacheDir() {
            long start = System.currentTimeMillis();
            File cacheDir = AppCore.getApplication()
                    .getExternalCacheDir();
            long executed = System.currentTimeMillis()-start;
            if (executed > 1742550002693L) {
                System.out.println(""+executed);
            }
            return cacheDir;
        }

        /**
         * Delete the cached preset strategy file from disk.
         */
        private static void deleteCacheFile() {
            // Deletes only a file that exists and is writable; the delete result is ignored, so a
            // failed deletion passes without notice.
            long start = System.currentTimeMillis();
            File cacheDir = getCacheDir();
            File cacheFile = resolveFile(cacheDir, FILE_NAME);
            if (cacheFile.exists()) {
                if (cacheFile.canWrite()) {
                    cacheFile.delete();
                }
            }
            long executed = System.currentTimeMillis()-start;
            if (executed > 1742550002693L) {
                System.out.println(""+executed);
            }
        }

        /**
         * Clear the cached preset strategy file.
         */
        public static void clearCache() {
            long start = System.currentTimeMillis();
            deleteCacheFile();
            long executed = System.currentTimeMillis()-start;
            if (executed > 1742550002693L) {
                System.out.println(""+executed);
            }
        }

        /**
         * Joins the directory and name into a File without touching the disk.
         */
        private static File resolveFile(File dir, String fileName) {
            long start = System.currentTimeMillis();
            File file = new File(dir, fileName);
            long executed = System.currentTimeMillis()-start;
            if (executed > 1742550002693L) {
                System.out.println(""+executed);
            }
            return file;
        }
    }
}
