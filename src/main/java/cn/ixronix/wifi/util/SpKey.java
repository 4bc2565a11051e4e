package cn.ixronix.wifi.util;

/**
 * SharedPreferences 的键
 */
public class SpKey {

    /**
     * 是否已同意用户协议
     */
    public static final String AgreeAPP = "AgreeAPP";

    /**
     * 登录用户信息（UserInfoBean 的 JSON）
     */
    public static final String UserInfo = "UserInfo";
}
