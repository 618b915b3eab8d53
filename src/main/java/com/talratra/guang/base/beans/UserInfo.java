/*
 * Carries the signed-in user's account, location and binding details as Gson fills them, matching
 * JSON keys to the field names as written. Every field has a getter, but only deviceId,
 * currentTimeStamp, bindAliFlag and aliUserId have setters, so the others keep their parsed
 * values.
 */
package com.talratra.guang.base.beans;

import androidx.annotation.NonNull;

/** The signed-in user as the API server sends it (read with Gson). */
public class UserInfo {
    private String userId;
    private String deviceId;
    private String accessToken;
    /**
     * ctime and currentTimeStamp are primitive longs, so a key missing from the answer leaves them
     * 0 rather than null.
     */
    private long ctime;
    private long currentTimeStamp;
    private String currentCity;
    private String currentIp;
    private int mustangUserNum;
    private int sex;
    private boolean bindWeixinFlag;
    private boolean bindAliFlag;
    private String aliUserId;
    private String weixinName;
    private String weixinOpenId;
    private String weixinUnionId;
    private String headImgUrl;

    public String getUserId() {
        return userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Lets a device id be set after parsing, replacing whatever the server sent.
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public long getCtime() {
        return ctime;
    }

    public long getCurrentTimeStamp() {
        return currentTimeStamp;
    }

    public void setCurrentTimeStamp(long currentTimeStamp) {
        this.currentTimeStamp = currentTimeStamp;
    }

    public String getCurrentCity() {
        return currentCity;
    }

    public String getCurrentIp() {
        return currentIp;
    }

    public int getMustangUserNum() {
        return mustangUserNum;
    }

    public int getSex() {
        return sex;
    }

    public boolean isBindWeixinFlag() {
        return bindWeixinFlag;
    }

    public boolean isBindAliFlag() {
        return bindAliFlag;
    }

    /**
     * The Alipay flag and aliUserId are set separately; nothing here keeps them in step.
     */
    public void setBindAliFlag(boolean bindAliFlag) {
        this.bindAliFlag = bindAliFlag;
    }

    public String getAliUserId() {
        return aliUserId;
    }

    public void setAliUserId(String aliUserId) {
        this.aliUserId = aliUserId;
    }

    public String getWeixinName() {
        return weixinName;
    }

    public String getWeixinOpenId() {
        return weixinOpenId;
    }

    public String getWeixinUnionId() {
        return weixinUnionId;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    @NonNull
    @Override
    public String toString() {
        // Leaves out the access token, the Alipay and WeChat ids, the city, the IP and the picture
        // link, so logging this string does not print them.
        return "UserInfo{userId=" + userId + ", deviceId=" + deviceId + ", ctime=" + ctime
                + ", bindWeixin=" + bindWeixinFlag + ", bindAli=" + bindAliFlag + "}";
    }
}
