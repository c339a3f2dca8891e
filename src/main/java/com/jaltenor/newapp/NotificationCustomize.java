/*
 * Turns each incoming push from the extender service into a notification built here.
 * onNotificationProcessing lets the service display its own notification through an extender. That
 * extender's callback reads the payload's additional data and posts a separate notification
 * through NotificationUtils. The service's notification is then cancelled by its Android ID. The
 * payload's "type" picks what a tap opens: video details for 2, a URL for 3, and the main screen
 * when the type is absent or 0.
 */
package com.jaltenor.newapp;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationDisplayedResult;
import com.onesignal.OSNotificationReceivedResult;
import com.onesignal.OneSignal;
import com.jaltenor.newapp.category.MainActivity;
import com.jaltenor.newapp.category.model.VideoResponse;
import com.jaltenor.newapp.videodetails.VideoDetailsActivity;

import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationCustomize extends NotificationExtenderService {

    private static final String TAG = NotificationCustomize.class.getSimpleName();
    /**
     * Set from the payload's "image" field in the video case and passed on as the icon argument,
     * which decides whether NotificationUtils takes its big-picture path.
     */
    String mPictureUrl;

    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult) {
        final JSONObject data = receivedResult.payload.additionalData;

        OverrideSettings overrideSettings = new OverrideSettings();
        overrideSettings.extender = new NotificationCompat.Extender() {
            @Override
            public NotificationCompat.Builder extend(NotificationCompat.Builder builder) {
                try {
                    handleDataMessage(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        };

        // Cancels the notification the service displayed, so the one posted from handleDataMessage
        // is the one left showing.
        OSNotificationDisplayedResult displayedNotification = displayNotification(overrideSettings);
        OneSignal.cancelNotification(displayedNotification.androidNotificationId);

        // Returning true reports the notification as handled by this service.
        return true;
    }

    private void handleDataMessage(JSONObject json) {

        // A missing or mistyped JSON field ends here without posting, and is logged. A null
        // additional-data object does too, through the general catch.
        try {
            VideoResponse.VideoModel mModel;
            int type = 0;

            // Without a "type" key the value stays 0, and the else branch opens the main screen; a
            // type other than 0, 2 or 3 matches no case and posts nothing.
            if (json.has("type"))
                type = json.getInt("type");

            if (type != 0) {
                switch (type) {

                    // open the video details screen
                    case 2:

                        // Every key read below must be present, and "v_id" must convert to an int;
                        // otherwise the JSONException ends the method before anything is posted.
                        mModel = new VideoResponse.VideoModel();
                        mModel.setVId(json.getInt("v_id"));
                        mModel.setVView(json.getString("v_view"));
                        mModel.setVThumbnail(json.getString("v_thumbnail"));
                        mModel.setVPath(json.getString("v_path"));
                        mModel.setVCategory(json.getString("v_category"));
                        mModel.setVTitle(json.getString("v_title"));
                        mModel.setVSize(json.getString("v_size"));
                        mPictureUrl = json.getString("image");

                        Intent intentVideo = new Intent(getApplicationContext(), VideoDetailsActivity.class);
                        intentVideo.putExtra("noti_video_data", mModel);
                        // Arguments map as icon from "image", picture from "v_icon" and big
                        // picture from "v_image", with an empty time stamp; the model rides on the
                        // intent under "noti_video_data".
                        showNotificationMessage(getApplicationContext(), json.getString("title"), json.getString("message"), "", mPictureUrl, json.getString("v_icon"), json.getString("v_image"), intentVideo);
                        break;

                    // open the given url
                    case 3:

                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(json.getString("url")));
                        // An empty icon argument sends this case down NotificationUtils'
                        // small-notification path.
                        showNotificationMessage(getApplicationContext(), json.getString("title"), json.getString("message"), "", "", json.getString("v_icon"), json.getString("v_image"), intent);
                        break;

                }
            } else {
                Intent mIntent = new Intent(getApplicationContext(), MainActivity.class);
                // Only the title and message are used here, so the notification has the launcher
                // icon and no pictures.
                showNotificationMessage(getApplicationContext(), json.getString("title"), json.getString("message"), "", "", "", "", mIntent);
            }

        } catch (JSONException e) {
            Log.d(TAG, "handleDataMessage: " + e.getMessage());
        } catch (Exception e) {
            Log.d(TAG, "handleDataMessage: " + e.getMessage());
        }
    }

    private void showNotificationMessage(Context context, String title, String message, String timeStamp, String icon, String pictureUrl, String bigPictureUrl, Intent intent) throws ExecutionException, InterruptedException {
        NotificationUtils utils = new NotificationUtils(context);

        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        utils.showNotificationMessage(title, message, timeStamp, intent, icon, pictureUrl, bigPictureUrl);
    }

}
