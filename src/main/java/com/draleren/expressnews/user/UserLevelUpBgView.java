/*
 * Behaves exactly like AppCompatImageView; the three constructors only pass through, so it can be
 * created from code and from XML layouts, with or without a default style attribute.
 */
package com.draleren.expressnews.user;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** The picture behind the level badge in the user frame dialog. */
public class UserLevelUpBgView extends AppCompatImageView {

    public UserLevelUpBgView(Context context) {
        super(context);
    }

    public UserLevelUpBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserLevelUpBgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
