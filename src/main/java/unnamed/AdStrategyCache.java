/*
 * Resolves ad strategy chapters against the event catalog held by AdConfigCache, gives the caller
 * the full chapter list at once, and then downloads strategies for chapters that had no cached
 * sections. Both parseAndPrefetch and prefetchAll follow one path: look up sections by code with
 * findItemsByKey, attach them or queue the chapter as missing, report through the callback, then
 * hand the missing chapters to downloadMissing. Each successful fetch leads to saveStrategy, which
 * reads the protobuf file named by the code from the strategy directory, converts it and forwards
 * it into AdConfigCache. setLoader has to run before any download or failed save, because both use
 * the loader.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSON;
import com.talratra.guang.adcore.ad.data.pb.AdAutoStrategyProto;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdStrategyCache {
    private static final String cacheDirName = StringDecoder.decode("");
    private final Context context;
    /**
     * Null until setLoader is called; downloadMissing and saveStrategy both call methods on it.
     */
    private AdExecutorProvider loader;
    private static final String placeholder = null;
    /**
     * Created on the first getInstance call with the application context, so later calls return
     * that same instance.
     */
    private static AdStrategyCache instance = null;

    private AdStrategyCache(Context context) {
        this.context = context;
    }

    public static AdStrategyCache getInstance() {
        if (null == instance) {
            instance = new AdStrategyCache(AppCore.getApplication());
        }

        return instance;
    }

    /**
     * Searches the active entries first and the archived ones second, so a code present in both
     * lists resolves to the active chapter's sections. Returns null for a null catalog or when no
     * code matches; callers handle null and an empty list the same way, apart from the log line
     * they write.
     */
    private ArrayList<Catalog.Section> findItemsByKey(Catalog catalog, String targetKey) {
        if (null == catalog) {
            return null;
        }
        List<Catalog.Chapter> entries = catalog.getEntries();

        if (entries != null && entries.size() > 0) {
            for (Catalog.Chapter entry : entries) {
                if (targetKey.equals(entry.getCode())) {
                    return entry.getSections();
                }
            }
        }

        List<Catalog.Chapter> archivedList = catalog.getArchived();

        if (archivedList != null && archivedList.size() > 0) {
            for (Catalog.Chapter archivedItem : archivedList) {
                if (targetKey.equals(archivedItem.getCode())) {
                    return archivedItem.getSections();
                }
            }
        }

        return null;
    }

    /**
     * Counts the latch down once per missing chapter. That happens at once for chapters that
     * already have sections, otherwise when the fetch reports success or failure, so the latch
     * reaches zero once every fetch has answered. Fetches complete asynchronously, and this method
     * returns without waiting for them.
     */
    private void downloadMissing(List<Catalog.Chapter> allChaptersList, List<Catalog.Chapter> missingItemList) {
        // Returning here skips the zero-count latch, the waiting task and its log line entirely.
        if (missingItemList.size() == 0) return;
        final CountDownLatch latch = new CountDownLatch(missingItemList.size());
        final long startTime = System.currentTimeMillis();
        for (final Catalog.Chapter item : missingItemList) {
            final String title = item.getTitle();
            final String code = item.getCode();
            if (item.getSections() != null && item.getSections().size() > 0) {
                //缓存有则不需要下载
                latch.countDown();
            } else {
                //去下载广告策略数据
                loader.fetch(code, title, new BidCallback() {
                    @Override
                    public void onSuccess(Object strategy) {
                        // The payload is cast to String, but handleResult ignores its content,
                        // because saveStrategy reads the strategy back from its file by code.
                        String message = (String) strategy;
                        handleResult(message);

                    }

                    public void handleResult(String resultString) {
                        // Counting down before saving lets the wait below finish while
                        // saveStrategy is still converting this strategy.
                        latch.countDown();
                        //广告策略下载成功
                        saveStrategy(code, title);
                    }


                    @Override
                    public void onFail(String reason) {
                        latch.countDown();
                    }
                });
            }
        }
        //固定时间等待策略全部下载,超时时间30S
        TaskExecutor2.execute(() -> {
            try {
                // Runs on TaskExecutor2 so the calling thread never blocks. await returns false on
                // timeout, and the log then carries the remaining count: for example, 5 missing
                // chapters with 2 answered leave a count of 3, logged together with the elapsed
                // milliseconds.
                boolean await = latch.await(30, TimeUnit.SECONDS);
                //日志上报
                String result = StringDecoder.decode(await ? "" : "");
                long useTime = System.currentTimeMillis() - startTime;
                String log = StringDecoder.decode("") + result + StringDecoder.decode("") + latch.getCount() + StringDecoder.decode("") + useTime + StringDecoder.decode("");
                LogUtils.logDebug(StringDecoder.decode(""), log);
            } catch (InterruptedException ignored) {
            }
        });
    }

    /**
     * Returns true only when the file existed and delete succeeded. A null file, a missing file
     * and a delete exception all give false, and the exception case also logs the absolute path.
     */
    public boolean deleteFile(File file) {
        boolean result;
        if (file != null && file.exists()) {
            try {
                result = file.delete();
            } catch (Exception ignored) {
                String path = file.getAbsoluteFile() + "";
                LogUtils.logWarn(null, StringDecoder.decode("") + path);
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }


    /**
     * Passes the chapter to AdConfigCache.recordAdShowEvent; nothing is stored in this class.
     */
    public void cacheItem(Catalog.Chapter item) {

        AdConfigCache.recordAdShowEvent(item);
    }

    public void setLoader(AdExecutorProvider loader) {
        this.loader = loader;
    }

    /**
     * Parses each array element with fastjson into a Chapter, attaches cached sections where they
     * exist and queues the rest for download; every chapter reaches the callback list in input
     * order. The callback fires before any download starts, so missing chapters arrive with no
     * sections. A null or empty array gives the callback null, whereas prefetchAll gives an empty
     * list.
     */
    @WorkerThread
    public void parseAndPrefetch(JSONArray respArrJson, final ResultCallback3<List<Catalog.Chapter>> callback) {
        if (respArrJson == null || respArrJson.length() == 0) {
            if (callback != null) {
                callback.onResult(null);
            }
            return;
        }

        List<Catalog.Chapter> missingList = new ArrayList<>();
        List<Catalog.Chapter> allList = new ArrayList<>();
        // The catalog is read once and shared by every lookup in the loop.
        Catalog adAutoEventCatalog = AdConfigCache.getAdEventData();

        for (int i = 0; i < respArrJson.length(); i++) {
            JSONObject itemJson = respArrJson.optJSONObject(i);
            Catalog.Chapter chapter = JSON.parseObject(itemJson.toString(), Catalog.Chapter.class);
            ArrayList<Catalog.Section> sectionsList = findItemsByKey(adAutoEventCatalog, chapter.getCode());
            //事件缓存的策略没有存在则需要下载，有则设置到item
            if (sectionsList != null && sectionsList.size() > 0) {
                chapter.setSections(sectionsList);
                allList.add(chapter);
            } else {
                // Null means no chapter with this code is in the catalog, while an empty list
                // means the chapter exists without sections. Both lead to a download and differ
                // only in the logged message.
                if (null == sectionsList) {
                    String item = StringDecoder.decode("") + chapter.getCode() + StringDecoder.decode("");
                    LogUtils.logDebug(StringDecoder.decode(""), item);
                } else {
                    String item = StringDecoder.decode("") + chapter.getCode() + StringDecoder.decode("");
                    LogUtils.logDebug(StringDecoder.decode(""), item);
                }

                missingList.add(chapter);
                allList.add(chapter);
            }
        }
        callback.onResult(allList);
        if (missingList.size() > 0) {
            downloadMissing(allList, missingList);
        }
    }

    /**
     * Returns null when the file for the code is missing or unreadable; a file that exists but
     * fails to parse propagates the exception from parseStrategy.
     */
    @Nullable
    public AdAutoStrategyProto.AdAutoStrategy readStrategy(String code) throws Exception {
        File file = getStrategyFile(code);
        AdAutoStrategyProto.AdAutoStrategy newStrategy = null;
        //判断广告策略数据文件可读
        if (file.exists() && file.canRead()) {
            //parseFrom数据文件解析出广告策略
            newStrategy = parseStrategy(file);
        }
        return newStrategy;
    }

    /**
     * Resolves to the CacheDirs directory, then cacheDirName, then strategyKey, creating the
     * middle directory on demand so the returned path has an existing parent.
     */
    public File getStrategyFile(String strategyKey) {
        //策略文件存储跟目录
        File dir = CacheDirs.getDir(context, placeholder);
        File cacheDir = new File(dir, cacheDirName);
        if (!cacheDir.exists()) {
            //没有则先创建广告策略目录
            cacheDir.mkdirs();
        }
        //返回广告策略文件
        return new File(cacheDir, strategyKey);
    }

    /**
     * Same split as parseAndPrefetch, but over chapters the caller already built, which are
     * changed in place when cached sections are found.
     */
    @WorkerThread
    public void prefetchAll(ArrayList<Catalog.Chapter> list, final ResultCallback3<List<Catalog.Chapter>> callback) {
        if (list == null || list.size() == 0) {
            //没有可用的广告策略下载ID，结果返回空数据集合
            if (callback != null) {
                callback.onResult(new ArrayList<Catalog.Chapter>());
            }
            return;
        }

        List<Catalog.Chapter> missingList = new ArrayList<>();
        List<Catalog.Chapter> allList = new ArrayList<>();
        Catalog adAutoEventCatalog = AdConfigCache.getAdEventData();
        //遍历已有的广告策略
        for (int i = 0; i < list.size(); i++) {
            Catalog.Chapter chapter = list.get(i);
            //查找已经缓存的广告策略数据
            ArrayList<Catalog.Section> sectionsList = findItemsByKey(adAutoEventCatalog, chapter.getCode());

            if (sectionsList != null && sectionsList.size() > 0) {
                chapter.setSections(sectionsList);
                allList.add(chapter);
            } else {
                if (null == sectionsList) {
                    String item = StringDecoder.decode("") + chapter.getCode() + StringDecoder.decode("");
                    LogUtils.logDebug(StringDecoder.decode(""), item);
                } else {
                    String item = StringDecoder.decode("") + chapter.getCode() + StringDecoder.decode("");
                    LogUtils.logDebug(StringDecoder.decode(""), item);
                }
                //将需要下载的广告策略添加到集合中
                missingList.add(chapter);
                allList.add(chapter);
            }
        }
        //广告策略的下载ID集合，进行下载
        callback.onResult(allList);
        if (missingList.size() > 0) {
            downloadMissing(allList, missingList);
        }
    }


    /**
     * A read exception is printed and then treated like a missing strategy. A strategy with at
     * least one table is converted to a Chapter, given the fetched title and forwarded to
     * AdConfigCache; otherwise the loader's handleMissing receives the same code and title.
     */
    public void saveStrategy(String code, String title) {
        //广告策略下载成功后读取本地策略并生效
        AdAutoStrategyProto.AdAutoStrategy strategy = null;
        try {
            strategy = readStrategy(code);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //广告策略解析，
        if (strategy != null && strategy.getAdAutoStrategyTablesList() != null && strategy.getAdAutoStrategyTablesList().size() > 0) {
            //转为事件catalog, 有对应广告策略的缓存对象
            Catalog.Chapter itemCatalog = AdStrategyConverter.convertStrategy(strategy);
            itemCatalog.setTitle(title);//设置目录名称
            //事件广告Catalog数据，全局缓存广告策略（生效）
            AdConfigCache.forwardAdEvent(itemCatalog);

        } else {
            //策略校验失败，没有广告策略配置，上报失败日志
            LogUtils.logWarn(StringDecoder.decode(""), StringDecoder.decode("")+code);
            loader.handleMissing(code, title);
        }
    }

    /**
     * Applies the same existence and readability check as readStrategy, returning the File itself
     * or null; calling it also creates the strategy directory if it is absent.
     */
    public File getReadableFile(String strategyKey) {
        File file = getStrategyFile(strategyKey);
        //文件存在，并且可读
        if (file.exists() && file.canRead()) {
            return file;
        }
        return null;
    }


    @Nullable
    public AdAutoStrategyProto.AdAutoStrategy parseStrategy(File file) throws Exception {
        // try-with-resources closes the stream even when parseFrom throws, and parse errors
        // propagate to the caller.
        try (FileInputStream inputStream = new FileInputStream(file)) {
            //解析成AdAutoStrategy数据
            AdAutoStrategyProto.AdAutoStrategy newStrategy = AdAutoStrategyProto.AdAutoStrategy.parseFrom(inputStream);
            return newStrategy;
        }
    }

}
