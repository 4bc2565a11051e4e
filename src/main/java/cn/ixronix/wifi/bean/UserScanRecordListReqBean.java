/*
 * Request body for listing a user's scan records, adding a scan-type filter to whatever
 * AppPageReqbean already carries.
 */
package cn.ixronix.wifi.bean;

import cn.ixronix.wifi.bean.enums.ScanTypeEnum;

public class UserScanRecordListReqBean extends AppPageReqbean{

    /**
     * Left null until setScanType is called.
     */
    private ScanTypeEnum scanType;

    public ScanTypeEnum getScanType() {
        return scanType;
    }

    public void setScanType(ScanTypeEnum scanType) {
        this.scanType = scanType;
    }
}
