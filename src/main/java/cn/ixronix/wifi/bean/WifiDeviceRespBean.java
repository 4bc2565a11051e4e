/*
 * Data holder for one device found on the Wi-Fi network, built all at once through its constructor
 * and then readable and editable through accessors. Besides address and manufacturer data, it
 * carries display fields (icon image and label) and a risk level with a matching description. The
 * four static constants name the expected risk-level strings.
 */
package cn.ixronix.wifi.bean;

public class WifiDeviceRespBean {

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
    private boolean local;
    private String iconImage;
    private String lableName;
    /**
     * Expected to be one of the constants above, but neither the constructor nor the setter checks
     * this.
     */
    private String dangerLevel;
    /**
     * Supplied separately by the caller; the constructor does not derive it from dangerLevel, so
     * the two can disagree.
     */
    private String dangerLevelDesrc;

    /**
     * Declaring this constructor removes Java's implicit no-argument one, so every instance must
     * be created with all nine values supplied in this order.
     */
    public WifiDeviceRespBean(
            String hostName,
            String ipv4,
            String macAddress,
            String macCompany,
            boolean local,
            String iconImage,
            String lableName,
            String dangerLevel,
            String dangerLevelDesrc
    ) {
        this.hostName = hostName;
        this.ipv4 = ipv4;
        this.macAddress = macAddress;
        this.macCompany = macCompany;
        this.local = local;
        this.dangerLevel = dangerLevel;
        this.dangerLevelDesrc = dangerLevelDesrc;

        this.iconImage = iconImage;
        this.lableName = lableName;
    }

    public String getDangerLevelDesrc() {
        return dangerLevelDesrc;
    }

    public void setDangerLevelDesrc(String dangerLevelDesrc) {
        this.dangerLevelDesrc = dangerLevelDesrc;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public String getIconImage() {
        return iconImage;
    }

    public void setIconImage(String iconImage) {
        this.iconImage = iconImage;
    }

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

    public String getLableName() {
        return lableName;
    }

    public void setLableName(String lableName) {
        this.lableName = lableName;
    }

    public String getDangerLevel() {
        return dangerLevel;
    }

    public void setDangerLevel(String dangerLevel) {
        this.dangerLevel = dangerLevel;
    }

    /**
     * Static accessor for the normal constant only; the other three constants have no getter and
     * are read directly.
     */
    public static String getNormal() {
        return normal;
    }
}
