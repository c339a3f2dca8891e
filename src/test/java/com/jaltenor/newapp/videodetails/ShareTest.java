/*
 * Tests the details screen's share icons using helpers from DownloadServiceTest. open returns a
 * details activity for a video, click taps a view by id, runStartedService returns the service
 * intent a click queued, and saved gives the file a video is stored in. resetStatics is called
 * before each test. Each test fakes installed target packages through the shadow package manager.
 * It then checks the send intent's action, package and FileProvider URI, and that no extra
 * activity or service was started.
 */
package com.jaltenor.newapp.videodetails;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;

import com.jaltenor.newapp.AppTest;
import com.jaltenor.newapp.R;
import com.jaltenor.newapp.category.model.VideoResponse;
import com.jaltenor.newapp.videodetails.service.DownloadServiceTest.SlowServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static com.jaltenor.newapp.videodetails.service.DownloadServiceTest.click;
import static com.jaltenor.newapp.videodetails.service.DownloadServiceTest.details;
import static com.jaltenor.newapp.videodetails.service.DownloadServiceTest.open;
import static com.jaltenor.newapp.videodetails.service.DownloadServiceTest.resetStatics;
import static com.jaltenor.newapp.videodetails.service.DownloadServiceTest.runStartedService;
import static com.jaltenor.newapp.videodetails.service.DownloadServiceTest.saved;
import static com.jaltenor.newapp.videodetails.service.DownloadServiceTest.video;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Share buttons on the details screen download first when needed, then send to the app. */
public class ShareTest extends AppTest {

    @Before
    public void setUp() throws Exception {
        resetStatics();
    }

    /**
     * Registers the package with the shadow package manager so a share target with this name
     * counts as installed.
     */
    private static void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Asserts that the next started activity sends the file's FileProvider URI to pkg (null: through a chooser). */
    private static void assertSent(VideoDetailsActivity a, String pkg, File file) {
        Intent send = shadowOf(a).getNextStartedActivity();
        // A null package means the generic share, which wraps the send intent in a chooser whose
        // EXTRA_INTENT holds the inner intent.
        if (pkg == null) {
            assertEquals(Intent.ACTION_CHOOSER, send.getAction());
            send = send.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(pkg, send.getPackage());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Only the authority and the last path segment are compared, so the check does not depend
        // on the folder path the provider maps.
        assertEquals("com.newapp.newapp.fileprovider", uri.getAuthority());
        assertEquals(file.getName(), uri.getLastPathSegment());
    }

    @Test
    public void shareDownloadsFirstThenSends() throws Exception {
        install("com.facebook.katana");
        VideoResponse.VideoModel v = video(801, "Share Clip", "/videos/3.mp4");
        VideoDetailsActivity a = open(v);
        click(a, R.id.imgFacebookAction);
        // The first click on a video with no file starts the download service and passes the
        // target package under APPLICATION.
        assertEquals("com.facebook.katana", runStartedService().getStringExtra("APPLICATION"));
        // The send comes only after mVideoComplete; the null check below shows it happens exactly
        // once.
        waitFor(() -> a.mVideoComplete);
        assertSent(a, "com.facebook.katana", saved(v));
        assertNull(shadowOf(a).getNextStartedActivity());
        // A second click, with the file now present, sends straight away and starts no service.
        click(a, R.id.imgFacebookAction);
        assertSent(a, "com.facebook.katana", saved(v));
        assertNull(shadowOf(a.getApplication()).getNextStartedService());
    }

    @Test
    public void downloadedFileSharesAtOnceAndMissingAppToasts() throws Exception {
        VideoResponse.VideoModel v = video(802, "Ready Clip", "/videos/4.mp4");
        // Writing a one-byte file at the saved path makes the video count as downloaded before the
        // screen opens.
        saved(v).getParentFile().mkdirs();
        Files.write(saved(v).toPath(), new byte[]{1});
        VideoDetailsActivity a = open(v);
        // With the target not installed, the click shows install_app_first. The count of 2 after
        // the next icon shows each missing app gives its own toast.
        click(a, R.id.aDetails_ivShareWhatsapp);
        assertEquals(a.getString(R.string.install_app_first), ShadowToast.getTextOfLatestToast());
        click(a, R.id.imgInstragramAction);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(a.getString(R.string.install_app_first), ShadowToast.getTextOfLatestToast());
        install("com.whatsapp");
        click(a, R.id.aDetails_ivShareWhatsapp);
        assertSent(a, "com.whatsapp", saved(v));
        click(a, R.id.imgShareAction);
        // imgShareAction goes through the chooser, so the expected package is null.
        assertSent(a, null, saved(v));
        // No service ran, because the file already existed.
        assertNull(shadowOf(a.getApplication()).getNextStartedService());
    }

    @Test
    public void oneShareClickSendsOnceAfterCancelOrReopen() throws Exception {
        install("com.bsb.hike");
        VideoResponse.VideoModel v = video(803, "Slow Share", "/slow/803.mp4");
        ActivityController<VideoDetailsActivity> first = details(v);
        VideoDetailsActivity a;
        // try-with-resources closes the server even if a wait inside times out.
        try (SlowServer server = new SlowServer()) {
            click(first.get(), R.id.imgHikeAction);
            runStartedService();
            // Waiting for a non-empty file means the cancel below hits a download that is under
            // way.
            waitFor(() -> saved(v).length() > 0);
            click(first.get(), R.id.aDetails_ivCancelDownload);
            waitFor(() -> first.get().findViewById(R.id.aDetails_llProgress).getVisibility() == View.GONE);
            // After the cancel, a second share click starts another download. The first activity
            // is then destroyed and a new one opened on the same video.
            click(first.get(), R.id.imgHikeAction);
            runStartedService();
            first.pause().stop().destroy();
            a = open(v);
            // The test waits for the progress view to hide only after server.open().
            server.open();
            waitFor(() -> a.findViewById(R.id.aDetails_llProgress).getVisibility() == View.GONE);
        }
        // Exactly one send reaches the target despite the cancel, the second click and the
        // reopening; the null check rules out a duplicate.
        assertSent(a, "com.bsb.hike", saved(v));
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
