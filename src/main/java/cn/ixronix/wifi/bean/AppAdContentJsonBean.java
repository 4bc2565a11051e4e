/*
 * Holds ad content for three slots, an entry ad, a bottom banner and an interstitial. Each slot
 * has an image address, a display flag string and a target address, all public and null until
 * assigned.
 */
package cn.ixronix.wifi.bean;

public class AppAdContentJsonBean {

    public static final String display_yes = "1";
    public static final String display_no = "0";

    public String indexAdPicUrl;//首页入口广告图片地址
    public String indexAdDisplay;//首页入口广告是否显示，1是显示，0是不显示
    public String indexAdUrl;//首页入口广告跳转地址

    public String bannerAdPicUrl;//底部banner广告图片地址
    public String bannerAdDisplay;//底部banner广告是否显示，1是显示，0是不显示
    public String bannerAdUrl;//底部banner广告跳转地址

    public String insertAdPicUrl;//插屏广告图片地址
    public String insertAdDisplay;//插屏广告是否显示，1是显示，0是不显示
    public String insertAdUrl;//插屏广告跳转地址

}
