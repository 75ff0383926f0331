/*
 * Checks the sorting dialogues and their Sorting method, which each reorder the list they were
 * given in place. The first test drives the image dialogue through its radio buttons and OK. It
 * then checks that the choice is saved to preferences under SortingName and SortingType, and that
 * the same list object reaches the callback. The other tests call Sorting directly with
 * saved-style name and type strings on the hidden-image, hidden-video and album dialogues.
 */
package com.elnoza.gallery.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.elnoza.gallery.R;
import com.elnoza.gallery.callback.SortingCallBack;
import com.elnoza.gallery.model.Album;
import com.elnoza.gallery.model.Image;
import com.elnoza.gallery.utils.LoginPreferenceManager;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class SortingDialogueTest {
    private Activity activity;

    @Before
    public void setUp() {
        // setup() runs the activity through its lifecycle so it can host the dialogue and serve
        // preferences and the files directory.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void dialogueSavesChoiceSortsAndHandsListOn() throws IOException {
        ArrayList<Image> images = images("b.jpg", "C.jpg", "a.jpg");
        // Collects each list passed to the callback, so the test can check that exactly that list
        // object was handed on.
        final ArrayList<ArrayList<Image>> handed = new ArrayList<>();
        new SortingDialogue(activity, images, new SortingCallBack() {
            @Override
            public void Sorting(ArrayList<Image> list) {
                handed.add(list);
            }
        }).ShowSortingDialogue();

        // The dialogue is reached through the last dialog Robolectric saw shown, so
        // ShowSortingDialogue must run first.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The image dialogue hides the count option, which the album test uses.
        assertEquals(View.GONE, dialog.findViewById(R.id.radioSortCount).getVisibility());
        dialog.findViewById(R.id.radioSortName).performClick();
        dialog.findViewById(R.id.radioSortDescending).performClick();
        dialog.findViewById(R.id.btnSortOk).performClick();

        assertFalse(dialog.isShowing());
        assertSame(images, handed.get(0));
        // Name order ignores case: descending, case-sensitive order would be "b.jpg a.jpg C.jpg",
        // since 'C' sorts before lower-case letters.
        assertEquals("C.jpg b.jpg a.jpg", names(images));
        String name = LoginPreferenceManager.GetStringData(activity, SortingDialogue.SortingName);
        String type = LoginPreferenceManager.GetStringData(activity, SortingDialogue.SortingType);
        assertEquals("name descending", name + " " + type);

        // what a screen does when it opens again: the saved choice, no callback yet
        ArrayList<Image> again = images("a.jpg", "C.jpg", "b.jpg");
        // A null callback is fine here because Sorting alone reorders the list without handing it
        // on.
        new SortingDialogue(activity, again, null).Sorting(name, type);
        assertEquals("C.jpg b.jpg a.jpg", names(again));
    }

    @Test
    public void imagesSortBySizeAndDate() throws IOException {
        ArrayList<Image> images = images("a.jpg", "b.jpg", "c.jpg");
        // Sizes become 15, 1 and 0 bytes for a, b and c, so ascending size gives c b a.
        FileUtils.writeStringToFile(new File(images.get(0).path), "longest content", "UTF-8");
        FileUtils.writeStringToFile(new File(images.get(2).path), "", "UTF-8");
        // Times are in milliseconds, so descending date gives a (3000000), c (2000000), b
        // (1000000).
        new File(images.get(0).path).setLastModified(3000000);
        new File(images.get(1).path).setLastModified(1000000);
        new File(images.get(2).path).setLastModified(2000000);
        SortingHideImageDialogue hidden = new SortingHideImageDialogue(activity, images, null);

        hidden.Sorting("size", "ascending");
        assertEquals("c.jpg b.jpg a.jpg", names(images));
        hidden.Sorting("date", "descending");
        assertEquals("a.jpg c.jpg b.jpg", names(images));
        // nothing saved yet, or an album-only choice: the list stays as it is
        hidden.Sorting("", "");
        new SortingHideVideoDialogue(activity, images, null).Sorting("count", "ascending");
        assertEquals("a.jpg c.jpg b.jpg", names(images));
    }

    @Test
    public void albumsSortByCountAndName() {
        ArrayList<Album> albums = new ArrayList<>(Arrays.asList(
                album("Trips", 1), album("cats", 3), album("Beach", 2)));
        AlbumSortingDialogue dialogue = new AlbumSortingDialogue(activity, albums, null);

        // Counts are 3, 2 and 1, so descending gives cats Beach Trips.
        dialogue.Sorting("count", "descending");
        assertEquals("cats Beach Trips", folderNames(albums));
        dialogue.Sorting("name", "ascending");
        // Again case-insensitive: case-sensitive ascending would put Trips before cats.
        assertEquals("Beach cats Trips", folderNames(albums));
    }

    private ArrayList<Image> images(String... names) throws IOException {
        ArrayList<Image> images = new ArrayList<>();
        for (String name : names) {
            File file = new File(activity.getFilesDir(), name);
            // Each file gets one byte so it exists with a size and a modification time for the
            // size and date sorts.
            FileUtils.writeStringToFile(file, "x", "UTF-8");
            images.add(new Image(0, name, file.getPath(), "", "", false));
        }
        return images;
    }

    private static String names(ArrayList<Image> images) {
        StringBuilder names = new StringBuilder();
        for (Image image : images) {
            // The space is added only once something is already appended, so names are
            // single-space separated with no leading space.
            names.append(names.length() == 0 ? "" : " ").append(image.name);
        }
        return names.toString();
    }

    private static Album album(String name, int count) {
        Album album = new Album();
        album.foldername = name;
        album.pathlist = new ArrayList<>();
        // Adds count paths to pathlist, which gives each album the count the test expects the
        // count sort to order by.
        for (int i = 0; i < count; i++) {
            album.pathlist.add("/" + name + "/" + i + ".mp4");
        }
        return album;
    }

    private static String folderNames(ArrayList<Album> albums) {
        StringBuilder names = new StringBuilder();
        for (Album album : albums) {
            names.append(names.length() == 0 ? "" : " ").append(album.foldername);
        }
        return names.toString();
    }
}
