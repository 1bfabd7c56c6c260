/*
 * Footer status row for a list: an integer mode picks the message, in Chinese or English depending
 * on AppSettings.isNewsChannelEnabled, and writes it into the inflated text view. setMode is the
 * entry point; setText can override the message until the next setMode. setVisibility and
 * setBackgroundResource are redirected to the inner content layout, so hiding this view leaves the
 * outer frame itself visible.
 */
package com.mb.library.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import ca.com.belvonor.android.R;

import com.draleren.expressnews.more.set.AppSettings;

public class DmFooterLoadView extends FrameLayout {
    /**
     * Starts at 0, the load-more mode, but no text is written until setMode runs.
     */
    private int mode;
    private TextView infoText;

    RelativeLayout contentLayout;

    private View loadedBottomView;

    public DmFooterLoadView(Context context) {
        super(context);
        initView();
    }

    public DmFooterLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DmFooterLoadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        mode = 0;
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.abs_myfooter_layout, this);
        contentLayout = contentView.findViewById(R.id.footer_content);
        infoText = contentView.findViewById(R.id.tv_loaded_info);
        loadedBottomView = contentView.findViewById(R.id.loaded_bom);
    }

    /**
     * 根据当前模式刷新提示文字
     */
    private void refreshText() {
        contentLayout.setVisibility(View.VISIBLE);
        String info = "";
        boolean isNewsChannelMode = AppSettings.isNewsChannelEnabled(getContext());
        // Modes 0 to 5 each pick a message with the content layout shown; mode 6 hides the layout
        // and falls through to default, leaving empty text; any other value, e.g. 7, shows the
        // layout with empty text.
        switch (mode) {
            case 0:
                info = isNewsChannelMode ? "加载更多" : "More";
                break;
            case 1:
                info = isNewsChannelMode ? "没有更多" : "Loaded";
                break;
            case 2:
                info = isNewsChannelMode ? getContext().getString(R.string.pull_to_refresh_refreshing_label) : getContext().getString(R.string.en_pull_to_refresh_refreshing_label);
                break;
            case 3:
                info = isNewsChannelMode ? "无法获取您的位置" : "Sorry, We can't get your location";
                break;
            case 4:
                info = isNewsChannelMode ? "无法获取您的位置\n\n建议开启定位服务： 设置 > 定位服务 > 开启定位服务" : "Sorry, We can't get your location\n\nPlease open your LocationSetting： Setting > Location > Open Location Service";
                break;
            case 5:
                info = isNewsChannelMode ? "加载失败，点击重试" : "Error,Retry";
                break;
            case 6:
                contentLayout.setVisibility(View.GONE);
            default:
        }
        infoText.setText(info);
    }

    public int getMode() {
        return mode;
    }

    @Override
    public void setBackgroundResource(@DrawableRes int resId) {
        contentLayout.setBackgroundResource(resId);
    }

    public void setMode(int mode) {
        this.mode = mode;
        refreshText();
    }

    public void setText(CharSequence text) {
        infoText.setText(text);
    }

    public void setTextColor(ColorStateList colors) {
        infoText.setTextColor(colors);
    }

    /**
     * Applies to the content layout only; the frame's own visibility never changes through this
     * method.
     */
    @Override
    public void setVisibility(int visibility) {
        contentLayout.setVisibility(visibility);
    }

    public void setTextColor(int color) {
        setTextColor(ColorStateList.valueOf(color));
    }
}
