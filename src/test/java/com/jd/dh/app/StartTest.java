package com.jd.dh.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.jd.dh.common.statistics.JDMAHelperActivity;
import com.jd.dh.common.tools.persist.JdPersist;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Application starts and the launcher goes on to the main screen's link. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherGoesOnToTheMainScreen() throws Exception {
        assertTrue(AppRunner.app() instanceof DoctorApplication);
        // the privacy policy was agreed to at an earlier start (the first start: PrivacyPromptTest)
        JdPersist.putBoolean(JDMAHelperActivity.KEY_PRIVACY_AGREED, true);
        Intent launch = AppRunner.app().getPackageManager()
                .getLaunchIntentForPackage(AppRunner.app().getPackageName());
        AppRunner run = new AppRunner().start(launch, 2);
        assertTrue(run.activities.get(0) instanceof JDMAHelperActivity);
        assertEquals("jingdong://bundle-dhapp/LaputaMainActivity", String.valueOf(run.started.get(1).getData()));
    }
}
