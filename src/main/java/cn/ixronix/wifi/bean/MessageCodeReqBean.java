/*
 * Request body asking the server to send an SMS verification code to one phone number.
 */
package cn.ixronix.wifi.bean;

/**
 * 发送短信验证码请求
 */
public class MessageCodeReqBean {

    private String telphone;//手机号

    public String getTelphone() {
        return telphone;
    }

    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }
}
