/*
 * Asks the sticker service for updates to the locally stored emoji tabs, applies the reply to the
 * database and the emoji folders, then passes it to IChatModelManager. requestEmojiInfo sends the
 * version of each stored tab. processDB then deletes tabs marked -1 together with their files and
 * saves tabs marked 2. Authorization headers are built the same way as for the other chat HTTP
 * requests.
 */
package jd.jszt.chatmodel.http;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import jd.jszt.businessmodel.service.IConfig;
import jd.jszt.chatmodel.bean.emoji.EmojiTabBean;
import jd.jszt.chatmodel.database.dao.EmojiDao;
import jd.jszt.chatmodel.database.dao.EmojiTabDao;
import jd.jszt.chatmodel.database.table.DBEmojiTab;
import jd.jszt.chatmodel.http.define.SmileyResult;
import jd.jszt.chatmodel.service.IChatModelManager;
import jd.jszt.chatmodel.service.IEmojiDBListener;
import jd.jszt.chatmodel.wapper.IHttpUtils;
import jd.jszt.cservice.JIMServiceBusinessRegistry;
import jd.jszt.jimcommonsdk.http.HttpProxy;
import jd.jszt.jimcommonsdk.http.HttpRequestParam;
import jd.jszt.jimcommonsdk.http.callback.HttpStringCallback;
import jd.jszt.jimcommonsdk.json.JsonProxy;
import jd.jszt.jimcommonsdk.log.LogProxy;
import jd.jszt.jimcommonsdk.utils.FileManageUtils;
import jd.jszt.jimcommonsdk.utils.FileUtils;
import jd.jszt.jimcore.core.userInfo.MyAccount;
import jd.jszt.jimcore.core.utils.AESUtils;
import jd.jszt.jimcorewrapper.core.userInfo.MyInfo;
import jd.jszt.serviceprovider.ServiceLoader;

public class SmileyRequestImpl implements ISmileyHttpRequest {
    private String mType = "sticker.getStickerList";

    /**
     * The version array follows the order returned by getAllEmojiTabs, and an empty table sends an
     * empty array.
     */
    @Override
    public void requestEmojiInfo() {
        String language = ServiceLoader.get(IConfig.class).getLanguage();
        ArrayList<EmojiTabBean> tabBeans = ServiceLoader.get(IEmojiDBListener.class).getAllEmojiTabs();
        JsonArray jsonArray = new JsonArray();
        for (EmojiTabBean bean : tabBeans) {
            jsonArray.add(bean.version);
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("pin", MyAccount.get().pin);
        jsonObject.addProperty("from", "jd");
        jsonObject.addProperty("lang", language);
        JsonObject exObject = new JsonObject();
        exObject.add("version", jsonArray);
        jsonObject.add("ext", exObject);
        HttpRequestParam param = new HttpRequestParam();
        setHttpHead(param);
        param.setUrl(JIMServiceBusinessRegistry.getHttpUtils().getSmileyUrl()).addParams("type", mType).addParams("req", jsonObject.toString());
        HttpProxy.instance().requestGet(param, new HttpStringCallback() {
            @Override
            public void fail(Exception e) {
                LogProxy.e("bbbb", "fail:" + e);
            }

            @Override
            public void success(String responseString) {
                LogProxy.e("bbbb", "success:" + responseString);
                SmileyResult result = JsonProxy.instance().fromJson(responseString, SmileyResult.class);

                // The reply is used only when result, data and list are all present. processDB
                // runs first, so the manager is notified after the database has been updated.
                if (result != null && result.result != null && result.result.data != null && result.result.data.list != null) {
                    processDB(result.result.data.list);
                    ServiceLoader.get(IChatModelManager.class).onEmojiInfoResult(result);
                }
            }
        });
    }

    /**
     * 更新表情相关数据
     */
    private void processDB(ArrayList<SmileyResult.SmileyPage> smileyList) {
        // States other than -1 and 2 are skipped. For -1, the tab and its emoji rows are deleted
        // before the folder named by defaultName under the user's emoji directory.
        for (SmileyResult.SmileyPage page : smileyList) {
            if (TextUtils.equals(page.state, "-1")) {
                EmojiTabDao.deleteTab(page.id);
                EmojiDao.deleteEmojis(page.id);
                String emojiDir = FileUtils.getScopedEmojiDir(MyInfo.owner());
                StringBuilder sb = new StringBuilder(emojiDir);
                sb.append(page.defaultName);
                File tabFile = new File(sb.toString());
                // The folder is deleted only when its canonical path lies below the emoji
                // directory. A defaultName such as ../other that resolves outside it leaves the
                // disk untouched.
                if (isInsideDir(new File(emojiDir), tabFile)) {
                    FileManageUtils.deleteDirWithFile(tabFile);
                }
            } else if (TextUtils.equals(page.state, "2")) {
                saveEmojiTab(page);
            }
        }
    }

    /**
     * Compares canonical paths, which resolve .. segments and symbolic links. Adding a trailing
     * separator to the base keeps a sibling such as emoji2 from matching a base named emoji. The
     * base itself never matches, because its path lacks the separator. An I/O error while
     * resolving yields false.
     */
    private static boolean isInsideDir(File baseDir, File target) {
        try {
            String basePath = baseDir.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return targetPath.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Copies the page's fields onto a new DBEmojiTab. defaultUrl becomes imgUrl and defaultName
     * becomes the name, which processDB also uses as the folder name.
     */
    private void saveEmojiTab(SmileyResult.SmileyPage page) {
        DBEmojiTab tab = new DBEmojiTab();
        tab.tabId = page.id;
        tab.version = page.version;
        tab.imgUrl = page.defaultUrl;
        tab.zipUrl = page.zipUrl;
        tab.md5 = page.md5;
        tab.name = page.defaultName;
        tab.tabUrl = page.tabUrl;
        tab.descr = page.descr;
        EmojiTabDao.saveEmojiTab(tab);
    }

    /**
     * Builds the same identity header as the other chat requests, but the language comes straight
     * from IConfig with no en_US default. Exceptions inside the try are swallowed.
     */
    private HttpRequestParam setHttpHead(HttpRequestParam param) {
        String language = ServiceLoader.get(IConfig.class).getLanguage();
        IHttpUtils httpUtils = JIMServiceBusinessRegistry.getHttpUtils();
        try {
            JsonObject json = new JsonObject();
            json.addProperty("pin", MyInfo.owner() == null ? "" : MyInfo.owner());
            json.addProperty("app", MyInfo.appId() == null ? "" : MyInfo.appId());
            json.addProperty("aid", MyInfo.aid() == null ? "" : MyInfo.aid());
            json.addProperty("clientType", "android");
            json.addProperty("expiration", System.currentTimeMillis() + 1000000);
            json.addProperty("lang", language);
            param.addHeader("access-key", httpUtils.getAccessKey()).addHeader("authorization", AESUtils.encrypt(json.toString(), httpUtils.getAuthorization()));
        } catch (Exception e) {
        }
        return param;
    }
}
