/*
 * Request body for uploading one scan's devices: the scan type (WiFi or Bluetooth) and the list of
 * Host entries found.
 */
package cn.ixronix.wifi.bean;

import cn.ixronix.wifi.bean.enums.ScanTypeEnum;
import cn.ixronix.wifi.wifiwork.Host;

import java.util.List;

/**
 * 批量上传扫描到的设备
 */
public class SaveScanRecordListReqBean {

    /**
     * fastjson writes an enum by default as its name, WIFI or BLUETOOTH.
     */
    private ScanTypeEnum scanType;//扫描类型
    private List<Host> hostList;//扫描到的设备

    public ScanTypeEnum getScanType() {
        return scanType;
    }

    public void setScanType(ScanTypeEnum scanType) {
        this.scanType = scanType;
    }

    public List<Host> getHostList() {
        return hostList;
    }

    public void setHostList(List<Host> hostList) {
        this.hostList = hostList;
    }
}
