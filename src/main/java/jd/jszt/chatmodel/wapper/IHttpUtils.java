package jd.jszt.chatmodel.wapper;

/**
 * 聊天 HTTP 接口的地址和签名参数
 */
public interface IHttpUtils {
    String getSmileyUrl();

    String getAccessKey();

    String getAuthorization();

    String getSwitchHost();

    /**
     * 给 GET 地址加签，返回带 sign= 的地址
     */
    String getKeyUrl(String url);

    String getRequestUrl();

    String getPType();

    String getType();
}
