/*
 * Keeps an adapter and a current index, and drives rolling from a main-thread Handler. run() shows
 * text 0 and, when there are two or more texts, schedules roll. roll moves the index forward
 * modulo the count, sets the text, plays a 300 ms slide-up from one view height below, and posts
 * itself again. stop() cancels the pending roll; setDataSetAdapter and detachment both call it, so
 * after either, run() must be called again to resume.
 */
package com.rzy.ui.kit.verticalText;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.animation.TranslateAnimation;

/**
 * Shows the adapter's texts one after another, each new one sliding in from below every 3 seconds.
 */
public class VerticalRollingTextView extends AppCompatTextView {

    private static final long INTERVAL = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private VerticalTextAdapter<?> adapter;
    private int index;

    private final Runnable roll = new Runnable() {
        @Override
        public void run() {
            int count = adapter.getCount();
            // If the list is empty by now, it returns without posting again, which ends the cycle.
            if (count == 0) return;
            // With 3 texts, index 2 wraps to 0.
            index = (index + 1) % count;
            setText(adapter.getText(index));
            // Moves from a y offset of getHeight() to 0, so the new text enters from just below
            // the view.
            TranslateAnimation in = new TranslateAnimation(0, 0, getHeight(), 0);
            in.setDuration(300);
            startAnimation(in);
            handler.postDelayed(this, INTERVAL);
        }
    };

    public VerticalRollingTextView(Context context) {
        super(context);
    }

    public VerticalRollingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDataSetAdapter(VerticalTextAdapter<?> adapter) {
        // Stopping first keeps rolling from going on over the new adapter until run() resets the
        // index to 0.
        stop();
        this.adapter = adapter;
    }

    /**
     * Shows the first text at once, then rolls on while there is more than one.
     */
    public void run() {
        stop();
        if (adapter == null || adapter.getCount() == 0) return;
        index = 0;
        setText(adapter.getText(0));
        // A single text is shown but never rolled.
        if (adapter.getCount() > 1) handler.postDelayed(roll, INTERVAL);
    }

    public void stop() {
        handler.removeCallbacks(roll);
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
