/*
 * Builds the last intro page by wrapping the parent's full-screen picture in a FrameLayout and
 * placing a button, centred at the bottom, over it. A tap is forwarded to whatever listener the
 * activity has put in onEnterClickListener by then.
 */
package com.draleren.expressnews.introguide;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The last intro page: the picture with an enter button at the bottom. The activity sets
 * onEnterClickListener before the page is shown.
 */
public class IntroEnterFragment extends IntroFragment {
    /**
     * Read at tap time, so it may be set or replaced after the view exists; while it is null a tap
     * does nothing.
     */
    public View.OnClickListener onEnterClickListener;

    public static IntroEnterFragment newInstance(int imageRes) {
        IntroEnterFragment fragment = new IntroEnterFragment();
        fragment.setArguments(imageArguments(imageRes));
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        // The picture is added before the button, so the button is drawn on top of it.
        root.addView(super.onCreateView(inflater, root, savedInstanceState));
        Button enter = new Button(inflater.getContext());
        enter.setText("立即体验");
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // 48 dp turned into pixels with the screen density, e.g. density 3 gives a 144 px gap
        // above the bottom edge.
        lp.bottomMargin = (int) (48 * inflater.getContext().getResources().getDisplayMetrics().density);
        root.addView(enter, lp);
        enter.setOnClickListener(v -> {
            if (onEnterClickListener != null) {
                onEnterClickListener.onClick(v);
            }
        });
        return root;
    }
}
