package com.jaltenor.newapp;

import android.provider.Settings;

import org.robolectric.Shadows;

import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.internal.tls.OkHostnameVerifier;

/**
 * The host's side of the app under Robolectric, as a phone without Play services: its VM names
 * itself Dalvik (so Retrofit delivers callbacks on the main thread), it has a device id, its
 * default host name verifier checks a certificate's names as Android's does (the JVM's own refuses
 * every host), and it refuses the advertising-id bind that Audience Network asks for, where
 * Robolectric would hand it a null binder.
 */
public class HostApp extends TheVideoStatusApp {
    @Override
    public void onCreate() {
        System.setProperty("java.vm.name", "Dalvik");
        HttpsURLConnection.setDefaultHostnameVerifier(OkHostnameVerifier.INSTANCE);
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID,
                UUID.randomUUID().toString().substring(0, 16).replace("-", "0"));
        Shadows.shadowOf(this).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        super.onCreate();
    }
}
