/*
 * Carries one quick-reply text together with a message type and an index, through plain accessors
 * with no validation. toString prints all three fields and quotes the content.
 */
package com.talbeto.sdk.bean;

public class TGQuickReply {
    private int msgType;
    private int msgIndex;
    private String content;

    public String getContent() {
        return content;
    }

    public int getMsgIndex() {
        return msgIndex;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMsgIndex(int msgIndex) {
        this.msgIndex = msgIndex;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    @Override
    public String toString() {
        // A null content prints as null inside the quotes, and integers print in decimal.
        return "TGQuickReply{" +
                "msgType=" + msgType +
                ", msgIndex=" + msgIndex +
                ", content='" + content + '\'' +
                '}';
    }
}
