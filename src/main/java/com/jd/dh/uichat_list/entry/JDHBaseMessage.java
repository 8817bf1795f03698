package com.jd.dh.uichat_list.entry;

/**
 * One row of the chat list. messageType selects the view holder, msgId identifies the row and
 * timestamp orders it.
 */
public class JDHBaseMessage {
    public int messageType;
    public String msgId;
    public long timestamp;
}
