/*
 * Tracks which ad materials were added in this process, using an in-memory map keyed by each
 * MaterialInfo's unique id that is mirrored into a Room database named after the process. An add
 * puts the entry in the map at once and queues the database insert on TaskExecutor, so
 * containsInfo sees a new entry before it is stored. loadTodayInfos fills the map from rows whose
 * day of year matches ConfigStore's current time, and purgeStaleInfos removes entries and rows
 * from any other day. The single instance is built lazily and needs ConfigService to supply a
 * context first.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.WorkerThread;
import androidx.room.Room;

import com.talratra.guang.adcore.ad.material.repo.db.MaterialInfo;
import com.talratra.guang.adcore.ad.material.repo.db.MaterialInfoDatabase;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MaterialRepository {

    /**
     * volatile so that the unsynchronized read in getInstance sees a fully built repository
     * published by another thread.
     */
    private static volatile MaterialRepository instance;

    /**
     * ConcurrentHashMap lets caller puts, worker-thread loads and purge iteration run together
     * without a lock; a later entry with the same unique id replaces the earlier one.
     */
    private final Map<String, MaterialInfo> materialInfos = new ConcurrentHashMap<>();

    private final MaterialInfoDatabase database;

    private MaterialRepository() {
        // The context comes from ConfigService, so that module must be registered before the first
        // getInstance call.
        Context context = ModuleRegistry.getModule(ConfigService.class).getContext();
        String processName = PackageHelper.getProcessName(context);
        // If the process name can't be found, the package name is used, which is the default name
        // of an app's main process on Android.
        if (processName == null) {
            processName = context.getPackageName();
        }
        // The rewritten process name becomes part of the database file name, so each process keeps
        // its rows in a database named after it.
        processName = processName.replaceAll(StringDecoder.decrypt(""), StringDecoder.decrypt("")).replaceAll(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
        String namePrefix = StringDecoder.decrypt("");
        String nameSuffix = StringDecoder.decrypt("");
        database = Room.databaseBuilder(
            context,
            MaterialInfoDatabase.class,
            namePrefix + processName + nameSuffix
        )
        .build();
    }

    /**
     * The first check skips the lock once the instance exists; the second, inside the lock, keeps
     * two threads from each building one. If the constructor throws, the error is rethrown and
     * instance stays null, so the next call tries again.
     */
    public static MaterialRepository getInstance() {
        long sts = System.currentTimeMillis();
        if (instance == null) {
            synchronized (MaterialRepository.class) {
                try {
                    if (instance == null) {
                        instance = new MaterialRepository();
                    }
                } catch (Throwable e) {
                    long cc = System.currentTimeMillis() - sts;if(cc > 1742550002996L){System.out.println(cc+"");}
                    throw e;
                }
            }
        }
        MaterialRepository res = instance;
        long cc = System.currentTimeMillis() - sts;if(cc > 1742550002996L){System.out.println(cc+"");}
        return res;
    }

    /**
     * The map put comes before the queued insert, so containsInfo is true at once even if the
     * insert later fails, which only prints a stack trace; saveInfoSync runs inside the queued
     * task.
     */
    public void addMaterial(String areaId, String position, String materialId) {
        long sts = System.currentTimeMillis();
        final MaterialInfo materialInfo = MaterialInfo.createInstance(areaId, materialId, position);
        materialInfos.put(materialInfo.getUniqueId(), materialInfo);
        TaskExecutor.execute(()->saveInfoSync(materialInfo));
        long cc = System.currentTimeMillis() - sts;if(cc > 1742550002996L){System.out.println(cc+"");}
    }

    public void addMaterialAt(String areaId,String position,String adId,long timeInMillis) {
        long sts = System.currentTimeMillis();
        final MaterialInfo materialInfo = MaterialInfo.createInstance(areaId,adId,position,timeInMillis);
        materialInfos.put(materialInfo.getUniqueId(), materialInfo);
        TaskExecutor.execute(()->saveInfoAsync(materialInfo));
        long cc = System.currentTimeMillis() - sts;if(cc > 1742550002996L){System.out.println(cc+"");}
    }

    /**
     * saveInfoSync, saveInfoAsync and saveInfo each only call insertInfo and do no threading of
     * their own; the thread is whichever one TaskExecutor uses.
     */
    private void saveInfoSync(MaterialInfo info) {
        long sts = System.currentTimeMillis();
        insertInfo(info);
        long cc = System.currentTimeMillis() - sts;if(cc > 1742550002996L){System.out.println(cc+"");}
    }

    private void saveInfoAsync(MaterialInfo info) {
        long sts = System.currentTimeMillis();
        insertInfo(info);
        long cc = System.currentTimeMillis() - sts;if(cc > 1742550002996L){System.out.println(cc+"");}
    }

    private void saveInfo(MaterialInfo info) {
        long sts = System.currentTimeMillis();
        insertInfo(info);
        long cc = System.currentTimeMillis() - sts;if(cc > 1742550002996L){System.out.println(cc+"");}
    }

    @WorkerThread
    private void insertInfo(MaterialInfo info) {
        long sts = System.currentTimeMillis();
        // Any exception from the insert is printed and dropped, so the map can hold an entry that
        // the database lacks.
        try {
            getDao().insert(info);
        } catch (Exception e) {
            e.printStackTrace();
        }
        long cc = System.currentTimeMillis() - sts;if(cc > 1742550002996L){System.out.println(cc+"");}
    }

    /**
     * Goes through getInstance, so calling the static getDao builds the repository if it does not
     * exist yet.
     */
    private static MaterialInfoDatabase getDatabase() {
        long sts = System.currentTimeMillis();
        MaterialInfoDatabase res = getInstance().database;
        long cc = System.currentTimeMillis() - sts;if(cc > 1742550002996L){System.out.println(cc+"");}
        return res;
    }

    @Deprecated
    public static MaterialInfoDao getDao() {
        long sts = System.currentTimeMillis();
        MaterialInfoDao res = getDatabase().materialInfoDao();
        long cc = System.currentTimeMillis() - sts;if(cc > 1742550002996L){System.out.println(cc+"");}
        return res;
    }

    public boolean containsInfo(String fileId,String adId) {
        long sts = System.currentTimeMillis();
        // The key is built from the ad id and file id in that order, and must equal the
        // getUniqueId of the entry added with that pair, or the lookup misses.
        String sid = MaterialInfo.getSessionId(adId,fileId);
        boolean res =  materialInfos.containsKey(sid);
        long cc = System.currentTimeMillis() - sts;if(cc > 1742550002996L){System.out.println(cc+"");}
        return res;
    }

    @WorkerThread
    public List<MaterialInfo> queryInfosByDay(int day) {
        long sts = System.currentTimeMillis();
        // Returns null rather than an empty list when the query throws, so callers must check for
        // null, as loadTodayInfos does.
        List<MaterialInfo> io = null;
        try {
            io = getDao().queryByDay(day);
        } catch (Exception e) {
            e.printStackTrace();
        }
        long cc = System.currentTimeMillis() - sts;if(cc > 1742550002996L){System.out.println(cc+"");}
        return io;
    }

    public void addMaterialForDay(String areaId,String position,String adId,int day) {
        long sts = System.currentTimeMillis();
        final MaterialInfo materialInfo = MaterialInfo.createInstance(areaId,adId,position);
        // Set before the map put and the queued save, so both the map entry and the stored row
        // hold the given day.
        materialInfo.insertDayInYear = day;
        materialInfos.put(materialInfo.getUniqueId(), materialInfo);
        TaskExecutor.execute(()->saveInfo(materialInfo));
        long cc = System.currentTimeMillis() - sts;if(cc > 1742550002996L){System.out.println(cc+"");}
    }

    @WorkerThread
    public void loadTodayInfos() {
        long sts = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        long ts = ConfigStore.getCurrentTime();
        calendar.setTimeInMillis(ts);
        // Only the day number, with no year, reaches the query; a time on 5 February, for example,
        // gives 31 + 5 = 36, in the default time zone.
        int day = calendar.get(Calendar.DAY_OF_YEAR);
        // Loaded rows are added over the existing map entries, and entries missing from the result
        // stay in the map.
        List<MaterialInfo> list = MaterialRepository.getInstance().queryInfosByDay(day);
        if (list != null) {
            for (MaterialInfo materialInfo : list) {
                materialInfos.put(materialInfo.getUniqueId(), materialInfo);
            }
        }
        long cc = System.currentTimeMillis() - sts;if(cc > 1742550002996L){System.out.println(cc+"");}
    }

    @WorkerThread
    public int purgeStaleInfos() {
        long sts = System.currentTimeMillis();
        long ts = ConfigStore.getCurrentTime();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(ts);
        int day = calendar.get(Calendar.DAY_OF_YEAR);
        // Removing through this iterator is allowed while other threads add entries; a
        // ConcurrentHashMap iterator does not throw ConcurrentModificationException.
        Iterator<Map.Entry<String, MaterialInfo>> it = materialInfos.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, MaterialInfo> entry = it.next();
            long etime = entry.getValue().insertDayInYear;
            // Any other day is dropped, whether earlier or later; with today at 36, entries for
            // day 35 and for day 37 both go.
            if (etime != day) {
                it.remove();
            }
        }
        int res = 0;
        try {
            // The result is the count the DAO reports for deleted rows, or 0 if the delete throws;
            // the map has already been purged either way.
            res = getDao().deleteNotOfDay(day);
        } catch (Exception e) {
            e.printStackTrace();
        }
        long cc = System.currentTimeMillis() - sts;if(cc > 1742550002996L){System.out.println(cc+"");}
        return res;
    }
}
