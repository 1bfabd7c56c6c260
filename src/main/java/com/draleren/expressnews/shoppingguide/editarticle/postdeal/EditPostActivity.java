package com.draleren.expressnews.shoppingguide.editarticle.postdeal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;
import com.draleren.expressnews.utils.ToastUtils;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;

/**
 * Edits how a post placed in an article reads there: its title and its description. The post comes
 * as "post_info" and goes back, changed, under the same key.
 */
public class EditPostActivity extends SlideBackAppCompatActivity {

    private ShoppingGuideItem post;
    private EditText titleEdit;
    private EditText descriptionEdit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        post = (ShoppingGuideItem) getIntent().getSerializableExtra("post_info");
        if (post == null) {
            finish();
            return;
        }
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
                getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        titleEdit = new EditText(this);
        titleEdit.setHint("标题");
        titleEdit.setText(post.getTitle());
        descriptionEdit = new EditText(this);
        descriptionEdit.setHint("描述");
        descriptionEdit.setText(post.getDescription());
        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(this::onDoneClick);
        root.addView(titleEdit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(descriptionEdit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(done);
        setContentView(root);
    }

    private void onDoneClick(View view) {
        String title = titleEdit.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastUtils.showToast("请填写标题");
            return;
        }
        post.setTitle(title);
        post.setDescription(descriptionEdit.getText().toString().trim());
        Intent data = new Intent();
        data.putExtra("post_info", post);
        setResult(RESULT_OK, data);
        finish();
    }
}
