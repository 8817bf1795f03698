package com.jd.dh.app;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.File;

/**
 * The start command (README): runs the app from its launcher, or from the link given as
 * -Dstart.link, prints what the screen shows and writes target/screen.png. With -Dstart.again=true
 * it is a later start: the privacy policy was agreed to at the first one.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        if (Boolean.getBoolean("start.again")) {
            com.jd.dh.common.tools.persist.JdPersist.putBoolean(
                    com.jd.dh.common.statistics.JDMAHelperActivity.KEY_PRIVACY_AGREED, true);
        }
        String link = System.getProperty("start.link", "");
        Intent intent;
        if (link.isEmpty()) {
            intent = AppRunner.app().getPackageManager().getLaunchIntentForPackage(AppRunner.app().getPackageName());
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(AppRunner.app().getPackageName());
        }
        AppRunner run = new AppRunner().start(intent, 8);
        // what the app starts later (after a sign-in, a gateway's answer), until 5 s pass without a start
        for (long quiet = System.currentTimeMillis() + 5000; System.currentTimeMillis() < quiet && run.started.size() < 8; ) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            Thread.sleep(25);
            Intent next = org.robolectric.Shadows.shadowOf(AppRunner.app()).getNextStartedActivity();
            if (next != null) {
                run.start(next, 8 - run.started.size());
                quiet = System.currentTimeMillis() + 5000;
            }
        }
        System.out.println("== started: " + intent);
        run.activities.forEach(a -> System.out.println("== activity: " + a.getClass().getName()));
        run.unresolved.forEach(i -> System.out.println("== no activity (yet) for: " + i.getData()));
        if (run.top() != null) {
            System.out.println("== screen texts:");
            run.texts().forEach(t -> System.out.println("   " + t));
            File png = run.screenshot(new File(System.getProperty("start.png", "target/screen.png")));
            System.out.println("== screenshot: " + png.getAbsolutePath());
        }
    }
}
