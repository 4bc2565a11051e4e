package cn.ixronix.wifi.bean.enums;

/**
 * 消息发送类型
 */
public enum SendTypeEnum {
    ALL,//全部用户
    SINGLE//单个用户
}
