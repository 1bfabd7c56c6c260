package com.draleren.expressnews.pribenex.compose.post;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.draleren.expressnews.pribenex.compose.post.topicTag.ChoiceBrandTagActivity;

import java.util.ArrayList;
import java.util.List;

import brand.BrandItem;

/**
 * The "brands" row of a post or article editor: the chosen brands' names, or a prompt when there
 * are none. Tapping it opens the brand picker (ChoiceBrandTagActivity) with the current choice
 * ("brand_list", JSON); the fragment gets the new list back under request code 5.
 */
public class PribeNexAddBrandLayout extends LinearLayout {

    /** The request code the editor fragment handles the brand picker's result under. */
    public static final int REQUEST_BRAND_SEARCH = 5;

    private final ArrayList<BrandItem> tags = new ArrayList<>();
    private TextView titleView;
    private TextView tagsView;
    private Fragment fragment;

    public PribeNexAddBrandLayout(Context context) {
        super(context);
        init(context);
    }

    public PribeNexAddBrandLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = Math.round(12 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        titleView = new TextView(context);
        titleView.setText("品牌");
        addView(titleView);
        tagsView = new TextView(context);
        tagsView.setGravity(Gravity.END);
        tagsView.setSingleLine();
        addView(tagsView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        setOnClickListener(v -> openBrandPicker());
        refresh();
    }

    /** The editor fragment that receives the picker's result. */
    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setTagList(List<BrandItem> list) {
        tags.clear();
        if (list != null) {
            tags.addAll(list);
        }
        refresh();
    }

    public ArrayList<BrandItem> getTagList() {
        return tags;
    }

    private void refresh() {
        List<String> names = new ArrayList<>();
        for (BrandItem tag : tags) {
            String name = !TextUtils.isEmpty(tag.getTitleCn()) ? tag.getTitleCn() : tag.getTitleEn();
            if (!TextUtils.isEmpty(name)) {
                names.add(name);
            }
        }
        tagsView.setText(names.isEmpty() ? "添加品牌" : TextUtils.join("、", names));
    }

    private void openBrandPicker() {
        if (fragment == null || fragment.getContext() == null) {
            return;
        }
        Intent intent = new Intent(fragment.getContext(), ChoiceBrandTagActivity.class);
        intent.putExtra("brand_list", JSON.toJSONString(tags));
        fragment.startActivityForResult(intent, REQUEST_BRAND_SEARCH);
    }
}
