package com.elnoza.gallery.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elnoza.gallery.R;
import com.elnoza.gallery.activity.InnerImageSelectActivity;
import com.elnoza.gallery.model.DialogAlbum;

import java.util.ArrayList;

/**
 * Lists image folders as cells with name, item count and cover thumbnail, for the move/copy
 * album picker; the image-album twin of DialogVideoAdapter.
 */
public class DialogAlbumAdapter extends BaseAdapter {

    private ArrayList<DialogAlbum> albumArrayList;
    private Activity activity;
    private int size;
    private Typeface typeface;
    private LayoutInflater inflater;

    public DialogAlbumAdapter(InnerImageSelectActivity innerImageSelectActivity, ArrayList<DialogAlbum> albumArrayList) {
        this.albumArrayList = albumArrayList;
        this.activity = innerImageSelectActivity;
        this.typeface = Typeface.createFromAsset(innerImageSelectActivity.getAssets(), "fonts/TITILLIUMWEB-SEMIBOLD.TTF");
        this.inflater = LayoutInflater.from(innerImageSelectActivity);
    }

    @Override
    public int getCount() {
        return albumArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return albumArrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public void setLayoutParams(int size) {
        this.size = size;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View rowView = inflater.inflate(R.layout.image_album_grid_row, viewGroup, false);
        TextView txtAlbumName = (TextView) rowView.findViewById(R.id.text_view_album_name);
        ImageView imgAlbumCover = (ImageView) rowView.findViewById(R.id.image_view_album_image);
        TextView txtCount = (TextView) rowView.findViewById(R.id.text_view_album_size);
        txtAlbumName.setText(albumArrayList.get(i).foldername);
        txtAlbumName.setTypeface(typeface);
        txtCount.setText("(" + albumArrayList.get(i).pathlist.size() + ")");
        txtCount.setTypeface(typeface);
        Glide.with(activity)
                .load(albumArrayList.get(i).coverThumb)
                .placeholder(R.color.white)
                .override(200, 200)
                .crossFade()
                .centerCrop()
                .into(imgAlbumCover);
        imgAlbumCover.getLayoutParams().width = size;
        imgAlbumCover.getLayoutParams().height = size;
        return rowView;
    }
}
