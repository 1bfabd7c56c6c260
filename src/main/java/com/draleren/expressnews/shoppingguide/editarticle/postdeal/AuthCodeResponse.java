package com.draleren.expressnews.shoppingguide.editarticle.postdeal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ns.developer.tagview.entity.TagItem;
import com.ns.developer.tagview.widget.TagCloudLinkView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.store.StoreInfo;

/**
 * A titled cloud of store tags in the goods search (hot stores, extra-reward stores). Stores in the
 * mark map get their mark appended to the name; a tap goes to the select listener.
 */
public class AuthCodeResponse {

    private final LinearLayout view;
    private final TextView titleView;
    private final TagCloudLinkView tagView;
    private Map<String, Integer> markMap;

    public AuthCodeResponse(Context context, ViewGroup parent) {
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding = Math.round(12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding / 2, padding, padding / 2);

        titleView = new TextView(context);
        titleView.setCompoundDrawablePadding(padding / 2);
        view.addView(titleView);

        tagView = new TagCloudLinkView(context);
        view.addView(tagView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public View getView() {
        return view;
    }

    public TagCloudLinkView getTagView() {
        return tagView;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleIcon(int resId) {
        titleView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    public void setSelectListener(TagCloudLinkView.OnTagSelectListener listener) {
        tagView.setOnTagSelectListener(listener);
    }

    /** Store id → mark drawable; null for none. */
    public void setMarkMap(Map<String, Integer> markMap) {
        this.markMap = markMap;
    }

    /** Shows the stores as tags (id, name and url; a marked store's tag is selected). */
    public void setStores(List<StoreInfo> stores) {
        List<TagItem> tags = new ArrayList<>();
        if (stores != null) {
            for (StoreInfo store : stores) {
                TagItem tag = new TagItem(store.getId(), store.getName(), store.getUrl());
                tag.setSelected(markMap != null && markMap.containsKey(store.getId()));
                tags.add(tag);
            }
        }
        tagView.setTags(tags);
        tagView.drawTags();
    }
}
