/*
 * Holds ad unit ids for splash, banner and rewarded video ads, plus a String flag saying whether
 * rewarded video is used.
 */
package cn.ixronix.wifi.bean;

public class HuaweiAdListRespBean {

    /**
     * The values the reward use flag takes. Because the flag is a String and stays null until set,
     * a check against these needs equals, called on the constant so a null flag does not throw.
     */
    public static final String USE_YES="1";
    public static final String USE_NO="0";


    private String huaweiSplashAdid;//开屏广告id
    private String huaweiBannerAdid;//Banner广告id
    private String huaweiRewardAdid;//激励视频广告id
    private String huaweiRewardUseFlag;//激励视频广告是否使用

    public String getHuaweiSplashAdid() {
        return huaweiSplashAdid;
    }

    public void setHuaweiSplashAdid(String huaweiSplashAdid) {
        this.huaweiSplashAdid = huaweiSplashAdid;
    }

    public String getHuaweiBannerAdid() {
        return huaweiBannerAdid;
    }

    public void setHuaweiBannerAdid(String huaweiBannerAdid) {
        this.huaweiBannerAdid = huaweiBannerAdid;
    }

    public String getHuaweiRewardAdid() {
        return huaweiRewardAdid;
    }

    public void setHuaweiRewardAdid(String huaweiRewardAdid) {
        this.huaweiRewardAdid = huaweiRewardAdid;
    }

    public String getHuaweiRewardUseFlag() {
        return huaweiRewardUseFlag;
    }

    public void setHuaweiRewardUseFlag(String huaweiRewardUseFlag) {
        this.huaweiRewardUseFlag = huaweiRewardUseFlag;
    }
}
