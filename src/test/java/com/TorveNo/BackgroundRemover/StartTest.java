/*
 * Tests the launch screen's config handling, StartActivity's dialogs and the photo flow into
 * cut-out and cut-paste. Config tests either start AdConfigServer or leave its port closed, launch
 * Splash, and poll until AdConfig's banner field is filled. They then advance the clock past the
 * launch delay and build the StartActivity that Splash asked for. The @After method stops any
 * server a test started, so the port is free for the next test.
 */
package com.TorveNo.BackgroundRemover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import app.ui.util.ads.AdConfig;
import app.ui.util.photo.blend.paste.CutPasteSession;
import sdk.kit.core.support.activity.ActivityTracker;
import stubs.adconfig.AdConfigServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * The same JSON file is both served and parsed for the expected values, so the two always
     * agree.
     */
    private static final File JSON = new File("stubs/adconfig/adconfig.json");

    private AdConfigServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void splashFetchesAndSavesConfigThenOpensStart() throws Exception {
        server = new AdConfigServer(RuntimeEnvironment.getApplication().getString(R.string.ad_config_url), JSON);
        server.start();
        Splash splash = launchSplashAndWaitForConfig();

        // The expected row is the first object in the "message" array.
        JSONObject expected = new JSONObject(new String(Files.readAllBytes(JSON.toPath()), StandardCharsets.UTF_8))
                .getJSONArray("message").getJSONObject(0);
        assertEquals(expected.getString("admob_banner"), AdConfig.admobBanner);
        assertEquals(expected.getString("link1"), AdConfig.link1);
        // Exactly one row must be saved, and each column listed in COLUMNS must equal the JSON
        // value of the same name.
        Cursor row = splash.dbHelper.getReadableDatabase().rawQuery("select * from adview", null);
        assertEquals(1, row.getCount());
        row.moveToFirst();
        for (String column : Splash.AdConfigDbHelper.COLUMNS) {
            assertEquals(column, expected.getString(column), row.getString(row.getColumnIndexOrThrow(column)));
        }
        row.close();
        assertOpensStart(splash);
    }

    @Test
    public void serverDownLoadsLastSavedRowAndStillOpensStart() throws Exception {
        // Two rows of 50 distinct values are saved so the test can tell whether the later one is
        // loaded.
        String[] older = new String[50];
        String[] saved = new String[50];
        for (int i = 0; i < 50; i++) {
            older[i] = "older-" + i;
            saved[i] = "saved-" + i;
        }
        Splash.AdConfigDbHelper helper = new Splash.AdConfigDbHelper(RuntimeEnvironment.getApplication());
        helper.saveAdConfig(older);
        helper.saveAdConfig(saved);
        helper.close();
        // The server is down: binding its port fails only while another run's server holds it.
        int port = URI.create(RuntimeEnvironment.getApplication().getString(R.string.ad_config_url)).getPort();
        new ServerSocket(port, 1, InetAddress.getByName("127.0.0.1")).close();

        Splash splash = launchSplashAndWaitForConfig();

        // The i-th declared field of AdConfig is matched with the i-th saved value, relying on
        // field order matching column order; get(null) reads the static value.
        Field[] fields = AdConfig.class.getDeclaredFields();
        for (int i = 0; i < 50; i++) {
            assertEquals(fields[i].getName(), saved[i], fields[i].get(null));
        }
        assertOpensStart(splash);
    }

    @Test
    public void permissionAndExitDialogsRunTheirListeners() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(start);
        // Denying the permission that StartActivity requested at start-up brings up the permission
        // dialog.
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        start.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog permission = clickPositive();
        ShadowActivity.IntentForResult settings = shadow.getNextStartedActivityForResult();
        // Its positive button opens this app's details page in settings with request code 123.
        assertEquals(123, settings.requestCode);
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.intent.getAction());
        assertEquals("package:" + start.getPackageName(), settings.intent.getDataString());
        assertFalse(permission.isShowing());
        assertFalse(start.isFinishing());

        // Back opens an exit dialog, and only its positive button finishes the activity.
        start.onBackPressed();
        clickPositive();
        assertTrue(start.isFinishing());
    }

    @Test
    public void pickedPhotoGoesThroughCutOutToCutPaste() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Cleared first so the later check proves this flow set it.
        CutPasteSession.active = false;
        start.findViewById(R.id.iv_start).performClick();
        Intent chooser = shadowOf(start).getNextStartedActivity();
        // The start button launches a chooser wrapping a GET_CONTENT request.
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        File picked = new File(start.getCacheDir(), "picked.jpg");
        // A three-byte file stands for the picked photo; its content does not matter, only its
        // length.
        Files.write(picked.toPath(), new byte[]{1, 2, 3});
        shadowOf(start).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        Intent cutOut = shadowOf(start).getNextStartedActivity();
        assertEquals(CutOutActivity.class.getName(), cutOut.getComponent().getClassName());
        // The cut-out screen gets a path to a file of the same three bytes.
        assertEquals(3, new File(Uri.parse(cutOut.getStringExtra("imageUri")).getPath()).length());
        // The cut-out result carries the intent for the next screen, which StartActivity must
        // start as the very same object after setting the session flag.
        Intent cutPaste = new Intent(start, CutPastePhotoActivity.class).putExtra("imageUri", "cutcutimage.png");
        shadowOf(start).receiveResult(cutOut, Activity.RESULT_OK, cutPaste);

        assertTrue(CutPasteSession.active);
        assertSame(cutPaste, shadowOf(start).getNextStartedActivity());
    }

    /**
     * Clicking the positive button sends its listener through a posted message, so the main looper
     * is idled before callers check its effect.
     */
    private static AlertDialog clickPositive() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private static Splash launchSplashAndWaitForConfig() throws InterruptedException {
        // Clearing the banner first means the polling below only stops once this launch has loaded
        // a config.
        AdConfig.admobBanner = null;
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        long end = System.currentTimeMillis() + 10000;
        while (AdConfig.admobBanner == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return splash;
    }

    private static void assertOpensStart(Splash splash) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Splash.LAUNCH_DELAY_MS));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        StartActivity start = Robolectric.buildActivity(StartActivity.class, next).setup().get();
        // The tracker must report the newly built StartActivity as the current activity.
        assertSame(start, ActivityTracker.INSTANCE.getCurrentActivity());
    }
}
