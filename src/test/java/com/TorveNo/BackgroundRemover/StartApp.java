/*
 * Runs the app from its launch screen to StartActivity and saves a picture of each screen. main
 * runs only the start method through JUnitCore, prints failure traces and exits with 0 on success
 * or 1 on failure. start serves the config JSON from the URL in the app's resources, registers a
 * media provider and grants photo permissions, then launches Splash. It polls until the banner
 * field is filled or 10 seconds pass, then advances the clock past the launch delay and builds the
 * activity Splash started. The server is stopped in finally even when a step throws.
 */
package com.TorveNo.BackgroundRemover;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.ui.util.ads.AdConfig;
import sdk.kit.core.support.activity.ActivityTracker;
import stubs.adconfig.AdConfigServer;
import stubs.media.MediaStoreProvider;

/**
 * The start command: runs the app from Splash to StartActivity under Robolectric, with the
 * ad-config stand-in server, and writes a PNG of each screen under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Request.method(StartApp.class, "start"));
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The server listens on the same URL the app reads from its string resource, so the app's
        // fetch reaches it unchanged.
        AdConfigServer server = new AdConfigServer(app.getString(R.string.ad_config_url), new File("stubs/adconfig/adconfig.json"));
        server.start();
        // Registers MediaStoreProvider under the MediaStore authority so the app's media queries
        // resolve in the test.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // The user has allowed photo access.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        try {
            Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
            snap("splash");
            long end = System.currentTimeMillis() + 10000;
            // Alternates short sleeps with main-looper idles so the fetch can finish and post its
            // result, giving up after 10 seconds.
            while (AdConfig.admobBanner == null && System.currentTimeMillis() < end) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            System.out.println("Ad config " + (AdConfig.admobBanner != null ? "loaded: admobBanner=" + AdConfig.admobBanner : "not loaded"));
            // Advances the fake clock by the launch delay, which runs Splash's delayed start of
            // the next screen.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Splash.LAUNCH_DELAY_MS));
            Intent next = shadowOf(splash).getNextStartedActivity();
            System.out.println("Splash started " + next.getComponent().getShortClassName() + ", finishing=" + splash.isFinishing());
            // Robolectric only records started activities, so the next one is built from the
            // captured intent.
            Robolectric.buildActivity(StartActivity.class, next).setup();
            snap("start");
        } finally {
            server.stop();
        }
    }

    private static void snap(String name) throws Exception {
        // Idling first lets pending layout and posted work finish before the current activity is
        // looked up and drawn.
        shadowOf(Looper.getMainLooper()).idle();
        Activity activity = ActivityTracker.INSTANCE.getCurrentActivity();
        System.out.println("In front: " + activity.getClass().getSimpleName());
        View decor = activity.getWindow().getDecorView();
        // Draws the decor view at its laid-out size into a bitmap, then writes it as a lossless
        // PNG.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target", "screen-" + name + ".png");
        // Creates target/ if it is missing, so the first run can write its file.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + file.getAbsolutePath());
    }
}
