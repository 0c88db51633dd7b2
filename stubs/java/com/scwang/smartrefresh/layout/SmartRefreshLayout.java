// Stand-in for SmartRefreshLayout 1.x: a layout around one content view; a pull down where the content
// is at its top refreshes, a pull up where it is at its end loads more (no header/footer animations).
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private OnRefreshListener listener;
    private boolean refreshing;
    private boolean loading;
    private boolean noMoreData;
    private boolean pulled;
    private float downY;
    private final Runnable endRefresh = () -> refreshing = false;
    private final Runnable endLoad = () -> loading = false;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        this.listener = listener;
    }

    /** Starts a refresh (runs onRefresh) unless one is already running. */
    public boolean autoRefresh() {
        if (refreshing) {
            return false;
        }
        refreshing = true;
        if (listener != null) {
            // onRefresh runs synchronously inside this call, while the library calls it later,
            // once the header's pull-down animation reaches the refreshing state.
            listener.onRefresh(this);
        }
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        handler.removeCallbacks(endRefresh);
        // The refresh ends at once, while the library's no-argument finishRefresh ends it after a
        // short minimum delay.
        refreshing = false;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        handler.removeCallbacks(endRefresh);
        handler.postDelayed(endRefresh, Math.max(0, delayed));
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        handler.removeCallbacks(endLoad);
        handler.postDelayed(endLoad, Math.max(0, delayed));
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        return this;
    }

    public RefreshLayout finishLoadMoreWithNoMoreData() {
        handler.removeCallbacks(endLoad);
        loading = false;
        noMoreData = true;
        return this;
    }

    /** Replaces the content view. */
    public RefreshLayout setRefreshContent(View content) {
        removeAllViews();
        addView(content, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        return this;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
            pulled = false;
        } else if (action == MotionEvent.ACTION_MOVE && !pulled && Math.abs(e.getY() - downY) > touchSlop) {
            View content = getChildCount() > 0 ? getChildAt(0) : null;
            boolean down = e.getY() > downY;
            // A pull counts only where the content cannot scroll further in that direction.
            if (content == null || !content.canScrollVertically(down ? -1 : 1)) {
                pulled = true;
                if (down) {
                    if (!loading) {
                        autoRefresh();
                    }
                } else if (!refreshing && !loading && !noMoreData && listener instanceof OnRefreshLoadMoreListener) {
                    loading = true;
                    ((OnRefreshLoadMoreListener) listener).onLoadMore(this);
                }
            }
        }
        // Taking the down event keeps the gesture coming here even over a content that ignores touches.
        return super.dispatchTouchEvent(e) || action == MotionEvent.ACTION_DOWN;
    }
}
