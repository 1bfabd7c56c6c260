// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), not the real library.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.animation.ArgbEvaluator;
import android.content.Context;

/** A title whose colour blends between normal and selected while the pager moves. */
public class ColorTransitionPagerTitleView extends SimplePagerTitleView {
    private final ArgbEvaluator argb = new ArgbEvaluator();

    public ColorTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        setTextColor((Integer) argb.evaluate(leavePercent, mSelectedColor, mNormalColor));
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        setTextColor((Integer) argb.evaluate(enterPercent, mNormalColor, mSelectedColor));
    }
}
