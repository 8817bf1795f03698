/*
 * Turns stored recent-conversation beans into the item shape that broadcasts and observers
 * receive. convertBeanToBroadcast and convertBeanToBroadcastBean apply the same per-item mapping,
 * so a change to the mapping must be made in both. The first works over a list and returns a JSON
 * envelope of source, code and msgList; the second maps one bean. convertBeanToObserverBean reuses
 * the single-bean path, and deleteToBroadcast wraps one item that holds only the session and
 * vendor ids. Preview text is rebuilt by parsing the stored content JSON and passing it to the
 * IChatUtils service.
 */
package jd.jszt.recentmodel.convert;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import jd.jszt.chatmodel.bean.BaseMsgBean;
import jd.jszt.chatmodel.convert.SimpleMsgBeanFactory;
import jd.jszt.chatmodel.service.IChatUtils;
import jd.jszt.jimcommonsdk.json.JsonProxy;
import jd.jszt.jimcommonsdk.log.LogProxy;
import jd.jszt.recentmodel.cache.bean.RecentBean;
import jd.jszt.recentmodel.cache.bean.RecentBroadcastBean;
import jd.jszt.recentmodel.cache.bean.RecentOpt;
import jd.jszt.recentmodel.cache.bean.RecentResult;
import jd.jszt.recentmodel.cache.bean.RecentWapper;
import jd.jszt.recentmodel.cache.cacheInterface.IRecentConvert;
import jd.jszt.recentmodel.define.RecentContent;
import jd.jszt.serviceprovider.ServiceLoader;

public class RecentConvertImpl implements IRecentConvert<RecentBean> {

    /**
     * Items whose vendor id comes out empty are left out, so msgList can be shorter than the
     * input. A null or empty input yields an envelope with an empty list.
     */
    @Override
    public String convertBeanToBroadcast(String source, int code, ArrayList<RecentBean>  recentBeanList) {
        RecentBroadCastBean temp = new RecentBroadCastBean();
        temp.source = source;
        temp.code = code;
        temp.msgList = new ArrayList<>();
        if (recentBeanList != null && !recentBeanList.isEmpty()) {
            Iterator<RecentBean> iterator = recentBeanList.iterator();
            while (iterator.hasNext()) {
                RecentBean recentBean = iterator.next();
                ////(id 种类 name 头像 消息摘要 类型 草稿 时间)
                RecentBroadcastBean item = new RecentBroadcastBean();
                item.sessionId = recentBean.sessionId;
                // The item is added before its vendor id is known, so the skip further down
                // removes this last element again. Both steps must stay together.
                temp.msgList.add(item);
                item.avatar = recentBean.avatar;
                // Only a flag reaches the item: 1 when a draft exists, 0 otherwise, and never the
                // draft text.
                if (TextUtils.isEmpty(recentBean.draft)) {
                    item.draft = 0;
                } else {
                    item.draft = 1;
                }
                // 控制是否一直更新 不使用数据库的标记
                item.force = 1;
                item.name = recentBean.name;
                item.state = recentBean.state;
                // Stored states fold into three: 5 becomes 2, 3 becomes 1, and any other value
                // becomes 0. The raw copy on the line above is therefore always overwritten.
                if(recentBean.state==5){
                    item.state =2;
                }else if(recentBean.state==3){
                    item.state =1;
                }else {
                    item.state =0;
                }
                item.sort_timestamp = recentBean.sortTimestamp;
                item.timestamp = recentBean.timestamp;
                item.unReadCount = recentBean.unReadCount;
                // With no stored vendor id, the last colon-separated part of the session id is
                // used: "x:y:123" gives "123", and a session id with no colon is used whole.
                if (TextUtils.isEmpty(recentBean.venderId)) {
                    if (!TextUtils.isEmpty(recentBean.sessionId)) {
                        String[] dem = recentBean.sessionId.split(":");
                        if (dem != null) {
                            item.venderId = dem[dem.length - 1];
                        }
                    }
                } else {
                    item.venderId = recentBean.venderId;
                }
                // Each flag is read from the opt bits through RecentOpt and sent as 1 or 0.
                item.mute = RecentOpt.isMuteMode(recentBean.opt)?1:0;
                item.top = RecentOpt.isTop(recentBean.opt)?1:0;
                item.isATMe = RecentOpt.isATMe(recentBean.opt)?1:0;
                String content = "";
                if(TextUtils.isEmpty(item.venderId)){
                   temp.msgList.remove(temp.msgList.size() - 1);
                   continue;
                }
                // The stored content is JSON that holds a message type and the message's own JSON.
                // The type picks the bean class that msgBean is parsed into, and IChatUtils turns
                // that bean into preview text.
                RecentContent reconetContent = JsonProxy.instance().fromJson(recentBean.content, RecentContent.class);
                if (reconetContent != null) {
                    IChatUtils chatUtils = ServiceLoader.get(IChatUtils.class);
                    // If no IChatUtils is registered, content and msg stay unset even though the
                    // content parsed.
                    if (chatUtils != null) {
                        SimpleMsgBeanFactory factory = new SimpleMsgBeanFactory();
                        Class<? extends BaseMsgBean> baseMsgClass = factory.buildMsgBean(reconetContent.msgType);
                        BaseMsgBean baseMsg = JsonProxy.instance().fromJson(reconetContent.msgBean, baseMsgClass);
                        content =  chatUtils.getContentShowByDb(baseMsg);
                        item.content = content;
                        item.msg = reconetContent.msgBean;
                    }
                }else {
                    LogProxy.e("TTTKKK"," reconetContent is null  str = "+recentBean.content);
                }
            }
        }
        return JsonProxy.instance().toJson(temp);
    }

    @Override
    public String deleteToBroadcast(String source, int code, String sessionid,String venderId) {
        // Same envelope as a full broadcast, but the single item carries only the ids needed to
        // identify the removed conversation.
        RecentBroadCastBean temp = new RecentBroadCastBean();
        temp.source = source;
        temp.code = code;
        temp.msgList = new ArrayList<>();
        RecentBroadcastBean item = new RecentBroadcastBean();
        item.sessionId = sessionid;
        item.venderId= venderId;
        temp.msgList.add(item);
        return  JsonProxy.instance().toJson(temp);
    }

    @Override
    public RecentWapper convertBeanToObserverBean(RecentResult result) {
        // The result list is never null. Beans without a resolvable vendor id are dropped, because
        // the single-bean converter returns null for them.
        RecentWapper recentWapper = new RecentWapper();
        recentWapper.code = result.code;
        recentWapper.object = result.object;
        recentWapper.object2 = result.object2;
        recentWapper.sessionId = result.sessionId;
        recentWapper.venderId = result.venderId;
        recentWapper.list  = new ArrayList<>();
        if(result.list!=null&&!result.list.isEmpty()){
            for (RecentBean recentBean : result.list){
                RecentBroadcastBean recentBroadcastBean = convertBeanToBroadcastBean(recentBean);
                if(recentBroadcastBean!=null){
                    recentWapper.list.add(recentBroadcastBean);
                }
            }
        }
        return recentWapper;
    }

    @Override
    public RecentBroadcastBean convertBeanToBroadcastBean(RecentBean recentBean){
        ////(id 种类 name 头像 消息摘要 类型 草稿 时间)
        RecentBroadcastBean item = new RecentBroadcastBean();
        item.sessionId = recentBean.sessionId;
        item.avatar = recentBean.avatar;
        // As in the list path, only a 1 or 0 draft flag is sent.
        if (TextUtils.isEmpty(recentBean.draft)) {
            item.draft = 0;
        } else {
            item.draft = 1;
        }
        // 控制是否一直更新 不使用数据库的标记
        item.force = 1;
        item.name = recentBean.name;
        item.state = recentBean.state;
        // Same folding as the list path: 5 gives 2, 3 gives 1, and anything else gives 0.
        if(recentBean.state==5){
            item.state =2;
        }else if(recentBean.state==3){
            item.state =1;
        }else {
            item.state =0;
        }
        item.sort_timestamp = recentBean.sortTimestamp;
        item.timestamp = recentBean.timestamp;
        item.unReadCount = recentBean.unReadCount;
        // The fallback vendor id is the last colon-separated part of the session id, as in the
        // list path.
        if (TextUtils.isEmpty(recentBean.venderId)) {
            if (!TextUtils.isEmpty(recentBean.sessionId)) {
                String[] dem = recentBean.sessionId.split(":");
                if (dem != null) {
                    item.venderId = dem[dem.length - 1];
                }
            }
        } else {
            item.venderId = recentBean.venderId;
        }
        item.mute = RecentOpt.isMuteMode(recentBean.opt)?1:0;
        item.top = RecentOpt.isTop(recentBean.opt)?1:0;
        item.isATMe = RecentOpt.isATMe(recentBean.opt)?1:0;
        String content = "";
        // Returns null instead of an item; convertBeanToObserverBean relies on this to skip the
        // bean.
        if(TextUtils.isEmpty(item.venderId)){
            return null;
        }
        // The content JSON is parsed twice: once for the type and raw message, and once more into
        // the type's bean class to build the preview.
        RecentContent reconetContent = JsonProxy.instance().fromJson(recentBean.content, RecentContent.class);
        if (reconetContent != null) {
            IChatUtils chatUtils = ServiceLoader.get(IChatUtils.class);
            if (chatUtils != null) {
                SimpleMsgBeanFactory factory = new SimpleMsgBeanFactory();
                Class<? extends BaseMsgBean> baseMsgClass = factory.buildMsgBean(reconetContent.msgType);
                BaseMsgBean baseMsg = JsonProxy.instance().fromJson(reconetContent.msgBean, baseMsgClass);
                content =  chatUtils.getContentShowByDb(baseMsg);
                item.content = content;
                item.msg = reconetContent.msgBean;
            }
        }else {
            LogProxy.e("TTTKKK"," reconetContent is null  str = "+recentBean.content);
        }
        return item;
    }

    /**
     * JSON envelope for broadcasts; the SerializedName values fix the keys as source, code and
     * msgList.
     */
    private static class RecentBroadCastBean implements Serializable {

        @Expose
        @SerializedName("source")
        public String source;

        @Expose
        @SerializedName("code")
        public int code;

        @Expose
        @SerializedName("msgList")
        public ArrayList<RecentBroadcastBean> msgList;
    }
}
