/*
 * Holds the values a WeChat Pay request is built from as plain fields with getters and setters.
 * Fields such as mch_id and nonce_str keep their underscore names, and their accessors follow that
 * form.
 */
package com.draletro.signplan.model;

/**
 * The fields a WeChat Pay request is built from.
 */
public class WeChatPrePay {

    private String appId;
    /**
     * Underscore kept in the name, so the accessors are getMch_id and setMch_id.
     */
    private String mch_id;
    private String prepayid;
    /**
     * Named packageValue because package is a reserved word in Java and cannot be a field name.
     */
    private String packageValue;
    private String nonce_str;
    private String sign;
    /**
     * Kept as a long; any text form needed for the request has to be made from it.
     */
    private long timestamp;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getMch_id() {
        return mch_id;
    }

    public void setMch_id(String mch_id) {
        this.mch_id = mch_id;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public void setPackageValue(String packageValue) {
        this.packageValue = packageValue;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public void setNonce_str(String nonce_str) {
        this.nonce_str = nonce_str;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
