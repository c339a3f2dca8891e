/*
 * Builds and posts one notification per call from a title, message, tap intent and optional image
 * addresses, then plays a bundled sound. On Android O and later the constructor creates the
 * notification channel, and builders there are bound to it. showNotificationMessage wraps the
 * intent in a PendingIntent keyed by a random ID. It takes the big-picture path when the icon
 * argument names an image and the small path otherwise; both paths may fetch a large icon and a
 * big picture before they notify. Image fetches wait on Glide and block the calling thread.
 */
package com.jaltenor.newapp;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.bumptech.glide.Glide;

import java.util.concurrent.ExecutionException;

public class NotificationUtils {

    /**
     * Shared by the channel and every builder on O and later, so notifications land in that
     * channel; a different value creates a new channel rather than renaming this one.
     */
    public static final String ANDROID_CHANNEL_ID = "com.newapp.newapp.ANDROID";
    public static final String ANDROID_CHANNEL_NAME = "VideoStatus";
    AudioAttributes audioAttrib;
    private Context mContext;
    private NotificationManager mManager;
    private SoundPool mSound;

    public NotificationUtils(Context mContext) {
        this.mContext = mContext;
        createChannels();
    }

    public void showNotificationMessage(String title, String message, String timeStamp, Intent intent, String icon, String pictureUrl, String bigPictureUrl) throws ExecutionException, InterruptedException {

        // A null or empty message posts nothing and plays no sound.
        if (TextUtils.isEmpty(message))
            return;

        // setFlags replaces, rather than adds to, any flags the caller already set on this intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Math.random() is in [0, 1), so the ID runs from 1000000 to 9999999; for example, 0.5
        // gives 5500000. The same number is the PendingIntent request code, so FLAG_UPDATE_CURRENT
        // only refreshes a PendingIntent with that code and leaves earlier notifications' intents
        // intact.
        int notificationId = (int) ((Math.random() * 9000000) + 1000000);

        final PendingIntent resultPendingIntent = PendingIntent.getActivity(mContext, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = null;
        // From O on, a builder needs the channel ID; older releases use the constructor without
        // one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            builder = getAndroidChannelNotification();
        else
            builder = new NotificationCompat.Builder(mContext);

        // Attached to the notification as its sound; on O and later the channel's sound setting
        // applies instead.
        Uri alarmSound = Uri.parse("android.resource://" + mContext.getPackageName() + "/raw/notification");

        if (!TextUtils.isEmpty(icon)) {
            // A JSON null read with getString arrives as the text "null", so it is treated like an
            // absent icon.
            if (!icon.equals("null")) {
                try {
                    Bitmap bitmap = loadImageFromMediaHost(mContext, icon);
                    // The fetched bitmap becomes the expanded picture, and the sound plays only
                    // after the notification has been posted.
                    showBigNotification(notificationId, bitmap, builder, R.mipmap.ic_launcher, title, message, timeStamp, resultPendingIntent, alarmSound, pictureUrl, bigPictureUrl);
                    playNotificationSound();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                showSmallNotification(notificationId, builder, R.mipmap.ic_launcher, title, message, timeStamp, resultPendingIntent, alarmSound, pictureUrl, bigPictureUrl);
                playNotificationSound();
            }
        } else {
            showSmallNotification(notificationId, builder, R.mipmap.ic_launcher, title, message, timeStamp, resultPendingIntent, alarmSound, pictureUrl, bigPictureUrl);
            playNotificationSound();
        }

    }

    private Bitmap loadImageFromMediaHost(Context context, String url) throws ExecutionException, InterruptedException {

        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        int mWidth = displayMetrics.widthPixels;
        int mHeight = displayMetrics.heightPixels;

        Bitmap bitmap = Glide
                .with(context)
                .load(("http://media.example/public" + url))
                .asBitmap()
                .into(mWidth, mHeight)
                .get();
        return bitmap;
    }

    /**
     * Same as loadImageFromMediaHost, but url is used as given.
     */
    private Bitmap loadImageForNoti(Context context, String url) throws ExecutionException, InterruptedException {

        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        int mWidth = displayMetrics.widthPixels;
        int mHeight = displayMetrics.heightPixels;

        Bitmap bitmap = Glide
                .with(context)
                .load(url)
                .asBitmap()
                .into(mWidth, mHeight)
                .get();
        return bitmap;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public NotificationCompat.Builder getAndroidChannelNotification() {

        return new NotificationCompat.Builder(mContext, ANDROID_CHANNEL_ID);
    }

    /**
     * Runs only on O and later. It sets up a six-stream SoundPool with notification audio
     * attributes, then registers the channel with default importance, green lights, vibration and
     * private lock-screen visibility. Every construction repeats this, and registering an existing
     * channel ID only updates its name.
     */
    private void createChannels() {

        // create android channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                audioAttrib = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build();
                mSound = new SoundPool.Builder()
                        .setAudioAttributes(audioAttrib).setMaxStreams(6)
                        .build();
            } else {
                mSound = new SoundPool(6, AudioManager.STREAM_MUSIC, 0);
            }

            // Create a NotificationChannel
            NotificationChannel notificationChannel = new NotificationChannel(ANDROID_CHANNEL_ID, ANDROID_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.enableLights(true);
            notificationChannel.enableVibration(true);
            notificationChannel.setLightColor(Color.GREEN);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            getManager().createNotificationChannel(notificationChannel);

        }
    }

    /**
     * Looks the service up on first use and caches it; the show methods fetch the service
     * separately.
     */
    private NotificationManager getManager() {
        if (mManager == null) {
            mManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mManager;
    }

    /**
     * Sets the title, text, tap intent, auto-cancel, a green light at 750 ms on and 3000 ms off,
     * the sound and a big-text style; the later current-time call overrides setWhen(0).
     */
    private void showSmallNotification(int notificationId, NotificationCompat.Builder builder, int icon, String title, String message, String timeStamp, PendingIntent resultPendingIntent, Uri alarmSound, String pictureUrl, String bigPictureUrl) throws ExecutionException, InterruptedException {
        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        inboxStyle.addLine(message);

        builder.setTicker(title)
                .setWhen(0);

        builder.setAutoCancel(true);
        builder.setContentTitle(title);
        builder.setContentIntent(resultPendingIntent);
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
        builder.setWhen(System.currentTimeMillis());
        builder.setLights(Color.GREEN, 750, 3000);
        builder.setSound(alarmSound);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setContentText(message);

        // A null or empty address falls back to the launcher icon; a non-empty one is fetched as
        // given, and any fetch failure propagates to the caller before notify runs.
        if (pictureUrl != null && !pictureUrl.equals("")) {
            builder.setLargeIcon(loadImageForNoti(mContext, pictureUrl));
        } else {
            builder.setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher));
        }

        // A big picture replaces the big-text style, since the later setStyle call wins.
        if (bigPictureUrl != null && !bigPictureUrl.equals("")) {
            builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(loadImageForNoti(mContext, bigPictureUrl)));
        }

        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationId, builder.build());
    }

    private void showBigNotification(int notificationId, Bitmap bitmap, NotificationCompat.Builder builder, int icon, String title, String message, String timeStamp, PendingIntent resultPendingIntent, Uri alarmSound, String pictureUrl, String bigPictureUrl) throws ExecutionException, InterruptedException {
        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
        bigPictureStyle.setBigContentTitle(title);
        // The summary is the message with HTML markup removed, so "<b>New</b> clip" becomes "New
        // clip"; the content text keeps the raw message.
        bigPictureStyle.setSummaryText(Html.fromHtml(message).toString());
        bigPictureStyle.bigPicture(bitmap);

        builder.setTicker(title).setWhen(0)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentIntent(resultPendingIntent)
                .setWhen(System.currentTimeMillis())
                .setStyle(bigPictureStyle)
                .setLights(Color.GREEN, 750, 3000)
                .setSound(alarmSound)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentText(message);

        if (pictureUrl != null && !pictureUrl.equals("")) {
            builder.setLargeIcon(loadImageForNoti(mContext, pictureUrl));
        } else {
            builder.setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher));
        }

        // A non-empty big picture address replaces the style built above, so that style's title,
        // summary and bitmap give way to the newly fetched image.
        if (bigPictureUrl != null && !bigPictureUrl.equals("")) {
            builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(loadImageForNoti(mContext, bigPictureUrl)));
        }

        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationId, builder.build());
    }

    public void playNotificationSound() {
        try {
            final Uri soundUri = Uri.parse("android.resource://" + mContext.getPackageName() + "/raw/notification");
            final Ringtone r = RingtoneManager.getRingtone(mContext, soundUri);
            // A missing ringtone or a playback failure lands in the catch, which prints it and
            // returns.
            r.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
