/*
 * File message with metadata, checksum, description, remote URL and local path.
 */
package jd.jszt.chatmodel.bean;

/**
 * 文件消息
 */
public class FileMsgBean extends BaseMsgBean {
    public String fileName;
    public String fileIcon;
    public long fileSize;
    public String fileType;
    public String fileMd5;
    public String fileDesc;
    public String fileUrl;
    public String filePath;
}
