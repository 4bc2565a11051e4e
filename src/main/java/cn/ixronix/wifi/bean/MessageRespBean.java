/*
 * Holds one user message as returned to the client: id, title, summary and body text, how it was
 * sent and to whom, what a tap does, and the URL with its access type. It also holds read and
 * enabled flags, the sending admin's name and avatar, and the creation time as text. It implements
 * Serializable, so a whole instance can be written and read back with Java serialization.
 */
package cn.ixronix.wifi.bean;

import cn.ixronix.wifi.bean.enums.ClickGoEnum;
import cn.ixronix.wifi.bean.enums.EnableStateEnum;
import cn.ixronix.wifi.bean.enums.ReadFlagEnum;
import cn.ixronix.wifi.bean.enums.SendTypeEnum;
import cn.ixronix.wifi.bean.enums.UrlTypeEnum;

import java.io.Serializable;

/**
 * 用户消息返回
 */
public class MessageRespBean implements Serializable {

    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable after compatible field
     * changes; changing the number makes reading them fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Boxed, so an unset id reads as null rather than 0.
     */
    private Integer id; //消息编号

    private String titleDesrc;//标题描述

    private String abstractDesrc;//摘要描述

    private String contentDesrc;//内容描述

    private SendTypeEnum sendType;//发送类型

    /**
     * Boxed as well, so a message that carries no receiver id has null here.
     */
    private Integer receiveUid;//接收者:用户编号

    private ClickGoEnum clickGo;//点击事件

    private String urlAddress;//URL地址

    private UrlTypeEnum urlType;//URL访问类型

    private ReadFlagEnum readFlag;//可读标记

    private EnableStateEnum enableState;//启用状态

    private String sendAdminName;//发送管理员名称
    private String sendAdminHeadpic;//发送管理员头像

    /**
     * Kept as a String, so this class does no date parsing or time zone handling, and any ordering
     * by it compares text, not time.
     */
    private String createTime;//创建时间

    public String getSendAdminHeadpic() {
        return sendAdminHeadpic;
    }

    public void setSendAdminHeadpic(String sendAdminHeadpic) {
        this.sendAdminHeadpic = sendAdminHeadpic;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTitleDesrc() {
        return titleDesrc;
    }

    public void setTitleDesrc(String titleDesrc) {
        this.titleDesrc = titleDesrc;
    }

    public String getAbstractDesrc() {
        return abstractDesrc;
    }

    public void setAbstractDesrc(String abstractDesrc) {
        this.abstractDesrc = abstractDesrc;
    }

    public String getContentDesrc() {
        return contentDesrc;
    }

    public void setContentDesrc(String contentDesrc) {
        this.contentDesrc = contentDesrc;
    }

    public SendTypeEnum getSendType() {
        return sendType;
    }

    public void setSendType(SendTypeEnum sendType) {
        this.sendType = sendType;
    }

    public Integer getReceiveUid() {
        return receiveUid;
    }

    public void setReceiveUid(Integer receiveUid) {
        this.receiveUid = receiveUid;
    }

    public ClickGoEnum getClickGo() {
        return clickGo;
    }

    public void setClickGo(ClickGoEnum clickGo) {
        this.clickGo = clickGo;
    }

    public String getUrlAddress() {
        return urlAddress;
    }

    public void setUrlAddress(String urlAddress) {
        this.urlAddress = urlAddress;
    }

    public UrlTypeEnum getUrlType() {
        return urlType;
    }

    public void setUrlType(UrlTypeEnum urlType) {
        this.urlType = urlType;
    }

    public ReadFlagEnum getReadFlag() {
        return readFlag;
    }

    public void setReadFlag(ReadFlagEnum readFlag) {
        this.readFlag = readFlag;
    }

    public EnableStateEnum getEnableState() {
        return enableState;
    }

    public void setEnableState(EnableStateEnum enableState) {
        this.enableState = enableState;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getSendAdminName() {
        return sendAdminName;
    }

    public void setSendAdminName(String sendAdminName) {
        this.sendAdminName = sendAdminName;
    }
}
