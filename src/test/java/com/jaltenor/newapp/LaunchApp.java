package com.jaltenor.newapp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import com.jaltenor.newapp.category.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): launches the app as a phone would, from its launcher, against the stub
 * server, prints what the main screen shows and saves a picture of it to target/main-screen.png.
 * Run alone with -Dtest=LaunchApp; the normal test run leaves it out.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class LaunchApp extends AppTest {
    @Test
    public void launch() throws Exception {
        grantStorage();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        final RecyclerView list = main.findViewById(R.id.aVideoList_rvVideoList);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        TabLayout tabs = main.findViewById(R.id.aVideoList_tlFeeds);
        StringBuilder feeds = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            feeds.append(i == 0 ? "" : " | ").append(tabs.getTabAt(i).getText());
        }
        System.out.println("Feeds: " + feeds);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.iVideo_txtVideoTitle);
            TextView views = list.getChildAt(i).findViewById(R.id.iVideo_txtCategoryAndViewCount);
            System.out.println("  " + title.getText() + "  (" + views.getText() + ")");
        }
        // lets the thumbnails load
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(25);
        }
        View root = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // the first draw starts the rows' layout animation and the thumbnails' cross-fade; they
        // end as the clock moves on between draws
        for (int i = 0; i < 5; i++) {
            bitmap.eraseColor(0);
            root.draw(new Canvas(bitmap));
            for (int j = 0; j < list.getChildCount(); j++) {
                list.getChildAt(j).clearAnimation();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + png.getAbsolutePath());
    }
}
