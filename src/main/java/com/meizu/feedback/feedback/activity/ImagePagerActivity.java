/*
 * Shows the images whose urls ViewUtils hands on in the "image_urls" extra, one a page, starting at
 * the "image_index" extra.
 */
package com.meizu.feedback.feedback.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.meizu.feedback.utils.ViewUtils;

public class ImagePagerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String[] urls = getIntent().getStringArrayExtra("image_urls");
        // A missing extra gives zero pages instead of a null array being read.
        final int count = urls == null ? 0 : urls.length;
        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return count;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key is its ImageView itself, as instantiateItem returns it.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Tapping any image closes the viewer.
                imageView.setOnClickListener(v -> finish());
                // urls is not null here, since with count 0 the pager asks for no page.
                ViewUtils.loadImageWithGlide(imageView, urls[position]);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Called as the pager drops pages far from the current one.
                container.removeView((View) object);
            }
        });
        // Set after the adapter so the index applies to its pages; ViewPager clamps an index past
        // the end to the last page.
        pager.setCurrentItem(getIntent().getIntExtra("image_index", 0));
        setContentView(pager);
    }
}
