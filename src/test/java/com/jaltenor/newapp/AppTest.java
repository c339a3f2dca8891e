package com.jaltenor.newapp;

import android.Manifest;
import android.os.Looper;

import android.support.v4.content.FileProvider;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: the app under Robolectric with the stub server reached through the JVM's
 * proxy setting, and a wait that idles the main looper while the app's background work runs.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static StubServer sServer;

    @BeforeClass
    public static void startServer() throws Exception {
        sServer = StubServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(sServer.port()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(sServer.tunnelPort()));
    }

    @AfterClass
    public static void stopServer() {
        sServer.stop();
    }

    /**
     * FileProvider caches its roots statically, while each test has its own external storage.
     */
    @Before
    public void clearFileProviderRoots() throws Exception {
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /**
     * Runs what the test left queued (e.g. ButterKnife's re-enabling of clicks, whose flag is
     * static), then waits until no thread runs ads SDK code, whose late advertising-id bind would
     * land in the next test's start before the host refuses it.
     */
    @After
    public void idleLeftovers() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        for (int idle = 0, i = 0; idle < 5 && i < 500; i++) {
            boolean busy = Thread.getAllStackTraces().values().stream().anyMatch(stack ->
                    Arrays.stream(stack).anyMatch(e -> e.getClassName().startsWith("com.facebook.ads")));
            idle = busy ? 0 : idle + 1;
            Thread.sleep(20);
        }
    }

    protected static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Idles the main looper until the condition holds, failing after ten seconds. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not met in time");
    }
}
