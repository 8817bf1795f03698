/*
 * Serializable contact record holding key, pin, appId, display name, avatar and contact type.
 */
package jd.jszt.contactinfomodel.cache.bean;

import java.io.Serializable;

/**
 * 联系人信息（contactType 1 为商家）
 */
public class ContactInfoBean implements Serializable {
    public String key;
    public String pin;
    public String appId;
    public String name;
    public String avatar;
    public int contactType;
}
