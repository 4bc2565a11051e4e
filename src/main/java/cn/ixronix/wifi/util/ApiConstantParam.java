/*
 * Holds each server endpoint address as a string constant, grouped by feature. Every address is
 * fixed once, at class load, by appending the endpoint name to BASE_URL.
 */
package cn.ixronix.wifi.util;

/**
 * 服务器地址。BASE_URL 取系统属性 "wifi.server.url"（默认本机 18080 端口），
 * 每个接口地址 = BASE_URL + 常量名。
 */
public class ApiConstantParam {

    /**
     * Read once when the class initialises, so setting the system property afterwards has no
     * effect. The value should end with "/" because names are appended directly; without it the
     * host and endpoint name run together.
     */
    public static final String BASE_URL = System.getProperty("wifi.server.url", "http://127.0.0.1:18080/");

    // 首页：轮播图、统计数字
    public static final String Public_IndexSlideList = BASE_URL + "Public_IndexSlideList";
    public static final String Public_AppUserVipBaseNum = BASE_URL + "Public_AppUserVipBaseNum";
    public static final String getUserServerNum = BASE_URL + "getUserServerNum";
    public static final String getWifiUserTestNum = BASE_URL + "getWifiUserTestNum";
    public static final String getWifiTestDeviceTotalNum = BASE_URL + "getWifiTestDeviceTotalNum";
    public static final String getWifiTestDangerDeviceTotalNum = BASE_URL + "getWifiTestDangerDeviceTotalNum";

    // 版本与离线状态
    public static final String PackageOff_GetLastVersion = BASE_URL + "PackageOff_GetLastVersion";
    /**
     * Posted by HttpSelectOffstatusUtil with a PackageOffReqBean to decide badge visibility.
     */
    public static final String PackageOff_SelectOffstatus = BASE_URL + "PackageOff_SelectOffstatus";

    // 短信验证码、登录、用户
    public static final String Message_SendTelCode = BASE_URL + "Message_SendTelCode";
    public static final String User_LoginTelphone = BASE_URL + "User_LoginTelphone";
    public static final String User_AddAppInfo = BASE_URL + "User_AddAppInfo";
    public static final String User_Get = BASE_URL + "User_Get";

    // 扫描记录与设备分析
    public static final String ScanRecord_Upload = BASE_URL + "ScanRecord_Upload";
    public static final String ScanRecord_List = BASE_URL + "ScanRecord_List";
    public static final String Wifibluetooth_RecordList = BASE_URL + "Wifibluetooth_RecordList";
    public static final String Wifibluetooth_RecordDetail = BASE_URL + "Wifibluetooth_RecordDetail";

    // 消息、意见反馈
    public static final String Message_MessageList = BASE_URL + "Message_MessageList";
    public static final String Message_get = BASE_URL + "Message_get";
    public static final String Message_MarkRead = BASE_URL + "Message_MarkRead";
    public static final String feedback_add = BASE_URL + "feedback_add";

    // 价格、支付方式、预下单
    public static final String Price_NumberList = BASE_URL + "Price_NumberList";
    public static final String Price_MonthList = BASE_URL + "Price_MonthList";
    public static final String Price_PayWaylist = BASE_URL + "Price_PayWaylist";
    public static final String AliPay_PreOrder = BASE_URL + "AliPay_PreOrder";
    public static final String WechatPay_PreOrder = BASE_URL + "WechatPay_PreOrder";

    // 检测提示语
    public static final String App_SearchTipArrayJson = BASE_URL + "App_SearchTipArrayJson";
    public static final String App_SearchMagneticTipArrayJson = BASE_URL + "App_SearchMagneticTipArrayJson";

    // H5页面
    public static final String Html_AppUserPolicyHtml = BASE_URL + "Html_AppUserPolicyHtml";
    public static final String Html_AppPrivacyPolicyHtml = BASE_URL + "Html_AppPrivacyPolicyHtml";
    public static final String Html_AboutUsDesrcHtml = BASE_URL + "Html_AboutUsDesrcHtml";
    public static final String Html_BlueToothInstructionsHtml = BASE_URL + "Html_BlueToothInstructionsHtml";
    public static final String Html_CameraInstructionsHtml = BASE_URL + "Html_CameraInstructionsHtml";
    public static final String Html_MagneticInstructionsHtml = BASE_URL + "Html_MagneticInstructionsHtml";
}
