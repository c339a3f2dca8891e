package com.jaltenor.newapp;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jaltenor.newapp.api.RegisterRequest;
import com.jaltenor.newapp.category.MainActivity;
import com.jaltenor.newapp.utils.SharedPrefUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

    /** Granted: MainActivity after 1.5 s; denied: a request, whose refusal shows enable_permission. */
    @Test
    public void splashHandsOnOrAsks() {
        grantStorage();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertFalse(splash.isFinishing());
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(splash.getString(R.string.enable_permission), ShadowToast.getTextOfLatestToast());
    }

    /** Both ids reach the server; an error's Snackbar RETRY resends the stored id; offline has its Snackbar. */
    @Test
    public void registerSendsIdsAndRetries() throws Exception {
        List<JsonObject> bodies = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            bodies.add(JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject());
            byte[] answer = "{\"status\":false,\"message\":\"Registration closed\"}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, answer.length);
            ex.getResponseBody().write(answer);
            ex.close();
        });
        server.start();
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            Settings.Secure.putString(splash.getContentResolver(), Settings.Secure.ANDROID_ID, "device-9");
            SharedPrefUtils.setString(splash, "register_id", "register_fid", "stored-id");
            splash.doRegisterRequest(new RegisterRequest("reg-1", "device-1"));
            waitFor(() -> snackIs(splash, "Registration closed"));
            assertEquals("reg-1", bodies.get(0).get("register_id").getAsString());
            assertEquals("device-1", bodies.get(0).get("device_id").getAsString());

            splash.findViewById(R.id.snackbar_action).performClick();
            waitFor(() -> bodies.size() == 2);
            assertEquals("stored-id", bodies.get(1).get("register_id").getAsString());
            assertEquals("device-9", bodies.get(1).get("device_id").getAsString());

            shadowOf((ConnectivityManager) splash.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
            splash.doRegisterRequest(new RegisterRequest("reg-1", "device-1"));
            waitFor(() -> snackIs(splash, splash.getString(R.string.error_network_no_internet)));
            assertEquals(2, bodies.size());
        } finally {
            System.setProperty("http.proxyPort", String.valueOf(sServer.port()));
            server.stop(0);
        }
    }

    /** Runs the Snackbar animations, then compares its text. */
    private static boolean snackIs(SplashActivity splash, String text) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        TextView view = splash.findViewById(R.id.snackbar_text);
        return view != null && view.getText().toString().equals(text);
    }
}
