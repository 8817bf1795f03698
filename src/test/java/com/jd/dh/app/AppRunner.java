package com.jd.dh.app;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

/**
 * Runs the app as Android would under Robolectric: starts an intent, then every activity that the
 * started ones start in turn, and reads what the screen shows.
 */
public final class AppRunner {

    /** The intents started, the activities created, in order, and the intents that went nowhere. */
    public final List<Intent> started = new ArrayList<>();
    public final List<Activity> activities = new ArrayList<>();
    public final List<Intent> unresolved = new ArrayList<>();

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts {@code intent} and follows the activities it leads to, at most {@code maxSteps}. */
    public AppRunner start(Intent intent, int maxSteps) throws Exception {
        Intent next = intent;
        for (int i = 0; next != null && i < maxSteps; i++) {
            started.add(next);
            ResolveInfo info = app().getPackageManager().resolveActivity(next, 0);
            Class<?> type = null;
            try {
                type = info == null ? null : Class.forName(info.activityInfo.name);
            } catch (ClassNotFoundException notBuiltYet) {
                // declared in the manifest, class not in the build yet
            }
            if (type == null) {
                unresolved.add(next);
            } else {
                activities.add(Robolectric.buildActivity(type.asSubclass(Activity.class), next).setup().get());
            }
            ShadowLooper.idleMainLooper();
            runStartedServices();
            next = Shadows.shadowOf(app()).getNextStartedActivity();
        }
        return this;
    }

    private final Map<String, Service> services = new HashMap<>();

    /** Runs the services that were started, as Android would: one instance a class, a command each start. */
    public void runStartedServices() throws Exception {
        Intent intent;
        while ((intent = Shadows.shadowOf(app()).getNextStartedService()) != null) {
            String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                    : app().getPackageManager().resolveService(intent, 0).serviceInfo.name;
            Service service = services.get(name);
            if (service == null || Shadows.shadowOf(service).isStoppedBySelf()) {
                service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create().get();
                services.put(name, service);
            }
            service.onStartCommand(intent, 0, 1);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Signs the test account in by the app's login link, as a user would; drops the main screen's start it leads to. */
    public static void signIn() throws Exception {
        new AppRunner().start(new Intent(Intent.ACTION_VIEW,
                android.net.Uri.parse("jingdong://bundle-login/AccountActivity?account=doctor_test&password=test123"))
                .setPackage(app().getPackageName()), 1);
        if (!idleUntil(() -> "doctor_test".equals(com.jd.jdh_chat.im.JDHIMManager.getInstance().getCurrentLoginPin()))) {
            throw new AssertionError("not signed in");
        }
        Shadows.shadowOf(app()).getNextStartedActivity();
    }

    /** Follows the activities started from now on until one of {@code type} is on top, 60 s at most. */
    public AppRunner follow(Class<? extends Activity> type) throws Exception {
        while (!type.isInstance(top())) {
            if (!idleUntil(() -> Shadows.shadowOf(app()).peekNextStartedActivity() != null)) {
                throw new AssertionError("no " + type.getSimpleName() + " started");
            }
            start(Shadows.shadowOf(app()).getNextStartedActivity(), 1);
        }
        return this;
    }

    /** Runs the main looper until {@code condition} holds, 60 s at most; tells whether it did. */
    public static boolean idleUntil(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 60000; !condition.getAsBoolean(); ShadowLooper.idleMainLooper()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return true;
    }

    /** No service of {@code type} runs: none was started, or it stopped itself. */
    public boolean stopped(Class<? extends Service> type) {
        Service service = services.get(type.getName());
        return service == null || Shadows.shadowOf(service).isStoppedBySelf();
    }

    /** Runs the started services and the main looper (20 ms steps) until {@code condition} holds, 60 s at most. */
    public void waitFor(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            runStartedServices();
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
        }
        throw new AssertionError("timed out");
    }

    public Activity top() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /** The texts of the shown views of the top activity and of the dialog on top of it. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        if (top() != null) {
            collect(top().getWindow().getDecorView(), out);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), out);
        }
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Draws the top activity's window (and a shown dialog over it) into a PNG file. */
    public File screenshot(File file) throws Exception {
        View root = top().getWindow().getDecorView();
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View d = dialog.getWindow().getDecorView();
            canvas.translate((w - d.getWidth()) / 2f, (h - d.getHeight()) / 2f);
            d.draw(canvas);
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
