/*
 * Builds and fills the header view of a tag page outside any list. The constructor inflates the
 * layout and finds its views, and bindStore writes name, logo, counts and follow state from a
 * LikeableItem. setRelations rebuilds the row of related tag chips. Follow and related taps share
 * one listener given by setListener; followView and relatedView are public so that listener can
 * tell them apart.
 */
package com.draleren.expressnews.pribenex.tagdetail;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import app.deeplink.DeepLinkRouter;
import app.social.LikeableItem;
import app.store.StoreInfo;
import app.tag.KeywordTag;
import brand.HotTagItem;
import ca.com.belvonor.android.R;
import tags.TagBase;

/**
 * Header of a hashtag, brand or store tag page: logo, name, post/guide/fan counts, the follow
 * button and the related deals entry, and the brother tags as chips that open their scheme.
 */
public class TagHeaderHolder {

    private final Context context;
    private final View rootView;
    private final ImageView logoView;
    private final TextView titleView;
    private final TextView countView;
    private final TextView followText;
    private final LinearLayout relationsLayout;
    public final View followView;
    public final View relatedView;

    public TagHeaderHolder(Context context) {
        this.context = context;
        // Inflated without a parent; the caller gets it from getRootView and adds it where it
        // belongs.
        rootView = LayoutInflater.from(context).inflate(R.layout.tagheaderview_v2, null);
        logoView = rootView.findViewById(R.id.tag_logo);
        titleView = rootView.findViewById(R.id.tag_name);
        countView = rootView.findViewById(R.id.tag_count);
        followText = rootView.findViewById(R.id.follow_text);
        relationsLayout = rootView.findViewById(R.id.ll_relations);
        followView = rootView.findViewById(R.id.follow_layout);
        relatedView = rootView.findViewById(R.id.related_layout);
    }

    /** Follow and related-deals taps go to the listener. */
    public void setListener(View.OnClickListener listener) {
        // Calling again replaces the listener on both views, and null clears them.
        followView.setOnClickListener(listener);
        relatedView.setOnClickListener(listener);
    }

    public View getRootView() {
        return rootView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void bindStore(LikeableItem item) {
        // Null leaves the header as it was.
        if (item == null) {
            return;
        }
        String title = null;
        // Title: a brand's English title, or its Chinese title when the English one is empty; a
        // plain tag's title; a store's name. Any other LikeableItem gives a null title, which
        // clears the text.
        if (item instanceof HotTagItem) {
            HotTagItem brand = (HotTagItem) item;
            title = !TextUtils.isEmpty(brand.titleEn) ? brand.titleEn : brand.titleCn;
        } else if (item instanceof TagBase) {
            title = ((TagBase) item).title;
        } else if (item instanceof StoreInfo) {
            title = ((StoreInfo) item).getName();
        }
        titleView.setText(title);
        // The logo is hidden when there is no url, so no empty box is left.
        if (!TextUtils.isEmpty(item.getLogoUrl())) {
            logoView.setVisibility(View.VISIBLE);
            Glide.with(context).load(item.getLogoUrl()).into(logoView);
        } else {
            logoView.setVisibility(View.GONE);
        }
        // Counts in the order posts, guides, fans, each followed by its label; e.g. values 12, 3
        // and 40 give three parts joined by dots.
        countView.setText(item.getPostNum() + " 晒货 · " + item.getGuideNum() + " 文章 · " + item.getLikeNum() + " 关注");
        // The button text and the selected state both follow isLike, so the button's selected look
        // matches its label.
        followText.setText(item.getIsLike() ? "已关注" : "+ 关注");
        followView.setSelected(item.getIsLike());
    }

    public void setRelations(ArrayList<KeywordTag> tags) {
        // Old chips are removed first, so repeated calls replace the chips instead of adding to
        // them.
        relationsLayout.removeAllViews();
        // A null or empty list hides the row.
        if (tags == null || tags.isEmpty()) {
            relationsLayout.setVisibility(View.GONE);
            return;
        }
        relationsLayout.setVisibility(View.VISIBLE);
        for (KeywordTag tag : tags) {
            TextView chip = (TextView) LayoutInflater.from(context).inflate(R.layout.item_tag_relation, relationsLayout, false);
            chip.setText(tag.getTitle());
            chip.setOnClickListener(v -> {
                // A tag without a scheme gives a chip that does nothing on tap.
                if (tag.getScheme() != null) {
                    DeepLinkRouter.openSchemeLink(context, tag.getScheme());
                }
            });
            relationsLayout.addView(chip);
        }
    }
}
