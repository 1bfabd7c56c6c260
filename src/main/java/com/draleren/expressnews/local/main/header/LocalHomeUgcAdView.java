/*
 * Shows up to three of a city's posts under a title, in a vertical LinearLayout that stays hidden
 * until bindData receives posts. Each bindData or reset call first removes the old rows, so rows
 * never build up across calls. A row shows the post title, with the author's name appended when
 * there is one, and a tap opens the post's URL through DeepLinkRouter.
 */
package com.draleren.expressnews.local.main.header;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalCity;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;

import java.util.List;

import app.deeplink.DeepLinkRouter;
import display.DensityUtils;

/**
 * The local home's block of users' posts from the city: a title and one row per post (its title and author);
 * a tap opens the post. Without posts the block is hidden.
 */
public class LocalHomeUgcAdView extends LinearLayout {

    /**
     * Posts past the third are dropped; for example, five posts give three rows.
     */
    private static final int MAX_ROWS = 3;

    private final TextView titleView;
    private final LinearLayout rowsLayout;

    public LocalHomeUgcAdView(Context context) {
        this(context, null);
    }

    public LocalHomeUgcAdView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int padding = DensityUtils.dp2px(16);
        // The top and bottom padding is half the side padding: 16 dp at the sides and 8 dp above
        // and below.
        setPadding(padding, padding / 2, padding, padding / 2);
        titleView = new TextView(context);
        titleView.setTextSize(16);
        titleView.setTextColor(0xff333333);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        rowsLayout = new LinearLayout(context);
        rowsLayout.setOrientation(VERTICAL);
        addView(rowsLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);
    }

    public void bindData(@Nullable LocalCity city, @Nullable List<ShoppingGuideItem> posts) {
        rowsLayout.removeAllViews();
        if (posts == null || posts.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        String cityName = city != null ? city.getName() : null;
        // Falls back to a fixed title when the city or its name is missing; otherwise the title is
        // the city name followed by a fixed suffix.
        titleView.setText(TextUtils.isEmpty(cityName) ? "同城精选" : cityName + "精选");
        // Both bounds are checked, so a short list stops at its size and a long one at MAX_ROWS.
        for (int i = 0; i < posts.size() && i < MAX_ROWS; i++) {
            rowsLayout.addView(createRow(posts.get(i)));
        }
        setVisibility(VISIBLE);
    }

    /** Drops the posts and hides the block, as after a city change. */
    public void reset() {
        rowsLayout.removeAllViews();
        setVisibility(GONE);
    }

    private View createRow(ShoppingGuideItem post) {
        TextView row = new TextView(getContext());
        row.setTextSize(14);
        row.setTextColor(0xff333333);
        row.setMaxLines(2);
        row.setEllipsize(TextUtils.TruncateAt.END);
        int padding = DensityUtils.dp2px(8);
        row.setPadding(0, padding, 0, padding);
        // A missing author object or an empty name leaves just the title, without the separator.
        String author = post.getAuthor() != null ? post.getAuthor().getName() : null;
        row.setText(TextUtils.isEmpty(author) ? post.getTitle() : post.getTitle() + " · " + author);
        row.setOnClickListener(v -> {
            // A post without a URL is still shown but ignores taps.
            if (!TextUtils.isEmpty(post.getUrl())) {
                DeepLinkRouter.openSchemeUrlSimple(getContext(), post.getUrl());
            }
        });
        return row;
    }
}
