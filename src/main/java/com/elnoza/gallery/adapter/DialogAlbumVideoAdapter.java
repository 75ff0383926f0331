/*
 * Fills a grid with square thumbnails for a list of Image items, loading each item's path through
 * Glide into the video-row layout. getView ignores convertView and inflates a new row on every
 * call. It sizes the image view from the value passed to setLayoutParams, which is 0 until that
 * method is called.
 */
package com.elnoza.gallery.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.elnoza.gallery.R;
import com.elnoza.gallery.activity.InnerVideoSelectActivity;
import com.elnoza.gallery.model.Image;

import java.util.ArrayList;

public class DialogAlbumVideoAdapter extends BaseAdapter {
    ArrayList<Image> albumArrayList;
    Activity activity;
    protected int size;
    /**
     * Static, so the inflater from the latest constructor call serves every instance.
     */
    private static LayoutInflater inflater = null;

    public DialogAlbumVideoAdapter(InnerVideoSelectActivity innerVideoSelectActivity, ArrayList<Image> albumArrayList) {
        this.albumArrayList = albumArrayList;
        this.activity = innerVideoSelectActivity;
        inflater = (LayoutInflater) innerVideoSelectActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    public int getCount() {
        return this.albumArrayList.size();
    }

    /**
     * Returns the position, not the Image stored there.
     */
    public Object getItem(int position) {
        return position;
    }

    public void setLayoutParams(int size) {
        this.size = size;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = new Holder();
        View rowView = inflater.inflate(R.layout.album_video_grid_row, null);
        holder.imgAlbumCover = (ImageView) rowView.findViewById(R.id.image_view_image_select);
        // The path is decoded at a fixed 200 by 200 pixels and center-cropped into the view.
        Glide.clear(holder.imgAlbumCover);
        Glide.with(activity)
                .load(albumArrayList.get(position).path)
                .placeholder(R.color.white)
                .override(200, 200)
                .crossFade()
                .centerCrop()
                .into(holder.imgAlbumCover);
        // Set after the load has started; both steps finish before the row is returned, so the
        // grid lays the row out at this size.
        holder.imgAlbumCover.getLayoutParams().width = this.size;
        holder.imgAlbumCover.getLayoutParams().height = this.size;
        return rowView;
    }

    public class Holder {
        ImageView imgAlbumCover;

        public Holder() {
        }
    }

    public long getItemId(int position) {
        return position;
    }
}
