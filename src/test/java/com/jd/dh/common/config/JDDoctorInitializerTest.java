package com.jd.dh.common.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Context;

import com.jd.dh.app.AppRunner;
import com.weltetia.sdk.jdcrashreport.JdCrashReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The Application's start ran JDDoctorInitializer: its notification channel exists and crashes are recorded. */
@RunWith(RobolectricTestRunner.class)
public class JDDoctorInitializerTest {

    @Test
    public void startSetsUpChannelAndCrashReport() throws Exception {
        NotificationManager nm = (NotificationManager) AppRunner.app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(nm.getNotificationChannel("com.jd.weicai.channel.id"));

        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(new Thread("worker"), new IllegalStateException("boom"));
        File[] records = JdCrashReport.getCrashDir().listFiles();
        assertEquals(1, records.length);
        String record = new String(Files.readAllBytes(records[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(record, record.contains("thread=worker") && record.contains("userPin=") && record.contains("boom"));
    }
}
