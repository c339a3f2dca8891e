package com.jaltenor.newapp.widget;

/**
 * What a screen that makes API calls shows while loading and when a call fails.
 */
public interface BaseView {

    /**
     * Shows the screen's loading indicator; messageId names the text to go with it.
     */
    void showLoader(int messageId);

    /**
     * Hides the loading indicator.
     */
    void hideLoader();

    /**
     * Called instead of a request when no network is available.
     */
    void noInternetConnection();

    /**
     * Called when a request fails; requestCode names the request, message says why.
     */
    void apiError(int requestCode, String message);
}
