/*
 * Shows the watch history stored in the local database as a list with a banner ad at every third
 * row. onCreate binds the views, turns off pull-to-refresh and calls doWatchHistory. That method
 * destroys the previous ads, rebuilds the shared list from a cursor and installs a fresh
 * WatchHistoryAdapter. It then inserts ad entries and loads them one after another. doDelete
 * removes one row from the database and repeats the whole rebuild, and onDestroy releases whatever
 * ads the list still holds.
 */
package com.jaltenor.newapp.local;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.jaltenor.newapp.BaseActivity;
import com.jaltenor.newapp.R;
import com.jaltenor.newapp.category.model.VideoResponse;
import com.jaltenor.newapp.dbhelper.DatabaseHelper;
import com.jaltenor.newapp.utils.Loader;
import com.jaltenor.newapp.widget.DividerItemDecoration;
import com.jaltenor.newapp.widget.ErrorView;

import java.util.ArrayList;

public class WatchHistoryActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.aVideoList_rvVideoList)
    RecyclerView mAVideoListRvVideoList;
    @BindView(R.id.aVideoList_srlVideoView)
    SwipeRefreshLayout mAVideoListSrlVideoView;
    @BindView(R.id.error_view)
    ErrorView mErrorView;
    @BindView(R.id.loader)
    Loader mLoader;
    @BindView(R.id.aVideoList_flView)
    FrameLayout mAVideoMainView;
    RecyclerView.Adapter<RecyclerView.ViewHolder> mWatchHistoryAdapter;
    DatabaseHelper mDatabaseHelper;
    /**
     * The single list handed to the adapter, holding both models and AdView objects;
     * doWatchHistory clears and refills it in place rather than replacing it.
     */
    ArrayList<Object> mVideoModelsList;
    /**
     * A scratch field reused for each row while the cursor is read; it ends up pointing at the
     * last model added.
     */
    VideoResponse.VideoModel mVideoModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        ButterKnife.bind(this);

        mAVideoMainView.setVisibility(View.GONE);
        setToolbar(mToolbar, getString(R.string.watch_history));
        // With the swipe gesture disabled, the list changes only through doWatchHistory.
        mAVideoListSrlVideoView.setRefreshing(false);
        mAVideoListSrlVideoView.setEnabled(false);
        mDatabaseHelper = new DatabaseHelper(WatchHistoryActivity.this);
        mVideoModelsList = new ArrayList<>();
        doWatchHistory();
    }

    private void doWatchHistory() {
        // The ads of the previous load are released before the list is rebuilt.
        for (Object item : mVideoModelsList) {
            if (item instanceof AdView) {
                ((AdView) item).destroy();
            }
        }
        mVideoModelsList.clear();
        Cursor getHistory = mDatabaseHelper.getAllVideo();
        // An empty cursor leaves the list empty and shows the error view with a no-history title
        // instead.
        if (getHistory.getCount() != 0) {
            getHistory.moveToFirst();
            while (getHistory.isAfterLast() == false) {
                mVideoModel = new VideoResponse.VideoModel();
                // Each column is found by name and read as a string. The id, language id and
                // video-of-day values are parsed, so a null or non-numeric value throws
                // NumberFormatException and aborts the load.
                mVideoModel.setVId(Integer.parseInt(getHistory.getString(getHistory.getColumnIndex("v_id"))));
                mVideoModel.setVThumbnail(getHistory.getString(getHistory.getColumnIndex("v_thumbnail")));
                mVideoModel.setVPath(getHistory.getString(getHistory.getColumnIndex("v_path")));
                mVideoModel.setVSize(getHistory.getString(getHistory.getColumnIndex("v_size")));
                mVideoModel.setVView(getHistory.getString(getHistory.getColumnIndex("v_view")));
                mVideoModel.setVCategory(getHistory.getString(getHistory.getColumnIndex("v_category")));
                mVideoModel.setVTitle(getHistory.getString(getHistory.getColumnIndex("v_title")));
                mVideoModel.setVLanguage(getHistory.getString(getHistory.getColumnIndex("v_language")));
                mVideoModel.setVLanguageId(Integer.parseInt(getHistory.getString(getHistory.getColumnIndex("v_language_id"))));
                mVideoModel.setVVideoOfDay(Integer.parseInt(getHistory.getString(getHistory.getColumnIndex("v_video_of_day"))));
                mVideoModelsList.add(mVideoModel);
                getHistory.moveToNext();
            }
        } else {
            mErrorView.setVisibility(View.VISIBLE);
            mErrorView.setImageVisibility(View.GONE);
            mErrorView.setTitle(getString(R.string.no_watch_history_found));
            mErrorView.setSubtitle("");
            mErrorView.showRetryButton(false);
        }
        // The cursor is closed before the adapter is built; only the models copied out of it are
        // used afterwards.
        getHistory.close();
        mWatchHistoryAdapter = new WatchHistoryAdapter(WatchHistoryActivity.this, mVideoModelsList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(WatchHistoryActivity.this,
                LinearLayoutManager.VERTICAL, false);
        mAVideoListRvVideoList.setLayoutManager(linearLayoutManager);
        // This method runs again after every delete, and without the guard each call would stack
        // another divider.
        if (mAVideoListRvVideoList.getItemDecorationCount() == 0)
            mAVideoListRvVideoList.addItemDecoration(new DividerItemDecoration(WatchHistoryActivity.this, R.drawable.line_divider));
        mAVideoListRvVideoList.setNestedScrollingEnabled(true);
        // The cast assumes the current item animator is a SimpleItemAnimator, which the default
        // animator is.
        SimpleItemAnimator animator = (SimpleItemAnimator) mAVideoListRvVideoList.getItemAnimator();
        animator.setSupportsChangeAnimations(false);
        mAVideoListRvVideoList.setAdapter(mWatchHistoryAdapter);
        runLayoutAnimation(mAVideoListRvVideoList);

        // Ads are inserted after the adapter is set, into the same list object the adapter was
        // given.
        addBannerAds(mVideoModelsList);
        loadBannerAds();

    }
    /**
     * Deletes by id, category and title, then rebuilds the screen from the database rather than
     * editing the list in place.
     */
    public void doDelete(VideoResponse.VideoModel model){
        mDatabaseHelper.deleteHistoryVideo(String.valueOf(model.getVId()),model.getVCategory(),model.getVTitle());
        doWatchHistory();
    }
    /**
     * Loads banner ads in the items list.
     */
    private void loadBannerAds() {
        // Load the first banner ad in the items list (subsequent ads will be loaded automatically
        // in sequence).
        loadBannerAd(0);
    }

    /**
     * Each insert grows the list, so the bound is checked again on every pass. With 4 videos, ads
     * go in at 0 (size 5), at 3 (size 6) and at 6 (size 7), then 9 > 7 stops the loop. An empty
     * history still gets one ad at 0.
     */
    private void addBannerAds(ArrayList<Object> receivedList) {
        // Loop through the items array and place a new banner ad in every third position in
        // the items List.
        for (int i = 0; i <= mVideoModelsList.size(); i += 3) {
            final AdView adView = new AdView(this, getString(R.string.fb_banner_ad),AdSize.BANNER_HEIGHT_50);
            receivedList.add(i, adView);
        }
    }

    /**
     * Loads the ad at index, and from its listener the one three places later, so ads load one at
     * a time; the chain ends once index passes the list's end. Each entry it reaches must be an
     * AdView, or it throws.
     */
    private void loadBannerAd(final int index) {

        if (index >= mVideoModelsList.size()) {
            return;
        }

        Object item = mVideoModelsList.get(index);
        if (!(item instanceof AdView)) {
            throw new ClassCastException("Expected item at index " + index + " to be a banner ad"
                    + " ad.");
        }

        final AdView adView = (AdView) item;

        // Set an AdListener on the AdView to wait for the previous banner ad
        // to finish loading before loading the next ad in the items list.
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // The previous banner ad failed to load. Call loadBannerAd() again to try
                // loading the next banner ad in the items list.
                Log.e("MainActivity", "The previous banner ad failed to load. Attempting to"
                        + " load the next banner ad in the items list.");
                loadBannerAd(index + 3);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The previous banner ad loaded successfully, call this method again to
                // load the next ad in the items list.
                loadBannerAd(index + 3);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        // Load the banner ad.
        adView.loadAd();
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onDestroy() {
        // Every AdView still in the list is destroyed before the activity itself is torn down.
        for (Object ad : mVideoModelsList) {
            if (ad instanceof AdView) {
                ((AdView) ad).destroy();
            }
        }
        super.onDestroy();
    }
}
