/*
 * Shows a privacy policy page in a WebView, with a loader while pages load and an error view with
 * a retry button when no network is reported. Setup binds the views, enables JavaScript and
 * installs a client that keeps every link inside the WebView. The client shows the loader when
 * each page starts and hides it when the page finishes. Retry hides the error and repeats the
 * network check, and the back key steps through WebView history before leaving.
 */
package com.jaltenor.newapp;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaltenor.newapp.utils.Loader;
import com.jaltenor.newapp.utils.NetworkUtils;
import com.jaltenor.newapp.widget.ErrorView;

public class PrivacyPolicyActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.aPrivacy_wvPrivacy)
    WebView mAPrivacyWvPrivacy;
    @BindView(R.id.loader)
    Loader mLoader;
    @BindView(R.id.error_view)
    ErrorView mErrorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);

        // Must follow setContentView, because the bound views are looked up in that layout.
        ButterKnife.bind(this);
        setToolbar(mToolbar, getString(R.string.privacy_policy));
        mAPrivacyWvPrivacy.getSettings().setJavaScriptEnabled(true);
        mAPrivacyWvPrivacy.setWebViewClient(new myWebClient());
        if (NetworkUtils.isNetworkAvailable(TheVideoStatusApp.getAppInstance())) {
            doLoadPrivacyPolicy("https://privacy.clipapp.example");
        } else {
            noInternetConnection();
        }
        mErrorView.setOnRetryListener(new ErrorView.RetryListener() {
            @Override
            public void onRetry() {
                // Hidden first so noInternetConnection can show it again if the network is still
                // down.
                mErrorView.setVisibility(View.GONE);
                if (NetworkUtils.isNetworkAvailable(TheVideoStatusApp.getAppInstance())) {
                    doLoadPrivacyPolicy("https://privacy.clipapp.example");
                } else {
                    noInternetConnection();
                }
            }
        });

    }

    /**
     * Page fit, wide viewport and hidden zoom controls are set after the load starts, and again on
     * each retry.
     */
    private void doLoadPrivacyPolicy(String url) {
        mAPrivacyWvPrivacy.loadUrl(url);
        mAPrivacyWvPrivacy.getSettings().setLoadWithOverviewMode(true);
        mAPrivacyWvPrivacy.getSettings().setUseWideViewPort(true);
        mAPrivacyWvPrivacy.getSettings().setBuiltInZoomControls(false);
        mAPrivacyWvPrivacy.getSettings().setDisplayZoomControls(false);
        mAPrivacyWvPrivacy.setScrollbarFadingEnabled(true);
    }

    public void noInternetConnection() {
        // Hides any loader a started page left showing before the error view takes over.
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
        // The back key goes to the previous page while there is one; otherwise it falls to the
        // default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mAPrivacyWvPrivacy.canGoBack()) {
            mAPrivacyWvPrivacy.goBack();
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
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link, including ones to other hosts, loads in this same WebView; returning
            // true stops the default handling of the original request.
            view.loadUrl(url);
            return true;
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
