package com.elnoza.gallery.activity;

import android.content.ContentValues;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.elnoza.gallery.R;
import com.elnoza.gallery.adapter.AllImageAdapter;
import com.elnoza.gallery.model.Image;

import java.io.File;
import java.util.ArrayList;

/**
 * The add-album picker of the Photo tab: a grid of all the device's photos, newest first. A tap
 * toggles an item; Done moves the chosen files into the new album folder (extra "albumPath"),
 * moves their MediaStore rows with them and closes. AllVideoActivity is the same picker over
 * videos.
 */
public class AllImageActivity extends BaseActivity {
    private String albumPath;
    private ArrayList<Image> images;
    private AllImageAdapter adapter;
    private GridView gridView;

    /**
     * The MediaStore table the picker lists and updates.
     */
    protected Uri getMediaUri() {
        return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }

    protected String getMimeType() {
        return "image/*";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_media_activity);
        albumPath = getIntent().getStringExtra("albumPath");

        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbarTitle);
        toolbarTitle.setText(new File(albumPath).getName());
        toolbar.findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        toolbar.findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moveSelected();
                finish();
            }
        });

        images = loadMedia();
        adapter = new AllImageAdapter(this, this, images);
        gridView = findViewById(R.id.grid_view_all_media);
        orientationBasedUI(getResources().getConfiguration().orientation);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                images.get(position).isSelected = !images.get(position).isSelected;
                adapter.notifyDataSetChanged();
            }
        });
        setMyFont((ViewGroup) findViewById(android.R.id.content));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        orientationBasedUI(newConfig.orientation);
    }

    private void orientationBasedUI(int orientation) {
        int columns = orientation == Configuration.ORIENTATION_PORTRAIT ? 3 : 5;
        adapter.setLayoutParams(getResources().getDisplayMetrics().widthPixels / columns);
        gridView.setNumColumns(columns);
    }

    private ArrayList<Image> loadMedia() {
        ArrayList<Image> list = new ArrayList<>();
        Cursor cursor = getContentResolver().query(getMediaUri(),
                new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.DATA},
                null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(2);
                list.add(new Image(cursor.getLong(0), cursor.getString(1), path, "", new File(path).getParent(), false));
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Moves each chosen file into the album folder, made when the first file goes in. A moved
     * file gets a MediaStore row for its new path and loses the old one, as an album rename does.
     */
    private void moveSelected() {
        File folder = new File(albumPath);
        for (Image image : images) {
            if (!image.isSelected) {
                continue;
            }
            File file = new File(image.path);
            File newFile = new File(folder, file.getName());
            folder.mkdirs();
            if (!newFile.equals(file) && file.renameTo(newFile)) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
                values.put(MediaStore.MediaColumns.MIME_TYPE, getMimeType());
                values.put(MediaStore.MediaColumns.DATA, newFile.getPath());
                getContentResolver().insert(getMediaUri(), values);
                getContentResolver().delete(getMediaUri(), "_data=?", new String[]{file.getPath()});
            }
        }
    }
}
