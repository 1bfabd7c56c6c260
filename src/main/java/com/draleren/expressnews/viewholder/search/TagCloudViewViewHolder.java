package com.draleren.expressnews.viewholder.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ca.com.belvonor.android.R;
import com.draleren.expressnews.viewholder.BaseSubViewHolder;
import com.ns.developer.tagview.widget.TagCloudLinkView;

/**
 * A titled cloud of keyword tags (search history or hot words): the title, the cloud, and the
 * "more" (btn_expansion), "clear" and confirm-clear (btn_clear_submit) controls under it.
 */
public class TagCloudViewViewHolder extends BaseSubViewHolder {

    public final TextView tv_key;
    public final TagCloudLinkView tagCloud;
    public final View rl_bottom;
    public final View ll_more;
    public final TextView tv_clear;
    public final TextView tv_close;

    public TagCloudViewViewHolder(Context context, ViewGroup parent) {
        this(LayoutInflater.from(context).inflate(R.layout.search_tag_cloud_item, parent, false));
    }

    public TagCloudViewViewHolder(View itemView) {
        super(itemView);
        tv_key = itemView.findViewById(R.id.tv_key);
        tagCloud = itemView.findViewById(R.id.tag_cloud);
        rl_bottom = itemView.findViewById(R.id.rl_bottom);
        ll_more = itemView.findViewById(R.id.btn_expansion);
        tv_clear = itemView.findViewById(R.id.tv_clear);
        tv_close = itemView.findViewById(R.id.btn_clear_submit);
    }
}
