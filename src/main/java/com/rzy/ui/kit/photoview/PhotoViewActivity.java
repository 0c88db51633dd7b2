/*
 * Builds its whole layout in code: a black FrameLayout holding a ViewPager over an
 * ImagePagerAdapter, with an "n/total" text at the bottom centre. The URL list arrives as a
 * serializable extra. The start index is clamped, applied without animation, and written to the
 * indicator directly; after that, the page-change listener keeps the indicator current.
 */
package com.rzy.ui.kit.photoview;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.rzy.ui.kit.util.ImagePagerAdapter;

import java.util.List;

/**
 * Full-screen image viewer. Extras: "image_urls" (ArrayList of URLs or file paths) and
 * "image_index" (the page shown first). Tapping an image closes the viewer.
 */
public class PhotoViewActivity extends AppCompatActivity {

    public static final String EXTRA_INDEX = "image_index";
    public static final String EXTRA_URLS = "image_urls";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        @SuppressWarnings("unchecked")
        List<String> urls = (List<String>) getIntent().getSerializableExtra(EXTRA_URLS);
        // A missing extra counts as zero images; setUrls also treats null as an empty list.
        int count = urls == null ? 0 : urls.size();

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        // ViewPager saves and restores its current page only when it has an id.
        pager.setId(View.generateViewId());
        // Every page gets this click listener, so a tap on any image finishes the activity.
        ImagePagerAdapter adapter = new ImagePagerAdapter(ImageView.ScaleType.FIT_CENTER, v -> finish());
        adapter.setUrls(urls);
        pager.setAdapter(adapter);
        root.addView(pager, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        TextView indicator = new TextView(this);
        indicator.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = (int) (24 * getResources().getDisplayMetrics().density);
        root.addView(indicator, lp);
        setContentView(root);

        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.setText((position + 1) + "/" + count);
            }
        });
        // Clamps the requested index into 0..count-1: with 5 images, 7 becomes 4 and -2 becomes 0.
        // With no images, count - 1 is -1 and the outer max still yields 0.
        int index = Math.max(0, Math.min(count - 1, getIntent().getIntExtra(EXTRA_INDEX, 0)));
        pager.setCurrentItem(index, false);
        // Set here rather than left to the listener; with no images the text stays blank instead
        // of showing "1/0".
        indicator.setText(count == 0 ? "" : (index + 1) + "/" + count);
    }
}
