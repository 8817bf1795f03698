/*
 * Serializable bag of six public strings describing a transfer, filled directly by callers with no
 * checks.
 */
package jd.jszt.chatmodel.define;

import java.io.Serializable;

/**
 * 转接信息
 */
public class TransInfo implements Serializable {
    public String groupId;
    public String appId;
    public String entry;
    public String venderId;
    public String referenceId;
    public String jimiFlag;
}
