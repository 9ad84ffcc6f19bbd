/*
 * Serializable holder of the device user's ids, current city and IP, two long times and two
 * binding flags. Only deviceId, aliUserId, currentTimeStamp and bindAliFlag have setters; the
 * other fields are only read here, so they keep whatever values the object was created or
 * deserialized with.
 */
package com.talratra.guang.base.beans;

import java.io.Serializable;

/** The SDK's account of the device user (returned by its user service). */
public class UserInfo implements Serializable {
    private String userId;
    private String deviceId;
    private String aliUserId;
    private String currentCity;
    private String currentIp;
    private long ctime;
    private long currentTimeStamp;
    private boolean bindWeixinFlag;
    private boolean bindAliFlag;

    public String getUserId() { return userId; }
    public String getDeviceId() { return deviceId; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    public String getAliUserId() { return aliUserId; }
    public void setAliUserId(String aliUserId) { this.aliUserId = aliUserId; }
    public String getCurrentCity() { return currentCity; }
    public String getCurrentIp() { return currentIp; }
    public long getCtime() { return ctime; }
    public long getCurrentTimeStamp() { return currentTimeStamp; }
    public void setCurrentTimeStamp(long currentTimeStamp) { this.currentTimeStamp = currentTimeStamp; }
    public boolean isBindWeixinFlag() { return bindWeixinFlag; }
    public boolean isBindAliFlag() { return bindAliFlag; }
    public void setBindAliFlag(boolean bindAliFlag) { this.bindAliFlag = bindAliFlag; }
}
