/*
 * Data holder for one scan record in a list response: its id, the scan type, how many devices were
 * found and when the record was created.
 */
package cn.ixronix.wifi.bean;

import cn.ixronix.wifi.bean.enums.ScanTypeEnum;

public class ScanRecordRespBean {

    private Integer id;
    private ScanTypeEnum scanType;
    /**
     * Boxed, so it may be null when the count is absent rather than zero.
     */
    private Integer deviceNumber;
    /**
     * Kept as text; nothing here parses or formats it as a date.
     */
    private String createTime;


    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public ScanTypeEnum getScanType() {
        return scanType;
    }

    public void setScanType(ScanTypeEnum scanType) {
        this.scanType = scanType;
    }

    public Integer getDeviceNumber() {
        return deviceNumber;
    }

    public void setDeviceNumber(Integer deviceNumber) {
        this.deviceNumber = deviceNumber;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
