/*
 * Wraps a caller's view in an inflated light or dark frame with an up and a down arrow, and shows
 * it next to an anchor view. It goes above or below the anchor depending on where there is more
 * room. The short constructor sets the vertical gap to -18 dp. Construction records the
 * container's layout height and prepares a non-focusable, outside-touchable PopupWindow. show
 * measures the content, computes x and y, and cuts the container height to the available room. It
 * then points the visible arrow at the anchor's center and shows the window as a drop-down of the
 * anchor.
 */
package popup;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import ca.com.belvonor.android.R;

import com.mb.library.utils.ScreenUtils;

public class DropDownWindow {

    private Context context;
    private PopupWindow popupWindow;
    private View contentView;
    private PopupWindow.OnDismissListener dismissListener;
    private View contentContainer;
    private View arrowDownView;
    private View arrowUpView;
    /**
     * Measured on the first show and reused afterwards while it is nonzero.
     */
    private int contentWidth = 0;
    /**
     * The container's height from the layout; show restores it before measuring, because an
     * earlier show may have cut it to fit the screen.
     */
    private final int containerHeight;
    private int arrowOffset;
    private final int verticalOffset;

    public DropDownWindow(Context context, View contentView, boolean dark, int arrowOffset) {
        this(context, contentView, dark, arrowOffset, ScreenUtils.dpToPx(context, -18.0F));
    }

    private void initPopup() {
        popupWindow = new PopupWindow(context);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(contentView);
        popupWindow.setBackgroundDrawable(null);
    }

    private void dismissOnTap(View v) {
        popupWindow.dismiss();
    }

    /**
     * Shows the arrow for showId and makes the other INVISIBLE so it keeps its space. The visible
     * arrow's left margin centers it on leftOffset, e.g. leftOffset 200 and a 24 px arrow give
     * 188. The width is read from the up arrow, so the content must already be measured, as show
     * does.
     */
    private void setArrowPosition(int showId, int leftOffset){
        View visibleView = showId == R.id.arrow_up ? arrowUpView: arrowDownView;
        View hideView = showId == R.id.arrow_up ? arrowDownView: arrowUpView;
        int arrowWidth = arrowUpView.getMeasuredWidth();
        visibleView.setVisibility(View.VISIBLE);
        ViewGroup.MarginLayoutParams param =   (ViewGroup.MarginLayoutParams)visibleView.getLayoutParams();
        param.leftMargin = leftOffset - (arrowWidth >> 1);
        hideView.setVisibility(View.INVISIBLE);
    }


    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public void show(final View anchor) {
        popupWindow.setOnDismissListener(dismissListener);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        Rect anchorRect = new Rect(location[0], location[1], location[0] + anchor.getWidth(),
                location[1] + anchor.getHeight());

        // Resetting first keeps a height cut by an earlier show from limiting the measurement
        // below.
        contentContainer.getLayoutParams().height = containerHeight;
        // UNSPECIFIED in both directions yields the content's natural size with no screen limit.
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int contentHeight = contentView.getMeasuredHeight();
        if(contentWidth == 0) {
            contentWidth = contentContainer.getMeasuredWidth();
        }
        Rect screenRect = new Rect();
        anchor.getWindowVisibleDisplayFrame(screenRect);

        int screenWidth = screenRect.width();
        // This is the bottom coordinate of the visible frame, not its height, so it can be
        // compared directly with the anchor's screen coordinates.
        int screenHeight = screenRect.bottom;

        int x;
        // With a positive arrowOffset, the frame's left edge sits arrowOffset pixels left of the
        // arrow's left edge. For example, center 300, offset 40 and a 24 px arrow give x = 248.
        // The frame is then pulled left if it would pass the right edge.
        if(arrowOffset > 0) {
            int arrowWidth = arrowUpView.getMeasuredWidth();
            x = anchorRect.centerX() - arrowOffset - (arrowWidth >> 1);
            if (x + contentWidth > screenWidth) {
                x = screenWidth - contentWidth;
            }
        } else if(anchorRect.left + contentWidth > screenWidth){ // right align
            // Aligns the frame's right edge with the anchor's, clamped at 0; e.g. left 900, anchor
            // width 100 and content 400 give x = 600.
            x = Math.max(anchorRect.left - (contentWidth - anchor.getWidth()), 0);
        }else if(anchor.getWidth() <= contentWidth){ // left align
            x = anchorRect.left;
        }else { // center align
            x = anchorRect.centerX() - (contentWidth >> 1);
        }

        // Show above the anchor when there is more room above it than below it
        boolean onTop = anchorRect.top > screenHeight - anchorRect.bottom;
        int y;
        if(onTop) {
            // If the content is taller than the space above, the frame is pinned 15 dp from the
            // top and the container is cut to the anchor's top minus its height.
            if (contentHeight > anchorRect.top) {
                y = ScreenUtils.dpToPx(context, 15.0F);
               contentContainer.getLayoutParams().height = anchorRect.top - anchor.getHeight();
            }else {
                y = anchorRect.top - contentHeight;
            }
            // verticalOffset is the gap to the anchor on both sides, so the default negative value
            // makes the frame overlap the anchor by 18 dp above or below.
            y -= verticalOffset;
        }else {
             y = anchorRect.bottom + verticalOffset;
            if(contentHeight > (screenHeight - anchorRect.bottom)) {
                contentContainer.getLayoutParams().height =  (screenHeight - anchorRect.bottom);
            }
        }


        // Above the anchor the down arrow shows and below it the up arrow, each centered on the
        // anchor's center x.
        setArrowPosition(onTop ? R.id.arrow_down : R.id.arrow_up, anchorRect.centerX());
        // Only the container moves horizontally; the window itself spans the full width set in
        // initPopup.
        contentContainer.setX(x);

        if(onTop) {
            popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        }
        // showAsDropDown measures from the anchor's bottom, so subtracting anchorRect.bottom turns
        // the screen y into that offset.
        popupWindow.showAsDropDown(anchor, 0, y - anchorRect.bottom);
    }



    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    public DropDownWindow(Context context, View view, boolean dark, int arrowOffset, int verticalOffset) {
        this.context = context;
        this.arrowOffset = arrowOffset;
        this.verticalOffset = verticalOffset;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(dark ? R.layout.drop_down_window_layout_dark : R.layout.drop_down_window_layout_light, null);
        arrowDownView = contentView.findViewById(R.id.arrow_down);
        arrowUpView = contentView.findViewById(R.id.arrow_up);
        contentContainer = contentView.findViewById(R.id.drop_content);
        containerHeight = contentContainer.getLayoutParams().height;
        ((ViewGroup)contentContainer).addView(view);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A click on the frame itself dismisses the window.
        contentView.setOnClickListener((v) -> dismissOnTap(v));
        initPopup();
    }

}
