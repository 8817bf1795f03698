/*
 * Runs the IM core against the IM server and backend started by StandIns.startAll, through the
 * chat and group SDK wrappers. setUp configures the environment and a login callback, which
 * records "ok:pin" or "failed:code" into logins, before JIMService.init. The login and logout
 * helpers wait, through AppRunner.waitFor, for CoreState 8 and 4 respectively. open and openGroup
 * build a ChatViewModelImpl for a single or group session, and Listener collects the messages
 * shown and their state updates for the assertions.
 */
package jd.jszt.cservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.jd.dh.app.AppRunner;
import com.jd.dh.app.StandIns;
import com.jd.dh.common.GradleConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import jd.jszt.chatmodel.ChatSDKWrapper;
import jd.jszt.chatmodel.bean.BaseMsgBean;
import jd.jszt.chatmodel.bean.SyncMsgResultBean;
import jd.jszt.chatmodel.bean.TextMsgBean;
import jd.jszt.chatmodel.business.ChatViewModelImpl;
import jd.jszt.chatmodel.chatInterface.IChatListener;
import jd.jszt.chatmodel.database.dao.ChatMsgDao;
import jd.jszt.chatmodel.database.table.DbChatMessage;
import jd.jszt.chatmodel.define.ChatViewInput;
import jd.jszt.chatmodel.http.IHttpRequest;
import jd.jszt.chatmodel.http.ISmileyHttpRequest;
import jd.jszt.chatmodel.http.define.CardDetailResult;
import jd.jszt.chatmodel.http.define.CardListResult;
import jd.jszt.chatmodel.http.define.ComponentListResult;
import jd.jszt.chatmodel.http.define.QuickEntryResult;
import jd.jszt.chatmodel.http.define.SmileyResult;
import jd.jszt.chatmodel.http.define.preference.SwitchConfigPreference;
import jd.jszt.chatmodel.service.IEmojiDBListener;
import jd.jszt.chatmodel.service.IChatModelListener;
import jd.jszt.chatmodel.service.IMsgSendResult;
import jd.jszt.chatmodel.wapper.ILoginCallBack;
import jd.jszt.groupmodel.GroupSDKWrapper;
import jd.jszt.im.JDIMSDK;
import jd.jszt.im.config.JDIMEnvironmentConfig;
import jd.jszt.jimcommonsdk.utils.SharePreferencesUtil;
import jd.jszt.jimcore.core.ipc_global.CoreState;
import jd.jszt.serviceprovider.ServiceLoader;

/**
 * The IM core against the IM server and backend stand-ins: login, send, receive, history after a restart, kick-out,
 * bad token; the chat HTTP API.
 */
@RunWith(RobolectricTestRunner.class)
public class ImCoreTest {
    /**
     * The same session id is used by both sides of the single chat, by the conversation-list
     * observer and by the quick-entry request.
     */
    private static final String SESSION = "inquiry-1";
    private Application app;
    /**
     * Supplies waitFor, the polling wait used after every asynchronous step, and stopped, which
     * tells whether a service has stopped.
     */
    private final AppRunner ims = new AppRunner();
    private final List<String> logins = new ArrayList<>();
    /**
     * Static because Env is a static nested class and can only reach static fields; it is filled
     * from Env.onKickOut.
     */
    private static final List<String> kicked = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        StandIns.startAll();
        app = RuntimeEnvironment.getApplication();
        // The environment and the login callback are configured before JIMService.init is called.
        JDIMSDK.getInstance().getConfigService().configEnvironment(new Env());
        JDIMSDK.getInstance().getConfigService().configLoginCallBack(new ILoginCallBack() {
            @Override
            public void onLoginSuccess(String pin, String appId, String aid) {
                logins.add("ok:" + pin);
            }

            @Override
            public void onLoginFailed(int errCode, String msg) {
                logins.add("failed:" + errCode);
            }
        });
        JIMService.init(app, null, false, Locale.CHINA);
    }

    @Test
    public void sendReceiveHistoryAndBadToken() throws Exception {
        // A logs in and sends a text to B, who is offline: A's row turns to sent (4) with the server's mid
        login("doctorA");
        Listener a = new Listener();
        ChatViewModelImpl chatA = open("patientB", a);
        final String[] msgId = new String[1];
        // onSavedSuccess returns the message's local msgId, which is used below to look up its
        // database row.
        chatA.sendText("hello B", null, new IMsgSendResult() {
            @Override
            public void onSavedSuccess(BaseMsgBean msgBean) {
                msgId[0] = msgBean.msgParam.msgId;
            }

            @Override
            public void onSavedFailed(BaseMsgBean msgBean) {
            }
        });
        ims.waitFor(() -> msgId[0] != null && ChatMsgDao.getMsgByMsgId(msgId[0]) != null
                && ChatMsgDao.getMsgByMsgId(msgId[0]).state == 4);
        long mid = ChatMsgDao.getMsgByMsgId(msgId[0]).mid;
        assertTrue(mid > 0);
        // The state update carries the server's mid as its seq, so the listener entry reads
        // msgId:4:mid.
        ims.waitFor(() -> a.states.contains(msgId[0] + ":4:" + mid));
        chatA.onChatDestroy(null);
        // A logs out fully, and the core service stops, before B logs in within the same process.
        logout();

        // B logs in, opens the chat: the pull brings A's text, stored in B's database and in the conversation list
        login("patientB");
        final List<String> conversations = new ArrayList<>();
        // Records the session's content each time the observed map contains this session.
        JDIMSDK.getInstance().getConversationListService().getObservable(app, SESSION, "app").addObserver(map -> {
            if (map.containsKey(SESSION)) {
                conversations.add(map.get(SESSION).getContent());
            }
        });
        Listener b = new Listener();
        ChatViewModelImpl chatB = open("doctorA", b);
        // Opening the chat pulls the message from the server into B's database, and the listener
        // shows it.
        ims.waitFor(() -> ChatMsgDao.getMsgByMsgId(msgId[0]) != null && b.texts().contains("hello B"));
        DbChatMessage stored = ChatMsgDao.getMsgByMsgId(msgId[0]);
        assertEquals(mid, stored.mid);
        assertEquals("doctorA", stored.sender);
        ims.waitFor(() -> conversations.contains("hello B"));
        JDIMSDK.getInstance().getConversationListService().mute(app, SESSION, true);
        assertTrue(JDIMSDK.getInstance().getConversationListService().isSessionMute(SESSION));
        chatB.onChatDestroy(null);

        // the server kicks B out: the core stops and tells the app
        StandIns.im.kickOut("patientB", "logged in elsewhere");
        // A kick-out is reported through Env.onKickOut as "pin:message", and the core state
        // returns to 4, the same state logout waits for.
        ims.waitFor(() -> kicked.contains("patientB:logged in elsewhere") && CoreState.currentState().getState() == 4);

        // restart: database closed and reopened; the history comes from SQLite
        jd.jszt.businessmodel.database.ConversationDatabaseHelper.closeDatabase();
        ChatSDKWrapper.initDb(app, "patientB");
        Listener again = new Listener();
        open("doctorA", again);
        ims.waitFor(() -> again.texts().contains("hello B"));

        // a token made with another key is refused: auth fails (7) and the server has no session for the pin
        String key = GradleConfig.AES_KEY;
        // The reversed key has the same length but is a different value, so tokens made with it do
        // not match the server's.
        GradleConfig.AES_KEY = new StringBuilder(key).reverse().toString();
        try {
            ChatSDKWrapper.login("intruder", "app");
            ims.waitFor(() -> logins.contains("failed:7"));
            assertFalse(StandIns.im.isOnline("intruder"));
        } finally {
            // Restored in finally so that later tests log in with the real key even if an
            // assertion fails.
            GradleConfig.AES_KEY = key;
        }
    }

    @Test
    public void groupMessageReachesTheOtherMember() throws Exception {
        // A makes a group with B and writes in it while B is offline; B, opening the group chat, pulls the text
        login("doctorA");
        final String[] gid = new String[1];
        HashMap<String, Object> params = new HashMap<>();
        params.put("members", Collections.singletonList("patientB"));
        // The callback takes the new group's id from the groupId entry of the returned data.
        GroupSDKWrapper.init(null).createGroupWithBody(params, (code, op, data) -> gid[0] = (String) data.get("groupId"));
        ims.waitFor(() -> gid[0] != null);
        Listener a = new Listener();
        ChatViewModelImpl chatA = openGroup(gid[0], a);
        chatA.sendText("hello group", null, null);
        // Waits until the latest state update for A's group message is state 4, the same sent
        // state as in the single chat.
        ims.waitFor(() -> a.states.size() > 0 && a.states.get(a.states.size() - 1).contains(":4:"));
        chatA.onChatDestroy(null);
        logout();

        login("patientB");
        Listener b = new Listener();
        ChatViewModelImpl chatB = openGroup(gid[0], b);
        ims.waitFor(() -> b.texts().contains("hello group"));
        chatB.onChatDestroy(null);
        logout();
    }

    @Test
    public void chatHttpApiQuickEntriesStickersAndSwitches() throws Exception {
        login("doctorA");
        final List<String> entries = new ArrayList<>();
        ChatViewInput input = new ChatViewInput();
        input.sessionId = SESSION;
        input.to = "patientB";
        // This initChat overload also takes an IChatListener, through which the quick-entry result
        // arrives.
        new ChatViewModelImpl().initChat(input, new ChatListener() {
            @Override
            public void onQuickEntryResult(QuickEntryResult result) {
                for (QuickEntryResult.Result.Data.Response r : result.result.data.response) {
                    entries.add(r.name);
                }
            }
        }, new Listener());
        ServiceLoader.get(IHttpRequest.class).requestQuickEntry(SESSION, "v1");
        ims.waitFor(() -> !entries.isEmpty());
        // Entry names are recorded in the order the response lists them.
        assertEquals("[开处方, 发卡片]", entries.toString());

        ServiceLoader.get(ISmileyHttpRequest.class).requestEmojiInfo();
        // Emoji tabs from the response are read back through IEmojiDBListener's getAllEmojiTabs.
        ims.waitFor(() -> !ServiceLoader.get(IEmojiDBListener.class).getAllEmojiTabs().isEmpty());
        assertEquals("默认", ServiceLoader.get(IEmojiDBListener.class).getAllEmojiTabs().get(0).name);

        ServiceLoader.get(IHttpRequest.class).requestSwitchConfig(app);
        // The switch config is stored in a preferences file named per pin; the test waits for its
        // recall key to read 1.
        ims.waitFor(() -> SharePreferencesUtil.getLong(app, SwitchConfigPreference.getPreference("doctorA"),
                SwitchConfigPreference.getRecallKey(), 0) == 1);
    }

    @Test
    public void placeholderKeyStartsNoLogin() {
        String key = GradleConfig.AES_KEY;
        GradleConfig.AES_KEY = "YOUR_AES_KEY";
        try {
            ChatSDKWrapper.login("doctorA", "app");
            // Checked right after the call with no wait: with this key value, login reports -1
            // through the callback and starts no service.
            assertEquals("[failed:-1]", logins.toString());
            assertEquals(null, shadowOf(app).getNextStartedService());
        } finally {
            GradleConfig.AES_KEY = key;
        }
    }

    private void login(String pin) throws Exception {
        ChatSDKWrapper.initDb(app, pin);
        ChatSDKWrapper.login(pin, "app");
        // State 8 is the logged-in state these tests wait for, together with the callback's
        // success entry.
        ims.waitFor(() -> logins.contains("ok:" + pin) && CoreState.currentState().getState() == 8);
    }

    private void logout() throws Exception {
        ChatSDKWrapper.logout(false, null);
        // Logout also waits for JIMCoreService to stop, so the next login starts from a stopped
        // core.
        ims.waitFor(() -> CoreState.currentState().getState() == 4 && ims.stopped(JIMCoreService.class));
    }

    private ChatViewModelImpl open(String peer, Listener listener) {
        ChatViewInput input = new ChatViewInput();
        input.sessionId = SESSION;
        // Session type 1 is used for the single chat with one peer in this app.
        input.sessionType = 1;
        input.to = peer;
        input.toApp = "app";
        ChatViewModelImpl chat = new ChatViewModelImpl();
        chat.initChat(input, listener);
        return chat;
    }

    private ChatViewModelImpl openGroup(String gid, Listener listener) {
        ChatViewInput input = new ChatViewInput();
        input.sessionId = gid;
        input.gid = gid;
        input.to = gid;
        // Session type 2 is used for a group, with the group id serving as session id, group id
        // and target.
        input.sessionType = 2;
        ChatViewModelImpl chat = new ChatViewModelImpl();
        chat.initChat(input, listener);
        return chat;
    }

    private static final class Env implements JDIMEnvironmentConfig {
        public String getTrackerUrl() { return GradleConfig.imTrackerUrl; }
        public String getTrackerClientType() { return "jd_doctor_sdk_apk"; }
        /** a port nothing listens on: only the address the tracker names reaches the server */
        public String getTCPServer() { return "127.0.0.1"; }
        public String getTestServer() { return ""; }
        public int getTCPPort() { return 1; }
        public String getImageUploadUrl() { return GradleConfig.imFileHost + "/file/uploadImg.action"; }
        public String getFileUploadUrl() { return GradleConfig.imFileHost + "/file/uploadFile.action"; }
        public String getDvc() { return "device-1"; }
        /**
         * Records "pin:message" into the static kicked list that the kick-out step waits on.
         */
        public void onKickOut(String pin, String appid, String msg) { kicked.add(pin + ":" + msg); }
        public boolean isReadOpen() { return false; }
        public String formatImageMsgUrl(String url) { return url; }
        public String getTcpDnsIp(String ip) { return ""; }
        public String getFromClientType() { return "android"; }
        public int getSsl() { return 0; }
        public String getAuthBodyClientType() { return "android"; }
        public boolean checkLoginToken() { return true; }
        public int getDwAppID() { return 1350; }
        public String getA2() { return ""; }
    }

    private static class ChatListener implements IChatListener {
        public void onRefreshSkillGroup(String sessionId, String venderId, String groupId, boolean isDialog) { }
        public void onTransfer(String sId, String oldPin, String oldSId, String newPin, String newSId, String name, BaseMsgBean bean) { }
        public void onUpdateTextTranslate(String sId, ArrayList<BaseMsgBean> list) { }
        public void onCardListResult(long sessionId, CardListResult result) { }
        public void onComponentListResult(ComponentListResult result) { }
        public void onQuickEntryResult(QuickEntryResult result) { }
        public void onEmojiInfoResult(SmileyResult result) { }
        public void onUpdateVenderInfo(String venderId, String avatar, String name) { }
        public void onCardInfoResult(String msgId, CardDetailResult result) { }
    }

    private static class Listener implements IChatModelListener {
        final List<String> states = new ArrayList<>();
        final List<BaseMsgBean> shown = new ArrayList<>();

        List<String> texts() {
            List<String> texts = new ArrayList<>();
            // Iterates over a copy, so a message added to shown while the loop runs cannot break
            // the iteration.
            for (BaseMsgBean bean : new ArrayList<>(shown)) {
                if (bean instanceof TextMsgBean) {
                    texts.add(((TextMsgBean) bean).content);
                }
            }
            return texts;
        }

        /**
         * A null list at init adds nothing.
         */
        public void onInitFinish(ArrayList<BaseMsgBean> list) {
            if (list != null) {
                shown.addAll(list);
            }
        }
        public void onLoadResult(boolean hasMore, List<BaseMsgBean> list) { }
        public void onReceiveMsg(BaseMsgBean bean) { shown.add(bean); }
        /**
         * Kept as "msgId:state:seq", for example "m1:4:17", so the waits can match one message's
         * sent state together with its server sequence.
         */
        public void onUpdateMsgState(String msgId, long seq, int state, String newMsgId) { states.add(msgId + ":" + state + ":" + seq); }
        public void onRefreshMsgAttachmentState(String msgId, String fileId, int msgType, int state) { }
        public void onUpdateImageThumbPath(String msgId, String uri) { }
        public void onUpdateMsgReadState(long msgId, int state) { }
        public void onUpdateMsgReadState(String txId, int state) { }
        public void onUpdateMsgReadState(ArrayList<String> txIds, int state) { }
        public void onUpdateProgress(String fileId, String msgId, int percent) { }
        public void onUpdateUserInfo(String sessionId, String name, String avatarUrl, String content) { }
        public void onSetDraft(String draft) { }
        public void onRevokeResult(int result, String txId, long timestamp) { }
        public void onAuthSuccess() { }
        public void onKickOut(String error, String extra) { }
        public void onUpdateAllMsgRead() { }
        public void onShowAtMsgTipPanel(int num) { }
        public void onSyncMsgResult(ArrayList<SyncMsgResultBean> list) { }
        public void onA2Overdue() { }
    }
}
