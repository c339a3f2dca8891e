package com.jaltenor.newapp.videodetails.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.format.Formatter;

import com.jaltenor.newapp.R;
import com.jaltenor.newapp.TheVideoStatusApp;
import com.jaltenor.newapp.category.model.VideoResponse;
import com.jaltenor.newapp.dbhelper.DatabaseHelper;
import com.jaltenor.newapp.videodetails.VideoDetailsActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads videos one at a time into the app's folder on external storage as
 * {@code <title>_<id>.mp4} and reports progress with local broadcasts (action
 * {@link VideoDetailsActivity#MESSAGE_PROGRESS}). A video started while another one runs waits in
 * a queue and starts when the running one ends. The service stops itself when nothing is left.
 */
public class DownloadService extends Service {

    /**
     * Media host prefix of a video's path; prefix plus path is the key of a download.
     */
    private static final String MEDIA_URL = "http://media.example/uploads/public";

    private static final String STATUS_DOWNLOADING = "Downloading";
    private static final String STATUS_COMPLETE = "Complete";
    private static final String STATUS_CANCELED = "Canceled";

    /**
     * The running download: at most one entry, empty when none runs.
     */
    public static final List<DownloadTask> listRunningTask = new CopyOnWriteArrayList<>();

    /**
     * Running and queued downloads by URL, oldest first. Guarded by the class lock.
     */
    private static final Map<String, DownloadTask> sTasks = new LinkedHashMap<>();

    /**
     * The service that runs the downloads, null while none exists. Guarded by the class lock.
     */
    private static DownloadService sInstance;

    /**
     * Application context for the broadcasts.
     */
    private static Context sContext;

    /**
     * Single worker thread for the downloads.
     */
    private ExecutorService mExecutor;

    /**
     * Id of the latest start, so stopping never drops a start that came in later.
     */
    private int mLastStartId;

    /**
     * One download: the video, its URL, the package to share to when done and its local file.
     */
    public static class DownloadTask {
        private final VideoResponse.VideoModel mVideo;
        private final String mUrl;
        private volatile String mApplication;
        private volatile String mSize;
        private volatile boolean mEnded;
        private File mFile;
        private Call mCall;

        DownloadTask(VideoResponse.VideoModel video, String application) {
            mVideo = video;
            mUrl = MEDIA_URL + video.getVPath();
            mApplication = application;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mExecutor = Executors.newSingleThreadExecutor();
        synchronized (DownloadService.class) {
            sInstance = this;
            sContext = getApplicationContext();
        }
    }

    /**
     * Queues the video of the extra "video_details" with the share target "APPLICATION" and starts
     * it at once when nothing runs.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        synchronized (DownloadService.class) {
            mLastStartId = startId;
            if (intent != null) {
                VideoResponse.VideoModel video = (VideoResponse.VideoModel) intent.getSerializableExtra("video_details");
                if (video != null) {
                    String application = intent.getStringExtra("APPLICATION");
                    queue(video, application == null ? "" : application);
                }
            }
            startNext();
        }
        return START_NOT_STICKY;
    }

    /**
     * Cancels the running and the queued downloads, so no partial file or running state stays.
     */
    @Override
    public void onDestroy() {
        synchronized (DownloadService.class) {
            if (sInstance == this) {
                sInstance = null;
                for (DownloadTask task : new ArrayList<>(sTasks.values())) {
                    end(task, false);
                }
            }
        }
        mExecutor.shutdownNow();
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * True while the video with this id is downloading or waiting in the queue.
     */
    public static synchronized boolean isDownloadRunning(String videoId) {
        return findTask(videoId) != null;
    }

    /**
     * A copy of the running and queued downloads, keyed by media URL.
     */
    public static synchronized Map<String, DownloadTask> getDownloadingTasksMap() {
        return new LinkedHashMap<>(sTasks);
    }

    /**
     * Queues the video unless it is running or queued already; it runs after the ones before it.
     */
    public static synchronized void addInQue(VideoResponse.VideoModel video) {
        queue(video, "");
    }

    /**
     * True when the video (by id) waits in the queue and does not run yet.
     */
    public static synchronized boolean isVideoInQue(VideoResponse.VideoModel video) {
        DownloadTask task = findTask(String.valueOf(video.getVId()));
        return task != null && !listRunningTask.contains(task);
    }

    /**
     * Stops the running download, removes its partial file, reports "Canceled" and starts the next
     * queued video.
     */
    public static synchronized void cancelTask() {
        if (!listRunningTask.isEmpty()) {
            end(listRunningTask.get(0), false);
            startNext();
        }
    }

    /**
     * The running or queued download of this video id, or null. Caller holds the class lock.
     */
    private static DownloadTask findTask(String videoId) {
        for (DownloadTask task : sTasks.values()) {
            if (String.valueOf(task.mVideo.getVId()).equals(videoId)) {
                return task;
            }
        }
        return null;
    }

    /**
     * Adds a download for the video, or gives a queued one the new share target. Caller holds the
     * class lock.
     */
    private static void queue(VideoResponse.VideoModel video, String application) {
        DownloadTask task = findTask(String.valueOf(video.getVId()));
        if (task == null) {
            task = new DownloadTask(video, application);
            if (!sTasks.containsKey(task.mUrl)) {
                sTasks.put(task.mUrl, task);
            }
        } else if (!application.isEmpty() && !listRunningTask.contains(task)) {
            task.mApplication = application;
        }
    }

    /**
     * Runs the oldest queued download when none runs; with nothing left the service stops. Caller
     * holds the class lock.
     */
    private static void startNext() {
        final DownloadService service = sInstance;
        if (service == null || !listRunningTask.isEmpty()) {
            return;
        }
        if (sTasks.isEmpty()) {
            service.stopSelf(service.mLastStartId);
            return;
        }
        final DownloadTask task = sTasks.values().iterator().next();
        listRunningTask.add(task);
        service.mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                service.download(task);
            }
        });
    }

    /**
     * Ends a download: drops it from the state, stops its call, removes the file unless complete,
     * stores a complete one's downloads row and reports the ending. Caller holds the class lock.
     */
    private static void end(DownloadTask task, boolean complete) {
        task.mEnded = true;
        if (task.mCall != null) {
            task.mCall.cancel();
        }
        sTasks.remove(task.mUrl);
        listRunningTask.remove(task);
        if (!complete && task.mFile != null) {
            task.mFile.delete();
        }
        if (complete) {
            storeDownload(task.mVideo);
        }
        send(task, complete ? STATUS_COMPLETE : STATUS_CANCELED, complete ? 100 : 0);
    }

    /**
     * Adds the downloads row of a saved video, whoever is on screen: only for a non-blank category
     * and title, and only once per id, category and title, as the details screen does.
     */
    private static void storeDownload(VideoResponse.VideoModel video) {
        String category = video.getVCategory();
        String title = video.getVTitle();
        if (category == null || category.trim().isEmpty() || title == null || title.trim().isEmpty()) {
            return;
        }
        DatabaseHelper db = new DatabaseHelper(sContext);
        if (!db.checkIsDownloaded(String.valueOf(video.getVId()), category, title)) {
            db.insertDownload(video);
        }
        db.close();
    }

    /**
     * Broadcasts the state of a download with the extras the details screen reads.
     */
    private static void send(DownloadTask task, String status, int percent) {
        Intent intent = new Intent(VideoDetailsActivity.MESSAGE_PROGRESS);
        intent.putExtra("v_id", task.mVideo.getVId());
        intent.putExtra("v_title", task.mVideo.getVTitle());
        intent.putExtra("status", status);
        intent.putExtra("download", percent);
        intent.putExtra("filesize", task.mSize);
        intent.putExtra("Application", task.mApplication);
        LocalBroadcastManager.getInstance(sContext).sendBroadcast(intent);
    }

    /**
     * Worker thread: saves the video, then ends it as complete or failed and starts the next one.
     */
    private void download(DownloadTask task) {
        boolean complete;
        try {
            complete = save(task);
        } catch (IOException | RuntimeException e) {
            complete = false;
        }
        synchronized (DownloadService.class) {
            if (!task.mEnded) {
                end(task, complete);
                startNext();
            } else if (task.mFile != null && !sTasks.containsKey(task.mUrl)) {
                // A cancel ended it already; remove what was written since.
                task.mFile.delete();
            }
        }
    }

    /**
     * Streams the video into the app's folder, broadcasting when the percent (or, with no known
     * length, the size so far) changes. Returns true once the whole body is saved.
     */
    private boolean save(DownloadTask task) throws IOException {
        File folder = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));
        folder.mkdirs();
        File file = new File(folder, task.mVideo.getVTitle() + "_" + task.mVideo.getVId() + ".mp4");
        Call call = TheVideoStatusApp.getAppInstance().getOkHttpClient()
                .newCall(new Request.Builder().url(task.mUrl).build());
        synchronized (DownloadService.class) {
            if (task.mEnded) {
                return false;
            }
            task.mFile = file;
            task.mCall = call;
        }
        try (Response response = call.execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code());
            }
            long total = body.contentLength();
            long done = 0;
            int percent = 0;
            task.mSize = Formatter.formatShortFileSize(this, Math.max(total, 0));
            send(task, STATUS_DOWNLOADING, percent);
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int count;
                while (!task.mEnded && (count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                    done += count;
                    int now = total > 0 ? (int) (done * 100 / total) : 0;
                    String size = total > 0 ? task.mSize : Formatter.formatShortFileSize(this, done);
                    if (now != percent || !size.equals(task.mSize)) {
                        percent = now;
                        task.mSize = size;
                        send(task, STATUS_DOWNLOADING, percent);
                    }
                }
            }
            return !task.mEnded;
        }
    }
}
