/*
 * Builds a small media library of two photos in Camera, one in Pictures/Holiday and one video in
 * Movies. It then opens MainActivity and prints three snapshots. Each snapshot shows the toolbar
 * title, the visible bottom tabs with the checked one starred, and each album row's name and size
 * text. TestMedia.setUp must run before any file is added, because it points external storage at
 * the test folder.
 */
package com.elnoza.gallery;

import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.view.Menu;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.elnoza.gallery.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): puts a few media files in place, launches MainActivity under
 * Robolectric and prints what the home screen shows. Not part of the test run (no "Test" in its
 * name); run it with mvn -B test -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestMedia.setUp();
        TestMedia.addImage("Camera", "IMG_001.jpg");
        TestMedia.addImage("Camera", "IMG_002.jpg");
        TestMedia.addImage("Pictures/Holiday", "beach.png");
        TestMedia.addVideo("Movies", "clip.mp4");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without this idle, the album grid could still be empty when it is printed.
        TestMedia.idle();
        print(activity, "Home screen");
        activity.findViewById(R.id.btnOpenPanel).performClick();
        print(activity, "After the panel button");
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.action_video);
        TestMedia.idle();
        print(activity, "Video tab");
    }

    private static void print(MainActivity activity, String heading) {
        StringBuilder out = new StringBuilder("== " + heading + "\nTitle: " + MainActivity.toolbarTitle.getText() + "\nTabs:");
        BottomNavigationView navigation = activity.findViewById(R.id.navigation);
        // The first child of BottomNavigationView is its menu view; each item view is looked up
        // there by its menu id to test whether it is visible.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) navigation.getChildAt(0);
        Menu menu = navigation.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (menuView.findViewById(menu.getItem(i).getItemId()).getVisibility() == View.VISIBLE) {
                out.append(" [").append(menu.getItem(i).getTitle()).append(menu.getItem(i).isChecked() ? "*" : "").append("]");
            }
        }
        out.append("\nAlbums:");
        GridView grid = activity.findViewById(R.id.grid_view_album_select);
        // When the current screen has no album grid, or the grid has no adapter yet, the Albums
        // list stays empty.
        ListAdapter adapter = grid == null ? null : grid.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Each row is built fresh from the adapter, with no recycled view, only to read its
            // name and size labels.
            View row = adapter.getView(i, null, grid);
            out.append("\n  ").append(((TextView) row.findViewById(R.id.text_view_album_name)).getText())
                    .append(" ").append(((TextView) row.findViewById(R.id.text_view_album_size)).getText());
        }
        System.out.println(out);
    }
}
