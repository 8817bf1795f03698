// Stand-in for the maker's device-fingerprint SDK (outside code, not served): a device id made from the device's own facts.
package com.jd.sec;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.security.MessageDigest;

/**
 * The "logo" is a SHA-256 over the Android id and the build facts, made on a background thread by
 * {@link #initInBackground} (or on first ask).
 */
public class LogoManager {
    /** the server site of the id service: 1 China (default), 2 Indonesia, 3 Thailand */
    public static int siteType = 1;

    public enum ServerLocation {
        CHA(1), IDA(2), THA(3);

        final int site;

        ServerLocation(int site) {
            this.site = site;
        }
    }

    private static LogoManager instance;
    private final Context context;
    private volatile String logo;

    private LogoManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized LogoManager getInstance(Context context) {
        if (instance == null) {
            instance = new LogoManager(context);
        }
        return instance;
    }

    public void initInBackground(ServerLocation location) {
        siteType = location.site;
        new Thread(new Runnable() {
            @Override
            public void run() {
                getLogo();
            }
        }, "logo").start();
    }

    public synchronized String getLogo() {
        if (logo == null) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            logo = sha256(androidId + "|" + Build.BRAND + "|" + Build.MODEL + "|" + Build.MANUFACTURER + "|" + Build.HARDWARE);
        }
        return logo;
    }

    static String sha256(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
