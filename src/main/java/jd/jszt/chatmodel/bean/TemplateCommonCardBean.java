/*
 * Common card identified by cardId and referenceId, with optional portal data.
 */
package jd.jszt.chatmodel.bean;

import jd.jszt.chatmodel.define.PortalData;

/**
 * 通用卡片消息（类型 1010）
 */
public class TemplateCommonCardBean extends BaseMsgBean {
    public long cardId;
    public String referenceId;
    public int type;
    public PortalData portalData;
}
