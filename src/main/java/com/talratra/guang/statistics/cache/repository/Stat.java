package com.talratra.guang.statistics.cache.repository;

/** One cached statistics event, as the stat cache stores it (a row of {@link unnamed.StatDao}) until it is uploaded. */
public class Stat {
    public int id;
    public String sessionId;
    public String eventName;
    /** the event's parameters as JSON text */
    public String content;
    /** server time when it was cached */
    public long statCacheTime;
    public boolean uploadEnable;
    public boolean uploadSuccess;

    public Stat() {
    }

    @Override
    public String toString() {
        return "Stat{id=" + id + ", sessionId=" + sessionId + ", eventName=" + eventName + ", content=" + content
                + ", statCacheTime=" + statCacheTime + ", uploadEnable=" + uploadEnable
                + ", uploadSuccess=" + uploadSuccess + '}';
    }
}
