/*
 * Contact cache looked up by pin plus appId; callers register and unregister androidx lifecycle
 * Observers that receive ContactResult changes.
 */
package jd.jszt.contactinfomodel.cache.cacheinterface;

import androidx.lifecycle.Observer;

import jd.jszt.contactinfomodel.cache.bean.ContactInfoBean;
import jd.jszt.contactinfomodel.cache.bean.ContactResult;

/**
 * 联系人缓存
 */
public interface ICacheContact {
    ContactInfoBean getContactInfo(String pin, String appId);

    void regist(Observer<ContactResult> observer);

    void unregist(Observer<ContactResult> observer);
}
