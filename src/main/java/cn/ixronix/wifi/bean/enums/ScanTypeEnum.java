package cn.ixronix.wifi.bean.enums;

/**
 * 扫描类型
 */
public enum ScanTypeEnum {
    WIFI,//wifi扫描
    BLUETOOTH//蓝牙扫描
    ;

    /**
     * 名称，ScanTypeEnum.valueOf 可取回
     */
    public String getValue() {
        return name();
    }
}
