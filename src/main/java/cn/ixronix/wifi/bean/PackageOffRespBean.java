/*
 * Response bean for app package info: the server's newest version code and name, the download
 * address, and the offline status string.
 */
package cn.ixronix.wifi.bean;

/**
 * 应用包信息返回
 */
public class PackageOffRespBean {

    /**
     * A primitive int, so a missing value reads as 0, which is also what MethodUtil.getVersionCode
     * returns when its lookup fails.
     */
    private int versionCode;//服务器最新版本号
    private String versionName;//服务器最新版本名称
    private String apkUrl;//新版本下载地址
    /**
     * HttpSelectOffstatusUtil hides its views only when this equals "1"; null or any other value
     * keeps them visible.
     */
    private String offstatus;//离线状态："1" 离线（不收费，直接看结果）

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

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public String getOffstatus() {
        return offstatus;
    }

    public void setOffstatus(String offstatus) {
        this.offstatus = offstatus;
    }
}
