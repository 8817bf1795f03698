/*
 * Wraps a FileMsgBean. The constructor copies the eight file fields from the bean, and doReverse
 * writes them back. reverse creates a FileMsgBean so that the cast in doReverse succeeds.
 */
package com.jd.dh.jdh_im.bean;

import androidx.annotation.NonNull;

import jd.jszt.chatmodel.bean.BaseMsgBean;
import jd.jszt.chatmodel.bean.FileMsgBean;

public class FileMessage extends BaseMessage {

    /**
     * 文件名称
     */
    public String fileName;

    /**
     * 文件图标
     */
    public String fileIcon;

    /**
     * 文件大小
     */
    public long fileSize;

    /**
     * 文件类型
     */
    public String fileType;

    /**
     * 文件的MD5值
     */
    public String fileMd5;

    /**
     * 文件描述
     */
    public String fileDesc;

    /**
     * 文件地址
     */
    public String fileUrl;

    /**
     * 本地文件路径
     */
    public String filePath;

    public FileMessage() { }

    /**
     * fileSize is a long here, so sizes beyond the int range pass through without truncation.
     */
    public FileMessage(@NonNull FileMsgBean base) {
        super(base);
        fileName = base.fileName;
        fileIcon = base.fileIcon;
        fileSize = base.fileSize;
        fileType = base.fileType;
        fileMd5 = base.fileMd5;
        fileDesc = base.fileDesc;
        fileUrl = base.fileUrl;
        filePath = base.filePath;
    }

    /**
     * A field added to this class must be copied both here and in the constructor, or it is lost
     * when converting to or from the bean.
     */
    @Override
    public void doReverse(@NonNull BaseMsgBean base) {
        super.doReverse(base);
        FileMsgBean fileMsgBean = (FileMsgBean) base;
        fileMsgBean.fileName = fileName;
        fileMsgBean.fileIcon = fileIcon;
        fileMsgBean.fileSize = fileSize;
        fileMsgBean.fileType = fileType;
        fileMsgBean.fileMd5 = fileMd5;
        fileMsgBean.fileDesc = fileDesc;
        fileMsgBean.fileUrl = fileUrl;
        fileMsgBean.filePath = filePath;
    }

    @Override
    public BaseMsgBean reverse() {
        FileMsgBean fileMsgBean = new FileMsgBean();
        doReverse(fileMsgBean);
        return fileMsgBean;
    }
}
