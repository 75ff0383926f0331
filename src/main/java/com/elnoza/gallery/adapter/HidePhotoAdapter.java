/*
 * Binds a list of Image entries, each either a file or a directory, to grid cells, and turns
 * touches on the cells into calls on an OnClickHideCallback. Each cell shows the entry's path
 * through Glide at the square size from setLayoutParams and an overlay when isSelected is set. A
 * directory cell also shows a band with its name and sub file count. Click, long click and the
 * more button all report to one callback, which setItemClickCallback must supply before the user
 * touches a cell.
 */
package com.elnoza.gallery.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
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

import java.util.ArrayList;

public class HidePhotoAdapter extends BaseAdapter {

    private static final String TAG = "HidePhotoAdapter";
    protected int size;
    protected ArrayList<Image> arrayList;
    protected Context context;
    protected LayoutInflater layoutInflater;
    protected Typeface typeface;
    protected Activity activity;
    /**
     * Receives every item event. The listeners read this field when an event fires, not when the
     * cell is bound, so setting it after binding still takes effect.
     */
    private OnClickHideCallback<ArrayList<Image>, Integer, Boolean, View> mSingleCallback;


    public HidePhotoAdapter(Activity activity, Context context, ArrayList<Image> arrayList) {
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
     * Clears the list, context and activity references. After this, getCount and getView
     * dereference a null list, so the call belongs after the grid no longer asks for cells.
     */
    public void releaseResources() {

        arrayList = null;
        context = null;
        activity = null;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;

        // A cell is inflated only when the grid offers none to recycle; otherwise the ViewHolder
        // in its tag supplies the child views.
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
        // Reapplied on every bind so fresh and recycled cells both take the current size. The
        // overlay gets the same size so it covers the image exactly.
        viewHolder.hide_photo_row_image.getLayoutParams().width = size;
        viewHolder.hide_photo_row_image.getLayoutParams().height = size;
        viewHolder.hide_photo_row_image_view.getLayoutParams().width = size;
        viewHolder.hide_photo_row_image_view.getLayoutParams().height = size;

        // A recycled cell carries the previous entry's overlay state, so each branch has to set
        // the visibility.
        if (arrayList.get(position).isSelected) {
            viewHolder.hide_photo_row_image_view.setVisibility(View.VISIBLE);
        } else {
            viewHolder.hide_photo_row_image_view.setVisibility(View.GONE);
        }

        // With no override here, Glide sizes the decode from the image view's layout, and this
        // request replaces any earlier one on a recycled view.
        Glide.with(context)
                .load(arrayList.get(position).path)
                .placeholder(R.color.white)
                .into(viewHolder.hide_photo_row_image);

        // The listeners capture the final position and are replaced on every bind, so a recycled
        // cell reports the entry it now shows.
        viewHolder.hide_photo_row_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Log.e(TAG, "onClick: ");
                    // A directory hands its sub file list, opened at its first file, and true; a
                    // file hands the whole list and false. If no callback is set, the exception is
                    // caught and printed.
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

        // The band shows the name and sub file count, for example "(5)" for five sub files. Hiding
        // it for files keeps a recycled directory cell from showing a stale band.
        if (arrayList.get(position).isDirectory) {

            viewHolder.albumViewLayout.setVisibility(View.VISIBLE);
            viewHolder.text_view_album_size.setText("(" + arrayList.get(position).getSubFile().size() + ")");
            viewHolder.text_view_album_name.setText(arrayList.get(position).name);
        } else {
            viewHolder.albumViewLayout.setVisibility(View.GONE);
        }

        // A long click passes the whole list and the position for both kinds of entry; only the
        // Boolean tells a directory from a file.
        viewHolder.hide_photo_row_image.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                try {
                    Log.e(TAG, "onLongClick: ");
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

        // Passes false as the last argument for files and directories alike.
        viewHolder.btnMoreDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
     * The position doubles as the id, so an entry's id changes when entries before it are added or
     * removed.
     */
    @Override
    public long getItemId(int pos) {
        return pos;
    }

    private static class ViewHolder {
        public RelativeLayout albumViewLayout;
        public ImageView hide_photo_row_image;
        public RelativeLayout hide_photo_row_image_view;
        public TextView text_view_album_name;
        public TextView text_view_album_size;
        ImageView btnMoreDetail;
    }
}
