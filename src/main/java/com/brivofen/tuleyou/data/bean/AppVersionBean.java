/*
 * Immutable pair of the server's newest version string and the APK address, built by
 * MainTVViewModel.getAppVersion from the "version" reply.
 */
package com.brivofen.tuleyou.data.bean;

public class AppVersionBean {
    private final String newVersion;
    private final String apkUrl;

    public AppVersionBean(String newVersion, String apkUrl) {
        this.newVersion = newVersion;
        this.apkUrl = apkUrl;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public String getApkUrl() {
        return apkUrl;
    }
}
