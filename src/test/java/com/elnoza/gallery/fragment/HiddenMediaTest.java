/*
 * Robolectric tests of the Private tab's hidden photo and video grids once the vault is opened
 * with a PIN. setUp sets the PIN through VaultTest.setSecurity, then writes four photos under
 * Utills.SDCARD_PATH_IMAGE: two in a Trip subfolder that show as one album, and two loose files,
 * of which only IMG_1.jpg has a recorded old path. Tests open the vault, then act on cells built
 * from the grid adapter: longClick starts a selection and click adds to it, removes from it or
 * opens an item. Results are checked on disk, in MediaStore and in the "oldPath" preference list.
 * names() gives each cell a label, so positions are found by label wherever the order is not
 * itself under test.
 */
package com.elnoza.gallery.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elnoza.gallery.R;
import com.elnoza.gallery.TestMedia;
import com.elnoza.gallery.activity.ImageEditor;
import com.elnoza.gallery.activity.MainActivity;
import com.elnoza.gallery.model.Image;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import ly.img.android.ui.activities.PhotoEditorActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Hidden photos and videos inside the opened vault, as the album screens' lock leaves them: the
 * file in the vault folder and its original path in "oldPath".
 */
@RunWith(RobolectricTestRunner.class)
public class HiddenMediaTest {
    /**
     * Returned by setSecurity. hide() appends old paths to it, and the unlock tests read "oldPath"
     * back from it.
     */
    private Preferenc preferenc;
    /**
     * Made in setUp so IMG_1.jpg's old path has an existing folder to go back to.
     */
    private File camera;

    @Before
    public void setUp() throws Exception {
        TestMedia.setUp();
        preferenc = VaultTest.setSecurity("1234");
        camera = new File(TestMedia.STORAGE, "Camera");
        camera.mkdirs();
        // Two files in Trip form the album "Trip (2)". IMG_1.jpg records Camera as its old path,
        // while IMG_2.jpg records none, so unlocking it goes to "Gallery Backup".
        hide(Utills.SDCARD_PATH_IMAGE + "Trip/a.jpg", null);
        hide(Utills.SDCARD_PATH_IMAGE + "Trip/b.jpg", null);
        hide(Utills.SDCARD_PATH_IMAGE + "IMG_1.jpg", new File(camera, "IMG_1.jpg"));
        hide(Utills.SDCARD_PATH_IMAGE + "IMG_2.jpg", null);
    }

    @Test
    public void hiddenPhotosShowAndSelectionIsSharedSetAsWallpaperAndDeleted() throws Exception {
        Activity activity = VaultTest.openPrivateTab().get();
        // Before the PIN is entered, select-all and sort only show the "Please Enter Passcode!!"
        // toast.
        MainActivity.btnSelectAll.performClick();
        assertEquals("Please Enter Passcode!!", ShadowToast.getTextOfLatestToast());
        MainActivity.btnSort.performClick();
        assertEquals("Please Enter Passcode!!", ShadowToast.getTextOfLatestToast());

        VaultTest.enterPin(activity, "1234");
        GridView grid = activity.findViewById(R.id.grid_view_private_photo_album);
        // The album cell comes first, ahead of the loose photos.
        assertEquals("Trip (2)", names(grid).get(0));
        assertTrue(names(grid).containsAll(Arrays.asList("IMG_1.jpg", "IMG_2.jpg")));
        MainActivity.btnSort.performClick();
        // Sorting by name descending puts IMG_2.jpg before IMG_1.jpg and keeps the album first.
        Dialog sort = ShadowDialog.getLatestDialog();
        ((RadioButton) sort.findViewById(R.id.radioSortName)).setChecked(true);
        ((RadioButton) sort.findViewById(R.id.radioSortDescending)).setChecked(true);
        sort.findViewById(R.id.btnSortOk).performClick();
        assertEquals(Arrays.asList("Trip (2)", "IMG_2.jpg", "IMG_1.jpg"), names(grid));

        // Position 1 is now IMG_2.jpg and position 2 is IMG_1.jpg. The long press starts a
        // selection and the tap adds the second photo, so the share chooser wraps an intent
        // carrying 2 streams.
        longClick(grid, 1);
        click(grid, 2);
        activity.findViewById(R.id.share_ic).performClick();
        // The started intent is a chooser, and the actual share intent is its EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(2, share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        // A second tap on IMG_2.jpg deselects it and leaves IMG_1.jpg alone. Set-as-wallpaper then
        // gets that file's URI as its data.
        click(grid, 1);
        activity.findViewById(R.id.setWallpaper_ic).performClick();
        Intent wallpaper = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(new File(Utills.SDCARD_PATH_IMAGE + "IMG_1.jpg")), wallpaper.getData());

        activity.findViewById(R.id.delete_ic).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btndeleteimage).performClick();
        TestMedia.idle();
        assertFalse(new File(Utills.SDCARD_PATH_IMAGE + "IMG_1.jpg").exists());
        // The grid is looked up again after the delete before its cells are read.
        grid = activity.findViewById(R.id.grid_view_private_photo_album);
        assertEquals(Arrays.asList("Trip (2)", "IMG_2.jpg"), names(grid));
        // The delete ended the selection, so a tap opens the photo.
        click(grid, 1);
        assertEquals(ImageEditor.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLongPressSelectsAHiddenPhotoOrVideoAndOpensNoAlbum() throws Exception {
        // One loose video and a Holiday album, so the video grid also has an album first and a
        // loose file last.
        hide(Utills.SDCARD_PATH_VIDEO + "clip.mp4", null);
        hide(Utills.SDCARD_PATH_VIDEO + "Holiday/v.mp4", null);
        Activity activity = openVault();
        assertLongPressSelectsTheLast(activity, R.id.grid_view_private_photo_album, R.id.btnImageUnloackButton);
        ((TabLayout) activity.findViewById(R.id.tab)).getTabAt(1).select();
        assertLongPressSelectsTheLast(activity, R.id.grid_view_private_video_album, R.id.btnVideoUnloackButton);
    }

    /**
     * The first laid-out cell is an album: a long press on it must start nothing. The last adapter
     * item is a loose file: a long press on it must mark its Image selected and show that tab's
     * unlock button.
     */
    private static void assertLongPressSelectsTheLast(Activity activity, int gridId, int unlockId) throws Exception {
        TestMedia.idle();
        GridView grid = activity.findViewById(gridId);
        TestMedia.longPress(grid.getChildAt(0).findViewById(R.id.hide_photo_row_image));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // For the photo grid, the items are Trip, IMG_1.jpg and IMG_2.jpg, so last is 2.
        int last = grid.getAdapter().getCount() - 1;
        TestMedia.longPress(grid.getChildAt(last).findViewById(R.id.hide_photo_row_image));
        assertTrue(((Image) grid.getAdapter().getItem(last)).isSelected);
        assertEquals(View.VISIBLE, activity.findViewById(unlockId).getVisibility());
    }

    @Test
    public void tappingTheSecondHiddenAlbumOpensItsFirstPhoto() throws Exception {
        // A second album is added, so position 1 is an album whichever one sorts there. Its label,
        // such as "Zoo (1)", is split at the space to get the folder name "Zoo".
        hide(Utills.SDCARD_PATH_IMAGE + "Zoo/z.jpg", null);
        Activity activity = openVault();
        GridView grid = activity.findViewById(R.id.grid_view_private_photo_album);
        String album = names(grid).get(1).split(" ")[0];
        click(grid, 1);
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        // The extra key is read as spelled. Position 0 means the viewer opens on the album's first
        // photo, and imagePath must lie inside that album's folder.
        assertEquals(0, viewer.getIntExtra("currenrtPosition", -1));
        assertTrue(viewer.getStringExtra("imagePath").startsWith(Utills.SDCARD_PATH_IMAGE + album + "/"));
    }

    @Test
    public void unlockPutsPhotosBackAtTheirOldPathOrIntoGalleryBackup() throws Exception {
        Activity activity = openVault();
        GridView grid = activity.findViewById(R.id.grid_view_private_photo_album);
        // IMG_1.jpg goes back to Camera and IMG_2.jpg, having no old path, goes to "Gallery
        // Backup". Both must then have MediaStore rows, "oldPath" must be emptied, and only the
        // Trip album stays in the vault.
        longClick(grid, names(grid).indexOf("IMG_1.jpg"));
        click(grid, names(grid).indexOf("IMG_2.jpg"));
        unlockSelected(activity, R.id.btnImageUnloackButton);

        File backup = new File(TestMedia.STORAGE, "Gallery Backup/IMG_2.jpg");
        assertTrue(new File(camera, "IMG_1.jpg").exists() && backup.exists());
        assertFalse(new File(Utills.SDCARD_PATH_IMAGE + "IMG_1.jpg").exists());
        assertTrue(inMediaStore(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new File(camera, "IMG_1.jpg")));
        assertTrue(inMediaStore(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, backup));
        assertTrue(preferenc.getListString("oldPath").isEmpty());
        assertEquals(Arrays.asList("Trip (2)"), names((GridView) activity.findViewById(R.id.grid_view_private_photo_album)));
    }

    @Test
    public void hiddenVideosShowAndUnlockToTheirOldPath() throws Exception {
        // Movies exists beforehand, and only clip.mp4 records an old path there. The video grid
        // shows the Holiday album first, then the loose clip at position 1.
        File movies = new File(TestMedia.STORAGE, "Movies");
        movies.mkdirs();
        hide(Utills.SDCARD_PATH_VIDEO + "Holiday/v.mp4", null);
        hide(Utills.SDCARD_PATH_VIDEO + "clip.mp4", new File(movies, "clip.mp4"));
        Activity activity = openVault();
        ((TabLayout) activity.findViewById(R.id.tab)).getTabAt(1).select();
        TestMedia.idle();

        GridView grid = activity.findViewById(R.id.grid_view_private_video_album);
        assertEquals(Arrays.asList("Holiday (1)", "clip.mp4"), names(grid));
        longClick(grid, 1);
        unlockSelected(activity, R.id.btnVideoUnloackButton);
        assertTrue(new File(movies, "clip.mp4").exists());
        assertTrue(inMediaStore(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new File(movies, "clip.mp4")));
    }

    @Test
    public void unlockRemakesTheOriginalFolderWhenItIsGone() throws Exception {
        // The Holiday folder is never made, so unlock must recreate it for both the photo and the
        // video recorded there.
        File holiday = new File(TestMedia.STORAGE, "Holiday");
        hide(Utills.SDCARD_PATH_IMAGE + "beach.png", new File(holiday, "beach.png"));
        hide(Utills.SDCARD_PATH_VIDEO + "surf.mp4", new File(holiday, "surf.mp4"));
        Activity activity = openVault();
        GridView grid = activity.findViewById(R.id.grid_view_private_photo_album);
        longClick(grid, names(grid).indexOf("beach.png"));
        unlockSelected(activity, R.id.btnImageUnloackButton);
        ((TabLayout) activity.findViewById(R.id.tab)).getTabAt(1).select();
        TestMedia.idle();
        longClick((GridView) activity.findViewById(R.id.grid_view_private_video_album), 0);
        unlockSelected(activity, R.id.btnVideoUnloackButton);
        assertTrue(new File(holiday, "beach.png").exists() && new File(holiday, "surf.mp4").exists());
    }

    @Test
    public void unlockKeepsInTheVaultWhatItCannotPutBack() throws Exception {
        // Holiday is a plain file, so the recorded old paths cannot become a folder. The "older"
        // backup files already occupy the names IMG_2.jpg and clip.mp4 would take. Unlock must
        // then leave all four in the vault, leave the backups unchanged, and keep 3 "oldPath"
        // entries: IMG_1.jpg's, beach.png's and surf.mp4's.
        File notAFolder = new File(TestMedia.STORAGE, "Holiday");
        FileUtils.writeStringToFile(notAFolder, "a file", "UTF-8");
        hide(Utills.SDCARD_PATH_IMAGE + "beach.png", new File(notAFolder, "beach.png"));
        hide(Utills.SDCARD_PATH_VIDEO + "surf.mp4", new File(notAFolder, "surf.mp4"));
        hide(Utills.SDCARD_PATH_VIDEO + "clip.mp4", null);
        File backup = new File(TestMedia.STORAGE, "Gallery Backup");
        FileUtils.writeStringToFile(new File(backup, "IMG_2.jpg"), "older", "UTF-8");
        FileUtils.writeStringToFile(new File(backup, "clip.mp4"), "older", "UTF-8");
        Activity activity = openVault();
        GridView grid = activity.findViewById(R.id.grid_view_private_photo_album);
        longClick(grid, names(grid).indexOf("beach.png"));
        click(grid, names(grid).indexOf("IMG_2.jpg"));
        unlockSelected(activity, R.id.btnImageUnloackButton);
        ((TabLayout) activity.findViewById(R.id.tab)).getTabAt(1).select();
        TestMedia.idle();
        // With no album in this video grid, positions 0 and 1 are the two loose videos, surf.mp4
        // and clip.mp4.
        longClick((GridView) activity.findViewById(R.id.grid_view_private_video_album), 0);
        click((GridView) activity.findViewById(R.id.grid_view_private_video_album), 1);
        unlockSelected(activity, R.id.btnVideoUnloackButton);

        for (String kept : Arrays.asList(Utills.SDCARD_PATH_IMAGE + "beach.png", Utills.SDCARD_PATH_IMAGE + "IMG_2.jpg",
                Utills.SDCARD_PATH_VIDEO + "surf.mp4", Utills.SDCARD_PATH_VIDEO + "clip.mp4")) {
            assertTrue(kept, new File(kept).exists());
        }
        assertEquals("older", FileUtils.readFileToString(new File(backup, "IMG_2.jpg"), "UTF-8"));
        assertEquals("older", FileUtils.readFileToString(new File(backup, "clip.mp4"), "UTF-8"));
        assertEquals(3, preferenc.getListString("oldPath").size());
    }

    @Test
    public void deselectingEachPhotoAfterSelectAllWithAnAlbumEndsTheSelection() throws Exception {
        Activity activity = openVault();
        GridView grid = activity.findViewById(R.id.grid_view_private_photo_album);
        // Select-all also selects the Trip album. Deselecting both photos must still end the
        // selection, so an album alone does not keep the bottom controls shown.
        MainActivity.btnSelectAll.performClick();
        click(grid, names(grid).indexOf("IMG_1.jpg"));
        click(grid, names(grid).indexOf("IMG_2.jpg"));
        assertEquals(View.GONE, activity.findViewById(R.id.bottomControlLayout).getVisibility());
    }

    @Test
    public void editAfterSelectAllOnlyAlbumsAsksForOnePhoto() throws Exception {
        // With both loose photos removed, only the Trip album is left, so select-all selects no
        // single image and edit refuses.
        new File(Utills.SDCARD_PATH_IMAGE + "IMG_1.jpg").delete();
        new File(Utills.SDCARD_PATH_IMAGE + "IMG_2.jpg").delete();
        Activity activity = openVault();
        MainActivity.btnSelectAll.performClick();
        activity.findViewById(R.id.edit_ic).performClick();
        assertEquals("Select Single Image.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editingAHiddenPhotoReportsTheNewFileOnceAndClearsTheSelection() throws Exception {
        Activity activity = openVault();
        GridView grid = activity.findViewById(R.id.grid_view_private_photo_album);
        longClick(grid, names(grid).indexOf("IMG_2.jpg"));
        activity.findViewById(R.id.edit_ic).performClick();
        // The editor is started for a result. The request intent builds the editor activity, and
        // its result code and intent are fed back through receiveResult. The number of toasts is
        // taken first, so the check below can prove exactly one save toast appears.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        Activity editor = Robolectric.buildActivity(PhotoEditorActivity.class, request).create().get();
        int toasts = ShadowToast.shownToastCount();
        shadowOf(activity).receiveResult(request, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Image Save on: " + Utills.APP_FOLDER + "IMG_"));
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        // The edited photo's Image must be deselected once the result comes back.
        assertFalse(((Image) grid.getAdapter().getItem(names(grid).indexOf("IMG_2.jpg"))).isSelected);
    }

    @Test
    public void renamingAHiddenAlbumMovesItsPhotos() throws Exception {
        Activity activity = openVault();
        GridView grid = activity.findViewById(R.id.grid_view_private_photo_album);
        // Position 0 is the Trip album. The grid is looked up again afterwards before the new
        // label is read.
        renameAlbum(grid, 0, "Holiday");
        assertTrue(new File(Utills.SDCARD_PATH_IMAGE + "Holiday/a.jpg").exists());
        grid = activity.findViewById(R.id.grid_view_private_photo_album);
        assertEquals("Holiday (2)", names(grid).get(0));
        assertFalse(names(grid).contains("Trip (2)"));
    }

    @Test
    public void renamingAHiddenAlbumOntoAnotherKeepsWhatThatOneHolds() throws Exception {
        // Zoo already holds a.jpg, which clashes with Trip/a.jpg, while Trip/b.jpg has no clash;
        // the videos repeat this with v.mp4 and w.mp4. Renaming Trip onto Zoo must move only the
        // non-clashing files and leave Trip/a.jpg and Trip/v.mp4 where they were.
        hide(Utills.SDCARD_PATH_IMAGE + "Zoo/a.jpg", null);
        hide(Utills.SDCARD_PATH_VIDEO + "Trip/v.mp4", null);
        hide(Utills.SDCARD_PATH_VIDEO + "Trip/w.mp4", null);
        hide(Utills.SDCARD_PATH_VIDEO + "Zoo/v.mp4", null);
        Activity activity = openVault();
        GridView photos = activity.findViewById(R.id.grid_view_private_photo_album);
        renameAlbum(photos, names(photos).indexOf("Trip (2)"), "Zoo");
        ((TabLayout) activity.findViewById(R.id.tab)).getTabAt(1).select();
        TestMedia.idle();
        GridView videos = activity.findViewById(R.id.grid_view_private_video_album);
        renameAlbum(videos, names(videos).indexOf("Trip (2)"), "Zoo");
        for (String kept : new String[]{Utills.SDCARD_PATH_IMAGE + "Trip/a.jpg", Utills.SDCARD_PATH_IMAGE + "Zoo/b.jpg",
                Utills.SDCARD_PATH_VIDEO + "Trip/v.mp4", Utills.SDCARD_PATH_VIDEO + "Zoo/w.mp4"}) {
            assertTrue(kept, new File(kept).exists());
        }
    }

    /** Renames the album at the position through its menu and the rename dialogue. */
    private static void renameAlbum(GridView grid, int position, String name) throws InterruptedException {
        // Same menu walk as opening any album menu, fixed to the rename item and matched by id
        // rather than by position.
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.btnMoreDetails).performClick();
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((MenuItem) menu.getAdapter().getItem(i)).getItemId() == R.id.menu_rename) {
                menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
            }
        }
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.edit1)).setText(name);
        rename.findViewById(R.id.btnDoneRename).performClick();
        TestMedia.idle();
    }

    /** Puts a file into the vault; with an old path, records it as the album screens' lock does. */
    private void hide(String vaultPath, File oldPath) throws IOException {
        // FileUtils creates any missing parent folders, so a path such as "Trip/a.jpg" also makes
        // the album folder.
        FileUtils.writeStringToFile(new File(vaultPath), "media", "UTF-8");
        if (oldPath != null) {
            // Read, append, write back, so old paths recorded earlier in the same test are kept in
            // order.
            ArrayList<String> list = preferenc.getListString("oldPath");
            list.add(oldPath.getPath());
            preferenc.putListString("oldPath", list);
        }
    }

    /** What each grid cell shows: an album's label and count, or a photo's file name. */
    private static ArrayList<String> names(GridView grid) {
        ArrayList<String> names = new ArrayList<>();
        ListAdapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, grid);
            // A visible albumViewLayout marks an album cell, labelled "name count", for example
            // "Trip (2)". Any other cell is labelled with the file name from its Image path.
            if (row.findViewById(R.id.albumViewLayout).getVisibility() == View.VISIBLE) {
                names.add(((TextView) row.findViewById(R.id.text_view_album_name)).getText() + " "
                        + ((TextView) row.findViewById(R.id.text_view_album_size)).getText());
            } else {
                names.add(new File(((com.elnoza.gallery.model.Image) adapter.getItem(i)).path).getName());
            }
        }
        return names;
    }

    /** Starts the app, opens the Private tab and enters the PIN. */
    private static Activity openVault() throws InterruptedException {
        Activity activity = VaultTest.openPrivateTab().get();
        VaultTest.enterPin(activity, "1234");
        return activity;
    }

    /** Unlocks the selected hidden items: the unlock button, then the dialog's confirm. */
    private static void unlockSelected(Activity activity, int unlockButton) throws InterruptedException {
        // Unlock asks for confirmation, and its confirm button has the same id as the delete
        // dialog's. idle() lets the moves and the grid reload finish.
        activity.findViewById(unlockButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btndeleteimage).performClick();
        TestMedia.idle();
    }

    private static void longClick(GridView grid, int position) {
        // The view is built fresh from the adapter, so it carries the listeners the adapter binds.
        // Cells outside the laid-out area can be pressed too.
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.hide_photo_row_image).performLongClick();
    }

    private static void click(GridView grid, int position) {
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.hide_photo_row_image).performClick();
    }

    private static boolean inMediaStore(Uri table, File file) {
        // Looks for a row whose DATA column equals the file's path. moveToFirst() is true only if
        // at least one row matches.
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(table, null,
                MediaStore.MediaColumns.DATA + "=?", new String[]{file.getPath()}, null);
        boolean found = cursor.moveToFirst();
        cursor.close();
        return found;
    }
}
