/*
 * Serializable wrapper that carries one changed ContactInfoBean to cache observers.
 */
package jd.jszt.contactinfomodel.cache.bean;

import java.io.Serializable;

/**
 * 联系人信息变化
 */
public class ContactResult implements Serializable {
    public ContactInfoBean bean;
}
