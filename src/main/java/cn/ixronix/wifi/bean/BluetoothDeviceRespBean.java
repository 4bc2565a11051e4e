/*
 * Describes one nearby Bluetooth device for display: name, distance text, MAC address and vendor,
 * whether it is this device, icon, label, and a risk level with its description. The four level
 * constants are the strings the sample data in DataTestBean puts in dangerLevel. The field itself
 * is a plain String, and no setter checks its value.
 */
package cn.ixronix.wifi.bean;

public class BluetoothDeviceRespBean {

    public static final String danger="danger"; //风险
    public static final String warn="warn";     //警告
    public static final String normal="normal"; //正常
    public static final String unknown="unknown";//未知

    private String hostName;//主机名
    /**
     * Display text that includes its unit, for example "19m", not a number.
     */
    private String distance;//距离
    private String macAddress;//mac地址
    private String macCompany;//mac地址厂商
    private boolean local;//本机
    private String iconImage;//图标图片
    private String lableName;//手机牌子
    private String dangerLevel;//危险等级
    private String dangerLevelDesrc;//危险等级说明

    /**
     * Arguments come in the order hostName, distance, macAddress, macCompany, local, iconImage,
     * lableName, dangerLevel, dangerLevelDesrc, which differs from the order of the assignments
     * below. All of them except local are Strings, so swapped arguments still compile without
     * error.
     */
    public BluetoothDeviceRespBean(String hostName, String distance, String macAddress, String macCompany, boolean local, String iconImage, String lableName, String dangerLevel, String dangerLevelDesrc) {
        this.hostName = hostName;
        this.distance = distance;
        this.macAddress = macAddress;
        this.macCompany = macCompany;
        this.local = local;
        this.dangerLevel = dangerLevel;
        this.dangerLevelDesrc = dangerLevelDesrc;
        this.iconImage = iconImage;
        this.lableName = lableName;
    }

    /**
     * Static accessor that returns the normal constant and reads no instance state.
     */
    public static String getNormal() {
        return normal;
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

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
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
}
