/*
 * Splits sending a chat message into an upload step and a packet step. For image, voice, file and
 * video beans, the constructor picks an uploader and a listener keyed on the bean's message type,
 * and upload() starts the transfer. Each success callback writes the returned URL into the
 * in-memory bean and into the JSON content of the stored row found by msgId. It then converts the
 * bean into a packet and hands it to ChatModelManager. Video adds a thumbnail step before sending,
 * and the static isNeedUpload and send methods let callers skip uploading when the bean already
 * has its remote URL.
 */
package jd.jszt.chatmodel.business.send;

import android.os.Bundle;
import android.text.TextUtils;

import jd.jszt.chatmodel.ChatModelManager;
import jd.jszt.chatmodel.bean.BaseMsgBean;
import jd.jszt.chatmodel.bean.FileMsgBean;
import jd.jszt.chatmodel.bean.ImageMsgBean;
import jd.jszt.chatmodel.bean.VideoMsgBean;
import jd.jszt.chatmodel.bean.VoiceMsgBean;
import jd.jszt.chatmodel.business.send.upload.BaseUploader;
import jd.jszt.chatmodel.business.send.upload.FileUploader;
import jd.jszt.chatmodel.business.send.upload.ImageUploader;
import jd.jszt.chatmodel.business.send.upload.MsgStateUploadListener;
import jd.jszt.chatmodel.business.send.upload.VideoThumbUploader;
import jd.jszt.chatmodel.business.send.upload.VideoUploader;
import jd.jszt.chatmodel.business.send.upload.VoiceUploader;
import jd.jszt.chatmodel.convert.beanconvert.ConvertUIBeanToDb;
import jd.jszt.chatmodel.convert.dbconvertpacket.ConvertDbToPacket;
import jd.jszt.chatmodel.database.dao.ChatMsgDao;
import jd.jszt.chatmodel.database.table.DbChatMessage;
import jd.jszt.chatmodel.define.ChatBaseDefine;
import jd.jszt.jimcommonsdk.json.JsonProxy;
import jd.jszt.jimcommonsdk.log.LogProxy;
import jd.jszt.jimcommonsdk.log.defaultimpl.LogUtils;
import jd.jszt.jimcommonsdk.utils.VideoUtils;
import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;
import jd.jszt.jimcore.tools.monitor.MonitorUtils;
import jd.jszt.jimcorewrapper.CoreApplication;
import jd.jszt.jimtraffic.image.ImageUtils;
import jd.jszt.jimtraffic.updownload.upload.SimpleUploadListener;

/**
 * 拆分send过程，上传与消息发送
 */
public class SendMsgHelper {

    /**
     * Set only by the constructor. It stays null when the message type matches no case, which
     * turns upload() into a no-op.
     */
    private BaseUploader<?> mUploader;

    /**
     * The bean is cast by its msgType with no type check, so a bean whose class does not match
     * its type throws ClassCastException. The elapsed times logged later are measured from
     * construction, not from the call to upload().
     */
    public SendMsgHelper(BaseMsgBean msgBean){
        final long startUploadTime = System.currentTimeMillis();

        // Types 2 and 8 share the image path. Each listener captures its typed bean, so the
        // callbacks update the same object the caller passed in rather than a copy.
        switch (ChatBaseDefine.getType(msgBean.msgParam.msgType)) {
            case 2:
            case 8:
                final ImageMsgBean imageMsgBean = (ImageMsgBean) msgBean;
                MsgStateUploadListener imgUploadListener = new MsgStateUploadListener(imageMsgBean) {
                    @Override
                    public void onComplete(Object requestId, String url, Bundle extra) {
                        // The URL must be set before the thumbnail is derived, because
                        // createThumbnailUrl builds its result from imgUrl.
                        imageMsgBean.imgUrl = url;
                        imageMsgBean.thumbUrl = createThumbnailUrl(imageMsgBean);

                        // The stored content is decoded into a fresh bean, patched with only the
                        // two URLs and re-encoded, so every other saved field keeps its stored
                        // value. If no row exists for the msgId, or decoding yields null, the
                        // database is left as it was but the message is still sent.
                        DbChatMessage dbChatMessage = ChatMsgDao.getMsgByMsgId(imageMsgBean.msgParam.msgId);
                        if (dbChatMessage != null) {
                            ImageMsgBean bean = JsonProxy.instance().fromJson(dbChatMessage.msg, ImageMsgBean.class);
                            if (bean != null) {
                                bean.imgUrl = url;
                                bean.thumbUrl = imageMsgBean.thumbUrl;
                                ChatMsgDao.updateMsgContent(imageMsgBean.msgParam.msgId, JsonProxy.instance().toJson(bean));
                            }
                        }
                        // The UI is told once the stored copy holds the URLs, so that the row can take them from it.
                        super.onComplete(requestId, url, extra);

                        // Timing and monitoring sit in their own try block, so an exception while
                        // logging cannot stop the send that follows.
                        try {
                            long endUploadTime = System.currentTimeMillis();
                            LogUtils.d("uploadImage", "uploadImage success 耗时：" + (endUploadTime - startUploadTime));
                            MonitorUtils.putTrack("", "", "upload","uploadImage success 耗时 :" + (endUploadTime - startUploadTime));
                        } catch (Exception e) {
                            LogProxy.e("uploadImage", e.toString());
                        }
                        // A packet goes out only from this success path; the failure callback logs
                        // and returns, so a failed image upload sends nothing.
                        send(imageMsgBean);
                    }

                    @Override
                    public void onFailure(Object requestId, String errorMsg, boolean isNetError, int code, Bundle extra) {
                        super.onFailure(requestId, errorMsg, isNetError, code, extra);
                        try {
                            long endUploadTime = System.currentTimeMillis();
                            LogUtils.d("uploadImage", "uploadImage failed 耗时：" + (endUploadTime - startUploadTime));
                            // The failure track records the error code, message and extra bundle
                            // together with the milliseconds since construction.
                            MonitorUtils.putTrack("", "", "upload","uploadImage failed: code = " + code
                                    + " #  msg = " + errorMsg
                                    + " #  bundle = " + extra
                                    + " 耗时 :" + (endUploadTime - startUploadTime));
                        } catch (Exception e) {
                            LogProxy.e("uploadImage", e.toString());
                        }
                    }
                };
                mUploader = new ImageUploader(imageMsgBean, imgUploadListener);
                break;
            case 3:
                final VoiceMsgBean voiceMsgBean = (VoiceMsgBean) msgBean;
                MsgStateUploadListener voiceUploadListener = new MsgStateUploadListener(voiceMsgBean) {
                    @Override
                    public void onComplete(Object requestId, String url, Bundle extra) {
                        // Unlike the image case, the base listener's onComplete runs here before
                        // the bean and the stored row receive the URL.
                        super.onComplete(requestId, url, extra);
                        voiceMsgBean.url = url;

                        // This is the same read, patch and write of the stored JSON as for images,
                        // but only url is copied into the stored bean.
                        DbChatMessage dbChatMessage = ChatMsgDao.getMsgByMsgId(voiceMsgBean.msgParam.msgId);
                        if (dbChatMessage != null) {
                            VoiceMsgBean bean = JsonProxy.instance().fromJson(dbChatMessage.msg, VoiceMsgBean.class);
                            if (bean != null) {
                                bean.url = url;
                                ChatMsgDao.updateMsgContent(voiceMsgBean.msgParam.msgId, JsonProxy.instance().toJson(bean));
                            }
                        }

                        try {
                            long endUploadTime = System.currentTimeMillis();
                            LogUtils.d("uploadVoice", "uploadVoice success 耗时：" + (endUploadTime - startUploadTime));
                            MonitorUtils.putTrack("", "", "upload", "uploadVoice success 耗时 :" + (endUploadTime - startUploadTime));
                        } catch (Exception e) {
                            LogProxy.e("uploadVoice", e.toString());
                        }
                        send(voiceMsgBean);
                    }

                    @Override
                    public void onFailure(Object requestId, String errorMsg, boolean isNetError, int code, Bundle extra) {
                        // A failed voice upload is logged and no packet is sent.
                        super.onFailure(requestId, errorMsg, isNetError, code, extra);
                        try {
                            long endUploadTime = System.currentTimeMillis();
                            LogUtils.d("uploadVoice", "uploadVoice failed 耗时：" + (endUploadTime - startUploadTime));
                            MonitorUtils.putTrack("", "", "upload", "uploadVoice failed: code = "
                                    + code + " #  msg = "
                                    + errorMsg + " #  bundle = "
                                    + extra + " 耗时："
                                    + (endUploadTime - startUploadTime));

                        } catch (Exception e) {
                            LogProxy.e(" uploadVoice", e.toString());
                        }

                    }
                };
                mUploader = new VoiceUploader(voiceMsgBean, voiceUploadListener);
                break;
            case 4:
                final FileMsgBean fileMsgBean = (FileMsgBean) msgBean;
                MsgStateUploadListener fileUploadListener = new MsgStateUploadListener(fileMsgBean) {
                    @Override
                    public void onComplete(Object requestId, String url, Bundle extra) {
                        // For files, fileUrl is the only field copied into the stored row before
                        // the packet is built.
                        super.onComplete(requestId, url, extra);
                        fileMsgBean.fileUrl = url;
                        DbChatMessage dbChatMessage = ChatMsgDao.getMsgByMsgId(fileMsgBean.msgParam.msgId);
                        if (dbChatMessage != null) {
                            FileMsgBean bean = JsonProxy.instance().fromJson(dbChatMessage.msg, FileMsgBean.class);
                            if (bean != null) {
                                bean.fileUrl = url;
                                ChatMsgDao.updateMsgContent(fileMsgBean.msgParam.msgId, JsonProxy.instance().toJson(bean));
                            }
                        }

                        try {
                            long endUploadTime = System.currentTimeMillis();
                            LogUtils.d("uploadFile", "uploadFile success 耗时：" + (endUploadTime - startUploadTime));
                            MonitorUtils.putTrack("", "", "upload", "uploadFile success 耗时 :" + (endUploadTime - startUploadTime));
                        } catch (Exception e) {
                            LogProxy.e("uploadFile", e.toString());
                        }
                        send(fileMsgBean);
                    }

                    @Override
                    public void onFailure(Object requestId, String errorMsg, boolean isNetError, int code, Bundle extra) {
                        // A failed file upload is logged and no packet is sent.
                        super.onFailure(requestId, errorMsg, isNetError, code, extra);
                        try {
                            long endUploadTime = System.currentTimeMillis();
                            LogUtils.d("uploadFile", "uploadFile failed 耗时：" + (endUploadTime - startUploadTime));
                            MonitorUtils.putTrack("", "", "upload", "uploadFile failed: code = "
                                    + code + " #  msg = "
                                    + errorMsg + " #  bundle = "
                                    + extra + " 耗时 :"
                                    + (endUploadTime - startUploadTime));
                        } catch (Exception e) {
                            LogProxy.e("uploadFile", e.toString());
                        }

                    }
                };
                mUploader = new FileUploader(fileMsgBean, fileUploadListener);
                break;
            case 5:
                final VideoMsgBean videoMsgBean = (VideoMsgBean) msgBean;
                MsgStateUploadListener videoUploadListener = new MsgStateUploadListener(videoMsgBean) {
                    @Override
                    public void onComplete(Object requestId, String url, Bundle extra) {
                        super.onComplete(requestId, url, extra);
                        // This callback does not send anything directly; uploadVideoThumbIfNeed
                        // reaches send through updateDbAndSendVideoMsg whichever way the thumbnail
                        // step ends.
                        uploadVideoThumbIfNeed(videoMsgBean, url);
                        try {
                            long endUploadTime = System.currentTimeMillis();
                            LogUtils.d("uploadVideo", "uploadVideo success 耗时：" + (endUploadTime - startUploadTime));
                            MonitorUtils.putTrack("", "", "upload", "uploadVideo success 耗时 :" + (endUploadTime - startUploadTime));
                        } catch (Exception e) {
                            LogProxy.e("uploadVideo", e.toString());
                        }
                    }


                    @Override
                    public void onFailure(Object requestId, String errorMsg, boolean isNetError, int code, Bundle extra) {
                        // A failed video upload skips the thumbnail step entirely, so no packet is
                        // sent.
                        super.onFailure(requestId, errorMsg, isNetError, code, extra);
                        try {
                            long endUploadTime = System.currentTimeMillis();
                            LogUtils.d("uploadVideo", "uploadVideo failed 耗时：" + (endUploadTime - startUploadTime));
                            MonitorUtils.putTrack("", "", "upload", "uploadVideo failed: code = "
                                    + code
                                    + " #  msg = "
                                    + errorMsg
                                    + " #  bundle = "
                                    + extra + " 耗时："
                                    + (endUploadTime - startUploadTime));
                        } catch (Exception e) {
                            LogProxy.e(" uploadVideo", e.toString());
                        }

                    }
                };

                // The video URL is not written to the bean here; it is carried as a parameter
                // until updateDbAndSendVideoMsg stores it.
                mUploader = new VideoUploader(videoMsgBean, videoUploadListener);
                break;
        }

    }

    /**
     * Call this after construction to start the transfer. When no uploader was selected, it
     * returns without triggering any callback.
     */
    public void upload(){
        if(mUploader != null) mUploader.upload();
    }

    /**
     * 获取 缩略图/缩略大图 ;
     * 可以使用原图时直接返回原图地址，否则按显示宽高生成压缩后的地址
     */
    private String createThumbnailUrl(ImageMsgBean imageMsgBean) {
        String thumbnailUrl;

        // canOrigin compares the file size and pixel size with the display size to decide whether
        // the original URL can be shown as is. The size and dimensions are narrowed to int for
        // this check.
        if (ImageUtils.canOrigin((int) imageMsgBean.imgSize
                , (int) imageMsgBean.imgWidth
                , (int) imageMsgBean.imgHeight
                , imageMsgBean.showWidth
                , imageMsgBean.showHeight)) {
            thumbnailUrl = imageMsgBean.imgUrl;
        } else {
            // 可以压缩
            // 当图片大于800k时 设置质量为70
            if (imageMsgBean.imgSize > 800 * 1024) {
                thumbnailUrl = ImageUtils.splitUrl(imageMsgBean.imgUrl
                        , imageMsgBean.showWidth, imageMsgBean.showHeight, 70);
            } else {
                thumbnailUrl = ImageUtils.splitUrl(imageMsgBean.imgUrl
                        , imageMsgBean.showWidth, imageMsgBean.showHeight, 95);
            }
        }

        return thumbnailUrl;
    }

    /**
     * 创建视频缩略图，如果创建成功，上传。
     * 如果不成功，不管，直接发送视频消息
     *
     * @param url videoUpload成功，返回的url
     */
    private void uploadVideoThumbIfNeed(final VideoMsgBean msgBean, final String url) {
        // The thumbnail is generated from the local video path before any thumbnail upload. A null
        // or empty result means the message is sent with a null thumbUrl.
        String thumbnailPath = VideoUtils.generateVideoThumbnail(CoreApplication.getApplication(), msgBean.path);
        if (TextUtils.isEmpty(thumbnailPath)) {
            //空，不做事，直接发送视频
            updateDbAndSendVideoMsg(msgBean, url, null);
            return;
        }
        msgBean.thumbPath = thumbnailPath;
        // If the bitmap size cannot be read, thumbWidth and thumbHeight keep their earlier values
        // and the thumbnail is still uploaded.
        int[] wh = ImageUtils.getBtimapWidthAndHeight(thumbnailPath);
        if (wh != null) {
            msgBean.thumbWidth = wh[0];
            msgBean.thumbHeight = wh[1];
        }
        // Both outcomes end in the same send. A failed thumbnail upload only leaves thumbUrl null,
        // so it never blocks the video message.
        VideoThumbUploader videoThumbUploader = new VideoThumbUploader(msgBean, new SimpleUploadListener() {
            @Override
            public void onComplete(Object requestId, String thumbUrl, Bundle extra) {
                updateDbAndSendVideoMsg(msgBean, url, thumbUrl);
            }

            @Override
            public void onFailure(Object requestId, String errorMsg, boolean isNetError, int code, Bundle extra) {
                updateDbAndSendVideoMsg(msgBean, url, null);
            }
        });

        videoThumbUploader.upload();
    }

    /**
     * 更新DB 并发送消息
     */
    private void updateDbAndSendVideoMsg(VideoMsgBean msgBean, String videoUrl, String thumbUrl) {
        // Both the live bean and the stored copy receive these values. A null thumbUrl is assigned
        // to the stored bean as well before it is re-encoded.
        msgBean.url = videoUrl;
        msgBean.thumbUrl = thumbUrl;
        DbChatMessage dbChatMessage = ChatMsgDao.getMsgByMsgId(msgBean.msgParam.msgId);
        if (dbChatMessage != null) {
            VideoMsgBean bean = JsonProxy.instance().fromJson(dbChatMessage.msg, VideoMsgBean.class);
            if (bean != null) {
                bean.url = videoUrl;
                bean.thumbUrl = thumbUrl;
                ChatMsgDao.updateMsgContent(msgBean.msgParam.msgId, JsonProxy.instance().toJson(bean));
            }
        }
        send(msgBean);
    }


    /**
     * 此消息是否需要上传
     * @return true 需要上传
     */
    public static boolean isNeedUpload(BaseMsgBean msgBean) {
        // Returns true only when the bean is of the class matching its type and that class's
        // remote URL field is null or empty. For example, a voice bean with url "" returns true. A
        // voice bean that already has a URL, an unlisted type, or a bean of a mismatched class
        // returns false.
        boolean isSuccess = false;
        int msgType = ChatBaseDefine.getType(msgBean.msgParam.msgType);
        switch (msgType) {
            case 2:
            case 8:
                if (msgBean instanceof ImageMsgBean) {
                    ImageMsgBean bean = (ImageMsgBean) msgBean;
                    isSuccess = TextUtils.isEmpty(bean.imgUrl);
                }
                break;
            case 3:
                if (msgBean instanceof VoiceMsgBean) {
                    VoiceMsgBean bean = (VoiceMsgBean) msgBean;
                    isSuccess = TextUtils.isEmpty(bean.url);
                }
                break;
            case 4:
                if (msgBean instanceof FileMsgBean) {
                    FileMsgBean bean = (FileMsgBean) msgBean;
                    isSuccess = TextUtils.isEmpty(bean.fileUrl);
                }
                break;
            case 5:
                if (msgBean instanceof VideoMsgBean) {
                    VideoMsgBean bean = (VideoMsgBean) msgBean;
                    isSuccess = TextUtils.isEmpty(bean.url);
                }
                break;
            default:
                break;
        }
        return isSuccess;
    }

    /**
     * 只发送消息
     */
    public static void send(BaseMsgBean msgBean) {
        // No save call is made here; the row object only feeds the packet conversion.
        DbChatMessage dbChatMessage = ConvertUIBeanToDb.convertChatUIBeanToDb(msgBean);
        send(msgBean,dbChatMessage);
    }

    /**
     * 将消息转换为数据包并发送
     */
    public static void send(BaseMsgBean msgBean,DbChatMessage dbChatMessage) {
        BaseMessage msgPacket = new ConvertDbToPacket().convertDbToPacket(msgBean, dbChatMessage);
        // A null packet from the conversion is dropped with no callback, so the message silently
        // goes unsent.
        if (msgPacket != null) {
            ChatModelManager.getInstance().sendPacket(msgPacket);
        }
    }

}
