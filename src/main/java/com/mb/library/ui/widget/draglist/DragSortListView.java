/*
 * List view whose rows can be moved by dragging a floating copy. The DragSortController set up in
 * the constructor listens to touches and calls startDrag, which asks the float view manager for a
 * copy and hides the real row. While floatView is non-null this view takes every touch: moves
 * update the copy, report it to the manager and scroll near the edges, and release or
 * stopDragWithVelocity works out the target row, clears the copy and calls the drop or remove
 * listener. dispatchDraw keeps the source row hidden as the list scrolls and paints the copy on
 * top.
 */
package com.mb.library.ui.widget.draglist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.dragsort.DragSortController;

/**
 * A list whose rows can be reordered by dragging (a long press picks a row up): a floating copy of the row
 * follows the finger, the list scrolls when the finger nears its top or bottom edge (at the speed the scroll
 * profile gives), and on release the drop listener is told the row's old and new position. A flung row is
 * removed through the remove listener.
 */
public class DragSortListView extends ListView {
    /**
     * Positions are adapter item positions, with header rows already subtracted.
     */
    public interface DropListener {
        void drop(int from, int to);
    }

    public interface RemoveListener {
        void remove(int which);
    }

    /** Scroll speed in rows per millisecond for a finger w (0..1) deep into the scroll region, t ms in. */
    public interface DragScrollProfile {
        float getSpeed(float w, long t);
    }

    /**
     * Creates, updates and disposes of the floating copy; startDrag, onTouchEvent and clearFloat
     * call it in that order.
     */
    public interface FloatViewManager {
        View onCreateFloatView(int position);

        void onDragFloatView(View floatView, Point location, Point touch);

        void onDestroyFloatView(View floatView);
    }

    private DropListener dropListener;
    private RemoveListener removeListener;
    /**
     * Default speed grows linearly with depth into the edge region and ignores time, e.g. 0.3 ×
     * 0.5 = 0.15 rows per millisecond halfway in.
     */
    private DragScrollProfile scrollProfile = (w, t) -> 0.3f * w;
    private FloatViewManager floatViewManager;
    private DragSortController controller;
    private boolean dragEnabled = true;
    /**
     * Set when the list's own scrolling took the gesture; cleared at the next touch-down or at
     * release.
     */
    private boolean listViewIntercepted;

    /**
     * Non-null exactly while a drag is running; isDragging and the touch methods test this.
     */
    private View floatView;
    /**
     * The real row view currently made invisible for the drag.
     */
    private View hiddenRow;
    private int srcPos = AdapterView.INVALID_POSITION;
    private int floatX;
    private int floatY;
    private int offsetX;
    private int offsetY;
    private int lastTouchY;
    /**
     * Time the current edge scroll began; 0 means the finger is not in an edge region.
     */
    private long scrollStart;
    /**
     * Reused for every move so the manager callback allocates nothing per event.
     */
    private final Point floatLoc = new Point();
    private final Point touchLoc = new Point();

    public DragSortListView(Context context) {
        this(context, null);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The controller is both the touch listener and the default float view manager; removal by
        // fling stays off unless enabled on it.
        controller = new DragSortController(this, 0, 2, 0, 0, 0);
        controller.setRemoveEnabled(false);
        floatViewManager = controller;
        setOnTouchListener(controller);
    }

    public void setDropListener(DropListener l) {
        dropListener = l;
    }

    public void setRemoveListener(RemoveListener l) {
        removeListener = l;
    }

    public void setDragScrollProfile(DragScrollProfile profile) {
        if (profile != null) scrollProfile = profile;
    }

    public void setFloatViewManager(FloatViewManager manager) {
        floatViewManager = manager;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    /** True while the list itself has taken the gesture (it scrolls), so no drag may start. */
    public boolean listViewIntercepted() {
        return listViewIntercepted;
    }

    public boolean isDragging() {
        return floatView != null;
    }

    /** Picks up the row at adapter position {@code position}; the offsets are the touch point inside the row. */
    public boolean startDrag(int position, int dragFlags, int deltaX, int deltaY) {
        // Refuses when dragging is off, a drag is already running, or there is no manager or
        // adapter.
        if (!dragEnabled || floatView != null || floatViewManager == null || getAdapter() == null) return false;
        View v = floatViewManager.onCreateFloatView(position);
        if (v == null) return false;
        floatView = v;
        srcPos = position;
        offsetX = deltaX;
        offsetY = deltaY;
        // Width limited to the list's width and height unconstrained, so the copy takes its
        // natural size; it is laid out at its own origin because dispatchDraw moves the canvas
        // instead.
        v.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        // Child index counts headers: item 3 with one header and position 2 at the top is child 2.
        View row = getChildAt(position + getHeaderViewsCount() - getFirstVisiblePosition());
        if (row != null) {
            floatX = row.getLeft();
            floatY = row.getTop();
            // Hidden rather than removed, so the row keeps its slot and the copy appears to
            // replace it.
            row.setVisibility(INVISIBLE);
            hiddenRow = row;
        }
        // A new drag always starts with no edge scroll under way.
        scrollStart = 0;
        invalidate();
        return true;
    }

    /** Ends the drag: the row is removed when asked to, else dropped where the finger is. */
    public boolean stopDragWithVelocity(boolean remove, float velocityX) {
        if (floatView == null) return false;
        int from = srcPos;
        // Worked out before clearFloat because the target uses the copy's height, which is gone
        // once floatView is cleared.
        int to = targetPosition();
        clearFloat();
        if (remove) {
            removeItem(from);
        } else if (dropListener != null && to != AdapterView.INVALID_POSITION && to != from) {
            dropListener.drop(from, to);
        }
        return true;
    }

    public void removeItem(int which) {
        if (removeListener != null) removeListener.remove(which);
    }

    private void clearFloat() {
        // All children are made visible, since the hidden view may have been reused for another
        // row while the list scrolled.
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setVisibility(VISIBLE);
        if (hiddenRow != null) hiddenRow.setVisibility(VISIBLE);
        hiddenRow = null;
        if (floatViewManager != null && floatView != null) floatViewManager.onDestroyFloatView(floatView);
        floatView = null;
        srcPos = AdapterView.INVALID_POSITION;
        invalidate();
    }

    private int targetPosition() {
        // Centre of the floating copy, e.g. copy top 400 and height 100 give 450.
        int centerY = floatY + (floatView == null ? 0 : floatView.getHeight() / 2);
        // The point is clamped inside the list so pointToPosition is asked only about visible
        // pixels.
        int pos = pointToPosition(getWidth() / 2, Math.max(0, Math.min(getHeight() - 1, centerY)));
        int headers = getHeaderViewsCount();
        int items = getCount() - headers - getFooterViewsCount();
        if (pos == AdapterView.INVALID_POSITION) {
            // With no row under the centre, a centre above the list picks the first item and any
            // other miss picks the last.
            return centerY < 0 ? 0 : items - 1;
        }
        // Headers are subtracted and the result clamped, so dropping on a header or footer lands
        // on the first or last item.
        return Math.max(0, Math.min(items - 1, pos - headers));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // During a drag every event comes to onTouchEvent, so children never see the moves.
        if (floatView != null) return true;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) listViewIntercepted = false;
        boolean intercepted = super.onInterceptTouchEvent(ev);
        if (intercepted) listViewIntercepted = true;
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (floatView == null) {
            // Without a drag, release resets the flag and the list behaves as usual.
            if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                listViewIntercepted = false;
            }
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                lastTouchY = (int) ev.getY();
                // The copy keeps the finger at the offset where it was grabbed.
                floatX = (int) ev.getX() - offsetX;
                floatY = lastTouchY - offsetY;
                floatLoc.set(floatX, floatY);
                touchLoc.set((int) ev.getX(), lastTouchY);
                floatViewManager.onDragFloatView(floatView, floatLoc, touchLoc);
                scrollNearEdges();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // Release drops the row where the copy is; cancel below clears the copy without
                // any drop.
                stopDragWithVelocity(false, 0f);
                break;
            case MotionEvent.ACTION_CANCEL:
                clearFloat();
                break;
            default:
                break;
        }
        return true;
    }

    private void scrollNearEdges() {
        // Edge regions are a sixth of the height each: with height 1200 the region is 200, and a
        // touch at y 50 gives w 0.75 scrolling up.
        int region = getHeight() / 6;
        float w;
        int dir;
        if (lastTouchY < region) {
            w = (region - lastTouchY) / (float) region;
            dir = -1;
        } else if (lastTouchY > getHeight() - region) {
            w = (lastTouchY - (getHeight() - region)) / (float) region;
            dir = 1;
        } else {
            scrollStart = 0;
            return;
        }
        long now = SystemClock.uptimeMillis();
        // Starts the clock on the first move into the region so the profile can speed up over
        // time.
        if (scrollStart == 0) scrollStart = now;
        View first = getChildAt(0);
        // A row height of at least 1 keeps the step from being zero when no child is laid out.
        int rowHeight = first == null ? 1 : Math.max(1, first.getHeight());
        float rowsPerMs = scrollProfile.getSpeed(Math.min(1f, w), now - scrollStart);
        // Speed times about one 16 ms frame times row height, e.g. 0.225 rows/ms × 16 × 100 px =
        // 360 px, kept between 1 px and the list height.
        int dy = (int) Math.max(1, Math.min(getHeight(), rowsPerMs * 16 * rowHeight));
        smoothScrollBy(dir * dy, 0);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (floatView != null) {
            // The source row's child index changes as the list scrolls, so the hidden state is
            // moved to whichever view now shows that row.
            View row = getChildAt(srcPos + getHeaderViewsCount() - getFirstVisiblePosition());
            if (row != hiddenRow) {
                if (hiddenRow != null) hiddenRow.setVisibility(VISIBLE);
                if (row != null) row.setVisibility(INVISIBLE);
                hiddenRow = row;
            }
        }
        super.dispatchDraw(canvas);
        // The copy is drawn after the rows, shifted by the canvas, then the canvas is restored for
        // later drawing.
        if (floatView != null) {
            int save = canvas.save();
            canvas.translate(floatX, floatY);
            floatView.draw(canvas);
            canvas.restoreToCount(save);
        }
    }
}
