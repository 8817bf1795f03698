/*
 * Holds one shared store of settings for the widget code: the Application passed to init, plus
 * host, function id, URL and app id strings, each written by its setter and read back by its
 * getter. getInstance creates the single instance lazily, so every caller reads and writes the
 * same values. Nothing is checked or given a default, so each getter returns null until its setter
 * or init has run. Setting a value again replaces the earlier one.
 */
package com.jd.lib.un.business.widget;

import android.app.Application;
import android.content.Context;

import com.jd.dh.common.GradleConfig;

import javax.annotation.Nullable;

public class BusinessWidget {
    private static BusinessWidget businessWidget;
    private String cutomThemeHost;
    private String unHost;
    private Application application;
    private String customThemeFuctionId;
    private String sendThmeIdFuctionId;
    private String sendThemeIdUrl;
    private String customThemeUrl;
    private String appId;
    private String unIconFunctionId;
    private String unIconUrl;
    private String UnThemeTitleUrl;

    /**
     * Returns the existing instance without locking once it exists. Otherwise it takes the class
     * lock and checks again, so two threads calling it for the first time still create only one
     * object.
     */
    public static BusinessWidget getInstance() {
       if(businessWidget != null) {
           return businessWidget;
       }
       synchronized(BusinessWidget.class){
           if(businessWidget == null) {
               businessWidget   = new BusinessWidget();
           }
       }
       return businessWidget;
    }

    /**
     * Private, so the only way to get an instance is through getInstance.
     */
    private BusinessWidget(){

    }

    /**
     * Must run before getApplication or getApplicationContext can return anything. Calling it
     * again replaces the stored Application.
     */
    public void init(Application application) {
        this.application = application;
    }

    @Nullable
    public Application getApplication() {
        return application;
    }

    /**
     * Returns null rather than throwing when init has not run, so callers must check the result
     * before using it.
     */
    @Nullable
    public Context getApplicationContext() {
        if(application != null) {
            return application.getApplicationContext();
        }
        return null;
    }

    public String getUnIconFunctionId() {
        return unIconFunctionId;
    }

    public void setUnIconFunctionId(String unIconFunctionId) {
        this.unIconFunctionId = unIconFunctionId;
    }

    public String getCustomThemeFuctionId() {
        return customThemeFuctionId;
    }

    public void setCustomThemeFuctionId(String customThemeFuctionId) {
        this.customThemeFuctionId = customThemeFuctionId;
    }

    public String getSendThmeIdFuctionId() {
        return sendThmeIdFuctionId;
    }

    public void setSendThmeIdFuctionId(String sendThmeIdFuctionId) {
        this.sendThmeIdFuctionId = sendThmeIdFuctionId;
    }

    public String getUnHost() {
        return unHost;
    }

    public void setUnHost(String unHost) {
        this.unHost = unHost;
    }

    public String getCutomThemeHost() {
        return cutomThemeHost;
    }

    public void setCutomThemeHost(String cutomThemeHost) {
        this.cutomThemeHost = cutomThemeHost;
    }

    public String getUnIconUrl() {
        return unIconUrl;
    }

    public void setUnIconUrl(String unIconUrl) {
        this.unIconUrl = unIconUrl;
    }

    public String getUnThemeTitleUrl() {
        return UnThemeTitleUrl;
    }

    /**
     * No this prefix is needed because the field and the parameter differ only in the case of the
     * first letter.
     */
    public void setUnThemeTitleUrl(String unThemeTitleUrl) {
        UnThemeTitleUrl = unThemeTitleUrl;
    }

    public String getCustomThemeUrl() {
        return customThemeUrl;
    }

    public void setCustomThemeUrl(String customThemeUrl) {
        this.customThemeUrl = customThemeUrl;
    }

    public String getSendThemeIdUrl() {
        return sendThemeIdUrl;
    }

    public void setSendThemeIdUrl(String sendThemeIdUrl) {
        this.sendThemeIdUrl = sendThemeIdUrl;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
