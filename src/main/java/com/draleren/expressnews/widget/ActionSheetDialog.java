package com.draleren.expressnews.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.draleren.expressnews.analytics.AnalyticsTracker;

/**
 * Bottom sheet of the compose choices: write a guide article, a post or a disclosure, plus cancel.
 * The page name is what the choice is tracked under.
 */
public class ActionSheetDialog extends Dialog {

    /** What the user picked in the sheet. */
    public interface ActionSheetListener {
        void onCreateArticle();

        void onCreatePost();

        void onCreateDisclosure();
    }

    private final String page;
    private final ActionSheetListener listener;

    public ActionSheetDialog(@NonNull Context context, String page, ActionSheetListener listener) {
        super(context);
        this.page = page == null ? "" : page;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(item("写攻略", v -> pick("article")));
        root.addView(item("发晒单", v -> pick("post")));
        root.addView(item("写爆料", v -> pick("disclosure")));
        root.addView(item("取消", v -> dismiss()));
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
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

    private void pick(String choice) {
        dismiss();
        if (!page.isEmpty()) {
            AnalyticsTracker.trackEvent("UIAction", page, "compose_" + choice);
        }
        if (listener == null) {
            return;
        }
        switch (choice) {
            case "article":
                listener.onCreateArticle();
                break;
            case "post":
                listener.onCreatePost();
                break;
            default:
                listener.onCreateDisclosure();
                break;
        }
    }
}
