package com.jd.dh.jdh_im.listener;

/**
 * <p>
 * im连接过程的原始状态
 * 1、TRACKING    JMTP 追踪中
 * 2、CONNECTING  JIMP 链接 （connection） 中/成功/失败
 * 3、AUTHING     CHAT 认证中 (鉴权)     成功/失败
 * 4、DISCONNECTED 连接断开
 */
public enum JdhImOriginalStateEnum {
    // 追踪中，
    TRACKING("1_TRACK_中"),

    // 链接中
    CONNECTING("2_CONNECTION_中"),
    // 链接  成功
    CONNECTION_SUCCEEDED("2_CONNECTION_成功"),
    // 链接  失败
    CONNECTION_FAILED("2_CONNECTION_失败"),

    // 认证中
    AUTHING("3_AUTH_中"),
    // 认证成功
    AUTHENTICATED("3_AUTH_成功"),
    // 认证失败
    AUTHENTICATED_FAILED("3_AUTH_失败"),

    // 连接断开
    DISCONNECTED("4_连接断开"),

    /**
     * This is the only constant without a numbered stage prefix.
     */
    UNKNOWN("未知");


    /**
     * desc starts with its stage number from the class doc. info and timeStamp are mutable fields
     * on shared enum constants, so the last write is seen everywhere.
     */
    String desc;
    /**
     * 此次状态改变的原因
     */
    String info;
    /**
     * 状态改变的时间点
     */
    long timeStamp;

    JdhImOriginalStateEnum(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
