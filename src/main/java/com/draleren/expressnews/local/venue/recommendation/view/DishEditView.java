package com.draleren.expressnews.local.venue.recommendation.view;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.DishItem;

import java.io.File;

import app.deeplink.DeepLinkRouter;
import app.media.ProgressListener;
import dish.DishDataManager;

/**
 * One dish being recommended: its name (a tap asks for another name), a delete button, and its photos with
 * an add button. It reports to the screen through the listener with its position: onItemRemoved = the
 * name is to be edited, onItemChanged = delete asked, onItemMoved = photos are being added (the photo
 * wall opens for result 1000), onItemSelected = this dish is being edited, onItemAdded = its content
 * changed. The photos shown are those DishDataManager holds for the position.
 */
public class DishEditView extends LinearLayout {
    /** Photos per dish. */
    private static final int MAX_IMAGES = 9;

    private final TextView nameText;
    private final LinearLayout imagesLayout;
    private final HorizontalScrollView imagesScroll;
    private int position;
    private ProgressListener listener;

    public DishEditView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        LinearLayout header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        nameText = new TextView(context);
        nameText.setHint("点击填写推荐菜名称");
        nameText.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemRemoved(position);
            }
        });
        header.addView(nameText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        TextView deleteButton = new TextView(context);
        deleteButton.setText("删除");
        deleteButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemChanged(position);
            }
        });
        header.addView(deleteButton);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        imagesScroll = new HorizontalScrollView(context);
        imagesLayout = new LinearLayout(context);
        imagesLayout.setOrientation(HORIZONTAL);
        imagesScroll.addView(imagesLayout);
        addView(imagesScroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        refreshImages();
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setOnEditDishViewListener(ProgressListener listener) {
        this.listener = listener;
    }

    /** Shows a dish's name and photos. */
    public void setDataToView(DishItem dish) {
        nameText.setText(dish.name);
        refreshImages();
    }

    /** Shows the dish that now stands at this view's position. */
    public void updateDish(DishItem dish) {
        setDataToView(dish);
        if (listener != null) {
            listener.onItemAdded(position);
        }
    }

    /** Makes this dish the one being edited and shows its photo row. */
    public void requestEdit() {
        imagesScroll.setVisibility(VISIBLE);
        if (listener != null) {
            listener.onItemSelected(position);
        }
    }

    /** Ends editing: the keyboard goes away. */
    public void collapse() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
        clearFocus();
    }

    /** Drops any editing state (the list moved; the screen sets the new position next). */
    public void reset() {
        collapse();
    }

    /** Rebuilds the photo row from the photos DishDataManager holds for this position. */
    public void refreshImages() {
        imagesLayout.removeAllViews();
        int size = (int) (72 * getResources().getDisplayMetrics().density);
        DishItem dish = DishDataManager.getInstance().getDish(position);
        int count = 0;
        if (dish != null) {
            for (String path : dish.localImages) {
                ImageView image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setImageURI(Uri.fromFile(new File(path)));
                imagesLayout.addView(image, new LayoutParams(size, size));
                count++;
            }
        }
        if (count < MAX_IMAGES) {
            TextView addButton = new TextView(getContext());
            addButton.setGravity(Gravity.CENTER);
            addButton.setText("+ 图片");
            addButton.setOnClickListener(v -> pickImages(MAX_IMAGES - imagesLayout.getChildCount() + 1));
            imagesLayout.addView(addButton, new LayoutParams(size, size));
        }
        if (listener != null) {
            listener.onItemAdded(position);
        }
    }

    private void pickImages(int maxCount) {
        if (listener != null) {
            listener.onItemMoved(position);
        }
        if (getContext() instanceof Activity) {
            DeepLinkRouter.openPhotoWallWithAction(getContext(), maxCount, null, 1000);
        }
    }
}
