/*
 * Defines the result codes that go into SDK and API results. They are strings, so compare them
 * with equals, not ==. They are grouped by range: 0-2 general, 10-14 network, support and
 * authorization, 100s certificates, 200s PIN, 300s signing and 400s free signing.
 */
package com.garlator.ksmkey;

/**
 * 错误码
 */

public class MKeyMacro {

    /**
     * Success code; every other value here marks a non-success outcome.
     */
    public static final String ERR_OK = "0";
    public static final String ERR_CANCEL = "1";//用户取消
    public static final String ERR_PARAM = "2";//参数错误
    public static final String ERR_SUPPORT = "11";//不支持该操作
    public static final String ERR_NET = "10";//网络错误
    public static final String ERR_EXCEPT = "12";//APP操作异常
    public static final String ERR_CERT_APPLY = "100";//申请证书失败
    public static final String ERR_CSR_MAKE = "101";//生成CSR请求失败
    public static final String ERR_KEY_GEN = "102";//密钥生成失败
    public static final String ERR_CERT_SAVE = "103";//保存证书失败
    public static final String ERR_CERT_GET = "104";//获取证书信息失败
    public static final String ERR_CERT_INFO_GET = "105";//证书信息获取失败
    public static final String ERR_CERT_OID_GET = "106";//证书OID信息获取失败
    public static final String ERR_CERT_DEL = "107";//删除证书失败
    public static final String ERR_CERT_UPDATE = "108";//更新证书失败
    public static final String ERR_APP_AUTH = "14";//APP身份验证失败
    /**
     * PIN codes occupy 200-214, with 210 upward covering lock, change, unlock and confirmation
     * cases separate from a plain verification failure.
     */
    public static final String ERR_PIN_VERIFY = "200";//PIN验证失败
    public static final String ERR_PIN_LOCK = "210";//PIN被锁
    public static final String ERR_PIN_CHANGE = "211";//修改PIN异常
    public static final String ERR_PIN_UNLOCK = "212";//解锁失败
    public static final String ERR_PIN_EXCEPT = "213";//PIN异常
    public static final String ERR_PIN_CONFIRM = "214";//PIN申请证书验证异常
    public static final String ERR_USER_AUTH = "13";//用户身份认证授权失败
    public static final String ERR_SIGN = "300";//签名失败
    public static final String ERR_SIGN_KEY = "301";//签名密钥异常
    public static final String ERR_SIGN_VERIFY = "302";//签名验证失败
    /**
     * Although declared among the signing codes, 110 falls in the certificate range.
     */
    public static final String ERR_CERT_CONT_LIST = "110";//获取签名证书失败
    public static final String ERR_FREE_SIGN_SET = "400";//随行签设置失败
    public static final String ERR_FREE_SIGN_GET = "401";//随行签获取失败
    public static final String ERR_FREE_SIGN_CANCEL = "402";//随行签取消失败


}
