package com.mb.library.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.mb.library.ui.core.internal.FooterLoadingLayout;

/**
 * A vertical layout that holds a refreshable view under a header hidden above its top edge. When
 * the mode allows pulling down and the view is scrolled to its top, a downward drag pulls the
 * header into sight; released past the header's height it calls OnLoadListener.onRefresh and
 * keeps the header showing until onRefreshComplete. When the mode allows pulling up, the subclass
 * reports reaching the end (onReachEnd) and onLoadMore is called once until onLoadMoreComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        PULL_DOWN_TO_REFRESH, PULL_UP_TO_REFRESH, BOTH;

        boolean canPullDown() {
            return this == PULL_DOWN_TO_REFRESH || this == BOTH;
        }

        boolean canPullUp() {
            return this == PULL_UP_TO_REFRESH || this == BOTH;
        }
    }

    public interface OnLoadListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final int STATE_RESET = 0;
    private static final int STATE_PULL_TO_REFRESH = 1;
    private static final int STATE_RELEASE_TO_REFRESH = 2;
    private static final int STATE_REFRESHING = 3;
    /** The drag moves the header half as far as the finger. */
    private static final float FRICTION = 2.0f;
    private static final int HEADER_HEIGHT_DP = 60;

    private final T refreshableView;
    private final FooterLoadingLayout headerLayout;
    private final int headerHeight;
    private final int touchSlop;

    private Mode mode = Mode.PULL_DOWN_TO_REFRESH;
    private OnLoadListener onLoadListener;
    private int state = STATE_RESET;
    private boolean loadingMore;
    private boolean beingDragged;
    private float initialY;
    private float lastY;
    private float lastX;
    private ValueAnimator scrollAnimator;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = Math.round(HEADER_HEIGHT_DP * context.getResources().getDisplayMetrics().density);

        headerLayout = new FooterLoadingLayout(context, Mode.PULL_DOWN_TO_REFRESH, null);
        addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
        // the header sits above the top edge until a pull scrolls it in
        setPadding(0, -headerHeight, 0, 0);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the refreshable view shows its first row at the top, so a drag down pulls. */
    protected abstract boolean isReadyForPullDown();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnLoadListener listener) {
        this.onLoadListener = listener;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public Mode getMode() {
        return mode;
    }

    public boolean isRefreshing() {
        return state == STATE_REFRESHING;
    }

    /** Shows the header refreshing (e.g. while a reload started in code runs); no listener call. */
    public void setAutoRefresh() {
        if (state != STATE_REFRESHING) {
            state = STATE_REFRESHING;
            headerLayout.refreshing();
            smoothScrollTo(-headerHeight);
        }
    }

    /** Ends the refresh that setAutoRefresh showed. */
    public void stopAutoRefersh() {
        onRefreshComplete();
    }

    /** The refresh is done: the header hides again. */
    public void onRefreshComplete() {
        if (state != STATE_RESET) {
            state = STATE_RESET;
            beingDragged = false;
            smoothScrollTo(0);
            headerLayout.reset();
        }
    }

    /** The page asked by onLoadMore has arrived; reaching the end may ask the next one. */
    public void onLoadMoreComplete() {
        loadingMore = false;
    }

    /** Sets the texts of the header (PULL_DOWN_TO_REFRESH) or footer again in the current language. */
    public void updateLoadingRes(Mode mode, Context context) {
        if (mode.canPullDown()) {
            headerLayout.updateTexts();
        }
    }

    /** Called by the subclass when its last row comes into view. */
    protected void onReachEnd() {
        if (mode.canPullUp() && !loadingMore && state != STATE_REFRESHING && onLoadListener != null) {
            loadingMore = true;
            onLoadListener.onLoadMore();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mode.canPullDown() || state == STATE_REFRESHING) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                beingDragged = false;
                if (isReadyForPullDown()) {
                    initialY = lastY = ev.getY();
                    lastX = ev.getX();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isReadyForPullDown()) {
                    float dy = ev.getY() - lastY;
                    float dx = ev.getX() - lastX;
                    if (dy > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                        beingDragged = true;
                        lastY = ev.getY();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                break;
            default:
                break;
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mode.canPullDown() || state == STATE_REFRESHING) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (isReadyForPullDown()) {
                    initialY = lastY = ev.getY();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                // no child took the gesture: the drag starts here instead of in onInterceptTouchEvent
                if (!beingDragged && ev.getY() - lastY > touchSlop && isReadyForPullDown()) {
                    beingDragged = true;
                }
                if (beingDragged) {
                    lastY = ev.getY();
                    pullEvent();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    beingDragged = false;
                    if (state == STATE_RELEASE_TO_REFRESH && onLoadListener != null) {
                        state = STATE_REFRESHING;
                        headerLayout.refreshing();
                        smoothScrollTo(-headerHeight);
                        onLoadListener.onRefresh();
                    } else {
                        state = STATE_RESET;
                        headerLayout.reset();
                        smoothScrollTo(0);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    private void pullEvent() {
        int newScroll = Math.round(Math.min(initialY - lastY, 0) / FRICTION);
        cancelScroll();
        scrollTo(0, newScroll);
        if (newScroll == 0) {
            return;
        }
        if (Math.abs(newScroll) > headerHeight) {
            if (state != STATE_RELEASE_TO_REFRESH) {
                state = STATE_RELEASE_TO_REFRESH;
                headerLayout.releaseToRefresh();
            }
        } else if (state != STATE_PULL_TO_REFRESH) {
            state = STATE_PULL_TO_REFRESH;
            headerLayout.pullToRefresh();
        }
    }

    private void cancelScroll() {
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
            scrollAnimator = null;
        }
    }

    private void smoothScrollTo(int y) {
        cancelScroll();
        if (getScrollY() == y) {
            return;
        }
        scrollAnimator = ValueAnimator.ofInt(getScrollY(), y);
        scrollAnimator.setDuration(200);
        scrollAnimator.addUpdateListener(animation -> scrollTo(0, (Integer) animation.getAnimatedValue()));
        scrollAnimator.start();
    }
}
