/*
 * OkHttp interceptor that copies a fixed header map onto each outgoing request and passes the
 * rebuilt request down the chain; TheVideoStatusApp installs it with JSON and connection headers.
 */
package com.jaltenor.newapp.api;

import android.support.v4.util.ArrayMap;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RequestInterceptor implements Interceptor {

    /**
     * header fields
     */
    protected ArrayMap<String, String> mHeaders;

    /**
     * constructor
     */
    public RequestInterceptor(final ArrayMap<String, String> headers) {
        mHeaders = headers;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        Request.Builder requestBuilder = original.newBuilder();

        // add header
        for (String key : mHeaders.keySet()) {
            // addHeader appends, so a header the request already carries is sent with both values
            // rather than replaced.
            requestBuilder.addHeader(key, mHeaders.get(key));
        }
        Request request = requestBuilder.build();
        return chain.proceed(request);
    }
}
