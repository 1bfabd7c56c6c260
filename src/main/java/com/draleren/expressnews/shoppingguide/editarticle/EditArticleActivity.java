package com.draleren.expressnews.shoppingguide.editarticle;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ArticleDraft;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;
import com.draleren.expressnews.dataengine.ugc.UgcEngine;
import com.draleren.expressnews.utils.ToastUtils;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * The guide (article) editor: first the web editor, then "next" shows the preview of the written
 * draft, where "publish" submits it. Extras: articleFrom (int), articleId (an article to edit,
 * loaded first), reject_reason (shown by the editor), isPreview (open on the preview once the
 * article is loaded).
 */
public class EditArticleActivity extends SlideBackAppCompatActivity {

    private static final String TAG_EDITOR = "editor";
    private static final String TAG_PREVIEW = "preview";

    private final CompositeDisposable disposables = new CompositeDisposable();
    private UgcEngine ugcEngine;
    private EditArticleWebFragment editorFragment;
    private EditArticlePreviewFragment previewFragment;
    private TextView actionButton;
    private ArticleDraft draft;
    private boolean openPreview;
    private boolean publishing;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_article);
        ugcEngine = new UgcEngine(this);

        int articleFrom = getIntent().getIntExtra("articleFrom", 0);
        String articleId = getIntent().getStringExtra("articleId");
        String rejectReason = getIntent().getStringExtra("reject_reason");
        openPreview = getIntent().getBooleanExtra("isPreview", false);

        Fragment editor = getSupportFragmentManager().findFragmentByTag(TAG_EDITOR);
        if (editor instanceof EditArticleWebFragment) {
            editorFragment = (EditArticleWebFragment) editor;
        } else {
            editorFragment = EditArticleWebFragment.newInstance(articleFrom, rejectReason, articleId);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.edit_article_container, editorFragment, TAG_EDITOR)
                    .commitNow();
        }
        if (savedInstanceState != null) {
            draft = (ArticleDraft) savedInstanceState.getSerializable("draft");
        }
        Fragment preview = getSupportFragmentManager().findFragmentByTag(TAG_PREVIEW);
        if (preview instanceof EditArticlePreviewFragment) {
            previewFragment = (EditArticlePreviewFragment) preview;
            previewFragment.setDraft(draft);
        }

        findViewById(R.id.edit_article_back).setOnClickListener(v -> onBackPressed());
        actionButton = findViewById(R.id.edit_article_action);
        actionButton.setOnClickListener(this::onActionClick);
        updateActionButton();

        if (savedInstanceState == null && !TextUtils.isEmpty(articleId)) {
            loadArticle(articleId);
        }
    }

    private void loadArticle(String articleId) {
        disposables.add(ugcEngine.getEditorArticle(articleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onArticleLoaded, e -> ToastUtils.showToast(getString(R.string.edit_article_load_failed))));
    }

    private void onArticleLoaded(ApiResponse<ArticleDraft> response) {
        if (!response.isSuccess() || response.getData() == null) {
            ToastUtils.showToast(TextUtils.isEmpty(response.getError())
                    ? getString(R.string.edit_article_load_failed) : response.getError());
            return;
        }
        draft = response.getData();
        editorFragment.setArticle(draft);
        if (openPreview) {
            openPreview = false;
            showPreview(draft);
        }
    }

    private void onActionClick(View view) {
        if (isPreviewShown()) {
            publish();
        } else {
            editorFragment.getArticleData(this::onEditorData);
        }
    }

    private void onEditorData(ArticleDraft article) {
        if (article == null || (TextUtils.isEmpty(article.title) && TextUtils.isEmpty(article.getContent()))) {
            ToastUtils.showToast(getString(R.string.edit_article_empty));
            return;
        }
        // The loaded article keeps its id, so a publish of an edited article updates it.
        if (draft != null && TextUtils.isEmpty(article.getId())) {
            article.setId(draft.getId());
        }
        draft = article;
        showPreview(article);
    }

    private void showPreview(ArticleDraft article) {
        if (previewFragment == null) {
            previewFragment = EditArticlePreviewFragment.newInstance(true, false, true);
        }
        previewFragment.setDraft(article);
        getSupportFragmentManager().beginTransaction()
                .hide(editorFragment)
                .add(R.id.edit_article_container, previewFragment, TAG_PREVIEW)
                .addToBackStack(TAG_PREVIEW)
                .commit();
        getSupportFragmentManager().executePendingTransactions();
        updateActionButton();
    }

    private void publish() {
        if (publishing || draft == null) {
            return;
        }
        publishing = true;
        disposables.add(ugcEngine.submitArticle(draft)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPublished, this::onPublishError));
    }

    private void onPublished(ApiResponse<ShoppingGuideItem> response) {
        publishing = false;
        if (response.isSuccess()) {
            ToastUtils.showToast(getString(R.string.edit_article_published));
            setResult(RESULT_OK);
            finish();
        } else {
            ToastUtils.showToast(TextUtils.isEmpty(response.getError())
                    ? getString(R.string.edit_article_failed) : response.getError());
        }
    }

    private void onPublishError(Throwable error) {
        publishing = false;
        ToastUtils.showToast(getString(R.string.edit_article_failed));
    }

    private boolean isPreviewShown() {
        return previewFragment != null && previewFragment.isAdded() && !previewFragment.isHidden();
    }

    private void updateActionButton() {
        actionButton.setText(isPreviewShown() ? R.string.edit_article_publish : R.string.edit_article_next);
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStackImmediate();
            updateActionButton();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("draft", draft);
    }

    @Override
    protected void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }
}
