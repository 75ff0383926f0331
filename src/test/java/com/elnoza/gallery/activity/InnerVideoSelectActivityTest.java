/*
 * Robolectric tests of InnerVideoSelectActivity that reuse the image tests' static open, shown,
 * cell, paste and paths helpers, pointed at the MediaStore video table. setUp resets shared
 * statics, seeds other.mp4 in "Other" and then trip.mp4 and party.mp4 in "Movies", and opens
 * "Movies". The tests check files in the video vault, the "oldPath" preference, the grid's
 * contents and the pick-mode views.
 */
package com.elnoza.gallery.activity;

import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import static com.elnoza.gallery.activity.InnerImageSelectActivityTest.cell;
import static com.elnoza.gallery.activity.InnerImageSelectActivityTest.paste;
import static com.elnoza.gallery.activity.InnerImageSelectActivityTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Only what differs from the photo screen: the player, the video vault, rename, copy. */
@RunWith(RobolectricTestRunner.class)
public class InnerVideoSelectActivityTest {
    /**
     * Videos of the "Movies" album, checked for existence and path after each action.
     */
    private File trip, party;
    private InnerVideoSelectActivity activity;

    @Before
    public void setUp() throws Exception {
        TestMedia.setUp();
        // Reset because the static list outlives each test's activity.
        InnerVideoSelectActivity.images = null;
        MainActivity.adsClass = new AdsClass(RuntimeEnvironment.getApplication());
        // A second album to paste into.
        TestMedia.addVideo("Other", "other.mp4");
        trip = TestMedia.addVideo("Movies", "trip.mp4");
        // Added last, so it is newest and shown first.
        party = TestMedia.addVideo("Movies", "party.mp4");
        activity = InnerImageSelectActivityTest.open(InnerVideoSelectActivity.class,
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, trip);
    }

    @Test
    public void albumOpensNewestFirstAndTapOpensVideoEditor() {
        // party.mp4 was added after trip.mp4, so it comes first.
        assertEquals(Arrays.asList("party.mp4", "trip.mp4"), shown(activity));
        cell(activity, 1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoEditor.class.getName(), intent.getComponent().getClassName());
        assertEquals(trip.getPath(), intent.getStringExtra("imagePath"));
        assertEquals(1, intent.getIntExtra("currenrtPosition", -1));
    }

    @Test
    public void lockMovesSelectedIntoVideoVaultAndRecordsOldPath() throws Exception {
        // Picks trip.mp4, at position 1.
        cell(activity, 1).performLongClick();
        activity.findViewById(R.id.btnLockImage).performClick();
        TestMedia.idle();
        assertTrue(new File(Utills.SDCARD_PATH_VIDEO, "trip.mp4").exists());
        assertFalse(trip.exists());
        assertEquals(Arrays.asList(trip.getPath()), new Preferenc(activity).getListString("oldPath"));
        assertEquals(Arrays.asList("party.mp4"), shown(activity));
        // With the pick locked away, the pick-mode bar hides again.
        assertEquals(View.GONE, activity.findViewById(R.id.linearLayout6).getVisibility());
        // Picking party.mp4 and tapping it again empties the pick, so the third tap opens the
        // player.
        cell(activity, 0).performLongClick();
        cell(activity, 0).performClick();
        cell(activity, 0).performClick();
        assertEquals(party.getPath(), shadowOf(activity).getNextStartedActivity().getStringExtra("imagePath"));
    }

    @Test
    public void aReopenedAlbumShowsNoPickFromBefore() throws Exception {
        // A second screen on the same album, built from the same intent.
        ActivityController<InnerVideoSelectActivity> first =
                Robolectric.buildActivity(InnerVideoSelectActivity.class, activity.getIntent()).setup();
        // Picks a video, then leaves with Back and tears the screen down completely.
        cell(first.get(), 1).performLongClick();
        first.get().findViewById(R.id.btnBack).performClick();
        first.pause().stop().destroy();
        InnerVideoSelectActivity again = Robolectric.buildActivity(InnerVideoSelectActivity.class, activity.getIntent()).setup().get();
        GridView grid = again.findViewById(R.id.grid_view_image_select);
        // The view_alpha overlay on a fresh row stays hidden, so no pick carried over into the
        // reopened screen.
        assertEquals(View.GONE, grid.getAdapter().getView(1, null, grid).findViewById(R.id.view_alpha).getVisibility());
    }

    @Test
    public void selectAllIconIsClearedAfterTheDelete() throws Exception {
        // Select-all picks both videos in the album.
        activity.findViewById(R.id.btnSelectAll).performClick();
        activity.findViewById(R.id.delete_ic).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btndeleteimage).performClick();
        TestMedia.idle();
        assertFalse(trip.exists() || party.exists());
        ImageView selectAll = activity.findViewById(R.id.btnSelectAll);
        // The select-all icon must be back to the resource it shows when nothing is picked.
        assertEquals(R.drawable.ic_unselected, shadowOf(selectAll.getDrawable()).getCreatedFromResId());
    }

    /**
     * Opens the rename dialog for the current pick, types the name and confirms, without idling.
     */
    private void rename(String name) {
        activity.findViewById(R.id.rename_ic).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit1)).setText(name);
        dialog.findViewById(R.id.btnDoneRename).performClick();
    }

    @Test
    public void renameGivesTheNewName() throws Exception {
        cell(activity, 1).performLongClick();
        // Renames trip.mp4, at position 1.
        rename("holiday.mp4");
        assertFalse(trip.exists());
        assertTrue(new File(trip.getParent(), "holiday.mp4").exists());
        // The renamed video moves to the front of the newest-first order.
        assertEquals(Arrays.asList("holiday.mp4", "party.mp4"), shown(activity));
    }

    @Test
    public void aRenameThatCannotBeDoneOrKeepsTheNameKeepsTheVideo() throws Exception {
        cell(activity, 1).performLongClick();
        rename("none/holiday.mp4"); // no such folder: the rename fails
        assertTrue(trip.exists());
        rename("trip.mp4"); // the name the dialog offers
        assertTrue(trip.exists());
        // Both refused renames leave the grid in its original order.
        assertEquals(Arrays.asList("party.mp4", "trip.mp4"), shown(activity));
    }

    @Test
    public void lockKeepsAVideoWhoseCopyFailed() throws Exception {
        // the vault holds a folder of the first video's name, so its copy fails
        new File(Utills.SDCARD_PATH_VIDEO, "party.mp4").mkdirs();
        // Select-all picks party.mp4, at position 0, and trip.mp4.
        activity.findViewById(R.id.btnSelectAll).performClick();
        activity.findViewById(R.id.btnLockImage).performClick();
        TestMedia.idle();
        // party.mp4 stays where it was, while trip.mp4 is locked and recorded as the only old
        // path.
        assertTrue(party.exists());
        assertFalse(trip.exists());
        assertEquals(Arrays.asList(trip.getPath()), new Preferenc(activity).getListString("oldPath"));
        assertEquals(Arrays.asList("party.mp4"), shown(activity));
    }

    @Test
    public void lockLeavesAVideoWhoseNameTheVaultHolds() throws Exception {
        // The vault already holds a trip.mp4, so only party.mp4 can be locked.
        File locked = new File(Utills.SDCARD_PATH_VIDEO, "trip.mp4");
        FileUtils.writeStringToFile(locked, "locked earlier", "UTF-8");
        activity.findViewById(R.id.btnSelectAll).performClick();
        activity.findViewById(R.id.btnLockImage).performClick();
        TestMedia.idle();
        assertEquals("locked earlier", FileUtils.readFileToString(locked, "UTF-8"));
        assertTrue(trip.exists() && new File(Utills.SDCARD_PATH_VIDEO, "party.mp4").exists());
        // Only party.mp4's old path is recorded.
        assertEquals(Arrays.asList(party.getPath()), new Preferenc(activity).getListString("oldPath"));
        assertEquals(Arrays.asList("trip.mp4"), shown(activity));
        GridView grid = activity.findViewById(R.id.grid_view_image_select);
        // trip.mp4, now alone at position 0, stays in the grid and is no longer picked.
        assertFalse(((Image) grid.getAdapter().getItem(0)).isSelected);
    }

    @Test
    public void moveLeavesAVideoWhoseNameTheTargetAlbumHolds() throws Exception {
        // "Other" already holds a party.mp4 with different content, so only trip.mp4 can move.
        File otherParty = TestMedia.addVideo("Other", "party.mp4");
        FileUtils.writeStringToFile(otherParty, "other party", "UTF-8");
        activity.findViewById(R.id.btnSelectAll).performClick();
        activity.findViewById(R.id.move_ic).performClick();
        paste("Other");
        assertEquals("other party", FileUtils.readFileToString(otherParty, "UTF-8"));
        assertTrue(party.exists() && new File(otherParty.getParent(), "trip.mp4").exists());
        // Only party.mp4's row remains under "Movies".
        assertEquals(Arrays.asList(party.getPath()),
                InnerImageSelectActivityTest.paths(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "Movies"));
        assertEquals(Arrays.asList("party.mp4"), shown(activity));
    }

    @Test
    public void copyAddsAVideoToTheOtherAlbumAndMoveTakesItAway() throws Exception {
        // Position 0 is party.mp4, the newest video.
        cell(activity, 0).performLongClick();
        activity.findViewById(R.id.copy_ic).performClick();
        paste("Other");
        assertTrue(party.exists());
        List<String> copies = InnerImageSelectActivityTest.paths(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "Other");
        // "Other" now holds other.mp4 and the copy; the copy is taken as the second row in the
        // table's unsorted order.
        assertEquals(2, copies.size());
        assertTrue(copies.get(1).endsWith("party.mp4") && new File(copies.get(1)).exists());

        // The copy left "Movies" unchanged, so position 1 is still trip.mp4.
        cell(activity, 1).performLongClick();
        activity.findViewById(R.id.move_ic).performClick();
        paste("Other");
        assertFalse(trip.exists());
        assertEquals(Arrays.asList("party.mp4"), shown(activity));
    }
}
