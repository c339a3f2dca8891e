/*
 * Tests the watch-history and downloads screens against a DatabaseHelper on the test application
 * and a VideoStatus folder in external storage. Each test first opens the screen with nothing
 * stored to check its empty message, then inserts four videos and opens a new activity. It reads
 * that activity's mixed list of banners and videos straight from its fields. The helpers click
 * views inside list entry 1, the first video, and read back the intent the click started.
 * Downloads also need a title_id.mp4 file per row and a faked installed package for the share
 * button.
 */
package com.jaltenor.newapp.local;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.ads.AdView;
import com.jaltenor.newapp.AppTest;
import com.jaltenor.newapp.R;
import com.jaltenor.newapp.category.model.VideoResponse.VideoModel;
import com.jaltenor.newapp.dbhelper.DatabaseHelper;
import com.jaltenor.newapp.videodetails.VideoDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Watch history and downloads lists: rows, banner slots, remove/delete, share, open. */
public class LocalListsTest extends AppTest {
    private DatabaseHelper mDb;
    private File mFolder;

    @Before
    public void setUp() {
        mDb = new DatabaseHelper(RuntimeEnvironment.getApplication());
        // Download files are named title_id.mp4 inside this folder; the test creates them here and
        // checks later whether they still exist.
        mFolder = new File(Environment.getExternalStorageDirectory(), "VideoStatus");
    }

    private static VideoModel video(int id) {
        VideoModel v = new VideoModel();
        v.setVId(id);
        v.setVTitle("Clip" + id);
        v.setVCategory("Funny");
        // Title Clip<id> and category Funny are the values later passed to the check methods and
        // used in file names.
        v.setVThumbnail("/thumbs/" + id + ".png");
        v.setVView("10");
        return v;
    }

    /** Asserts ads exactly at 0, 3, 6 of a list of the given size. */
    private static void assertSlots(List<Object> list, int size) {
        // Four videos give 7 entries: banners at 0, 3 and 6 and videos at 1, 2, 4 and 5. After one
        // removal there are 5 entries, with banners at 0 and 3.
        assertEquals(size, list.size());
        for (int i = 0; i < size; i++) {
            // The two checks per index make sure each slot holds exactly one of the two types.
            assertEquals(i % 3 == 0, list.get(i) instanceof AdView);
            assertEquals(i % 3 != 0, list.get(i) instanceof VideoModel);
        }
    }

    private static View row(RecyclerView rv, int position, int id) {
        // findViewHolderForAdapterPosition returns null for a position that is not bound, so this
        // relies on the list already being laid out.
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static String errorTitle(View errorView) {
        return ((TextView) errorView.findViewById(R.id.errorView_txtTitle)).getText().toString();
    }

    /** Opens details with the row's model and returns it. */
    private static VideoModel openDetails(android.app.Activity a, RecyclerView rv) {
        // Position 1 is the first video, because position 0 holds a banner.
        row(rv, 1, R.id.iVideo_flVideoThumbImgHolder).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoDetailsActivity.class.getName(), i.getComponent().getClassName());
        return (VideoModel) i.getSerializableExtra("pass_video_data");
    }

    /** Taps the row's delete icon and answers the confirmation. */
    private static void answerDelete(RecyclerView rv, int button) {
        row(rv, 1, R.id.iVideo_ivDeleteVideo).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        // Idling the main looper lets the work posted by the dialog button run before the test
        // checks the database and the file.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void watchHistoryShowsRowsWithAdsRemovesAndOpens() {
        WatchHistoryActivity empty = Robolectric.setupActivity(WatchHistoryActivity.class);
        // Opening before any insert checks the empty-state message.
        assertEquals(empty.getString(R.string.no_watch_history_found), errorTitle(empty.mErrorView));
        for (int id = 1; id <= 4; id++) {
            mDb.insertVideo(video(id));
        }
        // A new activity is opened after the inserts so that its list holds the four rows.
        WatchHistoryActivity a = Robolectric.setupActivity(WatchHistoryActivity.class);
        assertSlots(a.mVideoModelsList, 7);
        VideoModel opened = openDetails(a, a.mAVideoListRvVideoList);
        assertEquals(((VideoModel) a.mVideoModelsList.get(1)).getVTitle(), opened.getVTitle());
        // In the history list this click removes the row without asking for confirmation. The row
        // leaves the database and the list drops to 5 entries.
        row(a.mAVideoListRvVideoList, 1, R.id.iVideo_txtLanguageTitle).performClick();
        assertFalse(mDb.checkIsHistory(String.valueOf(opened.getVId()), "Funny", opened.getVTitle()));
        assertSlots(a.mVideoModelsList, 5);
    }

    @Test
    public void downloadsShowRowsDeleteAfterYesShareAndOpen() throws Exception {
        DownloadActivity empty = Robolectric.setupActivity(DownloadActivity.class);
        assertEquals(empty.getString(R.string.no_download_found), errorTitle(empty.mErrorView));
        for (int id = 1; id <= 4; id++) {
            mDb.insertDownload(video(id));
            // createNewFile returns false if a file with that name already exists, so this also
            // asserts no leftover file.
            assertTrue(new File(mFolder, "Clip" + id + "_" + id + ".mp4").createNewFile());
        }
        // Registering a package under this name gives the share button an installed target to send
        // to.
        PackageInfo wa = new PackageInfo();
        wa.packageName = "com.whatsapp";
        wa.applicationInfo = new ApplicationInfo();
        wa.applicationInfo.packageName = "com.whatsapp";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wa);
        DownloadActivity a = Robolectric.setupActivity(DownloadActivity.class);
        RecyclerView rv = a.mAVideoListRvVideoList;
        assertSlots(a.mVideoModelsList, 7);
        VideoModel m = openDetails(a, rv);
        // Uses the same title_id.mp4 pattern as the files created above, built from the model the
        // row actually passed.
        File file = new File(mFolder, m.getVTitle() + "_" + m.getVId() + ".mp4");

        row(rv, 1, R.id.iVideo_ivShareWhatsappListItem).performClick();
        Intent send = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.whatsapp", send.getPackage());
        // The stream is the FileProvider content URI for the file under this authority, not a
        // plain file path.
        assertEquals(FileProvider.getUriForFile(a, "com.newapp.newapp.fileprovider", file), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // The share starts only one activity.
        assertEquals(null, shadowOf(a).getNextStartedActivity());

        // Answering no must leave both the file and the download row in place.
        answerDelete(rv, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(file.exists() && mDb.checkIsDownloaded(String.valueOf(m.getVId()), "Funny", m.getVTitle()));
        // Answering yes deletes both the file and the row, and the list shrinks to 5 entries.
        answerDelete(rv, AlertDialog.BUTTON_POSITIVE);
        assertFalse(file.exists() || mDb.checkIsDownloaded(String.valueOf(m.getVId()), "Funny", m.getVTitle()));
        assertSlots(a.mVideoModelsList, 5);
    }
}
