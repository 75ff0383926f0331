/*
 * Shows an album's images as a square grid with a selection overlay, and filters them by name.
 * getView binds the image at a position in arrayList, loads its path through Glide, and forwards
 * taps and long presses to the stored callback with the current list and position. getFilter hands
 * out one lazily created ValueFilter. That filter matches names from mStringFilterList and
 * replaces arrayList with the matches, so callback positions index into whatever list is currently
 * shown. A null or empty query brings back the full mStringFilterList.
 */
package com.elnoza.gallery.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.elnoza.gallery.R;
import com.elnoza.gallery.callback.OnClickCallback;
import com.elnoza.gallery.model.Image;

import java.util.ArrayList;

public class InnerImageSelectAdapter extends InnerAlbumGenericAdapter<Image> implements Filterable
{
    /**
     * Null until setItemClickCallback runs. A tap before then throws inside the listener, where
     * the exception is caught and printed.
     */
    private OnClickCallback<ArrayList<Image>, Integer, View> mSingleCallback;
    /**
     * Created on the first getFilter call and then reused.
     */
    ValueFilter valueFilter;

    public InnerImageSelectAdapter(Activity activity, Context context, ArrayList<Image> arrayList)
    {
        super(activity, context, arrayList);

    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup)
    {
        ViewHolder holder = null;

        if (view == null)
        {
            view = layoutInflater.inflate(R.layout.image_grid_row, null);
            holder = new ViewHolder();

            holder.imageView = (ImageView) view.findViewById(R.id.image_view_image_select);
            holder.view = (RelativeLayout) view.findViewById(R.id.view_alpha);

            view.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) view.getTag();
        }

        holder.imageView.getLayoutParams().width = size;
        holder.imageView.getLayoutParams().height = size;

        // The overlay gets the same square size as the image, so it covers the whole cell.
        holder.view.getLayoutParams().width = size;
        holder.view.getLayoutParams().height = size;

        try
        {
            // Visibility is set both ways to clear stale state left on a recycled cell.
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
            Log.e("InnerAlbumGenericAdapte", "getView: " + e);
        }

        try
        {
            // The image path is loaded directly and decoded at 150 by 150, then centre-cropped
            // into the square.
            Glide.with(context).load(arrayList.get(position).path)
                    .override(150, 150)
                    .placeholder(R.drawable.image_place_holder)
                    .crossFade()
                    .centerCrop().into(holder.imageView);
        }
        catch (Exception e)
        {
            Log.e("InnerAlbumGenericAdapte", "getView Size: " + e);
        }

        // The position is captured at bind time. After a filter swaps arrayList,
        // notifyDataSetChanged rebinds the cells, so captured positions stay in step with the
        // shown list.
        holder.imageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                try
                {
                    mSingleCallback.onClickCallBack(arrayList, position);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });

        holder.imageView.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View view)
            {
                try
                {
                    mSingleCallback.onLongClickCallBack(arrayList, position);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                // The long press selects and is consumed, so its release does not click the item
                // back.
                return true;
            }
        });

        return view;
    }

    public void setItemClickCallback(final OnClickCallback onClickCallback)
    {
        this.mSingleCallback = onClickCallback;
    }

    private static class ViewHolder
    {
        public ImageView imageView;
        public RelativeLayout view;
    }

    @Override
    public Filter getFilter()
    {
        // One filter exists per adapter, so repeated getFilter calls share its state.
        if (valueFilter == null)
        {
            valueFilter = new ValueFilter();
        }
        return valueFilter;
    }

    private class ValueFilter extends Filter
    {
        @Override
        protected FilterResults performFiltering(CharSequence constraint)
        {
            // Matching is a case-insensitive substring test, done by uppercasing both sides. For
            // example, the query "ca" matches both "IMG_CAT.jpg" and "Cake.png".
            FilterResults results = new FilterResults();

            if (constraint != null && constraint.length() > 0)
            {
                ArrayList<Image> filterList = new ArrayList<Image>();

                for (int i = 0; i < mStringFilterList.size(); i++)
                {

                    if ((mStringFilterList.get(i).name.toUpperCase())
                            .contains(constraint.toString().toUpperCase()))
                    {

                        // Matches are the album's own Image objects, so a selection made on a
                        // filtered item is seen by the screen's actions.
                        filterList.add(mStringFilterList.get(i));

                    }
                }

                results.count = filterList.size();
                results.values = filterList;

            }
            else
            {

                // An empty query returns the unfiltered list object itself, not a copy.
                results.count = mStringFilterList.size();
                results.values = mStringFilterList;

            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results)
        {
            // The adapter's list is replaced by the result. After an empty query, arrayList and
            // mStringFilterList therefore refer to the same list object.
            arrayList = (ArrayList<Image>) results.values;
            notifyDataSetChanged();

        }

    }
}
