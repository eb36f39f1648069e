/*
 * Sends a picked photo through the cut-out screen and on to the cut-paste screen, or opens the
 * album. onCreate sets the shared save folder, builds the photo picker and asks for media access.
 * A denied request leads to the app settings page, and coming back from there checks again. A pick
 * arrives in onActivityResult through the picker and starts CutOutActivity under request 50. That
 * screen's OK result is itself the intent launched next.
 */
package com.TorveNo.BackgroundRemover;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.TorveNo.BackgroundRemover.MyCreation.MyAlbumActivity;

import java.io.File;

import app.ui.util.StartExitDialogListener;
import app.ui.util.StartPermissionDialogListener;
import app.ui.util.photo.blend.paste.CutPasteSession;
import pl.aprilapps.easyphotopicker.Callbacks;
import pl.aprilapps.easyphotopicker.ChooserType;
import pl.aprilapps.easyphotopicker.EasyImage;
import pl.aprilapps.easyphotopicker.MediaFile;
import pl.aprilapps.easyphotopicker.MediaSource;

/**
 * Home screen: pick a photo to cut out, or open the saved creations.
 */
public class StartActivity extends AppCompatActivity implements View.OnClickListener {

    // Pictures/<app name> on external storage: EditorActivity saves there, MyAlbumActivity lists it.
    public static String folderPath;

    /**
     * Built in onCreate, then used by onClick to open the chooser and by onActivityResult to read
     * what was picked.
     */
    public EasyImage easyImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        // Assigned on every creation, so the static is set before the album or editor, which read
        // it, can be opened from this screen.
        folderPath = new File(Environment.getExternalStorageDirectory(),
                Environment.DIRECTORY_PICTURES + File.separator + getString(R.string.app_name)).getAbsolutePath();
        EasyImage.Builder builder = new EasyImage.Builder(this);
        builder.chooserTitle = "Pick media";
        builder.copyImagesToPublicGalleryFolder = false;
        builder.chooserType = ChooserType.CAMERA_AND_GALLERY;
        builder.folderName = getString(R.string.app_name);
        // Several files may be picked, but onMediaFilesPicked passes on only the first.
        builder.allowMultiple = true;
        easyImage = builder.build();
        findViewById(R.id.iv_start).setOnClickListener(this);
        findViewById(R.id.iv_album).setOnClickListener(this);
        // Asked on every creation; nothing is requested when already granted or below Android 6.0.
        checkPermission();
    }

    @Override
    public void onClick(View view) {
        // Clicks from any other view match neither case and do nothing.
        switch (view.getId()) {
            case R.id.iv_start:
                easyImage.openChooser(this);
                return;
            case R.id.iv_album:
                startActivity(new Intent(this, MyAlbumActivity.class));
                return;
        }
    }

    private String[] mediaPermissions() {
        // Android 13 and later use the single image-media permission; older versions use the
        // storage read and write pair, with read first because checkPermission tests only entry 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    private void checkPermission() {
        // The first entry alone decides whether to ask; when it is missing, every entry is
        // requested together under request code 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(mediaPermissions()[0]) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(mediaPermissions(), 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // One denied entry is enough for the dialog; an empty result array, as when the request is
        // interrupted, shows nothing.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                // Not cancelable, so the settings button is the only way out of the dialog.
                new AlertDialog.Builder(this)
                        .setTitle(getString(R.string.start_permission_title))
                        .setMessage(getString(R.string.start_permission_message))
                        .setPositiveButton(getString(R.string.start_settings), new StartPermissionDialogListener(this))
                        .setCancelable(false)
                        .show();
                // Only one dialog, even when several permissions were denied.
                return;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Every result is offered to the picker first; the request codes checked below belong to
        // this activity.
        easyImage.handleActivityResult(requestCode, resultCode, intent, this, new Callbacks() {
            @Override
            public void onImagePickerError(Throwable throwable, MediaSource source) {
                throwable.printStackTrace();
            }

            @Override
            public void onMediaFilesPicked(MediaFile[] mediaFiles, MediaSource source) {
                // An empty pick starts nothing.
                if (mediaFiles.length <= 0) {
                    return;
                }
                Intent cutOut = new Intent(StartActivity.this, CutOutActivity.class);
                // The first file goes over as a file URI string under "imageUri"; its reply comes
                // back below under request code 50.
                cutOut.putExtra("imageUri", Uri.fromFile(mediaFiles[0].file).toString());
                startActivityForResult(cutOut, 50);
            }

            @Override
            public void onCanceled(MediaSource source) {
            }
        });
        // 123 is the app settings page opened by StartPermissionDialogListener: ask again.
        if (requestCode == 123) {
            checkPermission();
        } else if (requestCode == 50 && resultCode == RESULT_OK) {
            // CutOutActivity returns the intent that opens the cut-paste screen with the cut image.
            CutPasteSession.active = true;
            // The session flag is already set when the returned intent is launched; a cut-out that
            // ends without RESULT_OK starts nothing.
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // The system back handling is not called here, so back only shows the dialog; "no" just
        // dismisses it, and "yes" does whatever StartExitDialogListener does.
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.start_exit_message))
                .setPositiveButton(getString(R.string.start_yes), new StartExitDialogListener(this))
                .setNegativeButton(getString(R.string.start_no), null)
                .show();
    }
}
