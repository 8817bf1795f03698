/*
 * Decides whether a card template fits this app's version and handles taps on cards.
 * shouldShowCard reads the installed versionName and checks it against inclusive bounds with
 * compareVersion. navigate first offers the tap to the intercept callback registered on
 * JDHIMManager, then opens navProtocol as a VIEW intent.
 */
package com.jd.jdh_chat.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.jd.jdh_chat.im.JDHIMManager;
import com.jd.jdh_chat.ui.callback.JDHUnifiedCardInterceptCallback;

/**
 * Rules and taps of the card messages.
 */
public class JDHUnifiedCardUtils {

    /**
     * A card template is shown when the app's version lies in [minVersion, maxVersion]; an empty
     * bound is open. Versions compare part by part as numbers ("1.10" > "1.9").
     */
    public static boolean shouldShowCard(Context context, String minVersion, String maxVersion) {
        String version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package's own info cannot be read, the card is hidden.
            return false;
        }
        if (TextUtils.isEmpty(version)) {
            // When the app has no version name, the card is shown only if both bounds are open.
            return TextUtils.isEmpty(minVersion) && TextUtils.isEmpty(maxVersion);
        }
        if (!TextUtils.isEmpty(minVersion) && compareVersion(version, minVersion) < 0) {
            return false;
        }
        return TextUtils.isEmpty(maxVersion) || compareVersion(version, maxVersion) <= 0;
    }

    static int compareVersion(String a, String b) {
        // Parts are split on dots, and a missing part counts as 0, so "1.2" equals "1.2.0". A part
        // that is not a number also counts as 0, so "1.x" equals "1.0".
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int va = i < pa.length ? parse(pa[i]) : 0;
            int vb = i < pb.length ? parse(pb[i]) : 0;
            if (va != vb) {
                // Parts are compared as numbers: "1.10" against "1.9" compares 10 with 9 and
                // returns 1.
                return va < vb ? -1 : 1;
            }
        }
        return 0;
    }

    private static int parse(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * A tap on a card: the app's intercept callback first, else the card's link is opened.
     */
    public static void navigate(Context context, String cardJson, String navProtocol, String eventId, String nativeId) {
        JDHUnifiedCardInterceptCallback intercept = JDHIMManager.getInstance().getUnifiedCardInterceptCallback();
        // A callback that returns true consumes the tap. It is asked even when context is null.
        if (intercept != null && intercept.onCardClicked(context, cardJson, navProtocol, eventId, nativeId)) {
            return;
        }
        if (context == null || TextUtils.isEmpty(navProtocol)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(navProtocol));
        // NEW_TASK lets the page start from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            // When no app handles the link, the tap is only logged.
            JDHLogUtils.getInstance().e("JDHUnifiedCardUtils.navigate: no page for " + navProtocol);
        }
    }
}
