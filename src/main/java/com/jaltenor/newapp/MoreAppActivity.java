/*
 * Shows a developer's Play Store page in a WebView, with a loader while pages load and an error
 * view with a retry button when no network is reported. onCreate binds the views, enables
 * JavaScript and installs the web client, then either loads the page or shows the offline error;
 * retry repeats the same check. The client shows the loader when a page starts and hides it when
 * it finishes. It sends Play Store links that carry a query to the market app and loads every
 * other link in the WebView itself.
 */
package com.jaltenor.newapp;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaltenor.newapp.utils.Loader;
import com.jaltenor.newapp.utils.NetworkUtils;
import com.jaltenor.newapp.widget.ErrorView;

public class MoreAppActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.aMore_wvMoreApp)
    WebView mAMoreWvMoreApp;
    @BindView(R.id.loader)
    Loader mLoader;
    @BindView(R.id.error_view)
    ErrorView mErrorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_app);

        // Must run after setContentView, because the annotated views are looked up in the layout
        // just set, and the calls below use all four fields.
        ButterKnife.bind(this);
        setToolbar(mToolbar, getString(R.string.more_app));
        mAMoreWvMoreApp.getSettings().setJavaScriptEnabled(true);
        mAMoreWvMoreApp.setWebViewClient(new myWebClient());
        if (NetworkUtils.isNetworkAvailable(TheVideoStatusApp.getAppInstance())) {
            doLoadMoreApps("https://play.google.com/store/apps/developer?id=Sample+Developer");
        } else {
            noInternetConnection();
        }
        // Retry hides the error view first, so noInternetConnection can show it again if the
        // network is still unavailable.
        mErrorView.setOnRetryListener(new ErrorView.RetryListener() {
            @Override
            public void onRetry() {
                mErrorView.setVisibility(View.GONE);
                if (NetworkUtils.isNetworkAvailable(TheVideoStatusApp.getAppInstance())) {
                    doLoadMoreApps("https://play.google.com/store/apps/developer?id=Sample+Developer");
                } else {
                    noInternetConnection();
                }
            }
        });
    }

    /**
     * Starts the load, then sets page fit, wide viewport and hidden zoom controls on the WebView;
     * each retry sets them again.
     */
    private void doLoadMoreApps(String url) {
        mAMoreWvMoreApp.loadUrl(url);
        mAMoreWvMoreApp.getSettings().setLoadWithOverviewMode(true);
        mAMoreWvMoreApp.getSettings().setUseWideViewPort(true);
        mAMoreWvMoreApp.getSettings().setBuiltInZoomControls(false);
        mAMoreWvMoreApp.getSettings().setDisplayZoomControls(false);
        mAMoreWvMoreApp.setScrollbarFadingEnabled(true);
    }

    public void noInternetConnection() {
        hideLoader();
        mErrorView.setVisibility(View.VISIBLE);
        mErrorView.setImage(R.drawable.no_internet_connection);
        mErrorView.setTitle(R.string.error_network_no_internet);
        mErrorView.setSubtitle(getString(R.string.no_internet_connection));
        mErrorView.setRetryButtonText(getString(R.string.error_view_retry));
        mErrorView.showRetryButton(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key only while the WebView has history. For example, after one
        // followed link the first back press returns to the developer page, and the next one falls
        // to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mAMoreWvMoreApp.canGoBack()) {
            mAMoreWvMoreApp.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public class myWebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            showLoader(R.string.please_wait);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Play Store links with a query are handed to the market app
            if (url.contains("play.google.com") && url.contains("?")) {
                try {
                    String id = url.substring(url.lastIndexOf("?"));
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("market://details" + id));
                    startActivity(i);
                    return true;
                } catch (ActivityNotFoundException anfe) {
                    mAMoreWvMoreApp.loadUrl(url);
                    return true;
                }
            } else {
                view.loadUrl(url);
                return true;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            hideLoader();
            super.onPageFinished(view, url);
        }
    }

    public void showLoader(@StringRes int message) {
        mLoader.setVisibility(View.VISIBLE);
    }

    public void hideLoader() {
        mLoader.setVisibility(View.GONE);
    }
}
