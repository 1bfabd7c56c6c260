/*
 * Shows a list of PreferenceItem as a tag cloud of toggleable tags, with a tips text chosen by the
 * "type" argument. setItems may be called before or after the view exists. It builds one tag per
 * item at the same index and seeds the selection from each item's selected flag. If the cloud
 * already exists, it redraws it. Tapping a tag toggles it and adds or removes its item, keyed by
 * id. getSelectedTags returns the current selection.
 */
package com.draleren.expressnews.singleproduct;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ca.com.belvonor.android.R;

import com.mb.library.ui.activity.BaseSimpleFragment;
import com.ns.developer.tagview.widget.TagCloudLinkView;

import com.ns.developer.tagview.entity.TagItem;

import app.discover.PreferenceItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PreferencesCategoriesFragment extends BaseSimpleFragment {
    private String fragmentType = "category";
    private TextView tipsView;
    private TagCloudLinkView tagCloud;
    /**
     * The tags line up with items by index, and a tap position from the cloud indexes both lists.
     */
    private ArrayList<TagItem> tagViews = new ArrayList<>();
    /**
     * Selections are keyed by item id, so items that share an id count as one selection.
     */
    private HashMap<Integer, PreferenceItem> selectedById = new HashMap<>();
    ArrayList<PreferenceItem> items;

    private void onTagSelected(TagCloudLinkView tagCloudLinkView, TagItem filterTag, int position) {
        // Positions outside the tag list are ignored, and positions outside items only redraw the
        // cloud.
        if (tagViews != null && position < tagViews.size()) {
            TagItem fitler = tagViews.get(position);
            // Only the tag's selected state flips. The PreferenceItem's own flag is left as it
            // was, and the map records the choice.
            fitler.setSelected(!fitler.isSelected());
            if (items != null && position < items.size()) {
                PreferenceItem item = items.get(position);
                if (fitler.isSelected()) {
                    selectedById.put(item.getId(), item);
                } else {
                    selectedById.remove(item.getId());
                }
            }
            // The cloud is redrawn so the toggled tag shows its new state.
            tagCloud.drawTags();
        }
    }

    public static PreferencesCategoriesFragment newInstance(String type) {
        PreferencesCategoriesFragment fragment = new PreferencesCategoriesFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    public ArrayList<PreferenceItem> getSelectedTags() {
        // The order follows HashMap iteration, not the order of the items.
        ArrayList<PreferenceItem> list = new ArrayList<>();
        for (Map.Entry<Integer, PreferenceItem> en : selectedById.entrySet()) {
            list.add(en.getValue());
        }
        return list;
    }

    public void setItems(ArrayList<PreferenceItem> items) {
        this.items = items;
        // The previous tags and selections are dropped. For example, items with id 5 (selected)
        // and id 7 (unselected) give two tags and a selection of {5}.
        tagViews.clear();
        selectedById.clear();
        if (items != null){
            for (PreferenceItem item : items) {
                TagItem tag = new TagItem(String.valueOf(item.getId()), item.getName());
                tag.setSelected(item.getSelected());
                tagViews.add(tag);
                if (item.getSelected()) {
                    selectedById.put(item.getId(), item);
                }
            }
        }
        // The cloud is null before onCreateView. In that case onCreateView draws the tags prepared
        // here.
        if (tagCloud != null) {
            tagCloud.setTags(tagViews);
            tagCloud.drawTags();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // If the "type" key is missing, getString returns null. onCreateView then shows the
            // tags tips, since null does not equal "category".
            fragmentType = getArguments().getString("type");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_single_prodct_preferences_categories, container, false);
        tagCloud = view.findViewById(R.id.tag_cloud);
        tipsView = view.findViewById(R.id.tips_categories);

        if ("category".equals(fragmentType)) {
            tipsView.setText(R.string.single_product_preferences_tips_categories);
        } else {
            tipsView.setText(R.string.single_product_preferences_tips_tags);
        }

        tagCloud.setShowFirstPadding(false);
        // The cloud is given the tags already prepared, so items set before the view existed
        // appear right away.
        tagCloud.setTags(tagViews);
        tagCloud.drawTags();

        tagCloud.setOnTagSelectListener((tagCloudLinkView, filterTag, position) -> {
            onTagSelected(tagCloudLinkView, filterTag, position);
        });

        return view;
    }
}
