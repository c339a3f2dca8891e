/*
 * Shows the downloaded videos: it scans the app-named folder on external storage once, reads the
 * download table into video models, and hands both to a DownloadAdapter. Banner ads are placed
 * every third position in the same list as the videos and loaded one after another, each load
 * starting the next. Deleting, after a confirmation dialog, removes the table row and the matching
 * video file and then rebuilds the whole list. Sharing looks up a file by name in the scanned list
 * and sends it to WhatsApp through a FileProvider uri.
 */
package com.jaltenor.newapp.local;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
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
import com.jaltenor.newapp.utils.FileModel;
import com.jaltenor.newapp.utils.Loader;
import com.jaltenor.newapp.widget.DividerItemDecoration;
import com.jaltenor.newapp.widget.ErrorView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadActivity extends BaseActivity {

    @BindView(R.id.aVideoList_rvVideoList)
    RecyclerView mAVideoListRvVideoList;
    @BindView(R.id.aVideoList_srlVideoView)
    SwipeRefreshLayout mAVideoListSrlVideoView;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.loader)
    Loader mLoader;
    @BindView(R.id.error_view)
    ErrorView mErrorView;
    @BindView(R.id.aVideoList_flView)
    FrameLayout mAVideoMainView;
    /**
     * Holds both VideoModel rows and AdView banners, interleaved by addBannerAds; the adapter
     * receives this same list object.
     */
    ArrayList<Object> mVideoModelsList;
    /**
     * Scratch reference, replaced by a new model for every cursor row.
     */
    VideoResponse.VideoModel mVideoModel;
    DatabaseHelper mDatabaseHelper;
    /**
     * Files found in root by the scan in onCreate; doDelete and shareVideoWhatsApp match file
     * names against it.
     */
    private List<FileModel> myList;
    private File root;
    DownloadAdapter mDownloadAdapter;
    /**
     * Path of the file last chosen by shareVideoWhatsApp, or null when no name matched.
     */
    String mPath;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        ButterKnife.bind(this);
        mAVideoMainView.setVisibility(View.GONE);
        setToolbar(mToolbar, getString(R.string.download));
        // Pull-to-refresh is turned off; the list changes only through doDownloadList.
        mAVideoListSrlVideoView.setRefreshing(false);
        mAVideoListSrlVideoView.setEnabled(false);

        myList = new ArrayList<FileModel>();
        mDatabaseHelper = new DatabaseHelper(this);
        mVideoModelsList = new ArrayList<>();

        // Download folder named after the app, directly under the external storage root.
        root = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "/" + getResources().getString(R.string.app_name));
        if (!root.exists() && !root.isDirectory())
        {
            root.mkdir();
        }
        // listFiles returns null when root is not a readable directory; the scan is then skipped
        // and myList stays empty.
        if(root.listFiles() != null)
        {
            File file[] = root.listFiles();
            for (int i = 0; i < file.length; i++)
            {
                FileModel fileModel = new FileModel();
                fileModel.setPath(file[i].getAbsolutePath());
                fileModel.setName(file[i].getName());
                myList.add(fileModel);
            }
        }
        // Runs after myList is filled, because the adapter built here receives it.
        doDownloadList();
    }

    /**
     * Rebuilds the list from the download table on every call: it frees the old banners, reads the
     * rows, sets a new adapter, then adds and loads fresh banners.
     */
    private void doDownloadList()
    {
        // The ads of the previous build are released before the list is rebuilt.
        for (Object item : mVideoModelsList)
        {
            if (item instanceof AdView)
            {
                ((AdView) item).destroy();
            }
        }
        mVideoModelsList.clear();
        Cursor video = mDatabaseHelper.getAllDownloadVideo();
        // With no rows only the error message shows, yet the adapter is still set: addBannerAds
        // then puts a single banner in the empty list (i = 0 is not above size 0).
        if(video.getCount() == 0 )
        {
            mErrorView.setVisibility(View.VISIBLE);
            mErrorView.setImageVisibility(View.GONE);
            mErrorView.setTitle(getString(R.string.no_download_found));
            mErrorView.setSubtitle("");
            mErrorView.showRetryButton(false);
        }

        else
        {
            for(video.moveToFirst(); !video.isAfterLast(); video.moveToNext())
            {
                mVideoModel = new VideoResponse.VideoModel();
                // Ids are stored as TEXT, so they are parsed back to int; a null or non-numeric
                // value here throws NumberFormatException, as for the language id and video-of-day
                // below.
                int VId = Integer.parseInt(video.getString(video.getColumnIndex(DatabaseHelper.V_ID)));
                String VThumbnail = video.getString(video.getColumnIndex(DatabaseHelper.V_THUMBNAIL));
                String VPath = video.getString(video.getColumnIndex(DatabaseHelper.V_PATH));
                String VSize = video.getString(video.getColumnIndex(DatabaseHelper.V_SIZE));
                String VView = video.getString(video.getColumnIndex(DatabaseHelper.V_VIEW));
                String VCategory = video.getString(video.getColumnIndex(DatabaseHelper.V_CATEGORY));
                String VTitle = video.getString(video.getColumnIndex(DatabaseHelper.V_TITLE));
                String VLanguage = video.getString(video.getColumnIndex(DatabaseHelper.V_LANGUAGE));
                int VLanguageId = Integer.parseInt(video.getString(video.getColumnIndex(DatabaseHelper.V_LANGUAGE_ID)));
                int VVideoOfDay = Integer.parseInt(video.getString(video.getColumnIndex(DatabaseHelper.V_VIDEO_OF_DAY)));

                mVideoModel.setVId(VId);
                mVideoModel.setVThumbnail(VThumbnail);
                mVideoModel.setVPath(VPath);
                mVideoModel.setVSize(VSize);
                mVideoModel.setVView(VView);
                mVideoModel.setVCategory(VCategory);
                mVideoModel.setVTitle(VTitle);
                mVideoModel.setVLanguage(VLanguage);
                mVideoModel.setVLanguageId(VLanguageId);
                mVideoModel.setVVideoOfDay(VVideoOfDay);


                mVideoModelsList.add(mVideoModel);
            }
        }
        // All rows are copied into models first, so the cursor can be closed before the adapter is
        // built.
        video.close();
        mDownloadAdapter = new DownloadAdapter(this, mVideoModelsList, myList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mAVideoListRvVideoList.setLayoutManager(linearLayoutManager);
        // The guard stops each rebuild from stacking one more divider onto the same RecyclerView.
        if (mAVideoListRvVideoList.getItemDecorationCount() == 0)
            mAVideoListRvVideoList.addItemDecoration(new DividerItemDecoration(this, R.drawable.line_divider));
        mAVideoListRvVideoList.setNestedScrollingEnabled(true);
        ((SimpleItemAnimator) mAVideoListRvVideoList.getItemAnimator()).setSupportsChangeAnimations(false);
        mAVideoListRvVideoList.setAdapter(mDownloadAdapter);
        runLayoutAnimation(mAVideoListRvVideoList);
        // Banners go into the list already handed to the adapter; loadBannerAds then starts the
        // load chain at index 0, which addBannerAds always fills with an ad.
        addBannerAds(mVideoModelsList);
        loadBannerAds();
    }

    public void doDelete(final VideoResponse.VideoModel aVideoModel)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(DownloadActivity.this);
        builder.setTitle(R.string.delete);
        builder.setMessage(R.string.delete_video_description);
        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface aDialogInterface, int aI) {
                aDialogInterface.dismiss();
            }
        });
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface aDialogInterface, int aI) {
                // The row is matched on the same three values the helper compares, with the int id
                // turned to text as it was stored.
                mDatabaseHelper.deleteDownloadVideo(String.valueOf(aVideoModel.getVId()), aVideoModel.getVCategory(), aVideoModel.getVTitle());
                for(int i = 0 ; i<myList.size(); i++ )
                {
                    // Downloaded files are expected to be named title_id.mp4; title "Song" with id
                    // 12 matches a file named "Song_12.mp4". Every match in myList is deleted.
                    if((aVideoModel.getVTitle()+'_'+aVideoModel.getVId()+".mp4").equals(myList.get(i).getName()))
                    {
                        File file = new File(myList.get(i).getPath());
                        file.delete();
                    }
                }
                // Reloads from the table, so the deleted row and its banner slots are rebuilt
                // without it.
                doDownloadList();
            }
        });
        builder.show();
    }

    /**
     * Shares the file whose name equals aFileName; with several matches the last one wins, and
     * with none nothing happens.
     */
    public void shareVideoWhatsApp(String aFileName)
    {
        mPath = null;
        for(int i=0;i<myList.size();i++)
        {
            if(myList.get(i).getName().equals(aFileName))
            {
                mPath = myList.get(i).getPath();
            }
        }
        if(mPath != null)
        {
            // The authority comes from a string resource and must equal the FileProvider authority
            // declared for the app.
            Uri uri = FileProvider.getUriForFile(this, getString(R.string.authority), new File(mPath));
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("*/*");
            // Restricting the intent to this package means startActivity throws
            // ActivityNotFoundException when that app is not installed.
            intent.setPackage("com.whatsapp");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(intent);
        }
    }

    private void loadBannerAds() {
        loadBannerAd(0);
    }

    private void addBannerAds(ArrayList<Object> mVideoModelsList) {
        // The bound is read again after each insert, so ads land at 0, 3, 6 and so on. With four
        // videos: A V V A V V A, the last ad appended at index 6 because 6 <= 6.
        for (int i = 0; i <= mVideoModelsList.size(); i += 3 ) {
            AdView adView = new AdView(this, getString(R.string.fb_banner_ad), AdSize.BANNER_HEIGHT_50);
            mVideoModelsList.add(i, adView);
        }
    }

    /**
     * Loads ads strictly in sequence, stepping by 3 to match the spacing of addBannerAds; any
     * index below the list size must hold an AdView, or a ClassCastException stops the chain.
     */
    private void loadBannerAd(final int index) {
        // See if the end of the list has been reached.
        if (index >= mVideoModelsList.size())
        {
            return;
        }

        Object item = mVideoModelsList.get(index);
        if (!(item instanceof AdView)) {
            throw new ClassCastException("Expected item at index " + index + " to be a banner ad ad.");
        }
        final AdView adView = (AdView) item;

        // Set an AdListener on the AdView to wait for the previous banner ad
        // to finish loading before loading the next ad in the items list.
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // The previous banner ad failed to load. Call this method again to
                // load the next ad in the items list.
                Log.e("MainActivity", "The previous banner ad failed to load. "
                        + "Attempting to load the next banner ad "
                        + "in the items list.");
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
    public void onDestroy()
    {
        // Each banner is destroyed before the activity goes, the same clean-up doDownloadList does
        // before rebuilding.
        for (Object ad : mVideoModelsList) {
            if (ad instanceof AdView) {
                ((AdView) ad).destroy();
            }
        }
        super.onDestroy();
    }

}
