package com.jaltenor.newapp;

import org.robolectric.Shadows;

/**
 * The host's side of the app under Robolectric, as a phone without Play services: its VM names
 * itself Dalvik (so Retrofit delivers callbacks on the main thread), and it refuses the
 * advertising-id bind that Audience Network asks for, where Robolectric would hand it a null binder.
 */
public class HostApp extends TheVideoStatusApp {
    @Override
    public void onCreate() {
        System.setProperty("java.vm.name", "Dalvik");
        Shadows.shadowOf(this).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        super.onCreate();
    }
}
