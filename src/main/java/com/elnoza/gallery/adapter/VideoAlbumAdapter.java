/*
 * Builds one grid cell per video album, reusing the image album row layout for the cover, folder
 * name, bracketed path count, selection overlay and "more" button. getView caches subviews in the
 * view tag, binds the album at the given position, and attaches listeners that capture that
 * position. Taps on the cover and on the button, and long presses, go to the callback from
 * setItemClickCallback, and only log an error when none is set. Every cover is loaded from its
 * file path as a centre-cropped 200 by 200 image, with no special case by folder name.
 */
package com.elnoza.gallery.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elnoza.gallery.R;
import com.elnoza.gallery.callback.OnClickCallback;
import com.elnoza.gallery.model.Album;

import java.io.File;
import java.util.ArrayList;

public class VideoAlbumAdapter extends VideoAlbumGenericAdapter<Album>
{
    private static final String TAG = "VideoAlbumAdapter";

    /**
     * The listeners read this field at click time, so a callback set after binding is still used;
     * until then it is null.
     */
    private OnClickCallback<ArrayList<Album>, Integer, View> mSingleCallback;

    public VideoAlbumAdapter(Activity activity, Context context, ArrayList<Album> arrayList)
    {
        super(activity, context, arrayList);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;

        // The font is created from assets again on every call and stored in the shared typeface
        // field.
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/TITILLIUMWEB-SEMIBOLD.TTF");

        // With no recycled view, a row is inflated and its subviews are cached in the tag. A
        // recycled view must carry a tag set by this branch.
        if (convertView == null)
        {
            convertView = layoutInflater.inflate(R.layout.image_album_grid_row, null);
            holder = new ViewHolder();

            holder.imageView = (ImageView) convertView.findViewById(R.id.image_view_album_image);
            holder.textView = (TextView) convertView.findViewById(R.id.text_view_album_name);
            holder.txtCount = (TextView) convertView.findViewById(R.id.text_view_album_size);
            holder.view = (ImageView) convertView.findViewById(R.id.view_alpha);
            holder.btnMoreDetail = (ImageView) convertView.findViewById(R.id.btnMoreDetails);

            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        // The cover is resized to size on every bind, so recycled cells follow the current size.
        holder.imageView.getLayoutParams().width = size;
        holder.imageView.getLayoutParams().height = size;

        // Each field has its own try block, so a failing album is logged and the cell's other
        // fields are still bound.
        try
        {
            // The shown count is the path list size in brackets; an album with 5 paths shows
            // "(5)".
            holder.txtCount.setText("(" + arrayList.get(position).pathlist.size() + ")");
            holder.txtCount.setTypeface(typeface);
        }
        catch (Exception e)
        {
            Log.e(TAG, "getView: " + e);
        }

        try
        {
            holder.textView.setText(arrayList.get(position).getFoldername());
            holder.textView.setTypeface(typeface);
        }
        catch (Exception e)
        {
            Log.e(TAG, "getView: " + e);
        }

        try
        {
            // Both branches are needed, since a recycled cell may still show the previous album's
            // overlay.
            if (arrayList.get(position).isSelected)
            {
                holder.view.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.view.setVisibility(View.GONE);
            }
        }
        catch (Exception e)
        {
            Log.e(TAG, "getView: " + e);
        }

        try
        {
            // A null cover thumb makes the File constructor throw, which is caught here; no new
            // load then starts for this cell.
            Uri uri = Uri.fromFile(new File(arrayList.get(position).getCoverThumb()));

            Glide.with(context)
                    .load(uri)
                    .placeholder(R.color.white)
                    .override(200, 200)
                    .crossFade()
                    .centerCrop()
                    .into(holder.imageView);
        }
        catch (Exception e)
        {
            Log.e(TAG, "getView: " + e);
            e.printStackTrace();
        }

        // Listeners are reattached on each bind so the closures capture this call's position.
        holder.btnMoreDetail.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (mSingleCallback != null)
                {
                    mSingleCallback.onClickMore(arrayList, position, view);
                }
                else
                {
                    Log.e(TAG, "onClick: ");
                }
            }
        });

        holder.imageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (mSingleCallback != null)
                {
                    mSingleCallback.onClickCallBack(arrayList, position);
                }
                else
                {
                    Log.e(TAG, "onClick: ");
                }
            }
        });

        holder.imageView.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View view)
            {
                if (mSingleCallback != null)
                {
                    mSingleCallback.onLongClickCallBack(arrayList, position);
                }
                else
                {
                    Log.e(TAG, "onLongClick: ");
                }

                // The long press is consumed, so the click listener does not fire on release.
                return true;
            }
        });

        return convertView;
    }

    /**
     * The raw-typed parameter is stored without a check against the field's type arguments.
     */
    public void setItemClickCallback(final OnClickCallback itemClickCallback)
    {
        this.mSingleCallback = itemClickCallback;
    }

    /**
     * Caches the subviews found at inflate time so that rebinding skips findViewById.
     */
    private static class ViewHolder
    {
        ImageView imageView;
        TextView textView;
        ImageView view;
        ImageView btnMoreDetail;
        TextView txtCount;
    }
}
