package com.jd.dh.common.config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;

import com.jd.dh.app.AppRunner;
import com.jd.dh.app.StandIns;
import com.jd.dh.app.TestDoctorApplication;
import com.jd.dh.common.R;
import com.jd.dh.common.dialog.AppUpgradeDialog;
import com.jd.dh.common.statistics.JDMAHelperActivity;
import com.jd.dh.common.tools.persist.JdPersist;
import com.jd.health.laputa.platform.ui.activity.LaputaMainActivity;
import com.weltetia.sdk.jdcrashreport.JdCrashReport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/**
 * The Application's start ran JDDoctorInitializer: its notification channel exists, crashes are recorded, and the
 * upgrade support reminds of a newer version on the upgrade service.
 */
@RunWith(RobolectricTestRunner.class)
public class JDDoctorInitializerTest {

    /** A start with version 1.1.0 on offer at the upgrade service (the app is 1.0.0). */
    public static class NewerVersionOffered extends TestDoctorApplication {
        @Override
        public void onCreate() {
            try {
                StandIns.startAll();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            // Set before super.onCreate, so the offer is in place before the app's start chain
            // runs.
            StandIns.backend.settings.put("upgradeOffered", "1.1.0");
            super.onCreate();
        }
    }

    @After
    public void offerTheInstalledVersionAgain() {
        StandIns.backend.settings.remove("upgradeOffered");
    }

    /** A later start (the privacy prompt agreed to) from the launcher to the main screen. */
    private static AppRunner startAgain() throws Exception {
        // The stored agreement makes this a later start, so the launcher goes on to the main
        // screen instead of the first start's privacy prompt.
        JdPersist.putBoolean(JDMAHelperActivity.KEY_PRIVACY_AGREED, true);
        // Two starts: the launcher activity, then the main-screen link it starts.
        AppRunner run = new AppRunner().start(AppRunner.app().getPackageManager()
                .getLaunchIntentForPackage(AppRunner.app().getPackageName()), 2);
        assertTrue(run.top() instanceof LaputaMainActivity);
        return run;
    }

    @Test
    public void startSetsUpChannelAndCrashReport() throws Exception {
        NotificationManager nm = (NotificationManager) AppRunner.app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(nm.getNotificationChannel("com.jd.weicai.channel.id"));

        // Calls the installed default handler directly with a made-up worker thread; the record
        // must name that thread, carry a userPin entry and include the exception message.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(new Thread("worker"), new IllegalStateException("boom"));
        File[] records = JdCrashReport.getCrashDir().listFiles();
        // Exactly one record: the crash directory is expected to hold nothing else at this point.
        assertEquals(1, records.length);
        String record = new String(Files.readAllBytes(records[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(record, record.contains("thread=worker") && record.contains("userPin=") && record.contains("boom"));
    }

    @Test
    @Config(application = NewerVersionOffered.class)
    public void newerVersionIsOfferedOnTheMainScreenAndAgreeingInstallsIt() throws Exception {
        AppRunner run = startAgain();
        // The reminder comes later, after the upgrade service answers, so the test waits for it
        // instead of asserting at once.
        run.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AppUpgradeDialog);
        Dialog remind = ShadowDialog.getLatestDialog();
        // The dialog's context is a wrapper; its base must be the main screen on top, so the
        // reminder is shown over that activity.
        assertEquals(run.top(), ((ContextWrapper) remind.getContext()).getBaseContext());
        assertTrue(run.texts().contains("1.1.0") && run.texts().contains("1. 问诊消息支持图片预览\n2. 修复已知问题"));

        // Agreeing must close the dialog and then start the installer for the downloaded package.
        remind.findViewById(R.id.common_upgrade_agree).performClick();
        assertFalse(remind.isShowing());
        run.waitFor(() -> Shadows.shadowOf(AppRunner.app()).peekNextStartedActivity() != null);
        Intent install = Shadows.shadowOf(AppRunner.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.jd.dh.app.fileprovider/cache/upgrade/doctor-1.1.0.apk", install.getData().toString());
        assertArrayEquals(StandIns.backend.dataBytes("upgrade/doctor-1.1.0.apk"),
                Files.readAllBytes(new File(AppRunner.app().getCacheDir(), "upgrade/doctor-1.1.0.apk").toPath()));
    }

    @Test
    public void noNewerVersionShowsNothing() throws Exception {
        startAgain();
        // The real sleep lets the HTTP answer arrive on its own thread; idling the main looper
        // afterwards runs whatever that answer posted, including a delayed reminder.
        Thread.sleep(1000); // the upgrade service's answer reaches the app
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // past the reminder's settle time
        assertFalse(ShadowDialog.getLatestDialog() instanceof AppUpgradeDialog);
    }
}
