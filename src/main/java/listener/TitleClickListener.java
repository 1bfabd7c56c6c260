package listener;

import android.view.View;

/**
 * Clicks on the parts of a TopTitleView: the centre title, the left button and the three right
 * buttons (first, second, third from the right edge).
 */
public interface TitleClickListener {
    void onCenterTitleClick(View view);

    void onLeftTitleClick(View view);

    void onRightTitleClick(View view);

    void onSedRightTitleClick(View view);

    void onThirdRightTitleClick(View view);
}
