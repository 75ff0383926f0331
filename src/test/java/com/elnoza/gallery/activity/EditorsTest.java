/*
 * Opens ImageEditor and VideoEditor directly with the extras an album screen sends and checks what
 * they show. The photo list comes from a static field set before launch:
 * InnerImageSelectActivity.sendImg for arrayType "open" and HidePhotoFragment.sendHideImage for
 * "private". The toolbar title reads the position plus one over the total. The video player is
 * titled by its file name and starts playing the given path.
 */
package com.elnoza.gallery.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;
import android.widget.VideoView;

import com.elnoza.gallery.R;
import com.elnoza.gallery.fragment.HidePhotoFragment;
import com.elnoza.gallery.model.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditorsTest {

    @Test
    public void imageEditorShowsTappedPhotoAndSwipesThroughItsList() {
        InnerImageSelectActivity.sendImg = list("/a.jpg", "/b.jpg", "/c.jpg");
        ImageEditor editor = start(ImageEditor.class, "/b.jpg", 1, 3, "open");
        ViewPager pager = editor.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        // Position extra 1 opens the second photo, which the title then shows as 2/3.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", title(editor));
        // Moving the pager in code also updates the title: page index 2 reads 3/3.
        pager.setCurrentItem(2);
        assertEquals("3/3", title(editor));
    }

    @Test
    public void imageEditorTakesPrivateListFromHiddenPhotos() {
        InnerImageSelectActivity.sendImg = list("/a.jpg");
        // Both static lists are set, so a count of 2 proves the private list was chosen and not
        // the open list of 1.
        HidePhotoFragment.sendHideImage = list("/h1.jpg", "/h2.jpg");
        ImageEditor editor = start(ImageEditor.class, "/h1.jpg", 0, 2, "private");
        assertEquals(2, ((ViewPager) editor.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertEquals("1/2", title(editor));
    }

    @Test
    public void videoEditorPlaysTheVideoTitledByFileName() {
        VideoEditor player = start(VideoEditor.class, "/Movies/trip.mp4", 0, 1, "open");
        assertEquals("trip.mp4", title(player));
        VideoView videoView = player.findViewById(R.id.videoView);
        // Robolectric's VideoView shadow records the path the player was given.
        assertEquals("/Movies/trip.mp4", shadowOf(videoView).getVideoPath());
        assertTrue(videoView.isPlaying());
    }

    /** The extras the album screens put on a tap. */
    private static <T extends android.app.Activity> T start(Class<T> screen, String path, int position, int total, String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("imagePath", path).putExtra("totalimage", total)
                .putExtra("currenrtPosition", position).putExtra("arrayType", type);
        // setup() runs the activity through create, start and resume, so its views and title exist
        // on return.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String title(android.app.Activity activity) {
        return ((TextView) activity.findViewById(R.id.toolbarTitle)).getText().toString();
    }

    private static ArrayList<Image> list(String... paths) {
        ArrayList<Image> images = new ArrayList<>();
        for (String path : paths) {
            // The name is the path without its leading slash, for example "/a.jpg" gives "a.jpg".
            images.add(new Image(0, path.substring(1), path, "null", "null", false));
        }
        return images;
    }
}
