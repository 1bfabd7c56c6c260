/*
 * Turns touches on a DragSortListView into drag-sort moves, swipe-to-remove drags and
 * tap-to-remove clicks, and tracks the floating view's x position while swiping. onTouch is the
 * entry point: it passes every event to a GestureDetector whose callbacks are this object's own
 * onDown, onScroll, onLongPress and onSingleTapUp. In swipe-handle mode, once a drag has started,
 * it also passes events to a second detector used only for flings. onDown records which item the
 * drag handle, remove button and swipe handle hit, and later callbacks read those positions.
 * startDrag sets dragStarted, which stops onScroll from starting another drag; ACTION_UP and
 * ACTION_CANCEL clear it.
 */
package app.dragsort;

import android.graphics.Point;
import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;

import com.mb.library.ui.widget.draglist.DragSortListView;
import com.mb.library.ui.widget.draglist.SimpleFloatViewManager;

public class DragSortController extends SimpleFloatViewManager implements View.OnTouchListener, GestureDetector.OnGestureListener {

    private DragSortListView listView;
    /**
     * touchDetector sees every event that onTouch accepts; dragDetector sees only events during a
     * started swipe-handle drag, and only its onFling matters.
     */
    private GestureDetector touchDetector;
    private GestureDetector dragDetector;
    /**
     * A move must exceed this scaled pixel distance from the down point before onScroll treats it
     * as a vertical drag or a horizontal swipe.
     */
    private int touchSlop;

    // 事件变量
    private boolean gestureActive;
    /**
     * Saved on ACTION_DOWN so onLongPress, which fires later, can compute the finger's offset
     * within the item.
     */
    private int downX;
    private int downY;

    // Gesture事件变量
    private boolean swiping;
    /**
     * Holds the result of the most recent startDrag call. While true, onScroll does nothing and
     * the fling detector is fed; it is cleared on up and cancel.
     */
    private boolean dragStarted;

    // 控制布尔
    private boolean flingEnabled = true;
    /**
     * Off by default, so neither swipe removal nor tap removal happens until
     * setRemoveEnabled(true) is called.
     */
    private boolean swipeEnabled = false;

    // 控件和点击 IDs
    private int defaultHandleId;
    private int clickRemoveId;
    private int flingHandleId;

    // 拖拽开始模式：0 按下时拖拽，1 纵向滑动时拖拽，2 长按时拖拽
    private int dragStartMode;

    // 滑动删除的速度阈值
    private float flingVelocity = 500;

    /**
     * Set in onDown only when tap removal is active. It is a list position that includes headers,
     * so onSingleTapUp subtracts the header count before removing.
     */
    private int tapPosition = AdapterView.INVALID_POSITION;

    // 删除模式：0 点击删除按钮删除，1 通过滑动手柄删除
    private int touchMode;

    // 拖拽的item位置
    private int dragPosition = AdapterView.INVALID_POSITION;

    // 滑动手柄命中的item位置
    private int swipePosition = AdapterView.INVALID_POSITION;

    // 用于获取视图屏幕坐标的数组
    private int[] screenLocation = new int[2];

    // 浮动视图的x坐标
    private int floatX;

    /**
     * Left and top of the item last hit in hitPositionForView, in list coordinates. Subtracting
     * them from a touch point gives the finger's offset inside the item, which is passed to
     * startDrag. A miss leaves the previous values in place.
     */
    private int mItemX;
    private int mItemY;

    /**
     * @param dslv          关联的 DragSortListView
     * @param dragHandleId  拖拽手柄的ID，0 表示整个item
     * @param dragInitMode  拖拽开始模式
     * @param removeMode    删除模式
     * @param clickRemoveId 删除按钮的ID
     * @param flingHandleId 滑动手柄的ID
     */
    public DragSortController(DragSortListView dslv, int dragHandleId, int dragInitMode, int removeMode, int clickRemoveId, int flingHandleId) {
        super(dslv);
        listView = dslv;
        touchDetector = new GestureDetector(dslv.getContext(), this);
        dragDetector = new GestureDetector(dslv.getContext(), mFlingListener);
        // Long press is turned off here so that only touchDetector reports long presses, through
        // onLongPress.
        dragDetector.setIsLongpressEnabled(false);
        touchSlop = ViewConfiguration.get(dslv.getContext()).getScaledTouchSlop();
        this.defaultHandleId = dragHandleId;
        this.clickRemoveId = clickRemoveId;
        this.flingHandleId = flingHandleId;

        setTouchMode(removeMode);
        setDragStartMode(dragInitMode);
    }

    // 设置拖拽开始方式
    public void setDragStartMode(int mode) {
        dragStartMode = mode;
    }

    public void setRemoveEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    // 设置删除模式
    public void setTouchMode(int mode) {
        touchMode = mode;
    }

    // 设置是否允许纵向拖拽排序
    public void setFlingEnabled(boolean enabled) {
        flingEnabled = enabled;
    }

    // 用于启动drag-sort的item位置（DragSortListView索引，包括头部）
    public int touchPosition(MotionEvent ev) {
        return defaultHitPosition(ev);
    }

    // 仅在滑动手柄删除模式下返回滑动手柄命中的位置
    public int dragTouchPosition(MotionEvent ev) {
        // In tap-removal mode (0) this always reports no hit, so swipes can then start only from
        // the drag-handle branch of onScroll.
        return touchMode == 1 ? flingHandleHitPosition(ev) : AdapterView.INVALID_POSITION;
    }


    // 返回触摸点所在item的位置；触摸点须落在指定ID的视图内
    public int hitPositionForView(MotionEvent ev, int viewID) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();

        // pointToPosition counts header views, so the result is a full list position and not an
        // adapter index.
        int motionPosition = listView.pointToPosition(x, y);//拖拽的item位置

        int numHeaders = listView.getHeaderViewsCount();
        int numFooters = listView.getFooterViewsCount();
        int count = listView.getCount();

        // Only data rows are accepted. With 1 header, 1 footer and a count of 12, positions 1 to
        // 10 pass; headers, footers and gaps return INVALID_POSITION.
        if (motionPosition != AdapterView.INVALID_POSITION
                && motionPosition >= numHeaders
                &&  motionPosition < (count - numFooters)) {
            // getChildAt indexes only the visible children, so the first visible position is
            // subtracted from the list position.
            View item = listView.getChildAt(motionPosition - listView.getFirstVisiblePosition());

            // 触摸点的屏幕绝对坐标
            int rawX = (int) ev.getRawX();
            int rawY = (int) ev.getRawY();

            // viewID 为 0 时使用整个item，否则使用item内对应ID的子视图
            View dragBox = viewID == 0 ? item : (View) item.findViewById(viewID);

            if (dragBox != null) {
                // The handle's own coordinates are relative to its parent, so screen coordinates
                // are compared with the raw touch point instead.
                dragBox.getLocationOnScreen(screenLocation);

                // The comparisons are strict, so a touch exactly on the handle's left or top edge
                // counts as a miss.
                if (rawX > screenLocation[0] && rawY > screenLocation[1]
                        && rawX < screenLocation[0] + dragBox.getWidth()
                        && rawY < screenLocation[1] + dragBox.getHeight()) {
                    mItemX = item.getLeft();
                    mItemY = item.getTop();

                    return motionPosition;
                }
            }
        }

        return AdapterView.INVALID_POSITION;
    }

    // 存储拖拽中浮动视图的x坐标
    @Override
    public void onDragFloatView(View floatView, Point position, Point touch) {
        // floatX is only meaningful during a swipe; ACTION_UP and the fling listener read it to
        // decide on removal.
        if (swipeEnabled && swiping) {
            floatX = position.x;
        }
    }

    // 准备拖拽和拖动drag-init
    @Override
    public boolean onDown(MotionEvent ev) {

        // Tap removal applies only in touchMode 0. In other modes tapPosition keeps whatever value
        // it had before.
        if (swipeEnabled && touchMode == 0) {
            tapPosition = hitPositionForView(ev, clickRemoveId);
        }

        dragPosition = touchPosition(ev);//开始拖拽的位置

        // In mode 0 the drag starts at once. For example, a touch at y=300 on an item whose top is
        // 280 passes a y offset of 20.
        if (dragPosition != AdapterView.INVALID_POSITION && dragStartMode == 0) {
            startDrag(dragPosition,
                    (int) ev.getX() - mItemX,
                    (int) ev.getY() - mItemY);
        }

        // startDrag above reads swiping before this reset, so it relies on the previous gesture's
        // ACTION_UP or ACTION_CANCEL having cleared it.
        swiping = false;//先不滑动
        gestureActive = true;

        // Cleared so that a float offset left from an earlier swipe is not judged on the next
        // ACTION_UP.
        floatX = 0;

        swipePosition = dragTouchPosition(ev);// 滑动手柄的位置
        return true;
    }

    /**
     * 启动拖拽并记录拖拽是否开始。
     *
     * @return DragSortListView 是否开始了拖拽
     */
    public boolean startDrag(int position, int deltaX, int deltaY) {

        // For a sort drag with flingEnabled the flags are 12. For a swipe, dragFlags stays 0
        // because swiping is true, and the result is 1|2 = 3. If swipeEnabled is false during a
        // swipe, the flags are 0.
        int dragFlags = 0;
        if (flingEnabled && !swiping) {
            // 允许纵向拖拽
            dragFlags = 12;
        }

        int flags = swipeEnabled && swiping ? dragFlags | 1 | 2 : dragFlags;

        // DragSortListView takes an adapter index, so headers are subtracted. Its boolean result
        // is also saved in dragStarted.
        return dragStarted = listView.startDrag(position - listView.getHeaderViewsCount(),
                flags,
                deltaX,
                deltaY);

    }


    // 长按开始拖拽
    @Override
    public void onLongPress(MotionEvent e) {

        // Only start mode 2 reacts, and only when onDown found the drag handle under the finger.
        if (dragPosition != AdapterView.INVALID_POSITION
            && dragStartMode == 2) {

            listView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);

            startDrag(dragPosition, downX - mItemX, downY - mItemY);
        }
    }


    /**
     * 在屏幕上滑动事件的处理
     *
     * 如果拖拽尚未开始，则根据移动方向和距离决定是开始拖拽排序还是滑动删除。
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2,
                            float distanceX, float distanceY) {

        // e1 is the gesture's down event, so these differences measure the total movement since
        // the down and not the per-callback distanceX and distanceY, which go unused.
        int x1 = (int) e1.getX();
        int y1 = (int) e1.getY();
        int x2 = (int) e2.getX();
        int y2 = (int) e2.getY();
        int deltaX = x2 - mItemX;
        int deltaY = y2 - mItemY;

        // gestureActive is cleared when a vertical move lands on the swipe handle alone, so the
        // rest of that gesture is ignored until the next down.
        if (gestureActive && !dragStarted) {
            if (dragPosition != AdapterView.INVALID_POSITION
                    || swipePosition != AdapterView.INVALID_POSITION) {

                if (dragPosition != AdapterView.INVALID_POSITION) {
                    // A vertical move past the slop starts sorting in mode 1. A horizontal move in
                    // modes 1 or 2 starts a swipe at swipePosition instead.
                    if (dragStartMode == 1
                            && Math.abs(y2 - y1) > touchSlop && flingEnabled) {
                        startDrag(dragPosition, deltaX, deltaY);
                    } else if (dragStartMode != 0
                            && Math.abs(x2 - x1) > touchSlop && swipeEnabled) {
                        swiping = true;
                        startDrag(swipePosition, deltaX, deltaY);
                    }
                } else if (swipePosition != AdapterView.INVALID_POSITION) {
                    // Only the swipe handle was hit: a horizontal move swipes, and a vertical one
                    // gives up the gesture so the list can scroll.
                    if (Math.abs(x2 - x1) > touchSlop && swipeEnabled) {
                        swiping = true;
                        startDrag(swipePosition, deltaX, deltaY);
                    } else if (Math.abs(y2 - y1) > touchSlop) {
                        gestureActive = false;
                    }
                }
            }
        }
        // Returning false leaves scroll events unconsumed by this listener.
        return false;
    }

    /**
     * 点击删除模式下，点击删除按钮时删除对应的item
     */
    @Override
    public boolean onSingleTapUp(MotionEvent ev) {

        if (swipeEnabled && touchMode == 0) {
            if (tapPosition != AdapterView.INVALID_POSITION) {
                // The removal happens on tap up, not on down, so a gesture that turns into a
                // scroll removes nothing.
                listView.removeItem(tapPosition - listView.getHeaderViewsCount());
            }
        }
            // Returns true whether or not an item was removed.
            return true;
    }



    /** 将此添加为DSLV的触摸监听器以初始化拖拽，并处理滑动删除。 */
    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        // When dragging is off or the list has intercepted the touch, no state is updated and the
        // event passes through.
        if (!listView.isDragEnabled() || listView.listViewIntercepted()) {// DSLV 状态
            return false;
        }

        // Both detectors run before the switch below. On ACTION_UP a fling handled by dragDetector
        // has therefore already cleared swiping before the half-width check.
        touchDetector.onTouchEvent(ev);

        if (swipeEnabled && dragStarted && touchMode == 1) {
            dragDetector.onTouchEvent(ev);
        }


        switch (ev.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                // onLongPress fires after a delay, by which time these hold the down point.
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                break;
            case MotionEvent.ACTION_UP:

                if (swipeEnabled) {// 滑动模式
                    if (swiping) {
                        // The float position can be negative when the item moves left, so its
                        // absolute value is used. With a list 1080 wide, floatX = -600 gives 600 >
                        // 540, and the item is removed.
                        int x = floatX;
                        if (x < 0) {
                            x = -x;
                        }

                        // 滑动超过一半宽度时删除
                        if (x > listView.getWidth() / 2) {
                            // A velocity of 0 removes the item without any fling speed.
                            listView.stopDragWithVelocity(true, 0.0f);
                        }
                    }
                }

                // Reset on every up, whether or not anything was removed, so the next gesture
                // starts clean.
                swiping = false;
                dragStarted = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                swiping = false;
                dragStarted = false;
                break;
        }

        return false;
    }

    // 滑动删除时根据滑动速度和浮动视图位置决定是否删除
    private GestureDetector.OnGestureListener mFlingListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            if (swipeEnabled && swiping) {

                // With a list 1000 wide the margin is 200. A rightward fling at 800 px/s with
                // floatX = -150 removes the item, because -150 > -200.
                int width = listView.getWidth() / 5;

                if (velocityX > flingVelocity) {
                    if (floatX > -width) {
                        listView.stopDragWithVelocity(true, velocityX);
                    }
                } else if (velocityX < -flingVelocity) {
                    if (floatX < width) {
                        listView.stopDragWithVelocity(true, velocityX);
                    }
                }
                // Cleared after any fling during a swipe, so the ACTION_UP half-width rule cannot
                // remove the item a second time.
                swiping = false;
            }

            return false;
        }
    };

    /**
     * 获取拖拽手柄所在item的位置
     */
    public int defaultHitPosition(MotionEvent ev) {
        return hitPositionForView(ev, defaultHandleId);
    }

    public int flingHandleHitPosition(MotionEvent ev) {
        return hitPositionForView(ev, flingHandleId);
    }

    /**
     * The main detector ignores flings; fling removal goes only through mFlingListener.
     */
    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent ev) {
    }

}
