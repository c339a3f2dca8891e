/*
 * Tests the two WebView screens with Robolectric's shadow WebView, which records loaded URLs,
 * history and goBack calls. check runs the same sequence on either screen: start offline, retry
 * while still offline, go online and retry, follow a link, then press back twice. Network state is
 * switched through the shadow ConnectivityManager, and the original NetworkInfo is kept so it can
 * be restored.
 */
package com.jaltenor.newapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebScreensTest extends AppTest {

    /** Both screens: offline error view, retry online loads, links stay inside, back walks history. */
    @Test
    public void loadOfflineRetryAndBack() {
        check(PrivacyPolicyActivity.class, R.id.aPrivacy_wvPrivacy, "https://privacy.clipapp.example");
        check(MoreAppActivity.class, R.id.aMore_wvMoreApp, "https://play.google.com/store/apps/developer?id=Sample+Developer");
    }

    /** More apps: a Play link with a query goes to the market; other links load in the WebView. */
    @Test
    public void moreAppSendsPlayLinksToMarket() {
        MoreAppActivity more = Robolectric.buildActivity(MoreAppActivity.class).setup().get();
        WebView web = more.findViewById(R.id.aMore_wvMoreApp);
        WebViewClient client = shadowOf(web).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(web, "https://play.google.com/store/apps/details?id=com.example.app"));
        Intent market = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.example.app", market.getDataString());
        // Without a query, the link still returns true but starts nothing and loads in the WebView
        // instead.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://play.google.com/store"));
        assertNull(shadowOf(more).getNextStartedActivity());
        assertEquals("https://play.google.com/store", shadowOf(web).getLastLoadedUrl());
    }

    private void check(Class<? extends Activity> screen, int webViewId, String url) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the online step can restore the NetworkInfo the test environment started with.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        WebView web = activity.findViewById(webViewId);
        View error = activity.findViewById(R.id.error_view);
        View retry = error.findViewById(R.id.errorView_btnRetry);
        assertEquals(View.VISIBLE, error.getVisibility());
        retry.performClick();
        // A retry while still offline keeps the error view and loads nothing.
        assertEquals(View.VISIBLE, error.getVisibility());
        assertNull(shadowOf(web).getLastLoadedUrl());

        shadowOf(cm).setActiveNetworkInfo(online);
        retry.performClick();
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The client loads the link in the same WebView, as the next assertion shows, instead of
        // leaving the app.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://example.com/page");
        assertEquals("https://example.com/page", shadowOf(web).getLastLoadedUrl());
        // History is pushed directly so a back press has an entry to return to: the first press
        // calls goBack once and keeps the screen open, and the second finishes it.
        shadowOf(web).pushEntryToHistory(url);
        shadowOf(web).pushEntryToHistory("https://example.com/page");
        back(activity);
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertEquals(url, web.getOriginalUrl());
        assertFalse(activity.isFinishing());
        back(activity);
        assertTrue(activity.isFinishing());
    }

    private static void back(Activity activity) {
        // Activity handles back on the key-up of a tracked press, so the down event has to come
        // first.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
