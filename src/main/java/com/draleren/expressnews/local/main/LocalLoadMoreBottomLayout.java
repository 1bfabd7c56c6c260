package com.draleren.expressnews.local.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The "load more" bar at the bottom of a local list: a tap asks the listener for the next page.
 */
public class LocalLoadMoreBottomLayout extends AppCompatTextView {

    /** Asked for the next page when the bar is tapped. */
    public interface IClickLoadMore {
        void onClickLoadMore();
    }

    private IClickLoadMore clickLoadMore;

    public LocalLoadMoreBottomLayout(Context context) {
        this(context, null);
    }

    public LocalLoadMoreBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setOnClickListener(v -> {
            if (clickLoadMore != null) {
                clickLoadMore.onClickLoadMore();
            }
        });
    }

    public void setClickLoadMore(IClickLoadMore listener) {
        this.clickLoadMore = listener;
    }
}
