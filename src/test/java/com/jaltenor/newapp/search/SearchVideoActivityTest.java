/*
 * Tests SearchVideoActivity opened with a SearchModel holding "love" under search_data, the same
 * extra MainActivity sends. setUp waits until the results are bound. The tests then drive the
 * keyword EditText. setText filters the suggestions at once, while an IME search action starts a
 * results load that the test waits on through the loader's visibility. The activity's fields are
 * read directly, and the row, tap and text helpers come from MainActivityTest.
 */
package com.jaltenor.newapp.search;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.jaltenor.newapp.AppTest;
import com.jaltenor.newapp.R;
import com.jaltenor.newapp.category.model.VideoResponse;
import com.jaltenor.newapp.search.model.SearchResponse;
import com.jaltenor.newapp.videodetails.VideoDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static com.jaltenor.newapp.category.MainActivityTest.row;
import static com.jaltenor.newapp.category.MainActivityTest.tap;
import static com.jaltenor.newapp.category.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SearchVideoActivityTest extends AppTest {
    private SearchVideoActivity mSearch;

    @Before
    public void setUp() throws Exception {
        SearchResponse.SearchModel love = new SearchResponse.SearchModel();
        love.setTTitle("love");
        mSearch = Robolectric.buildActivity(SearchVideoActivity.class, new Intent().putExtra("search_data", love)).setup().get();
        // The null check on the adapter comes first, so the size check never reads a list before
        // it is bound. 3 is the number of results for love.
        waitFor(() -> mSearch.mASearchRvVideoList.getAdapter() != null && mSearch.mSearchVideosList.size() == 3);
    }

    /** Suggestions and "love" results load; typed search, blank search, taps and offline. */
    @Test
    public void searchesAndOpens() throws Exception {
        // All 6 suggestions are listed before anything is typed.
        assertEquals(6, mSearch.mASearchRvSearchList.getAdapter().getItemCount());
        assertEquals("Love Song Status", text(row(mSearch.mASearchRvVideoList, 0), R.id.iVideo_txtVideoTitle));
        tap(mSearch.mASearchRvVideoList, 0);
        Intent details = shadowOf(mSearch).getNextStartedActivity();
        assertEquals(VideoDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("Love Song Status", ((VideoResponse.VideoModel) details.getSerializableExtra("pass_video_data")).getVTitle());

        // With "mo" the filtered suggestions are motivation then morning, so row 1 is morning.
        mSearch.mASearchEdtSearchKeyword.setText("mo");
        assertEquals("morning", text(row(mSearch.mASearchRvSearchList, 1), R.id.iSearch_txtTitle));
        // Tapping a suggestion starts a new SearchVideoActivity for that title instead of
        // searching in place.
        tap(mSearch.mASearchRvSearchList, 1);
        Intent next = shadowOf(mSearch).getNextStartedActivity();
        assertEquals(SearchVideoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("morning", ((SearchResponse.SearchModel) next.getSerializableExtra("search_data")).getTTitle());

        mSearch.mASearchEdtSearchKeyword.setText("sad");
        mSearch.mASearchEdtSearchKeyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The wait needs both the 2 results for sad and a hidden loader, so the checks run only
        // after the load has finished.
        waitFor(() -> mSearch.mSearchVideosList.size() == 2 && mSearch.mLoader.getVisibility() == View.GONE);
        assertEquals("Missing You", text(row(mSearch.mASearchRvVideoList, 0), R.id.iVideo_txtVideoTitle));
        // A whitespace-only keyword starts no search: the loader stays hidden and the 2 earlier
        // results remain.
        mSearch.mASearchEdtSearchKeyword.setText("  ");
        mSearch.mASearchEdtSearchKeyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(View.GONE, mSearch.mLoader.getVisibility());
        assertEquals(2, mSearch.mSearchVideosList.size());
        // A resume searches again; each list keeps one divider.
        mSearch.onResume();
        waitFor(() -> mSearch.mLoader.getVisibility() == View.GONE);
        // getItemDecorationCount counts every divider added. A count of 2 would mean the resume
        // added a second one.
        assertEquals(1, mSearch.mASearchRvVideoList.getItemDecorationCount());
        assertEquals(1, mSearch.mASearchRvSearchList.getItemDecorationCount());

        // A null active network marks the device as offline. A search then leaves the results
        // adapter empty.
        shadowOf((ConnectivityManager) mSearch.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        mSearch.mASearchEdtSearchKeyword.setText("funny");
        mSearch.mASearchEdtSearchKeyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(0, mSearch.mASearchRvVideoList.getAdapter().getItemCount());
    }

    /** Typing narrows the activity's own suggestion list from the full set and swaps the lists. */
    @Test
    public void filterNarrowsInPlaceAndSwapsLists() {
        // The adapter is fetched once; the counts checked below show it follows the narrowed list
        // without being replaced.
        RecyclerView.Adapter<?> adapter = mSearch.mASearchRvSearchList.getAdapter();
        mSearch.mASearchEdtSearchKeyword.setText("O");
        // Matching ignores case and looks for the text anywhere in a title, so "O" keeps love,
        // motivation and morning in the full set's order.
        assertEquals(Arrays.asList("love", "motivation", "morning"), titles());
        assertEquals(View.VISIBLE, mSearch.mASearchRvSearchList.getVisibility());
        assertEquals(View.GONE, mSearch.mASearchRvVideoList.getVisibility());
        mSearch.mASearchEdtSearchKeyword.setText("sad");
        assertEquals(Arrays.asList("sad"), titles());
        // When nothing matches, the empty suggestion list is hidden and the results list is shown
        // again.
        mSearch.mASearchEdtSearchKeyword.setText("xyz");
        assertEquals(0, adapter.getItemCount());
        assertEquals(View.GONE, mSearch.mASearchRvSearchList.getVisibility());
        assertEquals(View.VISIBLE, mSearch.mASearchRvVideoList.getVisibility());
        // A blank keyword brings back all 6 suggestions. This shows that filtering starts from the
        // full set each time, not from the previously narrowed list.
        mSearch.mASearchEdtSearchKeyword.setText(" ");
        assertEquals(6, adapter.getItemCount());
        assertEquals(View.VISIBLE, mSearch.mASearchRvSearchList.getVisibility());
    }

    private List<String> titles() {
        // Reads the activity's own suggestion list, the one the filter changes.
        return mSearch.mSearchModelsList.stream().map(SearchResponse.SearchModel::getTTitle).collect(Collectors.toList());
    }
}
