/*
 * Shows a full-screen splash, makes sure the app holds external-storage write permission, and
 * opens the main screen while it registers the device for push notifications. If permission is
 * already granted, onCreate opens MainActivity after 1500 ms; otherwise the permission result
 * opens it at once, granted or not. Each onResume asks OneSignal for the user id, saves it in
 * shared preferences and posts it with the device's ANDROID_ID. A failed post, or no network,
 * shows a RETRY snackbar that reads the saved id back and tries again.
 */
package com.jaltenor.newapp;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.onesignal.OneSignal;
import com.jaltenor.newapp.api.RegisterRequest;
import com.jaltenor.newapp.category.MainActivity;
import com.jaltenor.newapp.utils.NetworkUtils;
import com.jaltenor.newapp.utils.SharedPrefUtils;
import com.jaltenor.newapp.widget.BaseResponse;
import com.jaltenor.newapp.widget.BaseView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends BaseActivity implements BaseView {

    /**
     * Anchor for every snackbar here; null until ButterKnife.bind runs in onCreate.
     */
    @BindView(R.id.aSplash_rlMainView)
    RelativeLayout mASplashRlMainView;
    private String mRegisterId;
    /**
     * onRequestPermissionsResult acts only when this code comes back; results with any other code
     * are ignored.
     */
    private static final int PERMISSION_REQUEST_CODE = 105;

    @SuppressLint("HardwareIds")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this stays ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // Using FLAG_FULLSCREEN as both value and mask sets only that flag and leaves the other
        // window flags untouched.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );

        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        if (checkPermission()) {
            // Created on the main thread, the Handler runs this there after 1500 ms; the
            // registration started in onResume is not waited for.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    final Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    // finish removes the splash so Back does not return to it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            }, 1500);
        } else {
            requestPermission();
        }
    }

    //check permission
    private boolean checkPermission() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    // request permission
    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // A refusal only tells that downloads need the permission (details asks for it
                // again); the app goes on to the main screen either way.
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    showToast(getString(R.string.enable_permission));
                }
                // An empty grantResults, which comes back when the request is interrupted, counts
                // as a refusal above; either way control reaches this navigation.
                final Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
        }
    }

    /**
     * Posts the registration asynchronously through the inherited mRestApis and reports only
     * failures: a false status, a missing body or a transport failure each end in apiError, while
     * a true status does nothing more. Without a network it shows the no-connection snackbar
     * instead of calling.
     */
    public void doRegisterRequest(RegisterRequest registerRequest) {
        if (NetworkUtils.isNetworkAvailable(TheVideoStatusApp.getAppInstance())) {

            mRestApis.requestRegister(registerRequest).enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    // Retrofit gives a null body for non-2xx responses, so those get the generic
                    // message rather than a server one.
                    if (response.body() != null) {
                        if (!response.body().getStatus()) {
                            apiError(111, response.body().getMessage());
                        }
                    } else {
                        apiError(111, getString(R.string.something_went_wrong));
                    }

                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    apiError(111, TheVideoStatusApp.getAppInstance().getString(R.string.error_network_client_error));
                }
            });
        } else {
            noInternetConnection();
        }
    }

    public void onRegisterSuccess(BaseResponse body) {
        final Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();

    }

    @Override
    public void showLoader(int type) {

    }

    @Override
    public void hideLoader() {

    }

    @Override
    public void noInternetConnection() {
        // An indefinite snackbar stays until dismissed or its action is tapped. RETRY rebuilds the
        // request from the id saved by onResume, or an empty string if none was saved, and
        // doRegisterRequest checks the network again.
        Snackbar snackbar = Snackbar.make(mASplashRlMainView, R.string.error_network_no_internet, Snackbar.LENGTH_INDEFINITE)
                .setAction("RETRY", new View.OnClickListener() {
                    @SuppressLint("HardwareIds")
                    @Override
                    public void onClick(View view) {
                        doRegisterRequest(new RegisterRequest(SharedPrefUtils.getString(getApplicationContext(), "register_id", "register_fid", ""), Settings.Secure.getString(getContentResolver(),
                                Settings.Secure.ANDROID_ID)));

                    }
                });
        snackbar.setActionTextColor(Color.WHITE);
        snackbar.show();
    }

    @Override
    public void apiError(int i, String message) {
        // Same retry snackbar as for no connection but with the given message; the int argument is
        // not read.
        Snackbar snackbar = Snackbar.make(mASplashRlMainView, message, Snackbar.LENGTH_INDEFINITE)
                .setAction("RETRY", new View.OnClickListener() {
                    @SuppressLint("HardwareIds")
                    @Override
                    public void onClick(View view) {
                        doRegisterRequest(new RegisterRequest(SharedPrefUtils.getString(getApplicationContext(), "register_id", "register_fid", ""), Settings.Secure.getString(getContentResolver(),
                                Settings.Secure.ANDROID_ID)));

                    }
                });
        snackbar.setActionTextColor(Color.WHITE);
        snackbar.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so each return to the foreground can post another registration.
        // The id is saved before posting because the RETRY handlers read it from preferences, not
        // from mRegisterId.
        OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
            @SuppressLint("HardwareIds")
            @Override
            public void idsAvailable(String userId, String registrationId) {
                // With a null user id nothing is saved or posted.
                if (userId != null) {
                    mRegisterId = userId;
                    SharedPrefUtils.setString(getApplicationContext(), "register_id",
                            "register_fid", userId);
                    if (!mRegisterId.equals("") && mRegisterId != null) {
                        doRegisterRequest(new RegisterRequest(mRegisterId, Settings.Secure.getString(getContentResolver(),
                                Settings.Secure.ANDROID_ID)));

                    }
                }
            }

        });
    }

}
