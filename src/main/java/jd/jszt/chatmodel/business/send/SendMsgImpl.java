/*
 * Entry point for sending a message. It saves the bean as a database row when asked and reports
 * the save result, then either starts the media upload through SendMsgHelper or sends the packet
 * at once.
 */
package jd.jszt.chatmodel.business.send;

import android.text.TextUtils;

import jd.jszt.chatmodel.bean.BaseMsgBean;
import jd.jszt.chatmodel.chatInterface.IMsgSend;
import jd.jszt.chatmodel.convert.beanconvert.ConvertUIBeanToDb;
import jd.jszt.chatmodel.database.dao.ChatMsgDao;
import jd.jszt.chatmodel.database.table.DbChatMessage;
import jd.jszt.chatmodel.service.IMsgSendResult;

public class SendMsgImpl implements IMsgSend {
    private final String TAG = "SendMsgImpl";
    public SendMsgImpl(){

    }

    @Override
    public void sendMsg(BaseMsgBean msgBean,IMsgSendResult resultListener) {

        // Only the bean and its params are checked; a null listener is allowed and simply gets no
        // callbacks.
        if(msgBean == null || msgBean.msgParam == null){
            throw new NullPointerException("sendMsg's bean or bean.param must not be null");
        }
        DbChatMessage dbChatMessage = ConvertUIBeanToDb.convertChatUIBeanToDb(msgBean);
        // With no row or an empty msgId, saving and both save callbacks are skipped, yet the
        // message still goes on to upload or send.
        if(dbChatMessage != null && !TextUtils.isEmpty(dbChatMessage.msgId)){
            if(msgBean.msgParam.saveDb){
                //需要保存数据库 进行入库
                boolean isSave = ChatMsgDao.saveChatMsg(dbChatMessage);
                // A failed save ends the call, so nothing is uploaded or sent.
                if(!isSave){
                    if(resultListener != null){
                        resultListener.onSavedFailed(msgBean);
                    }
                    return;
                }else{
                    if(resultListener != null){
                        resultListener.onSavedSuccess(msgBean);
                    }
                }
            }else{
                // With saveDb off, success is reported although nothing was stored.
                if(resultListener != null){
                    resultListener.onSavedSuccess(msgBean);
                }
            }

        }
        // The upload path does not reuse this row; the helper converts the bean again once the
        // URLs are filled in.
        if(SendMsgHelper.isNeedUpload(msgBean)){
            // 需要上传
            new SendMsgHelper(msgBean).upload();
        }else{
            SendMsgHelper.send(msgBean,dbChatMessage);
        }
    }
}
