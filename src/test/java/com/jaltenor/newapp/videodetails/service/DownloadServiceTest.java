package com.jaltenor.newapp.videodetails.service;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.jaltenor.newapp.AppTest;
import com.jaltenor.newapp.R;
import com.jaltenor.newapp.category.model.VideoResponse;
import com.jaltenor.newapp.dbhelper.DatabaseHelper;
import com.jaltenor.newapp.local.DownloadActivity;
import com.jaltenor.newapp.videodetails.VideoDetailsActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Downloads through DownloadService from the details screen, cancel, queue and failures. */
public class DownloadServiceTest extends AppTest {

    /** Media host whose "slow" paths send 1000 bytes and wait until opened; the proxy points here meanwhile. */
    public static class SlowServer implements AutoCloseable {
        static final int SIZE = 100000;
        private final CountDownLatch mGate = new CountDownLatch(1);
        private final HttpServer mServer;

        public SlowServer() throws IOException {
            mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            mServer.setExecutor(Executors.newCachedThreadPool());
            mServer.createContext("/", ex -> {
                ex.sendResponseHeaders(200, SIZE);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(new byte[1000]);
                    out.flush();
                    if (ex.getRequestURI().getPath().contains("slow")) {
                        mGate.await(20, TimeUnit.SECONDS);
                    }
                    out.write(new byte[SIZE - 1000]);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            });
            mServer.start();
            System.setProperty("http.proxyPort", String.valueOf(mServer.getAddress().getPort()));
        }

        public void open() {
            mGate.countDown();
        }

        @Override
        public void close() {
            open();
            mServer.stop(0);
            System.setProperty("http.proxyPort", String.valueOf(sServer.port()));
        }
    }

    /**
     * Resets what one sandbox keeps across tests: FileProvider's roots (the external folder is per test)
     * and a download a failed test left.
     */
    public static void resetStatics() throws Exception {
        while (!DownloadService.listRunningTask.isEmpty()) {
            DownloadService.cancelTask();
        }
        grantStorage();
    }

    @Before
    public void setUp() throws Exception {
        resetStatics();
    }

    public static VideoResponse.VideoModel video(int id, String title, String path) {
        VideoResponse.VideoModel v = new VideoResponse.VideoModel();
        v.setVId(id);
        v.setVTitle(title);
        v.setVPath(path);
        v.setVCategory("Funny");
        v.setVView("5");
        return v;
    }

    public static ActivityController<VideoDetailsActivity> details(VideoResponse.VideoModel v) {
        return Robolectric.buildActivity(VideoDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                VideoDetailsActivity.class).putExtra("pass_video_data", v)).setup();
    }

    public static VideoDetailsActivity open(VideoResponse.VideoModel v) {
        return details(v).get();
    }

    /** Clicks a view, then idles the main looper (ButterKnife ignores a click until then). */
    public static void click(VideoDetailsActivity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the service the app started, returning its intent. */
    public static Intent runStartedService() {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1);
        return started;
    }

    public static File saved(VideoResponse.VideoModel v) {
        return new File(Environment.getExternalStorageDirectory(), "VideoStatus/" + v.getVTitle() + "_" + v.getVId() + ".mp4");
    }

    private static Intent start(VideoResponse.VideoModel v) {
        return new Intent().putExtra("video_details", v).putExtra("APPLICATION", "");
    }

    @Test
    public void downloadFromDetailsSavesReportsAndOpensFile() throws Exception {
        VideoResponse.VideoModel v = video(701, "Cat Clip", "/videos/1.mp4");
        ActivityController<VideoDetailsActivity> shown = details(v);
        VideoDetailsActivity a = shown.get();
        click(a, R.id.aDetails_ivDownloadVideoDetails);
        assertEquals(View.VISIBLE, a.findViewById(R.id.aDetails_llProgress).getVisibility());
        Intent started = runStartedService();
        assertEquals(701, ((VideoResponse.VideoModel) started.getSerializableExtra("video_details")).getVId());
        assertEquals("", started.getStringExtra("APPLICATION"));
        ImageView icon = a.findViewById(R.id.aDetails_ivDownloadVideoDetails);
        waitFor(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.ic_download_complete);
        byte[] served = Files.readAllBytes(Paths.get("stubs/server/data/media/videos/1.mp4"));
        assertArrayEquals(served, Files.readAllBytes(saved(v).toPath()));
        assertEquals(100, ((NumberProgressBar) a.findViewById(R.id.progressBarDownloadNumber)).getProgress());
        assertEquals(a.getString(R.string.downloading) + " " + Formatter.formatShortFileSize(a, served.length),
                ((TextView) a.findViewById(R.id.aDetails_txtDownloadingTextDetails)).getText().toString());
        assertTrue(new DatabaseHelper(a).checkIsDownloaded("701", "Funny", "Cat Clip"));
        assertEquals(1, new DatabaseHelper(a).getAllDownloadVideo().getCount());
        click(a, R.id.aDetails_ivDownloadVideoDetails);
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content", view.getData().getScheme());
        assertEquals("com.newapp.newapp.fileprovider", view.getData().getAuthority());
        // A pushed video on the same screen is downloaded, not taken for the file of the one before.
        shown.pause().newIntent(new Intent().putExtra("noti_video_data", video(708, "Pushed Clip", "/videos/2.mp4"))).resume();
        click(a, R.id.aDetails_ivDownloadVideoDetails);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(708, ((VideoResponse.VideoModel) shadowOf(a.getApplication()).getNextStartedService().getSerializableExtra("video_details")).getVId());

        // A download left with back before it completes still gets its row and is listed.
        VideoResponse.VideoModel left = video(707, "Left Clip", "/slow/707.mp4");
        try (SlowServer server = new SlowServer()) {
            ActivityController<VideoDetailsActivity> c = details(left);
            click(c.get(), R.id.aDetails_ivDownloadVideoDetails);
            runStartedService();
            waitFor(() -> saved(left).length() > 0);
            c.get().onBackPressed();
            c.pause().stop().destroy();
            server.open();
            waitFor(() -> DownloadService.getDownloadingTasksMap().isEmpty());
        }
        assertEquals(SlowServer.SIZE, saved(left).length());
        assertEquals(2, new DatabaseHelper(a).getAllDownloadVideo().getCount());
        RecyclerView rv = Robolectric.setupActivity(DownloadActivity.class).findViewById(R.id.aVideoList_rvVideoList);
        Set<String> titles = new HashSet<>();
        for (int i = 1; i <= 2; i++) {
            titles.add(((TextView) rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.iVideo_txtVideoTitle)).getText().toString());
        }
        assertEquals(new HashSet<>(Arrays.asList("Cat Clip", "Left Clip")), titles);
    }

    @Test
    public void cancelStopsDownloadAndResetsScreen() throws Exception {
        try (SlowServer server = new SlowServer()) {
            VideoResponse.VideoModel v = video(702, "Slow Clip", "/slow/702.mp4");
            VideoDetailsActivity a = open(v);
            click(a, R.id.aDetails_ivDownloadVideoDetails);
            runStartedService();
            waitFor(() -> saved(v).length() > 0);
            View progress = a.findViewById(R.id.aDetails_llProgress);
            assertEquals(View.VISIBLE, progress.getVisibility());
            click(a, R.id.aDetails_ivCancelDownload);
            waitFor(() -> progress.getVisibility() == View.GONE);
            assertFalse(saved(v).exists());
            assertTrue(DownloadService.listRunningTask.isEmpty());
        }
    }

    @Test
    public void oneAtATimeQueueFailureAndFolderCheck() throws Exception {
        VideoResponse.VideoModel slow = video(703, "Slow One", "/slow/703.mp4");
        VideoResponse.VideoModel next = video(704, "Next One", "/fast/704.mp4");
        VideoResponse.VideoModel gone = video(705, "Gone One", "/videos/none.mp4");
        VideoDetailsActivity a = open(gone);
        try (SlowServer server = new SlowServer()) {
            ServiceController<DownloadService> c = Robolectric.buildService(DownloadService.class, start(slow)).create().startCommand(0, 1);
            c.withIntent(start(next)).startCommand(0, 2);
            assertEquals(1, DownloadService.listRunningTask.size());
            assertTrue(DownloadService.isDownloadRunning("703") && DownloadService.isDownloadRunning("704"));
            assertFalse(DownloadService.isVideoInQue(slow));
            assertTrue(DownloadService.isVideoInQue(next));
            assertEquals(Arrays.asList("http://media.example/uploads/public/slow/703.mp4", "http://media.example/uploads/public/fast/704.mp4"),
                    new ArrayList<>(DownloadService.getDownloadingTasksMap().keySet()));
            click(a, R.id.aDetails_ivDownloadVideoDetails);
            assertEquals(a.getString(R.string.wait_video_download), ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(a.getApplication()).getNextStartedService());
            server.open();
            waitFor(() -> DownloadService.getDownloadingTasksMap().isEmpty());
            assertEquals(SlowServer.SIZE, saved(slow).length());
            assertEquals(SlowServer.SIZE, saved(next).length());
        }
        click(a, R.id.aDetails_ivDownloadVideoDetails);
        runStartedService();
        waitFor(() -> a.findViewById(R.id.aDetails_llProgress).getVisibility() == View.GONE);
        assertTrue(DownloadService.listRunningTask.isEmpty());
        assertFalse(saved(gone).exists());
        for (String title : new String[]{"../Out", "../VideoStatusX/Out"}) {
            VideoDetailsActivity b = open(video(706, title, "/videos/2.mp4"));
            click(b, R.id.aDetails_ivDownloadVideoDetails);
            assertEquals(b.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(b.getApplication()).getNextStartedService());
        }
    }
}
