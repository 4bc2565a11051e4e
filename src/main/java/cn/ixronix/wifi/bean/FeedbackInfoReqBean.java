/*
 * Carries the feedback description text in a request; it is null until set.
 */
package cn.ixronix.wifi.bean;

public class FeedbackInfoReqBean {
    private String desrc;

    public String getDesrc() {
        return desrc;
    }

    public void setDesrc(String desrc) {
        this.desrc = desrc;
    }
}
