// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout), not the real library.
// A vertical pull-to-refresh / pull-up-to-load container: pulling the content down past the header height
// while it is at its top starts a refresh, pulling it up (or scrolling it to its end) starts a load-more;
// the listeners fire and the finish calls bring the content back.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Imitates the library's pull-to-refresh container with no header or footer views. Touch handling
 * shifts all children by half the finger's travel, and a release past 60dp of shift calls
 * startRefresh or startLoadMore, which call the listeners. The finish methods then put the content
 * back and return the state to None, and a view-tree scroll listener starts load-more once the
 * content reaches its end.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static final float DRAG_RATE = 0.5f;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private final int headerHeight;
    private final int footerHeight;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private boolean enableRefresh = true;
    private boolean enableLoadMore = false;
    private boolean loadMoreSetExplicitly = false;
    private boolean noMoreData = false;
    private RefreshState state = RefreshState.None;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    private float downY;
    private boolean dragging;
    private float offset;

    private final ViewTreeObserver.OnScrollChangedListener scrollWatcher = this::checkAutoLoadMore;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = (int) (60 * density);
        footerHeight = (int) (60 * density);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextSize(13 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        setWillNotDraw(false);
    }

    // ---- configuration ----

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        loadMoreSetExplicitly = true;
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    /** Setting a load-more listener switches load-more on unless the caller has set it explicitly. */
    @Override
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        if (!loadMoreSetExplicitly) enableLoadMore = listener != null;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        setOnRefreshListener(listener);
        return setOnLoadMoreListener(listener);
    }

    @Override
    public SmartRefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        invalidate();
        return this;
    }

    @Override
    public SmartRefreshLayout resetNoMoreData() {
        return setNoMoreData(false);
    }

    @NonNull
    @Override
    public RefreshState getState() {
        return state;
    }

    @NonNull
    @Override
    public ViewGroup getLayout() {
        return this;
    }

    // ---- starting ----

    @Override
    public boolean autoRefresh() {
        return autoRefresh(0);
    }

    /** Starts a refresh after the delay, as if the user had pulled; false when refresh is off or busy. */
    @Override
    public boolean autoRefresh(int delayed) {
        if (!enableRefresh || state != RefreshState.None) return false;
        handler.postDelayed(() -> {
            if (state == RefreshState.None && enableRefresh) startRefresh();
        }, Math.max(0, delayed));
        return true;
    }

    private void startRefresh() {
        setState(RefreshState.Refreshing);
        moveContent(headerHeight);
        if (refreshListener != null) refreshListener.onRefresh(this);
    }

    private void startLoadMore() {
        setState(RefreshState.Loading);
        moveContent(-footerHeight);
        if (loadMoreListener != null) loadMoreListener.onLoadMore(this);
    }

    // ---- finishing ----

    @Override
    public SmartRefreshLayout finishRefresh() {
        return finishRefresh(0, true, null);
    }

    @Override
    public SmartRefreshLayout finishRefresh(int delayed) {
        return finishRefresh(delayed, true, null);
    }

    @Override
    public SmartRefreshLayout finishRefresh(boolean success) {
        return finishRefresh(0, success, null);
    }

    /** Ends a running refresh after the delay; a non-null noMoreData also sets the footer's no-more state. */
    @Override
    public SmartRefreshLayout finishRefresh(int delayed, boolean success, Boolean noMoreData) {
        // The success argument is ignored in this stub, and no failure is shown. In the library,
        // success is passed on to the header's finish handling.
        Runnable end = () -> {
            if (state == RefreshState.Refreshing) {
                setState(RefreshState.RefreshFinish);
                moveContent(0);
                setState(RefreshState.None);
            }
            if (noMoreData != null) setNoMoreData(noMoreData);
        };
        if (delayed > 0) handler.postDelayed(end, delayed); else end.run();
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        return finishLoadMore(0, true, false);
    }

    @Override
    public SmartRefreshLayout finishLoadMore(int delayed) {
        return finishLoadMore(delayed, true, false);
    }

    @Override
    public SmartRefreshLayout finishLoadMore(boolean success) {
        return finishLoadMore(0, success, false);
    }

    /** Ends a running load-more after the delay and records whether more data can follow. */
    @Override
    public SmartRefreshLayout finishLoadMore(int delayed, boolean success, boolean noMoreData) {
        // The success argument is ignored here as well, and the footer shows nothing different for
        // a failed load.
        Runnable end = () -> {
            if (state == RefreshState.Loading) {
                setState(RefreshState.LoadFinish);
                moveContent(0);
                setState(RefreshState.None);
            }
            setNoMoreData(noMoreData);
        };
        if (delayed > 0) handler.postDelayed(end, delayed); else end.run();
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        return finishLoadMore(0, true, true);
    }

    // ---- dragging ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (state != RefreshState.None) break;
                float dy = ev.getY() - downY;
                if (dy > touchSlop && enableRefresh && !canContentScroll(-1)) {
                    dragging = true;
                } else if (dy < -touchSlop && canLoadMore() && !canContentScroll(1)) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downY = ev.getY();
                return state == RefreshState.None && (enableRefresh || canLoadMore());
            }
            if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && state == RefreshState.None) {
                float dy = ev.getY() - downY;
                dragging = (dy > touchSlop && enableRefresh) || (dy < -touchSlop && canLoadMore());
            }
            if (!dragging) return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                float dy = (ev.getY() - downY) * DRAG_RATE;
                if (dy > 0 && enableRefresh) {
                    moveContent(dy);
                    setState(dy >= headerHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                } else if (dy < 0 && canLoadMore()) {
                    moveContent(dy);
                    setState(-dy >= footerHeight ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                } else {
                    moveContent(0);
                    setState(RefreshState.None);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                dragging = false;
                boolean up = ev.getActionMasked() == MotionEvent.ACTION_UP;
                if (up && state == RefreshState.ReleaseToRefresh) {
                    setState(RefreshState.RefreshReleased);
                    startRefresh();
                } else if (up && state == RefreshState.ReleaseToLoad) {
                    setState(RefreshState.LoadReleased);
                    startLoadMore();
                } else {
                    if (state == RefreshState.PullDownToRefresh || state == RefreshState.ReleaseToRefresh) {
                        setState(RefreshState.PullDownCanceled);
                    } else if (state == RefreshState.PullUpToLoad || state == RefreshState.ReleaseToLoad) {
                        setState(RefreshState.PullUpCanceled);
                    }
                    moveContent(0);
                    setState(RefreshState.None);
                }
                return true;
            }
            default:
                return true;
        }
    }

    private boolean canLoadMore() {
        return enableLoadMore && !noMoreData;
    }

    /** True when some visible view of the content can still scroll in the direction (-1 up, 1 down). */
    private boolean canContentScroll(int direction) {
        for (int i = 0; i < getChildCount(); i++) {
            if (canScroll(getChildAt(i), direction)) return true;
        }
        return false;
    }

    private static boolean canScroll(View view, int direction) {
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view.canScrollVertically(direction)) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) return true;
            }
        }
        return false;
    }

    /** Auto load-more: once scrolled content reaches its end, loading starts without a pull. */
    private void checkAutoLoadMore() {
        if (state == RefreshState.None && canLoadMore() && loadMoreListener != null && isShown()
                && canContentScroll(-1) && !canContentScroll(1)) {
            startLoadMore();
        }
    }

    private void setState(RefreshState newState) {
        if (state != newState) {
            state = newState;
            invalidate();
        }
    }

    /**
     * Content jumps straight to the new offset with no animation, for dragging, refresh start,
     * load start and finish alike. The library animates these moves.
     */
    private void moveContent(float y) {
        offset = y;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(y);
        }
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollWatcher);
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    /** Draws the header / footer text in the space the content leaves while it is moved. */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Only a centred text line is painted in the gap the shifted content leaves. The library
        // lays out and moves real header and footer views for this.
        super.dispatchDraw(canvas);
        String text = null;
        float y = 0;
        if (offset > 0) {
            text = state == RefreshState.Refreshing ? "Refreshing…"
                    : state == RefreshState.ReleaseToRefresh ? "Release to refresh" : "Pull down to refresh";
            y = offset / 2;
        } else if (offset < 0) {
            text = state == RefreshState.Loading ? "Loading…"
                    : state == RefreshState.ReleaseToLoad ? "Release to load more" : "Pull up to load more";
            y = getHeight() + offset / 2;
        }
        if (text != null) {
            canvas.drawText(text, getWidth() / 2f, y - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        }
    }
}
