/*
 * Reports with two flags which of the two payment methods are available. As primitive booleans, an
 * unset flag reads as false, meaning not supported.
 */
package cn.ixronix.wifi.bean;

/**
 * 返回支持的支付方式
 */
public class PayWayListBean {

    private boolean aliPayWay;//是否支持支付宝支付

    private boolean wechatPayWay;//是否支持微信支付

    public boolean isAliPayWay() {
        return aliPayWay;
    }

    public void setAliPayWay(boolean aliPayWay) {
        this.aliPayWay = aliPayWay;
    }

    public boolean isWechatPayWay() {
        return wechatPayWay;
    }

    public void setWechatPayWay(boolean wechatPayWay) {
        this.wechatPayWay = wechatPayWay;
    }
}
