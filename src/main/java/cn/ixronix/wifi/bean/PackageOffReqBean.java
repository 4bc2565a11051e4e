/*
 * Request body describing the installed app: package name, channel name, version code and version
 * name. It is used to ask for the latest version or the offline status, or to report app info, and
 * LoginTelphoneReqBean extends it.
 */
package cn.ixronix.wifi.bean;

/**
 * 应用包信息请求（最新版本、离线状态、上报应用信息）
 */
public class PackageOffReqBean {

    private String pname;//包名
    private String cname;//渠道名
    private Integer versionCode;//版本号
    /**
     * HttpSelectOffstatusUtil fills pname, cname and versionCode but leaves this null.
     */
    private String versionName;//版本名称

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public Integer getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(Integer versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
