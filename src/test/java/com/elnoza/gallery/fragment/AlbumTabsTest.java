/*
 * Robolectric tests that drive MainActivity's Photo and Video album grids the way a user would,
 * with files seeded through TestMedia before start() builds the activity. Every check reads the
 * grid back through its adapter, either with shown() for the whole list or with row() for one
 * album. Actions go through the album's popup menu, its dialogs, or the add-album dialog and
 * picker screen. After any action that moves or deletes files, the test calls TestMedia.idle()
 * before reading the grid or the folders again. The activity field is null until start() runs, so
 * each test seeds media and starts first.
 */
package com.elnoza.gallery.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.text.format.Formatter;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoza.gallery.R;
import com.elnoza.gallery.TestMedia;
import com.elnoza.gallery.activity.AllImageActivity;
import com.elnoza.gallery.activity.AllVideoActivity;
import com.elnoza.gallery.activity.InnerImageSelectActivity;
import com.elnoza.gallery.activity.MainActivity;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Photo and Video tabs driven as a user would: albums listed from the stand-in MediaStore,
 * the album menu (details, rename, delete) and add album through the pickers.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumTabsTest {
    /**
     * Set only by start(). Every grid, menu and add-album helper reads it, so calling them earlier
     * fails.
     */
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so files and media rows start from whatever TestMedia.setUp()
        // prepares rather than from an earlier test.
        TestMedia.setUp();
    }

    private void start() throws Exception {
        // setup() takes the activity through create, start and resume. idle() then lets the album
        // loading the activity starts finish, so the first grid read sees the seeded albums.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestMedia.idle();
    }

    private GridView grid() {
        // Looked up on each call rather than cached, so a grid rebuilt after a rename or delete is
        // still found.
        return activity.findViewById(R.id.grid_view_album_select);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Album name to shown count, e.g. "Camera" -> "(2)". */
    private Map<String, String> shown() {
        // A TreeMap orders entries by album name, so toString() is stable whatever order the
        // adapter uses. For example, Trips and Camera always print as "{Camera=(3), Trips=(2)}".
        // Two rows with the same name would collapse into one entry, and the later count would
        // win.
        Map<String, String> albums = new TreeMap<>();
        ListAdapter adapter = grid().getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built fresh from the adapter with no view to recycle, so rows outside
            // the laid-out area are read too.
            View row = adapter.getView(i, null, grid());
            albums.put(text(row, R.id.text_view_album_name), text(row, R.id.text_view_album_size));
        }
        return albums;
    }

    /**
     * Matches the shown album name exactly and returns the first such row. An absent album fails
     * the test with its name instead of returning null.
     */
    private View row(String album) {
        ListAdapter adapter = grid().getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, grid());
            if (text(row, R.id.text_view_album_name).equals(album)) {
                return row;
            }
        }
        // Thrown rather than returning null, so a later findViewById never fails with a bare
        // NullPointerException.
        throw new AssertionError("no album " + album);
    }

    /** Opens the album's menu and picks the item; returns the dialog it shows. */
    private Dialog menu(String album, int itemId) {
        row(album).findViewById(R.id.btnMoreDetails).performClick();
        // The popup is taken as the application's most recently shown popup window, and its
        // content is expected to be a ListView of MenuItems.
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items are matched by menu id rather than by position, so reordering the menu does
            // not change which action runs. If no id matches, nothing is clicked, and the returned
            // dialog is simply whichever dialog was shown last.
            if (((MenuItem) list.getAdapter().getItem(i)).getItemId() == itemId) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        return ShadowDialog.getLatestDialog();
    }

    /** Add album: names it in the dialog and returns the picker intent it starts (or null). */
    private Intent addAlbum(String name) {
        // The name goes into the dialog's edit1 field before Done is pressed. Done is what decides
        // whether a picker is started.
        MainActivity.addAlbum.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit1)).setText(name);
        dialog.findViewById(R.id.btnDoneAlbum).performClick();
        // getNextStartedActivity() removes the intent from Robolectric's queue. It returns null
        // when nothing was started, which emptyAlbumNameDoesNothing relies on.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Picks the picker's grid items at the positions (newest first) and taps done. */
    private void pick(Class<? extends AllImageActivity> picker, Intent intent, int... positions) throws Exception {
        // The picker is built from the intent add-album started, so it receives that intent's
        // extras, such as albumPath.
        AllImageActivity screen = Robolectric.buildActivity(picker, intent).setup().get();
        GridView grid = screen.findViewById(R.id.grid_view_all_media);
        for (int position : positions) {
            // After each click, a freshly built cell at that position must show its selection
            // overlay (relativelayout_bg). This proves the click registered before Done is
            // pressed.
            grid.performItemClick(null, position, position);
            View cell = grid.getAdapter().getView(position, null, grid);
            assertEquals(View.VISIBLE, cell.findViewById(R.id.relativelayout_bg).getVisibility());
        }
        // The picker must finish itself on Done. idle() then lets the moves and the album reload
        // land before the caller checks folders.
        screen.findViewById(R.id.btnDone).performClick();
        assertTrue(screen.isFinishing());
        TestMedia.idle();
    }

    private static File dir(String name) {
        // Album folders sit directly under TestMedia.STORAGE, named as the album.
        return new File(TestMedia.STORAGE, name);
    }

    private void photoAlbums() throws Exception {
        // Five images in two folders, with mixed and upper-case extensions. The counts of 3 and 2
        // show that each of these file types is counted.
        TestMedia.addImage("Camera", "a.jpg");
        TestMedia.addImage("Camera", "b.png");
        TestMedia.addImage("Camera", "c.gif");
        TestMedia.addImage("Trips", "d.jpeg");
        TestMedia.addImage("Trips", "e.JPG");
        start();
    }

    @Test
    public void photoTabListsAlbumsAndOpensOne() throws Exception {
        photoAlbums();
        // toolbarTitle is read through MainActivity's static field, not through the activity
        // instance.
        assertEquals("Gallery", MainActivity.toolbarTitle.getText().toString());
        assertEquals("{Camera=(3), Trips=(2)}", shown().toString());
        // a long press is taken whole: its release does not open the album
        TestMedia.longPress(grid().getChildAt(0).findViewById(R.id.image_view_album_image));
        // The long press must start nothing, which means the press was not also treated as a tap.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A plain click on the same album image opens the album viewer with the album name and
        // bucket id as extras.
        row("Trips").findViewById(R.id.image_view_album_image).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(InnerImageSelectActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Trips", intent.getStringExtra("album"));
        // the stand-in provider's bucket id, as a device makes it
        assertEquals(String.valueOf(dir("Trips").getPath().toLowerCase(Locale.US).hashCode()),
                intent.getStringExtra("bucketid"));
    }

    @Test
    public void renameMovesTheAlbumFiles() throws Exception {
        photoAlbums();
        Dialog dialog = menu("Trips", R.id.menu_rename);
        ((EditText) dialog.findViewById(R.id.edit1)).setText("Holiday ");
        // The name entered has a trailing space, yet the files land in a folder named "Holiday",
        // so the name is trimmed before use.
        dialog.findViewById(R.id.btnDoneRename).performClick();
        TestMedia.idle();
        assertTrue(new File(dir("Holiday"), "d.jpeg").exists());
        assertTrue(new File(dir("Holiday"), "e.JPG").exists());
        // The old folder must be gone, not just emptied, and the grid keeps the album's count of 2
        // under the new name.
        assertFalse(dir("Trips").exists());
        assertEquals("{Camera=(3), Holiday=(2)}", shown().toString());
    }

    @Test
    public void deleteRemovesTheAlbumFiles() throws Exception {
        photoAlbums();
        // The delete dialog's confirm button is btndeleteimage. Its click removes the whole folder
        // and drops the album from the grid.
        menu("Camera", R.id.menu_delete).findViewById(R.id.btndeleteimage).performClick();
        TestMedia.idle();
        assertFalse(dir("Camera").exists());
        assertEquals("{Trips=(2)}", shown().toString());
    }

    @Test
    public void addAlbumMovesThePickedPhotos() throws Exception {
        photoAlbums();
        Intent intent = addAlbum("New");
        assertEquals(AllImageActivity.class.getName(), intent.getComponent().getClassName());
        // albumPath is the new folder's path with a trailing "/".
        assertEquals(dir("New").getPath() + "/", intent.getStringExtra("albumPath"));
        // newest first: e.JPG, d.jpeg, c.gif ...
        pick(AllImageActivity.class, intent, 0, 2);
        assertTrue(new File(dir("New"), "e.JPG").exists());
        assertTrue(new File(dir("New"), "c.gif").exists());
        assertEquals("{Camera=(2), New=(2), Trips=(1)}", shown().toString());
    }

    @Test
    public void emptyAlbumNameDoesNothing() throws Exception {
        photoAlbums();
        // An empty name starts no picker, and the add dialog stays open.
        assertNull(addAlbum(""));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void detailsCountOnlyTheAlbumsOwnImages() throws Exception {
        photoAlbums();
        // a file of another kind and a subfolder's image are left out
        FileUtils.writeStringToFile(new File(dir("Camera"), "notes.txt"), "not a photo", "UTF-8");
        FileUtils.writeStringToFile(new File(dir("Camera"), "sub/f.jpg"), "nested", "UTF-8");
        Dialog dialog = menu("Camera", R.id.menu_details);
        // The expected size is the three images' byte lengths added together, formatted with
        // Formatter.formatFileSize just as the dialog shows it.
        long size = new File(dir("Camera"), "a.jpg").length() + new File(dir("Camera"), "b.png").length()
                + new File(dir("Camera"), "c.gif").length();
        assertEquals(Formatter.formatFileSize(activity, size), text(dialog.getWindow().getDecorView(), R.id.txtAlbumSize));
        assertEquals("3 Files.", text(dialog.getWindow().getDecorView(), R.id.txtAlbumItem));
        assertEquals(dir("Camera").getPath(), text(dialog.getWindow().getDecorView(), R.id.txtAlbumPath));
    }

    private void videoTab() throws Exception {
        // Three videos in two folders plus one photo. The photo's Camera album must not appear on
        // the Video tab.
        TestMedia.addVideo("Movies", "a.mp4");
        TestMedia.addVideo("Movies", "b.3gp");
        TestMedia.addVideo("Clips", "c.mkv");
        TestMedia.addImage("Camera", "d.jpg");
        start();
        // The tab is switched by clicking the bottom navigation's action_video item. idle() then
        // lets the video albums load.
        activity.findViewById(R.id.action_video).performClick();
        TestMedia.idle();
    }

    @Test
    public void videoTabListsAlbumsAndAddsOne() throws Exception {
        videoTab();
        assertEquals("Videos", MainActivity.toolbarTitle.getText().toString());
        // Only the two video folders are listed; Camera, which holds only a photo, is absent.
        assertEquals("{Clips=(1), Movies=(2)}", shown().toString());

        Intent intent = addAlbum("Best");
        assertEquals(AllVideoActivity.class.getName(), intent.getComponent().getClassName());
        // Positions 0 and 1 take the newest two videos. Clips loses its only video and disappears,
        // Movies drops from 2 to 1, and Best gets 2.
        pick(AllVideoActivity.class, intent, 0, 1);
        assertTrue(new File(dir("Best"), "c.mkv").exists());
        assertEquals("{Best=(2), Movies=(1)}", shown().toString());
    }

    @Test
    public void videoDetailsRenameAndDelete() throws Exception {
        videoTab();
        Dialog details = menu("Movies", R.id.menu_details);
        assertEquals("2 Files.", text(details.getWindow().getDecorView(), R.id.txtAlbumItem));
        // Rename is opened from the same grid after the details dialog, so the popup and dialog
        // helpers must pick up the newest ones.
        Dialog rename = menu("Movies", R.id.menu_rename);
        ((EditText) rename.findViewById(R.id.edit1)).setText("Films");
        rename.findViewById(R.id.btnDoneRename).performClick();
        TestMedia.idle();
        assertTrue(new File(dir("Films"), "b.3gp").exists());
        // a photo in the video album's folder is no part of the album
        File photo = TestMedia.addImage("Clips", "e.jpg");
        menu("Clips", R.id.menu_delete).findViewById(R.id.btndeleteimage).performClick();
        TestMedia.idle();
        assertFalse(new File(dir("Clips"), "c.mkv").exists());
        assertTrue(photo.exists());
        // Clips is gone because it has no videos left, and Films keeps both renamed videos.
        assertEquals("{Films=(2)}", shown().toString());
    }

    @Test
    public void longPressOnAVideoAlbumOpensNothing() throws Exception {
        videoTab();
        // Uses the first laid-out child, as a real press would, instead of a row built from the
        // adapter.
        TestMedia.longPress(grid().getChildAt(0).findViewById(R.id.image_view_album_image));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
