package com.draleren.expressnews.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * Bottom sheet of a venue's actions: comment, post photos and recommend a dish. show(...) picks which
 * of the three rows appear.
 */
public class ActionDialog extends Dialog {

    public interface OnActionListener {
        void onCommentClick();

        void onPostClick();

        void onRecommendClick();
    }

    private final OnActionListener listener;

    public ActionDialog(@NonNull Context context, OnActionListener listener) {
        super(context);
        this.listener = listener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /** Shows the sheet with the recommend, comment and post rows as the flags say. */
    public void show(boolean showRecommend, boolean showComment, boolean showPost) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        if (showRecommend) {
            root.addView(item("推荐菜", v -> {
                dismiss();
                if (listener != null) listener.onRecommendClick();
            }));
        }
        if (showComment) {
            root.addView(item("写点评", v -> {
                dismiss();
                if (listener != null) listener.onCommentClick();
            }));
        }
        if (showPost) {
            root.addView(item("发晒单", v -> {
                dismiss();
                if (listener != null) listener.onPostClick();
            }));
        }
        root.addView(item("取消", v -> dismiss()));
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
        show();
    }

    private TextView item(String text, View.OnClickListener click) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52, getContext().getResources().getDisplayMetrics());
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        view.setOnClickListener(click);
        return view;
    }
}
