/*
 * Tests the cut-out screen and the module-loading helpers behind segmentation. setUp moves the
 * clock so time-throttled checks start outside their window. open saves a PNG in private storage
 * and launches CutOutActivity by file name, as the edit screen does. Segmentation runs off the
 * main thread, so waitFor keeps sleeping and idling the main looper until a flag or toast shows it
 * has finished. shown samples the displayed bitmap at fractional positions, so the checks do not
 * depend on the canvas size.
 */
package com.TorveNo.BackgroundRemover;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import app.dynamic.AbstractInitializer;
import app.log.ByteArrayShuffler;
import sdk.kit.core.vision.detect.DetectTaskCache;
import sdk.kit.core.vision.install.availability.check.AvailabilityChecker;
import sdk.kit.core.vision.module.context.FallbackContextProvider;
import sdk.kit.core.vision.module.state.LoadState;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SegTest {

    /**
     * Two strongly different colors, so each sample can be matched exactly to either background or
     * subject.
     */
    private static final int BACKGROUND = Color.rgb(33, 150, 243);
    private static final int SUBJECT = Color.rgb(229, 57, 53);
    /**
     * Meta-data key that the fallback provider looks up in an installed package.
     */
    private static final String MODULE = "huawei_module_mlkit_imgseg";

    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The fake clock starts near 0; a device has been up longer than the 3-second check window.
        LoadState.LoadStateHolder.INSTANCE.lastUnlockTime = -1;
        SystemClock.sleep(5000);
    }

    /** Opens CutOutActivity on a photo saved in private storage, as the edit screen does. */
    private CutOutActivity open(Bitmap photo) throws Exception {
        // PNG at quality 100 is lossless, so the activity decodes exactly BACKGROUND and SUBJECT.
        try (FileOutputStream out = app.openFileOutput("seg_photo.png", Context.MODE_PRIVATE)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(app, CutOutActivity.class)
                .putExtra("imageUri", "seg_photo.png")
                .putExtra("isFromEdit", true);
        return Robolectric.buildActivity(CutOutActivity.class, intent).setup().get();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 10 ms, about 5 seconds; the sleep gives worker threads time to
        // run, and the idle delivers the results they posted.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more after the loop so a timeout fails with a message rather than passing
        // silently.
        assertTrue("timed out", done.getAsBoolean());
    }

    private static int shown(CutOutActivity activity, float fx, float fy) {
        Bitmap canvas = ((BitmapDrawable) activity.imageView.getDrawable()).getBitmap();
        // Fractions become pixel coordinates; on a 200-wide, 150-high canvas (0.05, 0.05) gives
        // (10, 7) and (0.5, 0.5) gives (100, 75).
        return canvas.getPixel((int) (canvas.getWidth() * fx), (int) (canvas.getHeight() * fy));
    }

    @Test
    public void autoCutClearsBackgroundAndUndoRedoSwitchBetweenPhotoAndCut() throws Exception {
        Bitmap photo = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        photo.eraseColor(BACKGROUND);
        Paint paint = new Paint();
        paint.setColor(SUBJECT);
        // The subject spans x 60 to 140 and y 40 to 110, so the center sample hits it while the
        // 0.05 and 0.9 samples fall on background.
        new Canvas(photo).drawRect(60, 40, 140, 110, paint);
        CutOutActivity activity = open(photo);
        waitFor(() -> activity.autoCutApplied);

        assertEquals(SUBJECT, shown(activity, 0.5f, 0.5f));
        assertEquals(0, Color.alpha(shown(activity, 0.05f, 0.05f)));
        assertEquals(0, Color.alpha(shown(activity, 0.9f, 0.5f)));
        // The progress dialog must be dismissed once the cut is applied.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Undo brings back the opaque photo and redo brings back the cut, with the subject
        // unchanged in both.
        activity.undoButton.performClick();
        assertEquals(BACKGROUND, shown(activity, 0.05f, 0.05f));
        assertEquals(SUBJECT, shown(activity, 0.5f, 0.5f));

        activity.redoButton.performClick();
        assertEquals(0, Color.alpha(shown(activity, 0.05f, 0.05f)));
        assertEquals(SUBJECT, shown(activity, 0.5f, 0.5f));
    }

    @Test
    public void photoWithoutSubjectFailsAndDetectionAgainReusesTheAnalyzer() throws Exception {
        Bitmap photo = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        // A photo of background only gives the segmenter no subject, which must end in the failure
        // toast.
        photo.eraseColor(BACKGROUND);
        CutOutActivity activity = open(photo);
        waitFor(() -> ShadowToast.shownToastCount() == 1);

        assertEquals("Failed to creating Cut Out", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.autoCutApplied);
        assertEquals(BACKGROUND, shown(activity, 0.05f, 0.05f));

        // Rerunning detection through request code 30 must reuse the same detector instance rather
        // than build a new one.
        DetectTaskCache analyzer = activity.detector;
        activity.onActivityResult(30, Activity.RESULT_OK, null);
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertSame(analyzer, activity.detector);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void frameByteShuffleKeepsEveryByteOfAnOddSizedFrame() {
        // For this seven-byte input, the first five bytes stay in place and the last two swap, so
        // every byte is kept.
        assertArrayEquals(new byte[]{0, 1, 2, 3, 4, 6, 5}, ByteArrayShuffler.shuffleBytes(new byte[]{0, 1, 2, 3, 4, 5, 6}));
    }

    @Test
    public void availabilityIsCheckedAtMostOnceInThreeSeconds() {
        AtomicInteger checks = new AtomicInteger();
        // Counts how often availability is actually checked and always reports the module as
        // absent.
        AbstractInitializer moduleMissing = new AbstractInitializer() {
            @Override
            public boolean isLocalModuleExisted() {
                checks.incrementAndGet();
                return false;
            }
        };
        AvailabilityChecker checker = new AvailabilityChecker() {
        };

        // Robolectric's SystemClock.sleep advances the fake clock: after 2999 ms the earlier
        // result is reused, and at exactly 3000 ms a new check runs.
        assertFalse(checker.ensureAvailable(app, moduleMissing));
        assertEquals(1, checks.get());
        SystemClock.sleep(2999);
        assertFalse(checker.ensureAvailable(app, moduleMissing));
        assertEquals(1, checks.get());
        SystemClock.sleep(1);
        assertFalse(checker.ensureAvailable(app, moduleMissing));
        assertEquals(2, checks.get());
    }

    @Test
    public void fallbackProviderUsesBundledModuleUnlessHmsCoreHasNewerOne() {
        FallbackContextProvider provider = new FallbackContextProvider();
        // With no other package installed, the provider returns the app's own context.
        assertSame(app, provider.resolveContext(app, MODULE));

        // Installs a package under that name whose meta-data maps the module key to 2.
        PackageInfo hmsCore = new PackageInfo();
        hmsCore.packageName = "com.huawei.hwid";
        hmsCore.applicationInfo = new ApplicationInfo();
        hmsCore.applicationInfo.packageName = hmsCore.packageName;
        hmsCore.applicationInfo.metaData = new Bundle();
        hmsCore.applicationInfo.metaData.putInt(MODULE, 2);
        shadowOf(app.getPackageManager()).installPackage(hmsCore);

        // Once the package is present, the provider returns a context for it instead of the app's.
        Context module = provider.resolveContext(app, MODULE);
        assertNotSame(app, module);
        assertEquals("com.huawei.hwid", module.getPackageName());
    }
}
