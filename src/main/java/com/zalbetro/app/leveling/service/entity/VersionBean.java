package com.zalbetro.app.leveling.service.entity;

/**
 * Upgrade check result. forceUpdate is "1" when the new version must be installed.
 */
public class VersionBean {

    private String verCode;
    private String downloadUrl;
    private String forceUpdate;

    public String getVerCode() {
        return verCode;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getForceUpdate() {
        return forceUpdate;
    }
}
