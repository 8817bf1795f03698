/*
 * Maps emoji and emoji-tab rows between the DAO tables and beans. getAllEmojis parses each row's
 * desc as a JSON string map of translations. getAllEmojiTabs parses descr the same way and swaps
 * the tab name for the entry matching the configured language. Both list methods return an empty
 * list, never null, when the DAO returns null.
 */
package jd.jszt.chatmodel.business;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import jd.jszt.businessmodel.service.IConfig;
import jd.jszt.chatmodel.bean.emoji.EmojiBean;
import jd.jszt.chatmodel.bean.emoji.EmojiTabBean;
import jd.jszt.chatmodel.database.dao.EmojiDao;
import jd.jszt.chatmodel.database.dao.EmojiTabDao;
import jd.jszt.chatmodel.database.table.DBEmoji;
import jd.jszt.chatmodel.database.table.DBEmojiTab;
import jd.jszt.chatmodel.service.IEmojiDBListener;
import jd.jszt.jimcommonsdk.json.JsonProxy;
import jd.jszt.jimcommonsdk.json.defaultimpl.JsonTypeToken;
import jd.jszt.serviceprovider.ServiceLoader;

public class EmojiDBImpl implements IEmojiDBListener{
    @Override
    public ArrayList<EmojiBean> getAllEmojis(int tabId) {
        ArrayList<DBEmoji> dbEmojis = EmojiDao.getAllEmojis(tabId);
        ArrayList<EmojiBean> emojiBeans = new ArrayList<EmojiBean>();
        if(dbEmojis != null){
            EmojiBean bean;
            for (DBEmoji dbEmoji : dbEmojis) {
                bean = new EmojiBean();
                bean.tabId = dbEmoji.tabId;
                bean.desc = dbEmoji.desc;
                bean.url = dbEmoji.url;
                bean.path = dbEmoji.path;
                bean.name = dbEmoji.name;
                bean.emojiId = dbEmoji.emojiId;
                try {
                    // A desc that fails to parse is swallowed: translation stays unset, but the
                    // raw desc is still copied and the bean is still added.
                    bean.translation = (Map<String, String>) JsonProxy.instance().fromJson(dbEmoji.desc, new JsonTypeToken<HashMap<String,String>>(){}.getType());
                }catch (Exception e){
                }
                emojiBeans.add(bean);
            }
        }
        return emojiBeans;
    }

    @Override
    public EmojiTabBean getEmojiTab(int tabId) {
        // Copies the row's eight fields one-to-one; unlike getAllEmojiTabs, no translated name is
        // applied here.
        DBEmojiTab dbEmojiTab = EmojiTabDao.getEmojiTab(tabId);
        EmojiTabBean emojiTabBean = new EmojiTabBean();
        emojiTabBean.tabId = dbEmojiTab.tabId;
        emojiTabBean.imgUrl = dbEmojiTab.imgUrl;
        emojiTabBean.tabUrl = dbEmojiTab.tabUrl;
        emojiTabBean.md5 = dbEmojiTab.md5;
        emojiTabBean.name = dbEmojiTab.name;
        emojiTabBean.zipUrl = dbEmojiTab.zipUrl;
        emojiTabBean.version = dbEmojiTab.version;
        emojiTabBean.descr = dbEmojiTab.descr;
        return emojiTabBean;
    }

    @Override
    public ArrayList<EmojiTabBean> getAllEmojiTabs() {
        ArrayList<DBEmojiTab> dbEmojiTabs = EmojiTabDao.getAllEmojiTabs();
        ArrayList<EmojiTabBean> emojiTabBeans = new ArrayList<EmojiTabBean>();
        if(dbEmojiTabs != null){
            IConfig config = ServiceLoader.get(IConfig.class);
            // The language is read once per call, not once per tab.
            String local =  config.getLanguage();
            EmojiTabBean bean;
            for (DBEmojiTab dbEmojiTab : dbEmojiTabs) {
                bean = new EmojiTabBean();
                bean.tabId = dbEmojiTab.tabId;
                bean.imgUrl = dbEmojiTab.imgUrl;
                bean.tabUrl = dbEmojiTab.tabUrl;
                bean.md5 = dbEmojiTab.md5;
                bean.name = dbEmojiTab.name;
                bean.zipUrl = dbEmojiTab.zipUrl;
                bean.version = dbEmojiTab.version;
                bean.descr = dbEmojiTab.descr;
                if(!TextUtils.isEmpty(dbEmojiTab.descr)) {
                    // This parse is not wrapped in a try, so an exception from a malformed descr
                    // ends the whole call rather than skipping one tab.
                    bean.tabNameTranslate = (Map<String, String>) JsonProxy.instance().fromJson(dbEmojiTab.descr, new JsonTypeToken<Map<String, String>>() {
                    }.getType());
                    if(bean.tabNameTranslate != null){
                        String translate = bean.tabNameTranslate.get(local);
                        // For example, a descr of {"en":"Smileys"} with language "en" yields the
                        // name "Smileys". A missing key or an empty value keeps the stored name.
                        if(!TextUtils.isEmpty(translate)){
                            bean.name = translate;
                        }
                    }
                }
                emojiTabBeans.add(bean);
            }
        }
        return emojiTabBeans;
    }

    @Override
    public void saveEmoji(EmojiBean bean) {
        // Only desc is persisted; getAllEmojis rebuilds the translation map from it on read.
        DBEmoji dbEmoji = new DBEmoji();
        dbEmoji.tabId = bean.tabId;
        dbEmoji.desc = bean.desc;
        dbEmoji.name = bean.name;
        dbEmoji.path = bean.path;
        dbEmoji.url = bean.url;
        dbEmoji.emojiId = bean.emojiId;
        EmojiDao.saveEmoji(dbEmoji);
    }
}
