/*
 * Acts as the view model behind a chat screen. It turns UI requests such as sending text, images,
 * files, voice, video or cards, revoking, translating, resending and deleting into message beans
 * or DAO calls, and it relays incoming events back to the screen listeners. Most sending and
 * lifecycle work goes onto one single-thread executor with an unbounded queue, so it runs off the
 * caller's thread in submission order. Receive-path callbacks to the two screen listeners are
 * moved onto the main thread. Paging, downloads, receipt registration and read-state pulls are
 * delegated to an IChatViewWapper created in initChat, which must run before the send methods
 * because they read mChatViewInput directly.
 */
package jd.jszt.chatmodel.business;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import jd.jszt.businessmodel.database.ConversationDatabaseHelper;
import jd.jszt.businessmodel.service.IConfig;
import jd.jszt.businessmodel.tools.BaseThreadFactory;
import jd.jszt.chatmodel.bean.AtUser;
import jd.jszt.chatmodel.bean.BaseMsgBean;
import jd.jszt.chatmodel.bean.ChatBeanUtils;
import jd.jszt.chatmodel.bean.FileMsgBean;
import jd.jszt.chatmodel.bean.ImageMsgBean;
import jd.jszt.chatmodel.bean.SyncMsgResultBean;
import jd.jszt.chatmodel.bean.TemplateCommonCardBean;
import jd.jszt.chatmodel.bean.TextMsgBean;
import jd.jszt.chatmodel.bean.VideoMsgBean;
import jd.jszt.chatmodel.bean.VoiceMsgBean;
import jd.jszt.chatmodel.bean.emoji.EmojiBean;
import jd.jszt.chatmodel.chatInterface.IChatListener;
import jd.jszt.chatmodel.chatInterface.IMsgSend;
import jd.jszt.chatmodel.database.dao.ChatMsgDao;
import jd.jszt.chatmodel.define.ChatParam;
import jd.jszt.chatmodel.define.ChatViewInput;
import jd.jszt.chatmodel.define.PortalData;
import jd.jszt.chatmodel.define.RequestData;
import jd.jszt.chatmodel.http.define.CardDetailResult;
import jd.jszt.chatmodel.http.define.CardListResult;
import jd.jszt.chatmodel.http.define.ComponentListResult;
import jd.jszt.chatmodel.http.define.QuickEntryResult;
import jd.jszt.chatmodel.http.define.SmileyResult;
import jd.jszt.chatmodel.protocol.up.common.Sticker;
import jd.jszt.chatmodel.service.IChatDownloadListener;
import jd.jszt.chatmodel.service.IChatModelListener;
import jd.jszt.chatmodel.service.IChatMsgReceiveListener;
import jd.jszt.chatmodel.service.IChatUtils;
import jd.jszt.chatmodel.service.IChatViewModel;
import jd.jszt.chatmodel.service.IChatViewWapper;
import jd.jszt.chatmodel.service.IDelCallback;
import jd.jszt.chatmodel.service.IMsgSendResult;
import jd.jszt.chatmodel.service.IProtocolSend;
import jd.jszt.cservice.JIMServiceCoreRegistry;
import jd.jszt.jimcommonsdk.json.JsonProxy;
import jd.jszt.jimcommonsdk.json.defaultimpl.JsonTypeToken;
import jd.jszt.jimcommonsdk.log.LogProxy;
import jd.jszt.jimcommonsdk.utils.FileManageUtils;
import jd.jszt.jimcommonsdk.utils.Md5FileNameGenerator;
import jd.jszt.jimcommonsdk.utils.VideoUtils;
import jd.jszt.jimcore.core.ipc_global.CoreState;
import jd.jszt.jimcore.core.tracker.database.TrackerDatabaseHelper;
import jd.jszt.jimcore.core.userInfo.database.UserInfoDatabaseHelper;
import jd.jszt.jimcore.core.utils.AESUtils;
import jd.jszt.jimcore.core.utils.NetworkConstantEvn;
import jd.jszt.jimcorewrapper.core.userInfo.MyInfo;
import jd.jszt.jimcorewrapper.tcp.serviceManager.ServiceManager;
import jd.jszt.jimtraffic.image.ImageUtils;
import jd.jszt.jimtraffic.image.compress.ImageCompressListener;
import jd.jszt.jimtraffic.image.compress.ImageCompressManager;
import jd.jszt.serviceprovider.ServiceLoader;

/**
 * Shares mutable state between the caller's thread, the serial executor and the main thread.
 * mChatViewInput and the executor reference are volatile so a change made on one thread is seen on
 * the others. Listener and wrapper references are cleared in onChatDestroy, and each later
 * callback null-checks them at run time.
 */
public class ChatViewModelImpl implements IChatViewModel {
    //View控制回调(界面)
    private IChatListener mChatListener;
    //界面数据回调
    private IChatModelListener mChatModelListener;
    //打开会话 会话数据模型
    private volatile ChatViewInput mChatViewInput;
    //具体业务数据
    private RequestData mRequestData;
    //消息发送
    private final IMsgSend msgSend;
    //主线程Handler
    private Handler mMainHandler;
    // 全局的IChatViewWapper model类
    private IChatViewWapper mViewWapper = null;

    /**
     * Field initializers run before this body, so the receive listener, the serial executor and
     * the revoke-timeout handler already exist here. msgSend is resolved once and never replaced.
     * mMainHandler is bound to the main looper, so anything posted to it runs on the UI thread
     * whichever thread posts it.
     */
    public ChatViewModelImpl() {
        msgSend = ServiceLoader.get(IMsgSend.class);
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Passes null as the IChatListener. Events that only reach mChatListener (skill group,
     * transfer, translation, card list, components, quick entry, emoji) are then silently dropped
     * by their null checks.
     */
    @Override
    public void initChat(ChatViewInput viewInput, IChatModelListener listener) {
        initChat(viewInput, null, listener);
    }

    /**
     * Swaps the session input used by later sends and by the session-id filters in the receive
     * listener. The field is volatile, so tasks already waiting on the executor read the new value
     * when they run.
     */
    @Override
    public void setChatViewInput(ChatViewInput chatViewInput) {
        this.mChatViewInput = chatViewInput;
    }

    /**
     * Stores the input and both listeners, then builds the wrapper that owns loading and
     * receiving. If ServiceLoader.create returns null, only the three references are kept. In that
     * case none of the loading steps run, mRequestData stays null, and every delegating method
     * below becomes a no-op.
     */
    @Override
    public void initChat(ChatViewInput viewInput, IChatListener iChatListener, IChatModelListener listener) {
        LogProxy.e("测试消息加载", "initChat打开聊天");
        this.mChatViewInput = viewInput;
        this.mChatListener = iChatListener;
        this.mChatModelListener = listener;
        mViewWapper = ServiceLoader.create(IChatViewWapper.class);
        if (mViewWapper != null) {
            // Hands over mReceiveListener, so events the wrapper receives come back through this
            // class and are moved onto the main thread.
            mViewWapper.init(viewInput, mChatListener, mChatModelListener, mReceiveListener);

            // The request data returned here is attached to every bean built by the send methods
            // through ChatBeanUtils.setBaseParam.
            mRequestData = mViewWapper.initRequestData();
            // Dereferences viewInput.sessionId, so viewInput must be non-null when a wrapper
            // exists.
            mViewWapper.registMsgReceiver(viewInput.sessionId);//注册消息广播
            // Starts the first local page load before the unread and read-state steps, keeping the
            // wrapper's call order fixed.
            mViewWapper.loadFirstLimitMsgFromLocal();//第一次加载入口
            mViewWapper.scheduleAtUnRead();
            mViewWapper.pullMsgReadState();
            // Passes the serial executor, so work the wrapper schedules for chat open shares one
            // queue with the sends and lifecycle tasks here.
            mViewWapper.scheduleChatOpen(mFixTaskThreadForChatModel);
        }
    }

    @Override
    public void loadMoreMsg(BaseMsgBean msgBean) {
        // Without a wrapper, the request to page older messages is ignored.
        if (mViewWapper != null)
            mViewWapper.loadMoreMsg(msgBean);
    }

    /**
     * Saves the draft as the session's latest entry. This runs on the executor, so it happens
     * after any sends that are already queued.
     */
    @Override
    public void onChatStop(final String draft) {
        if (mFixTaskThreadForChatModel != null) {
            mFixTaskThreadForChatModel.execute(new Runnable() {
                @Override
                public void run() {
                    IChatUtils chatUtils = ServiceLoader.get(IChatUtils.class);
                    if (chatUtils != null) {
                        TextMsgBean textMsgBean = null;
                        // An empty or null draft leaves textMsgBean null, and that null is what
                        // onUpdateRecentByLastMsg receives. A non-empty draft becomes a text bean
                        // built with type 1 whose state is set to 1.
                        if (!TextUtils.isEmpty(draft)) {
                            textMsgBean = new TextMsgBean();
                            if (mChatViewInput != null)
                                textMsgBean.msgParam = ChatBeanUtils.setMsgParam(mChatViewInput.sessionId, mChatViewInput.sessionType, mChatViewInput.to, mChatViewInput.toApp, true, 1);
                            textMsgBean.requestData = mRequestData;
                            textMsgBean.content = draft;
                            textMsgBean.msgParam.state = 1;
                        }
                        // Reads mChatViewInput.sessionId when the task runs, not when onChatStop
                        // was called.
                        chatUtils.onUpdateRecentByLastMsg(mChatViewInput.sessionId, textMsgBean);
                    }
                }
            });
        }

    }

    /**
     * Tears the screen down on the executor, so every task queued earlier finishes first. It marks
     * the session read, stores the draft the same way as onChatStop, cancels any pending revoke
     * timeout, clears shared references and finally shuts the executor down.
     */
    @Override
    public void onChatDestroy(final String draft) {
        if (mFixTaskThreadForChatModel != null) {
            mFixTaskThreadForChatModel.execute(new Runnable() {
                @Override
                public void run() {
                    // Marks every message of the session read in the database before the draft is
                    // written.
                    if (mChatViewInput != null)
                        ChatMsgDao.updateAllChatRead(mChatViewInput.sessionId);

                    IChatUtils chatUtils = ServiceLoader.get(IChatUtils.class);
                    if (chatUtils != null) {
                        TextMsgBean textMsgBean = null;
                        if (!TextUtils.isEmpty(draft)) {
                            textMsgBean = new TextMsgBean();
                            if (mChatViewInput != null)
                                textMsgBean.msgParam = ChatBeanUtils.setMsgParam(mChatViewInput.sessionId, mChatViewInput.sessionType, mChatViewInput.to, mChatViewInput.toApp, true, 1);
                            textMsgBean.requestData = mRequestData;
                            textMsgBean.content = draft;
                            textMsgBean.msgParam.state = 1;
                        }
                        chatUtils.onUpdateRecentByLastMsg(mChatViewInput.sessionId, textMsgBean);
                    }
                    // Removes the pending revoke-timeout message, so it cannot fire after the
                    // listeners are cleared. Nulling the handler also makes any later
                    // sendMsgRevoke skip arming a timeout.
                    if (mTimeOutHandler != null) {
                        mTimeOutHandler.removeMessages("revoke_message".hashCode());
                        mTimeOutHandler = null;
                    }
                    // Clearing these references turns any late callback into a no-op, because each
                    // callback null-checks the field when it runs on the main thread.
                    if (mRequestData != null)
                        mRequestData = null;
                    if (mChatViewInput != null)
                        mChatViewInput = null;
                    if (mChatListener != null)
                        mChatListener = null;
                    if (mChatModelListener != null)
                        mChatModelListener = null;
                    if (mViewWapper != null) {
                        // The wrapper gets its own teardown call before its reference is dropped.
                        mViewWapper.onDestory();
                        mViewWapper = null;
                    }

                    // Shutdown is called from inside one of the executor's own tasks. The current
                    // task finishes normally, and tasks already queued behind it still run.
                    // Nulling the field makes every method that checks it stop scheduling new
                    // work.
                    mFixTaskThreadForChatModel.shutdown();
                    mFixTaskThreadForChatModel = null;
                }
            });
        }

    }

    /**
     * Runs on the executor. It re-logs in when an identity is present, then marks the session read
     * in the recent-list service and in the database, and finally tells the screen to refresh
     * every message to read.
     */
    @Override
    public void onChatResume() {
        if (mFixTaskThreadForChatModel != null) {
            mFixTaskThreadForChatModel.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Login runs only when both the owner and the appId are non-empty. The
                        // signature is the owner string AES-encrypted with the core network
                        // config's auth key.
                        if (!TextUtils.isEmpty(MyInfo.owner()) && !TextUtils.isEmpty(MyInfo.appId())) {
                            LogProxy.d("ChatViewModelImpl", "onChatResume");
                            String signature = AESUtils.encrypt(MyInfo.owner(), JIMServiceCoreRegistry.getCoreNetConfig().getAuthKey());
                            ServiceManager.getInstance().loginAar(MyInfo.owner(), MyInfo.appId(), signature);
                        }

                    } catch (Exception e) {
                        LogProxy.e("ChatViewModelImpl", "onChatResume", e.toString());
                    }

                    IChatUtils chatUtils = ServiceLoader.get(IChatUtils.class);
                    if (chatUtils != null)
                        chatUtils.onSetSessionRead(mChatViewInput.sessionId, true);
                    ChatMsgDao.updateAllChatRead(mChatViewInput.sessionId);
                    // The UI refresh is posted only after both read updates, so the screen never
                    // shows read state ahead of the database.
                    runMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mChatModelListener != null)
                                mChatModelListener.onUpdateAllMsgRead();
                        }
                    });
                }
            });
        }

    }

    /**
     * Resends an existing bean. The UI is told state 3 at once on the caller's thread. The rest
     * happens on the executor: a new timestamp, database updates, the send itself, and then the
     * caller's callback.
     */
    @Override
    public void reSendMsg(final BaseMsgBean msgBean, final IMsgSendResult callback) {
        if (mChatModelListener != null)
            mChatModelListener.onUpdateMsgState(msgBean.msgParam.msgId, msgBean.msgParam.mid, 3, null);
        if (mFixTaskThreadForChatModel != null) {
            mFixTaskThreadForChatModel.execute(new Runnable() {
                @Override
                public void run() {
                    // Local clock as a fallback. When an IConfig service exists, its server time
                    // replaces the local time.
                    long ts = System.currentTimeMillis();
                    IConfig config = ServiceLoader.get(IConfig.class);
                    if (config != null)
                        ts = config.getServerTime();
                    // The existing row is updated directly through the DAO calls below, and saveDb
                    // is cleared before the bean goes to sendMsg.
                    msgBean.msgParam.saveDb = false;
                    msgBean.msgParam.timestamp = ts;
                    ChatMsgDao.updateMsgTime(msgBean.msgParam.msgId, ts);
                    ChatMsgDao.updateMsgState(msgBean.msgParam.msgId, 3);
                    // The send gets a null callback. The caller's callback only receives
                    // onSavedSuccess, after sendMsg returns on this thread.
                    msgSend.sendMsg(msgBean, null);

                    callback.onSavedSuccess(msgBean);
                }
            });
        }
    }

    /**
     * Requests translation on the executor, then pushes a UI update without waiting for the
     * result.
     */
    @Override
    public void translateText(final BaseMsgBean baseMsgBean) {
        if (mFixTaskThreadForChatModel != null) {
            mFixTaskThreadForChatModel.execute(new Runnable() {
                @Override
                public void run() {
                    IProtocolSend protocolSend = ServiceLoader.get(IProtocolSend.class);
                    // The cast requires a TextMsgBean; any other bean type throws
                    // ClassCastException inside the task.
                    TextMsgBean textMsgBean = (TextMsgBean) baseMsgBean;
                    ArrayList<TextMsgBean> list = new ArrayList<>();
                    list.add(textMsgBean);
                    IConfig config = ServiceLoader.get(IConfig.class);
                    // Translates from the bean's orgLanguage into the language IConfig reports,
                    // sending a one-element list.
                    protocolSend.sendChatTranslate(textMsgBean.orgLanguage, config.getLanguage(), list);

                    // Gives the receive listener a deep copy with uiTranslateState 2, so the
                    // original bean is left untouched. The listener forwards the copy to
                    // mChatListener.onUpdateTextTranslate.
                    runMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mReceiveListener != null) {
                                TextMsgBean bean = (TextMsgBean) baseMsgBean.deepCopy();
                                ArrayList<BaseMsgBean> list = new ArrayList<>();
                                bean.uiTranslateState = 2;
                                list.add(bean);
                                mReceiveListener.onUpdateTextTranslate(baseMsgBean.msgParam.sessionId, list);
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    public void goMinUnReadAtMeMsg(long sequence) {
        if (mViewWapper != null)
            mViewWapper.goMinUnReadAtMeMsg(sequence);
    }

    /**
     * Returns 0 when no wrapper exists.
     */
    @Override
    public long getMinUnreadAtmeMid() {
        if (mViewWapper != null)
            return mViewWapper.getMinUnreadAtmeMid();
        return 0;
    }

    @Override
    public void downloadAttachment(String sessionId, final String msgId, final String attachmentPath, final IChatDownloadListener listener) {
        if (mViewWapper != null)
            mViewWapper.downloadAttachment(sessionId, msgId, attachmentPath, listener);
    }

    @Override
    public void downloadFile(String sessionId, String msgId, String fileName, IChatDownloadListener listener) {
        if (mViewWapper != null)
            mViewWapper.downloadFile(sessionId, msgId, fileName, listener);
    }

    @Override
    public ArrayList<BaseMsgBean> getSessionImages(String beginId) {
        // Returns null, not an empty list, when no wrapper exists.
        if (mViewWapper != null)
            return mViewWapper.getSessionImages(beginId);
        return null;
    }

    @Override
    public void delMsg(String msgId) {
        // The DAO delete runs synchronously on the caller's thread and does not wait for queued
        // executor tasks.
        ChatMsgDao.deleteMsg(msgId);
    }

    @Override
    public void delMsg(ArrayList<String> msgIds) {
        ChatMsgDao.deleteMsg(msgIds);
    }

    @Override
    public void delAllMsg() {
        // Runs directly through the DAO like the other delete methods, without the executor.
        ChatMsgDao.deleteAllMsg();
    }

    @Override
    public void delSessionMsg(String sessionId) {
        ChatMsgDao.deleteAllMsg(sessionId);
    }

    /**
     * Asks the protocol service to delete messages on the server, then registers the callback
     * under the id it returns, so the result can later be matched to this request.
     */
    @Override
    public void delRemoteMessage(String sessionId, String msgId, final ArrayList<String> mids, final IDelCallback delCallback) {
        IProtocolSend send = ServiceLoader.get(IProtocolSend.class);
        if (send != null) {
            String delMsgId = send.delRemoteMessage(sessionId, msgId, mids);
            // An empty request id or an empty sessionId is reported through delCallback.onFailure,
            // and the method returns.
            if (TextUtils.isEmpty(delMsgId) || TextUtils.isEmpty(sessionId)) {
                LogProxy.d("delRemoteMessage", "delMsgId is null or sessionId is null");
                if (null != delCallback) {
                    delCallback.onFailure();
                    return;
                }
            }
            // Registration is keyed by delMsgId. When no IProtocolSend service exists, nothing is
            // sent and nothing is registered.
            IChatUtils chatUtils = ServiceLoader.get(IChatUtils.class);
            if (chatUtils != null)
                chatUtils.registerDelCallback(delMsgId, delCallback);
        }
    }

    /**
     * Sends the revoke request, then arms a timeout. If no onRevokeResult arrives within
     * TCP_PROTOCOL_REQUEST_TIMEOUT, mTimeOutHandler reports the revoke as result 0.
     */
    @Override
    public void sendMsgRevoke(final BaseMsgBean msgBean) {
        IProtocolSend send = ServiceLoader.get(IProtocolSend.class);
        if (send != null)
            send.sendRevokeMsg(msgBean, mChatViewInput);
        Message msg = Message.obtain();
        // The message id is the hash of a fixed string. The same expression is used in
        // removeMessages and handleMessage, so all three match.
        msg.what = "revoke_message".hashCode();
        msg.obj = msgBean;
        if (mTimeOutHandler != null)
            mTimeOutHandler.sendMessageDelayed(msg, NetworkConstantEvn.TCP_PROTOCOL_REQUEST_TIMEOUT);
    }

    /**
     * Builds a type-1 text bean on the caller's thread and queues only the sendMsg call.
     */
    @Override
    public void sendText(final String text, final HashMap<String, Object> chatInfo, final IMsgSendResult callback) {
        // The two command strings handled by processTestCommand are consumed here and never sent
        // as messages.
        if (processTestCommand(text)) return;
        final TextMsgBean textMsgBean = new TextMsgBean();
        // chatInfo is stored on the shared session input before setBaseParam reads that input.
        // Each send overwrites the previous value.
        mChatViewInput.chatInfo = chatInfo;
        ChatBeanUtils.setBaseParam(textMsgBean, mChatViewInput, mRequestData, true, 1);
        textMsgBean.content = text;
        if (mFixTaskThreadForChatModel != null) {
            mFixTaskThreadForChatModel.execute(new Runnable() {
                @Override
                public void run() {
                    msgSend.sendMsg(textMsgBean, callback);
                }
            });
        }
    }

    /**
     * Same as the plain text overload, but atUsers is set on the bean before the base parameters
     * are filled.
     */
    @Override
    public void sendText(final String text, final ArrayList<AtUser> atUsers, final HashMap<String, Object> chatInfo, final IMsgSendResult callback) {
        if (processTestCommand(text)) return;
        final TextMsgBean textMsgBean = new TextMsgBean();
        mChatViewInput.chatInfo = chatInfo;
        textMsgBean.atUsers = atUsers;
        ChatBeanUtils.setBaseParam(textMsgBean, mChatViewInput, mRequestData, true, 1);
        textMsgBean.content = text;
        if (mFixTaskThreadForChatModel != null) {
            mFixTaskThreadForChatModel.execute(new Runnable() {
                @Override
                public void run() {
                    msgSend.sendMsg(textMsgBean, callback);
                }
            });
        }
    }

    /**
     * Compares text exactly against two command strings. The first copies three databases through
     * their copyDb helpers. The second asks the chat utils to clear the current session's
     * messages. Both return true, so the caller skips sending. Any other text, including null,
     * returns false.
     */
    private boolean processTestCommand(String text) {
        if (TextUtils.equals("*#cpdb#*", text)) {
            ConversationDatabaseHelper.copyDb();
            UserInfoDatabaseHelper.copyDb();
            TrackerDatabaseHelper.copyDb();
            return true;
        } else if (TextUtils.equals("*#clear#*", text)) {
            IChatUtils chatUtils = ServiceLoader.get(IChatUtils.class);
            if (chatUtils != null)
                chatUtils.onClearMsg(mChatViewInput.sessionId);
            return true;
        }
        return false;
    }

    /**
     * Sends the question as type-1 text, with the answer carried in a new ChatParam. It does not
     * touch mChatViewInput.chatInfo, so the value set by the previous send call stays on the
     * input.
     */
    @Override
    public void sendQuestion(final String question, final String answer, final IMsgSendResult callback) {
        final TextMsgBean textMsgBean = new TextMsgBean();
        ChatBeanUtils.setBaseParam(textMsgBean, mChatViewInput, mRequestData, true, 1);
        textMsgBean.content = question;
        textMsgBean.param = new ChatParam();
        textMsgBean.param.answer = answer;
        if (mFixTaskThreadForChatModel != null) {
            mFixTaskThreadForChatModel.execute(new Runnable() {
                @Override
                public void run() {
                    msgSend.sendMsg(textMsgBean, callback);
                }
            });
        }
    }

    @Override
    public void sendEmoji(String emoji, IMsgSendResult result) {
    }

    /**
     * Chooses type 8 for a path ending in .gif and 2 otherwise; a null or empty path also gives 2.
     * File size, pixel size and display size are all read on the caller's thread.
     */
    @Override
    public void sendImage(final String path, boolean autoCompress, final HashMap<String, Object> chatInfo, final IMsgSendResult callback) {
        final ImageMsgBean mBean = new ImageMsgBean();
        int type = (!TextUtils.isEmpty(path) && path.endsWith(".gif") ? 8 : 2);
        mChatViewInput.chatInfo = chatInfo;
        ChatBeanUtils.setBaseParam(mBean, mChatViewInput, mRequestData, true, type);
        mBean.imgPath = path;
        mBean.imgSize = FileManageUtils.getFileSize(path);
        formatImageWH(mBean, path);
        // With autoCompress, canOrigin decides from the file size, pixel size and display size
        // whether the original file can be sent as is. If it cannot, a compressed copy is made
        // first. Without autoCompress, the original is always sent.
        if (autoCompress) {
            if (ImageUtils.canOrigin((int) mBean.imgSize, (int) mBean.imgWidth, (int) mBean.imgHeight, mBean.showWidth, mBean.showHeight)) {
                sendOriginImage(mBean, path, callback);
            } else {
                sendThumbImage(mBean, path, callback);
            }
        } else {
            sendOriginImage(mBean, path, callback);
        }
    }

    /**
     * Variant with an already-known URL. It never compresses: the original path is sent with
     * imgUrl preset.
     */
    @Override
    public void sendImage(final String path, String url, final HashMap<String, Object> chatInfo, final IMsgSendResult callback) {
        final ImageMsgBean mBean = new ImageMsgBean();
        int type = (!TextUtils.isEmpty(path) && path.endsWith(".gif") ? 8 : 2);
        mChatViewInput.chatInfo = chatInfo;
        ChatBeanUtils.setBaseParam(mBean, mChatViewInput, mRequestData, true, type);

        mBean.imgPath = path;
        mBean.imgSize = FileManageUtils.getFileSize(path);
        mBean.imgUrl = url;
        formatImageWH(mBean, path);
        sendOriginImage(mBean, path, callback);
    }

    /**
     * 图片格式化为显示的格式
     *
     * @param bean
     * @param path
     */
    private void formatImageWH(ImageMsgBean bean, String path) {
        // Reads the stored pixel size and the rotation from the file.
        int[] wh = ImageUtils.getBtimapWidthAndHeight(path);
        int degree = ImageUtils.getBitmapDegree(path);
        // Only 90 and 270 degree rotations swap the axes. For example, a 4000x3000 file with
        // degree 90 becomes imgWidth 3000 and imgHeight 4000. A file at 180 keeps 4000x3000.
        boolean isRotate = (degree == 90 || degree == 270);
        // When the size cannot be read, imgWidth and imgHeight keep their previous values. The
        // display size below is still computed from them.
        if (wh != null) {
            if (isRotate) {
                bean.imgWidth = wh[1];
                bean.imgHeight = wh[0];
            } else {
                bean.imgWidth = wh[0];
                bean.imgHeight = wh[1];
            }
        }
        //区分展示尺寸
        int[] showWH = ImageUtils.formatShowSize((int) bean.imgWidth, (int) bean.imgHeight);
        // A null result leaves showWidth and showHeight unchanged.
        if (showWH != null) {
            bean.showWidth = showWH[0];//展示宽
            bean.showHeight = showWH[1];//展示高
        }
    }

    /**
     * The original file path doubles as the thumbnail path.
     */
    private void sendOriginImage(final ImageMsgBean mBean, String thumPath, final IMsgSendResult callback) {
        mBean.thumbPath = thumPath;
        if (mFixTaskThreadForChatModel != null) {
            mFixTaskThreadForChatModel.execute(new Runnable() {
                @Override
                public void run() {
                    msgSend.sendMsg(mBean, callback);
                }
            });
        }
    }

    /**
     * Queues a compression task keyed by msgId, targeting the display size. The message is sent
     * only from a compression callback, so it waits for compression to finish.
     */
    private void sendThumbImage(final ImageMsgBean mBean, final String path, final IMsgSendResult callback) {
        ImageCompressListener imageCompressListener = new ImageCompressListener() {
            @Override
            public void onSuccess(String imagePath) {
                // Releases the task under its msgId before sending, then uses the compressed file
                // as the thumbnail.
                ImageCompressManager.instance().complete(mBean.msgParam.msgId);
                mBean.thumbPath = imagePath;
                if (mFixTaskThreadForChatModel != null) {
                    mFixTaskThreadForChatModel.execute(new Runnable() {
                        @Override
                        public void run() {
                            msgSend.sendMsg(mBean, callback);
                        }
                    });
                }
            }

            @Override
            public void onFail() {
                // On failure the task is still released and the message still goes out, with the
                // original file as the thumbnail.
                ImageCompressManager.instance().complete(mBean.msgParam.msgId);
                mBean.thumbPath = path;
                if (mFixTaskThreadForChatModel != null) {
                    mFixTaskThreadForChatModel.execute(new Runnable() {
                        @Override
                        public void run() {
                            msgSend.sendMsg(mBean, callback);
                        }
                    });
                }
            }
        };
        ImageCompressManager.instance().addTask(mBean.msgParam.msgId, mBean.imgPath, mBean.showWidth, mBean.showHeight, imageCompressListener);
    }

    /**
     * Sends a sticker as an image bean. Unlike sendImage, msgParam is built with setMsgParam, and
     * only when a session input exists. Type is 8 for a .gif path and 2 otherwise. The emoji file
     * serves as both image and thumbnail, and is never compressed.
     */
    @Override
    public void sendBigEmoji(EmojiBean emoji, final HashMap<String, Object> chatInfo, final IMsgSendResult callback) {
        final ImageMsgBean mBean = new ImageMsgBean();
        if (mChatViewInput != null) {
            mChatViewInput.chatInfo = chatInfo;
            ChatViewInput viewInput = mChatViewInput;
            if (!TextUtils.isEmpty(emoji.path) && emoji.path.endsWith(".gif")) {
                mBean.msgParam = ChatBeanUtils.setMsgParam(viewInput.sessionId, viewInput.sessionType, viewInput.to, viewInput.toApp, true, 8);
            } else {
                mBean.msgParam = ChatBeanUtils.setMsgParam(viewInput.sessionId, viewInput.sessionType, viewInput.to, viewInput.toApp, true, 2);
            }
        }
        mBean.requestData = mRequestData;

        mBean.imgPath = emoji.path;
        mBean.imgSize = FileManageUtils.getFileSize(emoji.path);
        //长宽
        int[] wh = ImageUtils.getBtimapWidthAndHeight(emoji.path);
        int degree = ImageUtils.getBitmapDegree(emoji.path);
        boolean isRotate = (degree == 90 || degree == 270);
        if (wh != null) {
            if (isRotate) {
                mBean.imgWidth = wh[1];
                mBean.imgHeight = wh[0];
            } else {
                mBean.imgWidth = wh[0];
                mBean.imgHeight = wh[1];
            }
        }
        //区分展示尺寸
        int[] showWH = ImageUtils.formatShowSize((int) mBean.imgWidth, (int) mBean.imgHeight);
        if (showWH != null) {
            mBean.showWidth = showWH[0];//展示宽
            mBean.showHeight = showWH[1];//展示高
        }
        mBean.thumbPath = emoji.path;
        mBean.imgUrl = emoji.url;
        mBean.sticker = new Sticker();
        mBean.sticker.id = emoji.emojiId;
        mBean.sticker.tabId = emoji.tabId;
        // Parses the emoji's JSON description into a string map. A parse failure is swallowed and
        // leaves sticker.desc unset, so the send still goes ahead.
        try {
            mBean.sticker.desc = (Map) JsonProxy.instance().fromJson(emoji.desc, new JsonTypeToken<HashMap<String, String>>() {
            }.getType());
        } catch (Exception e) {
        }

        // tState becomes 5 only when the emoji already has a URL.
        if (!TextUtils.isEmpty(mBean.imgUrl)) {
            mBean.msgParam.tState = 5;
        }

        if (mFixTaskThreadForChatModel != null) {
            mFixTaskThreadForChatModel.execute(new Runnable() {
                @Override
                public void run() {
                    msgSend.sendMsg(mBean, callback);
                }
            });
        }
    }

    /**
     * Sends a type-4 file bean. fileName is used for both desc and name. MD5, size and extension
     * are computed from filePath on the caller's thread before the send is queued.
     */
    @Override
    public void sendFile(String filePath, String fileName, final HashMap<String, Object> chatInfo, final IMsgSendResult callback) {
        mChatViewInput.chatInfo = chatInfo;
        final FileMsgBean fileMsgBean = new FileMsgBean();
        ChatBeanUtils.setBaseParam(fileMsgBean, mChatViewInput, mRequestData, true, 4);
        fileMsgBean.fileDesc = fileName;
        fileMsgBean.fileName = fileName;
        fileMsgBean.filePath = filePath;
        fileMsgBean.fileMd5 = Md5FileNameGenerator.getFileMD5(new File(filePath));
        fileMsgBean.fileSize = FileManageUtils.getFileSize(filePath);
        fileMsgBean.fileType = FileManageUtils.getExtName(fileMsgBean.filePath);
        if (mFixTaskThreadForChatModel != null) {
            mFixTaskThreadForChatModel.execute(new Runnable() {
                @Override
                public void run() {
                    msgSend.sendMsg(fileMsgBean, callback);
                }
            });
        }
    }

    /**
     * Same as the overload above, with fileUrl preset on the bean.
     */
    @Override
    public void sendFile(String filePath, String fileUrl, String fileName, final HashMap<String, Object> chatInfo, final IMsgSendResult callback) {
        mChatViewInput.chatInfo = chatInfo;
        final FileMsgBean fileMsgBean = new FileMsgBean();
        ChatBeanUtils.setBaseParam(fileMsgBean, mChatViewInput, mRequestData, true, 4);
        fileMsgBean.fileDesc = fileName;
        fileMsgBean.fileName = fileName;
        fileMsgBean.filePath = filePath;
        fileMsgBean.fileUrl = fileUrl;
        fileMsgBean.fileMd5 = Md5FileNameGenerator.getFileMD5(new File(filePath));
        fileMsgBean.fileSize = FileManageUtils.getFileSize(filePath);
        fileMsgBean.fileType = FileManageUtils.getExtName(fileMsgBean.filePath);
        if (mFixTaskThreadForChatModel != null) {
            mFixTaskThreadForChatModel.execute(new Runnable() {
                @Override
                public void run() {
                    msgSend.sendMsg(fileMsgBean, callback);
                }
            });
        }
    }

    /**
     * Builds a type-3 voice bean. Size, MD5 and format come from the file at path on the caller's
     * thread.
     */
    @Override
    public void sendVoice(String path, long duration, final HashMap<String, Object> chatInfo, IMsgSendResult callback) {
        VoiceMsgBean voiceMsgBean = new VoiceMsgBean();
        mChatViewInput.chatInfo = chatInfo;
        ChatBeanUtils.setBaseParam(voiceMsgBean, mChatViewInput, mRequestData, true, 3);
        voiceMsgBean.path = path;
        voiceMsgBean.duration = duration;
        voiceMsgBean.size = FileManageUtils.getFileSize(path);
        voiceMsgBean.md5 = Md5FileNameGenerator.getFileMD5(new File(path));
        voiceMsgBean.format = FileManageUtils.getExtName(path);
        if (mFixTaskThreadForChatModel != null) {
            mFixTaskThreadForChatModel.execute(new Runnable() {
                @Override
                public void run() {
                    msgSend.sendMsg(voiceMsgBean, callback);
                }
            });
        }
    }

    /**
     * Same as the voice overload above, with url preset.
     */
    @Override
    public void sendVoice(String path, String url, long duration, final HashMap<String, Object> chatInfo, IMsgSendResult callback) {
        VoiceMsgBean voiceMsgBean = new VoiceMsgBean();
        mChatViewInput.chatInfo = chatInfo;
        ChatBeanUtils.setBaseParam(voiceMsgBean, mChatViewInput, mRequestData, true, 3);
        voiceMsgBean.path = path;
        voiceMsgBean.url = url;
        voiceMsgBean.duration = duration;
        voiceMsgBean.size = FileManageUtils.getFileSize(path);
        voiceMsgBean.md5 = Md5FileNameGenerator.getFileMD5(new File(path));
        voiceMsgBean.format = FileManageUtils.getExtName(path);
        if (mFixTaskThreadForChatModel != null) {
            mFixTaskThreadForChatModel.execute(new Runnable() {
                @Override
                public void run() {
                    msgSend.sendMsg(voiceMsgBean, callback);
                }
            });
        }
    }

    /**
     * Builds a type-5 video bean. Format, size, MD5 and duration are read from the file before
     * queueing.
     */
    @Override
    public void sendVideo(String path, final HashMap<String, Object> chatInfo, IMsgSendResult callback) {
        mChatViewInput.chatInfo = chatInfo;
        final VideoMsgBean videoMsgBean = new VideoMsgBean();
        ChatBeanUtils.setBaseParam(videoMsgBean, mChatViewInput, mRequestData, true, 5);
        videoMsgBean.path = path;
        videoMsgBean.format = FileManageUtils.getExtName(path);
        videoMsgBean.size = FileManageUtils.getFileSize(path);
        videoMsgBean.md5 = Md5FileNameGenerator.getFileMD5(new File(path));
        videoMsgBean.duration = VideoUtils.getVideoDuration(path);
        if (mFixTaskThreadForChatModel != null) {
            mFixTaskThreadForChatModel.execute(new Runnable() {
                @Override
                public void run() {
                    msgSend.sendMsg(videoMsgBean, callback);
                }
            });
        }
    }

    /**
     * Same as the video overload above, with url preset.
     */
    @Override
    public void sendVideo(String path, String url, final HashMap<String, Object> chatInfo, IMsgSendResult callback) {
        mChatViewInput.chatInfo = chatInfo;
        final VideoMsgBean videoMsgBean = new VideoMsgBean();
        ChatBeanUtils.setBaseParam(videoMsgBean, mChatViewInput, mRequestData, true, 5);
        videoMsgBean.path = path;
        videoMsgBean.url = url;
        videoMsgBean.format = FileManageUtils.getExtName(path);
        videoMsgBean.size = FileManageUtils.getFileSize(path);
        videoMsgBean.md5 = Md5FileNameGenerator.getFileMD5(new File(path));
        videoMsgBean.duration = VideoUtils.getVideoDuration(path);
        if (mFixTaskThreadForChatModel != null) {
            mFixTaskThreadForChatModel.execute(new Runnable() {
                @Override
                public void run() {
                    msgSend.sendMsg(videoMsgBean, callback);
                }
            });
        }
    }

    /**
     * Builds a type-1010 card bean, then hands sending to ChatViewModelSub together with the
     * executor and wrapper. Nothing is sent once the executor has been cleared.
     */
    @Override
    public void sendCommonCard(final long cardId, final String referenceId, final PortalData portalData, final IMsgSendResult callback) {
        final TemplateCommonCardBean msgBean = new TemplateCommonCardBean();
        ChatBeanUtils.setBaseParam(msgBean, mChatViewInput, mRequestData, true, 1010);
        formatReferenceParam(msgBean, portalData, cardId, referenceId);

        if (mFixTaskThreadForChatModel != null) {
            ChatViewModelSub.processCommonCardResult(mFixTaskThreadForChatModel, mViewWapper, mChatViewInput, msgBean, cardId, referenceId, portalData, callback);
        }
    }

    @Override
    public void sendTempleCard(final String name, final String data, final HashMap<String, Object> extend, final IMsgSendResult callback) {
        // Building and sending happen entirely in ChatViewModelSub. This method only supplies the
        // executor and the session state, and does nothing after destroy.
        if (mFixTaskThreadForChatModel != null) {
            ChatViewModelSub.sendTempleCard(mFixTaskThreadForChatModel, mChatViewInput, mRequestData, name, data, extend, callback);
        }
    }

    /**
     * Picks the card id and the template state. With cardId 0 and a portalData that has a card,
     * the card's detailCard is used. Any non-zero cardId, such as 7, is used as is. tState is 0
     * without portalData and 1 with it, and type is always 4.
     */
    private void formatReferenceParam(TemplateCommonCardBean bean, PortalData portalData, long cardId, String referenceId) {
        if (cardId == 0 && portalData != null && portalData.card != null) {// portalData不为空，用portalData组装
            bean.cardId = portalData.card.detailCard;

        } else {
            bean.cardId = cardId;
        }
        bean.portalData = portalData;
        bean.referenceId = referenceId;
        bean.type = 4;
        if (portalData == null) {
            bean.msgParam.tState = 0;
        } else {
            bean.msgParam.tState = 1;
        }

    }

    /**
     * Receives events from the wrapper and the services, on whatever thread calls it. Most methods
     * forward through runMainThread, and each forwarded call re-checks its listener at run time,
     * so events arriving after onChatDestroy are dropped.
     */
    private IChatMsgReceiveListener mReceiveListener = new IChatMsgReceiveListener() {
        @Override
        public void onAuthSuccess() {
            // The wrapper's post-auth work runs only when the core state is 8 and a wrapper
            // exists. The screen is told about auth success either way.
            if (CoreState.currentState().getState() == 8 && mViewWapper != null) {
                mViewWapper.scheduleAfterOpenByAuthed();
            }
            runMainThread(new Runnable() {
                @Override
                public void run() {
                    if (mChatModelListener != null)
                        mChatModelListener.onAuthSuccess();
                }
            });
        }

        @Override
        public void onReceive(final BaseMsgBean bean) {
            // The wrapper sees the message first, on the calling thread. The screen is notified
            // afterwards, on the main thread.
            if (mViewWapper != null)
                mViewWapper.onReceiveMsg(bean);
            runMainThread(new Runnable() {
                @Override
                public void run() {
                    if (mChatModelListener != null)
                        mChatModelListener.onReceiveMsg(bean);
                }
            });
        }

        // Forwards only when sId equals the open session's id. For example, a state update for
        // another session is ignored, and after destroy the null input blocks every update.
        @Override
        public void onUpdateMsgState(final String sId, final String msgId, final long mid, final int msgState, final String localContent) {
            runMainThread(new Runnable() {
                @Override
                public void run() {
                    if (mChatViewInput != null && TextUtils.equals(sId, mChatViewInput.sessionId)) {
                        if (mChatModelListener != null)
                            mChatModelListener.onUpdateMsgState(msgId, mid, msgState, localContent);
                    }
                }
            });
        }

        @Override
        public void onRefreshMsgAttachmentState(final String sId, final String msgId, final String attachmentUrl, final int msgState, final int tState) {
            runMainThread(new Runnable() {
                @Override
                public void run() {
                    if (mChatViewInput != null && TextUtils.equals(sId, mChatViewInput.sessionId)) {
                        if (mChatModelListener != null)
                            mChatModelListener.onRefreshMsgAttachmentState(msgId, attachmentUrl, msgState, tState);
                    }
                }
            });
        }

        @Override
        public void onUpdateMsgReadState(final String sId, final long mid, final int msgState) {
            runMainThread(new Runnable() {
                @Override
                public void run() {
                    if (mChatViewInput != null && TextUtils.equals(sId, mChatViewInput.sessionId)) {
                        if (mChatModelListener != null)
                            mChatModelListener.onUpdateMsgReadState(mid, msgState);
                    }
                }
            });
        }

        @Override
        public void onUpdateMsgReadState(final String sId, final String msgId, final int msgState) {
            runMainThread(new Runnable() {
                @Override
                public void run() {
                    if (mChatViewInput != null && TextUtils.equals(sId, mChatViewInput.sessionId)) {
                        if (mChatModelListener != null)
                            mChatModelListener.onUpdateMsgReadState(msgId, msgState);
                    }
                }
            });
        }

        @Override
        public void onUpdateMsgReadState(final String sId, final ArrayList<String> msgIds, final int msgState) {
            runMainThread(new Runnable() {
                @Override
                public void run() {
                    if (mChatViewInput != null && TextUtils.equals(sId, mChatViewInput.sessionId)) {
                        if (mChatModelListener != null)
                            mChatModelListener.onUpdateMsgReadState(msgIds, msgState);
                    }
                }
            });
        }

        // No session filter applies here. The event goes to mChatListener, which is null when the
        // two-argument initChat was used.
        @Override
        public void onRefreshSkillGroup(final String sessionId, final String venderId, final String groupId, final boolean isDialog) {
            runMainThread(new Runnable() {
                @Override
                public void run() {
                    if (mChatListener != null)
                        mChatListener.onRefreshSkillGroup(sessionId, venderId, groupId, isDialog);
                }
            });
        }

        @Override
        public void onTransfer(final String sId, final String oldPin, final String oldSId, final String newPin, final String newSId, final String customName, final BaseMsgBean beanCache) {
            runMainThread(new Runnable() {
                @Override
                public void run() {
                    if (mChatListener != null)
                        mChatListener.onTransfer(sId, oldPin, oldSId, newPin, newSId, customName, beanCache);
                }
            });
        }

        @Override
        public void onUpdateTextTranslate(final String sId, final ArrayList<BaseMsgBean> list) {
            runMainThread(new Runnable() {
                @Override
                public void run() {
                    if (mChatListener != null)
                        mChatListener.onUpdateTextTranslate(sId, list);
                }
            });
        }

        @Override
        public void onUpdateProgress(final String sId, final String msgId, final int progress) {
            runMainThread(new Runnable() {
                @Override
                public void run() {
                    if (mChatModelListener != null)
                        mChatModelListener.onUpdateProgress(sId, msgId, progress);
                }
            });
        }

        // Cancels the pending revoke timeout whether the result came from the server or from the
        // timeout handler itself. In the timeout case, isResult and time are both 0.
        @Override
        public void onRevokeResult(final int isResult, String sId, final String msgId, final long time) {
            if (mTimeOutHandler != null)
                mTimeOutHandler.removeMessages("revoke_message".hashCode());
            runMainThread(new Runnable() {
                @Override
                public void run() {
                    if (mChatModelListener != null)
                        mChatModelListener.onRevokeResult(isResult, msgId, time);
                }
            });
        }

        @Override
        public void onCardListResult(final long sessionId, final CardListResult result) {
            runMainThread(new Runnable() {
                @Override
                public void run() {
                    if (mChatListener != null)
                        mChatListener.onCardListResult(sessionId, result);
                }
            });
        }

        // Not moved to the main thread. The wrapper receives the card detail on the calling
        // thread.
        @Override
        public void onCardInfoResult(String templateKey, final CardDetailResult result) {
            if (mViewWapper != null)
                mViewWapper.cardInfoResult(templateKey, result);
        }

        @Override
        public void onComponentListResult(final ComponentListResult result) {
            runMainThread(new Runnable() {
                @Override
                public void run() {
                    if (mChatListener != null)
                        mChatListener.onComponentListResult(result);
                }
            });
        }

        @Override
        public void onQuickEntryResult(final QuickEntryResult result) {
            runMainThread(new Runnable() {
                @Override
                public void run() {
                    if (mChatListener != null)
                        mChatListener.onQuickEntryResult(result);
                }
            });
        }

        @Override
        public void onKickOut(final String pin, final String appId) {
            runMainThread(new Runnable() {
                @Override
                public void run() {
                    if (mChatModelListener != null)
                        mChatModelListener.onKickOut(pin, appId);
                }
            });
        }

        // Hands the pulled ids to the wrapper on the calling thread, with no main-thread switch.
        @Override
        public void onPullReadStateResult(ArrayList<String> mIds) {
            if (mViewWapper != null) {
                mViewWapper.pullReadStateResult(mIds);
            }
        }

        @Override
        public void onEmojiInfoResult(final SmileyResult result) {
            // Same main-thread switch as runMainThread, written out inline.
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                if (mChatListener != null)
                    mChatListener.onEmojiInfoResult(result);
            } else {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mChatListener != null)
                            mChatListener.onEmojiInfoResult(result);
                    }
                });
            }
        }

        // Keeps only the results for the open session. The input is snapshotted so the loop is
        // unaffected if destroy nulls the field. A null or empty input delivers nothing. If no
        // entry matches, an empty list is still delivered.
        @Override
        public void onSyncMsgResult(final List<SyncMsgResultBean> resultBeans) {
            if (resultBeans != null && !resultBeans.isEmpty()) {
                final ArrayList<SyncMsgResultBean> resultList = new ArrayList<>();
                final ChatViewInput viewInput = mChatViewInput;
                for (SyncMsgResultBean bean : resultBeans) {
                    // Calls equals on viewInput.sessionId, so the open session's id must be
                    // non-null.
                    if (viewInput != null && viewInput.sessionId.equals(bean.sessionId)) {
                        resultList.add(bean);
                    }
                }
                if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                    if (mChatModelListener != null)
                        mChatModelListener.onSyncMsgResult(resultList);
                } else {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mChatModelListener != null)
                                mChatModelListener.onSyncMsgResult(resultList);
                        }
                    });
                }
            }
        }

        // Forwards the notice to mChatModelListener on the main thread, with no session filter.
        @Override
        public void onA2Overdue() {
            runMainThread(new Runnable() {
                @Override
                public void run() {
                    if (mChatModelListener != null) {
                        mChatModelListener.onA2Overdue();
                    }
                }
            });
        }
    };

    //需要串行执行的后台线程池
    private volatile ExecutorService mFixTaskThreadForChatModel = new ThreadPoolExecutor(1, 1,
            0L, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>(), new BaseThreadFactory("forChatView"));

    // 撤回超时后按失败回调
    private Handler mTimeOutHandler = new Handler() {
        // Fires when a revoke gets no answer in time. It reports failure through
        // mReceiveListener.onRevokeResult, so the screen gets the same callback path as a real
        // result. The handler is bound to the looper of the thread that constructs this object.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == "revoke_message".hashCode()) {
                if (mReceiveListener != null) {
                    // msg.obj is the bean passed to sendMsgRevoke. Its session and message ids
                    // identify the revoke that failed.
                    BaseMsgBean bean = (BaseMsgBean) msg.obj;
                    mReceiveListener.onRevokeResult(0, bean.msgParam.sessionId, bean.msgParam.msgId, 0);
                }
            }
        }
    };

    /**
     * 切换主线程
     *
     * @param runnable
     */
    private void runMainThread(Runnable runnable) {
        // On the main thread the runnable runs inline, keeping its order with the surrounding
        // code. From any other thread it is posted to the main looper and runs later, in post
        // order.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            runnable.run();
        } else {
            mMainHandler.post(runnable);
        }
    }
}
