package cn.ixronix.wifi.bean.enums;

/**
 * 消息点击事件
 */
public enum ClickGoEnum {
    DETAL,//打开详情
    URL//打开链接
}
