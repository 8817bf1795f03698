/*
 * Sets up the IM stack. Every init call stores the application context, locale and language
 * source, prepares the base directory and image utilities, configures file logging and registers
 * JIMCoreService as the service class. Only the first call also registers the chat up and down
 * protocol classes with MessageType by type string; group protocols are registered separately in
 * GroupSDKWrapper.init. Init is synchronized, so two threads cannot both pass the first-call
 * check.
 */
package jd.jszt.cservice;

import android.content.Context;

import java.util.Locale;

import jd.jszt.chatmodel.protocol.TcpChatMessageBase;
import jd.jszt.chatmodel.protocol.down.TcpDownChatMessageResult;
import jd.jszt.chatmodel.protocol.down.TcpDownDelMessageResult;
import jd.jszt.chatmodel.protocol.down.TcpDownMsgReadNotice;
import jd.jszt.chatmodel.protocol.down.TcpDownPullReadResult;
import jd.jszt.chatmodel.protocol.down.TcpDownPullResult;
import jd.jszt.chatmodel.protocol.down.TcpDownRevoke;
import jd.jszt.chatmodel.protocol.up.TcpUpChatRevoke;
import jd.jszt.chatmodel.protocol.up.TcpUpChatTranslate;
import jd.jszt.chatmodel.protocol.up.TcpUpCheckRead;
import jd.jszt.chatmodel.protocol.up.TcpUpDelMessage;
import jd.jszt.chatmodel.protocol.up.TcpUpPull;
import jd.jszt.chatmodel.protocol.up.TcpUpPullMsgRead;
import jd.jszt.chatmodel.protocol.up.TcpUpRead;
import jd.jszt.chatmodel.protocol.up.TcpUpReceived;
import jd.jszt.chatmodel.protocol.up.TcpUpSlaMsgReceiveAck;
import jd.jszt.chatmodel.protocol.up.TcpUpSyncMsg;
import jd.jszt.cservice.util.ContextHelper;
import jd.jszt.jimcommonsdk.log.LogProxy;
import jd.jszt.jimcommonsdk.utils.FileUtils;
import jd.jszt.jimcore.IGetLang;
import jd.jszt.jimcore.application.BaseCoreApplication;
import jd.jszt.jimcore.tcp.messageType.MessageType;
import jd.jszt.jimcore.tcp.protocol.down.TcpDownAuthResult;
import jd.jszt.jimcore.tcp.protocol.down.TcpDownKickOut;
import jd.jszt.jimcore.tcp.protocol.up.TcpUpAuth;
import jd.jszt.jimcore.tcp.protocol.up.TcpUpHeartbeat;
import jd.jszt.jimcore.tcp.serviceManager.CoreServiceManager;
import jd.jszt.jimtraffic.image.ImageUtils;

/**
 * IM 初始化：应用上下文、目录、日志、长连接服务类和协议类型
 */
public class JIMService {
    /**
     * Becomes true after the first protocol registration; read and written only inside the
     * synchronized init, so the type tables are filled once per process.
     */
    private static volatile boolean sInit;

    /**
     * @param getLang      协议语言；为空时按 locale
     * @param needPrintLog 日志是否同时写文件
     */
    public static synchronized void init(Context context, IGetLang getLang, boolean needPrintLog, Locale locale) {
        BaseCoreApplication.init(context);
        // A null locale keeps the value ContextHelper.LOCALE already holds, initially
        // Locale.getDefault().
        if (locale != null) {
            ContextHelper.LOCALE = locale;
        }
        // Stored even when null, so a later call can replace or drop an earlier language source.
        ContextHelper.sGetLang = getLang;
        FileUtils.initBaseDir(context);
        ImageUtils.init(context);
        LogProxy.setNeedPrintFile(context, needPrintLog);
        CoreServiceManager.registerServiceClass(JIMCoreService.class);
        // Everything above runs on each call and can update settings; the registrations below run
        // only on the first call.
        if (sInit) {
            return;
        }
        sInit = true;
        MessageType.addTcpUpProtocolClass(TcpUpAuth.TYPE, TcpUpAuth.class);
        MessageType.addTcpUpProtocolClass(TcpUpHeartbeat.TYPE, TcpUpHeartbeat.class);
        // TcpChatMessageBase is listed under the same TYPE here and in the down table, so one
        // class serves chat messages in both directions.
        MessageType.addTcpUpProtocolClass(TcpChatMessageBase.TYPE, TcpChatMessageBase.class);
        MessageType.addTcpUpProtocolClass(TcpUpReceived.TYPE, TcpUpReceived.class);
        MessageType.addTcpUpProtocolClass(TcpUpRead.TYPE, TcpUpRead.class);
        MessageType.addTcpUpProtocolClass(TcpUpPull.TYPE, TcpUpPull.class);
        MessageType.addTcpUpProtocolClass(TcpUpPullMsgRead.TYPE, TcpUpPullMsgRead.class);
        MessageType.addTcpUpProtocolClass(TcpUpChatRevoke.TYPE, TcpUpChatRevoke.class);
        MessageType.addTcpUpProtocolClass(TcpUpChatTranslate.TYPE, TcpUpChatTranslate.class);
        MessageType.addTcpUpProtocolClass(TcpUpCheckRead.TYPE, TcpUpCheckRead.class);
        MessageType.addTcpUpProtocolClass(TcpUpDelMessage.TYPE, TcpUpDelMessage.class);
        MessageType.addTcpUpProtocolClass(TcpUpSlaMsgReceiveAck.TYPE, TcpUpSlaMsgReceiveAck.class);
        MessageType.addTcpUpProtocolClass(TcpUpSyncMsg.TYPE, TcpUpSyncMsg.class);

        // The down table maps each incoming type string to the class that packet is handled as.
        MessageType.addTcpDownProtocolClass(TcpDownAuthResult.TYPE, TcpDownAuthResult.class);
        MessageType.addTcpDownProtocolClass(TcpDownKickOut.TYPE, TcpDownKickOut.class);
        MessageType.addTcpDownProtocolClass(TcpChatMessageBase.TYPE, TcpChatMessageBase.class);
        MessageType.addTcpDownProtocolClass(TcpDownChatMessageResult.TYPE, TcpDownChatMessageResult.class);
        MessageType.addTcpDownProtocolClass(TcpDownPullResult.TYPE, TcpDownPullResult.class);
        // TcpDownRevoke is registered under two down types, the revoke result and the revoke
        // notice.
        MessageType.addTcpDownProtocolClass(TcpDownRevoke.TYPE_RESULT, TcpDownRevoke.class);
        MessageType.addTcpDownProtocolClass(TcpDownRevoke.TYPE_NOTICE, TcpDownRevoke.class);
        MessageType.addTcpDownProtocolClass(TcpDownMsgReadNotice.TYPE, TcpDownMsgReadNotice.class);
        MessageType.addTcpDownProtocolClass(TcpDownPullReadResult.TYPE, TcpDownPullReadResult.class);
        MessageType.addTcpDownProtocolClass(TcpDownDelMessageResult.TYPE, TcpDownDelMessageResult.class);
    }
}
