/*
 * Carries the server's description of its newest release as four plain fields with getters and
 * setters and no logic.
 */
package com.draletro.signplan.model;

/**
 * The newest app version the server holds.
 */
public class Update {

    /**
     * An int comparable with Util.getVersionCode, which yields the installed code or 0 when the
     * lookup fails.
     */
    private int versionCode;
    private String versionName;
    private String versionText;
    private String downloadUrl;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getVersionText() {
        return versionText;
    }

    public void setVersionText(String versionText) {
        this.versionText = versionText;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
