/*
 * Robolectric tests of the album path: start screen, album list, preview, share and delete. setUp
 * replaces the media store with a stub provider and grants the image permission so StartActivity
 * requests nothing. It then creates StartActivity, which sets the folderPath that save and the
 * album rely on. Images are saved through EditorActivity. Each screen is opened from the intent
 * the previous one started, with waitFor idling the main looper until background loading has
 * finished.
 */
package com.TorveNo.BackgroundRemover;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.TorveNo.BackgroundRemover.MyCreation.MyAlbumActivity;
import com.TorveNo.BackgroundRemover.MyCreation.PreviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.ui.util.album.ImageItem;
import stubs.media.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class AlbumTest {
    private StartActivity start;
    private ContentResolver resolver;

    @Before
    public void setUp() {
        // Registered before any activity starts, so every media query goes to the stub.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // Already granted, so StartActivity's checkPermission finds nothing to request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Must come before any save, because folderPath is assigned in its onCreate.
        start = Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    // Saves as the editor's save button does: a media-store insert under Pictures/<app name>.
    private String save(String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // The editor is only constructed, with no lifecycle, just to call saveBitmap.
        Robolectric.buildActivity(EditorActivity.class).get().saveBitmap(bitmap, null, name);
        // The path the album is expected to report for this file.
        return new File(StartActivity.folderPath, name).getPath();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about 5 s; on timeout it simply returns and the following
        // assertions fail.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            // Runs main-thread work posted by background loading.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static MyAlbumActivity openAlbum(Intent intent) throws InterruptedException {
        MyAlbumActivity album = Robolectric.buildActivity(MyAlbumActivity.class, intent).setup().get();
        // Done when the adapter is attached because images were found, or when the list is hidden
        // because the store is empty.
        waitFor(() -> album.recyclerView.getAdapter() != null || album.recyclerView.getVisibility() == View.GONE);
        return album;
    }

    private MyAlbumActivity openAlbumFromStart() throws InterruptedException {
        start.findViewById(R.id.iv_album).performClick();
        // Uses the intent the start screen really started, so its click handler is covered too.
        return openAlbum(shadowOf(start).getNextStartedActivity());
    }

    private static List<String> paths(MyAlbumActivity album) {
        List<String> paths = new ArrayList<>();
        for (ImageItem item : album.photos) {
            paths.add(item.path);
        }
        return paths;
    }

    private static PreviewActivity tap(MyAlbumActivity album, int position) {
        ((MyAlbumActivity.PhotoAdapter.PhotoViewHolder) album.recyclerView.findViewHolderForAdapterPosition(position)).thumbnail.performClick();
        Intent intent = shadowOf(album).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
    }

    @Test
    public void albumListsImagesSavedUnderFolderPathOnly() throws Exception {
        String a = save("a.jpg");
        String b = save("b.jpg");
        ContentValues other = new ContentValues();
        other.put("_display_name", "c.jpg");
        other.put("relative_path", "DCIM/Other");
        // A media row outside the app folder, which the album must not list.
        resolver.openOutputStream(resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, other)).close();

        MyAlbumActivity album = openAlbumFromStart();
        // Newest first: b, saved after a, comes first.
        assertEquals(Arrays.asList(b, a), paths(album));
        assertEquals(2, album.recyclerView.getAdapter().getItemCount());
        assertEquals(View.GONE, album.findViewById(R.id.no_data_relative).getVisibility());
    }

    @Test
    public void emptyStoreShowsEmptyViewAndBackLeaves() throws Exception {
        MyAlbumActivity album = openAlbumFromStart();
        assertEquals(View.VISIBLE, album.findViewById(R.id.no_data_relative).getVisibility());
        assertEquals(View.GONE, album.recyclerView.getVisibility());
        album.findViewById(R.id.back).performClick();
        assertTrue(album.isFinishing());
        // Also checks that a destroyed album can be garbage-collected.
        assertTrue(destroyedAlbumIsFreed());
    }

    // Opens an album, destroys it and reports whether garbage collection can then free it.
    private static boolean destroyedAlbumIsFreed() throws InterruptedException {
        ActivityController<MyAlbumActivity> controller = Robolectric.buildActivity(MyAlbumActivity.class).setup();
        WeakReference<MyAlbumActivity> ref = new WeakReference<>(controller.get());
        // The lambda reads through ref, so it holds no strong reference to the activity.
        waitFor(() -> ref.get().recyclerView.getVisibility() == View.GONE);
        controller.destroy();
        // Dropping the local leaves only the weak reference, so collection becomes possible.
        controller = null;
        // System.gc is only a request, hence up to 20 attempts.
        for (int i = 0; i < 20 && ref.get() != null; i++) {
            System.gc();
            Thread.sleep(10);
        }
        return ref.get() == null;
    }

    @Test
    public void tapOpensPreviewThatSharesTheFileThroughTheProvider() throws Exception {
        String a = save("a.jpg");
        PreviewActivity preview = tap(openAlbumFromStart(), 0);
        assertEquals(a, preview.imagePath);
        waitFor(() -> preview.previewImage.getDrawable() != null);
        assertNotNull(preview.previewImage.getDrawable());
        assertTrue(preview.previewImage.getHeight() > 0);

        preview.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The shared URI sits in the chooser's wrapped intent, not in the chooser itself.
        Uri shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", shared.getScheme());
        // Shared through the app's content provider rather than as a file URI.
        assertEquals("com.TorveNo.BackgroundRemover.provider", shared.getAuthority());
        byte[] saved = Files.readAllBytes(new File(a).toPath());
        assertTrue(saved.length > 0);
        try (InputStream in = resolver.openInputStream(shared)) {
            // The provider serves exactly the bytes of the saved file.
            assertArrayEquals(saved, in.readAllBytes());
        }

        preview.findViewById(R.id.back).performClick();
        assertTrue(preview.isFinishing());
    }

    @Test
    public void deleteRemovesTheFileAndTheReopenedAlbumNoLongerListsIt() throws Exception {
        String a = save("a.jpg");
        String b = save("b.jpg");
        // Position 1 is a, since the list shows b first.
        PreviewActivity preview = tap(openAlbumFromStart(), 1);
        assertEquals(a, preview.imagePath);

        preview.findViewById(R.id.delete).performClick();
        assertFalse(new File(a).exists());
        assertEquals("Delete Successfully..", ShadowToast.getTextOfLatestToast());
        // After deleting, the preview starts the album again, and the reopened list lacks a.
        Intent reopen = shadowOf(preview).getNextStartedActivity();
        assertEquals(MyAlbumActivity.class.getName(), reopen.getComponent().getClassName());
        assertEquals(Arrays.asList(b), paths(openAlbum(reopen)));
    }
}
