/*
 * Application class that stores itself in a static field, starts the ad, Branch and OneSignal
 * SDKs, and lazily builds the OkHttpClient and Gson that other code reaches through
 * getAppInstance. The static field is set first in onCreate and is null before then.
 * RetrofitClientFactory relies on it for the shared client.
 */
package com.jaltenor.newapp;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.v4.util.ArrayMap;

import com.facebook.ads.AudienceNetworkAds;
import com.google.gson.Gson;
import com.onesignal.OneSignal;
import com.jaltenor.newapp.api.GsonFactory;
import com.jaltenor.newapp.api.OkHttpFactory;

import io.branch.referral.Branch;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.OkHttpClient;

public class TheVideoStatusApp extends Application {
    /**
     * application instance
     */
    private static TheVideoStatusApp mAppInstance;

    /**
     * get application instance
     */
    public static TheVideoStatusApp getAppInstance() {
        return mAppInstance;
    }

    /**
     * okhttp client
     */
    private OkHttpClient mClient;

    /**
     * gson object
     */
    private Gson mGson;

    @Override
    public void onCreate() {
        super.onCreate();
        mAppInstance = this;
        AudienceNetworkAds.initialize(this);
        // In the ad SDK's own process only that SDK is set up; Branch and OneSignal start just in
        // the main process.
        if (AudienceNetworkAds.isInAdsProcess(this)) {
            return;
        }

        Branch.getAutoInstance(this);
        // No automatic location prompt, notifications shown in the tray even while the app is in
        // focus, and the device unsubscribed when the user turns notifications off.
        OneSignal.startInit(this).autoPromptLocation(false)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();
    }

    /**
     * Built on the first call and reused after that. The interceptor adds JSON Content-Type and
     * Connection: close to every request, and the 270-second connect timeout replaces the
     * builder's 90-second default.
     */
    public OkHttpClient getOkHttpClient() {
        if (mClient == null) {
            OkHttpFactory.Builder builder = new OkHttpFactory.Builder();
            ArrayMap<String, String> headers = new ArrayMap<>();
            headers.put("Content-Type", "application/json");
            headers.put("Connection", "close");
            builder.addHeaders(headers);

            builder.setReadTimeOut(270, TimeUnit.SECONDS);
            builder.hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                }
            });
            builder.addSSLException();
            builder.setConnectTimeOut(270, TimeUnit.SECONDS);
            mClient = builder.build();
        }

        return mClient;
    }

    public Gson getGson() {
        if (mGson == null) {
            GsonFactory.Builder builder = new GsonFactory.Builder();
            mGson = builder.buildByExcludeFieldsWithoutExpose();
        }
        return mGson;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed here so classes in the secondary dex files can load before
        // onCreate runs.
        MultiDex.install(this);
    }

}
