/*
 * One home-page carousel slide: a boxed numeric id, the image address to load, and an optional
 * redirect address used when the slide is tapped.
 */
package cn.ixronix.wifi.bean;

/**
 * 首页轮播图
 */
public class SlideBean {

    private Integer id;//编号
    private String picUrl;//图片地址
    private String redirectUrl;//点击跳转地址，空则不跳转

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }
}
