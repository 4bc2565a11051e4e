package cn.ixronix.wifi.http;

/**
 * 接口返回的外层：statusCode 为 1 成功，403 未登录，其他为失败（message 为提示）；
 * content 为数据（对象、数组、数字或字符串）。
 * RequestCallBack 直接读 statusCode 和 message 字段。
 */
public class AppResultBean {

    public int statusCode;
    public String message;
    public Object content;

    public Object getContent() {
        return content;
    }
}
