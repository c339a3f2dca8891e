package com.jaltenor.newapp.api;

import android.support.v4.util.ArrayMap;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class OkHttpFactory {

    /**
     * default connection timeout
     */
    private static final int DEFAULT_CONNECTION_TIMEOUT = 90;

    /**
     * builder class
     */
    public static class Builder {
        private OkHttpClient.Builder mBuilder;

        /**
         * constructor
         */
        public Builder() {
            this.mBuilder = new OkHttpClient.Builder();
            setConnectTimeOut(DEFAULT_CONNECTION_TIMEOUT, TimeUnit.SECONDS);

        }

        public Builder setReadTimeOut(long value,TimeUnit timeUnit){
            mBuilder.readTimeout(value,timeUnit);
            return this;
        }

        /**
         * @param timeout time value to wait for an connection [not request]
         * @param timeUnit  unit of the timeout (unit of the timeout eg milliseconds , minute , seconds)
         */
        public Builder setConnectTimeOut(long timeout, TimeUnit timeUnit) {
            mBuilder.connectTimeout(timeout, timeUnit);
            return this;
        }

        /**
         * @param hostnameVerifier hostname verifier
         */
        public Builder hostnameVerifier(HostnameVerifier hostnameVerifier) {
            mBuilder.hostnameVerifier(hostnameVerifier);

            return this;
        }

        /**
         * add ssl with client
         */
        public Builder addSSLException() {
            UnsafeOkHttpClient.getUnsafeOkHttpClient(mBuilder);
            return this;
        }

        /**
         * @return  builds and return client
         */
        public OkHttpClient build() {
            return mBuilder.build();
        }

        /**
         * @param header with header fields
         */
        public Builder addHeaders(final ArrayMap<String, String> header) {
            RequestInterceptor requestInterceptor = new RequestInterceptor(header);
            mBuilder.addInterceptor(requestInterceptor);

            return this;
        }

        /**
         * @param level logging level (currently unused)
         */
        public Builder enableHttpLog(final HttpLoggingInterceptor.Level level) {
            return this;
      }
    }

    /**
     * default constructor
     */
    public OkHttpFactory() {
        mOkHttpClient = new OkHttpClient();
    }

    /**
     * okhttp client
     */
    private OkHttpClient mOkHttpClient;
}
