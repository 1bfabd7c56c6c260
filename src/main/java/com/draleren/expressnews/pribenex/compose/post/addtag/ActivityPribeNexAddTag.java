/*
 * Keeps one list of labels that starts from the JSON passed in, and hands the whole list to the
 * chips layout to redraw after every change. The add button appends the typed text as a new
 * hashtag keyword tag when the trimmed text is not empty, the list is below the limit and an equal
 * tag is not already there. Back closes without a result. Done returns the list as JSON with
 * RESULT_OK.
 */
package com.draleren.expressnews.pribenex.compose.post.addtag;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.draleren.expressnews.pribenex.compose.post.topicTag.SelectedTagsLayout;

import java.util.ArrayList;
import java.util.List;

import app.tag.KeywordTag;
import ca.com.belvonor.android.R;
import topic.TopicTag;

/**
 * The label picker of the post editor: the labels chosen so far ("tag_list", JSON of TopicTag) as
 * chips (a tap removes one), a field to add a label by its text, and "done", which returns the
 * labels under "tag_list". At most "max_num" labels can be chosen.
 */
public class ActivityPribeNexAddTag extends AppCompatActivity {

    private final ArrayList<TopicTag> tags = new ArrayList<>();
    /**
     * The limit defaults to 50 and is replaced by the max_num extra when one is passed.
     */
    private int maxNum = 50;
    private SelectedTagsLayout tagsLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pribenex_add_tag);
        Intent intent = getIntent();
        maxNum = intent.getIntExtra("max_num", 50);
        String tagList = intent.getStringExtra("tag_list");
        if (!TextUtils.isEmpty(tagList)) {
            // Parsed entries are TopicTag objects, while labels added here are KeywordTag objects
            // stored in the same list, so the list can hold both.
            List<TopicTag> list = JSON.parseArray(tagList, TopicTag.class);
            if (list != null) {
                tags.addAll(list);
            }
        }
        tagsLayout = new SelectedTagsLayout(this);
        tagsLayout.setOnItemDelListener(new SelectedTagsLayout.OnItemDelListener() {
            @Override
            public void onClearAll() {
                tags.clear();
                tagsLayout.setItems(tags);
            }

            @Override
            public void onItemDel(int position, Object bean) {
                // Removes by equality with the bean, so the first equal entry goes, then redraws.
                tags.remove(bean);
                tagsLayout.setItems(tags);
            }
        });
        FrameLayout container = findViewById(R.id.add_tag_selected);
        container.addView(tagsLayout.createView(container));
        tagsLayout.setItems(tags);

        EditText input = findViewById(R.id.add_tag_input);
        findViewById(R.id.add_tag_add).setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            if (text.isEmpty()) {
                return;
            }
            // The limit is checked before the duplicate test, so at the limit even a label that is
            // already present shows the toast.
            if (tags.size() >= maxNum) {
                Toast.makeText(this, "最多添加" + maxNum + "个标签", Toast.LENGTH_SHORT).show();
                return;
            }
            KeywordTag tag = new KeywordTag();
            tag.setId("");
            tag.setTitle(text);
            tag.setType("hashtag");
            // Duplicates are judged by the tags' equals. A repeated label is not added, but the
            // field is still cleared and the chips redrawn.
            if (!tags.contains(tag)) {
                tags.add(tag);
            }
            input.setText("");
            tagsLayout.setItems(tags);
        });
        findViewById(R.id.add_tag_back).setOnClickListener(v -> finish());
        findViewById(R.id.add_tag_done).setOnClickListener(v -> {
            Intent data = new Intent();
            data.putExtra("tag_list", JSON.toJSONString(tags));
            setResult(RESULT_OK, data);
            finish();
        });
    }
}
