package com.weltetia.sdk.deeplink;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;

import java.util.List;

/**
 * Stand-in for the maker's deep-link dispatch SDK (outside code, not served): a link such as
 * {@code jingdong://bundle-dhapp/LaputaMainActivity} starts the activity of this app whose
 * intent filter in the manifest takes it.
 */
public class DeepLinkDispatch {

    public static boolean startActivityDirect(Context context, String link, Bundle extras) {
        return startActivityDirect(context, link, extras, 0);
    }

    public static boolean startActivityDirect(Context context, String link, Bundle extras, int flags) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        intent.setPackage(context.getPackageName());
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.addFlags(flags);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(intent, 0);
        if (found == null || found.isEmpty()) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }
}
