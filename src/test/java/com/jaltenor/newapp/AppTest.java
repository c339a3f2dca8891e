package com.jaltenor.newapp;

import android.Manifest;
import android.os.Looper;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
    }

    @AfterClass
    public static void stopServer() {
        sServer.stop();
    }

    /**
     * Runs what the test left queued, e.g. ButterKnife's re-enabling of clicks, whose flag is
     * static and would otherwise stay off for the next test.
     */
    @After
    public void idleLeftovers() {
        shadowOf(Looper.getMainLooper()).idle();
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
