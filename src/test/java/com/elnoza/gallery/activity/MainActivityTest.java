/*
 * Robolectric tests of MainActivity's start: the photo tab and title it opens on, the panel button
 * that shows and hides the private tab, the hint shown on first start only, and the reset of a
 * stored lock status. Each test begins from TestMedia.setUp().
 */
package com.elnoza.gallery.activity;

import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.view.View;

import com.elnoza.gallery.R;
import com.elnoza.gallery.TestMedia;
import com.elnoza.gallery.fragment.FragmentPhoto;
import com.elnoza.gallery.utils.Preferenc;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        TestMedia.setUp();
    }

    @Test
    public void startShowsPhotoTabAndPanelTogglesPrivateTab() throws Exception {
        // The title is read from MainActivity's static toolbarTitle field.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestMedia.idle();
        assertEquals("Gallery", MainActivity.toolbarTitle.getText().toString());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof FragmentPhoto);
        View privateItem = privateItem(activity);
        // The private tab starts hidden, and each press of the panel button flips its visibility.
        assertEquals(View.GONE, privateItem.getVisibility());
        activity.findViewById(R.id.btnOpenPanel).performClick();
        assertEquals(View.VISIBLE, privateItem.getVisibility());
        activity.findViewById(R.id.btnOpenPanel).performClick();
        assertEquals(View.GONE, privateItem.getVisibility());
    }

    @Test
    public void hintShowsOnlyOnFirstStart() throws Exception {
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, first.findViewById(R.id.imgHintImageview).getVisibility());
        // A second start in the same test sees the state left by the first, so the hint stays
        // hidden.
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, second.findViewById(R.id.imgHintImageview).getVisibility());
    }

    @Test
    public void startLocksAnUnlockedVault() {
        Preferenc preferenc = new Preferenc(RuntimeEnvironment.getApplication());
        // Stores status 2 before start; the assertion expects start to set it to 1.
        preferenc.putInt("isLockStatus", 2);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(1, preferenc.getInt("isLockStatus", 0));
    }

    private static View privateItem(MainActivity activity) {
        BottomNavigationView navigation = activity.findViewById(R.id.navigation);
        // The private tab's view sits inside the menu view, which is the navigation bar's first
        // child.
        return ((BottomNavigationMenuView) navigation.getChildAt(0)).findViewById(R.id.action_private);
    }
}
