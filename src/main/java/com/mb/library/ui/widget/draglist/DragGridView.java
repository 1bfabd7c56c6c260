/*
 * Grid view that lets a held cell be moved by dragging. dispatchTouchEvent arms a delayed start on
 * touch-down and disarms it on early movement or release; beginDrag snapshots the cell into a
 * bitmap and sets the dragging flag, after which onInterceptTouchEvent and onTouchEvent own the
 * gesture. Each move over a fresh, non-ignored cell reports the swap and makes that cell the
 * dragged one, and endDrag releases the bitmap and clears the marking. dispatchDraw paints the
 * snapshot above the cells while dragging.
 */
package com.mb.library.ui.widget.draglist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * A grid whose cells can be rearranged: holding a cell for the drag response time lifts it, a copy follows the
 * finger, and each time it passes over another cell the change listener moves the item there (the adapter then
 * shows the new order). Positions set as ignored can't be lifted or replaced.
 */
public class DragGridView extends GridView {
    public interface OnChanageListener {
        void onChange(int from, int to);
    }

    public interface DragStateChangeListener {
        void onDragStarted();

        void onDragEnded();
    }

    /** An adapter that hides (or marks) the cell being dragged. */
    public interface DragPositionListener {
        void setSelectedPosition(int position);
    }

    /**
     * Default hold time before a drag starts, in milliseconds.
     */
    private long dragResponseMS = 600;
    private OnChanageListener onChangeListener;
    private DragStateChangeListener dragStateChangeListener;
    /**
     * An empty array, never null, so ignored() can always loop over it.
     */
    private int[] ignorePositions = new int[0];
    private int dragItemBackground;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint floatPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Bitmap floatBitmap;
    /**
     * Adapter position of the cell being dragged; it follows the item as swaps happen.
     */
    private int dragPosition = AdapterView.INVALID_POSITION;
    private int downX;
    private int downY;
    /**
     * Top-left of the floating snapshot in this view's coordinates; offsetX and offsetY keep the
     * finger at the same spot on the snapshot where it first touched.
     */
    private int floatLeft;
    private int floatTop;
    private int offsetX;
    private int offsetY;
    private boolean dragging;

    /**
     * Kept as one instance so removeCallbacks can cancel exactly the runnable that was posted.
     */
    private final Runnable startDrag = this::beginDrag;

    public DragGridView(Context context) {
        super(context);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDragResponseMS(long ms) {
        this.dragResponseMS = ms;
    }

    public void setOnChangeListener(OnChanageListener listener) {
        this.onChangeListener = listener;
    }

    public void setDragStateChangeListener(DragStateChangeListener listener) {
        this.dragStateChangeListener = listener;
    }

    public void setIgnoreDragPosition(int[] positions) {
        this.ignorePositions = positions == null ? new int[0] : positions;
    }

    /** Background drawn behind the lifted cell's copy (a colour or drawable resource). */
    public void setDragItemBackground(int res) {
        this.dragItemBackground = res;
    }

    private boolean ignored(int position) {
        for (int p : ignorePositions) if (p == position) return true;
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Watched here because this sees every touch before any child or intercept logic, so the
        // timer works even when a cell consumes the touch.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                dragPosition = pointToPosition(downX, downY);
                // Touches outside any cell or on an ignored position never arm the timer.
                if (dragPosition != AdapterView.INVALID_POSITION && !ignored(dragPosition)) {
                    handler.postDelayed(startDrag, dragResponseMS);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving more than 20 px on either axis before the timer fires cancels it, so
                // scrolling never lifts a cell; once dragging, movement is left alone.
                if (!dragging && (Math.abs(ev.getX() - downX) > 20 || Math.abs(ev.getY() - downY) > 20)) {
                    handler.removeCallbacks(startDrag);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(startDrag);
                break;
            default:
                break;
        }
        // Every event still goes through the normal dispatch, which routes it to onTouchEvent once
        // dragging is set.
        return super.dispatchTouchEvent(ev);
    }

    private void beginDrag() {
        // Child index is the adapter position minus the first visible position, e.g. position 12
        // with position 8 at the top is child 4.
        View cell = getChildAt(dragPosition - getFirstVisiblePosition());
        // If the cell has scrolled away or has no size yet, no drag starts and the touch carries
        // on as a normal touch.
        if (cell == null || cell.getWidth() <= 0 || cell.getHeight() <= 0) return;
        floatBitmap = Bitmap.createBitmap(cell.getWidth(), cell.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(floatBitmap);
        // The background is painted first so the cell's own drawing lands on top of it.
        if (dragItemBackground != 0) {
            android.graphics.drawable.Drawable bg = getContext().getDrawable(dragItemBackground);
            if (bg != null) {
                bg.setBounds(0, 0, cell.getWidth(), cell.getHeight());
                bg.draw(c);
            }
        }
        cell.draw(c);
        // E.g. a touch at (150, 300) on a cell whose top-left is (100, 250) gives offsets (50,
        // 50); a later finger at (200, 400) places the snapshot at (150, 350).
        offsetX = downX - cell.getLeft();
        offsetY = downY - cell.getTop();
        floatLeft = cell.getLeft();
        floatTop = cell.getTop();
        dragging = true;
        performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        // Lets the adapter hide or mark the real cell so only the floating copy stands out.
        markDragged(dragPosition);
        if (dragStateChangeListener != null) dragStateChangeListener.onDragStarted();
        invalidate();
    }

    private void markDragged(int position) {
        ListAdapter a = getAdapter();
        if (a instanceof DragPositionListener) ((DragPositionListener) a).setSelectedPosition(position);
        // Any BaseAdapter is refreshed so the grid redraws with the new marking or order.
        if (a instanceof android.widget.BaseAdapter) ((android.widget.BaseAdapter) a).notifyDataSetChanged();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once dragging, the grid keeps the gesture so children stop receiving moves.
        return dragging || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) return super.onTouchEvent(ev);
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                floatLeft = x - offsetX;
                floatTop = y - offsetY;
                int target = pointToPosition(x, y);
                // The listener gets the old and new position, then dragPosition moves to the
                // target, so swaps chain: dragging from 2 over 5 calls onChange(2, 5), then over 6
                // calls onChange(5, 6).
                if (target != AdapterView.INVALID_POSITION && target != dragPosition && !ignored(target)) {
                    if (onChangeListener != null) onChangeListener.onChange(dragPosition, target);
                    dragPosition = target;
                    markDragged(dragPosition);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                break;
            default:
                break;
        }
        // Every event is consumed during a drag, so no click or scroll fires on release.
        return true;
    }

    private void endDrag() {
        dragging = false;
        if (floatBitmap != null) {
            // The snapshot is recycled here and rebuilt on the next drag.
            floatBitmap.recycle();
            floatBitmap = null;
        }
        // INVALID_POSITION tells the adapter that no cell is being dragged any more.
        markDragged(AdapterView.INVALID_POSITION);
        if (dragStateChangeListener != null) dragStateChangeListener.onDragEnded();
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children so the snapshot sits above every cell, at alpha 220 of 255 so
        // the cells beneath show through slightly.
        super.dispatchDraw(canvas);
        if (dragging && floatBitmap != null) {
            floatPaint.setAlpha(220);
            canvas.drawBitmap(floatBitmap, floatLeft, floatTop, floatPaint);
        }
    }
}
