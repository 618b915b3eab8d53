/*
 * A plain record of one bid with public fields. The full constructor fills every field except
 * isShowed and stamps requestTime itself, while the empty constructor leaves every field at its
 * Java default.
 */
package com.talratra.guang.pack.bean;

/**
 * 一次竞价的出价记录（按广告位缓存，见 BidRecordCache）。
 */
public class BidRecordBean {
    public String sessionId;
    public String sourceSessionId;
    public String sourceType;
    public String adSourceId;
    public int posId;
    public double ecpm;
    public String appId;
    public boolean needReport;
    public long vastExpireTime;
    public boolean isShowed;
    public long requestTime;

    public BidRecordBean() {
    }

    public BidRecordBean(String sessionId, String sourceSessionId, String sourceType, String adSourceId, int posId,
                         double ecpm, String appId, boolean needReport, long vastExpireTime) {
        this.sessionId = sessionId;
        this.sourceSessionId = sourceSessionId;
        this.sourceType = sourceType;
        this.adSourceId = adSourceId;
        this.posId = posId;
        this.ecpm = ecpm;
        this.appId = appId;
        this.needReport = needReport;
        this.vastExpireTime = vastExpireTime;
        // The time is taken here rather than passed in, so it marks when the record was built; the
        // no-argument constructor leaves it 0.
        this.requestTime = System.currentTimeMillis();
    }
}
