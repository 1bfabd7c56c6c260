/*
 * Tracks one gesture at a time from the activity's touch stream. On ACTION_DOWN it looks for a
 * TipImageView under the finger inside the attached views and schedules hideRunnable after the
 * long-press timeout. Drifting past the touch slop, or a second finger, cancels the pending hide.
 * UP or CANCEL reports onViewShown only if the hide had fired, then resets. pressedView and
 * hiddenView are the state shared between handleTouch and the delayed runnable.
 */
package touch;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.draleren.expressnews.pribenex.tipview.TipImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Press-and-hold on a post photo to see it without its labels: the activity passes every touch to handleTouch;
 * when a finger rests (long-press time, without moving) on a photo inside an attached view, the callbacks are
 * told onViewHidden(photo), and when it lifts, onViewShown(photo) (that lift is consumed, so no click follows).
 */
public class MoonShowTouchHelper {

    /** Told when a held photo should hide its labels and when it is let go. */
    public interface TouchCallback {
        void onViewHidden(View view);

        void onViewShown(View view);
    }

    /**
     * Bound to the main looper, so hideRunnable always runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Weak references let attached views be collected without a detach call; findPhoto prunes the
     * cleared entries.
     */
    private final List<WeakReference<View>> targets = new ArrayList<>();
    private final List<TouchCallback> callbacks = new ArrayList<>();
    /**
     * The distance in pixels a finger may drift before the press counts as a move, scaled for
     * screen density.
     */
    private final int touchSlop;
    /**
     * The photo under the finger since ACTION_DOWN; null when there was none or the pending hide
     * was cancelled.
     */
    private View pressedView;
    /**
     * Set only by hideRunnable; while non-null, the labels are hidden and the rest of the gesture
     * is consumed.
     */
    private View hiddenView;
    /**
     * Raw screen coordinates of the down, which later moves are compared against.
     */
    private float downX;
    private float downY;
    /**
     * Iterates over a copy of the callbacks, so a callback may add or remove callbacks without a
     * ConcurrentModificationException.
     */
    private final Runnable hideRunnable = () -> {
        if (pressedView != null) {
            hiddenView = pressedView;
            for (TouchCallback callback : new ArrayList<>(callbacks)) {
                callback.onViewHidden(hiddenView);
            }
        }
    };

    public MoonShowTouchHelper(Activity activity) {
        touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
    }

    /** Photos inside this view (or the view itself, when it is one) react to press-and-hold. */
    public void attach(View view) {
        if (view == null) {
            return;
        }
        // Duplicates are detected by identity, so attaching the same view twice keeps one entry.
        for (WeakReference<View> ref : targets) {
            if (ref.get() == view) {
                return;
            }
        }
        targets.add(new WeakReference<>(view));
    }

    public void addCallback(TouchCallback callback) {
        // Null callbacks and callbacks already equal to a registered one are ignored.
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(TouchCallback callback) {
        callbacks.remove(callback);
    }

    /** Feeds a touch of the activity; returns true when the touch is consumed here. */
    public boolean handleTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Clears a pending hide or hidden state left by a gesture that never delivered UP
                // or CANCEL.
                reset();
                downX = event.getRawX();
                downY = event.getRawY();
                // The float raw coordinates are truncated to whole pixels for the hit test.
                pressedView = findPhoto((int) downX, (int) downY);
                if (pressedView != null) {
                    handler.postDelayed(hideRunnable, ViewConfiguration.getLongPressTimeout());
                }
                // The down is never consumed, so the views still receive it and can click if the
                // hold never completes.
                return false;
            case MotionEvent.ACTION_MOVE:
                // Slop only matters before the hide fires. For example, with touchSlop 24, a 30px
                // drift in x cancels the press, but once the photo is hidden, moving does not show
                // it again.
                if (hiddenView == null && pressedView != null
                        && (Math.abs(event.getRawX() - downX) > touchSlop || Math.abs(event.getRawY() - downY) > touchSlop)) {
                    handler.removeCallbacks(hideRunnable);
                    pressedView = null;
                }
                return hiddenView != null;
            // A second finger cancels a pending hide but does not undo one that has already
            // happened.
            case MotionEvent.ACTION_POINTER_DOWN:
                handler.removeCallbacks(hideRunnable);
                pressedView = null;
                return hiddenView != null;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Captured before reset(), which nulls hiddenView.
                boolean consumed = hiddenView != null;
                if (consumed) {
                    for (TouchCallback callback : new ArrayList<>(callbacks)) {
                        callback.onViewShown(hiddenView);
                    }
                }
                reset();
                return consumed;
            default:
                // Other actions, such as a pointer going up, are consumed only while a photo is
                // hidden.
                return hiddenView != null;
        }
    }

    private void reset() {
        handler.removeCallbacks(hideRunnable);
        pressedView = null;
        hiddenView = null;
    }

    /**
     * Targets are searched in attach order, and the first photo found at the point wins.
     */
    private View findPhoto(int rawX, int rawY) {
        Iterator<WeakReference<View>> it = targets.iterator();
        while (it.hasNext()) {
            View target = it.next().get();
            if (target == null) {
                it.remove();
                continue;
            }
            View found = findPhotoIn(target, rawX, rawY);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View findPhotoIn(View view, int rawX, int rawY) {
        // If the point is outside this view, its whole subtree is skipped.
        if (view.getVisibility() != View.VISIBLE || !view.isShown() || !contains(view, rawX, rawY)) {
            return null;
        }
        // A TipImageView is returned itself; its children are not searched.
        if (view instanceof TipImageView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are checked from the last index down, so a later child, drawn on top in the
            // default order, wins where children overlap.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = findPhotoIn(group.getChildAt(i), rawX, rawY);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean contains(View view, int rawX, int rawY) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Rect.contains includes left and top but excludes right and bottom: a view at (100,200)
        // of size 50x40 covers x 100..149 and y 200..239.
        Rect rect = new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        return rect.contains(rawX, rawY);
    }
}
