/*
 * Drives MainActivity under Robolectric. setUp lays out the activity and waits until its video
 * list has rows. The tests then check the category tabs and row texts, the details launch with its
 * extras, the result that rewrites one row's view count, and each screen the toolbar menu starts.
 * The static row, tap and text helpers are also used by the search tests. row advances the main
 * looper before reading a view, and tap sends a real down/up pair through the RecyclerView so its
 * own item touch handling runs.
 */
package com.jaltenor.newapp.category;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jaltenor.newapp.AppTest;
import com.jaltenor.newapp.MoreAppActivity;
import com.jaltenor.newapp.PrivacyPolicyActivity;
import com.jaltenor.newapp.R;
import com.jaltenor.newapp.category.model.VideoResponse;
import com.jaltenor.newapp.local.DownloadActivity;
import com.jaltenor.newapp.local.WatchHistoryActivity;
import com.jaltenor.newapp.search.SearchVideoActivity;
import com.jaltenor.newapp.search.model.SearchResponse;
import com.jaltenor.newapp.videodetails.VideoDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {
    private MainActivity mMain;
    private RecyclerView mList;

    @Before
    public void setUp() throws Exception {
        // setup() runs create, start, resume and visible, so the layout exists before the list is
        // looked up.
        mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
        mList = mMain.findViewById(R.id.aVideoList_rvVideoList);
        // Blocks until the first load fills the adapter; without it the assertions below would
        // read an empty list.
        waitFor(() -> mList.getAdapter().getItemCount() > 0);
    }

    /** Category tabs and the popular rows load; a row opens details; result 2 updates its count. */
    @Test
    public void feedsRowOpensDetailsAndResultUpdatesViews() throws Exception {
        TabLayout tabs = mMain.findViewById(R.id.aVideoList_tlFeeds);
        assertEquals(6, tabs.getTabCount());
        // Index 3 is the fourth tab; the same tab is selected below.
        assertEquals("Love", tabs.getTabAt(3).getText());
        assertEquals("Love Song Status", text(row(mList, 0), R.id.iVideo_txtVideoTitle));
        assertEquals("3100 views • Love", text(row(mList, 0), R.id.iVideo_txtCategoryAndViewCount));

        // Selecting the tab reloads the list for that category. Waiting for exactly 3 rows tells
        // the new content apart from the earlier popular rows.
        tabs.getTabAt(3).select();
        waitFor(() -> mList.getAdapter().getItemCount() == 3);
        assertEquals("First Rain Together", text(row(mList, 1), R.id.iVideo_txtVideoTitle));
        tap(mList, 1);
        // The returned record keeps the request's Intent, which receiveResult needs in order to
        // route the result back to this request.
        ShadowActivity.IntentForResult started = shadowOf(mMain).getNextStartedActivityForResult();
        assertEquals(VideoDetailsActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("First Rain Together", ((VideoResponse.VideoModel) started.intent.getSerializableExtra("pass_video_data")).getVTitle());
        // The tapped row's index travels as VIDEO_POSITION, and the POS extra in the result
        // carries it back so the activity knows which row to update.
        assertEquals(1, started.intent.getIntExtra("VIDEO_POSITION", -1));
        // Result code 2 with VIDEOPOS "641" and POS 1 must rewrite only row 1. Its text becomes
        // the new count plus the category, "641 views • Love".
        shadowOf(mMain).receiveResult(started.intent, 2, new Intent().putExtra("VIDEOPOS", "641").putExtra("POS", 1));
        assertEquals("641 views • Love", text(row(mList, 1), R.id.iVideo_txtCategoryAndViewCount));
    }

    /** The menu reaches search (with the keyword), watch history, downloads, privacy and more apps. */
    @Test
    public void menuOpensScreens() {
        Menu menu = ((Toolbar) mMain.findViewById(R.id.toolbar)).getMenu();
        ((SearchView) menu.findItem(R.id.action_search).getActionView()).setQuery("sad ", true);
        Intent search = shadowOf(mMain).getNextStartedActivity();
        assertEquals(SearchVideoActivity.class.getName(), search.getComponent().getClassName());
        // The query was submitted as "sad " with a trailing space, so "sad" here shows the keyword
        // reaches search_data trimmed.
        assertEquals("sad", ((SearchResponse.SearchModel) search.getSerializableExtra("search_data")).getTTitle());
        // items and screens are parallel arrays: the menu item at index i must start the class at
        // the same index.
        int[] items = {R.id.action_watch_history, R.id.action_download, R.id.action_privacy_policy, R.id.action_more_app};
        Class<?>[] screens = {WatchHistoryActivity.class, DownloadActivity.class, PrivacyPolicyActivity.class, MoreAppActivity.class};
        for (int i = 0; i < items.length; i++) {
            // Calling onOptionsItemSelected directly skips opening the overflow popup. Each call
            // must start exactly one activity, read back in order with getNextStartedActivity.
            mMain.onOptionsItemSelected(menu.findItem(items[i]));
            assertEquals(screens[i].getName(), shadowOf(mMain).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** The row at position after a layout pass. */
    public static View row(RecyclerView list, int position) {
        // Idling the main looper for 50 ms lets pending adapter updates and layout run;
        // findViewByPosition returns null for a position that is not laid out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** A finger tap in the middle of the row at position. */
    public static void tap(RecyclerView list, int position) {
        View row = row(list, position);
        // This is the row's centre in the list's coordinates. A row at left 0 and top 200, 1080
        // wide and 300 high, gives (540, 350).
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down, well under the long-press timeout, so the pair
        // counts as a tap.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Casts to TextView, so id must name a TextView inside row, and row must not be null.
     */
    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
