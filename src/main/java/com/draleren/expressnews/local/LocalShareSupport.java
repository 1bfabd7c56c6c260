package com.draleren.expressnews.local;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The share bar of the local (venue/deal/event) screens: one button per share target (WeChat, WeChat
 * timeline, Weibo, more) and the share count. A tap tells the share listener which target was picked.
 */
public final class LocalShareSupport {

    /** The targets of the local share sheet. */
    public enum ShareChannel {
        WECHAT,
        WECHAT_TIMELINE,
        SINAWEIBO,
        MORE
    }

    /** Told which target was picked in the local share sheet. */
    public interface ShareListener {
        void onShareChannelSelected(ShareChannel channel);
    }

    /** Told the item's share count once the server has counted a share. */
    public interface ShareCallback {
        void onShareCount(int count);
    }

    private static final String[] LABELS = {"微信", "朋友圈", "微博", "更多"};

    private final LinearLayout view;
    private final LinearLayout buttons;
    private final TextView countText;
    private ShareListener shareListener;

    public LocalShareSupport(Context context) {
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setPadding(padding, padding, padding, padding);
        countText = new TextView(context);
        countText.setGravity(Gravity.CENTER);
        view.addView(countText);
        buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        view.addView(buttons);
        ShareChannel[] channels = ShareChannel.values();
        for (int i = 0; i < channels.length; i++) {
            final ShareChannel channel = channels[i];
            TextView button = new TextView(context);
            button.setGravity(Gravity.CENTER);
            button.setText(LABELS[i]);
            button.setOnClickListener(v -> {
                if (shareListener != null) {
                    shareListener.onShareChannelSelected(channel);
                }
            });
            buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    public View getView() {
        return view;
    }

    /** Shows only the first count targets. */
    public void setMaxItems(int count) {
        for (int i = 0; i < buttons.getChildCount(); i++) {
            buttons.getChildAt(i).setVisibility(i < count ? View.VISIBLE : View.GONE);
        }
    }

    public void setShareListener(ShareListener listener) {
        this.shareListener = listener;
    }

    /** The share count line ("12 人分享"). */
    public void setShareCountText(String text) {
        countText.setText(text);
    }
}
