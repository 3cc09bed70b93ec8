package com.melnorel.classes;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melnorel.backend.BackendServer;

import java.util.function.BooleanSupplier;

/** Starts the backend replacement on a free port and points the app's bootstrap URL at it. */
public final class Backend {

    private Backend() {
    }

    public static BackendServer start() throws Exception {
        BackendServer server = BackendServer.start(0);
        App.releaseUrl = App.debugUrl = App.productURL = App.testURL = server.bootstrapUrl();
        return server;
    }

    /** Runs the main looper until the condition holds (background tasks post their results there). */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }
}
