/*
 * Holds a user's record as plain fields with getters and setters: identity (ids, device, account,
 * phone, WeChat id), profile (name, head), premium status with an end time, a token, progress
 * values and a daily counter with its time. Nothing here validates or links the fields, so each
 * related pair must be updated together by whoever sets them.
 */
package com.draletro.signplan.model;

/**
 * A user as the server describes it.
 */
public class User {

    private int userId;
    /**
     * Util.getDeviceId returns the Android ID or an empty string, so an empty value here may mean
     * the ID was unavailable when it was read.
     */
    private String deviceId;
    private String deviceType;
    private long createTime;
    private String weChatId;
    private String userName;
    private String head;
    /**
     * isVip returns this stored flag as is; it is never compared with vipDeadTime or the clock.
     */
    private boolean vip;
    private long vipDeadTime;
    private long lastSync;
    private String token;
    private String phoneNumber;
    private int exp;
    /**
     * Paired with todayTotalAddTime, but this class never resets the count when that time falls on
     * another day.
     */
    private int todayTotalAdd;
    private long todayTotalAddTime;
    /**
     * level and levelName are set separately; nothing keeps the name in step with the number.
     */
    private int level;
    private String levelName;
    private String userAccount;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getWeChatId() {
        return weChatId;
    }

    public void setWeChatId(String weChatId) {
        this.weChatId = weChatId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public long getVipDeadTime() {
        return vipDeadTime;
    }

    public void setVipDeadTime(long vipDeadTime) {
        this.vipDeadTime = vipDeadTime;
    }

    public long getLastSync() {
        return lastSync;
    }

    public void setLastSync(long lastSync) {
        this.lastSync = lastSync;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public int getExp() {
        return exp;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }

    public int getTodayTotalAdd() {
        return todayTotalAdd;
    }

    public void setTodayTotalAdd(int todayTotalAdd) {
        this.todayTotalAdd = todayTotalAdd;
    }

    public long getTodayTotalAddTime() {
        return todayTotalAddTime;
    }

    public void setTodayTotalAddTime(long todayTotalAddTime) {
        this.todayTotalAddTime = todayTotalAddTime;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }
}
