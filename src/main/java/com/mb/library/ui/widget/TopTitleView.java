/*
 * Builds a title bar from child views made in code: a left icon, a marquee center title with a
 * center image, and on the right an icon, a second icon, a text and a borderless button. initViews
 * creates the children and gives them fixed ids, and the XML constructor reads the topTitleView
 * attributes into fields. onFinishInflate then applies those fields and adds every child with its
 * layout rules. Clicks on the children come back to onClick, which routes them by id to the
 * matching TitleClickListener callback. The setters swap images, text and visibility at runtime;
 * the right-side views start hidden and several setters show them again.
 */
package com.mb.library.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.appcompat.R;

import com.mb.library.utils.ScreenUtils;

import listener.TitleClickListener;

public class TopTitleView extends RelativeLayout implements View.OnClickListener {

    /**
     * While null, onClick drops every click without calling anything.
     */
    public TitleClickListener titleClickListener;
    public Button titleButton;

    public ImageView rightImageView;

    public ImageView sedRightImageView;

    public ImageView centerImageView;

    public ImageView leftImageView;

    public TextView centerTextView;

    /**
     * Shared scratch field: onFinishInflate assigns a new params object to it before each child it
     * adds.
     */
    public RelativeLayout.LayoutParams layoutParams;

    public Context context;
    /**
     * These resource and size fields are filled from XML attributes; 0 means the attribute was
     * absent, and onFinishInflate skips or falls back on it.
     */
    public int rightImageRes = 0;
    public int sedRightImageRes = 0;
    public int leftImageRes = 0;
    public int centerBgRes = 0;
    public int centerTextColor = 0;
    public String centerText;
    public int centerTextRes = 0;
    public int reserved = 0;
    public ImageView leftCenterImageView;
    public TextView rightTextView;
    /**
     * Held in pixels, as returned by TypedArray.getDimension.
     */
    public float centerTextSize = 0;

    @Override
    public void onClick(View v) {
        // Ids come from initViews: 4 is shared by the center text and the center image, so both
        // reach onCenterTitleClick; 1 and 7 (right image and button) both reach onRightTitleClick;
        // id 6 matches no case.
        switch (v.getId()) {
            case 2:
                if (titleClickListener != null) {
                    titleClickListener.onSedRightTitleClick(v);
                }
                break;
            case 3:
                if (titleClickListener != null) {
                    titleClickListener.onThirdRightTitleClick(v);
                }
                break;
            case 4:
                if (titleClickListener != null) {
                    titleClickListener.onCenterTitleClick(v);
                }
                break;
            case 5:
                if (titleClickListener != null) {
                    titleClickListener.onLeftTitleClick(v);
                }
                break;
            case 7:
            case 1:
                if (titleClickListener != null) {
                    titleClickListener.onRightTitleClick(v);
                }
                break;
        }
    }

    /**
     * Only creates and configures the children; none is added until onFinishInflate, which also
     * depends on the ids set here for its RIGHT_OF and LEFT_OF rules.
     */
    protected void initViews() {

        density = getContext().getResources().getDisplayMetrics().density;

        context = getContext();

        centerTextView = new TextView(context);
        centerTextView.setId(4);

        centerImageView = new ImageView(context);
        centerImageView.setId(4);

        leftCenterImageView = new ImageView(context);
        leftCenterImageView.setId(6);

        leftImageView = new ImageView(context);
        leftImageView.setId(5);

        rightImageView = new ImageView(context);
        rightImageView.setId(1);
        // This padding is truncated, not rounded: at density 2.75, 8 dp gives 22 px and 10 dp
        // gives 27 px.
        rightImageView.setPadding((int) (8 * density), (int) (8 * density),
                (int) (10 * density), (int) (8 * density));

        sedRightImageView = new ImageView(context);
        // Adding 0.5f rounds to the nearest pixel: at density 1.33125, 8 dp gives 11 px here but
        // 10 px in the truncated padding above.
        sedRightImageView.setPadding((int) (8 * density + 0.5f),
                (int) (8 * density + 0.5f), (int) (8 * density + 0.5f),
                (int) (8 * density + 0.5f));
        sedRightImageView.setId(2);

        // R here is the appcompat R imported above, so the project's own resources are written
        // with their full package.
        titleButton = new Button(context, null, R.attr.borderlessButtonStyle);
        titleButton.setId(7);
        titleButton.setTextColor(context.getResources().getColor(
                ca.com.belvonor.android.R.color.dm_main));

        // Gets no id and no listener from this class, so its clicks arrive only through
        // setOnRightTextViewClickListener.
        rightTextView = new TextView(context);

    }

    /**
     * Built in code, this constructor reads no attributes, and Android calls onFinishInflate only
     * after XML inflation, so the children are created here but never added to the bar.
     */
    public TopTitleView(Context context) {
        super(context);
        initViews();
    }

    public void setOnRightTextViewClickListener(
            View.OnClickListener listener) {
        if (rightTextView != null) {
            rightTextView.setOnClickListener(listener);
        }
    }

    /**
     * Sets only image and background; visibility is left as it is.
     */
    public void setLeftImageAndBg(int res, @DrawableRes int bgResId) {
        leftImageView.setImageResource(res);
        leftImageView.setBackgroundResource(bgResId);
    }

    /**
     * Unlike setLeftImageAndBg, also makes the right image visible, since onFinishInflate leaves
     * it GONE.
     */
    public void setRightImageAndBg(int res, Integer bgResId) {
        getRightView().setVisibility(View.VISIBLE);
        getRightView().setImageResource(res);
        getRightView().setBackgroundResource(bgResId);
    }

    public TextView getCentTextView() {
        return centerTextView;
    }

    public ImageView getLeftView() {
        return leftImageView;
    }

    public ImageView getRightView() {
        return rightImageView;
    }

    /**
     * titleButton is GONE after onFinishInflate; this shows it with the pressed-state background.
     */
    public void showTitleButton() {
        titleButton.setVisibility(View.VISIBLE);

        titleButton.setBackgroundResource(ca.com.belvonor.android.R.drawable.title_btn_press_bg);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Attributes are read after initViews so the views already exist; each index is a position in
     * the topTitleViewStyle styleable array, and each 0 default marks the attribute as unset.
     */
    public TopTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
        TypedArray ta = context.obtainStyledAttributes(attrs,
                ca.com.belvonor.android.R.styleable.topTitleViewStyle);

        rightImageRes = ta.getResourceId(5, 0);
        sedRightImageRes = ta.getResourceId(6, 0);

        leftImageRes = ta.getResourceId(4, 0);

        centerTextRes = ta.getResourceId(3, 0);
        // Index 3 is read both as a resource id and as a string; when the string is non-null,
        // onFinishInflate sets it after the resource text, so the string wins.
        centerText = ta.getString(3);
        // A color resource id, resolved with getColor only in onFinishInflate.
        centerTextColor = ta.getResourceId(1, 0);

        centerBgRes = ta.getResourceId(0, 0);
        centerTextSize = ta.getDimension(2, 0);
        ta.recycle();
    }

    /**
     * This initializer runs right after super() returns and before initViews in each constructor,
     * so the display density that initViews stores is the value kept.
     */
    float density = 1f;

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        layoutParams = new RelativeLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // Margins in this method are raw pixel values, not scaled by density like the paddings.
        layoutParams.rightMargin = 6;
        /* 在finish生命周期中添加leftImageView */
        if (leftImageRes != 0) {
            leftImageView.setImageResource(leftImageRes);
        }
        leftImageView.setOnClickListener(this);
        // 左边标题按钮边距
        leftImageView.setPadding((int) (12 * density + 0.5f),
                (int) (12 * density + 0.5f), (int) (12 * density + 0.5f),
                (int) (12 * density + 0.5f));
        addView(leftImageView, layoutParams);

        layoutParams = new RelativeLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // 120 px left and 110 px right, fixed regardless of screen density.
        layoutParams.setMargins(120, 1, 110, 1);
        /* 在finish生命周期中添加centerImageView和centerTextView */
        if (centerTextRes != 0) {
            centerTextView.setText(centerTextRes);
        }

        if (centerText != null) {
            centerTextView.setText(centerText);
        }

        // Without an XML color the title falls back to the color_title_text resource.
        if (centerTextColor != 0) {
            centerTextView.setTextColor(getResources()
                    .getColor(centerTextColor));
        } else {
            centerTextView.setTextColor(getResources().getColor(
                    ca.com.belvonor.android.R.color.color_title_text));
        }

        // 0 means no XML size, so 17 sp is used; an XML size is already in pixels, hence
        // COMPLEX_UNIT_PX.
        if (centerTextSize != 0) {
            centerTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, centerTextSize);
        } else {
            centerTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        }

        centerTextView.setOnClickListener(this);
        if (centerBgRes != 0) {
            centerTextView.setBackgroundResource(centerBgRes);
        }

        // 文本跑马灯效果 start
        centerTextView.setSingleLine(true);
        centerTextView.setGravity(Gravity.CENTER);
        // A TextView marquee scrolls only while the view is focused or selected, so the title is
        // made focusable and asks for focus; it repeats 3 times.
        centerTextView.setFocusable(true);
        centerTextView.setEllipsize(TruncateAt.MARQUEE);
        centerTextView.setMarqueeRepeatLimit(3);
        centerTextView.requestFocus();
        // 文本跑马灯效果 end

        addView(centerTextView, layoutParams);

        layoutParams = new RelativeLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // Placed right of id 5, the left image, 80 px away.
        layoutParams.addRule(RelativeLayout.RIGHT_OF, leftImageView.getId());
        layoutParams.leftMargin = 80;
        leftCenterImageView.setOnClickListener(this);
        addView(leftCenterImageView, layoutParams);

        layoutParams = new RelativeLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = 160;
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.addRule(RelativeLayout.RIGHT_OF, centerTextView.getId());
        layoutParams = new RelativeLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        // Centered on the whole bar, so the center image sits over the center text area.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        layoutParams.setMargins(2, 1, 2, 1);
        centerImageView.setOnClickListener(this);
        addView(centerImageView, layoutParams);

        layoutParams = new RelativeLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The right image, button and right text all align to the parent's right edge, so which of
        // them shows depends on their visibility.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.rightMargin = 0;
        layoutParams.leftMargin = 3;
        if (rightImageRes != 0) {
            rightImageView.setImageResource(rightImageRes);
        }
        rightImageView.setOnClickListener(this);
        addView(rightImageView, layoutParams);

        layoutParams = new RelativeLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.leftMargin = 3;

        // Stays hidden until showTitleButton or setBtnBg.
        titleButton.setVisibility(View.GONE);
        titleButton.setOnClickListener(this);
        addView(titleButton, layoutParams);

        layoutParams = new RelativeLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT);

        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // Anchored left of id 1, the right image.
        layoutParams.addRule(RelativeLayout.LEFT_OF, rightImageView.getId());
        layoutParams.rightMargin = 1;
        layoutParams.leftMargin = 3;

        if (sedRightImageRes != 0) {
            sedRightImageView.setImageResource(sedRightImageRes);
        }
        sedRightImageView.setOnClickListener(this);
        addView(sedRightImageView, layoutParams);
        // Hidden until setSedRightImageRes or setSedRightVisibility(true).
        sedRightImageView.setVisibility(View.GONE);

        rightTextView.setSingleLine(true);
        rightTextView.setEllipsize(TruncateAt.MARQUEE);
        rightTextView.setMarqueeRepeatLimit(3);
        // Same marquee setup as the title; 15 sp text in the title text color.
        rightTextView.requestFocus();
        rightTextView.setGravity(Gravity.CENTER);
        rightTextView.setTextColor(getResources().getColor(
                ca.com.belvonor.android.R.color.color_title_text));
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        layoutParams = new RelativeLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.rightMargin = ScreenUtils.dpToPx(getContext(), 15);
        layoutParams.leftMargin = ScreenUtils.dpToPx(getContext(), 12);
        addView(rightTextView, layoutParams);
        // The right text and right image both end GONE; the setters below show them on demand.
        rightTextView.setVisibility(View.GONE);
        rightImageView.setVisibility(View.GONE);
    }

    public void setBackGround(int res) {
        setBackgroundResource(res);
    }

    public void setBtnBg(int res) {
        titleButton.setVisibility(View.VISIBLE);
        titleButton.setBackgroundResource(res);
    }

    public void setBtnText(String text) {
        titleButton.setText(text);
    }

    public void setBtnText(int resId) {
        titleButton.setText(resId);
    }

    /**
     * Takes a color value, unlike setCenterTextColor, which takes a color resource id.
     */
    public void setBtnTextColor(int color) {
        titleButton.setTextColor(color);
    }

    public void setCenterImageBg(int res) {
        centerImageView.setImageResource(res);
    }

    public void setCenterImageViewVisibility(boolean visibility) {
        if (visibility) {
            centerImageView.setVisibility(View.VISIBLE);
        } else {
            centerImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Fake bold is set on the view's paint and stays on for any later text, including text set
     * through the int overload.
     */
    public void setCenterText(CharSequence charSequence) {
        centerTextView.setText(charSequence);
        // 字体加粗
        centerTextView.getPaint().setFakeBoldText(true);
    }

    public void setCenterText(int resId) {
        centerTextView.setText(resId);
    }

    /**
     * Resolves a color resource id through the context field that initViews assigns.
     */
    public void setCenterTextColor(int colorTitleText) {
        centerTextView.setTextColor(context.getResources().getColor(colorTitleText));
    }

    public void setCenterTextViewVisibility(boolean visibility) {
        if (visibility) {
            centerTextView.setVisibility(View.VISIBLE);
        } else {
            centerTextView.setVisibility(View.GONE);
        }

    }

    public void setCenterTruncateAt(TruncateAt truncateAt) {
        centerTextView.setEllipsize(truncateAt);
    }

    public void setLeftCenterImageView(int resid) {
        leftCenterImageView.setImageResource(resid);
    }

    /**
     * Also applies the pressed-state background, unlike setLeftImageAndBg, which takes the
     * background from the caller.
     */
    public void setLeftImageRes(int resid) {
        leftImageView.setImageResource(resid);
        leftImageView.setBackgroundResource(ca.com.belvonor.android.R.drawable.title_btn_press_bg);
    }

    /**
     * 设置左箭头是否可见
     */
    public void setLeftVisibility(boolean visibility) {
        if (visibility) {
            leftImageView.setVisibility(View.VISIBLE);
        } else {
            leftImageView.setVisibility(View.GONE);
        }

    }

    public void setOnTitleClickListener(TitleClickListener titleClickListener) {
        this.titleClickListener = titleClickListener;
    }

    /**
     * Shows the right text if hidden before changing its enabled state, so even disabling it makes
     * it visible.
     */
    public void setRightBtnEnable(boolean enabled) {
        if (rightTextView.getVisibility() != View.VISIBLE) {
            rightTextView.setVisibility(View.VISIBLE);
        }
        rightTextView.setEnabled(enabled);
    }

    public void setRightBtnTextColor(int color) {
        if (rightTextView.getVisibility() != View.VISIBLE) {
            rightTextView.setVisibility(View.VISIBLE);
        }
        rightTextView.setTextColor(color);
    }

    public void setRightImageRes(int resid) {
        rightImageView.setVisibility(View.VISIBLE);
        rightImageView.setImageResource(resid);
        rightImageView.setBackgroundResource(ca.com.belvonor.android.R.drawable.title_btn_press_bg);
    }

    public void setRightTextBg(int resid) {
        if (rightTextView.getVisibility() != View.VISIBLE) {
            rightTextView.setVisibility(View.VISIBLE);
        }
        rightTextView.setBackgroundResource(resid);
    }

    /**
     * Null or empty text hides the right text and leaves its old text in place; any other text
     * shows it.
     */
    public void setRightTextStr(String str) {
        if (!TextUtils.isEmpty(str)) {
            if (rightTextView.getVisibility() != View.VISIBLE) {
                rightTextView.setVisibility(View.VISIBLE);
            }
            rightTextView.setText(str);
        } else {
            rightTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Takes a View visibility constant directly: VISIBLE, INVISIBLE or GONE.
     */
    public void setRightTextVisibility(int visibility) {
        rightTextView.setVisibility(visibility);
    }

    public void setRightVisibility(boolean visibility) {
        if (visibility) {
            rightImageView.setVisibility(View.VISIBLE);
        } else {
            rightImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Besides the second image, this also makes the first right image visible.
     */
    public void setSedRightImageRes(int resid) {
        rightImageView.setVisibility(View.VISIBLE);
        sedRightImageView.setImageResource(resid);
        sedRightImageView.setBackgroundResource(ca.com.belvonor.android.R.drawable.title_btn_press_bg);
        sedRightImageView.setVisibility(View.VISIBLE);
    }

    public void setSedRightVisibility(boolean visibility) {
        if (visibility) {
            sedRightImageView.setVisibility(View.VISIBLE);
        } else {
            sedRightImageView.setVisibility(View.GONE);
        }
    }


}
