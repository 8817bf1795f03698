/*
 * Builds the table that maps each service interface of the chat SDK to the class that implements
 * it. Every call returns a new HashMap with 18 entries, so a caller may change its copy without
 * affecting later calls. The values are Class objects, not instances; creating instances is left
 * to whoever reads the map. Each key is put once, so each interface has exactly one implementation
 * here, and an interface not listed has none.
 */
package jd.jszt.auto.service.provider;

import java.util.HashMap;

import jd.jszt.businessmodel.ChatBusinessModelMgrImpl;
import jd.jszt.businessmodel.service.IConfig;
import jd.jszt.chatmodel.business.ChatViewWapperImpl;
import jd.jszt.chatmodel.business.EmojiDBImpl;
import jd.jszt.chatmodel.business.ProtocolSendImpl;
import jd.jszt.chatmodel.business.send.SendMsgImpl;
import jd.jszt.chatmodel.chatInterface.IMsgSend;
import jd.jszt.chatmodel.http.HttpRequestImpl;
import jd.jszt.chatmodel.http.IHttpRequest;
import jd.jszt.chatmodel.http.ISmileyHttpRequest;
import jd.jszt.chatmodel.http.SmileyRequestImpl;
import jd.jszt.chatmodel.service.IChatModelManager;
import jd.jszt.chatmodel.service.IChatUtils;
import jd.jszt.chatmodel.service.IChatViewWapper;
import jd.jszt.chatmodel.service.IEmojiDBListener;
import jd.jszt.chatmodel.service.IProtocolSend;
import jd.jszt.im.impl.AuthMessageFactoryImpl;
import jd.jszt.im.impl.AuthResultProcessorImpl;
import jd.jszt.im.impl.ChatUtilsImpl;
import jd.jszt.im.impl.ConfigImpl;
import jd.jszt.im.impl.GetLangImpl;
import jd.jszt.im.impl.HeartbeatFactoryImpl;
import jd.jszt.im.impl.LoginTokenImpl;
import jd.jszt.im.impl.OutCallbackImpl;
import jd.jszt.im.impl.RecentModelImpl;
import jd.jszt.im.impl.TokenOverdueImpl;
import jd.jszt.jimcore.IGetLang;
import jd.jszt.jimcore.core.auth.IAuthLoginToken;
import jd.jszt.jimcore.core.auth.IAuthMessageFactory;
import jd.jszt.jimcore.core.auth.IAuthResultProcessor;
import jd.jszt.jimcore.core.tcp.core.IHeartbeatFactory;
import jd.jszt.jimcore.core.tcp.core.IOutCallback;
import jd.jszt.jimcore.core.tcp.core.ITokenOverdueCallback;
import jd.jszt.recentmodel.business.IRecentModel;
import jd.jszt.recentmodel.cache.cacheInterface.IRecentConvert;
import jd.jszt.recentmodel.convert.RecentConvertImpl;

/**
 * 服务接口到实现类的表，ServiceLoader 和 CoreServiceLoader 由此查找
 */
public class RealImplementProvider {

    /**
     * Raw Class keys and values mean nothing checks at compile time that a value implements its
     * key, so keep each new pair matched by hand.
     */
    public HashMap<Class, Class> get() {
        HashMap<Class, Class> map = new HashMap<>();
        // Chat-model services: message manager, protocol and message sending, chat view wrapper,
        // HTTP requests, emoji database and sticker requests.
        map.put(IChatModelManager.class, ChatBusinessModelMgrImpl.class);
        map.put(IProtocolSend.class, ProtocolSendImpl.class);
        map.put(IMsgSend.class, SendMsgImpl.class);
        map.put(IChatViewWapper.class, ChatViewWapperImpl.class);
        map.put(IHttpRequest.class, HttpRequestImpl.class);
        map.put(IEmojiDBListener.class, EmojiDBImpl.class);
        map.put(ISmileyHttpRequest.class, SmileyRequestImpl.class);
        // Recent-conversation conversion, business config, chat utilities and the recent model.
        map.put(IRecentConvert.class, RecentConvertImpl.class);
        map.put(IConfig.class, ConfigImpl.class);
        map.put(IChatUtils.class, ChatUtilsImpl.class);
        map.put(IRecentModel.class, RecentModelImpl.class);
        // Core connection services: auth message building, auth result handling, login token,
        // heartbeat, language, outgoing callback and token-expiry callback.
        map.put(IAuthMessageFactory.class, AuthMessageFactoryImpl.class);
        map.put(IAuthResultProcessor.class, AuthResultProcessorImpl.class);
        map.put(IAuthLoginToken.class, LoginTokenImpl.class);
        map.put(IHeartbeatFactory.class, HeartbeatFactoryImpl.class);
        map.put(IGetLang.class, GetLangImpl.class);
        map.put(IOutCallback.class, OutCallbackImpl.class);
        map.put(ITokenOverdueCallback.class, TokenOverdueImpl.class);
        return map;
    }
}
