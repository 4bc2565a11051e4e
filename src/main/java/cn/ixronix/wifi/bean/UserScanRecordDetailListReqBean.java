/*
 * Request body naming which scan record to fetch details for; the id may be null if it is never
 * set.
 */
package cn.ixronix.wifi.bean;

public class UserScanRecordDetailListReqBean {

    private Integer scanRecordId;

    public Integer getScanRecordId() {
        return scanRecordId;
    }

    public void setScanRecordId(Integer scanRecordId) {
        this.scanRecordId = scanRecordId;
    }
}
