/*
 * Drives SplashActivity under Robolectric: its timed hand-off to MainActivity, the storage
 * permission request when access is denied, and device registration against the stub server.
 * Timing comes from idling the main looper for set durations. Server results are read back with
 * sServer.registeredId inside waitFor, since requests finish while the main looper is idled. Each
 * splash state is checked only through the shadow activity, the Snackbar views and the server.
 */
package com.jaltenor.newapp;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.jaltenor.newapp.api.RegisterRequest;
import com.jaltenor.newapp.category.MainActivity;
import com.jaltenor.newapp.utils.SharedPrefUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

    /** Granted: MainActivity after 1.5 s; denied: a request, whose refusal shows enable_permission and goes on. */
    @Test
    public void splashHandsOnOrAsks() {
        grantStorage();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 1400 ms shows nothing has started yet, and 100 ms more reaches 1500, which brackets the
        // splash delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Denying after the grant sends the second splash down the request path instead of the
        // timed hand-off.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertFalse(splash.isFinishing());
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        // Replays the refusal with the same request code and permission the splash asked for, as
        // the system would deliver it.
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(splash.getString(R.string.enable_permission), ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /** Both ids reach the backend over TLS; an error's Snackbar RETRY sends the stored id; offline has its Snackbar. */
    @Test
    public void registerSendsIdsAndRetries() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Set after setup; the RETRY path later sends stored-id with this id, while the first
        // calls pass their own ids.
        Settings.Secure.putString(splash.getContentResolver(), Settings.Secure.ANDROID_ID, "device-9");
        SharedPrefUtils.setString(splash, "register_id", "register_fid", "stored-id");
        splash.doRegisterRequest(new RegisterRequest("reg-1", "device-1"));
        waitFor(() -> "reg-1".equals(sServer.registeredId("device-1")));
        // An empty register id makes the server reply with the error text shown in the Snackbar,
        // and nothing is stored for device-2.
        splash.doRegisterRequest(new RegisterRequest("", "device-2"));
        waitFor(() -> snackIs(splash, "register_id and device_id are required"));
        assertNull(sServer.registeredId("device-2"));

        // snackbar_action is the Snackbar's RETRY button; the next wait expects it to register the
        // stored register_fid value under ANDROID_ID.
        splash.findViewById(R.id.snackbar_action).performClick();
        waitFor(() -> "stored-id".equals(sServer.registeredId("device-9")));

        // With no active network, device-3 is never registered and the no-internet Snackbar
        // appears instead, so the request is not sent.
        shadowOf((ConnectivityManager) splash.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        splash.doRegisterRequest(new RegisterRequest("reg-3", "device-3"));
        waitFor(() -> snackIs(splash, splash.getString(R.string.error_network_no_internet)));
        assertNull(sServer.registeredId("device-3"));
    }

    /** Runs the Snackbar animations, then compares its text. */
    private static boolean snackIs(SplashActivity splash, String text) {
        // Each poll advances the clock 100 ms so the Snackbar's show animation can run and its
        // text view can be found.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        TextView view = splash.findViewById(R.id.snackbar_text);
        return view != null && view.getText().toString().equals(text);
    }
}
