// Stand-in for Android's media store provider (authority "media"): inserted images are files, their rows an SQLite table.
package stubs.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class MediaStoreProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // In-memory database, so rows vanish when the process ends, unlike the device's lasting
        // media store.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT, title TEXT,"
                + " relative_path TEXT, is_pending INTEGER DEFAULT 0, mime_type TEXT, date_added INTEGER, datetaken INTEGER)");
        return true;
    }

    // A URI that ends in a row id (content://media/<volume>/images/media/<id>) selects that row only.
    private static boolean isRow(Uri uri) {
        return uri.getPathSegments().size() > 3;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // date_added and mime_type are stored only as given; the real media store fills them
        // itself.
        ContentValues row = new ContentValues(values);
        String name = row.getAsString("_display_name");
        if (!row.containsKey("title") && name != null) {
            row.put("title", name.replaceFirst("\\.[^.]*$", ""));
        }
        if (!row.containsKey("_data")) {
            String dir = row.containsKey("relative_path") ? row.getAsString("relative_path") : Environment.DIRECTORY_PICTURES;
            // A name already in use shares that file instead of getting a numbered name as on a
            // device.
            row.put("_data", new File(new File(Environment.getExternalStorageDirectory(), dir), name).getPath());
        }
        File file = new File(row.getAsString("_data"));
        try {
            file.getParentFile().mkdirs();
            file.createNewFile();
        } catch (IOException e) {
            return null;
        }
        long id = db.insert("images", null, row);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Rows whose file is gone are dropped first, as a media scan of a deleted file does.
        Cursor files = db.query("images", new String[]{"_id", "_data"}, null, null, null, null, null);
        while (files.moveToNext()) {
            if (!new File(files.getString(1)).exists()) {
                db.delete("images", "_id = ?", new String[]{files.getString(0)});
            }
        }
        files.close();
        if (isRow(uri)) {
            selection = "_id = ?";
            selectionArgs = new String[]{uri.getLastPathSegment()};
        }
        return db.query("images", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        Cursor cursor = db.query("images", new String[]{"_data"}, "_id = ?", new String[]{uri.getLastPathSegment()}, null, null, null);
        String path = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        if (path == null) {
            throw new FileNotFoundException(uri.toString());
        }
        File file = new File(path);
        file.getParentFile().mkdirs();
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (isRow(uri)) {
            selection = "_id = ?";
            selectionArgs = new String[]{uri.getLastPathSegment()};
        }
        // Changing _display_name or relative_path here does not move the file, unlike the real
        // media store.
        return db.update("images", values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (isRow(uri)) {
            selection = "_id = ?";
            selectionArgs = new String[]{uri.getLastPathSegment()};
        }
        Cursor cursor = db.query("images", new String[]{"_data"}, selection, selectionArgs, null, null, null);
        while (cursor.moveToNext()) {
            new File(cursor.getString(0)).delete();
        }
        cursor.close();
        return db.delete("images", selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // Fixed types; the real provider reports the row's own MIME type.
        return isRow(uri) ? "image/*" : "vnd.android.cursor.dir/image";
    }
}
