/*
 * Horizontal bottom action bar built from an inflated layout, with up to six icon-and-label items
 * plus an optional right button. Each item is identified by the low bit of its own hex digit (0x1,
 * 0x10 … 0x1000000). The visibility mask decides which item containers show, and its bit count
 * picks the spacer widths. The enabled mask decides which clicks reach the OnItemClickListener.
 * Styled attributes must be read before initViews, because inflation consumes the custom
 * right-button layout and the comment tip image.
 */
package com.mb.library.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import ca.com.belvonor.android.R;

public class BottomToolbar extends LinearLayout implements View.OnClickListener {
  /**
   * Left/right spacer widths indexed by visible count when the right button is hidden: row 0 for
   * two items, row 1 for three, rows 2 and 3 both use the four-icon dimens. Example: share,
   * comment and like visible gives count 3 and index 1.
   */
  private static final int[][] NORMAL_ICON_MARGINS = new int[][]{
      {R.dimen.toolbar_left_2_icon, R.dimen.toolbar_right_2_icon},
      {R.dimen.toolbar_left_3_icon, R.dimen.toolbar_right_3_icon},
      {R.dimen.toolbar_left_4_icon, R.dimen.toolbar_right_4_icon},
      {R.dimen.toolbar_left_4_icon, R.dimen.toolbar_right_4_icon},
  };
  /**
   * Used instead when the right button is visible; updateLayout subtracts one more from the count
   * because the right button is itself counted as a visible item.
   */
  private static final int[][] ALT_ICON_MARGINS = new int[][]{
      {R.dimen.toolbar_left_2_icon_2, R.dimen.toolbar_right_2_icon_2},
      {R.dimen.toolbar_left_3_icon_2, R.dimen.toolbar_right_3_icon_2},
      {R.dimen.toolbar_left_4_icon_2, R.dimen.toolbar_right_4_icon_2},
      {R.dimen.toolbar_left_4_icon_2, R.dimen.toolbar_right_4_icon_2},
  };
  private Paint dividerPaint;
  private OnItemClickListener itemClickListener;
  private int rightButtonLayoutRes;
  private View rightButtonLayout;
  private TextView commentText;
  private TextView shareText;
  private TextView likeText;
  private TextView favoriteText;
  private TextView rightText;
  private TextView rightSubText;
  private TextView recommendText;
  private TextView firstText;
  private int commentTipRes;
  private ImageView commentTipImage;
  private CheckableImageButton commentButton;
  private CheckableImageButton shareButton;
  private CheckableImageButton likeButton;
  private CheckableImageButton favoriteButton;
  private CheckableImageButton recommendButton;
  private CheckableImageButton firstButton;
  // All item flags enabled
  private int enabledFlags = 0x1111111;
  /**
   * Mask of shown items with the same flag bits; it starts at 0, so no items count until
   * setVisibleItems or setItemVisibility runs.
   */
  private int visibleItems = 0;
  /**
   * Left and right spacer views; the length (2) matches each margin row, so both are walked with
   * one index.
   */
  private View[] marginViews = new View[NORMAL_ICON_MARGINS[0].length];

  public BottomToolbar(Context context) {
    super(context);
    initViews();
  }

  /**
   * Writes the pixel width into the view's existing LayoutParams, so the view must already have
   * them from inflation.
   */
  private void setViewWidthFromDimen(View view, @DimenRes int dimenRes) {
    view.getLayoutParams().width = getResources().getDimensionPixelSize(dimenRes);
  }

  /**
   * Builds the paint for the divider that onDraw draws, inflates the default layout, and swaps in
   * any custom right button before the lookups below, so the fields point at the replacement
   * views.
   */
  private void initViews() {
    dividerPaint = new Paint();
    dividerPaint.setAntiAlias(true);
    dividerPaint.setStyle(Paint.Style.FILL);
    dividerPaint.setStrokeWidth(1);
    dividerPaint.setColor(getResources().getColor(R.color.common_divider));
    setOrientation(HORIZONTAL);
    View.inflate(getContext(), R.layout.bottom_toolbar_layout, this);
    inflateRightButton();
    commentText = findViewById(R.id.tv_comment);
    shareText = findViewById(R.id.tv_share);
    likeText = findViewById(R.id.tv_like);
    favoriteText = findViewById(R.id.tv_favorite);
    rightText = findViewById(R.id.tv_right_btn);
    rightSubText = findViewById(R.id.tv_right_btn_sub);
    recommendText = findViewById(R.id.tv_recommend);
    firstText = findViewById(R.id.tv_first);
    rightButtonLayout = findViewById(R.id.layout_right_btn);
    commentButton = findViewById(R.id.img_comment);
    shareButton = findViewById(R.id.img_share);
    likeButton = findViewById(R.id.img_like);
    favoriteButton = findViewById(R.id.img_favorite);
    recommendButton = findViewById(R.id.img_recommend);
    firstButton = findViewById(R.id.img_first);
    commentTipImage = findViewById(R.id.img_comment_tip);
    applyCommentTipImage();
    findViewById(R.id.layout_comment).setOnClickListener(this);
    findViewById(R.id.layout_share).setOnClickListener(this);
    findViewById(R.id.layout_like).setOnClickListener(this);
    findViewById(R.id.layout_favorite).setOnClickListener(this);
    findViewById(R.id.layout_recommend).setOnClickListener(this);
    findViewById(R.id.layout_first).setOnClickListener(this);
    rightButtonLayout.setOnClickListener(this);
    marginViews[0] = findViewById(R.id.left_margin);
    marginViews[1] = findViewById(R.id.right_margin);
  }

  /**
   * Acts only when a custom layout was styled: the replacement is inflated unattached and given
   * the default id, so findViewById and onClick still match it. It is then appended as the last
   * child.
   */
  private void inflateRightButton() {
    if (rightButtonLayoutRes != 0) {
      removeView(findViewById(R.id.layout_right_btn));
      rightButtonLayout = LayoutInflater.from(getContext()).inflate(rightButtonLayoutRes,
          this, false);
      rightButtonLayout.setId(R.id.layout_right_btn);
      int count = getChildCount();
      addView(rightButtonLayout, count);
    }
  }

  /**
   * Tests the low bit of each of the seven hex digits, shifting four bits per step. Example:
   * 0x10111 counts share, comment, like and the right button, giving 4.
   */
  private int getShowItemCount() {
    int number = 0;
    int visibleItems = this.visibleItems;
    if (visibleItems != 0) {
      for (int i = 0; i < 7; i++) {
        if ((visibleItems & 0x01) != 0) {
          number++;
        }
        visibleItems >>= 4;
      }
    }
    return number;
  }

  private void applyCommentTipImage() {
    if (commentTipRes != 0) {
      commentTipImage.setImageResource(commentTipRes);
    }
  }

  /**
   * Index 1 of the BottomToolbar styleable is read as the right-button layout and index 0 as the
   * comment tip drawable. Both default to 0, which later code treats as none.
   */
  private void readStyleable(Context context, AttributeSet attrs, int defStyleAttr,
      int defStyleRes) {
    TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
        ca.com.belvonor.android.R.styleable.BottomToolbar, defStyleAttr, defStyleRes);
    rightButtonLayoutRes = a.getResourceId(1, 0);
    commentTipRes = a.getResourceId(0, 0);
    a.recycle();
  }

  /**
   * Picks a spacer row from the visible count. Example: 0x10111 includes the right button, so
   * count 4 gives index 4-3=1 and ALT row 1. Counts outside the table, such as a single item, keep
   * the toolbar visible with its widths unchanged. A count of zero hides the whole toolbar.
   */
  private void updateLayout() {
    int showItemCount = getShowItemCount();
    boolean showRightButton = (0x10000 & visibleItems) != 0;
    int[][] icon_margins = showRightButton ? ALT_ICON_MARGINS : NORMAL_ICON_MARGINS;
    int index = showItemCount - (showRightButton ? 3 : 2);
    if (index > -1 && index < icon_margins.length) {
      setVisibility(View.VISIBLE);
      int[] margins = icon_margins[index];
      for (int i = 0; i < marginViews.length; i++) {
        setViewWidthFromDimen(marginViews[i], margins[i]);
      }
    } else if (showItemCount > 0) {
      setVisibility(View.VISIBLE);
    } else {
      setVisibility(View.GONE);
    }
  }

  /**
   * Changes only the mask that onClick consults; item views themselves stay enabled. The right
   * button's background swaps only when the flag is exactly 0x10000.
   */
  public void setItemEnabled(int itemFlag, boolean enable) {
    if (enable) {
      enabledFlags |= itemFlag;
    } else {
      enabledFlags &= ~itemFlag;
    }
    if (itemFlag == 0x10000) {
      rightButtonLayout.setBackgroundResource(enable ? R.drawable.bg_bottom_toolbar_right_btn_normal
          : R.drawable.bg_bottom_toolbar_right_btn_disable);
    }
  }

  /**
   * Without a listener, clicks are dropped. Otherwise the clicked container id is mapped back to
   * its flag and reported only if that bit is set in enabledFlags, so disabled items swallow
   * clicks.
   */
  @Override
  public void onClick(View v) {
    if (itemClickListener == null) {
      return;
    }
    int id = v.getId();
    switch (id) {
      case R.id.layout_comment:
        if ((enabledFlags & 0x10) != 0) {
          itemClickListener.onToolbarItemClick(0x10);
        }
        break;
      case R.id.layout_share:
        if ((enabledFlags & 0x1) != 0) {
          itemClickListener.onToolbarItemClick(0x1);
        }
        break;
      case R.id.layout_like:
        if ((enabledFlags & 0x100) != 0) {
          itemClickListener.onToolbarItemClick(0x100);
        }
        break;
      case R.id.layout_favorite:
        if ((enabledFlags & 0x1000) != 0) {
          itemClickListener.onToolbarItemClick(0x1000);
        }
        break;
      case R.id.layout_recommend:
        if ((enabledFlags & 0x100000) != 0) {
          itemClickListener.onToolbarItemClick(0x100000);
        }
        break;
      case R.id.layout_first:
        if ((enabledFlags & 0x1000000) != 0) {
          itemClickListener.onToolbarItemClick(0x1000000);
        }
        break;
      case R.id.layout_right_btn:
        if ((enabledFlags & 0x10000) != 0) {
          itemClickListener.onToolbarItemClick(0x10000);
        }
        break;
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    canvas.drawLine(0, 0, getWidth(), 0, dividerPaint);
  }

  /**
   * Only the six icon items are checkable; 0x10000 and unknown values fall to default and change
   * nothing.
   */
  public void setItemChecked(int itemFlag, boolean checked) {
    switch (itemFlag) {
      case 0x10:
        commentButton.setChecked(checked);
        break;
      case 0x1:
        shareButton.setChecked(checked);
        break;
      case 0x100:
        likeButton.setChecked(checked);
        break;
      case 0x1000:
        favoriteButton.setChecked(checked);
        break;
      case 0x100000:
        recommendButton.setChecked(checked);
        break;
      case 0x1000000:
        firstButton.setChecked(checked);
        break;
      default:
        break;
    }
  }

  /**
   * Same mapping as setItemChecked; the right button has no icon here, so 0x10000 is ignored.
   */
  public void setItemIcon(int itemFlag, @DrawableRes int iconRes) {
    switch (itemFlag) {
      case 0x10:
        commentButton.setImageResource(iconRes);
        break;
      case 0x1:
        shareButton.setImageResource(iconRes);
        break;
      case 0x100:
        likeButton.setImageResource(iconRes);
        break;
      case 0x1000:
        favoriteButton.setImageResource(iconRes);
        break;
      case 0x100000:
        recommendButton.setImageResource(iconRes);
        break;
      case 0x1000000:
        firstButton.setImageResource(iconRes);
        break;
      default:
        break;
    }
  }

  /**
   * A null sub text puts the right button into single-line mode.
   */
  public void setItemText(int itemFlag, CharSequence text) {
    setItemTextWithSub(itemFlag, text, null);
  }

  /**
   * For icon items only the label changes. For the right button, a non-empty subText shows the
   * second line and switches the main text to the two-line size. It also sets the toolbar's own
   * height, not the button's, to the two-line dimen. Null or empty subText reverts all three.
   */
  public void setItemTextWithSub(int itemFlag, CharSequence text, CharSequence subText) {
    switch (itemFlag) {
      case 0x10:
        commentText.setText(text);
        break;
      case 0x1:
        shareText.setText(text);
        break;
      case 0x100:
        likeText.setText(text);
        break;
      case 0x1000:
        favoriteText.setText(text);
        break;
      case 0x100000:
        recommendText.setText(text);
        break;
      case 0x1000000:
        firstText.setText(text);
        break;
      case 0x10000:
        rightText.setText(text);
        rightSubText.setText(subText);
        boolean sub = !TextUtils.isEmpty(subText);
        // These are this toolbar's LayoutParams, so the toolbar must already have been added to a
        // parent.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (sub) {
          rightSubText.setVisibility(View.VISIBLE);
          rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
              .getDimensionPixelSize(R.dimen.toolbar_right_text_2_line));
          layoutParams.height = getContext().getResources().getDimensionPixelSize(R.dimen
              .toolbar_height_two_lines);
        } else {
          rightSubText.setVisibility(View.GONE);
          rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
              .getDimensionPixelSize(R.dimen.toolbar_right_text_1_line));
          layoutParams.height = getContext().getResources().getDimensionPixelSize(R.dimen
              .toolbar_height_single_line);
        }
        break;
      default:
        break;
    }
  }

  public void setItemClickListener(OnItemClickListener itemClickListener) {
    this.itemClickListener = itemClickListener;
  }

  /**
   * Chooses by the right button view's own isEnabled state, which setItemEnabled does not change;
   * a disabled view gets the disabled background instead of resId.
   */
  public void setRightBtnBackground(@DrawableRes int resId) {
    if (rightButtonLayout != null) {
      rightButtonLayout.setBackgroundResource(rightButtonLayout.isEnabled() ? resId :
          R.drawable.bg_bottom_toolbar_right_btn_disable);
    }
  }

  /**
   * Replaces the whole mask: each container is shown if its bit is set and gone otherwise. The
   * mask is stored before updateLayout so the spacer row matches.
   */
  public void setVisibleItems(int visibleItems) {
    findViewById(R.id.layout_comment).setVisibility((0x10 & visibleItems) != 0 ?
        View.VISIBLE : View.GONE);
    findViewById(R.id.layout_recommend).setVisibility((0x100000 & visibleItems)
        != 0 ? View.VISIBLE : View.GONE);
    findViewById(R.id.layout_like).setVisibility((0x100 & visibleItems) != 0 ?
        View.VISIBLE : View.GONE);
    findViewById(R.id.layout_share).setVisibility((0x1 & visibleItems) != 0 ?
        View.VISIBLE : View.GONE);
    findViewById(R.id.layout_favorite).setVisibility((0x1000 & visibleItems)
        != 0 ? View.VISIBLE : View.GONE);
    findViewById(R.id.layout_first).setVisibility((0x1000000 & visibleItems) != 0 ?
        View.VISIBLE : View.GONE);
    findViewById(R.id.layout_right_btn).setVisibility((0x10000 & visibleItems) != 0 ?
        View.VISIBLE : View.GONE);
    this.visibleItems = visibleItems;
    updateLayout();
  }

  public void setItemTextColor(int itemFlag, int textNormalColor) {
    setItemTextColors(itemFlag, textNormalColor, getResources().getColor(R.color.white));
  }

  /**
   * textCheckedColor reaches only the right button's sub text; every other item takes just
   * textNormalColor.
   */
  public void setItemTextColors(int itemFlag, int textNormalColor, int textCheckedColor) {
    switch (itemFlag) {
      case 0x10:
        commentText.setTextColor(textNormalColor);
        break;
      case 0x1:
        shareText.setTextColor(textNormalColor);
        break;
      case 0x100:
        likeText.setTextColor(textNormalColor);
        break;
      case 0x1000:
        favoriteText.setTextColor(textNormalColor);
        break;
      case 0x100000:
        recommendText.setTextColor(textNormalColor);
        break;
      case 0x1000000:
        firstText.setTextColor(textNormalColor);
        break;
      case 0x10000:
        rightText.setTextColor(textNormalColor);
        rightSubText.setTextColor(textCheckedColor);
        break;
      default:
        break;
    }
  }

  /**
   * Only VISIBLE sets the bit, so INVISIBLE and GONE both drop the item from the spacer count. The
   * mask is updated even for flags the switch does not recognise.
   */
  public void setItemVisibility(int itemFlag, int visibility) {
    switch (itemFlag) {
      case 0x10:
        findViewById(R.id.layout_comment).setVisibility(visibility);
        break;
      case 0x1:
        findViewById(R.id.layout_share).setVisibility(visibility);
        break;
      case 0x100:
        findViewById(R.id.layout_like).setVisibility(visibility);
        break;
      case 0x1000:
        findViewById(R.id.layout_favorite).setVisibility(visibility);
        break;
      case 0x100000:
        findViewById(R.id.layout_recommend).setVisibility(visibility);
        break;
      case 0x1000000:
        findViewById(R.id.layout_first).setVisibility(visibility);
        break;
      case 0x10000:
        rightButtonLayout.setVisibility(visibility);
        break;
      default:
        break;
    }
    if (visibility == View.VISIBLE) {
      visibleItems |= itemFlag;
    } else {
      visibleItems &= ~itemFlag;
    }
    updateLayout();
  }

  /**
   * Only the comment flag has a tip image; other flags are ignored.
   */
  public void setCommentTipVisibility(int itemFlag, int visibility) {
    if (itemFlag == 0x10) {
      findViewById(R.id.img_comment_tip).setVisibility(visibility);
    }
  }

  public interface OnItemClickListener {
    /**
     * @param itemFlag item flag: 0x1 share, 0x10 comment, 0x100 like, 0x1000 favorite,
     * 0x10000 right button, 0x100000 recommend, 0x1000000 first
     */
    void onToolbarItemClick(int itemFlag);
  }

  /**
   * readStyleable runs first because initViews consumes the custom right-button layout and the
   * comment tip resource.
   */
  public BottomToolbar(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    readStyleable(context, attrs, 0, 0);
    initViews();
  }

  public BottomToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    readStyleable(context, attrs, defStyleAttr, 0);
    initViews();
  }
}
