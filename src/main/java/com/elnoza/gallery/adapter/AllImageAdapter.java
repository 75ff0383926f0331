/*
 * Supplies grid cells for a list of Image items: a square of the inherited size, a thumbnail
 * loaded by Glide, and an overlay shown when the item is selected. A recycled cell keeps its
 * ViewHolder in the view tag, so the findViewById lookups run only when a cell is first inflated.
 */
package com.elnoza.gallery.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.elnoza.gallery.R;
import com.elnoza.gallery.model.Image;

import java.util.ArrayList;

public class AllImageAdapter extends AllImageGenericAdapter<Image> {



    public AllImageAdapter(Activity activity, Context context, ArrayList<Image> arrayList) {
        super(activity, context, arrayList);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means the grid has no cell to recycle; otherwise the tag set below
        // already holds the child views.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.image_select_row, null);
            viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.image_view_image_select);
            viewHolder.relativelayout_bg = (RelativeLayout) convertView.findViewById(R.id.relativelayout_bg);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Applied on every bind to fresh and recycled cells alike, so each cell takes the current
        // size.
        viewHolder.imageView.getLayoutParams().width = size;
        viewHolder.imageView.getLayoutParams().height = size;
        viewHolder.relativelayout_bg.getLayoutParams().width = size;
        viewHolder.relativelayout_bg.getLayoutParams().height = size;

        // If reading the item throws, the exception is dropped and the overlay keeps the
        // visibility the recycled cell already had.
        try {
            if (arrayList.get(position).isSelected) {
                viewHolder.relativelayout_bg.setVisibility(View.VISIBLE);
            } else {
                viewHolder.relativelayout_bg.setVisibility(View.GONE);
            }
        } catch (Exception ignore) {

        }
        try {
            // Clearing first cancels a load still pending on this recycled view, so an older image
            // cannot land on the new position. The decode is fixed at 200 by 200 pixels and
            // center-cropped into the square.
            Glide.clear(viewHolder.imageView);
            Glide.with(context)
                    .load(arrayList.get(position).path)
                    .placeholder(R.color.white)
                    .override(200, 200)
                    .crossFade()
                    .centerCrop()
                    .into(viewHolder.imageView);
        } catch (Exception ignore) {
        }

        return convertView;
    }
    private static class ViewHolder {
        public ImageView imageView;
        public RelativeLayout relativelayout_bg;

    }
}
