/*
 * Drags a TipView by rewriting its FrameLayout margins, clamped to a pin frame and an outer
 * container. Down records the touch offset inside the view and resets the flags. Each move clamps
 * the raw point, reports a start or a move once past a 6-pixel slop, and applies margins. Release
 * re-clamps vertically, stores the label's relative x and y from the final margins, and fires the
 * end callback; cancel only fires the end callback.
 */
package app.pribenex.tip;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexLabel;
import com.draleren.expressnews.pribenex.tipview.MeasureHelper;
import com.draleren.expressnews.pribenex.tipview.TipView;

/**
 * 标签拖拽的触摸监听，将标签限制在区域边界内移动
 */
public class TipDragTouchListener implements View.OnTouchListener {

    private static final String TAG = TipDragTouchListener.class.getSimpleName();

    /**
     * Started is set once movement passes the slop; ended blocks a second end callback within one
     * gesture.
     */
    private boolean dragEnded;
    private boolean dragStarted;

    /**
     * Touch offset inside the view, so the view keeps its place under the finger instead of
     * jumping its corner there.
     */
    private float mOffsetViewX;
    private float mOffsetViewY;

    private float posX;
    private float posY;
    private float downRawX;
    private float downRawY;

    // 最外层容器边界
    private Rect mOuterRect;
    private Context mContext;
    // 标签可拖动的区域边界
    private Rect mPinFrameRect;
    private TipDragListener dragListener;
    /**
     * Cached on the first down only and reused afterwards.
     */
    private int tipViewWidth;
    private int tipViewHeight;


    public TipDragTouchListener(Context context, Rect outer, Rect boundsRect, TipDragListener dragListener) {
        mOuterRect = outer;
        mPinFrameRect = boundsRect;
        mContext = context;
        this.dragListener = dragListener;
    }


    // 拖拽结束回调
    private void notifyDragEnd(TipView tipView) {
        // Fires once, and only for a drag that started, so a plain tap reports no end.
        if (dragListener != null && !dragEnded && dragStarted) {
            dragEnded = true;
            dragStarted = false;

            dragListener.onTipDragEnd(tipView);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();

        final TipView tTipView = (TipView) view;

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                mOffsetViewX = event.getX();
                mOffsetViewY = event.getY();

                posX = downRawX = event.getRawX();
                posY = downRawY = event.getRawY();

                if (tipViewWidth == 0) {
                    tipViewWidth = view.getWidth();
                    tipViewHeight = view.getHeight();
                }

                dragEnded = false;
                dragStarted = false;

                break;
            }
            case MotionEvent.ACTION_UP: {
                updatePosition(true, event, tTipView);
                // 位置调整，使x,y在0-1的范围之内
                updateTipPosition(tTipView);
                notifyDragEnd(tTipView);

                // Returning true after a real drag consumes the up, so the view's own click
                // handling does not run.
                return hasMovedBeyondThreshold();
            }
            case MotionEvent.ACTION_CANCEL: {
                notifyDragEnd(tTipView);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                updatePosition(false, event, tTipView);
                break;
            }
        }
        return false;
    }

    private void updatePosition(boolean isUp, MotionEvent event, final TipView tTipView) {
        Rect dragLimitRect = mPinFrameRect;

        // X stays within the frame; while dragging, Y may go down as far as the outer container's
        // bottom.
        posX = clampToBounds(event.getRawX(), dragLimitRect.left, dragLimitRect.right, tipViewWidth, mOffsetViewX);
        // 不可拖出框底部
        posY = clampToBounds(event.getRawY(), dragLimitRect.top, mOuterRect.bottom, tipViewHeight, mOffsetViewY);

        if (dragListener != null) {
            if (!dragStarted) {
                // The move that crosses the slop reports only the start, with the original down
                // point.
                if (hasMovedBeyondThreshold()) {
                    dragListener.onTipDragStart(tTipView, (int) downRawX, (int) downRawY);
                    dragStarted = true;
                }
            } else {
                dragListener.onTipDragMove(tTipView, (int) posX, (int) posY);
            }
        }

        // Release clamps Y to the frame bottom, snapping a tip dragged below the frame back
        // inside.
        if (isUp) {
            posY = clampToBounds(event.getRawY(), mPinFrameRect.top, mPinFrameRect.bottom, tipViewHeight, mOffsetViewY);
        }
        applyMargins(tTipView);
    }

    /**
     * Measures the clamped positions, so motion stopped at a bound does not count.
     */
    private boolean hasMovedBeyondThreshold() {
        final float touchSlop = 6.0f;
        return Math.abs(downRawX - posX) > touchSlop
                || Math.abs(downRawY - posY) > touchSlop;
    }

    private void applyMargins(TipView tTipView) {
        // Raw position minus the in-view offset minus the outer origin gives a margin relative to
        // the outer rect.
        int newLeft = Math.round(posX - mOffsetViewX - mOuterRect.left);
        int newTop = Math.round(posY - mOffsetViewY - mOuterRect.top);

        int newRight = 0;
        int newBottom = 0;

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) tTipView.getLayoutParams();
        layoutParams.setMargins(newLeft, newTop, newRight, newBottom);
        tTipView.setLayoutParams(layoutParams);
    }

    private void updateTipPosition( TipView tTipView) {
        double x_ratio, y_ratio;

        // Holds the vertical gap from the outer top to the frame top.
        int leftOffset = mPinFrameRect.top - mOuterRect.top;
        PribeNexLabel pribeNexLabel = tTipView.getPribenexTip();

        if (pribeNexLabel == null ) {
            return;
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) tTipView.getLayoutParams();

        // "0" anchors x at arrowOffset from the tip's left edge; any other value anchors it at
        // arrowOffset from the right edge.
        if ("0".equals(pribeNexLabel.getArrowDirection())) {
            float arrowX = layoutParams.leftMargin + MeasureHelper.arrowOffset;
            x_ratio = (arrowX - mPinFrameRect.left) / mPinFrameRect.width();
            // Vertical centre as a fraction of the frame: gap 150, top margin 250, height 40 and
            // frame height 400 give (250-150+20)/400 = 0.3.
            y_ratio = (layoutParams.topMargin - leftOffset + (tipViewHeight >> 1)) / (double) mPinFrameRect.height();
        } else {
            float arrowX = layoutParams.leftMargin + tTipView.getWidth() - MeasureHelper.arrowOffset;
            x_ratio = (arrowX - mPinFrameRect.left) / mPinFrameRect.width();
            y_ratio = (layoutParams.topMargin - leftOffset + (tipViewHeight >> 1)) / (double) mPinFrameRect.height();
        }
        pribeNexLabel.setX(x_ratio);
        pribeNexLabel.setY(y_ratio);

        pribeNexLabel.adjustXY();
    }

    /**
     * 根据边界约束裁剪坐标。
     */
    private float clampToBounds(float current, int min, int max, int span, float offset) {
        // start is the view's far edge. With min 100, max 500, span 80, offset 20: current 470
        // gives start 530 and returns 440, putting the far edge at 500; current 90 gives 150 < 180
        // and returns 120, putting the near edge at 100.
        float start = current + span - offset;
        if (start > max) {
            return max + offset - span;
        }
        if (start < min + span) {
            return min + span + offset - span;
        }
        return current;
    }
}
