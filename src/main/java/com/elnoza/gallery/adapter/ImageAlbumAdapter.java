/*
 * Builds one grid cell per album, showing a cover thumbnail, the folder name, the number of
 * entries in its path list in brackets, and a selection overlay. getView reuses a row's cached
 * subviews through the view tag, binds the album at the given position, then attaches listeners
 * that capture that position. Those listeners forward to the callback stored by
 * setItemClickCallback, and only log an error when no callback has been set. An album named "Take
 * Photo" has its cover loaded as an animated GIF with caching off; every other cover is read from
 * a file path and centre-cropped.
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elnoza.gallery.R;
import com.elnoza.gallery.callback.OnClickCallback;
import com.elnoza.gallery.model.Album;

import java.io.File;
import java.util.ArrayList;

public class ImageAlbumAdapter extends ImageAlbumGenericAdapter<Album>
{
    private static final String TAG = "ImageAlbumAdapter";

    /**
     * Null until setItemClickCallback runs; the listeners read it at click time, so a callback set
     * after binding still takes effect.
     */
    private OnClickCallback<ArrayList<Album>, Integer, View> mSingleCallback;

    public ImageAlbumAdapter(Activity activity, Context context, ArrayList<Album> arrayList)
    {
        super(activity, context, arrayList);
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup)
    {
        ViewHolder holder = null;

        // The font is reloaded from assets on every getView call and written to the shared
        // typeface field that both text views then use.
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/TITILLIUMWEB-SEMIBOLD.TTF");

        // A null view means there is no recycled row, so a new one is inflated and its lookups are
        // cached in the tag. Otherwise the tag is cast back, which relies on every recycled view
        // having been made by this branch.
        if (view == null)
        {
            view = layoutInflater.inflate(R.layout.image_album_grid_row, null);
            holder = new ViewHolder();

            holder.imageView = (ImageView) view.findViewById(R.id.image_view_album_image);
            holder.textView = (TextView) view.findViewById(R.id.text_view_album_name);
            holder.txtCount = (TextView) view.findViewById(R.id.text_view_album_size);
            holder.view = (ImageView) view.findViewById(R.id.view_alpha);
            holder.btnMoreDetail = (ImageView) view.findViewById(R.id.btnMoreDetails);

            view.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) view.getTag();
        }

        // The cover is forced square at size on each bind, so a recycled cell also picks up the
        // current size.
        holder.imageView.getLayoutParams().width = size;
        holder.imageView.getLayoutParams().height = size;

        // Each field is bound in its own try block, so one failure is logged and leaves the rest
        // of the cell still filled in. An index past the list or a null path list are examples of
        // such failures.
        try
        {
            // Both branches set visibility because a recycled cell may still show the previous
            // album's overlay.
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
            holder.textView.setText(arrayList.get(position).getFoldername());
            holder.textView.setTypeface(typeface);
        }
        catch (Exception e)
        {
            Log.e(TAG, "getView: " + e);
        }

        try
        {
            // The count is the size of the album's path list, so an album with 12 paths shows
            // "(12)".
            holder.txtCount.setText("(" + arrayList.get(position).pathlist.size() + ")");
            holder.txtCount.setTypeface(typeface);
        }
        catch (Exception e)
        {
            Log.e(TAG, "getView: " + e);
        }

        try
        {
            // A null folder name throws here and is caught, so no new cover load starts for that
            // cell.
            if (arrayList.get(position).getFoldername().equals("Take Photo"))
            {
                Glide.with(context)
                        .load(arrayList.get(position).getCoverThumb())
                        .asGif()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .placeholder(R.drawable.image_place_holder)
                        .into(holder.imageView);
            }
            else
            {
                // The cover thumb is treated as a file system path. The override decodes it at 200
                // by 200 whatever the cell size, and centerCrop fills the square.
                Uri uri = Uri.fromFile(new File(arrayList.get(position).getCoverThumb()));

                Glide.with(context)
                        .load(uri)
                        .placeholder(R.color.white)
                        .override(200, 200)
                        .crossFade()
                        .centerCrop()
                        .into(holder.imageView);
            }
        }
        catch (Exception e)
        {
            Log.e(TAG, "getView: " + e);
        }

        // Listeners are set again on every bind so that a recycled cell's closures capture the
        // current position, not the one it was inflated for.
        holder.btnMoreDetail.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (mSingleCallback != null)
                {
                    // The tapped button view is passed along with the whole list and the position.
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

                // The long press is consumed, so its release does not also click the album open.
                return true;
            }
        });

        return view;
    }

    /**
     * The parameter is a raw type, so the assignment is not checked against the field's type
     * arguments.
     */
    public void setItemClickCallback(final OnClickCallback itemClickCallback)
    {
        this.mSingleCallback = itemClickCallback;
    }

    /**
     * Holds the subviews found once at inflate time, so rebinding a recycled row skips
     * findViewById.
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
