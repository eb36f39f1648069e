// Stand-in for the EasyImage picker: openChooser opens a gallery/camera chooser for a result, handleActivityResult hands the picked or captured images as files to the callbacks.
package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class EasyImage {
    static final int REQUEST_PICK = 34961;

    /** Builder: the chooser settings. */
    public static class Builder {
        public String chooserTitle;
        /**
         * Never read in this stub, so picked images are not copied to a public gallery folder as
         * EasyImage does when this is set.
         */
        public boolean copyImagesToPublicGalleryFolder;
        public ChooserType chooserType;
        /**
         * Also never read, so no named gallery folder is made.
         */
        public String folderName;
        public boolean allowMultiple;

        /**
         * The context is ignored here.
         */
        public Builder(Context context) {
        }

        public EasyImage build() {
            return new EasyImage(this);
        }
    }

    private final Builder options;
    private File cameraFile;

    EasyImage(Builder options) {
        this.options = options;
    }

    public void openChooser(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        intent.putExtra(Intent.EXTRA_TITLE, options.chooserTitle);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, options.allowMultiple);
        if (options.chooserType == ChooserType.CAMERA_AND_GALLERY) {
            cameraFile = newFile(activity);
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                    .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", cameraFile));
            intent = Intent.createChooser(intent, options.chooserTitle).putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
        }
        activity.startActivityForResult(intent, REQUEST_PICK);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity, Callbacks callbacks) {
        if (requestCode != REQUEST_PICK) {
            return;
        }
        if (resultCode == Activity.RESULT_OK && (data == null || data.getData() == null && data.getClipData() == null)
                && cameraFile != null && cameraFile.length() > 0) {
            callbacks.onMediaFilesPicked(new MediaFile[]{new MediaFile(cameraFile)}, MediaSource.CAMERA_IMAGE);
            return;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            callbacks.onCanceled(MediaSource.GALLERY);
            return;
        }
        ArrayList<MediaFile> files = new ArrayList<>();
        try {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int n = 0; n < clip.getItemCount(); n++) {
                    files.add(copy(activity, clip.getItemAt(n).getUri()));
                }
            } else if (data.getData() != null) {
                files.add(copy(activity, data.getData()));
            }
        } catch (IOException e) {
            callbacks.onImagePickerError(e, MediaSource.GALLERY);
            return;
        }
        callbacks.onMediaFilesPicked(files.toArray(new MediaFile[0]), MediaSource.GALLERY);
    }

    private static MediaFile copy(Context context, Uri uri) throws IOException {
        File file = newFile(context);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
        }
        return new MediaFile(file);
    }

    private static File newFile(Context context) {
        File dir = new File(context.getCacheDir(), "EasyImage");
        dir.mkdirs();
        return new File(dir, "ei_" + System.nanoTime() + ".jpg");
    }
}
