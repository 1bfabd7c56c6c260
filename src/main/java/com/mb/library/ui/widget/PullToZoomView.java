/*
 * A ScrollView that stretches a header view when the user pulls down at the top of the content,
 * then animates the header back to its resting height on release. setZoomView stores the header,
 * its layout params and its resting height. onTouchEvent grows that height during a downward drag,
 * capped by zoomRatio through an arctangent ease. On release, a Scroller runs from the stretched
 * height back to the resting height, and computeScroll writes each step into the layout params.
 * setZoomView must run before a zoomable drag or release, because those branches and computeScroll
 * use the stored header. onScrollChanged reports scroll offsets to the listener, shifted by the
 * gap height.
 */
package com.mb.library.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.ScrollView;
import android.widget.Scroller;

import androidx.core.view.ViewCompat;

import ca.com.belvonor.android.R;
import com.mb.library.utils.ScreenUtils;
import crash.CrashReporter;

/**
 * 下拉时放大头部视图的ScrollView
 */

public class PullToZoomView extends ScrollView {
	/**
	 * 默认放大比例
	 */
	private float zoomRatio = 1.6f;
	/**
	 * 默认动画时间
	 */
	private int animDuration = 500;
	/**
	 * 屏幕触发事件最小距离
	 */
	private int touchSlop;
	/**
	 * 滚动事件
	 */
	private Scroller scroller;
	/**
	 * 标题栏高度
	 */
	private int titleHeight = 0;
	/**
	 * 下拉视图额外增加的高度
	 */
	private int localHeight = 0;

	/**
	 * True only while a drag holds the header above its resting height. On release it starts the
	 * return animation, and while it is set onTouchEvent consumes events without passing them to
	 * ScrollView.
	 */
	private boolean zooming = false;
	/**
	 * 是否拉伸
	 */
	private boolean zoomable = true;

	private View zoomView;
	/**
	 * Resting header height: the base of the stretch and the end point of the return animation.
	 */
	private int zoomHeight;
	private ZoomScrollListener scrollListener;
	private MarginLayoutParams zoomLayoutParams;
	private float downX, downY;
	/**
	 * Both intercept and touch handling record this on down; the stretch formula subtracts it from
	 * the drag distance.
	 */
	private int downScrollY;
	/**
	 * Header, title and extra height added together; it is recomputed on each scroll change, but
	 * only while a listener is set.
	 */
	private int gapHeight;

	/**
	 * The ease gives 0 at 0 and 0.5 at 1, and stays below 1 however far the drag goes, so the
	 * header never reaches zoomRatio times its resting height.
	 */
	private static final Interpolator zoomInterpolator = input -> atanEase(input);

	public PullToZoomView(Context context) {
		this(context, null);
		init(context, null);
	}

	public PullToZoomView(Context context, AttributeSet attrs) {
		// Passes the platform scrollViewStyle as the default style attribute.
		this(context, attrs, android.R.attr.scrollViewStyle);
		init(context, attrs);
	}

	public PullToZoomView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		if (attrs != null) {
			TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.PullToZoomView);
			// Only index 0 of the styleable is read; when it is absent, the default ratio of 1.6
			// stays.
			zoomRatio = a.getFloat(0, zoomRatio);
			a.recycle();
		}

		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	private static float atanEase(float x) {
		return (float) (2f * Math.atan(x) / Math.PI);
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		// The Scroller's Y value is used as a header height, not a scroll offset; postInvalidate
		// asks for the next frame until the animation finishes.
		if (scroller.computeScrollOffset()) {
			zoomLayoutParams.height = scroller.getCurrY();
			zoomView.setLayoutParams(zoomLayoutParams);
			postInvalidate();
		}
	}

	/**
	 * 添加放大的头部
	 * 
	 * @param resId
	 */
	public void setZoomHeader(int resId) {
		setZoomHeaderById(resId, 0);
	}

	public void setZoomHeaderById(int resId, int defaultHeight) {
		setZoomView(findViewById(resId), defaultHeight);
	}

	public void setZoomHeader(View view) {
		setZoomView(view, 0);
	}

	public void setZoomView(View view, int defaultHeight) {
		if (view == null) {
			throw new IllegalStateException("zoomView不能为空！");
		}
		zoomView = view;
		zoomLayoutParams = (MarginLayoutParams) view.getLayoutParams();
		// Without a positive default, the height is 9/16 of the screen width, in integer math; for
		// example 1080 * 9 / 16 = 607.
		zoomLayoutParams.height = defaultHeight > 0 ? defaultHeight : ScreenUtils.getScreenWidthFromResources(getResources()) * 9 / 16;
		zoomHeight = zoomLayoutParams.height;
		this.smoothScrollTo(0, 0);
	}

	public int getGapHeight() {
		return gapHeight;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!zoomable) {
			return super.onInterceptTouchEvent(ev);
		} else {
			switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					downX = ev.getX();
					downY = ev.getY();
					// Stops a running return animation so computeScroll stops overwriting the
					// height the new drag starts from.
					scroller.abortAnimation();
					downScrollY = getScrollY();
					break;
				case MotionEvent.ACTION_MOVE:
					// Takes the gesture once vertical movement passes the touch slop, so
					// onTouchEvent gets the moves even over children that would handle them.
					if (Math.abs(ev.getY() - downY) > touchSlop) {
						return true;
					}
				default:
					break;
			}
			return super.onInterceptTouchEvent(ev);
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);

		if (scrollListener == null) {
			return;
		}
		gapHeight = zoomHeight + titleHeight + localHeight;

		scrollListener.onScrolled(l, t - gapHeight, oldl, oldt - gapHeight);

		// Clamps a jump across an edge of the header region so the edge value is still reported;
		// with gap 500, moving from 480 to 620 reports 500.
		if (t < 0 && oldt >= 0) {
			t = 0;
		} else if (t > gapHeight && oldt <= gapHeight) {
			t = gapHeight;
		}
		if (t >= 0 && t <= gapHeight) {
			scrollListener.onZoomChanged(t, gapHeight);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!zoomable) {
			return super.onTouchEvent(ev);
		}
		float x = ev.getX();
		float y = ev.getY();

		// Masking removes the pointer index bits, so secondary-pointer actions match their cases
		// and are ignored.
		switch ((ev.getAction() & MotionEvent.ACTION_MASK)) {
			case MotionEvent.ACTION_DOWN:
				downX = x;
				downY = y;
				scroller.abortAnimation();
				downScrollY = getScrollY();
				break;

			case MotionEvent.ACTION_POINTER_DOWN:
			case MotionEvent.ACTION_POINTER_UP:
				break;

			case MotionEvent.ACTION_MOVE:
				float deltaX = x - downX;
				float deltaY = y - downY;

				int dy = getScrollY();
				// Stretches only when the content is at or above the top, the drag is mostly
				// vertical and it is past the slop.
				if (dy <= 0 && Math.abs(deltaY) > Math.abs(deltaX) && Math.abs(deltaY) > touchSlop) {
					if (deltaY < 0) {
						deltaY = 0;
					}
					// Example: resting 600 and ratio 1.6 give a range of 360; a 360 px pull from
					// scrollY 0 gives ease(1) = 0.5, so the height is 600 + 180 = 780.
					int tempHeight = (int) (zoomHeight
							+ zoomHeight * (zoomRatio - 1) * zoomInterpolator.getInterpolation((deltaY - downScrollY) / (zoomHeight * (zoomRatio - 1))));
					// 如果在上拉，不可以放大
					if (tempHeight <= zoomHeight) {
						// Upward drags, and drags that began below the top, give an eased value of
						// zero or less, so the height stays at rest.
						tempHeight = zoomHeight;
						zooming = false;
					} else {
						zooming = true;
					}
					zoomLayoutParams.height = tempHeight;
					// 缩放
					zoomView.setLayoutParams(zoomLayoutParams);
				}
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (zooming) {
					// Animates the height from its current value down to the resting height over
					// animDuration ms; zooming is cleared first, so super still receives this up
					// event.
					scroller.startScroll(0, zoomLayoutParams.height, 0, -(zoomLayoutParams.height - zoomHeight), animDuration);
					zooming = false;
					ViewCompat.postInvalidateOnAnimation(PullToZoomView.this);
				}
				break;
			default:
				break;
		}
		try {
			// While zooming, super is skipped so ScrollView does not scroll during the stretch; an
			// IllegalArgumentException from super is reported and the method returns false.
			if (zooming || super.onTouchEvent(ev)) {
				return true;
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			CrashReporter.report(e);
		}
		return false;
	}

	/**
	 * Like setTitleHeight, this only changes gapHeight at the next scroll change.
	 */
	public void setLocalHeight(int localHeight) {
		this.localHeight = localHeight;
	}

	public void setOnScrollListener(ZoomScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	public void setTitleHeight(int titleHeight) {
		this.titleHeight = titleHeight;
	}

	/**
	 * With false, both touch methods hand every event straight to ScrollView.
	 */
	public void setZoomable(boolean zoomable) {
		this.zoomable = zoomable;
	}

	public interface ZoomScrollListener {

		/**
		 * @param x
		 *            The current horizontal scroll origin.
		 * @param y
		 *            The current vertical scroll origin minus the gap height.
		 * @param oldX
		 *            Previous horizontal scroll origin.
		 * @param oldY
		 *            Previous vertical scroll origin minus the gap height.
		 */
		void onScrolled(int x, int y, int oldX, int oldY);

		/**
		 * 滚动位置在头部区域内变化
		 * 
		 * @param currentHeight
		 *            当前纵向滚动位置
		 * @param maxHeight
		 *            头部区域总高度
		 */
		void onZoomChanged(int currentHeight, int maxHeight);
	}
}
