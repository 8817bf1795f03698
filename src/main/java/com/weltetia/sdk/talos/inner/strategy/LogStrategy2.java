package com.weltetia.sdk.talos.inner.strategy;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONObject;

/**
 * The log strategy kept on the device (what to keep, how much, how long, where to report);
 * defaults until a strategy is saved.
 */
public class LogStrategy2 {
    private final SharedPreferences sp;
    public Data data = new Data();

    public LogStrategy2(Context context) {
        sp = context == null ? null : context.getSharedPreferences("talos_strategy", Context.MODE_PRIVATE);
        load();
    }

    /** Reads the saved strategy; missing values keep their defaults. */
    public void load() {
        Data d = new Data();
        String saved = sp == null ? null : sp.getString("strategy", null);
        if (saved != null) {
            try {
                JSONObject json = new JSONObject(saved);
                d.enable = json.optBoolean("enable", d.enable);
                d.level = json.optInt("level", d.level);
                d.day = json.optInt("day", d.day);
                d.maxFile = json.optLong("maxFile", d.maxFile);
                d.maxQueue = json.optInt("maxQueue", d.maxQueue);
                d.minSDCard = json.optLong("minSDCard", d.minSDCard);
                d.netType = json.optString("netType", d.netType);
                d.reportUrl = json.optString("reportUrl", d.reportUrl);
                d.logDate = json.optString("logDate", d.logDate);
                d.logId = json.optString("logId", d.logId);
            } catch (Exception e) {
                Log.e("LogStrategy", "bad strategy: " + e.getMessage());
            }
        }
        data = d;
    }

    /** Keeps a strategy (JSON of the Data fields) for the next load. */
    public void save(String strategyJson) {
        if (sp != null) {
            sp.edit().putString("strategy", strategyJson).commit();
        }
    }

    public static class Data {
        public boolean enable = true;
        public int level = Log.VERBOSE;
        /** days to keep files */
        public int day = 7;
        /** KB per file */
        public long maxFile = 20 * 1024;
        public int maxQueue = 500;
        /** MB that must stay free */
        public long minSDCard = 50;
        public String netType = "wifi";
        public String reportUrl = "";
        public String logDate = "";
        public String logId = "";
    }
}
