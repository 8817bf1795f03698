/*
 * Stores two JSON records per doctor pin in the private "doctor_info" SharedPreferences file:
 * audit under "audit_" + pin and info under "info_" + pin, so one pin's records never overwrite
 * another's. Both setters and both getters go through put and get, which convert with one shared
 * Gson instance.
 */
package com.jd.dh.common.user.doc;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.jd.dh.common.user.bean.DocInfoEntity;
import com.jd.dh.common.user.bean.HomeDoctorAuditInfo;

/**
 * Keeps the doctor's audit and info per pin (JSON in SharedPreferences); null removes them.
 */
public class DoctorInfoManager {
    private static final String SP_NAME = "doctor_info";
    private static final DoctorInfoManager INSTANCE = new DoctorInfoManager();
    private final Gson gson = new Gson();

    public static DoctorInfoManager getInstance() {
        return INSTANCE;
    }

    public void setDoctorAudit(Context context, String pin, HomeDoctorAuditInfo info) {
        put(context, "audit_" + pin, info);
    }

    public HomeDoctorAuditInfo getDoctorAudit(Context context, String pin) {
        return get(context, "audit_" + pin, HomeDoctorAuditInfo.class);
    }

    public void setDoctorInfo(Context context, String pin, DocInfoEntity info) {
        put(context, "info_" + pin, info);
    }

    public DocInfoEntity getDoctorInfo(Context context, String pin) {
        return get(context, "info_" + pin, DocInfoEntity.class);
    }

    /**
     * apply() makes the change visible to the next get at once and writes to disk in the
     * background; a null value deletes the key instead of storing JSON.
     */
    private void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, gson.toJson(value));
        }
        editor.apply();
    }

    /**
     * A missing key gives null; a stored JSON string is parsed into a new object of the given type
     * on every call.
     */
    private <T> T get(Context context, String key, Class<T> type) {
        String json = sp(context).getString(key, null);
        return json == null ? null : gson.fromJson(json, type);
    }

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
