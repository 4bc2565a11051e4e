/*
 * Data holder for one user account: identity, avatar and phone, an access flag, linked QQ and
 * WeChat profile fields, a free-use counter and VIP settings. The static constants are the string
 * codes that the authFlag and vipFlag fields are meant to hold. The class does no checking or
 * conversion, so callers must compare flags against these constants themselves.
 */
package cn.ixronix.wifi.bean;

public class UserInfoBean {

    /**
     * 权限状态--正常
     */
    public static final String authFlag_normal = "1";

    /**
     * 权限状态--禁用
     */
    public static final String authFlag_disabled = "0";

    /**
     * vip期限--普通
     */
    public static final String VipFlag_General = "1";

    /**
     * vip期限--次数
     */
    public static final String VipFlag_Number = "2";

    /**
     * vip期限--时间
     */
    public static final String VipFlag_Time = "3";

    /**
     * vip期限--全部
     */
    public static final String VipFlag_all = "4";


    private String createDate;
    private Integer id;
    private Integer udid;
    private String headpic;
    private String telphone;
    /**
     * Holds one of the authFlag_* codes as a String, so compare it with equals rather than ==; the
     * setter accepts any value, including null.
     */
    private String authFlag;

    /**
     * The QQ fields and the wechart fields below are plain text copied in by callers, and nothing
     * here requires either group to be filled.
     */
    private String qqOpenid;
    private String qqNickname;
    private String figureurlQq1;
    private String qqSex;
    private String wechartOpenid;
    private String wechartNickname;
    private String wechartHeadimgurl;

    /**
     * Boxed, so an unset count is null, and unboxing it to an int would throw a
     * NullPointerException.
     */
    private Integer freeCount;


    /**
     * Expected to carry one of the VipFlag_* codes; as with authFlag, nothing stops other strings,
     * and the code that reads vipCount or the begin and end times is not in this class.
     */
    private String vipFlag;
    private Integer vipCount;
    /**
     * Both times are stored as strings with no parsing, and nothing checks that the begin time
     * precedes the end time.
     */
    private String vipBegintime;
    private String vipEndtime;

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getQqOpenid() {
        return qqOpenid;
    }

    public void setQqOpenid(String qqOpenid) {
        this.qqOpenid = qqOpenid;
    }

    public String getQqNickname() {
        return qqNickname;
    }

    public void setQqNickname(String qqNickname) {
        this.qqNickname = qqNickname;
    }

    public String getFigureurlQq1() {
        return figureurlQq1;
    }

    public void setFigureurlQq1(String figureurlQq1) {
        this.figureurlQq1 = figureurlQq1;
    }

    public String getQqSex() {
        return qqSex;
    }

    public void setQqSex(String qqSex) {
        this.qqSex = qqSex;
    }

    public String getWechartOpenid() {
        return wechartOpenid;
    }

    public void setWechartOpenid(String wechartOpenid) {
        this.wechartOpenid = wechartOpenid;
    }

    public String getWechartNickname() {
        return wechartNickname;
    }

    public void setWechartNickname(String wechartNickname) {
        this.wechartNickname = wechartNickname;
    }

    public String getWechartHeadimgurl() {
        return wechartHeadimgurl;
    }

    public void setWechartHeadimgurl(String wechartHeadimgurl) {
        this.wechartHeadimgurl = wechartHeadimgurl;
    }

    public Integer getFreeCount() {
        return freeCount;
    }

    public void setFreeCount(Integer freeCount) {
        this.freeCount = freeCount;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getUdid() {
        return udid;
    }

    public void setUdid(Integer udid) {
        this.udid = udid;
    }

    public String getHeadpic() {
        return headpic;
    }

    public void setHeadpic(String headpic) {
        this.headpic = headpic;
    }

    public String getTelphone() {
        return telphone;
    }

    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }

    public String getAuthFlag() {
        return authFlag;
    }

    public void setAuthFlag(String authFlag) {
        this.authFlag = authFlag;
    }

    public String getVipFlag() {
        return vipFlag;
    }

    public void setVipFlag(String vipFlag) {
        this.vipFlag = vipFlag;
    }

    public Integer getVipCount() {
        return vipCount;
    }

    public void setVipCount(Integer vipCount) {
        this.vipCount = vipCount;
    }

    public String getVipBegintime() {
        return vipBegintime;
    }

    public void setVipBegintime(String vipBegintime) {
        this.vipBegintime = vipBegintime;
    }

    public String getVipEndtime() {
        return vipEndtime;
    }

    public void setVipEndtime(String vipEndtime) {
        this.vipEndtime = vipEndtime;
    }
}
