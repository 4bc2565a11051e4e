/*
 * Forms a prepay order request: payWay chooses charging per count or per month, and numCount or
 * numMonth gives the amount for the chosen mode.
 */
package cn.ixronix.wifi.bean;

public class PayPreOrderReqBean {

    public static final String payWay_month = "2";
    public static final String payWay_count = "1";

    private String payWay;//支付方式,1是按次扣费、2是按月扣费

    /**
     * Primitive ints, so an unset count or month number reads as 0, not null.
     */
    private int numCount;//激励视频次数
    private int numMonth;//开通VIP月数


    public String getPayWay() {
        return payWay;
    }

    public void setPayWay(String payWay) {
        this.payWay = payWay;
    }

    public int getNumMonth() {
        return numMonth;
    }

    public void setNumMonth(int numMonth) {
        this.numMonth = numMonth;
    }

    public int getNumCount() {
        return numCount;
    }

    public void setNumCount(int numCount) {
        this.numCount = numCount;
    }
}
