/*
 * Request body for login by phone number and SMS code. It extends PackageOffReqBean, so the
 * package name, channel and version fields go along with the phone and code.
 */
package cn.ixronix.wifi.bean;

/**
 * 手机号验证码登录请求，带上应用包信息
 */
public class LoginTelphoneReqBean extends PackageOffReqBean {

    private String telphone;//手机号
    private String code;//短信验证码

    public String getTelphone() {
        return telphone;
    }

    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
