/*
 * Plain data holder for one analysed device from a scan: its network identity, a manufacturer and
 * brand label, a risk level, whether it is the local device, and an optional distance and slogan.
 * It has no logic. Callers set fields and read them back through the matching accessors.
 */
package cn.ixronix.wifi.bean;

public class ScanDeviceAnalyzeRespBean {

    /**
     * 未知
     */
    public static final String unknown = "unknown";

    /**
     * 警告
     */
    public static final String warn = "warn";

    /**
     * 危险
     */
    public static final String danger = "danger";

    /**
     * 正常
     */
    public static final String normal = "normal";

    private String hostName;
    private String ipv4;
    private String macAddress;
    private String macCompany;
    private String brandName;
    /**
     * Any string is accepted here; the unknown, warn, danger and normal constants above name the
     * expected values, but the setter does not enforce them.
     */
    private String dangerLevel;
    /**
     * A primitive boolean, so it reads false until setLocal is called.
     */
    private boolean local;
    /**
     * A boxed Float, so it stays null when no distance was set, and unboxing it in arithmetic
     * would then throw a NullPointerException.
     */
    private Float distance;

    public String getSlogon() {
        return slogon;
    }

    public void setSlogon(String slogon) {
        this.slogon = slogon;
    }

    /**
     * Declared after its accessors, which Java allows; it starts as null like the other object
     * fields.
     */
    private String slogon;

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public String getIpv4() {
        return ipv4;
    }

    public void setIpv4(String ipv4) {
        this.ipv4 = ipv4;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getMacCompany() {
        return macCompany;
    }

    public void setMacCompany(String macCompany) {
        this.macCompany = macCompany;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getDangerLevel() {
        return dangerLevel;
    }

    public void setDangerLevel(String dangerLevel) {
        this.dangerLevel = dangerLevel;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public Float getDistance() {
        return distance;
    }

    public void setDistance(Float distance) {
        this.distance = distance;
    }
}
