/*
 * Request body carrying only a message id, used to fetch a message's detail or mark it read.
 */
package cn.ixronix.wifi.bean;

/**
 * 消息请求（详情、标记已读）
 */
public class MarkReadReqBean {

    private Integer messageId;//消息编号

    public Integer getMessageId() {
        return messageId;
    }

    public void setMessageId(Integer messageId) {
        this.messageId = messageId;
    }
}
