/*
 * Sends three kinds of push data through NotificationCustomize and checks the notification each
 * one posts and what tapping it opens. deliver wraps a data object in the bundle shape the
 * extender reads, starts the service with it, then polls with waitFor until posted finds a
 * notification on the app's channel with that title. The tests expect type 0 to open MainActivity
 * and type 2 to open VideoDetailsActivity with the video serialized under noti_video_data plus a
 * big picture. Type 3 should open its url with ACTION_VIEW.
 */
package com.jaltenor.newapp;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.jaltenor.newapp.category.MainActivity;
import com.jaltenor.newapp.category.model.VideoResponse.VideoModel;
import com.jaltenor.newapp.videodetails.VideoDetailsActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Pushes as OneSignal 3.16.1 hands them to its extender service become the app's notifications. */
public class NotificationTest extends AppTest {
    /**
     * An absolute base for the icon and image URLs; the http proxy properties AppTest sets send
     * these requests to the stub server.
     */
    private static final String MEDIA = "http://media.example/public/thumbs/";

    /** The app's notification (its own channel) with this title, or null. */
    private static Notification posted(String title) {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Matching both channel and title skips notifications from other channels and tells the
        // pushes of one test apart.
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            if (NotificationUtils.ANDROID_CHANNEL_ID.equals(n.getChannelId())
                    && title.equals(n.extras.getString(Notification.EXTRA_TITLE))) {
                return n;
            }
        }
        return null;
    }

    /** Starts the extender with the push bundle OneSignal builds and waits for the app's notification. */
    private Notification deliver(JSONObject data) throws Exception {
        String title = data.getString("title");
        // A fresh random id under i makes each push distinct, and the data object goes under a;
        // custom is then stored in the bundle as a JSON string, not an object.
        JSONObject custom = new JSONObject().put("i", UUID.randomUUID().toString()).put("a", data);
        JSONObject bundle = new JSONObject().put("custom", custom.toString()).put("title", title)
                .put("alert", data.getString("message")).put("pri", "10");
        // json_payload carries the bundle as a string, and timestamp is in seconds, not
        // milliseconds.
        Intent push = new Intent("com.onesignal.NotificationExtender")
                .putExtra("json_payload", bundle.toString())
                .putExtra("timestamp", System.currentTimeMillis() / 1000);
        // Runs onCreate, then onStartCommand with no flags and start id 1.
        Robolectric.buildService(NotificationCustomize.class, push).create().startCommand(0, 1);
        // Polls because the notification may be posted after startCommand returns; posted is
        // called once more to return the match.
        waitFor(() -> posted(title) != null);
        return posted(title);
    }

    @Test
    public void pushTypesPostTheAppsNotifications() throws Exception {
        Intent main = shadowOf(deliver(new JSONObject().put("type", 0).put("title", "Hello")
                .put("message", "New videos")).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        // The assertions below read v_id, v_title and v_path back from the serialized model and
        // expect a big picture in EXTRA_PICTURE.
        Notification video = deliver(new JSONObject().put("type", 2).put("v_id", 4).put("v_view", "3100")
                .put("v_thumbnail", "/thumbs/4.png").put("v_path", "/videos/4.mp4").put("v_category", "Love")
                .put("v_title", "Love Song Status").put("v_size", "1 MB").put("image", "/thumbs/4.png")
                .put("title", "Video of the day").put("message", "Watch it").put("v_icon", MEDIA + "5.png")
                .put("v_image", MEDIA + "6.png"));
        Intent details = shadowOf(video.contentIntent).getSavedIntent();
        assertEquals(VideoDetailsActivity.class.getName(), details.getComponent().getClassName());
        VideoModel m = (VideoModel) details.getSerializableExtra("noti_video_data");
        assertEquals(4, m.getVId());
        assertEquals("Love Song Status", m.getVTitle());
        assertEquals("/videos/4.mp4", m.getVPath());
        assertNotNull(video.extras.get(Notification.EXTRA_PICTURE));

        // Empty v_icon and v_image still lead to a notification; the test checks only that the tap
        // opens the url.
        Intent url = shadowOf(deliver(new JSONObject().put("type", 3).put("url", "http://example.org/offer")
                .put("title", "Offer").put("message", "Open it").put("v_icon", "").put("v_image", ""))
                .contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, url.getAction());
        assertEquals(Uri.parse("http://example.org/offer"), url.getData());
    }
}
