/*
 * Robolectric tests that drive InnerImageSelectActivity through its grid, search field, pick-mode
 * icons and dialogs, then check both the files on disk and the MediaStore rows. setUp resets
 * shared static state, seeds four photos across the "Other" and "Pets" albums and opens "Pets" the
 * way the album list does, by bucket id. The static helpers open, shown, cell, paste, openAlbum
 * and paths are package-visible so the video tests can reuse them with their own activity and
 * content table. TestMedia.idle() is called after loading and after most actions, before their
 * results are read.
 */
package com.elnoza.gallery.activity;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.elnoza.gallery.R;
import com.elnoza.gallery.TestMedia;
import com.elnoza.gallery.model.Image;
import com.elnoza.gallery.utils.AdsClass;
import com.elnoza.gallery.utils.Preferenc;
import com.elnoza.gallery.utils.Utills;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ly.img.android.ui.activities.PhotoEditorActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InnerImageSelectActivityTest {
    /**
     * Photos of the "Pets" album, kept so tests can check their existence, paths and content after
     * each action.
     */
    private File dog, cat, myCat;
    private InnerImageSelectActivity activity;

    @Before
    public void setUp() throws Exception {
        TestMedia.setUp();
        // Cleared because a static field outlives each test's activity and would otherwise carry
        // one test's album into the next.
        InnerImageSelectActivity.images = null;
        // Given a value before the screen opens, since these tests never build MainActivity.
        MainActivity.adsClass = new AdsClass(RuntimeEnvironment.getApplication());
        // A second album that serves as the paste target and as the one photo already present in
        // "Other".
        TestMedia.addImage("Other", "other.jpg");
        // Insertion order sets the displayed order: the grid shows newest first, so the order
        // becomes MyCat.png, cat.jpg, dog.jpg.
        dog = TestMedia.addImage("Pets", "dog.jpg");
        cat = TestMedia.addImage("Pets", "cat.jpg");
        myCat = TestMedia.addImage("Pets", "MyCat.png");
        // Any "Pets" file works here, since open only reads its bucket id and folder name.
        activity = open(dog);
    }

    @Test
    public void albumOpensNewestFirstAndTapOpensImageEditor() throws Exception {
        // Newest first is the reverse of the three adds, so position 1 is cat.jpg.
        assertEquals(Arrays.asList("MyCat.png", "cat.jpg", "dog.jpg"), shown(activity));
        cell(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageEditor.class.getName(), intent.getComponent().getClassName());
        assertEquals(cat.getPath(), intent.getStringExtra("imagePath"));
        // The position is the tapped cell's index (1) and the total is the album size (3).
        assertEquals(1, intent.getIntExtra("currenrtPosition", -1));
        assertEquals(3, intent.getIntExtra("totalimage", -1));
        assertEquals("open", intent.getStringExtra("arrayType"));
        // The static sendImg list holds the album in displayed order, so index 1 is the tapped
        // photo.
        assertEquals(cat.getPath(), InnerImageSelectActivity.sendImg.get(1).path);
    }

    @Test
    public void aLongPressSelectsAndItsReleaseKeepsTheSelection() {
        GridView grid = activity.findViewById(R.id.grid_view_image_select);
        // The grid's own attached child is pressed here instead of a fresh cell() view, so the
        // press and its release reach the view the grid actually shows.
        TestMedia.longPress(grid.getChildAt(1).findViewById(R.id.image_view_image_select));
        assertTrue(((Image) grid.getAdapter().getItem(1)).isSelected);
        // linearLayout6 is the bar of pick-mode icons, visible while at least one photo is picked.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linearLayout6).getVisibility());
    }

    @Test
    public void searchKeepsNamesHoldingTheText() throws Exception {
        Toolbar toolbar = activity.findViewById(R.id.my_toolbar);
        SearchView searchView = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // Passing false filters on the text alone, without submitting; "cat" matches MyCat.png as
        // well as cat.jpg, so the match ignores case.
        searchView.setQuery("cat", false);
        TestMedia.idle();
        assertEquals(Arrays.asList("MyCat.png", "cat.jpg"), shown(activity));
        // An empty query brings back all 3 photos.
        searchView.setQuery("", false);
        TestMedia.idle();
        assertEquals(3, shown(activity).size());
    }

    @Test
    public void deleteRemovesSelectedFilesAndRows() throws Exception {
        // The long press picks MyCat.png and starts pick mode, so the following plain tap adds
        // dog.jpg to the pick instead of opening the editor.
        cell(0).performLongClick();
        cell(2).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linearLayout6).getVisibility());
        activity.findViewById(R.id.delete_ic).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btndeleteimage).performClick();
        TestMedia.idle();
        assertFalse(myCat.exists() || dog.exists());
        // Only cat.jpg's MediaStore row is left in "Pets", so both the files and their rows were
        // removed.
        assertEquals(Arrays.asList(cat.getPath()), paths("Pets"));
        assertEquals(Arrays.asList("cat.jpg"), shown(activity));
    }

    @Test
    public void renameGivesTheNewNameAndAnEmptyOrTakenNameDoesNothing() throws Exception {
        // Picks cat.jpg; the three rename attempts below all act on this one pick.
        cell(1).performLongClick();
        activity.findViewById(R.id.rename_ic).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit1)).setText("");
        dialog.findViewById(R.id.btnDoneRename).performClick();
        assertTrue(dialog.isShowing());
        assertTrue(cat.exists());

        ((EditText) dialog.findViewById(R.id.edit1)).setText("dog.jpg");
        dialog.findViewById(R.id.btnDoneRename).performClick();
        TestMedia.idle();
        assertTrue(cat.exists());
        // dog.jpg still holds the content it was created with, so it was not overwritten.
        assertEquals("media dog.jpg", FileUtils.readFileToString(dog, "UTF-8"));

        // No new long press is made, so the pick survives the two refused renames.
        activity.findViewById(R.id.rename_ic).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit1)).setText("kitten.jpg");
        dialog.findViewById(R.id.btnDoneRename).performClick();
        TestMedia.idle();
        assertFalse(cat.exists());
        assertTrue(new File(cat.getParent(), "kitten.jpg").exists());
        // The renamed photo moves to the front of the newest-first order.
        assertEquals(Arrays.asList("kitten.jpg", "MyCat.png", "dog.jpg"), shown(activity));
    }

    @Test
    public void copyAddsAFileToTheOtherAlbumAndMoveTakesItAway() throws Exception {
        File other = new File(TestMedia.STORAGE, "Other");
        cell(2).performLongClick();
        activity.findViewById(R.id.copy_ic).performClick();
        paste("Other");
        assertTrue(dog.exists());
        List<String> copies = paths("Other");
        // Dropping the seeded photo leaves only what the copy added.
        copies.remove(new File(other, "other.jpg").getPath());
        assertEquals(1, copies.size());
        // The copy's name only needs to end in "dog.jpg", so a prefix is allowed.
        assertTrue(new File(copies.get(0)).getName().endsWith("dog.jpg") && new File(copies.get(0)).exists());

        // The copy left "Pets" unchanged, so position 2 is still dog.jpg.
        cell(2).performLongClick();
        activity.findViewById(R.id.move_ic).performClick();
        paste("Other");
        assertFalse(dog.exists());
        assertTrue(new File(other, "dog.jpg").exists());
        // Order is whatever the table returns for an unsorted query.
        assertEquals(Arrays.asList(cat.getPath(), myCat.getPath()), paths("Pets"));
        assertEquals(Arrays.asList("MyCat.png", "cat.jpg"), shown(activity));
    }

    @Test
    public void moveLeavesAPhotoWhoseNameTheTargetAlbumHolds() throws Exception {
        // "Other" already holds a cat.jpg with different content, so moving cat.jpg there must not
        // replace it.
        File otherCat = TestMedia.addImage("Other", "cat.jpg");
        FileUtils.writeStringToFile(otherCat, "other cat", "UTF-8");
        // Picks cat.jpg, then dog.jpg; only dog.jpg can move.
        cell(1).performLongClick();
        cell(2).performClick();
        activity.findViewById(R.id.move_ic).performClick();
        paste("Other");
        assertEquals("other cat", FileUtils.readFileToString(otherCat, "UTF-8"));
        // cat.jpg stays in "Pets" and dog.jpg arrives in "Other" under its own name.
        assertTrue(cat.exists() && new File(otherCat.getParent(), "dog.jpg").exists());
        assertEquals(Arrays.asList(cat.getPath(), myCat.getPath()), paths("Pets"));
        assertEquals(Arrays.asList("MyCat.png", "cat.jpg"), shown(activity));
    }

    @Test
    public void lockMovesSelectedIntoVaultAndRecordsOldPaths() throws Exception {
        Preferenc preferenc = new Preferenc(activity);
        // An earlier entry is stored first, to show that locking appends to the list instead of
        // replacing it.
        preferenc.putListString("oldPath", new ArrayList<>(Arrays.asList("/earlier/lock.jpg")));
        cell(0).performLongClick();
        cell(1).performClick();
        activity.findViewById(R.id.btnLockImage).performClick();
        TestMedia.idle();
        assertTrue(new File(Utills.SDCARD_PATH_IMAGE, "MyCat.png").exists());
        assertTrue(new File(Utills.SDCARD_PATH_IMAGE, "cat.jpg").exists());
        assertFalse(myCat.exists() || cat.exists());
        // New paths follow the earlier entry in pick order: MyCat.png (position 0), then cat.jpg
        // (position 1).
        assertEquals(Arrays.asList("/earlier/lock.jpg", myCat.getPath(), cat.getPath()),
                preferenc.getListString("oldPath"));
        assertEquals(Arrays.asList("dog.jpg"), shown(activity));
        assertEquals(Arrays.asList(dog.getPath()), paths("Pets"));
    }

    @Test
    public void lockLeavesAPhotoWhoseNameTheVaultHolds() throws Exception {
        // The vault already holds a cat.jpg, so only dog.jpg can be locked.
        File locked = new File(Utills.SDCARD_PATH_IMAGE, "cat.jpg");
        FileUtils.writeStringToFile(locked, "locked earlier", "UTF-8");
        cell(1).performLongClick();
        cell(2).performClick();
        activity.findViewById(R.id.btnLockImage).performClick();
        TestMedia.idle();
        assertEquals("locked earlier", FileUtils.readFileToString(locked, "UTF-8"));
        assertTrue(cat.exists() && new File(Utills.SDCARD_PATH_IMAGE, "dog.jpg").exists());
        // Only the locked photo's old path is recorded.
        assertEquals(Arrays.asList(dog.getPath()), new Preferenc(activity).getListString("oldPath"));
        assertEquals(Arrays.asList("MyCat.png", "cat.jpg"), shown(activity));
        GridView grid = activity.findViewById(R.id.grid_view_image_select);
        // cat.jpg stays in the grid at position 1 and is no longer picked.
        assertFalse(((Image) grid.getAdapter().getItem(1)).isSelected);
    }

    @Test
    public void afterALockUnpickingTheNextPhotoLetsATapOpenAgain() throws Exception {
        // Locks MyCat.png, leaving cat.jpg at position 0 and dog.jpg at position 1.
        cell(0).performLongClick();
        activity.findViewById(R.id.btnLockImage).performClick();
        TestMedia.idle();
        // Picking cat.jpg and then tapping it again empties the pick, so the tap on position 1
        // must open dog.jpg.
        cell(0).performLongClick();
        cell(0).performClick();
        cell(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(dog.getPath(), intent.getStringExtra("imagePath"));
    }

    @Test
    public void aPhotoFoundBySearchCanBePickedAndDeleted() throws Exception {
        Toolbar toolbar = activity.findViewById(R.id.my_toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView()).setQuery("dog", false);
        TestMedia.idle();
        cell(0).performLongClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linearLayout6).getVisibility());
        activity.findViewById(R.id.delete_ic).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btndeleteimage).performClick();
        TestMedia.idle();
        assertFalse(dog.exists());
        // After the delete the grid lists the remaining photos without the search filter.
        assertEquals(Arrays.asList("MyCat.png", "cat.jpg"), shown(activity));
    }

    @Test
    public void shareStartsAChooserWithTheSelectedFiles() {
        cell(0).performLongClick();
        cell(2).performClick();
        activity.findViewById(R.id.share_ic).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        ArrayList<Uri> uris = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT)
                .getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // The streams follow pick order: MyCat.png (position 0), then dog.jpg (position 2).
        assertEquals(Arrays.asList(Uri.fromFile(myCat), Uri.fromFile(dog)), uris);
        // Android's own pre-launch check, with the file-link rule a device applies from target 24 on
        if (activity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.N) {
            StrictMode.enableDeathOnFileUriExposure();
        }
        // These two calls run the steps Android takes before an intent leaves the app: the streams
        // move into the intent's ClipData, and then the StrictMode checks run, so an intent the
        // platform would refuse fails the test here.
        chooser.migrateExtraStreamToClipData(activity);
        chooser.prepareToLeaveProcess(activity);
    }

    @Test
    public void editWritesANewFileIntoTheAppFolder() {
        cell(1).performLongClick();
        activity.findViewById(R.id.edit_ic).performClick();
        // The editor is started for a result, so it is read from the started-for-result queue.
        Intent editor = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Creating the editor with the intent it was given produces its output file.
        Robolectric.buildActivity(PhotoEditorActivity.class, editor).create();
        String[] made = new File(Utills.APP_FOLDER).list();
        // Exactly one new file, named IMG_*.jpg, appears in the app folder, and the source photo
        // is kept.
        assertEquals(1, made.length);
        assertTrue(made[0].startsWith("IMG_") && made[0].endsWith(".jpg"));
        assertTrue(cat.exists());
    }

    /** Opens the album of the file as FragmentPhoto does: its bucket id and folder name. */
    static <T extends android.app.Activity> T open(Class<T> screen, Uri table, File file) throws Exception {
        // Looks up the row whose _data equals the file path; moveToFirst assumes TestMedia added
        // that file to the given table.
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(table,
                new String[]{"bucket_id"}, "_data=?", new String[]{file.getPath()}, null);
        c.moveToFirst();
        // The screen receives the bucket id and the name of the file's parent folder as the album
        // title.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("bucketid", c.getString(0)).putExtra("album", file.getParentFile().getName());
        c.close();
        // setup() takes the activity through create, start and resume, and idle then lets the
        // album load before callers read the grid.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        TestMedia.idle();
        return activity;
    }

    private static InnerImageSelectActivity open(File file) throws Exception {
        // Shorthand for the image table.
        return open(InnerImageSelectActivity.class, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, file);
    }

    static List<String> shown(android.app.Activity activity) {
        // Names come from the adapter in displayed order, so rows the grid has not laid out are
        // counted too.
        ListAdapter adapter = ((GridView) activity.findViewById(R.id.grid_view_image_select)).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(((Image) adapter.getItem(i)).name);
        }
        return names;
    }

    static View cell(android.app.Activity activity, int position) {
        GridView grid = activity.findViewById(R.id.grid_view_image_select);
        // Each call builds a fresh row view from the adapter and returns its image view, which
        // carries the tap and long-press handling used by the tests.
        return grid.getAdapter().getView(position, null, grid).findViewById(R.id.image_view_image_select);
    }

    /**
     * Shorthand for the activity under test.
     */
    private View cell(int position) {
        return cell(activity, position);
    }

    @Test
    public void tapInTheTargetAlbumOpensThatPhotoAndKeepsTheGrid() throws Exception {
        // Picks dog.jpg and opens the copy picker only to reach an album's photo dialog; nothing
        // is pasted.
        cell(2).performLongClick();
        activity.findViewById(R.id.copy_ic).performClick();
        GridView images = openAlbum("Other").findViewById(R.id.albumGridView);
        // Tapping the first photo inside the "Other" dialog opens that photo, and the album grid
        // behind it keeps all 3 entries.
        images.performItemClick(images.getAdapter().getView(0, null, images), 0, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(new File(TestMedia.STORAGE, "Other/other.jpg").getPath(), intent.getStringExtra("imagePath"));
        assertEquals(3, shown(activity).size());
    }

    /** Picks the album in the move/copy picker, then pastes into it. */
    static void paste(String album) throws Exception {
        // Selecting the album opens a second dialog listing its photos; paste acts on that dialog,
        // and Back then closes it.
        Dialog albumImages = openAlbum(album);
        albumImages.findViewById(R.id.btnPaste).performClick();
        TestMedia.idle();
        albumImages.findViewById(R.id.btnBack).performClick();
    }

    /** Picks the album in the move/copy picker and returns the dialog of its photos. */
    static Dialog openAlbum(String album) {
        // The latest dialog here is the album picker opened by the copy or move icon.
        Dialog picker = ShadowDialog.getLatestDialog();
        GridView albums = picker.findViewById(R.id.albumGridView);
        // The album is found by its label; if no label matches, nothing is clicked and the picker
        // itself is returned.
        for (int i = 0; i < albums.getAdapter().getCount(); i++) {
            View row = albums.getAdapter().getView(i, null, albums);
            if (album.equals(((android.widget.TextView) row.findViewById(R.id.text_view_album_name)).getText().toString())) {
                albums.performItemClick(row, i, i);
            }
        }
        // A matched click opens the album's photo dialog, which becomes the latest one.
        return ShadowDialog.getLatestDialog();
    }

    static List<String> paths(Uri table, String folder) {
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(table,
                new String[]{"_data"}, "_data LIKE ?", new String[]{new File(TestMedia.STORAGE, folder) + "/%"}, null);
        List<String> paths = new ArrayList<>();
        // No sort order is given, so rows come back in the order the table returns them.
        while (c.moveToNext()) {
            paths.add(c.getString(0));
        }
        c.close();
        return paths;
    }

    private static List<String> paths(String folder) {
        // Shorthand for the image table.
        return paths(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, folder);
    }
}
