/*
 * A RecyclerView in which a row built as a ViewGroup with two children can be dragged left to
 * reveal its second child. On down, onInterceptTouchEvent finds the row under the finger, closes
 * another row left open and takes the second child's width as the reveal limit. It intercepts once
 * a horizontal move passes the slop or the horizontal speed passes 600 px/s. onTouchEvent then
 * scrolls the row with the finger and, on release, snaps it open or shut with a Scroller that
 * computeScroll applies. The layout manager is cast to LinearLayoutManager. isSliding,
 * slidingPosition and maxSlideDistance carry each gesture from intercept to touch and are reset on
 * release.
 */
package com.mb.library.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 实现滑动菜单的Recycleview
 * <p/>
 * 这里只实现了向左滑动展开较简单的情况
 */
public class SlideRecyclerView extends RecyclerView {
	public interface SlideListener {
		//当条目被滑动
		void onSlide(int scrollX);

		//当条目恢复到关闭状态
		void onSlideReset();
	}

	//上一次移动事件的X坐标
	private float lastX;
	//判断是否开始拦截的标志位
	private boolean isSliding;
	//按下时的X坐标
	private float downX, downY;
	//按下位置对应的item下标，即为即将被滑动的position
	private int slidingPosition;
	//这个子View的最大位移长度，为第二个子View的宽度
	private int maxSlideDistance;
	//即将滑动的ViewGroup
	private ViewGroup slidingGroup;
	//触发拦截的最小距离
	private int touchSlop;
	//滑动过程需要的scroller类，在fling或者smooth的时候需要使用
	private Scroller scroller;
	/**
	 * Obtained on the first tracked event and recycled on up, cancel, or a touch that is not a
	 * slide.
	 */
	private VelocityTracker velocityTracker;
	/**
	 * False turns both touch methods into plain RecyclerView handling, and computeScroll stops
	 * moving rows.
	 */
	private boolean canSlide = true;
	private SlideListener slideListener;

	public SlideRecyclerView(Context context) {
		this(context, null);
	}

	public SlideRecyclerView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlideRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		scroller = new Scroller(context);
	}

	/**
	 * 在滑动过程中增加一个对应的移动的MovementEvent到VelocityTracker中
	 * 由于我们是向左滑动，所以我们会去获取这个点的x轴的速度来判断是否达到最小速度
	 */
	private void addVelocityMovement(MotionEvent event) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
	}

	private void recycleVelocityTracker() {
		if (velocityTracker != null) {
			// Cleared and released back to the pool, then nulled so the next event obtains a new
			// tracker.
			velocityTracker.clear();
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	/**
	 * 关闭正在滑动的item
	 */
	public void closeSlidingItem() {
		// Snaps the row shut at once without animation, and notifies only when it was actually
		// open.
		if (slidingGroup != null && slidingGroup.getScrollX() != 0) {
			slidingGroup.scrollTo(0, 0);
			if (slideListener != null) {
				slideListener.onSlideReset();
			}
		}
	}

	/**
	 * 用来获取按下的点所在的Item的下标
	 */
	public int pointToPosition(int x, int y) {
		LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
		int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
		Rect frame = childHitRect;
		if (frame == null) {
			childHitRect = new Rect();
			frame = childHitRect;
		}

		final int count = getChildCount();
		// Walks children from last to first and maps child index to adapter position by adding the
		// first visible position; for example, first visible 10 and child 2 give 12.
		for (int i = count - 1; i >= 0; i--) {
			final View child = getChildAt(i);
			if (child.getVisibility() == View.VISIBLE) {
				child.getHitRect(frame);
				if (frame.contains(x, y)) {
					return i + firstVisiblePosition;
				}
			}
		}
		return -1;
	}

	/**
	 * Reused between calls so hit testing allocates one Rect at most.
	 */
	private Rect childHitRect;

	/**
	 * 计算当前应该出现的滚动位置，然后应用到当前的View上
	 */
	@Override
	public void computeScroll() {
		if (!this.canSlide) {
			return;
		}
		if (scroller.computeScrollOffset()) {
			// invoke onScrollChanged
			slidingGroup.scrollTo(scroller.getCurrX(), scroller.getCurrY());
			// refresh view by invoke parents onDraw
			invalidate();
		}
	}

	/**
	 * 在接受到一系列事件是判定是否需要开启滑动拦截
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!canSlide) {
			return super.onInterceptTouchEvent(ev);
		}
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		// Every event, down included, feeds the tracker so the move branch can read a velocity.
		addVelocityMovement(ev);
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (!scroller.isFinished()) {
					scroller.abortAnimation();
				}
				lastX = downX = x;
				downY = y;

				slidingPosition = pointToPosition(x, y);
				if (slidingPosition != -1) {
					ViewGroup currentGroup = slidingGroup;
					// Converts the adapter position back into a child index, the reverse of
					// pointToPosition.
					slidingGroup = (ViewGroup) getChildAt(slidingPosition - ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition());
					//如果点到了新的滑动的view应该让之前打开的view关闭
					if (currentGroup != null && slidingGroup != currentGroup && currentGroup.getScrollX() != 0) {
						currentGroup.scrollTo(0, 0);
					}
					//当子view的个数是2时，隐藏的部分时第二个子View的，取出宽度即可
					if (slidingGroup.getChildCount() == 2) {
						maxSlideDistance = slidingGroup.getChildAt(1).getWidth();
					} else {
						maxSlideDistance = -1;
					}
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// Units of 1000 give pixels per second, the unit of the 600 thresholds.
				velocityTracker.computeCurrentVelocity(1000);
				float velocityX = velocityTracker.getXVelocity();
				float velocityY = velocityTracker.getYVelocity();
				//当滑动速度达到最小速度时，也被视为滑动事件
				if (Math.abs(velocityX) > 600 && Math.abs(velocityX) > Math.abs(velocityY)) {
					isSliding = true;
					return true;
				}
				//当检测到滑动距离大于最小滑动距离时，开始拦截事件
				if (Math.abs(x - downX) >= touchSlop && Math.abs(x - downX) > Math.abs(y - downY)) {
					//如果滑动的x轴距离大于y轴距离，则正在滑动
					isSliding = true;
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
				recycleVelocityTracker();
				break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	/**
	 * 在滑动中处理事件
	 * 当被滑动的View移出后必须在手抬起时拦截事件并返回true
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!canSlide) {
			return super.onTouchEvent(ev);
		}
		// Gestures that never became a slide close any open row and go to normal list scrolling.
		if (!isSliding || slidingPosition == -1) {
			closeSlidingItem();
			recycleVelocityTracker();
			return super.onTouchEvent(ev);
		}
		int scrollDistance;
		float x = ev.getX();
		addVelocityMovement(ev);
		switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				if (maxSlideDistance == -1) {
					break;
				}
				// dx is positive when the finger moves left. A step is applied only if the new
				// scroll stays in (0, max]; with max 200, scrollX 190 and dx 15, the step is
				// dropped, not clamped.
				float dx = lastX - x;
				if (slidingGroup.getScrollX() + dx <= maxSlideDistance && slidingGroup.getScrollX() + dx > 0) {
					slidingGroup.scrollBy((int) dx, 0);
					if (slideListener != null) {
						// The listener receives this step's distance, not the total offset.
						slideListener.onSlide((int) dx);
					}
				}
				lastX = x;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:

				if (maxSlideDistance != -1) {
					scrollDistance = slidingGroup.getScrollX();
					velocityTracker.computeCurrentVelocity(1000);
					// Negative velocity means leftward. Fast flicks decide open or close;
					// otherwise the halfway point does. The animation lasts one ms per pixel, so
					// scrollX 120 with max 200 opens over 80 ms.
					float endVelocityX = velocityTracker.getXVelocity();
					//如果当前的滑动速度向左超过600，则直接打开
					if (endVelocityX < -600) {
						scroller.startScroll(scrollDistance, 0, maxSlideDistance - scrollDistance, 0,
								Math.abs(maxSlideDistance - scrollDistance));
					}//如果当前的滑动速度向右超过600，则直接关闭
					else if (endVelocityX >= 600) {
						scroller.startScroll(scrollDistance, 0, -scrollDistance, 0, Math.abs(scrollDistance));
						if (slideListener != null) {
							slideListener.onSlideReset();
						}
					} else if (scrollDistance >= maxSlideDistance / 2) { //将动画变为展开动画
						scroller.startScroll(scrollDistance, 0, maxSlideDistance - scrollDistance, 0,
								Math.abs(maxSlideDistance - scrollDistance));
					} else { //将动画变为关闭动画
						scroller.startScroll(scrollDistance, 0, -scrollDistance, 0, Math.abs(scrollDistance));
						//切回原始视图状态
						if (slideListener != null) {
							slideListener.onSlideReset();
						}
					}
					// Starts the computeScroll loop that drives the snap animation.
					invalidate();
				}
				// 由于MaxDistance的共享性，所以我们需要将他置空防止出现后续的偏差
				maxSlideDistance = -1;
				isSliding = false;
				slidingPosition = -1;
				recycleVelocityTracker();
				break;
		}
		// Every event of an active slide is consumed so the list does not scroll along with the
		// row.
		return true;
	}

	// ------------------------  Getter/Setter ----------------------------//
	public void setCanSlide(boolean canSlide) {
		this.canSlide = canSlide;
	}

	public void setOnSlideVListener(SlideListener listener) {
		this.slideListener = listener;
	}
}
