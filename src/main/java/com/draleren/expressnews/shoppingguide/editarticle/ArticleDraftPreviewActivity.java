/*
 * Shows a read-only preview of an article draft passed in the intent: its cover image, title, time
 * since the last change and body content. If no draft arrives, the activity closes before
 * setupViews runs.
 */
package com.draleren.expressnews.shoppingguide.editarticle;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ArticleDraft;
import com.belvonor.android.databinding.ArticleDraftPreviewLayoutBinding;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.utils.ScreenUtils;
import com.mb.library.utils.WindowResizeFixer;

import com.mb.library.utils.time.DateTimeUtil;

import app.image.GlideImageLoader;

public class ArticleDraftPreviewActivity extends SlideBackAppCompatActivity {

    private ArticleDraftPreviewLayoutBinding binding;

    /**
     * Non-null once onCreate returns normally, because a missing "article_data" extra finishes the
     * activity before any view setup.
     */
    private ArticleDraft draft;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding=ArticleDraftPreviewLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        //容错处理
        draft = (ArticleDraft) getIntent().getSerializableExtra("article_data");
        if (draft == null) {
            finish();
            return;
        }
        setupViews();
    }

    @Override
    protected void setupViews() {
        // The title bar is grown by the status bar height and padded down only on devices that
        // report such a height.
        if (ScreenUtils.hasStatusBarHeight(this)) {
            WindowResizeFixer.attach(this);
            // Extend the title bar below the status bar
            View titleBar = findViewById(R.id.title_bar);
            ViewGroup.LayoutParams layoutParams = titleBar.getLayoutParams();
            layoutParams.height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            titleBar.setPadding(0, getStatusBarHeight(), 0, 0);
            setTranslucentStatusBar(true);
        }

        binding.back.setOnClickListener(this::onBackClicked);
        // An empty cover URL hides the cover view entirely instead of showing the placeholder.
        if (!TextUtils.isEmpty(draft.coverImageUrl)) {
            GlideImageLoader.loadActivityWithPlaceholder(this,R.drawable.deal_placeholder,binding.guideCover,draft.coverImageUrl);
        } else {
            binding.guideCover.setVisibility(View.GONE);
        }
        binding.guideTitle.setText(draft.title);
        // A draft without a modify time is shown as updated at the current moment.
        String dateAsString = DateTimeUtil.getInterval(draft.getModifyTime() == null ? System.currentTimeMillis() : draft.getModifyTime(), true);
        binding.guideTimeInfo.setText(dateAsString + "更新");
        binding.webArticle.loadContent(draft.getContent());
    }

    private void onBackClicked(View view) {
        finish();
    }

}
