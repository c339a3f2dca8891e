/*
 * Tests VideoDetailsActivity opened with a model under pass_video_data and position 3 under
 * VIDEO_POSITION, the extras MainActivity sends. The tests cover the title and count texts, player
 * URL, related list and back result, and offline retry. They also cover view counting and history,
 * the overflow sheet's report and privacy rows, the guide and rating prompt driven by a "counter"
 * preference, and ads. Player events are fired by calling the static JZ_USER_EVENT hook through
 * reflection. Results that arrive later are awaited through snackbar, toast or log text.
 */
package com.jaltenor.newapp.videodetails;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.jzvd.JZUserAction;
import cn.jzvd.JZVideoPlayer;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.ads.AdView;
import com.jaltenor.newapp.AppTest;
import com.jaltenor.newapp.PrivacyPolicyActivity;
import com.jaltenor.newapp.R;
import com.jaltenor.newapp.category.model.VideoResponse.VideoModel;
import com.jaltenor.newapp.dbhelper.DatabaseHelper;
import com.jaltenor.newapp.widget.BaseResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import me.toptas.fancyshowcase.FancyShowCaseView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The video details screen against the stub server. */
public class VideoDetailsActivityTest extends AppTest {
    /**
     * The Robolectric application, used for intents, the connectivity service, secure settings and
     * a second DatabaseHelper.
     */
    private final Application mApp = RuntimeEnvironment.getApplication();

    private static VideoModel video(int id, String title, String views) {
        VideoModel m = new VideoModel();
        m.setVId(id);
        m.setVTitle(title);
        m.setVCategory("Funny");
        m.setVView(views);
        // The path follows /videos/<id>.mp4; the player URL check shows it appended to the media
        // base address.
        m.setVPath("/videos/" + id + ".mp4");
        m.setVThumbnail("/thumbs/" + id + ".png");
        return m;
    }

    private VideoDetailsActivity open(VideoModel m) {
        // Position 3 must come back as POS in the back result.
        Intent i = new Intent(mApp, VideoDetailsActivity.class).putExtra("pass_video_data", m).putExtra("VIDEO_POSITION", 3);
        return Robolectric.buildActivity(VideoDetailsActivity.class, i).setup().get();
    }

    private VideoDetailsActivity openCat() {
        return open(video(1, "Funny Cat Compilation", "1520"));
    }

    private static String text(Activity a, int id) {
        TextView v = a.findViewById(id);
        // Returns null when no view has that id, so a wait on snackbar text gets false rather than
        // an exception before the snackbar exists.
        return v == null ? null : v.getText().toString();
    }

    /** What the player does on a user action: tells the hook the activity set. */
    private static void userAction(int type) throws Exception {
        // The hook is a private static field of JZVideoPlayer. Reading it through reflection lets
        // the test fire the same event the player would.
        Field f = JZVideoPlayer.class.getDeclaredField("JZ_USER_EVENT");
        f.setAccessible(true);
        ((JZUserAction) f.get(null)).onEvent(type, "url", JZVideoPlayer.SCREEN_WINDOW_NORMAL);
    }

    private static void tap(View parent, View child) {
        long t = SystemClock.uptimeMillis();
        // getX and getY are relative to parent and include any translation, so the point is the
        // child's centre in parent's coordinates.
        float x = child.getX() + child.getWidth() / 2f, y = child.getY() + child.getHeight() / 2f;
        parent.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        parent.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The latest bottom sheet's row with this title. */
    private static View sheetRow(String title) {
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Assumes the sheet content's first child holds one row per entry, with the label as each
        // row's last child.
        ViewGroup rows = (ViewGroup) ((ViewGroup) sheet.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) rows.getChildAt(i);
            if (title.equals(((TextView) row.getChildAt(row.getChildCount() - 1)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** Taps through the guide's steps shown over the window and counts them. */
    private static int guideSteps(Activity a) {
        ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
        int steps = 0;
        // Each guide step sits as the topmost decor child, and the loop ends once the top child is
        // no longer a FancyShowCaseView. Each click must therefore remove its step, or the loop
        // would not end.
        for (View v; (v = decor.getChildAt(decor.getChildCount() - 1)) instanceof FancyShowCaseView; steps++) {
            v.performClick();
        }
        return steps;
    }

    @Test
    public void detailsShowVideoRelatedRowsAndReturnResult() throws Exception {
        VideoDetailsActivity a = openCat();
        assertEquals("Funny Cat Compilation", text(a, R.id.aDetails_txtVideoTitleDetails));
        // The count text is the model's views followed by " views", with no category.
        assertEquals("1520 views", text(a, R.id.aDetails_txtCategoryAndViewCountDetails));
        JZVideoPlayer player = a.findViewById(R.id.videoplayer);
        assertEquals("http://media.example/uploads/public/videos/1.mp4", player.getCurrentUrl());
        RecyclerView list = a.findViewById(R.id.aDetails_rvRelatedList);
        // Waits for the two related rows; the first is Dancing Dog, whose id 2 is checked below.
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("Dancing Dog", ((TextView) list.getChildAt(0).findViewById(R.id.iVideo_txtVideoTitle)).getText().toString());
        // tap sends a touch through the list so its item touch handling opens the next details
        // screen.
        tap(list, list.getChildAt(0));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(2, ((VideoModel) next.getSerializableExtra("pass_video_data")).getVId());
        // Back sets result code 2 with the view count as the string VIDEOPOS and the opening
        // position as POS, the pair MainActivity uses to update its row.
        a.onBackPressed();
        assertEquals(2, shadowOf(a).getResultCode());
        assertEquals("1520", shadowOf(a).getResultIntent().getStringExtra("VIDEOPOS"));
        assertEquals(3, shadowOf(a).getResultIntent().getIntExtra("POS", 0));
    }

    @Test
    public void relatedRetryReloadsAndErrorShowsMessage() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) mApp.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the test can go back online after opening offline.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        VideoDetailsActivity a = openCat();
        View retry = a.findViewById(R.id.btnErrorRetry);
        // Opening offline shows the retry button for the related list.
        assertEquals(View.VISIBLE, retry.getVisibility());
        shadowOf(cm).setActiveNetworkInfo(online);
        retry.performClick();
        RecyclerView list = a.findViewById(R.id.aDetails_rvRelatedList);
        waitFor(() -> list.getChildCount() == 2);
        // Opening id 99 ends in the error text "Unknown video" shown in a snackbar.
        VideoDetailsActivity b = open(video(99, "Gone", "0"));
        waitFor(() -> "Unknown video".equals(text(b, R.id.snackbar_text)));
    }

    @Test
    public void startSendsViewAndStoresHistoryOnce() throws Exception {
        Settings.Secure.putString(mApp.getContentResolver(), Settings.Secure.ANDROID_ID, "phone-1");
        VideoDetailsActivity a = openCat();
        userAction(JZUserAction.ON_CLICK_START_ICON);
        // A start event raises the shown count from 1520 to 1521 once the view call succeeds.
        waitFor(() -> "1521 views".equals(text(a, R.id.aDetails_txtCategoryAndViewCountDetails)));
        userAction(JZUserAction.ON_CLICK_START_ICON);
        // The second start event must not add another history row, so the table holds 1.
        try (Cursor c = new DatabaseHelper(mApp).getAllVideo()) {
            assertEquals(1, c.getCount());
        }
    }

    @Test
    public void viewCountThatIsNotANumberStays() {
        VideoDetailsActivity a = open(video(2, "Dancing Dog", "1.2K"));
        // An empty BaseResponse is passed straight to onViewSuccess. Because "1.2K" is not a
        // number, the text stays as it was instead of being incremented.
        a.onViewSuccess(new BaseResponse());
        assertEquals("1.2K views", text(a, R.id.aDetails_txtCategoryAndViewCountDetails));
    }

    @Test
    public void reportNeedsReasonAndTextThenSends() throws Exception {
        VideoDetailsActivity a = openCat();
        a.findViewById(R.id.aDetails_flOverFlowMenu).performClick();
        sheetRow(a.getString(R.string.report_video)).performClick();
        MaterialDialog d = (MaterialDialog) ShadowDialog.getLatestDialog();
        RadioGroup group = d.getCustomView().findViewById(R.id.radioGroupReport);
        String[] reasons = a.getResources().getStringArray(R.array.report);
        // The dialog lists the 3 reasons from the report string array, in order.
        assertEquals(3, group.getChildCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(reasons[i], ((RadioButton) group.getChildAt(i)).getText().toString());
        }
        View ok = d.getActionButton(DialogAction.POSITIVE);
        // OK with no reason picked shows select_report_type in a snackbar.
        ok.performClick();
        waitFor(() -> a.getString(R.string.select_report_type).equals(text(a, R.id.snackbar_text)));
        group.getChildAt(1).performClick();
        EditText message = d.getCustomView().findViewById(R.id.edtMessageReport);
        // With a reason picked but whitespace-only text, field_require is set as the EditText's
        // error, so blank text counts as empty.
        message.setText("  ");
        ok.performClick();
        assertEquals(a.getString(R.string.field_require), String.valueOf(message.getError()));
        message.setText("Stolen clip");
        ok.performClick();
        // With a reason and a message the report is sent, and the confirmation toast appears
        // afterwards.
        waitFor(() -> "Thanks, your report was received".equals(ShadowToast.getTextOfLatestToast()));
        a.findViewById(R.id.aDetails_flOverFlowMenu).performClick();
        // The same sheet's privacy row opens PrivacyPolicyActivity.
        sheetRow(a.getString(R.string.privacy_policy)).performClick();
        assertEquals(PrivacyPolicyActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void guideOnFirstOpeningRatingOnTenthUntilRated() {
        VideoDetailsActivity first = openCat();
        // The first opening shows 3 guide steps.
        assertEquals(3, guideSteps(first));
        SharedPreferences prefs = first.getPreferences(0);
        // The activity's own preferences hold the opening count under "counter". With 8 stored,
        // the next opening shows neither the guide nor a dialog.
        prefs.edit().putInt("counter", 8).commit();
        assertEquals(0, guideSteps(openCat()));
        assertNull(ShadowDialog.getLatestDialog());
        // The opening after that shows the rate dialog.
        openCat();
        MaterialDialog rate = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("RATE", rate.getActionButton(DialogAction.POSITIVE).getText().toString());
        // Pressing RATE records the rating. Putting the counter back to 9 repeats the tenth
        // opening, yet the latest dialog is still the old one, so no new prompt appears.
        rate.getActionButton(DialogAction.POSITIVE).performClick();
        prefs.edit().putInt("counter", 9).commit();
        openCat();
        assertSame(rate, ShadowDialog.getLatestDialog());
    }

    @Test
    public void bannerInDetailsAndInterstitialOnAutoComplete() throws Exception {
        VideoDetailsActivity a = openCat();
        // The banner AdView is the first child of banner_container.
        assertTrue(((ViewGroup) a.findViewById(R.id.banner_container)).getChildAt(0) instanceof AdView);
        userAction(JZUserAction.ON_AUTO_COMPLETE);
        // The wait passes once BaseActivity logs that the interstitial failed, which shows the
        // auto-complete event made the activity try to load one.
        waitFor(() -> ShadowLog.getLogsForTag("BaseActivity").stream().anyMatch(l -> l.msg.startsWith("Interstitial ad failed")));
    }
}
