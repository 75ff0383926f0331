/*
 * Fills a grid with one cell per DialogAlbum: its folder name, its path list count in parentheses,
 * and a Glide thumbnail of its cover. Each getView call inflates a new row and reads the font
 * asset again before applying it to both texts. The side of the square cover comes from
 * setLayoutParams and is 0 until that method runs.
 */
package com.elnoza.gallery.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elnoza.gallery.R;
import com.elnoza.gallery.activity.InnerVideoSelectActivity;
import com.elnoza.gallery.model.DialogAlbum;

import java.util.ArrayList;

public class DialogVideoAdapter extends BaseAdapter {

    ArrayList<DialogAlbum> albumArrayList;
    Activity activity;
    protected int size;
    /**
     * Overwritten on every getView call, so it holds only the font read for the latest row.
     */
    private Typeface typeface;
    private static LayoutInflater inflater = null;

    public DialogVideoAdapter(InnerVideoSelectActivity innerVideoSelectActivity, ArrayList<DialogAlbum> albumArrayList) {
        this.albumArrayList = albumArrayList;
        this.activity = innerVideoSelectActivity;
        inflater = (LayoutInflater) innerVideoSelectActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return albumArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position, not the DialogAlbum.
        return i;
    }

    public void setLayoutParams(int size) {
        this.size = size;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder = new Holder();
        // The font is read from the app's assets for every row, then applied to both the name and
        // the count.
        typeface = Typeface.createFromAsset(activity.getAssets(),   "fonts/TITILLIUMWEB-SEMIBOLD.TTF");
        View rowView = inflater.inflate(R.layout.image_album_grid_row, null);
        holder.txtAlbumName = (TextView) rowView.findViewById(R.id.text_view_album_name);
        holder.imgAlbumCover = (ImageView) rowView.findViewById(R.id.image_view_album_image);
        holder.txtCount = (TextView) rowView.findViewById(R.id.text_view_album_size);
        holder.txtAlbumName.setText(albumArrayList.get(i).foldername);
        holder.txtAlbumName.setTypeface(typeface);
        // Shows the album's entry count, for example "(12)" when pathlist holds 12 paths.
        holder.txtCount.setText("(" + albumArrayList.get(i).pathlist.size() + ")");
        holder.txtCount.setTypeface(typeface);
        Glide.clear(holder.imgAlbumCover);
        Glide.with(activity)
                .load(albumArrayList.get(i).coverThumb)
                .placeholder(R.color.white)
                .override(200, 200)
                .crossFade()
                .centerCrop()
                .into(holder.imgAlbumCover);
        // The side of the cover's square; while size is still 0, the cover gets zero width and
        // height.
        holder.imgAlbumCover.getLayoutParams().width = size;
        holder.imgAlbumCover.getLayoutParams().height = size;
        return rowView;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public class Holder
    {
        TextView txtAlbumName;
        ImageView imgAlbumCover;
        TextView txtCount;
    }
}
