/*
 * Lays out a horizontal row and keeps a user-name view from pushing its sibling views out. After
 * the normal LinearLayout measure, onMeasure subtracts the visible siblings' widths and margins
 * from the inner width. If the name then does not fit, it re-measures the name at exactly the
 * remaining width, never below 10 dp.
 */
package com.mb.library.ui.widget.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import ca.com.belvonor.android.R;

import com.mb.library.app.App;

public class UserNameInfoContainer extends LinearLayout {

    private View nameView;

    public UserNameInfoContainer(Context context) {
        super(context);
        initLayout();
    }

    public UserNameInfoContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public UserNameInfoContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    private void initLayout() {
        setOrientation(LinearLayout.HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Found once after inflation; when neither id exists, onMeasure keeps the plain
        // LinearLayout result.
        nameView = findViewById(R.id.user_name);
        if (nameView == null) {
            nameView = findViewById(R.id.user_name_on_title_bar);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (nameView != null) {
            int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            int childCount = getChildCount();
            if (childCount > 1) {
                for (int i = 0; i < childCount; i++) {
                    View child = getChildAt(i);
                    // Children of a LinearLayout get LinearLayout.LayoutParams, a
                    // MarginLayoutParams subclass, so the cast holds.
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
                    if (nameView != child && child.getVisibility() != View.GONE) {
                        measureChild(child, widthMeasureSpec, heightMeasureSpec);
                        width -= (child.getMeasuredWidth() + lp.rightMargin
                                + lp.leftMargin);
                    }
                }
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) nameView.getLayoutParams();

                // Shrink the name view to the space left by the other children, but keep a minimum width
                if (width < nameView.getMeasuredWidth() + lp.rightMargin + lp.leftMargin) {
                    width = width - lp.rightMargin - lp.leftMargin;
                    // Example: inner width 300 px, siblings 120 px including margins, name 250 px
                    // with 4 px margins each side: 180 < 258, so the name gets exactly 172 px.
                    // With density 2 the floor is 20 px.
                    if (width < App.density * 10) width = Math.round(App.density * 10);
                    int nameWidthSpec = MeasureSpec.makeMeasureSpec(width,
                            MeasureSpec.EXACTLY);
                    // Only the name's measured width changes; the row's own size was already set
                    // by super.onMeasure.
                    measureChild(nameView, nameWidthSpec, heightMeasureSpec);
                }
            }
        }
    }
}
