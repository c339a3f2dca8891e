package com.jaltenor.newapp;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jaltenor.newapp.api.RestApis;
import com.jaltenor.newapp.api.RetrofitClientFactory;

import java.io.File;

/**
 * Base of every screen: the REST client, analytics, and the toast, snackbar, toolbar, image, ad,
 * keyboard, list animation and share helpers the screens share.
 */
public class BaseActivity extends AppCompatActivity {

    private static final String TAG = BaseActivity.class.getSimpleName();

    /**
     * REST client, created in onCreate.
     */
    protected RestApis mRestApis;

    /**
     * Analytics instance, created in onCreate.
     */
    protected FirebaseAnalytics firebaseAnalytics;

    /**
     * Banner added by loadAd, destroyed with the screen.
     */
    private AdView mAdView;

    /**
     * Interstitial loaded by videoAds, destroyed when replaced or with the screen.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRestApis = RetrofitClientFactory.get();
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

    /**
     * Shows message in a short toast.
     */
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the string messageId in a short toast.
     */
    public void showToast(@StringRes int messageId) {
        Toast.makeText(this, messageId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows message in a long snackbar anchored to view.
     */
    public void showSnack(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Makes toolbar the action bar with title and an up arrow; the arrow goes back (see
     * onOptionsItemSelected).
     */
    protected void setToolbar(Toolbar toolbar, String title) {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Loads url into imageView with Glide, showing placeholder while loading and error when the
     * load fails.
     */
    public static void loadImage(Context context, ImageView imageView, String url, int placeholder, int error) {
        Glide.with(context)
                .load(url)
                .placeholder(placeholder)
                .error(error)
                .into(imageView);
    }

    /**
     * Adds a banner ad to the view group containerId and loads it.
     */
    protected void loadAd(int containerId) {
        ViewGroup container = findViewById(containerId);
        if (mAdView != null) {
            mAdView.destroy();
        }
        mAdView = new AdView(this, getString(R.string.fb_banner_ad), AdSize.BANNER_HEIGHT_50);
        container.addView(mAdView);
        mAdView.loadAd();
    }

    /**
     * Loads an interstitial ad and shows it as soon as it has loaded.
     */
    protected void videoAds() {
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
        }
        mInterstitialAd = new InterstitialAd(this, getString(R.string.fb_interstitial_ad));
        mInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Shown only while this screen is still alive.
                if (!isFinishing() && mInterstitialAd != null && mInterstitialAd.isAdLoaded()) {
                    mInterstitialAd.show();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        mInterstitialAd.loadAd();
    }

    /**
     * True when text is null or holds only whitespace.
     */
    protected boolean isTrimmedEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }

    /**
     * Hides the soft keyboard opened for view's window.
     */
    protected void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Plays the fall-down layout animation on the rows of recyclerView.
     */
    protected void runLayoutAnimation(RecyclerView recyclerView) {
        Context context = recyclerView.getContext();
        LayoutAnimationController controller =
                AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_fall_down);
        recyclerView.setLayoutAnimation(controller);
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
        recyclerView.scheduleLayoutAnimation();
    }

    /**
     * Starts the screen aClass.
     */
    protected void doIntentCall(Class<?> aClass) {
        startActivity(new Intent(this, aClass));
    }

    /**
     * Sends the video at path to WhatsApp through the file provider. Without WhatsApp, a toast
     * asks to install it.
     */
    protected void doShareWhatsappVideo(String path) {
        Uri videoUri = FileProvider.getUriForFile(this, getString(R.string.authority), new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        intent.setPackage("com.whatsapp");
        intent.putExtra(Intent.EXTRA_STREAM, videoUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showToast(R.string.install_app_first);
        }
    }

    /**
     * Offers file to any app that accepts a shared video, through the file provider.
     */
    protected void doShareVideo(File file) {
        Uri videoUri = FileProvider.getUriForFile(this, getString(R.string.authority), file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_STREAM, videoUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, getString(R.string.share_chooser_title)));
    }

    @Override
    protected void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
            mAdView = null;
        }
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
            mInterstitialAd = null;
        }
        super.onDestroy();
    }
}
