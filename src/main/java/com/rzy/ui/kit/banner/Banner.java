/*
 * Wraps a ViewPager filled by an ImagePagerAdapter and moves it forward from a main-thread
 * Handler. setBannerUrl replaces the adapter's list and jumps back to page 0. setAutoPlay stores
 * the flag and schedules the next runnable, which posts itself again each time it runs. The flag
 * outlives detachment: onDetachedFromWindow cancels the pending post and onAttachedToWindow calls
 * setAutoPlay again, so playback resumes only if it was on.
 */
package com.rzy.ui.kit.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.rzy.ui.kit.util.ImagePagerAdapter;

import java.util.List;

/**
 * Image carousel: pages through image URLs and, while auto play is on, moves to the next page
 * every 3 seconds (after the last comes the first).
 */
public class Banner extends FrameLayout {

    private static final long INTERVAL = 3000;

    private final ViewPager pager;
    private final ImagePagerAdapter adapter = new ImagePagerAdapter(ImageView.ScaleType.CENTER_CROP, null);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean autoPlay;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            int count = adapter.getCount();
            // With 3 pages on page 2, (2 + 1) % 3 = 0 wraps to the first. With 0 or 1 pages
            // nothing moves, but the runnable still posts itself again, so pages added later start
            // playing.
            if (count > 1) pager.setCurrentItem((pager.getCurrentItem() + 1) % count);
            handler.postDelayed(this, INTERVAL);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setAdapter(adapter);
        addView(pager, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setBannerUrl(List<String> urls) {
        adapter.setUrls(urls);
        // Without animation, so a new list always starts on its first page.
        pager.setCurrentItem(0, false);
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        // Removing first keeps at most one post pending, so repeated calls never stack into faster
        // ticks.
        handler.removeCallbacks(next);
        if (autoPlay) handler.postDelayed(next, INTERVAL);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the timer on reattach only if auto play was on; otherwise it just clears any
        // leftover post.
        setAutoPlay(autoPlay);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
