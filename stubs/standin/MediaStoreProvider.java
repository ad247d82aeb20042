// Stand-in for the device's media store, which nothing answers under Robolectric: a
// ContentProvider for authority "media" keeping the video table in SQLite, with MediaStore's
// column names, and scan(), which fills it from the video files under a folder as the device's
// scanner would. Tests and the start register it with Robolectric.setupContentProvider.
package standin;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class MediaStoreProvider extends ContentProvider {
    private static final Map<String, String> VIDEO_TYPES = new HashMap<>();
    static {
        VIDEO_TYPES.put("mp4", "video/mp4");
        VIDEO_TYPES.put("mkv", "video/x-matroska");
        VIDEO_TYPES.put("3gp", "video/3gpp");
        VIDEO_TYPES.put("webm", "video/webm");
        VIDEO_TYPES.put("avi", "video/x-msvideo");
        VIDEO_TYPES.put("mov", "video/quicktime");
    }

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE, title TEXT,"
                + " _display_name TEXT, date_added INTEGER, mime_type TEXT, resolution TEXT, duration INTEGER,"
                + " _size INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query("video", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insert("video", null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete("video", selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update("video", values, selection, selectionArgs);
    }

    /**
     * Adds a row for each video file under folder: path, name, title, size, date and type, which
     * is what can be read without decoding the file.
     */
    public static void scan(ContentResolver resolver, File folder) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            String type = dot < 0 ? null : VIDEO_TYPES.get(name.substring(dot + 1).toLowerCase());
            if (file.isDirectory()) {
                scan(resolver, file);
            } else if (type != null) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
                values.put(MediaStore.Video.Media.DISPLAY_NAME, name);
                values.put(MediaStore.Video.Media.TITLE, name.substring(0, dot));
                values.put(MediaStore.Video.Media.SIZE, file.length());
                values.put(MediaStore.Video.Media.DATE_ADDED, file.lastModified() / 1000);
                values.put(MediaStore.Video.Media.MIME_TYPE, type);
                resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
    }
}
