/*
 * Turns a list of Image entries, each a file or a directory, into grid cells built from the hide
 * photo row layout. Click, long click and more-button taps are forwarded to an
 * OnClickHideCallback. Each bind sizes the image and its selection overlay to the square side from
 * setLayoutParams, loads the entry's file as a Uri through Glide, and shows a name-and-count band
 * for directories. The callback is read when an event fires, so setItemClickCallback can run after
 * binding but must run before any tap.
 */
package com.elnoza.gallery.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elnoza.gallery.R;
import com.elnoza.gallery.callback.OnClickHideCallback;
import com.elnoza.gallery.model.Image;

import java.io.File;
import java.util.ArrayList;

public class HideVideoAdapter extends BaseAdapter {

    protected int size;
    protected ArrayList<Image> arrayList;
    protected Context context;
    protected LayoutInflater layoutInflater;
    protected Typeface typeface;
    protected Activity activity;
    /**
     * Shared by the three listeners of every cell. Its type arguments match what they pass: the
     * list, a position, a directory flag and the tapped view.
     */
    private OnClickHideCallback<ArrayList<Image>, Integer, Boolean, View> mSingleCallback;


    public HideVideoAdapter(Activity activity, Context context, ArrayList<Image> arrayList) {
        this.arrayList = arrayList;
        this.context = context;
        this.activity = activity;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int pos) {
        return arrayList.get(pos);
    }

    public void setLayoutParams(int size) {
        this.size = size;
    }

    /**
     * Clears the list, context and activity references. getCount and getView dereference the list,
     * so this belongs after the grid stops asking for cells.
     */
    public void releaseResources() {

        arrayList = null;
        context = null;
        activity = null;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;

        // Inflation and the lookups happen once per cell; reuse takes the holder from the tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.hide_photo_grid_row, null);
            viewHolder = new ViewHolder();
            viewHolder.hide_photo_row_image = (ImageView) convertView.findViewById(R.id.hide_photo_row_image);
            viewHolder.hide_photo_row_image_view = (RelativeLayout) convertView.findViewById(R.id.view_alpha);
            viewHolder.albumViewLayout = (RelativeLayout) convertView.findViewById(R.id.albumViewLayout);
            viewHolder.text_view_album_name = (TextView) convertView.findViewById(R.id.text_view_album_name);
            viewHolder.text_view_album_size = (TextView) convertView.findViewById(R.id.text_view_album_size);
            viewHolder.btnMoreDetail = (ImageView) convertView.findViewById(R.id.btnMoreDetails);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The image and the overlay both get the current size on every bind, so a size change also
        // reaches recycled cells.
        viewHolder.hide_photo_row_image.getLayoutParams().width = size;
        viewHolder.hide_photo_row_image.getLayoutParams().height = size;
        viewHolder.hide_photo_row_image_view.getLayoutParams().width = size;
        viewHolder.hide_photo_row_image_view.getLayoutParams().height = size;
        if (arrayList.get(position).isSelected) {
            viewHolder.hide_photo_row_image_view.setVisibility(View.VISIBLE);
        } else {
            viewHolder.hide_photo_row_image_view.setVisibility(View.GONE);
        }

        // The path becomes a file Uri. The decode is fixed at 200 by 200 pixels and center-cropped
        // into the square, whatever the cell size.
        Uri uri = Uri.fromFile(new File(arrayList.get(position).path));
        Glide.with(context)
                .load(uri)
                .placeholder(R.color.white)
                .override(200, 200)
                .crossFade()
                .centerCrop()
                .into(viewHolder.hide_photo_row_image);
        // Directories show their name and sub file count, such as "(3)" for three sub files. Files
        // hide the band, which a recycled directory cell would otherwise keep.
        if (arrayList.get(position).isDirectory) {

            viewHolder.albumViewLayout.setVisibility(View.VISIBLE);
            viewHolder.text_view_album_size.setText("(" + arrayList.get(position).getSubFile().size() + ")");
            viewHolder.text_view_album_name.setText(arrayList.get(position).name);
        } else {
            viewHolder.albumViewLayout.setVisibility(View.GONE);
        }

        // Bound again on every getView call, so a recycled cell's listener refers to the position
        // that cell now shows.
        viewHolder.hide_photo_row_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (arrayList.get(position).isDirectory) {
                        mSingleCallback.onClickCallBack(arrayList.get(position).getSubFile(), 0, true, v);
                    } else {
                        mSingleCallback.onClickCallBack(arrayList, position, false, v);
                    }
                } catch (Exception ignore) {
                    ignore.printStackTrace();
                }
            }
        });

        viewHolder.hide_photo_row_image.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                try {
                    // Both branches pass the full list and the position; the flag alone marks a
                    // directory.
                    if (arrayList.get(position).isDirectory) {
                        mSingleCallback.onLongClickCallBack(arrayList, position, true, v);
                    } else {
                        mSingleCallback.onLongClickCallBack(arrayList, position, false, v);
                    }
                } catch (Exception ignore) {
                    ignore.printStackTrace();
                }
                // Consumed, so the release does not click the item too: a file stays selected and
                // an album is not opened.
                return true;
            }
        });

        viewHolder.btnMoreDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The last argument is false for every entry.
                mSingleCallback.onClickMore(arrayList, position, v, false);
            }
        });

        return convertView;
    }

    /**
     * @param mSingleCallback receives click, long-click and "more" events for the grid items
     */
    public void setItemClickCallback(final OnClickHideCallback mSingleCallback) {
        this.mSingleCallback = mSingleCallback;
    }


    /**
     * Ids equal positions, so an entry's id shifts when entries are added or removed.
     */
    @Override
    public long getItemId(int pos) {
        return pos;
    }

    /**
     * Cached in the view tag so reused cells skip repeated findViewById calls.
     */
    private static class ViewHolder {
        public RelativeLayout albumViewLayout;
        public ImageView hide_photo_row_image;
        public RelativeLayout hide_photo_row_image_view;
        public TextView text_view_album_name;
        public TextView text_view_album_size;
        ImageView btnMoreDetail;
    }
}
