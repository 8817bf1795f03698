/*
 * Drives the data side of one chat session's screen. It reads message pages from the local
 * database, asks the server for history when a page looks incomplete, tracks unread ids and @-me
 * state, and passes results to the stored listeners, mostly through runMainThread. init must run
 * before the loading methods, since most of them read mChatViewInput. scheduleChatOpen does its
 * work on a caller-supplied executor and can start scheduleAfterOpenByAuthed, which does its work
 * at most once per instance because mIsInit is never reset. Each server pull registers a history
 * listener under the pull's request id and posts a delayed "pull" message on mTimeOutHandler. A
 * reply cancels that message, and a timeout falls back to the local database. Finished downloads
 * rewrite the stored message JSON with local paths.
 */
package jd.jszt.chatmodel.business;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;

import jd.jszt.businessmodel.service.IConfig;
import jd.jszt.businessmodel.tools.DownLoadUtils;
import jd.jszt.chatmodel.ChatModelManager;
import jd.jszt.chatmodel.bean.BaseMsgBean;
import jd.jszt.chatmodel.bean.FileMsgBean;
import jd.jszt.chatmodel.bean.ImageMsgBean;
import jd.jszt.chatmodel.bean.MsgParamBean;
import jd.jszt.chatmodel.bean.TemplateCommonCardBean;
import jd.jszt.chatmodel.bean.TextMsgBean;
import jd.jszt.chatmodel.bean.VideoMsgBean;
import jd.jszt.chatmodel.bean.VoiceMsgBean;
import jd.jszt.chatmodel.chatInterface.IChatListener;
import jd.jszt.chatmodel.chatInterface.IMsgSend;
import jd.jszt.chatmodel.convert.beanconvert.ConvertDbToUIBean;
import jd.jszt.chatmodel.database.dao.ChatMsgDao;
import jd.jszt.chatmodel.database.table.DbChatMessage;
import jd.jszt.chatmodel.define.ChatBaseDefine;
import jd.jszt.chatmodel.define.ChatViewInput;
import jd.jszt.chatmodel.define.PortalData;
import jd.jszt.chatmodel.define.RequestData;
import jd.jszt.chatmodel.http.IHttpRequest;
import jd.jszt.chatmodel.http.define.CardDetailResult;
import jd.jszt.chatmodel.service.IChatDownloadListener;
import jd.jszt.chatmodel.service.IChatModelListener;
import jd.jszt.chatmodel.service.IChatModelManager;
import jd.jszt.chatmodel.service.IChatMsgReceiveListener;
import jd.jszt.chatmodel.service.IChatUtils;
import jd.jszt.chatmodel.service.IChatViewWapper;
import jd.jszt.chatmodel.service.ILoadHistoryListener;
import jd.jszt.chatmodel.service.IProtocolSend;
import jd.jszt.chatmodel.tools.CommonUtils;
import jd.jszt.chatmodel.tools.SortUtils;
import jd.jszt.contactinfomodel.cache.bean.ContactInfoBean;
import jd.jszt.contactinfomodel.cache.bean.ContactResult;
import jd.jszt.contactinfomodel.cache.cacheinterface.ICacheContact;
import jd.jszt.cservice.JIMServiceCoreRegistry;
import jd.jszt.cservice.config.CoreNetConfig;
import jd.jszt.jimcommonsdk.json.JsonProxy;
import jd.jszt.jimcommonsdk.log.LogProxy;
import jd.jszt.jimcommonsdk.utils.FileManageUtils;
import jd.jszt.jimcommonsdk.utils.FileUtils;
import jd.jszt.jimcommonsdk.utils.NetworkUtils;
import jd.jszt.jimcore.core.ipc_global.CoreState;
import jd.jszt.jimcore.core.utils.NetworkConstantEvn;
import jd.jszt.jimcorewrapper.core.userInfo.MyInfo;
import jd.jszt.jimtraffic.image.ImageUtils;
import jd.jszt.jimtraffic.updownload.download.DownloadManager;
import jd.jszt.jimtraffic.updownload.download.IDownloadListener;
import jd.jszt.jimtraffic.updownload.upload.UploadManager;
import jd.jszt.jimtraffic.updownload.upload.task.UploadTask;
import jd.jszt.recentmodel.business.IRecentModel;
import jd.jszt.recentmodel.cache.bean.RecentType;
import jd.jszt.serviceprovider.ServiceLoader;

/**
 * Fields hold the state of the current session and its listeners. onDestory clears them, and
 * callbacks that run later check several of them for null before use.
 */
public class ChatViewWapperImpl implements IChatViewWapper {

    private ChatViewInput mChatViewInput;
    private IChatListener mChatListener;
    private IChatModelListener mChatModelListener;
    private RequestData mRequestData;
    private IChatMsgReceiveListener mReceiveListener;
    /**
     * Set only by scheduleAfterOpenByAuthed, which can run on the executor thread started by
     * scheduleChatOpen. volatile makes the flag visible across threads, and since nothing resets
     * it, the after-open work runs once per instance.
     */
    private volatile boolean mIsInit = false;
    /**
     * Only loadFirstLimitMsgFromLocal fills this list, and only with beans whose
     * ChatBaseDefine.getType value is 1010. It is cleared at the start of each such load.
     */
    private ArrayList<BaseMsgBean> mCardList = new ArrayList<>();//第一次从本地加载的卡片消息
    /**
     * Ids of loaded messages whose readState is 1. pullMsgReadState sends this list, and
     * pullReadStateResult trims it. The first load, loadMoreMsg and a @-me jump that loads a range
     * each clear it first.
     */
    private ArrayList<String> mUnReadIds = new ArrayList<>();
    /**
     * Here only init resets it to null. cardInfoResult attaches details only when the result's
     * msgId equals this bean's msgId.
     */
    private TemplateCommonCardBean mCardBean = null;//保存执行更新详情接口的卡片消息，等收到结果后附加详情数据
    /**
     * pullNewMsg starts its server pull from this message's mid, or from -1 while it is null.
     */
    private DbChatMessage mPullTopMsg;//拉取消息的第一条
    /**
     * Set by scheduleAtUnRead and put back to -1 by resetAtParamter. The first local load compares
     * every row's mid against it.
     */
    private long mMinUnReadAtMid = -1;
    private int mUnReadAtCount = 0;//未读@我的消息条数
    private int mUnReadMsgCount = 0;//未读消息条数
    /**
     * Set to true only in loadFirstLimitMsgFromLocal. While it is true, goMinUnReadAtMeMsg skips
     * its own range load.
     */
    private boolean mUnReadAtInFirst = false;//未读@我的消息都在第一次拉取的消息里面


    /**
     * Receives contact cache changes once scheduleAfterOpenByAuthed registers it. For contactType
     * 1, ChatViewModelSub.refreshVenderInfo gets both handlers and a callback that reports key,
     * avatar and name to the chat listener. Any other contactType reports pin, appId, avatar and
     * name to the model listener on the main thread.
     */
    private Observer<ContactResult> mContactObserver = new Observer<ContactResult>() {
        @Override
        public void onChanged(@Nullable ContactResult contactResult) {
            // A change without a bean has nothing to report, so it is dropped before any thread
            // switch.
            if (contactResult.bean == null) return;
            if (1 == contactResult.bean.contactType) {
                ChatViewModelSub.refreshVenderInfo(mChatViewInput, contactResult, mTimeOutHandler, mMainHandler, new Runnable() {
                    @Override
                    public void run() {
                        // The listener is read when the callback runs, so an update that arrives
                        // after onDestory is not delivered.
                        if (mChatListener != null) {
                            mChatListener.onUpdateVenderInfo(contactResult.bean.key, contactResult.bean.avatar, contactResult.bean.name);
                        }

                    }
                });
            } else {
                runMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mChatModelListener != null) {
                            mChatModelListener.onUpdateUserInfo(contactResult.bean.pin, contactResult.bean.appId, contactResult.bean.avatar, contactResult.bean.name);
                        }
                    }
                });
            }

        }
    };

    //聊单界面主线程handler
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Mutable holder threaded through the load-more helpers. msgs is the raw database page and
     * result the converted beans. lastMsg follows the row with the lowest timestamp seen so far.
     * pullTopMsg is the first row found just before a gap in positive mids, and it is what sends
     * loadMoreMsg to the server.
     */
    private class LoadMore {
        public List<DbChatMessage> msgs;
        public DbChatMessage pullTopMsg = null;
        ArrayList<BaseMsgBean> result = null;
        DbChatMessage lastMsg = null;
    }

    /**
     * Stores the session and listeners and clears mCardBean. It does not register the receive
     * listener; registMsgReceiver does that with the listener stored here.
     */
    @Override
    public void init(ChatViewInput input, IChatListener chatListener, IChatModelListener chatModelListener, IChatMsgReceiveListener receiveListener) {
        this.mChatViewInput = input;
        this.mChatListener = chatListener;
        this.mChatModelListener = chatModelListener;
        this.mCardBean = null;
        this.mReceiveListener = receiveListener;
    }

    @Override
    public void setChatViewInput(ChatViewInput input) {
        this.mChatViewInput = input;
    }

    /**
     * Builds a fresh RequestData from the current session id and type. sendInitText attaches it to
     * outgoing text. mChatViewInput must already be set.
     */
    @Override
    public RequestData initRequestData() {
        mRequestData = new RequestData();
        mRequestData.sessionId = mChatViewInput.sessionId;
        mRequestData.sessionType = mChatViewInput.sessionType;
        return mRequestData;
    }

    /**
     * Registers the mReceiveListener stored by init, so init must come first. onDestory
     * unregisters the same object.
     */
    @Override
    public void registMsgReceiver(String sessionId) {
        IChatModelManager manager = ServiceLoader.get(IChatModelManager.class);
        if (manager != null) {
            manager.registerMsgReceiverListener(sessionId, mReceiveListener);
        }
    }

    //第一次从本地加载消息
    @Override
    public void loadFirstLimitMsgFromLocal() {

        LogProxy.e("测试消息加载","loadFirstLimitMsgFromLocal");

        // Without a session, nothing is loaded and onInitFinish is not called.
        if (null == mChatViewInput) {
            return;
        }

        // The timeout handler and both history callbacks use this same first-page query, so the
        // first page they show matches this load.
        List<DbChatMessage> msgs = ChatMsgDao.firstLoadLocalMsg(mChatViewInput.sessionId);
        // Both lists are rebuilt from this page alone, so ids and cards from earlier loads do not
        // carry over.
        mCardList.clear();
        mUnReadIds.clear();

        DbChatMessage pullTopMsg = null;
        ArrayList<BaseMsgBean> result = null;
        // A null or empty page leaves result null, and onInitFinish still receives that null.
        if (msgs != null && !msgs.isEmpty()) {
            LogProxy.e("测试消息加载", "loadFirstLimitMsgFromLocal 开始循环  count =" + msgs.size());
            DbChatMessage lastMsg = null;
            result = new ArrayList<>();
            for (DbChatMessage dbMsg : msgs) {
                // This only matches if scheduleAtUnRead set mMinUnReadAtMid before this load.
                // Otherwise it stays -1 and can match no positive mid.
                if (mMinUnReadAtMid == dbMsg.mid) {
                    mUnReadAtInFirst = true;
                }
                if (lastMsg == null) {
                    lastMsg = dbMsg;
                } else {
                    // lastMsg moves only on a strictly lower timestamp. Example: with falling
                    // timestamps, mids 50 then 47 differ by 3, which is more than 1, so the row
                    // with mid 50 would be the first gap found. Mids 50 then 49 do not count, and
                    // neither does any pair with a mid of 0 or below.
                    if (lastMsg.timestamp > dbMsg.timestamp) {
                        if (dbMsg.mid > 0 && lastMsg.mid > 0 && lastMsg.mid - dbMsg.mid > 1
                                && pullTopMsg == null) {
                            pullTopMsg = lastMsg;
                        }
                        lastMsg = dbMsg;
                    }
                }
                // Rows that fail to convert are left out, and their read state is not checked.
                BaseMsgBean msg = ConvertDbToUIBean.convertDbToUIBean(dbMsg);
                if (msg != null) {
                    int msgType = ChatBaseDefine.getType(msg.msgParam.msgType);
                    // Beans with type 1010 go to mCardList as well as to the result.
                    if (1010 == msgType) {
                        mCardList.add(msg);
                    }
                    checkImageUpload(msg);//检查正在上传的图片，同步消息列表中显示的上传进度
                    formatTxtTranslate(msg);

                    result.add(msg);
                }
                // Ids with readState 1 are collected for a later pullMsgReadState.
                if (msg != null && msg.msgParam.readState == 1) {
                    mUnReadIds.add(msg.msgParam.msgId);
                }
            }
            LogProxy.e("测试消息加载", "loadFirstLimitMsgFromLocal 结束循环  count =" + msgs.size());
        }

        // This listener call happens directly on the calling thread, unlike most listener calls
        // here, which go through runMainThread.
        if (mChatModelListener != null) {
            LogProxy.e("测试消息加载", "loadFirstLimitMsgFromLocal 完成回调onInitFinish  ");

            mChatModelListener.onInitFinish(result);
        }
    }

    /**
     * 检查正在上传的图片，同步消息列表中显示的上传进度
     *
     * @param msg
     */
    private void checkImageUpload(BaseMsgBean msg) {
        if (msg instanceof ImageMsgBean) {
            ImageMsgBean imageMsg = (ImageMsgBean) msg;
            // The task is looked up under the "image" kind and the message id. With no task, the
            // bean keeps the progress it was converted with.
            UploadTask task = UploadManager.getInstance().getTask("image", msg.msgParam.msgId);
            if (task != null) {
                imageMsg.uploadProgress = task.getCurrentProgress();
            }
        }
    }

    /**
     * Sets uiTranslateState on text messages from the auto-translate flag, orgLanguage, trLanguage
     * and translateState. Example: with auto-translate on and configured language en, orgLanguage
     * fr with translateState 1 and trLanguage en gives 1, and trLanguage de gives 3.
     * translateState 3 gives 4, and any other state gives 3. orgLanguage en, or auto-translate
     * off, gives 0. The cast needs every type CommonUtils.isTextMsg accepts to convert to a
     * TextMsgBean.
     */
    private void formatTxtTranslate(BaseMsgBean msg) {
        IConfig config = ServiceLoader.get(IConfig.class);
        if (CommonUtils.isTextMsg(msg.msgParam.msgType)) {
            TextMsgBean txtMsg = (TextMsgBean) msg;
            if (config.isCanAutoTranslate()) {
                // Without a known source language, the stored translateState is also reset to 0,
                // not only the display state.
                if (TextUtils.isEmpty(txtMsg.orgLanguage)) {
                    txtMsg.translateState = 0;
                    txtMsg.uiTranslateState = 0;
                } else {
                    if (TextUtils.equals(config.getLanguage(), txtMsg.orgLanguage)) {
                        txtMsg.uiTranslateState = 0;
                    } else {
                        if (1 == txtMsg.translateState) {//已翻译
                            if (TextUtils.equals(txtMsg.trLanguage, config.getLanguage())) {
                                txtMsg.uiTranslateState = 1;
                            } else {
                                txtMsg.uiTranslateState = 3;
                            }
                        } else if (3 == txtMsg.translateState) {
                            txtMsg.uiTranslateState = 4;
                        } else {
                            txtMsg.uiTranslateState = 3;
                        }
                    }
                }
            } else {
                txtMsg.uiTranslateState = 0;
            }
        }
    }


    /**
     * Queues the opening work on the given executor. It marks the session read in the database,
     * zeroes the recent list's unread count, restores a draft into the input, then starts the
     * after-open work when CoreState reports 8 and it has not run yet. With no executor or no
     * session, it returns without queuing anything.
     */
    @Override
    public void scheduleChatOpen(ExecutorService service) {
        if (service == null || mChatViewInput == null) {
            return;
        }
        service.execute(new Runnable() {
            @Override
            public void run() {
                // Checked again on the worker thread because onDestory may have cleared the
                // session after the task was queued. The local copy keeps the rest of the task on
                // one session object.
                if (mChatViewInput == null) {
                    return;
                }
                final ChatViewInput localChatViewInput = mChatViewInput;

                //先将未读消息置为已读
                ChatMsgDao.updateAllChatRead(localChatViewInput.sessionId);

                //更新会话列表未读消息数
                IRecentModel recentModel = ServiceLoader.get(IRecentModel.class);
                // The recent list's count is set to 0 right after the database rows are marked
                // read, so the two agree.
                if (recentModel != null) {
                    recentModel.onUpdateRecentUnReadCount(localChatViewInput.sessionId, 0);
                }

                // The draft row is deleted before it is shown, so it is restored only once. A
                // non-text draft, or one with empty content, is deleted without being shown.
                DbChatMessage draftMsg = ChatMsgDao.getDraftMsg(localChatViewInput.sessionId);
                if (draftMsg != null) {
                    ChatMsgDao.deleteDraftMsg(localChatViewInput.sessionId);
                    final BaseMsgBean baseMsgBean = ConvertDbToUIBean.convertDbToUIBean(draftMsg);

                    runMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (baseMsgBean instanceof TextMsgBean) {
                                TextMsgBean mTextMsgBean = (TextMsgBean) baseMsgBean;
                                if (!TextUtils.isEmpty(mTextMsgBean.content) && mChatModelListener != null) {
                                    mChatModelListener.onSetDraft(mTextMsgBean.content);
                                }
                            }

                        }
                    });
                }

                // Starts the after-open work only when CoreState reports 8 and mIsInit is still
                // false. In any other state, this task does not start it.
                if (CoreState.currentState().getState() == 8 && !mIsInit) {
                    scheduleAfterOpenByAuthed();
                }
            }
        });
    }

    /**
     * Runs its body at most once. It registers the contact observer, marks the session read
     * through IChatUtils, records the session's highest mid as the recent list's max read mid,
     * pulls new messages and finally sends a read check.
     */
    @Override
    public void scheduleAfterOpenByAuthed() {
        LogProxy.e("测试消息加载", "scheduleAfterOpenByAuthed  mIsInit =  " + mIsInit);

        if (mIsInit) {
            return;
        }

        // Set before the null check below, so even a call made without a session uses up the
        // single run.
        mIsInit = true;

        final ChatViewInput localChatViewInput = mChatViewInput;
        if (localChatViewInput == null) {
            LogProxy.e("测试消息加载", "scheduleAfterOpenByAuthed  mChatViewInput = null ");
            return;
        }

        registContactObserver();

        IChatUtils chatUtils = ServiceLoader.get(IChatUtils.class);

        //设置未读消息已读
            if (null != chatUtils) {
                chatUtils.onSetSessionRead(localChatViewInput.sessionId, true);
            }

            //更新会话列表的最大已读mid
            DbChatMessage max = ChatMsgDao.getMaxMsg(localChatViewInput.sessionId);
            // With no stored message, the recent list's max read mid is left unchanged.
            if (max != null) {
                IRecentModel recentModel = ServiceLoader.get(IRecentModel.class);
                if (null != recentModel) {
                    recentModel.onUpdateRecentMaxReadMid(max.sessionId, max.mid);
                }
            }

        // Runs after the read updates. pullNewMsg captures this local session, so its callback
        // keeps working on it even if the field changes.
        pullNewMsg(localChatViewInput, chatUtils);

        // The IProtocolSend result is used directly, so that service must be registered. For a
        // contact session, the peer's to and toApp go in and the seventh argument is null.
        // Otherwise the peer fields are null and the session id fills that argument too.
        IProtocolSend protocolSend = ServiceLoader.get(IProtocolSend.class);
        if (localChatViewInput != null){
            if (localChatViewInput.sessionType == RecentType.TYPE_CONTACT){
                protocolSend.sendCheckRead(CommonUtils.createMsgId(), MyInfo.aid(), MyInfo.owner(), MyInfo.appId(), localChatViewInput.to,localChatViewInput.toApp,null,localChatViewInput.sessionId);
            }else {
                protocolSend.sendCheckRead(CommonUtils.createMsgId(), MyInfo.aid(), MyInfo.owner(), MyInfo.appId(), null ,null,localChatViewInput.sessionId,localChatViewInput.sessionId);
            }

        }
    }

    /**
     * Builds an outgoing text from the current session and request data, sends it through IMsgSend
     * with no callback, and shows it at once through onReceiveMsg on the main thread. mRequestData
     * is null until initRequestData has run.
     */
    private void sendInitText(String content) {
        final TextMsgBean textMsgBean = new TextMsgBean();
        textMsgBean.msgParam = setMsgParam(true, 1);
        textMsgBean.requestData = mRequestData;
        textMsgBean.chatInfo = mChatViewInput.chatInfo;
        textMsgBean.content = content;

        IMsgSend iMsgSend = ServiceLoader.get(IMsgSend.class);
        iMsgSend.sendMsg(textMsgBean, null);

        runMainThread(new Runnable() {
            @Override
            public void run() {
                if (mChatModelListener != null) {
                    mChatModelListener.onReceiveMsg(textMsgBean);
                }
            }
        });
    }

    /**
     * 设置通用属性，sender，appID，state，avatar，name，msgID，timestamp，readState
     */
    private MsgParamBean setMsgParam(boolean saveDb, int msgType) {
        MsgParamBean msgParam = new MsgParamBean();
        msgParam.sessionId = mChatViewInput.sessionId;
        // Every call makes a new message id, so two messages never share a MsgParamBean.
        msgParam.msgId = CommonUtils.createMsgId();
        msgParam.saveDb = saveDb;
        msgParam.sender = MyInfo.owner();
        msgParam.senderApp = MyInfo.appId();
        msgParam.msgType = ChatBaseDefine.maskType(msgType, 1);
        //设置avatar和name
        ICacheContact cacheContact = ServiceLoader.get(ICacheContact.class);
        ContactInfoBean contactInfoBean = null;
        if (cacheContact != null) {
            // Avatar and name come from the contact cache entry for the current user. With no
            // cache service or no entry, they stay unset.
            contactInfoBean = cacheContact.getContactInfo(MyInfo.owner(), MyInfo.appId());
        }

        if (contactInfoBean != null) {
            msgParam.avatar = contactInfoBean.avatar;
            msgParam.name = contactInfoBean.name;
        }

        msgParam.state = 3;

        CoreNetConfig config = JIMServiceCoreRegistry.getCoreNetConfig();
        boolean isMr = false;
        if (config != null) {
            isMr = config.isReadOpen();
        }

        // readState is 1 only when CoreNetConfig exists and isReadOpen() returns true, so a
        // message sent then also lands in mUnReadIds on the next load.
        if (isMr) {
            msgParam.readState = 1;
        } else {
            msgParam.readState = 0;
        }
        // The local clock is only a fallback. When IConfig is registered, its server time stamps
        // the message, and the load code compares that timestamp with stored rows.
        long curTime = System.currentTimeMillis();

        IConfig iConfig = ServiceLoader.get(IConfig.class);
        if (iConfig != null) {
            curTime = iConfig.getServerTime();
        }

        msgParam.timestamp = curTime;
        if (msgType == 2 || msgType == 8) {
            msgParam.tState = 4;
        }

        return msgParam;
    }

    /**
     * A result for any message other than mCardBean, or any result while mCardBean is null, is
     * forwarded unchanged to the chat listener on the main thread. For mCardBean, a reply with
     * details attaches the first detail card, sets tState to 1, copies detailCard into cardId and
     * re-sends the bean through onReceiveMsg.
     */
    @Override
    public void cardInfoResult(final String msgId, final CardDetailResult result) {
        if (mCardBean == null || !TextUtils.equals(msgId, mCardBean.msgParam.msgId)) {
            runMainThread(new Runnable() {
                @Override
                public void run() {
                    if (mChatListener != null) {
                        mChatListener.onCardInfoResult(msgId, result);
                    }
                }
            });
            return;
        }

        // A reply for mCardBean with no detail data leaves the card as it was and produces no
        // callback at all.
        if (result == null || result.result.data == null || result.result.data.data == null ||
                result.result.data.data.isEmpty()) {
            return;
        }
        runMainThread(new Runnable() {
            @Override
            public void run() {
                //将详情附加到模板卡片中
                if (mChatListener != null) {
                    mCardBean.msgParam.tState = 1;
                    mCardBean.portalData = new PortalData();
                    // Only the first element of the detail list is used. Any further cards are
                    // ignored.
                    mCardBean.portalData.card = result.result.data.data.get(0);
                    if (mCardBean.portalData.card != null) {
                        mCardBean.cardId = mCardBean.portalData.card.detailCard;
                    }
                    mChatModelListener.onReceiveMsg(mCardBean);
                }
            }
        });

    }

    /**
     * Loads the page relative to msg, or the first page when msg is null. If that page had a mid
     * gap or came back empty, and the network is up, the server is asked instead. Otherwise read
     * states are pulled and the local page is delivered with onLoadResult(true, ...).
     */
    @Override
    //加载更多（下拉刷新）
    public void loadMoreMsg(BaseMsgBean msg) {
        mUnReadIds.clear();

        LoadMore loadMore = new LoadMore();
        // Example: a page whose falling-timestamp mids run 60, 59, 55 sets pullTopMsg to the row
        // with mid 59 and goes to the server when online. Mids 60, 59, 58 are delivered straight
        // from the database.
        loadMoreFromLocal(msg, loadMore);

        //向平台拉取消息
        if ((loadMore.pullTopMsg != null || loadMore.msgs == null || loadMore.msgs.isEmpty()) &&
                NetworkUtils.isNetworkAvailable(ChatModelManager.getInstance().getContext())) {
            loadMoreFromNet(msg, loadMore);
        } else {
            pullMsgReadState();
            final LoadMore loadResult = loadMore;
            runMainThread(new Runnable() {
                @Override
                public void run() {
                    if (mChatModelListener != null) {
                        mChatModelListener.onLoadResult(true, loadResult.result);
                    }
                }
            });
        }

    }

    /**
     * Sends the collected ids as they stand, including an empty list. With no IProtocolSend,
     * nothing is sent.
     */
    @Override
    public void pullMsgReadState() {
        IProtocolSend send = ServiceLoader.get(IProtocolSend.class);
        if (send != null) {
            send.sendMsgReadPull(mUnReadIds);
        }
    }

    /**
     * Removes one matching entry from mUnReadIds for each returned id, then passes state 2 for
     * every id still left. Example: ids a, b, c with a reply of [b] pass a and c. result must not
     * be null.
     */
    @Override
    public void pullReadStateResult(ArrayList<String> result) {
        Iterator<String> iterator = result.iterator();
        while (iterator.hasNext()) {
            String remove = iterator.next();
            mUnReadIds.remove(remove);
        }

        iterator = mUnReadIds.iterator();
        while (iterator.hasNext()) {
            String msgId = iterator.next();
            if (mReceiveListener != null) {
                mReceiveListener.onUpdateMsgReadState(mChatViewInput.sessionId, msgId, 2);
            }
        }

    }

    /**
     * Sends a read notice carrying the sender, app, gid, mid, session and id. Null messages, and
     * those CommonUtils.isMySend accepts, get none. An IProtocolSend must be registered.
     */
    @Override
    public void onReceiveMsg(BaseMsgBean msgBean) {
        if (msgBean == null || CommonUtils.isMySend(msgBean)) {
            return;
        }
        MsgParamBean msgParam = msgBean.msgParam;
        IProtocolSend send = ServiceLoader.get(IProtocolSend.class);
        send.sendMsgRead(msgParam.sender, msgParam.senderApp, msgParam.gid,
                msgParam.mid, msgParam.sessionId, msgParam.msgId);
    }

    /**
     * Fills loadMore from the database with the same gap rule as the first load, converting rows,
     * setting translation display states and adding readState-1 ids to mUnReadIds. Unlike the
     * first load, it neither collects cards nor syncs upload progress.
     */
    private void loadMoreFromLocal(final BaseMsgBean msg, LoadMore loadMore) {
        if (msg == null) {
            loadMore.msgs = ChatMsgDao.firstLoadLocalMsg(mChatViewInput.sessionId);
        } else {
            // The session id here comes from msg itself rather than from mChatViewInput.
            loadMore.msgs = ChatMsgDao.loadMoreLocalMsg(msg.msgParam.sessionId, msg.msgParam.mid, msg.msgParam.timestamp);
        }

        if (loadMore.msgs != null && !loadMore.msgs.isEmpty()) {
            //从数据库转为平台消息
            loadMore.result = new ArrayList<>();
            for (DbChatMessage dbMsg : loadMore.msgs) {
                if (loadMore.lastMsg == null) {
                    loadMore.lastMsg = dbMsg;
                } else {
                    if (loadMore.lastMsg.timestamp > dbMsg.timestamp) {
                        if (dbMsg.mid > 0 && loadMore.lastMsg.mid > 0 && loadMore.lastMsg.mid - dbMsg.mid > 1
                                && loadMore.pullTopMsg == null) {
                            loadMore.pullTopMsg = loadMore.lastMsg;
                        }
                        loadMore.lastMsg = dbMsg;
                    }
                }
                BaseMsgBean result = ConvertDbToUIBean.convertDbToUIBean(dbMsg);
                if (result != null) {
                    ChatBaseDefine.getType(result.msgParam.msgType);
                    formatTxtTranslate(result);
                    loadMore.result.add(result);
                }
                if (result != null && result.msgParam.readState == 1) {
                    mUnReadIds.add(result.msgParam.msgId);
                }
            }
        }
    }

    /**
     * Chooses where the 20-message pull starts. The first page starts at 0, and a message with a
     * positive mid starts at that mid. Otherwise it uses the mid of the row getPreMsg finds for
     * msg's timestamp, then the row getNextMsg finds, then -1. Example: a local message with mid 0
     * whose previous row has mid 120 pulls from 120.
     */
    private void loadMoreFromNet(final BaseMsgBean msg, final LoadMore loadMore) {
        IProtocolSend send = ServiceLoader.get(IProtocolSend.class);
        String requestId = "";
        if (send != null) {
            if (msg == null) {//第一次进入聊单，拉取消息
                requestId = send.sendMsgPull(mChatViewInput.gid, mChatViewInput.sessionId, 0, null, 20);
            } else {
                if (msg.msgParam.mid <= 0) {
                    DbChatMessage preMsg = ChatMsgDao.getPreMsg(mChatViewInput.sessionId, msg.msgParam.timestamp);
                    if (preMsg != null) {
                        requestId = send.sendMsgPull(mChatViewInput.gid, mChatViewInput.sessionId, preMsg.mid, null, 20);
                    } else {
                        DbChatMessage nextMsg = ChatMsgDao.getNextMsg(mChatViewInput.sessionId, msg.msgParam.timestamp);
                        if (nextMsg != null) {
                            requestId = send.sendMsgPull(mChatViewInput.gid, mChatViewInput.sessionId, nextMsg.mid, null, 20);
                        } else {
                            requestId = send.sendMsgPull(mChatViewInput.gid, mChatViewInput.sessionId, -1, null, 20);
                        }
                    }
                } else {
                    requestId = send.sendMsgPull(mChatViewInput.gid, mChatViewInput.sessionId, msg.msgParam.mid, null, 20);
                }
            }

            // The timeout message has what set to "pull".hashCode() and arg1 set to 2. If no reply
            // removes it in time, the handler delivers onLoadResult(true, null). When the handler
            // is already gone, no timeout is posted.
            if (mTimeOutHandler != null) {
                Message message = mTimeOutHandler.obtainMessage();
                message.what = ("pull").hashCode();
                message.arg1 = 2;
                mTimeOutHandler.sendMessageDelayed(message, NetworkConstantEvn.TCP_PROTOCOL_REQUEST_TIMEOUT);
            }

            // The listener is registered after the pull is sent, under the request id that pull
            // returned.
            processMsgFromHistory(msg, requestId, loadMore);
        }
    }


    /**
     * Handles the server reply for loadMoreMsg. A reply with messages is replaced by a fresh read
     * of the same local page, then converted, collected and sorted into loadMore.result. A null or
     * empty reply keeps whatever loadMoreFromLocal left there. In every case, read states are
     * pulled, a read check is sent and onLoadResult runs.
     */
    private void processMsgFromHistory(final BaseMsgBean msg, String requestId, final LoadMore loadMore) {
        IChatUtils chatUtils = ServiceLoader.get(IChatUtils.class);
        if (chatUtils != null) {
            chatUtils.registerHistoryListener(requestId, new ILoadHistoryListener() {
                @Override
                public void onHistoryResult(int pullSize, List<BaseMsgBean> result) {

                    if (result != null && !result.isEmpty()) {
                        if (mChatViewInput != null) {
                            // The reply is cleared and refilled from the database, so what is
                            // shown is whatever the database holds when this runs. If the session
                            // was closed meanwhile, the cleared list stays empty.
                            result.clear();
                            List<DbChatMessage> mMsgs;
                            if (msg == null) {
                                mMsgs = ChatMsgDao.firstLoadLocalMsg(mChatViewInput.sessionId);
                            } else {
                                mMsgs = ChatMsgDao.loadMoreLocalMsg(mChatViewInput.sessionId, msg.msgParam.mid, msg.msgParam.timestamp);
                            }

                            if (mMsgs != null && !mMsgs.isEmpty()) {
                                for (DbChatMessage dbMsg : mMsgs) {
                                    BaseMsgBean baseMsgBean = ConvertDbToUIBean.convertDbToUIBean(dbMsg);
                                    if (baseMsgBean != null) {
                                        result.add(baseMsgBean);
                                    }
                                }
                            }
                        }

                        //排序
                        loadMore.result = new ArrayList<>();
                        Iterator<BaseMsgBean> iterator = result.iterator();
                        while (iterator.hasNext()) {
                            BaseMsgBean mbb = iterator.next();
                            loadMore.result.add(mbb);
                            if (mbb.msgParam.readState == 1) {
                                mUnReadIds.add(mbb.msgParam.msgId);
                            }

                            formatTxtTranslate(mbb);
                        }

                        // loadMore.result is replaced only for a non-empty reply, and SortUtils
                        // decides its final order.
                        SortUtils.sort(loadMore.result);
                    }

                    ArrayList<BaseMsgBean> cardList = new ArrayList<>();
                    if (loadMore.result != null && !loadMore.result.isEmpty()) {
                        Iterator<BaseMsgBean> iterator = loadMore.result.iterator();
                        while (iterator.hasNext()) {
                            BaseMsgBean cardbb = iterator.next();
                            int msgType = ChatBaseDefine.getType(cardbb.msgParam.msgType);
                            if (1010 == msgType) {
                                cardList.add(cardbb);
                            }
                        }
                    }

                    //拉取已读状态
                    pullMsgReadState();
                    //修改聊单的已读状态
                    IProtocolSend send = ServiceLoader.get(IProtocolSend.class);
                    // Reads mChatViewInput at callback time, so no read check goes out after
                    // onDestory. send is used directly.
                    if (mChatViewInput != null){
                        if (mChatViewInput.sessionType == RecentType.TYPE_CONTACT){
                            send.sendCheckRead(CommonUtils.createMsgId(), MyInfo.aid(), MyInfo.owner(), MyInfo.appId(), mChatViewInput.to,mChatViewInput.toApp,null,mChatViewInput.sessionId);
                        }else {
                            send.sendCheckRead(CommonUtils.createMsgId(), MyInfo.aid(), MyInfo.owner(), MyInfo.appId(), null,null,mChatViewInput.sessionId,mChatViewInput.sessionId);
                        }

                    }
                    runMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mChatModelListener != null) {
                                // The first argument is pullSize > 0. After an empty reply, the
                                // second is the local page, or null if that was empty too.
                                mChatModelListener.onLoadResult(pullSize > 0, loadMore.result);
                            }
                        }
                    });
                }

                @Override
                public void onRemoveHistoryTimeout() {
                    // removeMessages drops every pending "pull" message, including one posted by a
                    // concurrent pullNewMsg, since both kinds share that what value.
                    if (mTimeOutHandler != null) {
                        mTimeOutHandler.removeMessages(("pull").hashCode());
                    }
                }
            });
        }
    }

    /**
     * Loads the rows ChatMsgDao.getAllUnReadMsgByAt returns for the session, the given mid and
     * mMinUnReadAtMid. It converts them with the same gap rule, translation states and unread-id
     * collection as loadMoreFromLocal.
     */
    private void getAllUnReadMsgByAt(long unReadAtMid, LoadMore loadMore) {
        loadMore.msgs = ChatMsgDao.getAllUnReadMsgByAt(mChatViewInput.sessionId, unReadAtMid, mMinUnReadAtMid);

        if (loadMore.msgs != null && !loadMore.msgs.isEmpty()) {
            //从数据库转为平台消息
            loadMore.result = new ArrayList<>();
            for (DbChatMessage dbMsg : loadMore.msgs) {
                if (loadMore.lastMsg == null) {
                    loadMore.lastMsg = dbMsg;
                } else {
                    if (loadMore.lastMsg.timestamp > dbMsg.timestamp) {
                        if (dbMsg.mid > 0 && loadMore.lastMsg.mid > 0 && loadMore.lastMsg.mid - dbMsg.mid > 1
                                && loadMore.pullTopMsg == null) {
                            loadMore.pullTopMsg = loadMore.lastMsg;
                        }
                        loadMore.lastMsg = dbMsg;
                    }
                }
                BaseMsgBean result = ConvertDbToUIBean.convertDbToUIBean(dbMsg);
                if (result != null) {
                    ChatBaseDefine.getType(result.msgParam.msgType);
                    formatTxtTranslate(result);
                    loadMore.result.add(result);
                }
                if (result != null && result.msgParam.readState == 1) {
                    mUnReadIds.add(result.msgParam.msgId);
                }
            }
        }
    }

    /**
     * Clears the session, request data, listeners and card so later callbacks find nulls. It also
     * unregisters the receive listener, cancels pending pull and vendor-info timeouts, drops the
     * timeout handler and removes the contact observer. mIsInit stays true.
     */
    @Override
    public void onDestory() {
        if (mRequestData != null) {
            mRequestData = null;
        }
        if (mChatViewInput != null) {
            mChatViewInput = null;
        }
        if (mChatListener != null) {
            mChatListener = null;
        }
        if (mChatModelListener != null) {
            mChatModelListener = null;
        }
        if (mReceiveListener != null) {
            IChatModelManager manager = ServiceLoader.get(IChatModelManager.class);
            if (manager != null) {
                manager.unRegisterMsgReceiverListener(mReceiveListener);
            }
        }
        if (mCardBean != null) {
            mCardBean = null;
        }
        if (mTimeOutHandler != null) {
            mTimeOutHandler.removeMessages(("pull").hashCode());
            mTimeOutHandler.removeMessages(("get_vender_info").hashCode());
            // Nulling the handler also means pulls issued after this post no timeout, because
            // every post checks it first.
            mTimeOutHandler = null;
        }

        unRegistContactObserver();
    }

    /**
     * Counts are refreshed only when a positive minimum @-me mid exists. Otherwise the previous
     * counts remain and decide the check below.
     */
    @Override
    public void scheduleAtUnRead() {
        mMinUnReadAtMid = ChatMsgDao.getMinUnreadAtmeMid(mChatViewInput.sessionId);
        if (mMinUnReadAtMid > 0) {
            mUnReadAtCount = ChatMsgDao.getUnReadAtMeCount(mChatViewInput.sessionId);
            mUnReadMsgCount = ChatMsgDao.getUnReadCount(mChatViewInput.sessionId);
        }
        // Example: 15 unread with 2 unread @-me messages shows the panel with 2. Exactly 10
        // unread, or no @-me messages, shows nothing.
        if ((mUnReadMsgCount > 10) && mUnReadAtCount > 0) {
            if (mChatModelListener != null) {
                mChatModelListener.onShowAtMsgTipPanel(mUnReadAtCount);
            }
        }
    }

    /**
     * When the earliest unread @-me message was not in the first page, the range from mid is
     * loaded from the database, read states are pulled and the range is delivered with
     * onLoadResult(true, ...). Otherwise nothing is loaded.
     */
    @Override
    public void goMinUnReadAtMeMsg(long mid) {
        final LoadMore result = new LoadMore();
        mUnReadAtCount = 0;

        if (!mUnReadAtInFirst) {
            mUnReadIds.clear();
            getAllUnReadMsgByAt(mid, result);
            pullMsgReadState();
            runMainThread(new Runnable() {
                @Override
                public void run() {
                    if (mChatModelListener != null) {
                        mChatModelListener.onLoadResult(true, result.result);
                    }
                }
            });
        }

        // This must come after the range load, because getAllUnReadMsgByAt reads mMinUnReadAtMid
        // before it is reset to -1.
        resetAtParamter();
    }

    /**
     * Returns -1 before scheduleAtUnRead sets it and after a jump resets it.
     */
    @Override
    public long getMinUnreadAtmeMid() {
        return mMinUnReadAtMid;
    }

    /**
     * Queues a download keyed by msgId and adapts the download callbacks to the chat listener. The
     * decimal hash code of msgId is passed as the fourth argument, so msgId must not be null. On
     * completion, image, voice, video and file messages get their stored JSON updated. Any other
     * downloadType completes without reaching the listener.
     */
    @Override
    public void downloadAttachment(String url, final String downloadType, final String msgId, final IChatDownloadListener listener) {
        DownloadManager.getInstance().addTask(downloadType, url, msgId, String.valueOf(msgId.hashCode()), new IDownloadListener() {
            @Override
            public void onProgress(Object key, long readLen, long total, Bundle bundle) {
                // For example, 512 of 2048 bytes gives 25. With an unknown total of 0 or below,
                // progress is reported as 0.
                int progress = total > 0 ? (int) (readLen * 100.0F / total) : 0;

                if (listener != null) {
                    listener.onProgress(progress);
                }

            }

            @Override
            public void onComplete(Object key, String realPath, Bundle bundle) {
                // key is cast to String and used as the message id. If no file exists at realPath,
                // the listener gets a null thumbnail and the stored message stays unchanged.
                if (TextUtils.equals(downloadType, "image")) {
                    if (FileManageUtils.isFileExist(realPath)) {
                        String msgId = (String) key;
                        DbChatMessage dbChatMessage = ChatMsgDao.getMsgByMsgId(msgId);
                        // With no stored row, or JSON that does not parse, the image branch
                        // returns without calling the listener.
                        if (dbChatMessage != null) {
                            ImageMsgBean imgBean = (ImageMsgBean) JsonProxy.instance().fromJson(dbChatMessage.msg, ImageMsgBean.class);
                            if (imgBean != null) {
                                String thumbUrl = imgBean.imgUrl;
                                int width = 0;
                                int height = 0;
                                int showWidth = 0;
                                int showHeight = 0;
                                String thumbPath = null;
                                // A GIF keeps its original URL and downloaded file as its
                                // thumbnail. Only its size and display size are measured.
                                if (ImageUtils.isGifImg(imgBean.imgUrl)) {
                                    thumbUrl = imgBean.imgUrl;
                                    if (ImageUtils.isGifImg(imgBean.imgUrl)) {
                                        int[] widthAndHeight = ImageUtils.getBtimapWidthAndHeight(realPath);
                                        width = widthAndHeight[0];
                                        height = widthAndHeight[1];
                                        int[] showSize = ImageUtils.formatShowSize(width, height);
                                        showWidth = showSize[0];
                                        showHeight = showSize[1];
                                    }
                                    thumbPath = realPath;
                                } else {
                                    int[] widthAndHeight = ImageUtils.getBtimapWidthAndHeight(realPath);
                                    width = widthAndHeight[0];
                                    height = widthAndHeight[1];
                                    int[] showSize = ImageUtils.formatShowSize(width, height);
                                    showWidth = showSize[0];
                                    showHeight = showSize[1];

                                    // When ImageUtils.canOrigin accepts the size and dimensions,
                                    // the original file and URL serve as the thumbnail. Otherwise
                                    // a resized URL is built and a compressed local copy is made
                                    // at the display size.
                                    if (ImageUtils.canOrigin((int) imgBean.imgSize, width, height, showWidth, showHeight)) {
                                        thumbUrl = imgBean.imgUrl;
                                        thumbPath = realPath;
                                    } else {
                                        // imgSize is cast to int and compared with 800 * 1024 =
                                        // 819200. Example: 921600 bytes uses quality 70 in the
                                        // split URL, and 500000 bytes uses 95.
                                        if ((int) imgBean.imgSize > 800 * 1024) {
                                            thumbUrl = ImageUtils.splitUrl(imgBean.imgUrl, showWidth, showHeight, 70);
                                        } else {
                                            thumbUrl = ImageUtils.splitUrl(imgBean.imgUrl, showWidth, showHeight, 95);
                                        }
                                        // The file is named after the decimal hash code of
                                        // realPath, so the same source path always maps to the
                                        // same thumbnail name.
                                        String fileName = String.valueOf(realPath.hashCode());
                                        String dir = FileUtils.getThumbnailDir();
                                        FileManageUtils.mkdirs(dir);
                                        thumbPath = dir + fileName;
                                        ImageUtils.compress(realPath, thumbPath, showWidth, showHeight, 100);
                                        // If compression left no file, the thumbnail path is
                                        // stored as null rather than as a missing file.
                                        if (!FileManageUtils.isFileExist(thumbPath)) {
                                            thumbPath = null;
                                        }
                                    }
                                }

                                imgBean.imgHeight = height;
                                imgBean.imgWidth = width;
                                imgBean.imgPath = realPath;
                                imgBean.thumbUrl = thumbUrl;
                                imgBean.showWidth = showWidth;
                                imgBean.showHeight = showHeight;
                                imgBean.thumbPath = thumbPath;

                                // The whole bean is written back as JSON under msgId, so later
                                // loads convert it with the new paths and sizes.
                                ChatMsgDao.updateMsgContent(msgId, JsonProxy.instance().toJson(imgBean));
                                if (listener != null) {
                                    listener.onComplete(msgId, realPath, thumbPath);
                                }
                            }
                        }
                    } else {
                        if (listener != null) {
                            listener.onComplete((String) key, realPath, null);
                        }
                    }
                } else if (TextUtils.equals(downloadType, "voice")) {
                    // Voice, video and file downloads only store realPath in their bean. Unlike
                    // images, the listener is called even when no stored row was found.
                    String msgId = (String) key;
                    DbChatMessage dbChatMessage = ChatMsgDao.getMsgByMsgId(msgId);
                    if (dbChatMessage != null) {
                        VoiceMsgBean voiceMsgBean = (VoiceMsgBean) JsonProxy.instance().fromJson(dbChatMessage.msg, VoiceMsgBean.class);
                        if (voiceMsgBean != null) {
                            voiceMsgBean.path = realPath;
                            ChatMsgDao.updateMsgContent(msgId, JsonProxy.instance().toJson(voiceMsgBean));
                        }
                    }
                    if (listener != null) {
                        listener.onComplete(msgId, realPath, null);
                    }
                } else if (TextUtils.equals(downloadType, "video")) {
                    String msgId = (String) key;
                    DbChatMessage dbChatMessage = ChatMsgDao.getMsgByMsgId(msgId);
                    if (dbChatMessage != null) {
                        VideoMsgBean videoMsgBean = (VideoMsgBean) JsonProxy.instance().fromJson(dbChatMessage.msg, VideoMsgBean.class);
                        if (videoMsgBean != null) {
                            videoMsgBean.path = realPath;
                            ChatMsgDao.updateMsgContent(msgId, JsonProxy.instance().toJson(videoMsgBean));
                        }
                    }
                    if (listener != null) {
                        listener.onComplete(msgId, realPath, null);
                    }
                }
                else if (TextUtils.equals(downloadType, "file")) {
                    String msgId = (String) key;
                    DbChatMessage dbChatMessage = ChatMsgDao.getMsgByMsgId(msgId);
                    if (dbChatMessage != null) {
                        FileMsgBean fileMsg = (FileMsgBean) JsonProxy.instance().fromJson(dbChatMessage.msg, FileMsgBean.class);
                        if (fileMsg != null) {
                            fileMsg.filePath = realPath;
                            ChatMsgDao.updateMsgContent(msgId, JsonProxy.instance().toJson(fileMsg));
                        }
                    }
                    if (listener != null) {
                        listener.onComplete(msgId, realPath, null);
                    }
                }
            }

            @Override
            public void onCancel(Object key, Bundle bundle) {
                if (listener != null) {
                    listener.onCancel((String) key, bundle);
                }

            }

            // Only the key and message reach the listener, and errorcode is dropped.
            @Override
            public void onFailure(Object key, int errorcode, String errorMsg, Bundle bundle) {
                if (listener != null) {
                    listener.onFailure((String) key, errorMsg);
                }
            }

            // Exceptions arrive at the listener as ordinary failures carrying the exception's
            // message, which may be null.
            @Override
            public void onException(Object key, Exception e, Bundle bundle) {
                if (listener != null) {
                    listener.onFailure((String) key, e.getMessage());
                }
            }
        }, null);
    }

    /**
     * Delegates to DownLoadUtils and hands the listener on directly, without the message updates
     * that downloadAttachment does.
     */
    @Override
    public void downloadFile(String fileUrl, String fileName, String fileSessionId, final IChatDownloadListener listener) {
        DownLoadUtils.downloadFile(fileUrl, fileName, fileSessionId, listener);
    }

    /**
     * An IChatUtils service must be registered, since its result is used directly. The list comes
     * from that service.
     */
    @Override
    public ArrayList<BaseMsgBean> getSessionImages(String sessionId) {
        IChatUtils chatUtils = ServiceLoader.get(IChatUtils.class);
        ArrayList<BaseMsgBean> images = chatUtils.getSessionImages(sessionId);
        return images;
    }

    /**
     * With mMinUnReadAtMid at -1, no positive mid matches it, so the next first load cannot set
     * mUnReadAtInFirst until scheduleAtUnRead runs again.
     */
    private void resetAtParamter() {
        mUnReadAtCount = 0;
        mMinUnReadAtMid = -1;
        mUnReadAtInFirst = false;
    }

    /**
     * The only caller is scheduleAfterOpenByAuthed, which runs once, so the observer is registered
     * at most once per instance. onDestory removes it.
     */
    private void registContactObserver() {
        ICacheContact cacheContact = ServiceLoader.get(ICacheContact.class);
        if (cacheContact != null) {
            cacheContact.regist(mContactObserver);
        }
    }

    private void unRegistContactObserver() {
        ICacheContact iContactCache = ServiceLoader.get(ICacheContact.class);
        if (iContactCache != null) {
            iContactCache.unregist(mContactObserver);
        }
    }

    /**
     * Forwards the card lookup to IHttpRequest. With no such service registered, nothing is
     * requested.
     */
    @Override
    public void getCardData(String cardId, String templateId,final String venderId, final String aid, final long shopId, final String posid) {
        IHttpRequest httpRequest = ServiceLoader.get(IHttpRequest.class);
        if (httpRequest != null) {
            httpRequest.requestCardInfo(cardId, templateId,venderId,aid,shopId,posid);
        }
    }

    /**
     * The parameter hides the field, so the reply callback works on the session captured when the
     * pull started. The pull asks for 20 messages and posts a "pull" timeout with arg1 1.
     */
    private void pullNewMsg(final ChatViewInput mChatViewInput, IChatUtils chatUtils) {
        LogProxy.e("测试消息加载  ", "pullNewMsg开始");

        IProtocolSend send = ServiceLoader.get(IProtocolSend.class);
        String requestId = "";
        if (send != null) {
                // mPullTopMsg is read here, and -1 is passed while it is null.
                requestId = send.sendMsgPull(mChatViewInput.gid, mChatViewInput.sessionId,
                        mPullTopMsg != null ? mPullTopMsg.mid : -1, null, 20);


            if (mTimeOutHandler != null) {
                Message message = mTimeOutHandler.obtainMessage();
                message.what = ("pull").hashCode();
                message.arg1 = 1;
                mTimeOutHandler.sendMessageDelayed(message, NetworkConstantEvn.TCP_PROTOCOL_REQUEST_TIMEOUT);
            }
            if (chatUtils != null) {
                LogProxy.e("测试消息加载  pullNewMsg开始  ", "chatUtils =！null");
                chatUtils.registerHistoryListener(requestId, new ILoadHistoryListener() {
                    @Override
                    public void onHistoryResult(int pullSize, List<BaseMsgBean> result) {


                        LogProxy.e("测试消息加载  pullNewMsg开始  ", "onHistoryResult");

                        ArrayList<BaseMsgBean> cardList = new ArrayList<>();
                        // Unlike processMsgFromHistory, any non-null reply is replaced by the
                        // local first page, even an empty one. A null reply makes onInitFinish
                        // receive null.
                        if (result != null) {
                            result.clear();
                            List<DbChatMessage> mMsgs = ChatMsgDao.firstLoadLocalMsg(mChatViewInput.sessionId);
                            if (mMsgs != null && !mMsgs.isEmpty()) {
                                for (DbChatMessage dbMsg : mMsgs) {
                                    BaseMsgBean baseMsgBean = ConvertDbToUIBean.convertDbToUIBean(dbMsg);
                                    if (baseMsgBean != null) {
                                        result.add(baseMsgBean);
                                    }
                                }
                            }
                            LogProxy.e("测试消息加载", "pullNewMsg 开始循环  count =" + result.size());

                            Iterator<BaseMsgBean> iterator = result.iterator();
                            while (iterator.hasNext()) {
                                BaseMsgBean cardbb = iterator.next();
                                int msgType = ChatBaseDefine.getType(cardbb.msgParam.msgType);
                                if (1010 == msgType) {
                                    cardList.add(cardbb);
                                }
                            }
                            LogProxy.e("测试消息加载", "pullNewMsg 结束循环  count =" + result.size());

                        }

                        runMainThread(new Runnable() {
                            @Override
                            public void run() {
                                LogProxy.e("测试消息加载", "pullNewMsg onInitFinish完成回调  ");

                                if (mChatModelListener != null) {
                                    // The cast needs the reply list to be an ArrayList. Any
                                    // exception from the cast or from onInitFinish is caught and
                                    // ignored, so this path then gives no first-load callback.
                                    try {
                                        mChatModelListener.onInitFinish((ArrayList<BaseMsgBean>) result);
                                    }catch (Exception e){

                                    }

                                }
                            }
                        });

                    }

                    @Override
                    public void onRemoveHistoryTimeout() {
                        // Removes every pending "pull" message, so a concurrent load-more timeout
                        // is cancelled along with this one.
                        if (mTimeOutHandler != null) {
                            mTimeOutHandler.removeMessages(("pull").hashCode());
                        }
                    }
                });
            }
        }

        LogProxy.e("测试消息加载  pullNewMsg结束");

    }

    private void requestCardInfo(String cardId, String templateId,String venderId,String aid,long shopId,String posid) {
        IHttpRequest httpRequest = ServiceLoader.get(IHttpRequest.class);
        if (httpRequest != null) {
            httpRequest.requestCardInfo(cardId, templateId,venderId,aid,shopId,posid);
        }
    }

    /**
     * 在主线程执行传入的任务，当前不在主线程时转到主线程执行
     * @param callBack
     */
    private void runMainThread(final Runnable callBack) {
        // On the main thread the task runs inline, before this method returns. From other threads
        // it is posted and runs later, by which time onDestory may have cleared the listeners it
        // reads.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {//主线程
            callBack.run();
        } else {
            mMainHandler.post(callBack);
        }
    }

    //拉取消息超时处理handler
    private Handler mTimeOutHandler = new Handler() {

        // The Handler was built without a Looper, so it uses the looper of the thread that
        // constructed this object, and these timeouts run on that thread.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Both pull kinds share one what value, and arg1 tells them apart. 1 comes from
            // pullNewMsg and rebuilds the local first page for onInitFinish. 2 comes from
            // loadMoreFromNet and sends onLoadResult(true, null).
            if (msg.what == ("pull").hashCode()) {

                // Skipped once the listener or session is gone. The history listener below is
                // reset either way.
                if (mChatModelListener != null && mChatViewInput != null) {

                    if (msg.arg1 == 1) {
                        LogProxy.d("ChatViewWapperImpl", "onInitFinish漫游超时");
                        ArrayList<BaseMsgBean> result = new ArrayList<>();
                        List<DbChatMessage> mMsgs = ChatMsgDao.firstLoadLocalMsg(mChatViewInput.sessionId);
                        if (mMsgs != null && !mMsgs.isEmpty()) {
                            for (DbChatMessage dbMsg : mMsgs) {
                                BaseMsgBean baseMsgBean = ConvertDbToUIBean.convertDbToUIBean(dbMsg);
                                if (baseMsgBean != null) {
                                    result.add(baseMsgBean);
                                }
                            }
                        }

                        LogProxy.e("测试消息加载","pullNewMsg 开始循环  count =" + result.size());


                        if (mChatModelListener != null) {
                            mChatModelListener.onInitFinish(result);
                        }
                    } else if (msg.arg1 == 2) {
                        LogProxy.d("ChatViewWapperImpl", "onLoadResult漫游超时");
                        if (mChatModelListener != null) {
                            mChatModelListener.onLoadResult(true, null);
                        }
                    }
                }

                //清除历史消息监听
                IChatUtils chatUtils = ServiceLoader.get(IChatUtils.class);
                // After a timeout, a null request id and a null listener are registered with
                // IChatUtils. This runs for both pull kinds, even after onDestory.
                if (chatUtils != null) {
                    chatUtils.registerHistoryListener(null, null);
                }
            }
        }
    };
}
