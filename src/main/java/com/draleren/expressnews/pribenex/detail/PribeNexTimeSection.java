/*
 * Shows a show's relative publish time and, for post-mention shows, a mention link on the detail
 * page. bindView finds both text views once; bindPribeNex fills them on each bind, and a tap on
 * the mention link is forwarded to a listener supplied from outside through
 * setMentionClickListener.
 */
package com.draleren.expressnews.pribenex.detail;

import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.alibaba.android.vlayout.LayoutHelper;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.draleren.expressnews.more.set.AppSettings;
import com.mb.library.utils.time.DateTimeUtil;
import display.DensityUtils;

/**
 * 详情页时间区域（日期 + 前往提及）
 */
public class PribeNexTimeSection extends DetailSection<PribeNex> {

    private TextView releaseTimeView;
    private TextView mentionInfoView;
    private View.OnClickListener mentionClickListener;

    public PribeNexTimeSection(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    protected LayoutHelper createLayoutHelper() {
        SingleLayoutHelper helper = new SingleLayoutHelper();
        helper.setBgColor(-1);
        helper.setPaddingTop(DensityUtils.dpToPx(9.0F));
        helper.setPaddingBottom(DensityUtils.dpToPx(19.0F));
        return helper;
    }

    @Override
    protected void bindView(View rootView) {
        releaseTimeView = rootView.findViewById(R.id.release_time);
        mentionInfoView = rootView.findViewById(R.id.mention_info);
    }

    /**
     * Reads the view's current visibility, so it reflects the last bind and needs bindView to have
     * run first.
     */
    public boolean isMentionVisible() {
        return mentionInfoView.getVisibility() == View.VISIBLE;
    }

    public void bindPribeNex(PribeNex showItem) {
        item = showItem;
        if (showItem == null) {
            setVisible(false);
            return;
        }
        setVisible(true);
        // The interval text also depends on the news-channel setting read from context.
        releaseTimeView.setText(DateTimeUtil.getInterval(showItem.getPublishedTime(),
                AppSettings.isNewsChannelEnabled(context)));
        mentionInfoView.setVisibility(showItem.isPostMention() ? View.VISIBLE : View.GONE);
        mentionInfoView.setOnClickListener(this::onMentionClicked);
    }

    private void onMentionClicked(View view) {
        // The listener is looked up at click time, so it may be set before or after binding; it
        // receives null, not the tapped view.
        if (mentionClickListener != null) {
            mentionClickListener.onClick(null);
        }
    }

    public void setMentionClickListener(View.OnClickListener listener) {
        this.mentionClickListener = listener;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.pribenex_detail_time_layout;
    }
}
