/*
 * Plain data holder for one device found by a scan, with getters and setters for each field.
 */
package cn.ixronix.wifi.wifiwork;

/**
 * @description: 扫描到的设备（wifi主机或蓝牙设备），随 SaveScanRecordListReqBean 上传到服务器
 */
public class Host {

    private String ip;//ipv4地址（wifi）
    private String hostName;//设备名
    private String macAddress;//MAC地址
    /**
     * True for this phone's own entry.
     */
    private boolean local;//是否本机
    /**
     * A boxed Float, so it can be null when no distance is known.
     */
    private Float distance;//距离m（蓝牙）
    private boolean bondState;//是否已配对（蓝牙）

    public Host() {
    }

    /**
     * Sets only the address and MAC. The name, distance and flags keep their defaults (null, null
     * and false).
     */
    public Host(String ip, String macAddress) {
        this.ip = ip;
        this.macAddress = macAddress;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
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

    public boolean isBondState() {
        return bondState;
    }

    public void setBondState(boolean bondState) {
        this.bondState = bondState;
    }
}
