/*
 * Builds a new Retrofit instance and API proxy on every get call while sharing the application's
 * OkHttpClient, so TheVideoStatusApp.onCreate must have run first. The trailing slash on the base
 * URL lets each relative path in RestApis append to it.
 */
package com.jaltenor.newapp.api;

import com.jaltenor.newapp.TheVideoStatusApp;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClientFactory {
    private static final String BASE_URL = "https://backend.example/service/public/index.php/api/";

    private RetrofitClientFactory() {
    }

    // Create the REST API client
    public static RestApis get() {
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(TheVideoStatusApp.getAppInstance().getOkHttpClient())
                .build()

                .create(RestApis.class);
    }
}
