// Stand-in for the EasyImage picker (obfuscated as h.a.a.c_2): g opens a gallery/camera chooser for a result, c hands the picked or captured images as files to the callbacks.
package h.a.a;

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

public class c_2 {
    static final int REQUEST_PICK = 34961;

    /** Builder: a chooser title, e copy to the public gallery, d chooser type, b folder name, c allow multiple. */
    public static class b_2 {
        public String a;
        public boolean e;
        public a_2 d;
        public String b;
        public boolean c;

        public b_2(Context context) {
        }

        public c_2 a() {
            return new c_2(this);
        }
    }

    private final b_2 options;
    private File cameraFile;

    c_2(b_2 options) {
        this.options = options;
    }

    public void g(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        intent.putExtra(Intent.EXTRA_TITLE, options.a);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, options.c);
        if (options.d == a_2.CAMERA_AND_GALLERY) {
            cameraFile = newFile(activity);
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                    .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", cameraFile));
            intent = Intent.createChooser(intent, options.a).putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
        }
        activity.startActivityForResult(intent, REQUEST_PICK);
    }

    public void c(int requestCode, int resultCode, Intent data, Activity activity, h.a.a.b_2 callbacks) {
        if (requestCode != REQUEST_PICK) {
            return;
        }
        if (resultCode == Activity.RESULT_OK && (data == null || data.getData() == null && data.getClipData() == null)
                && cameraFile != null && cameraFile.length() > 0) {
            callbacks.b(new h_2[]{new h_2(cameraFile)}, i.CAMERA_IMAGE);
            return;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            callbacks.c(i.GALLERY);
            return;
        }
        ArrayList<h_2> files = new ArrayList<>();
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
            callbacks.a(e, i.GALLERY);
            return;
        }
        callbacks.b(files.toArray(new h_2[0]), i.GALLERY);
    }

    private static h_2 copy(Context context, Uri uri) throws IOException {
        File file = newFile(context);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
        }
        return new h_2(file);
    }

    private static File newFile(Context context) {
        File dir = new File(context.getCacheDir(), "EasyImage");
        dir.mkdirs();
        return new File(dir, "ei_" + System.nanoTime() + ".jpg");
    }
}
