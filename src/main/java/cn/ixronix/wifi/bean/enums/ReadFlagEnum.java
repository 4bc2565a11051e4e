package cn.ixronix.wifi.bean.enums;

/**
 * 消息可读标记
 */
public enum ReadFlagEnum {
    UNREAD,//未读
    READ//已读
}
