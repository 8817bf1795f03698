/*
 * Holds the service base URL and relative endpoint paths plus a charset name. Each path starts
 * with a slash and normal_url has no trailing slash, so concatenating them, for example normal_url
 * + key_sign, gives an address ending in /sdk/v1/key/sign.
 */
package com.garlator.ksmkey.common;

public class MKConfig {

    public static final String normal_url = "https://sdk-service.example/sdk/v1";//正式环境
    public static final String cert_apply = "/cert/apply";//请求签发证书
    public static final String cert_update = "/cert/update";//更新证书
    public static final String cert_revoke = "/cert/revoke";//证书废止
    public static final String trust_query = "/trust/query";//获取服务是否可信
    public static final String trust_clean = "/trust/clean";//清除服务可信缓存
    public static final String authorize_user = "/authorize/user";//终端用户身份授权
    public static final String key_sign = "/key/sign";//公私钥签名
    public static final String key_gen = "/key/gen";//公私钥生成
    public static final String post_sdk_log = "/base/sdklog";//SDK日志上传
    public static final String trust_config = "/trust/config";//信任信息配置
    public static final String UTF_8 = "UTF-8";

}
