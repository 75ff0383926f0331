// Stand-in for Android's media provider (authority "media", the MediaStore of a device), which
// Robolectric lacks. Tests register it with
//     Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
// It keeps images and video in an in-memory SQLite database and serves the collection URIs
// MediaStore.Images.Media.EXTERNAL_CONTENT_URI and MediaStore.Video.Media.EXTERNAL_CONTENT_URI and
// their single-row form .../<id>. On insert it fills what a device derives from _data when not
// given: bucket_id (the lower-cased parent folder path's hashCode, as text), bucket_display_name
// (the parent folder's name), _display_name (the file name), and date_added, date_modified (in
// seconds) and _size from the file when it exists. Each change notifies observers of the
// collection URI.
package com.elnoza.gallery.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.io.File;
import java.util.Locale;

public class MediaStoreProvider extends ContentProvider {

    private static final String AUTHORITY = "media";
    /** Table names; a URI's match code divided by 2 is its table, an odd code is a single row. */
    private static final String[] TABLES = {"images", "video"};
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // Only these four URIs are served here. Audio, files or the internal volume throw
        // IllegalArgumentException, unlike on a device.
        MATCHER.addURI(AUTHORITY, "external/images/media", 0);
        MATCHER.addURI(AUTHORITY, "external/images/media/#", 1);
        MATCHER.addURI(AUTHORITY, "external/video/media", 2);
        MATCHER.addURI(AUTHORITY, "external/video/media/#", 3);
    }

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // A null name keeps the database in memory
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (String table : TABLES) {
                    db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                            + " _data TEXT, _display_name TEXT, bucket_id TEXT, bucket_display_name TEXT,"
                            + " date_added INTEGER, date_modified INTEGER, datetaken INTEGER,"
                            + " mime_type TEXT, _size INTEGER, title TEXT, description TEXT)");
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        return helper.getReadableDatabase().query(table(uri), projection, where(uri, selection),
                whereArgs(uri, selectionArgs), null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        String path = row.getAsString("_data");
        if (path != null) {
            File file = new File(path);
            File parent = file.getParentFile();
            if (parent != null) {
                // Derived from the folder whatever the caller passes, as a device does.
                row.put("bucket_id", String.valueOf(parent.getPath().toLowerCase(Locale.US).hashCode()));
                row.put("bucket_display_name", parent.getName());
            }
            if (!row.containsKey("_display_name")) {
                row.put("_display_name", file.getName());
            }
            if (file.exists()) {
                if (!row.containsKey("date_added")) {
                    row.put("date_added", file.lastModified() / 1000);
                }
                if (!row.containsKey("date_modified")) {
                    row.put("date_modified", file.lastModified() / 1000);
                }
                if (!row.containsKey("_size")) {
                    row.put("_size", file.length());
                }
            }
        }
        long id = helper.getWritableDatabase().insert(table(uri), null, row);
        if (id < 0) {
            return null;
        }
        notifyChange(uri);
        return ContentUris.withAppendedId(collection(uri), id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().delete(table(uri), where(uri, selection),
                whereArgs(uri, selectionArgs));
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().update(table(uri), values, where(uri, selection),
                whereArgs(uri, selectionArgs));
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    /**
     * Null for every URI in this stub, unlike Android, which gives the MIME type of an image or
     * video collection or row.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    private static int match(Uri uri) {
        int code = MATCHER.match(uri);
        if (code == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return code;
    }

    private static String table(Uri uri) {
        return TABLES[match(uri) / 2];
    }

    private static boolean isRow(Uri uri) {
        return match(uri) % 2 == 1;
    }

    /** The collection URI of a collection or single-row URI. */
    private static Uri collection(Uri uri) {
        return isRow(uri) ? Uri.parse(uri.toString().substring(0, uri.toString().lastIndexOf('/'))) : uri;
    }

    /** The selection, limited to the URI's row when it names one. */
    private static String where(Uri uri, String selection) {
        if (!isRow(uri)) {
            return selection;
        }
        return selection == null ? "_id = ?" : "_id = ? AND (" + selection + ")";
    }

    private static String[] whereArgs(Uri uri, String[] selectionArgs) {
        if (!isRow(uri)) {
            return selectionArgs;
        }
        int count = selectionArgs == null ? 0 : selectionArgs.length;
        String[] args = new String[count + 1];
        args[0] = uri.getLastPathSegment();
        if (count > 0) {
            System.arraycopy(selectionArgs, 0, args, 1, count);
        }
        return args;
    }

    private void notifyChange(Uri uri) {
        getContext().getContentResolver().notifyChange(collection(uri), null);
    }
}
