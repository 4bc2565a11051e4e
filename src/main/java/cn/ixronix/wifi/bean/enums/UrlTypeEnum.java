package cn.ixronix.wifi.bean.enums;

/**
 * URL 访问类型
 */
public enum UrlTypeEnum {
    IN,//应用内打开
    OUT//浏览器打开
}
