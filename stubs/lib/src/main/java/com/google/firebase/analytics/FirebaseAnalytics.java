/*
 * Stand-in for com.google.firebase.analytics.FirebaseAnalytics (Firebase Analytics). The package
 * served here (17 and up) needs a Firebase project configuration that this app does not have, so
 * this small replacement, written from the app's calls, takes its place.
 */
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;

/**
 * Keeps the name of the screen the app reports as current.
 */
public final class FirebaseAnalytics {

    private static FirebaseAnalytics sInstance;

    /**
     * Name of the screen last reported through setCurrentScreen.
     */
    private String mCurrentScreen;

    private FirebaseAnalytics() {
    }

    /**
     * The one instance for the process.
     */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FirebaseAnalytics();
        }
        return sInstance;
    }

    /**
     * Records screenName as the current screen of the given activity.
     */
    public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        mCurrentScreen = screenName;
    }
}
