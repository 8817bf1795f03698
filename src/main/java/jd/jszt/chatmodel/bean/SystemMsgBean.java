/*
 * System notice with content, flag, code, vendor id and packet.
 */
package jd.jszt.chatmodel.bean;

/**
 * 系统提示消息
 */
public class SystemMsgBean extends BaseMsgBean {
    public String content;
    public int flag;
    public String orgPacket;
    public int code;
    public String venderId;
}
