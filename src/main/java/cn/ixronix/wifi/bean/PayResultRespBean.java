/*
 * Holds a created payment order's merchant order number and the order info string used to start
 * payment; both fields are null until set.
 */
package cn.ixronix.wifi.bean;

public class PayResultRespBean {

    private String outTradeNo;//商户订单号

    private String orderInfoStr;//用于支付宝支付

    public String getOrderInfoStr() {
        return orderInfoStr;
    }

    public void setOrderInfoStr(String orderInfoStr) {
        this.orderInfoStr = orderInfoStr;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }
}
