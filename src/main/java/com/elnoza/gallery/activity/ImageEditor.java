package com.elnoza.gallery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elnoza.gallery.R;
import com.elnoza.gallery.fragment.HidePhotoFragment;
import com.elnoza.gallery.model.Image;

import java.util.ArrayList;

/**
 * Full-screen viewer: shows the tapped photo and swipes through the list it came from. Extras:
 * "arrayType" ("open" for InnerImageSelectActivity.sendImg, "private" for
 * HidePhotoFragment.sendHideImage), "currenrtPosition" (start) and "totalimage" (count in the title).
 */
public class ImageEditor extends BaseActivity implements View.OnClickListener {
    private ArrayList<Image> images;
    private int totalImage;
    private TextView toolbarTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_editor);
        Intent intent = getIntent();
        images = "private".equals(intent.getStringExtra("arrayType"))
                ? HidePhotoFragment.sendHideImage : InnerImageSelectActivity.sendImg;
        totalImage = intent.getIntExtra("totalimage", images.size());
        int position = intent.getIntExtra("currenrtPosition", 0);

        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        toolbar.findViewById(R.id.btnBack).setOnClickListener(this);
        toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbarTitle);

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new ImagePagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTitle(position);
            }
        });
        viewPager.setCurrentItem(position, false);
        showTitle(position);
        setMyFont((ViewGroup) findViewById(android.R.id.content));
    }

    /**
     * Shows "n/total", n counted from 1, e.g. "3/7" for the third of seven photos.
     */
    private void showTitle(int position) {
        toolbarTitle.setText((position + 1) + "/" + totalImage);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnBack) {
            onBackPressed();
        }
    }

    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(ImageEditor.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Glide.with(ImageEditor.this).load(images.get(position).path)
                    .placeholder(R.drawable.image_place_holder)
                    .into(imageView);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
