/*
 * Plays one video, lists related videos, and lets the user download the video through
 * DownloadService and pass the saved mp4 to other apps. The video model comes from the launching
 * intent or from onNewIntent. The playback URL and the download-map key are both a fixed prefix
 * plus the model's path. Download progress returns through a local broadcast receiver that acts
 * only for the shown video's title and id. The fields file, myList and mVideoComplete hold the
 * download state: startDownload and onResume set them, the receiver completes them, and the share
 * actions read them.
 */
package com.jaltenor.newapp.videodetails;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZUserAction;
import cn.jzvd.JZUserActionStandard;
import cn.jzvd.JZUtils;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;
import cn.jzvd.JZVideoPlayerStandard;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.kennyc.bottomsheet.BottomSheet;
import com.kennyc.bottomsheet.BottomSheetListener;
import com.kennyc.bottomsheet.menu.BottomSheetMenu;
import com.jaltenor.newapp.BaseActivity;
import com.jaltenor.newapp.PrivacyPolicyActivity;
import com.jaltenor.newapp.R;
import com.jaltenor.newapp.TheVideoStatusApp;
import com.jaltenor.newapp.api.ViewRequest;
import com.jaltenor.newapp.category.MainActivity;
import com.jaltenor.newapp.category.model.VideoResponse;
import com.jaltenor.newapp.dbhelper.DatabaseHelper;
import com.jaltenor.newapp.utils.Loader;
import com.jaltenor.newapp.utils.NetworkUtils;
import com.jaltenor.newapp.utils.RecyclerItemClickListener;
import com.jaltenor.newapp.videodetails.model.RelatedVideoRequest;
import com.jaltenor.newapp.videodetails.model.ReportRequest;
import com.jaltenor.newapp.videodetails.service.DownloadService;
import com.jaltenor.newapp.widget.BaseResponse;
import com.jaltenor.newapp.widget.BaseView;
import com.jaltenor.newapp.widget.JZExoPlayer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.toptas.fancyshowcase.FancyShowCaseQueue;
import me.toptas.fancyshowcase.FancyShowCaseView;
import me.toptas.fancyshowcase.FocusShape;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static com.jaltenor.newapp.local.DownloadAdapter.isAppInstalled;

public class VideoDetailsActivity extends BaseActivity implements BaseView {

    /**
     * Action the local receiver is registered for. A progress broadcast reaches this screen only
     * when it is sent with this action, and it is acted on only if it carries v_id, v_title and
     * status extras.
     */
    public static final String MESSAGE_PROGRESS = "message_progress";
    @BindView(R.id.aDetails_ScrollContainer)
    ScrollView mADetailsScrollContainer;
    @BindView(R.id.aDetails_txtVideoTitleDetails)
    TextView mADetailsTxtVideoTitleDetails;
    @BindView(R.id.aDetails_txtCategoryAndViewCountDetails)
    TextView mADetailsTxtCategoryAndViewCountDetails;
    @BindView(R.id.aDetails_ivShareWhatsapp)
    ImageView mADetailsIvShareWhatsapp;
    @BindView(R.id.aDetails_ivDownloadVideoDetails)
    ImageView mADetailsIvDownloadVideoDetails;
    @BindView(R.id.aDetails_txtDownloadingTextDetails)
    TextView mADetailsTxtDownloadingTextDetails;
    @BindView(R.id.progressBarDownloadNumber)
    NumberProgressBar mProgressBarDownloadNumber;
    @BindView(R.id.aDetails_llProgress)
    LinearLayout mADetailsLlProgress;
    @BindView(R.id.aDetails_llDownloadView)
    LinearLayout mADetailsLlDownloadView;
    @BindView(R.id.aDetails_llMainView)
    RelativeLayout mADetailsLlMainView;
    @BindView(R.id.aDetails_rvRelatedList)
    RecyclerView mADetailsRvRelatedList;
    @BindView(R.id.loader)
    Loader mLoader;
    @BindView(R.id.aDetails_llMenuView)
    LinearLayout mADetailsLlMenuView;
    @BindView(R.id.progressBarRelated)
    ProgressBar mProgressBarRelated;
    @BindView(R.id.aDetails_llScrollContainer)
    LinearLayout mADetailsLlScrollContainer;
    @BindView(R.id.btnErrorRetry)
    Button mBtnErrorRetry;
    /**
     * Backing list for the related-video adapter. onRelatedVideoListSuccess clears and refills
     * this same instance, so the adapter always sees the current contents without being rebuilt.
     */
    ArrayList<VideoResponse.VideoModel> mVideoModelsList;
    /**
     * Local database that records watched videos as history and finished downloads. Each record is
     * checked first, so a video is stored only once in each.
     */
    DatabaseHelper myDb;
    @BindView(R.id.layoutShare)
    LinearLayout mLayoutShare;
    RelatedVideoAdapter mRelatedVideoAdapter;
    /**
     * Explicit DownloadService intent, reused for both startService and stopService so the cancel
     * button stops the service that was started. startDownload overwrites its extras on every
     * start.
     */
    Intent intent;
    VideoResponse.VideoModel mVideoModel;
    /**
     * Set only by the receiver on completion and used only for the single-file media scan; the
     * share code reads file instead.
     */
    File videoFilePath;
    /**
     * App folder on external storage, named after the app. Every download path is resolved inside
     * it and checked with isInsideRoot.
     */
    File mRoot;
    /**
     * True once the current video's mp4 is known to exist, either from a completion broadcast or
     * because onResume found it. It switches the download icon from starting a download to opening
     * the file.
     */
    boolean mVideoComplete;
    Typeface custom_font;
    JZVideoPlayerStandard jzVideoPlayerStandard;
    SensorManager sensorManager;
    JZVideoPlayer.JZAutoFullscreenListener sensorEventListener;
    private SharedPreferences prefs;
    private int totalCount;
    private SharedPreferences.Editor editor;
    /**
     * Names of files in mRoot. onResume rebuilds the list from the folder listing and each
     * completion appends to it; the status-share button checks file against it.
     */
    private List<String> myList;
    /**
     * The current video's mp4 in mRoot, or null when none is known. startDownload and onResume set
     * it, onNewIntent clears it, and a cancel replaces it with an empty-named File so every name
     * check fails.
     */
    private File file;
    /**
     * Target package for a share that has to wait for a download. onRequestPermissionsResult
     * passes it to startDownload once storage access is granted.
     */
    String mApplication;
    /**
     * Click counter shared by all the social share buttons. Each button raises it and, once it
     * passes that button's limit, resets it and calls videoAds.
     */
    int clickNumber = 0;
    /**
     * Handles MESSAGE_PROGRESS broadcasts delivered through LocalBroadcastManager. It is
     * registered in onCreate and removed in onDestroy.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without a non-zero v_id or a title is dropped. Both title and id must
            // also match mVideoModel, so this screen never shows progress for another video's
            // download.
            if (intent.getIntExtra("v_id", 0) != 0) {
                if (intent.getStringExtra("v_title") != null) {
                    if (mVideoModel.getVTitle().equals(intent.getStringExtra("v_title")) && mVideoModel.getVId() == intent.getIntExtra("v_id", 0)) {
                        if (intent.getAction() != null) {
                            if (intent.getAction().equals(MESSAGE_PROGRESS)) {

                                // The status extra picks one of three outcomes: Complete,
                                // Canceled, or any other value, which is treated as a progress
                                // update.
                                if (intent.getStringExtra("status").equals("Complete")) {
                                    mADetailsLlProgress.setVisibility(View.GONE);
                                    mADetailsLlDownloadView.setVisibility(View.VISIBLE);
                                    mADetailsIvDownloadVideoDetails.setImageResource(R.drawable.ic_download_complete);
                                    mVideoComplete = true;
                                    // Rebuilt with the same expression as in onCreate, so the
                                    // scanned path lies in the same folder that startDownload
                                    // resolved the file in.
                                    mRoot = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "/" + getResources().getString(R.string.app_name));

                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                        // The finished name follows the same title_id.mp4 pattern
                                        // as startDownload and onResume. For example, title Sunset
                                        // with id 42 gives Sunset_42.mp4. Only a path that
                                        // resolves inside mRoot is handed to the single-file
                                        // scanner.
                                        videoFilePath = new File(mRoot, intent.getStringExtra("v_title") + "_" + intent.getIntExtra("v_id", 0) + ".mp4");
                                        if (isInsideRoot(videoFilePath)) {
                                            new SingleMediaScanner(getApplicationContext(), videoFilePath);
                                        }
                                        // Also asks the media scanner to scan the app folder URI,
                                        // so the new file shows up in media apps.
                                        Uri contentUri = Uri.parse("file://" + Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name));
                                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri));
                                    } else {
                                        // Before KitKat the folder is rescanned by sending a
                                        // media-mounted broadcast for it instead.
                                        Uri contentUri = Uri.parse("file://" + Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name));
                                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, contentUri));
                                    }

                                    // Records the new name so the status-share button's check
                                    // against myList can find it before the next onResume rebuilds
                                    // the list.
                                    if (myList != null) {
                                        myList.add(intent.getStringExtra("v_title") + "_" + intent.getIntExtra("v_id", 0) + ".mp4");
                                    } else {
                                        myList = new ArrayList<>();
                                        myList.add(intent.getStringExtra("v_title") + "_" + intent.getIntExtra("v_id", 0) + ".mp4");
                                    }

                                    if (mVideoModel != null) {
                                        if (!isTrimmedEmpty(mVideoModel.getVCategory()) && !isTrimmedEmpty(mVideoModel.getVTitle())) {
                                            // A download row is inserted only when category and
                                            // title are non-blank and no row for this id, category
                                            // and title exists yet, so repeated completions add
                                            // nothing.
                                            if (!myDb.checkIsDownloaded(String.valueOf(mVideoModel.getVId()), mVideoModel.getVCategory(), mVideoModel.getVTitle())) {
                                                myDb.insertDownload(mVideoModel);
                                            }
                                        }
                                    }

                                    // A completion that names a target app hands the file to it.
                                    if (!isTrimmedEmpty(intent.getStringExtra("Application"))) {
                                        // SharingToSocialMedia reads the file field rather than
                                        // videoFilePath; if file is still null there, it starts a
                                        // new download instead of sharing.
                                        SharingToSocialMedia(intent.getStringExtra("Application"));
                                    }

                                } else if (intent.getStringExtra("status").equals("Canceled")) {
                                    // An empty-named File is not null, yet it fails
                                    // SharingToSocialMedia's empty-name check and every
                                    // title_id.mp4 comparison. A later share therefore starts a
                                    // fresh download instead of sending a file.
                                    file = new File("", "");
                                    mADetailsLlProgress.setVisibility(View.GONE);
                                    mADetailsLlDownloadView.setVisibility(View.VISIBLE);
                                    mProgressBarDownloadNumber.setProgress(0);
                                } else {
                                    // Progress update. The download extra sets the bar's value,
                                    // and filesize is appended to the downloading label.
                                    mADetailsLlProgress.setVisibility(View.VISIBLE);
                                    mADetailsLlDownloadView.setVisibility(View.GONE);
                                    mProgressBarDownloadNumber.setProgress(intent.getIntExtra("download", 0));
                                    mADetailsTxtDownloadingTextDetails.setText(String.format("%s %s", getString(R.string.downloading), intent.getStringExtra("filesize")));
                                }
                            }
                        }
                    }
                }
            }
        }
    };
    /**
     * Loaded from the rateus preference in onCreate. Once it is true, the rate prompt is never
     * shown again.
     */
    private boolean mRateCheck = false;

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setting the status bar colour needs the Lollipop API, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, android.R.color.background_dark));
        }
        setContentView(R.layout.activity_video_details);
        // Binds the @BindView fields and the @OnClick handler. Every view field stays null until
        // this runs, so it must come before any use of them.
        ButterKnife.bind(this);

        loadAd(R.id.banner_container);

        intent = new Intent(this, DownloadService.class);
        myDb = new DatabaseHelper(this);

        custom_font = Typeface.createFromAsset(getAssets(), "quicksand.otf");

        firebaseAnalytics.setCurrentScreen(this, getResources().getString(R.string.video_details), null);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        // getPreferences is private to this activity, so counter, rateus and guide are not shared
        // with any other screen.
        prefs = getPreferences(MODE_PRIVATE);
        editor = prefs.edit();
        mRateCheck = prefs.getBoolean("rateus", false);
        totalCount = prefs.getInt("counter", 0);

        // Counts every creation of this screen. Example: with rateus unset and a stored counter of
        // 9, this visit makes it 10, shows the prompt and stores 0, so the next prompt comes ten
        // visits later. Once rateus is true, the counter just keeps growing and never triggers the
        // prompt.
        totalCount++;
        editor.putInt("counter", totalCount);
        editor.apply();

        if (!mRateCheck && totalCount == 10) {
            editor.putInt("counter", 0);
            totalCount = 0;
            editor.apply();
            // autoDismiss(false) keeps the dialog open when a button is pressed, so each callback
            // below cancels it explicitly.
            MaterialDialog.Builder MDBuilder = new MaterialDialog.Builder(this)
                    .customView(R.layout.dialog_rateus, true)
                    .autoDismiss(false)
                    .positiveText("RATE")
                    .negativeText("LATER");

            MaterialDialog rateDialog = MDBuilder.build();
            if (rateDialog != null && !rateDialog.isShowing())
                rateDialog.show();

            MDBuilder.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    // Stores rateus before leaving, so the check in onCreate stops prompting on
                    // later visits.
                    editor.putBoolean("rateus", true);
                    editor.apply();
                    dialog.cancel();

                    // Opens the store listing for this package through a market: URI. If no app
                    // handles that scheme, the catch opens the web listing instead.
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent rate_app = new Intent(Intent.ACTION_VIEW, uri);
                    // NO_HISTORY keeps the store screen out of the back stack once the user leaves
                    // it, and NEW_DOCUMENT with MULTIPLE_TASK opens it in a task of its own.
                    rate_app.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    try {
                        startActivity(rate_app);
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                    }
                }
            });
            MDBuilder.onNegative(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    dialog.cancel();
                }
            });
        }

        // Relies on prefs and editor, which are assigned above, and on the bound views it
        // highlights, so it must run after both.
        startTourGuide();
        myList = new ArrayList<>();

        // Starts from an empty model so the code below always has an object, even when neither
        // extra is present. pass_video_data wins when both extras are present.
        mVideoModel = new VideoResponse.VideoModel();
        if (getIntent().getSerializableExtra("pass_video_data") != null) {
            mVideoModel = (VideoResponse.VideoModel) getIntent().getSerializableExtra("pass_video_data");
        } else if (getIntent().getSerializableExtra("noti_video_data") != null) {
            mVideoModel = (VideoResponse.VideoModel) getIntent().getSerializableExtra("noti_video_data");
        }

        // mkdir creates only this single folder level directly under the external storage root.
        mRoot = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "/" + getResources().getString(R.string.app_name));
        if (!mRoot.exists() && !mRoot.isDirectory()) {
            mRoot.mkdir();
        }

        mADetailsRvRelatedList.smoothScrollToPosition(0);

        jzVideoPlayerStandard = findViewById(R.id.videoplayer);
        mADetailsTxtVideoTitleDetails.setText(mVideoModel.getVTitle());
        // The view count is shown exactly as the model holds it; onViewSuccess later replaces this
        // text with the count plus one.
        mADetailsTxtCategoryAndViewCountDetails.setText(String.format("%s views", mVideoModel.getVView()));

        // The data source is the fixed prefix plus the model's path. startDownload uses the same
        // string as the key in the download map, so the two must change together.
        jzVideoPlayerStandard.setUp("http://media.example/uploads/public" + mVideoModel.getVPath(), JZVideoPlayerStandard.SCREEN_WINDOW_NORMAL, "");
        loadImage(this, jzVideoPlayerStandard.thumbImageView, "http://media.example/uploads/public" + mVideoModel.getVThumbnail(), R.drawable.image_placeholder, R.drawable.image_placeholder);

        // The action listener is static on JZVideoPlayer, so it applies to every player instance,
        // including any player inside the related list.
        JZVideoPlayer.setJzUserAction(new MyUserActionStandard());
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // Auto-fullscreen listener. It is registered on the accelerometer in onResume and removed
        // in onPause, so it runs only while this screen is in front.
        sensorEventListener = new JZVideoPlayer.JZAutoFullscreenListener();

        // Listens for this video's download progress for the whole life of the screen; onDestroy
        // unregisters it.
        registerReceiver();

        // If this video is already downloading when the screen opens, the progress row appears at
        // once and the receiver fills in its values.
        if (DownloadService.isDownloadRunning(String.valueOf(mVideoModel.getVId()))) {
            mADetailsLlProgress.setVisibility(View.VISIBLE);
        }

        // The list exists before the request is sent and before the adapter is built. The Retrofit
        // callback is delivered on the main thread only after onCreate returns, so the adapter is
        // in place by then.
        mVideoModelsList = new ArrayList<>();
        doRelatedVideo(new RelatedVideoRequest(mVideoModel.getVId()));

        mRelatedVideoAdapter = new RelatedVideoAdapter(this, mVideoModelsList);
        // Tapping a related video finishes this screen and opens a new instance for the tapped
        // model. When offline, the tap only shows a toast.
        mADetailsRvRelatedList.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (NetworkUtils.isNetworkAvailable(TheVideoStatusApp.getAppInstance())) {
                    Intent intent = new Intent(VideoDetailsActivity.this, VideoDetailsActivity.class);
                    intent.putExtra("pass_video_data", mVideoModelsList.get(position));
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    finish();
                    startActivity(intent);
                } else {
                    showToast(getString(R.string.no_internet_connection));
                }
            }
        }));

        mADetailsRvRelatedList.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // Only rows whose layout holds a player view take part in this check.
                JZVideoPlayer jzVideoPlayer = view.findViewById(R.id.videoplayer);
                if (jzVideoPlayer != null) {
                    // When a row scrolls off and its player owns the media currently loaded, all
                    // playback is released, unless the current player is fullscreen, which keeps
                    // playing.
                    if (JZUtils.dataSourceObjectsContainsUri(jzVideoPlayer.dataSourceObjects,
                            JZMediaManager.getCurrentDataSource())) {
                        JZVideoPlayer currentJzvd = JZVideoPlayerManager.getCurrentJzvd();
                        if (currentJzvd != null && currentJzvd.currentScreen != JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN) {
                            JZVideoPlayer.releaseAllVideos();
                        }
                    }
                }
            }
        });

        // Portrait shows the details, the related list and the menu. Landscape hides them and
        // stretches the player to fill the screen.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mADetailsLlScrollContainer.setVisibility(View.VISIBLE);
            mADetailsScrollContainer.setVisibility(View.VISIBLE);
            mADetailsLlMenuView.setVisibility(View.VISIBLE);
            JZVideoPlayer.goOnPlayOnPause();
        } else {
            mADetailsLlScrollContainer.setVisibility(View.GONE);
            mADetailsScrollContainer.setVisibility(View.GONE);
            mADetailsLlMenuView.setVisibility(View.GONE);
            JZVideoPlayer.goOnPlayOnPause();
            // The player's own layout params are set to match parent in place, and requestLayout
            // applies the new size.
            jzVideoPlayerStandard.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
            jzVideoPlayerStandard.getLayoutParams().height = LinearLayout.LayoutParams.MATCH_PARENT;
            jzVideoPlayerStandard.requestLayout();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Only a noti_video_data extra switches the shown video here; any other new intent leaves
        // the screen as it is.
        if (intent.getSerializableExtra("noti_video_data") != null) {
            mVideoModel = (VideoResponse.VideoModel) intent.getSerializableExtra("noti_video_data");
            mADetailsTxtVideoTitleDetails.setText(mVideoModel.getVTitle());
            mADetailsTxtCategoryAndViewCountDetails.setText(String.format("%s views", mVideoModel.getVView()));
            // Primes the downloading label with the new model's size before any progress broadcast
            // arrives.
            mADetailsTxtDownloadingTextDetails.setText(String.format("%s %s", getString(R.string.downloading), mVideoModel.getVSize()));
            jzVideoPlayerStandard.setUp("http://media.example/uploads/public" + mVideoModel.getVPath(), JZVideoPlayerStandard.SCREEN_WINDOW_NORMAL, "");
            loadImage(this, jzVideoPlayerStandard.thumbImageView, "http://media.example/uploads/public" + mVideoModel.getVThumbnail(), R.drawable.image_placeholder, R.drawable.image_placeholder);
            // The old video's file and state go; onResume finds the new video's file, if any.
            file = null;
            mVideoComplete = false;
            mADetailsIvDownloadVideoDetails.setImageResource(R.drawable.ic_download_1);
        }
    }

    public void startTourGuide() {
        // guide stays 0 until the tour has been queued once, so the tour runs on the first visit
        // only.
        int videoCount = prefs.getInt("guide", 0);

        if (videoCount == 0) {
            FancyShowCaseView firstView = new FancyShowCaseView.Builder(VideoDetailsActivity.this)
                    .title("Download Video")
                    .focusBorderColor(getResources().getColor(R.color.color_primary))
                    .focusBorderSize(5)
                    .focusOn(mADetailsIvDownloadVideoDetails)
                    .build();

            FancyShowCaseView secondView = new FancyShowCaseView.Builder(VideoDetailsActivity.this)
                    .title("Set Whatsapp Status")
                    .focusBorderColor(getResources().getColor(R.color.color_primary))
                    .focusBorderSize(5)
                    .focusOn(mADetailsIvShareWhatsapp)
                    .build();

            FancyShowCaseView thirdView = new FancyShowCaseView.Builder(VideoDetailsActivity.this)
                    .title("Share Social Media")
                    .focusBorderColor(getResources().getColor(R.color.color_primary))
                    .focusBorderSize(5)
                    .focusShape(FocusShape.ROUNDED_RECTANGLE)
                    .focusOn(mLayoutShare)
                    .build();


            // The queue shows the three highlights one after another, in the order they were
            // added: download icon, status-share icon, then the social share row.
            new FancyShowCaseQueue()
                    .add(firstView)
                    .add(secondView)
                    .add(thirdView)
                    .show();

            // The flag is set right after queuing, not when the user finishes the tour, so leaving
            // the tour early still skips it next time.
            editor.putInt("guide", 1);
            editor.apply();
        }
    }

    /**
     * Starts DownloadService for the current video. Application names the app to share with
     * afterwards, or is empty for a plain download. It refuses to start while offline or while any
     * task is listed as running, and it rejects file names that resolve outside mRoot.
     */
    private void startDownload(String Application) {
        if (NetworkUtils.isNetworkAvailable(TheVideoStatusApp.getAppInstance())) {
            // Only one download at a time: a running task for any video blocks a new start, with a
            // wait toast.
            if (DownloadService.listRunningTask.size() == 0) {
                mADetailsLlProgress.setVisibility(View.VISIBLE);
                if (DownloadService.isDownloadRunning(String.valueOf(mVideoModel.getVId()))) {
                    showToast(getString(R.string.wait_video_download));
                } else {
                    // file is set before the service starts, so the completion share step and
                    // onResume can find it by its title_id.mp4 name.
                    file = new File(mRoot, mVideoModel.getVTitle() + "_" + mVideoModel.getVId() + ".mp4");
                    // For example, a title of ../x with id 5 resolves to a path beside mRoot,
                    // fails the check, and file is cleared so no share step uses it.
                    if (!isInsideRoot(file)) {
                        file = null;
                        mADetailsLlProgress.setVisibility(View.GONE);
                        showToast(getString(R.string.something_went_wrong));
                        return;
                    }
                    // If the map already holds this video's URL and has two or more entries, the
                    // video is queued. If the URL is absent but the video is already in the queue,
                    // only the progress row and a toast appear. In both cases execution continues
                    // to the service start below.
                    if (DownloadService.getDownloadingTasksMap() != null && DownloadService.getDownloadingTasksMap().size() > 0) {
                        if (DownloadService.getDownloadingTasksMap().containsKey("http://media.example/uploads/public" + mVideoModel.getVPath())) {
                            if (DownloadService.getDownloadingTasksMap().size() >= 2) {
                                DownloadService.addInQue(mVideoModel);
                                showToast(getString(R.string.video_in_queue));
                            }
                        } else if (DownloadService.isVideoInQue(mVideoModel)) {
                            mADetailsLlProgress.setVisibility(View.VISIBLE);
                            showToast(getString(R.string.video_in_queue));
                        }
                    }
                    // The service is started only for a model with a non-blank path. The model and
                    // the target app go in as extras on the reused intent.
                    if (!isTrimmedEmpty(mVideoModel.getVPath())) {
                        intent.putExtra("video_details", mVideoModel);
                        intent.putExtra("APPLICATION", Application);
                        startService(intent);
                    } else {
                        showToast(getString(R.string.something_went_wrong));
                    }
                }
            } else {
                showToast(getString(R.string.wait_video_download));
            }
        } else {
            showToast(getString(R.string.no_internet_connection));
        }
    }

    /**
     * Compares canonical paths, so ., .. and symbolic links are resolved before the prefix test.
     * The separator appended to the root stops a sibling such as /sdcard/AppX from passing for the
     * root /sdcard/App, and mRoot itself fails too. An IOException counts as outside.
     */
    private boolean isInsideRoot(File target) {
        try {
            String base = mRoot.getCanonicalPath() + File.separator;
            return target.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    private void registerReceiver() {
        // LocalBroadcastManager delivers only broadcasts sent through it inside this app's
        // process.
        LocalBroadcastManager bManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MESSAGE_PROGRESS);
        bManager.registerReceiver(broadcastReceiver, intentFilter);
    }

    private boolean checkPermission() {
        // Only write access to external storage is checked, which is what downloads into mRoot
        // need.
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        // The answer arrives in onRequestPermissionsResult under PERMISSION_REQUEST_CODE.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // An empty result array, which is what a cancelled request returns, is treated
                // like a denial. On a grant, the download resumes with whatever mApplication holds
                // at that moment.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startDownload(mApplication);
                } else {
                    showSnack(mADetailsLlMainView, getString(R.string.enable_permission));
                }
                break;
        }
    }

    private static final int PERMISSION_REQUEST_CODE = 1;

    @Override
    public void onBackPressed() {
        // The player handles Back first, for example to leave fullscreen; only when it does not
        // does the screen close.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        Intent intent = new Intent();
        // Result code 2 returns the current view count, which onViewSuccess may have raised, and
        // the list position the caller passed as VIDEO_POSITION (0 if absent).
        intent.putExtra("VIDEOPOS", mVideoModel.getVView());
        intent.putExtra("POS", getIntent().getIntExtra("VIDEO_POSITION", 0));
        setResult(2, intent);
        finish();
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops auto-fullscreen sensing and frees the player while the screen is in the
        // background; onResume registers the listener again.
        sensorManager.unregisterListener(sensorEventListener);
        JZVideoPlayer.releaseAllVideos();
    }

    @SuppressLint("NewApi")
    @OnClick({R.id.aDetails_llBack, R.id.aDetails_ivShareWhatsapp, R.id.aDetails_ivDownloadVideoDetails, R.id.aDetails_llHome, R.id.aDetails_flOverFlowMenu, R.id.aDetails_ivCancelDownload, R.id.btnErrorRetry, R.id.imgFacebookAction, R.id.imgHikeAction, R.id.imgInstragramAction, R.id.imgMessengerAction, R.id.imgShareAction})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.aDetails_llBack:
                finish();
                break;
            case R.id.aDetails_llHome:
                doIntentCall(MainActivity.class);
                finish();
                break;
            case R.id.aDetails_ivShareWhatsapp:
                // Needs the target app installed. A finished download is shared straight away if
                // file's name is in myList. Otherwise mApplication is set before the permission
                // path, so a granted request resumes the same share download.
                if (isAppInstalled(getApplicationContext(), "com.whatsapp")) {
                    videoAds();
                    if (mVideoComplete) {
                        for (int i = 0; i < myList.size(); i++) {
                            if (file != null && file.getName().equals(myList.get(i))) {
                                doShareWhatsappVideo(file.getAbsolutePath());
                            }
                        }
                    } else {
                        if (checkPermission()) {
                            mApplication = "com.whatsapp";
                            startDownload(mApplication);
                        } else {
                            requestPermission();
                        }
                    }
                } else {
                    showToast(getString(R.string.install_app_first));
                }
                break;
            case R.id.aDetails_ivDownloadVideoDetails:
                if (mVideoComplete) {
                    if (file != null) {
                        // With a finished download, the icon opens the file. FileProvider turns
                        // file into a content URI under the authority string, and the read grant
                        // lets the viewer app open it.
                        Uri videoURI = FileProvider.getUriForFile(VideoDetailsActivity.this,
                                getString(R.string.authority),
                                file);

                        Intent shareIntent = new Intent(Intent.ACTION_VIEW, videoURI);
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        shareIntent.setDataAndType(videoURI, "video/mp4");
                        startActivity(shareIntent);
                    } else {
                        showToast(getString(R.string.something_went_wrong));
                    }
                } else {
                    if (checkPermission()) {
                        // videoAds runs only when permission is already held; a download started
                        // from the permission dialog goes through onRequestPermissionsResult
                        // instead.
                        videoAds();
                        startDownload("");
                    } else {
                        requestPermission();
                    }
                }
                break;
            case R.id.aDetails_ivCancelDownload:
                // Stops the service started with this same intent object, then cancels its task.
                stopService(intent);
                DownloadService.cancelTask();
                break;
            case R.id.aDetails_flOverFlowMenu:
                showMenuBottomSheet();
                break;
            case R.id.btnErrorRetry:
                doRelatedVideo(new RelatedVideoRequest(mVideoModel.getVId()));
                break;

            case R.id.imgMessengerAction:
                // The counter is shared. Starting from 0, clicks one to four raise it to 4, and
                // the fifth click resets it and calls videoAds.
                if (clickNumber <= 3) {
                    clickNumber++;
                } else if (clickNumber > 3) {
                    clickNumber = 0;
                    videoAds();
                }
                mApplication = "com.facebook.orca";
                SharingToSocialMedia(mApplication);
                break;
            case R.id.imgShareAction:
                if (clickNumber <= 3) {
                    clickNumber++;
                } else if (clickNumber > 3) {
                    clickNumber = 0;
                    videoAds();
                }
                // The chooser share needs no running download and a file whose name matches this
                // video. A null file asks the user to download first, and a file for another video
                // does nothing.
                if (DownloadService.listRunningTask.size() == 0) {
                    if (file != null) {
                        if ((mVideoModel.getVTitle() + "_" + mVideoModel.getVId() + ".mp4").equals(file.getName())) {
                            doShareVideo(file);
                        }
                    } else {
                        showToast(R.string.download_app_first);
                    }
                }
                break;
            case R.id.imgInstragramAction:
                // This button has a lower limit: from 0, three clicks reach 3 and the fourth shows
                // the ad. Because the counter is shared, three clicks on another share button
                // followed by one here also trigger it.
                if (clickNumber <= 2) {
                    clickNumber++;
                } else if (clickNumber > 2) {
                    clickNumber = 0;
                    videoAds();
                }
                mApplication = "com.instagram.android";
                SharingToSocialMedia(mApplication);
                break;
            case R.id.imgFacebookAction:
                if (clickNumber <= 3) {
                    clickNumber++;
                } else if (clickNumber > 3) {
                    clickNumber = 0;
                    videoAds();
                }
                mApplication = "com.facebook.katana";
                SharingToSocialMedia(mApplication);
                break;
            case R.id.imgHikeAction:
                if (clickNumber <= 3) {
                    clickNumber++;
                } else if (clickNumber > 3) {
                    clickNumber = 0;
                    videoAds();
                }
                mApplication = "com.bsb.hike";
                SharingToSocialMedia(mApplication);
                break;
        }
    }

    /**
     * Sends the current video's mp4 to one app, or starts the download that has to come first. It
     * requires that app to be installed and no download to be running.
     */
    public void SharingToSocialMedia(String application) {
        if (isPackageInstalled(application)) {
            if (DownloadService.listRunningTask.size() == 0) {
                // A null or empty-named file means nothing usable is on disk, so the else branch
                // downloads with this app as the target.
                if (file != null && !file.getName().equals("")) {
                    // A file for a different video, found under another name, leads to neither a
                    // share nor a download.
                    if ((mVideoModel.getVTitle() + "_" + mVideoModel.getVId() + ".mp4").equals(file.getName())) {
                        Intent share = new Intent();
                        // setFlags replaces any existing flags; the read grant lets the receiving
                        // app open the content URI.
                        share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        share.setAction(Intent.ACTION_SEND);
                        share.setType("video/*");
                        share.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.whatsapp_share));
                        Uri videoURI = FileProvider.getUriForFile(VideoDetailsActivity.this,
                                getString(R.string.authority),
                                file);
                        share.putExtra(Intent.EXTRA_STREAM, videoURI);
                        // setPackage limits the send to the named app, so no chooser appears. If
                        // that app has no matching activity, the catch shows a toast.
                        share.setPackage(application);
                        try {
                            startActivity(share);
                        } catch (ActivityNotFoundException ex) {
                            showToast("No App Found, Please install it.");
                        }
                    }
                } else {
                    if (checkPermission()) {
                        startDownload(application);
                    } else {
                        requestPermission();
                    }
                }
            } else {
                showToast(R.string.wait_video_download);
            }
        } else {
            showToast(R.string.install_app_first);
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not on the device, and
     * that maps to false.
     */
    public boolean isPackageInstalled(String packagename) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void showLoader(int messageResId) {
        if (mProgressBarRelated != null) {
            mProgressBarRelated.setVisibility(View.VISIBLE);
        }
        mBtnErrorRetry.setVisibility(View.GONE);
    }

    @Override
    public void hideLoader() {
        if (mProgressBarRelated != null) {
            mProgressBarRelated.setVisibility(View.GONE);
        }
    }

    @Override
    public void noInternetConnection() {
        hideLoader();
        if (mLoader != null) {
            mLoader.setVisibility(View.GONE);
        }
        mBtnErrorRetry.setVisibility(View.VISIBLE);
        showToast(getString(R.string.error_network_no_internet));
    }

    @Override
    public void apiError(int request_code, String message) {
        hideLoader();
        if (mLoader != null) {
            mLoader.setVisibility(View.GONE);
        }
        showSnack(mADetailsLlMainView, message);
    }

    public void onRelatedVideoListSuccess(VideoResponse response) {
        hideLoader();
        mBtnErrorRetry.setVisibility(View.GONE);
        mVideoModelsList.clear();
        // A null response, missing data or an empty list leaves the adapter's list empty and shows
        // retry.
        if (response != null && response.getData() != null && response.getData().size() != 0) {
            mVideoModelsList.addAll(response.getData());
        } else {
            mBtnErrorRetry.setVisibility(View.VISIBLE);
        }
        // The layout manager and adapter are set again on every success, so a retry rebuilds the
        // list from scratch.
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mADetailsRvRelatedList.setLayoutManager(linearLayoutManager);
        // The list sits inside a ScrollView, so nested scrolling is off and the outer view does
        // the scrolling.
        mADetailsRvRelatedList.setNestedScrollingEnabled(false);
        SimpleItemAnimator animator = (SimpleItemAnimator) mADetailsRvRelatedList.getItemAnimator();
        // Change animations are turned off so updated items redraw in place without a cross-fade.
        animator.setSupportsChangeAnimations(false);
        mADetailsRvRelatedList.setAdapter(mRelatedVideoAdapter);
        runLayoutAnimation(mADetailsRvRelatedList);
    }

    public void onReportSubmitSuccess(BaseResponse response) {
        if (mLoader != null) {
            mLoader.setVisibility(View.GONE);
        }
        showToast(response.getMessage());
    }

    public void onViewSuccess(BaseResponse response) {
        try {
            // Both lines parse the same old count: 41 shows 42 views and stores 42. A count that
            // is not a plain integer throws, and the count is left unchanged.
            mADetailsTxtCategoryAndViewCountDetails.setText(String.format("%d views", Integer.parseInt(mVideoModel.getVView()) + 1));
            mVideoModel.setVView(String.valueOf(Integer.parseInt(mVideoModel.getVView()) + 1));
        } catch (NumberFormatException mEx) {

        }
    }

    /**
     * Retrofit runs the call in the background and delivers both callbacks on the main thread, so
     * they can touch views. A false status forwards the server's message; a null body, as from an
     * HTTP error, gets a generic message.
     */
    public void doRelatedVideo(RelatedVideoRequest request) {
        if (NetworkUtils.isNetworkAvailable(TheVideoStatusApp.getAppInstance())) {
            showLoader(R.string.please_wait);
            mRestApis.requestRelatedVideo(request).enqueue(new Callback<VideoResponse>() {
                @Override
                public void onResponse(Call<VideoResponse> call, Response<VideoResponse> response) {
                    if (response.body() != null) {
                        if (response.body().getStatus()) {
                            onRelatedVideoListSuccess(response.body());
                        } else {
                            apiError(108, response.body().getMessage());
                        }
                    } else {
                        apiError(108, getString(R.string.something_went_wrong));
                    }
                }

                @Override
                public void onFailure(Call<VideoResponse> call, Throwable t) {
                    apiError(108, TheVideoStatusApp.getAppInstance().getString(R.string.error_network_client_error));
                }
            });
        } else {
            noInternetConnection();
        }
    }

    public void doReportRequest(ReportRequest request) {
        if (NetworkUtils.isNetworkAvailable(TheVideoStatusApp.getAppInstance())) {
            // Report progress uses the full-screen Loader, which onReportSubmitSuccess or apiError
            // hides again.
            mLoader.setVisibility(View.VISIBLE);
            mRestApis.requestReportVideo(request).enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    if (response.body() != null) {
                        if (response.body().getStatus()) {
                            onReportSubmitSuccess(response.body());
                        } else {
                            apiError(109, response.body().getMessage());
                        }
                    } else {
                        apiError(109, getString(R.string.something_went_wrong));
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    apiError(109, TheVideoStatusApp.getAppInstance().getString(R.string.error_network_client_error));
                }
            });
        } else {
            noInternetConnection();
        }
    }

    public void doViewRequest(ViewRequest request) {
        if (NetworkUtils.isNetworkAvailable(TheVideoStatusApp.getAppInstance())) {
            // View counting shows no loader. A false status is dropped silently; only a missing
            // body or a failure reaches apiError.
            mRestApis.requestView(request).enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(@NonNull Call<BaseResponse> call, @NonNull Response<BaseResponse> response) {
                    if (response.body() != null) {
                        if (response.body().getStatus()) {
                            onViewSuccess(response.body());
                        }
                    } else {
                        apiError(110, getString(R.string.something_went_wrong));
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    apiError(110, TheVideoStatusApp.getAppInstance().getString(R.string.error_network_client_error));
                }
            });
        } else {
            noInternetConnection();
        }
    }

    private void showMenuBottomSheet() {
        // Item ids 1 and 2 select report and privacy policy in onSheetItemSelected below.
        Menu menu = new BottomSheetMenu(this);
        menu.add(0, 1, 0, getString(R.string.report_video)).setIcon(R.drawable.ic_report);
        menu.add(0, 2, 0, getString(R.string.privacy_policy)).setIcon(R.drawable.ic_privacy_policy_sheet);

        new BottomSheet.Builder(this)
                .setMenu(menu)
                .setListener(new BottomSheetListener() {
                    @Override
                    public void onSheetShown(@NonNull BottomSheet bottomSheet, @Nullable Object object) {

                    }

                    @Override
                    public void onSheetItemSelected(@NonNull BottomSheet bottomSheet, MenuItem menuItem, @Nullable Object object) {
                        switch (menuItem.getItemId()) {
                            case 1:
                                String[] array = getResources().getStringArray(R.array.report);

                                // autoDismiss(false) keeps the report dialog open until the input
                                // passes the checks in onPositive, which then cancels it.
                                MaterialDialog.Builder MDBuilder = new MaterialDialog.Builder(VideoDetailsActivity.this)
                                        .title("Report")
                                        .customView(R.layout.dialog_report, true)
                                        .autoDismiss(false)
                                        .positiveText("OK")
                                        .negativeText("Cancel");

                                final MaterialDialog reportDialog = MDBuilder.build();

                                View view = reportDialog.getCustomView();

                                final RadioGroup radioGroup = view.findViewById(R.id.radioGroupReport);
                                final EditText mEdtMessageReport = view.findViewById(R.id.edtMessageReport);

                                // Adds one radio button for each of the first three report
                                // reasons, with ids 0 to 2, so R.array.report needs at least three
                                // entries. An unchecked group returns -1, which none of these ids
                                // can equal.
                                for (int i = 0; i <= 2; i++) {
                                    RadioButton radioButton = new RadioButton(VideoDetailsActivity.this);
                                    radioButton.setId(i);
                                    radioButton.setTypeface(custom_font);
                                    radioButton.setText(array[i]);
                                    radioGroup.addView(radioButton);
                                }

                                reportDialog.show();
                                MDBuilder.onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        int selectedId = radioGroup.getCheckedRadioButtonId();
                                        int vId = mVideoModel.getVId();
                                        // Checks run in order: a reason must be chosen first, then
                                        // the trimmed message must be non-blank, which shows a
                                        // field error and keeps focus on it.
                                        if (selectedId == -1) {
                                            showSnack(mADetailsLlMainView, getString(R.string.select_report_type));
                                        } else if (isTrimmedEmpty(mEdtMessageReport.getText().toString().trim())) {
                                            mEdtMessageReport.requestFocus();
                                            mEdtMessageReport.setError(getString(R.string.field_require));
                                        } else {
                                            dialog.cancel();
                                            final ReportRequest request = new ReportRequest();
                                            request.setReportDescription(mEdtMessageReport.getText().toString().trim());
                                            // Maps the checked id back to its button so that
                                            // button's text becomes the report content sent with
                                            // the id and description.
                                            if (radioGroup.getCheckedRadioButtonId() != -1) {
                                                // get selected radio button from radioGroup
                                                int id = radioGroup.getCheckedRadioButtonId();
                                                // find the radiobutton by returned id
                                                View radioButton = radioGroup.findViewById(id);
                                                int idx = radioGroup.indexOfChild(radioButton);
                                                // Now find RadioButton by index
                                                RadioButton button = (RadioButton) radioGroup.getChildAt(idx);
                                                // get the selected RadioButton text
                                                request.setReportVContent((String) button.getText());
                                            }
                                            request.setReportVId(vId);
                                            doReportRequest(request);
                                        }
                                    }
                                });
                                MDBuilder.onNegative(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        dialog.cancel();
                                    }
                                });
                                break;
                            case 2:
                                // Last case, so no break is needed; the sheet item just opens the
                                // privacy policy screen.
                                doIntentCall(PrivacyPolicyActivity.class);
                        }
                    }

                    @Override
                    public void onSheetDismissed(@NonNull BottomSheet bottomSheet, @Nullable Object object, int dismissEvent) {

                    }
                })
                .show();
    }

    @Override
    public void onResume() {
        // The player engine is set again each time the screen returns, before playback can start.
        JZVideoPlayerStandard.setMediaInterface(new JZExoPlayer());
        Sensor accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Accelerometer updates drive the auto-fullscreen listener only while the screen is in
        // front.
        sensorManager.registerListener(sensorEventListener, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);

        // Rebuilds myList from the folder listing and sets file when the folder holds title_id.mp4
        // for the current video.
        myList.clear();
        if (mRoot != null) {
            if (mRoot.listFiles() != null) {
                File[] listFile = mRoot.listFiles();
                for (int i = 0; i < listFile.length; i++) {
                    myList.add(listFile[i].getName());
                    if ((mVideoModel.getVTitle() + "_" + mVideoModel.getVId() + ".mp4").equals(listFile[i].getName())) {
                        file = new File(mRoot, listFile[i].getName());
                    }
                }
            }

            // Walks myList until it meets file's name. The first match marks the video complete;
            // each name before it resets the icon. Example: a file set by startDownload but not
            // yet on disk never matches, so a non-empty folder leaves the default icon, and an
            // empty folder changes nothing.
            for (int i = 0; i < myList.size(); i++) {
                if (file != null && mADetailsIvDownloadVideoDetails != null) {
                    if (file.getName().equals(myList.get(i))) {
                        mADetailsIvDownloadVideoDetails.setImageResource(R.drawable.ic_download_complete);
                        mVideoComplete = true;
                        break;
                    } else {
                        mADetailsIvDownloadVideoDetails.setImageResource(R.drawable.ic_download_1);
                        mVideoComplete = false;
                    }
                }
            }
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // The receiver registered in onCreate goes with this screen.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    /**
     * Reacts to player events. Starting playback, or retrying after an error, keeps the screen on,
     * reports a view and stores history. Pause and completion let the screen sleep again, and
     * completion also calls videoAds.
     */
    class MyUserActionStandard implements JZUserActionStandard {
        @SuppressLint({"NewApi", "HardwareIds"})
        @Override
        public void onEvent(int type, Object url, int screen, Object... objects) {
            switch (type) {
                case JZUserAction.ON_CLICK_START_ICON:
                    new JZExoPlayer().release();
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                    if (NetworkUtils.isNetworkAvailable(TheVideoStatusApp.getAppInstance())) {
                        if (mVideoModel != null) {
                            if (!isTrimmedEmpty(mVideoModel.getVCategory()) && !isTrimmedEmpty(mVideoModel.getVTitle())) {
                                ViewRequest viewRequest = new ViewRequest();
                                // The view request identifies the device by its ANDROID_ID and
                                // always uses the type view; onViewSuccess raises the shown count
                                // when it succeeds.
                                viewRequest.setPhoneId(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                                viewRequest.setType("view");
                                viewRequest.setVideoId(mVideoModel.getVId());
                                doViewRequest(viewRequest);
                                // A history row is added only when none exists yet for this id,
                                // category and title.
                                if (!myDb.checkIsHistory(String.valueOf(mVideoModel.getVId()), mVideoModel.getVCategory(), mVideoModel.getVTitle())) {
                                    myDb.insertVideo(mVideoModel);
                                }
                            } else {
                                showToast(getString(R.string.something_went_wrong));
                            }
                        }
                    } else {
                        showToast(getString(R.string.no_internet_connection));
                    }
                    break;
                case JZUserAction.ON_CLICK_START_ERROR:
                    // After an error the keep-on flag is cleared and then set again, and the same
                    // view reporting as a normal start follows.
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    new JZExoPlayer().release();

                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    if (NetworkUtils.isNetworkAvailable(TheVideoStatusApp.getAppInstance())) {
                        if (mVideoModel != null) {
                            if (!isTrimmedEmpty(mVideoModel.getVCategory()) && !isTrimmedEmpty(mVideoModel.getVTitle())) {
                                ViewRequest viewRequest = new ViewRequest();
                                viewRequest.setPhoneId(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                                viewRequest.setType("view");
                                viewRequest.setVideoId(mVideoModel.getVId());
                                doViewRequest(viewRequest);
                                if (!myDb.checkIsHistory(String.valueOf(mVideoModel.getVId()), mVideoModel.getVCategory(), mVideoModel.getVTitle())) {
                                    myDb.insertVideo(mVideoModel);
                                }
                            } else {
                                showToast(getString(R.string.something_went_wrong));
                            }
                        }
                    } else {
                        showToast(getString(R.string.no_internet_connection));
                    }
                    break;
                case JZUserAction.ON_CLICK_PAUSE:
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    break;
                case JZUserAction.ON_CLICK_RESUME:
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    break;
                case JZUserAction.ON_AUTO_COMPLETE:
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    videoAds();
                    break;
            }
        }
    }
}
