package com.jd.dh.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.function.Supplier;

import jd.jszt.cservice.JIMCoreService;

/**
 * What Android does with startService for the IM service: one service instance (a new one after it
 * stopped) gets each command. waitFor runs the commands and the main looper until a condition holds.
 */
public class ImServicePump {
    private final Supplier<String> state;
    private ServiceController<JIMCoreService> service;

    /** @param state what a timeout reports */
    public ImServicePump(Supplier<String> state) {
        this.state = state;
    }

    public void pump() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (!JIMCoreService.class.getName().equals(intent.getComponent().getClassName())) {
                continue;
            }
            if (stopped()) {
                service = Robolectric.buildService(JIMCoreService.class).create();
            }
            service.get().onStartCommand(intent, 0, 0);
        }
    }

    /** No service runs: none was started, or it stopped itself. */
    public boolean stopped() {
        return service == null || shadowOf(service.get()).isStoppedBySelf();
    }

    public void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            pump();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out; " + state.get());
    }
}
