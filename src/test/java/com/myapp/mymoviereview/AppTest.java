package com.myapp.mymoviereview;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import server.ReplacementServer;

/**
 * Runs the app under Robolectric against the replacement server, started once on a free port;
 * the app reaches it through the "mymoviereview.server" setting that Constants reads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static final ReplacementServer server = startServer();

    private static ReplacementServer startServer() {
        // As on a phone, so that Retrofit hands its replies to the main thread.
        System.setProperty("java.vm.name", "Dalvik");
        ReplacementServer started = ReplacementServer.start(0);
        System.setProperty("mymoviereview.server", started.url());
        return started;
    }

    @Before
    public void resetServer() {
        server.reset();
    }

    /** Runs the main looper until the condition holds, so that network replies get handled. */
    protected static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in time");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
