/*
 * Collects connection settings for the chat service in an object built through the nested Builder.
 * These include tracker, TCP host and port, upload addresses, the ssl setting and login token
 * options. The only constructor is private and copies every field from a Builder, so instances
 * come only from build(), and the object exposes getters with no setters. Any value not set on the
 * Builder keeps its Java default, except the two upload addresses, which start at a fixed default.
 */
package com.jd.dh.jdh_im.config;

import com.jd.dh.jdh_im.listener.ImageUrlFormatHandler;

public class EnvironmentConfig {
    private String trackerUrl;
    private String trackerClientType;
    private String tcpServer;
    private int tcpPort;
    private String imageUploadUrl;
    private String fileUploadUrl;
    private String testServerUrl;
    private ImageUrlFormatHandler imageUrlFormatHandler;
    private String uuid;
    private int ssl;
    private String authBodyClientType;
    private boolean isLoginToken;
    private int dwAppID;

    public String getTrackerUrl() {
        return trackerUrl;
    }

    public String getTrackerClientType() {
        return trackerClientType;
    }

    public String getTcpServer() {
        return tcpServer;
    }

    /**
     * Returns 0 when setTcpPort was never called.
     */
    public int getTcpPort() {
        return tcpPort;
    }

    public String getImageUploadUrl() {
        return imageUploadUrl;
    }

    public String getFileUploadUrl() {
        return fileUploadUrl;
    }

    public String getTestServerUrl() {
        return testServerUrl;
    }

    public ImageUrlFormatHandler getImageUrlFormatHandler() {
        return imageUrlFormatHandler;
    }

    public String getUuid() {
        return uuid;
    }

    public int getSsl() {
        return ssl;
    }

    public String getAuthBodyClientType() {
        return authBodyClientType;
    }

    public boolean isLoginToken() {
        return isLoginToken;
    }

    public int getDwAppID() {
        return dwAppID;
    }

    /**
     * Each setter stores its value and returns this so calls can be chained. Fields start as null,
     * 0 or false unless a default is given below.
     */
    public static class Builder {
        private String trackerUrl;
        private String trackerClientType;
        private String tcpServer;
        private int tcpPort;
        /**
         * Both upload addresses start from the same default, so a config built without
         * setImageUploadUrl or setFileUploadUrl still has non-null values for them.
         */
        private String imageUploadUrl = "https://files.example/file/uploadImg.action"; // 默认线上地址
        private String fileUploadUrl = "https://files.example/file/uploadImg.action"; // 默认线上地址
        private String testServerUrl;
        private ImageUrlFormatHandler imageUrlFormatHandler;
        private String uuid;
        private int ssl;
        private String authBodyClientType;
        private boolean isLoginToken;
        private int dwAppID;

        public Builder() {

        }

        public Builder setTrackerUrl(String url){
            this.trackerUrl = url;
            return this;
        }

        public Builder setTrackerClientType(String type){
            this.trackerClientType = type;
            return this;
        }

        public Builder setTcpServer(String tcpServer){
            this.tcpServer = tcpServer;
            return this;
        }


        public Builder setTcpPort(int tcpPort){
            this.tcpPort = tcpPort;
            return this;
        }

        public Builder setImageUploadUrl(String url){
            this.imageUploadUrl = url;
            return this;
        }

        public Builder setFileUploadUrl(String url){
            this.fileUploadUrl = url;
            return this;
        }

        /**
         * Stores into testServerUrl, which getTestServerUrl returns.
         */
        public Builder setTestServiceUrl(String url){
            this.testServerUrl = url;
            return this;
        }

        public Builder setImageUrlFormatHandler(ImageUrlFormatHandler handler){
            this.imageUrlFormatHandler = handler;
            return this;
        }

        public Builder setUuid(String uuid){
            this.uuid = uuid;
            return this;
        }

        public Builder setSsl(int ssl){
            this.ssl = ssl;
            return this;
        }

        public Builder setAuthBodyClientType(String clientType){
            this.authBodyClientType = clientType;
            return this;
        }

        public Builder setLoginToken(boolean loginToken){
            isLoginToken = loginToken;
            return this;
        }

        public Builder setDwAppID(int dwAppID){
            this.dwAppID = dwAppID;
            return this;
        }

        /**
         * Each call returns a new config holding the Builder's current values. Later setter calls
         * on the same Builder do not change configs already built.
         */
        public EnvironmentConfig build(){
            return new EnvironmentConfig(this);
        }
    }

    /**
     * Runs only from Builder.build() and copies each of the thirteen fields. A field added to both
     * classes must also be copied here, or the config keeps its default.
     */
    private EnvironmentConfig(Builder builder){
        trackerUrl = builder.trackerUrl;
        trackerClientType = builder.trackerClientType;
        tcpServer = builder.tcpServer;
        tcpPort = builder.tcpPort;
        imageUploadUrl = builder.imageUploadUrl;
        fileUploadUrl = builder.fileUploadUrl;
        testServerUrl = builder.testServerUrl;
        imageUrlFormatHandler = builder.imageUrlFormatHandler;
        uuid = builder.uuid;
        ssl = builder.ssl;
        authBodyClientType = builder.authBodyClientType;
        isLoginToken = builder.isLoginToken;
        dwAppID = builder.dwAppID;
    }

}
