/*
 * Shows the tags chosen for a post as one tappable row and opens a tag picker when tapped. The tag
 * type, read from an XML attribute or "label" by default, picks the picker screen and the prompt
 * text shown when nothing is chosen. The current tags are passed to the picker as JSON, and the
 * picker is started for a result through the activity or fragment given by the host. The host
 * feeds the picked tags back through setTagList, setTagsFiltered or addTag, and each of these
 * rebuilds the title from the list.
 */
package com.draleren.expressnews.pribenex.compose.post;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import ca.com.belvonor.android.R;

import com.alibaba.fastjson.JSON;
import com.mb.library.ui.widget.CheckableImageButton;
import com.mb.library.utils.UgcUtils;
import com.mb.library.utils.KeyboardUtils;
import com.draleren.expressnews.pribenex.compose.post.addtag.ActivityPribeNexAddTag;
import com.draleren.expressnews.pribenex.compose.post.topicTag.ChoiceTopicTagActivity;

import topic.TopicTag;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PribeNexAddTagLayout extends LinearLayout {
    private final ArrayList<TopicTag> tags = new ArrayList<>();

    private String tagType;

    private AppCompatCheckedTextView titleView;

    private CheckableImageButton iconView;

    private AppCompatTextView subtitleView;

    /**
     * Both are weak so the view does not keep its host alive; launchTagPicker tries the activity
     * first, then the fragment.
     */
    private WeakReference<Activity> activityRef;
    private WeakReference<Fragment> fragmentRef;

    public PribeNexAddTagLayout(Context context) {
        super(context);

        tagType = "label";

        init(context, null, 0);

        // The framework calls onFinishInflate only for views inflated from XML, so a view built in
        // code calls it here to look up its children.
        onFinishInflate();
    }

    public PribeNexAddTagLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        tagType = "label";

        init(context, attrs, 0);
    }

    public PribeNexAddTagLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        tagType = "label";

        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        if (attrs != null) {
            final TypedArray a = context.getTheme().obtainStyledAttributes(
                    attrs, ca.com.belvonor.android.R.styleable.UgcTagLayout, defStyleAttr, 0);
            // Index 0 is the first attribute of the styleable; a missing or empty value falls back
            // to "label".
            tagType = a.getString(0);
            if (TextUtils.isEmpty(tagType)) {
                tagType = "label";
            }
            a.recycle();
        }

        setOrientation(HORIZONTAL);

        // Attaches the row layout to this view itself, so its children are found by findViewById
        // on this.
        inflate(getContext(), R.layout.pribenex_add_tag, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        titleView = findViewById(R.id.tag_title);
        iconView = findViewById(R.id.tag_icon);
        subtitleView = findViewById(R.id.tag_subtitle);
        setOnClickListener(this::onLayoutClicked);

        updateViews(null);
    }

    private void onLayoutClicked(View view) {
        launchTagPicker();
    }

    private void launchTagPicker() {
        // Repeated taps that come too quickly are ignored here, before any picker is opened.
        if (!UgcUtils.isClickAllowed()) {
            return;
        }

        Intent intent;
        switch (tagType) {
            case "topic":
                intent = new Intent(getContext(), ChoiceTopicTagActivity.class);
                break;
            case "label":
            default:
                intent = new Intent(getContext(), ActivityPribeNexAddTag.class);
                break;
        }

        String tagListData = null;
        if (tags != null) {
            tagListData = JSON.toJSONString(tags);
        }
        if (!TextUtils.isEmpty(tagListData)) {
            intent.putExtra("tag_list", tagListData);
        }

        // The picker is told it may allow up to 50 tags, and its result comes back with request
        // code 3 in the host's onActivityResult.
        int maxTagNum = 50;
        intent.putExtra("max_num", maxTagNum);

        // With neither host set, or both already collected, the tap does nothing; the keyboard is
        // hidden before the picker opens.
        if (activityRef != null && activityRef.get() != null) {
            KeyboardUtils.hideKeyboardForActivity(activityRef.get());
            activityRef.get().startActivityForResult(intent, 3);
            return;
        }

        if (fragmentRef != null && fragmentRef.get() != null) {
            KeyboardUtils.hideKeyboardForActivity(fragmentRef.get().getActivity());
            fragmentRef.get().startActivityForResult(intent, 3);
            return;
        }
    }

    private void refreshTitle() {
        // Joins the tag titles with the "、" separator, so tags A and B read "A、B"; an empty list
        // leaves the text empty and brings back the prompt.
        String text = "";
        Iterator<TopicTag> iterator = tags.iterator();
        if (iterator.hasNext()) {
            StringBuilder sb = new StringBuilder();
            sb.append(iterator.next().getTitle());
            while (iterator.hasNext()) {
                sb.append("、");
                TopicTag next = iterator.next();
                sb.append(next.getTitle());
            }
            text = sb.toString();
        }
        updateViews(text);
    }

    private void updateViews(String title) {
        // The empty state shows the prompt for the tag type and unchecks the title and icon; a
        // filled title checks both and hides the subtitle.
        if (TextUtils.isEmpty(title)) {
            switch (tagType) {
                case "topic":
                    titleView.setText("添加话题");
                    subtitleView.setText("选择合适的话题会有更多赞");
                    break;
                case "label":
                default:
                    titleView.setText("标签");
                    subtitleView.setText("选择合适的标签会有更多喜欢哦！");
                    break;
            }
            titleView.setChecked(false);
            iconView.setChecked(false);
            iconView.invalidate();
            subtitleView.setVisibility(VISIBLE);
        } else {
            titleView.setText(title);
            titleView.setChecked(true);
            iconView.setChecked(true);
            iconView.invalidate();
            subtitleView.setVisibility(GONE);
        }
    }

    public void addTag(TopicTag tag) {
        if (tag == null) {
            return;
        }
        // Duplicates are not checked, so adding the same tag twice lists its title twice.
        tags.add(tag);
        refreshTitle();
    }

    public void setTagList(List<TopicTag> tagList) {
        setTagsFiltered(tagList, false);
    }

    /**
     * With filtering on, only tags with no type or with type "hashtag" or "topic" are kept; the
     * local tagType here is each tag's own type, not the field.
     */
    public void setTagsFiltered(List<TopicTag> tagList, boolean needFilter) {
        tags.clear();
        if (tagList != null) {
            if (!needFilter) {
                tags.addAll(tagList);
            } else {
                for (TopicTag tag : tagList) {
                    String tagType = tag.getType();
                    // tags without a type are kept as well
                    if (TextUtils.isEmpty(tagType)) {
                        tags.add(tag);
                        continue;
                    }
                    switch (tagType) {
                        case "hashtag":
                        case "topic":
                            tags.add(tag);
                            break;
                    }
                }
            }
        }
        refreshTitle();
    }

    public ArrayList<TopicTag> getTagList() {
        // Returns the live list, so changes made through it are not shown in the title until a
        // setter or addTag runs.
        return tags;
    }

    public void setActivity(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public void setFragment(Fragment fragment) {
        this.fragmentRef = new WeakReference<>(fragment);
    }
}
