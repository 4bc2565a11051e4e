/*
 * Response bean for an analysed scan record: a string state code plus the list of analysed
 * devices, shared by WiFi and Bluetooth results.
 */
package cn.ixronix.wifi.bean;

import java.util.List;

/**
 * 扫描记录分析结果。stateCode "1" 可查看（带设备列表），"2" 需付费
 */
public class DeviceRecordResultRespBean {

    /**
     * A String, not a number, so compare it by value, e.g. "1".equals(getStateCode()).
     */
    private String stateCode;//状态码
    private List<ScanDeviceAnalyzeRespBean> wifiDeviceRespBeanList;//分析后的设备（wifi与蓝牙共用）

    public String getStateCode() {
        return stateCode;
    }

    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }

    public List<ScanDeviceAnalyzeRespBean> getWifiDeviceRespBeanList() {
        return wifiDeviceRespBeanList;
    }

    public void setWifiDeviceRespBeanList(List<ScanDeviceAnalyzeRespBean> wifiDeviceRespBeanList) {
        this.wifiDeviceRespBeanList = wifiDeviceRespBeanList;
    }
}
