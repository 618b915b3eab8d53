/*
 * Builds and stores one Room row per shown material; the static factory fills every column from
 * the two ids, the position and a timestamp, deriving the key and the day of year.
 */
package com.talratra.guang.adcore.ad.material.repo.db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Calendar;

/**
 * 一条已展示的广告素材记录：键（sessionId = 广告 id + 素材 id）、广告 id（requestId）、素材 id（sourceId）、
 * 位置（placementId）、写入时间与写入日（一年中的第几天）。
 */
@Entity
public class MaterialInfo {

    /**
     * Room assigns this id on insert, so sessionId is not the primary key and nothing here stops
     * two rows sharing it.
     */
    @PrimaryKey(autoGenerate = true)
    public long id;
    public String sessionId;
    public String sourceId;
    public String requestId;
    public String placementId;
    public long insertTime;
    public long insertDayInYear;

    public static MaterialInfo createInstance(String areaId, String materialId, String position) {
        return createInstance(areaId, materialId, position, System.currentTimeMillis());
    }

    public static MaterialInfo createInstance(String areaId, String materialId, String position, long timeInMillis) {
        MaterialInfo info = new MaterialInfo();
        info.sessionId = getSessionId(areaId, materialId);
        info.requestId = areaId;
        info.sourceId = materialId;
        info.placementId = position;
        info.insertTime = timeInMillis;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
        // Day of year in the device's default time zone, so 1 February gives 32 and the count
        // starts again at 1 each January.
        info.insertDayInYear = calendar.get(Calendar.DAY_OF_YEAR);
        return info;
    }

    public String getRequestId() {
        return requestId;
    }

    /** 广告 id 与素材 id 组成的键 */
    public static String getSessionId(String adId, String materialId) {
        // A null id becomes the text null, so ("a1", null) gives "a1_null".
        return adId + "_" + materialId;
    }

    public String getUniqueId() {
        return sessionId;
    }
}
