/*
 * Fills a grid with square thumbnails for a list of Image items, one per position, from either
 * kind of activity. Each getView call inflates a new row and starts a Glide load of the item's
 * path into it. The side of the square comes from setLayoutParams, which should run before the
 * grid draws, because size is 0 until then and cells get zero width and height.
 */
package com.elnoza.gallery.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.elnoza.gallery.R;
import com.elnoza.gallery.activity.InnerImageSelectActivity;
import com.elnoza.gallery.model.Image;

import java.util.ArrayList;

public class DialogAlbumImageAdapter extends BaseAdapter {
    ArrayList<Image> albumArrayList;
    Activity activity;
    protected int size;
    /**
     * Static, so each constructor call replaces the inflater that every instance of this adapter
     * uses.
     */
    private static LayoutInflater inflater = null;

    public DialogAlbumImageAdapter(InnerImageSelectActivity innerImageSelectActivity, ArrayList<Image> albumArrayList) {
        this.albumArrayList = albumArrayList;
        this.activity = innerImageSelectActivity;
        inflater = (LayoutInflater) innerImageSelectActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public DialogAlbumImageAdapter(FragmentActivity activity, ArrayList<Image> albumArrayList) {
        this.albumArrayList = albumArrayList;
        this.activity = activity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return this.albumArrayList.size();
    }

    /**
     * Returns the position itself rather than the Image at that position.
     */
    public Object getItem(int position) {
        return position;
    }

    /**
     * Stores the side length in pixels that getView applies to each image view. Cells already on
     * screen keep their old size until they are bound again.
     */
    public void setLayoutParams(int size) {
        this.size = size;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call inflates a fresh row and the Holder is never
        // reused.
        Holder holder = new Holder();
        View rowView = inflater.inflate(R.layout.album_image_grid_row, null);
        holder.imgAlbumCover = (ImageView) rowView.findViewById(R.id.image_view_image_select);
        Glide.clear(holder.imgAlbumCover);
        // The decode is fixed at 200 by 200 pixels and center-cropped, whatever cell size is set
        // below.
        Glide.with(activity)
                .load(albumArrayList.get(position).path)
                .placeholder(R.color.white)
                .override(200, 200)
                .crossFade()
                .centerCrop()
                .into(holder.imgAlbumCover);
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
