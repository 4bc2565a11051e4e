package cn.ixronix.wifi.bean.enums;

/**
 * 启用状态
 */
public enum EnableStateEnum {
    ENABLE,//启用
    DISABLE//停用
}
