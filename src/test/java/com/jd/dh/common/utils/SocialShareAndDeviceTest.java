/*
 * Covers five features: the share panel copying its link to the clipboard, the mini-program
 * launcher's result codes, the merged device-fingerprint JSON, the current-activity tracking, and
 * the audio permission request. That request explains itself in a dialog while a permission is
 * missing and calls back at once once the permissions are granted.
 */
package com.jd.dh.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.jd.dh.app.AppRunner;
import com.jd.dh.common.tools.permission.PermissionUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** Share / WeChat mini program and device fingerprint, lifecycle tracking, permissions. */
@RunWith(RobolectricTestRunner.class)
public class SocialShareAndDeviceTest {

    @Test
    public void sharePanelCopiesTheLink() {
        // A plain AppCompatActivity is enough to host the share panel.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Platform 4 with a title and URL shows a list dialog, and its first item copies the share
        // URL.
        new SocialSharePlugin.SocialShareBuilder(activity)
                .setSharePlatform(4)
                .setTitle("医生主页")
                .setShareUrl("https://hospital.example/doctor/1")
                .create()
                .share(activity, null);
        android.app.AlertDialog panel = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Clicking item 0 of the panel's list fires the copy action with no real row view.
        panel.getListView().performItemClick(null, 0, 0);
        ClipboardManager cm = (ClipboardManager) AppRunner.app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://hospital.example/doctor/1", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void miniProgramLaunchReportsWhyItCannotStart() {
        // An empty mini-program id is refused with 1; a set id gives -2 when the target app is not
        // installed.
        assertEquals(1, SocialSharePlugin.launchWxMiniProgramWithResultCode("", "pages/index", 0));
        // the app set the share SDK up with its WeChat id; no WeChat app on this device
        assertEquals(-2, SocialSharePlugin.launchWxMiniProgramWithResultCode("gh_123", "pages/index", 0));
    }

    @Test
    public void fingerprintMergesBothIdsAndLifecycleKnowsTheCurrentActivity() throws Exception {
        // Initialisation runs before the merged JSON is read, which then holds a 64-character
        // devicefinger and a 32-character jmafinger.
        DeviceFingerUtils.initAsync(AppRunner.app());
        JSONObject merged = new JSONObject(DeviceFingerUtils.getMergeLogo(AppRunner.app()));
        assertEquals(64, merged.getString("devicefinger").length());
        assertEquals(32, merged.getString("jmafinger").length());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A reference check: the tracker reports this very instance once the activity is built and
        // resumed.
        assertTrue(ActivityManagerUtil.getCurrentActivity() == activity);
    }

    @Test
    public void missingPermissionIsExplainedFirstAndGrantedOnesPassStraightThrough() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final Boolean[] granted = {null};
        // With no permissions granted, the request first shows an explanation dialog.
        PermissionUtil.requestAudioPermission(activity, g -> granted[0] = g);
        android.app.Dialog explain = ShadowDialog.getLatestDialog();
        assertTrue(explain.isShowing());
        explain.findViewById(com.jd.dh.common.R.id.common_jd_alert_negative).performClick();
        // Declining the explanation reports false to the callback.
        assertEquals(Boolean.FALSE, granted[0]);

        Shadows.shadowOf(AppRunner.app()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PermissionUtil.requestAudioPermission(activity, g -> granted[0] = g);
        // With both permissions granted, the callback gets true at once and no dialog is involved.
        assertEquals(Boolean.TRUE, granted[0]);
    }
}
