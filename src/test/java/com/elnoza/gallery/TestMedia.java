package com.elnoza.gallery;

import android.Manifest;
import android.content.ContentValues;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.elnoza.gallery.stubs.MediaStoreProvider;

import org.apache.commons.io.FileUtils;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared test setup: one external storage folder for the whole run (Utills keeps its paths in
 * static fields), emptied before each test, the stand-in media provider, storage permissions,
 * and media files made on disk with their MediaStore rows.
 */
public class TestMedia {
    /**
     * A fixed path for the whole JVM run, because Utills captured the storage paths once; each
     * setUp deletes and recreates it.
     */
    public static final File STORAGE = new File(System.getProperty("java.io.tmpdir"), "gallery-test-storage");
    /**
     * This is static and never reset, so dates keep rising across tests as well as within one.
     */
    private static long dateAdded = 1000;

    public static void setUp() throws IOException {
        FileUtils.deleteDirectory(STORAGE);
        STORAGE.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(STORAGE.toPath());
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // The authority "media" is the one the MediaStore content URIs use, so the app's queries
        // reach the stub provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static File addImage(String folder, String name) throws IOException {
        return add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, folder, name);
    }

    public static File addVideo(String folder, String name) throws IOException {
        return add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, folder, name);
    }

    /**
     * Writes the file under storage/folder and inserts its row; each file is newer than the last.
     */
    private static File add(Uri table, String folder, String name) throws IOException {
        File file = new File(new File(STORAGE, folder), name);
        // Commons IO creates the missing folders. The content differs per name, so sizes differ:
        // "IMG_001.jpg" gives a 17-byte file.
        FileUtils.writeStringToFile(file, "media " + name, "UTF-8");
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getPath());
        // Post-increment: the first file gets 1000, the next 1001, and so on.
        values.put(MediaStore.MediaColumns.DATE_ADDED, dateAdded++);
        RuntimeEnvironment.getApplication().getContentResolver().insert(table, values);
        return file;
    }

    /**
     * Lets the loader threads finish and runs what they posted to the main thread.
     */
    public static void idle() throws InterruptedException {
        // Five rounds of 50 ms give background threads up to 250 ms in total; the looper alone
        // cannot advance them.
        for (int i = 0; i < 5; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * A finger's long press on a view on screen: down, held past the long-press timeout, up.
     */
    public static void longPress(View view) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Advancing the clock past the long-press timeout makes the pending long-press callback
        // run before the up event.
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper();
    }
}
