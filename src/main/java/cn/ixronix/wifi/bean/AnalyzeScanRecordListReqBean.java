/*
 * Carries one scan record id in a request; the boxed Integer stays null until set.
 */
package cn.ixronix.wifi.bean;

public class AnalyzeScanRecordListReqBean {
    private Integer scanRecordId;

    public Integer getScanRecordId() {
        return scanRecordId;
    }

    public void setScanRecordId(Integer scanRecordId) {
        this.scanRecordId = scanRecordId;
    }
}
