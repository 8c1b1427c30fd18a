package com.myapp.mymoviereview;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.ReplacementServer;

/**
 * Runs the app under Robolectric against the replacement server, started once on a free port;
 * the app reaches it through the "mymoviereview.server" setting that Constants reads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static final ReplacementServer server = startServer();

    private static final ProxySelector SYSTEM_PROXIES = ProxySelector.getDefault();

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

    @After
    public void online() {
        ProxySelector.setDefault(SYSTEM_PROXIES);
    }

    /** Every connection fails from now on, as on a phone without network. */
    protected static void offline() {
        // No name resolves here, so a proxy by name fails as a phone without network does.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved("offline.test", 80)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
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
