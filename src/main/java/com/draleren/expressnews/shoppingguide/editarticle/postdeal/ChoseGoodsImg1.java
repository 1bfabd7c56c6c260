package com.draleren.expressnews.shoppingguide.editarticle.postdeal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ArticleProduct;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideImage;
import com.bumptech.glide.Glide;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the product's pictures among the images of the store page (extra "mArticleProduct", its
 * image list; "mChoseImgUrls" the ones picked before). "Done" puts the picked urls on the product
 * and goes on to EditGoodActivity (name and price, the caller's extras passed along); its RESULT_OK
 * is handed back as this screen's result.
 */
public class ChoseGoodsImg1 extends SlideBackAppCompatActivity {

    private static final int REQUEST_EDIT_GOOD = 1;
    /** At most this many pictures per product. */
    private static final int MAX_PICKED = 9;

    private ArticleProduct product;
    private final List<String> imageUrls = new ArrayList<>();
    private final ArrayList<String> picked = new ArrayList<>();
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        product = (ArticleProduct) getIntent().getSerializableExtra("mArticleProduct");
        if (product == null) {
            finish();
            return;
        }
        if (product.getImageUrlList() != null) {
            for (ShoppingGuideImage image : product.getImageUrlList()) {
                if (image != null && image.getUrl() != null && !imageUrls.contains(image.getUrl())) {
                    imageUrls.add(image.getUrl());
                }
            }
        }
        ArrayList<String> before = getIntent().getStringArrayListExtra("mChoseImgUrls");
        if (before != null) {
            for (String url : before) {
                if (imageUrls.contains(url)) {
                    picked.add(url);
                }
            }
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView done = new TextView(this);
        int padding = Math.round(12 * getResources().getDisplayMetrics().density);
        done.setPadding(padding, padding, padding, padding);
        done.setText("完成");
        done.setOnClickListener(this::onDoneClick);
        root.addView(done);

        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        adapter = new ImageAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> togglePicked(imageUrls.get(position)));
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
    }

    private void togglePicked(String url) {
        if (picked.contains(url)) {
            picked.remove(url);
        } else if (picked.size() < MAX_PICKED) {
            picked.add(url);
        }
        adapter.notifyDataSetChanged();
    }

    private void onDoneClick(View view) {
        product.setChoseImgUrls(new ArrayList<>(picked));
        if (!picked.isEmpty()) {
            product.setImgUrl(picked.get(0));
        }
        startActivityForResult(EditGoodActivity.createIntent(this, product, getIntent().getExtras()), REQUEST_EDIT_GOOD);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_EDIT_GOOD && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public Object getItem(int position) {
            return imageUrls.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout cell = convertView instanceof FrameLayout ? (FrameLayout) convertView : newCell();
            ImageView image = (ImageView) cell.getChildAt(0);
            String url = imageUrls.get(position);
            Glide.with(ChoseGoodsImg1.this).load(url).into(image);
            cell.getChildAt(1).setVisibility(picked.contains(url) ? View.VISIBLE : View.GONE);
            return cell;
        }

        private FrameLayout newCell() {
            int size = getResources().getDisplayMetrics().widthPixels / 3;
            FrameLayout cell = new FrameLayout(ChoseGoodsImg1.this);
            cell.setLayoutParams(new ViewGroup.LayoutParams(size, size));
            ImageView image = new ImageView(ChoseGoodsImg1.this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(image, new FrameLayout.LayoutParams(size, size));
            ImageView check = new ImageView(ChoseGoodsImg1.this);
            check.setImageResource(android.R.drawable.checkbox_on_background);
            cell.addView(check, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return cell;
        }
    }
}
