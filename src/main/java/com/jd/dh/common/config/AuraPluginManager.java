/*
 * Maps update IDs from the plugin update SDK to plugin bundle names and starts that SDK's bundle
 * update request. A single instance is created eagerly and holds a fixed table, filled in the
 * private constructor. JDDoctorInitializer registers getBundleNameFromUpdateID as the update
 * config's bundle info provider and then calls checkUpdate.
 */
package com.jd.dh.common.config;

import com.weltetia.aura.sdk.update.AuraUpdate;

import java.util.HashMap;
import java.util.Map;

public class AuraPluginManager {
    private static final AuraPluginManager mInstance = new AuraPluginManager();
    /**
     * Written only in the constructor; lookups never change it.
     */
    private Map<String, String> pluginMap = new HashMap<>();

    public static AuraPluginManager getInstance() {
        return mInstance;
    }

    private AuraPluginManager() {
        pluginMap.put("dhapp_shougang","com.jd.dh.dhapp_shougang");
        pluginMap.put("personal_shougang","com.jd.dh.personal_shougang");
        pluginMap.put("chatting_shougang","com.jd.dh.chatting_shougang");
        pluginMap.put("inquiry_shougang","com.jd.dh.inquiry_shougang");
        pluginMap.put("login_shougang","com.jd.dh.login_shougang");
        pluginMap.put("webview_shougang","com.jd.dh.webview_shougang");
        pluginMap.put("settings_shougang","com.jd.dh.settings_shougang");
        pluginMap.put("message_shougang","com.jd.dh.message_shougang");
        pluginMap.put("video_inquire","com.jd.dh.video_inquire");
    }

    public String getBundleNameFromUpdateID(String updateId) {
        // Unknown or null IDs give an empty string instead of null. For example, "video_inquire"
        // returns its bundle name, while "abc" returns "".
        if (pluginMap.containsKey(updateId)) {
            return pluginMap.get(updateId);
        } else {
            return "";
        }
    }

    public void checkUpdate() {
        AuraUpdate.requestUpdateBundles();
    }

}
