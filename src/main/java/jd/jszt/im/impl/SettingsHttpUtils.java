/*
 * Provides the chat HTTP endpoints and credentials. Each endpoint is base() plus a fixed path,
 * where base() prefers the tracker's web access point and adds a scheme that matches the
 * environment. The keys come from build settings, and getKeyUrl appends an MD5 signature.
 */
package jd.jszt.im.impl;

import com.jd.dh.common.GradleConfig;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import jd.jszt.chatmodel.wapper.IHttpUtils;
import jd.jszt.cservice.JIMServiceCoreRegistry;
import jd.jszt.jimcore.core.tracker.HostTracePools;

/**
 * 聊天 HTTP 接口：域名取 tracker 下发的 web 接入点（没有时用设置里的文件域名），密钥取设置
 */
public class SettingsHttpUtils implements IHttpUtils {

    private String base() {
        String host = null;
        try {
            host = HostTracePools.getNextHost(0);
        } catch (IllegalStateException e) {
            // tracker 尚未下发 web 接入点
        }
        if (host == null || host.isEmpty()) {
            // The fallback host is returned without a scheme being added.
            return GradleConfig.imFileHost;
        }
        if (host.startsWith("http://") || host.startsWith("https://")) {
            return host;
        }
        boolean test = JIMServiceCoreRegistry.getCoreNetConfig() != null && JIMServiceCoreRegistry.getCoreNetConfig().isTestEnv();
        return (test ? "http://" : "https://") + host;
    }

    @Override
    public String getSmileyUrl() {
        return base() + "/sticker";
    }

    @Override
    public String getAccessKey() {
        return GradleConfig.APP_KEY;
    }

    @Override
    public String getAuthorization() {
        return GradleConfig.AES_KEY;
    }

    @Override
    public String getSwitchHost() {
        return base() + "/switch";
    }

    @Override
    public String getKeyUrl(String url) {
        if (url == null) {
            return null;
        }
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            String sign = String.format("%032x", new BigInteger(1, md5.digest((url + GradleConfig.APP_SECRET).getBytes(StandardCharsets.UTF_8))));
            // The signature is the MD5 of the URL plus the app secret, as 32 lowercase hex digits
            // padded with zeros. The "&sign=" form expects the URL to carry a query already. Any
            // failure returns null.
            return url + "&sign=" + sign;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String getRequestUrl() {
        return base() + "/http/api";
    }

    @Override
    public String getPType() {
        return "im";
    }

    @Override
    public String getType() {
        return "doctor";
    }
}
