package com.draleren.expressnews.shoppingguide.editarticle.postdeal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ArticleProduct;
import com.alibaba.fastjson.JSON;
import com.draleren.expressnews.utils.ToastUtils;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import storage.FileUtils;

/**
 * Edits a product before it goes into an article, a post or a disclosure: its name and price
 * (not for a product added without price). "Done" returns the product as the result, under
 * "mArticleProduct" and "product", with the caller's extras passed back; for the disclosure editor (actionFrom 1) also
 * as its draft.
 */
public class EditGoodActivity extends SlideBackAppCompatActivity {

    private static final String EXTRA_PRODUCT = "mArticleProduct";
    private static final String EXTRA_FROM_POST = "edit_good_from_post";
    private static final String EXTRA_CONTENT_ID = "edit_good_content_id";
    private static final String EXTRA_WITHOUT_PRICE = "edit_good_without_price";

    private ArticleProduct product;
    private EditText nameEdit;
    private EditText priceEdit;
    private boolean withoutPrice;

    /**
     * @param fromPost     the product belongs to a post (else to an article)
     * @param contentId    the post or article being edited (null: a new one)
     * @param withoutPrice the product is added without price
     * @param extras       extras handed back with the result
     */
    public static Intent createIntent(Context context, ArticleProduct product, boolean fromPost, @Nullable String contentId,
                                      boolean withoutPrice, @Nullable Bundle extras) {
        Intent intent = new Intent(context, EditGoodActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.putExtra(EXTRA_PRODUCT, product);
        intent.putExtra(EXTRA_FROM_POST, fromPost);
        intent.putExtra(EXTRA_CONTENT_ID, contentId);
        intent.putExtra(EXTRA_WITHOUT_PRICE, withoutPrice);
        return intent;
    }

    public static Intent createIntent(Context context, ArticleProduct product, @Nullable Bundle extras) {
        return createIntent(context, product, false, null, product != null && product.getPrice() == null, extras);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_good);
        product = (ArticleProduct) getIntent().getSerializableExtra(EXTRA_PRODUCT);
        if (product == null) {
            finish();
            return;
        }
        withoutPrice = getIntent().getBooleanExtra(EXTRA_WITHOUT_PRICE, false);

        nameEdit = findViewById(R.id.edit_good_name);
        priceEdit = findViewById(R.id.edit_good_price);
        TextView storeView = findViewById(R.id.edit_good_store);
        nameEdit.setText(product.getTitle());
        if (withoutPrice) {
            priceEdit.setVisibility(View.GONE);
        } else {
            priceEdit.setText(product.getPrice());
        }
        storeView.setText(product.getStore());

        findViewById(R.id.edit_good_back).setOnClickListener(v -> finish());
        findViewById(R.id.edit_good_done).setOnClickListener(this::onDoneClick);
    }

    private void onDoneClick(View view) {
        String title = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastUtils.showToast(getString(R.string.edit_good_name_empty));
            return;
        }
        product.setTitle(title);
        if (!withoutPrice) {
            String price = priceEdit.getText().toString().trim();
            product.setPrice(TextUtils.isEmpty(price) ? null : price);
        }
        Intent data = new Intent();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            data.putExtras(extras);
        }
        data.putExtra(EXTRA_PRODUCT, product);
        data.putExtra("product", product);
        if (getIntent().getIntExtra("actionFrom", 0) == 1) {
            // the disclosure editor reads the product back from its draft file (EditDisclosureActivity.onActivityResult)
            FileUtils.writeBytes(FileUtils.cacheDir, "dl_edie_article_goods_file", JSON.toJSONString(product).getBytes());
        }
        setResult(RESULT_OK, data);
        finish();
    }
}
