/*
 * Lays out a comment's pictures in one of three view groups chosen by how many there are: one
 * picture in a single view, three in a three-slot group, and two or four-plus in a four-slot row
 * whose unused slots are hidden. bindViews resolves every slot once from the supplied item view.
 * bindImages then loads each scaled URL through Glide, records the URL with its view for
 * getPicItems, and wires each click to the listener with that picture's index.
 */
package com.draleren.expressnews.rank.hot;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import ca.com.belvonor.android.R;

import com.draleren.expressnews.photo.ImageItem;

import com.mb.library.utils.NetworkUtils2;

import java.util.ArrayList;

import listener.ItemClickListener;

import app.image.GlideImageLoader;
import app.image.ImageUrls;

import comment.Comment2;

/**
 * Shows the pictures of a comment in one of three layouts, depending on how many there are.
 */
public class CommentPicsView {
    private Context context;
    private View itemView;

    /**
     * Group for a single picture; layout1 is the four-slot row used for two or four-plus pictures,
     * and layout2 the three-slot group.
     */
    private View layout0;
    private View layout1;
    private View layout2;

    private ImageView firstImage;
    /**
     * Slots of layout1; with two pictures only indices 0 and 1 stay visible.
     */
    private ImageView[] rowImages = new ImageView[4];
    private ImageView[] tripleImages = new ImageView[3];

    private ItemClickListener listener;

    /**
     * Rebuilt on every bindImages call that has at least one picture; a null or picture-less
     * comment leaves it as it was, which is null if nothing has been bound yet.
     */
    private ArrayList<ImageItem> picItems;

    public CommentPicsView(Context context, View itemView) {
        this.context = context;
        this.itemView = itemView;

        bindViews();

    }

    /**
     * Must run before bindImages, since every branch there touches these views; the constructor
     * calls it once.
     */
    private void bindViews() {
        layout0 = itemView.findViewById(R.id.layout_pics_0_layout);

        layout1 = itemView.findViewById(R.id.layout_pics_1_layout);
        layout2 = itemView.findViewById(R.id.layout_pics_2_layout);

        firstImage = itemView.findViewById(R.id.image_0_0);

        rowImages[0] = itemView.findViewById(R.id.image_1_0);
        rowImages[1] = itemView.findViewById(R.id.image_1_1);
        rowImages[2] = itemView.findViewById(R.id.image_1_2);
        rowImages[3] = itemView.findViewById(R.id.image_1_3);

        tripleImages[0] = itemView.findViewById(R.id.image_2_0);
        tripleImages[1] = itemView.findViewById(R.id.image_2_1);
        tripleImages[2] = itemView.findViewById(R.id.image_2_2);

    }

    /**
     * Always reports index 0, the only picture in this layout.
     */
    private void onSinglePicClick(Comment2 comment, View v) {
        if (listener != null) {
            listener.onItemClick(0, comment);
        }
    }

    private void onDualPicClick(int index, Comment2 comment, View v) {
        if (listener != null) {
            listener.onItemClick(index, comment);
        }
    }

    private void onTriplePicClick(int index, Comment2 comment, View v) {
        System.out.println("onClick: 点了评论图片...");
        if (listener != null) {
            listener.onItemClick(index, comment);
        }
    }

    private void onQuadPicClick(int index, Comment2 comment, View v) {
        System.out.println("onClick: 点了评论图片...");
        if (listener != null) {
            listener.onItemClick(index, comment);
        }
    }

    public ArrayList<ImageItem> getPicItems() {
        return picItems;
    }

    /**
     * Hides all three groups and returns early when there is nothing to show, so no image is
     * loaded and no click is wired.
     */
    public void bindImages(Comment2 item) {
        if (item == null || item.images == null || item.images.size() == 0) {
            layout0.setVisibility(View.GONE);
            layout1.setVisibility(View.GONE);
            layout2.setVisibility(View.GONE);
            return;
        }

        picItems = new ArrayList<>();

        if (item.images.size() == 1) {

            layout0.setVisibility(View.VISIBLE);
            layout1.setVisibility(View.GONE);
            layout2.setVisibility(View.GONE);

            // Width passed to the URL scaler: 300 on a cellular network, 600 otherwise; the
            // multi-picture branches use 200 and 400.
            int ivWidth = 300;
            if (!NetworkUtils2.isCellularNetwork(context)) {
                ivWidth = 600;

            }

            String coverImage = ImageUrls.getScaledUrl(item.images.get(0), ivWidth, 0, 3);
            GlideImageLoader.loadIntoContext(context, R.drawable.deal_placeholder, firstImage, coverImage);
            picItems.add(new ImageItem(coverImage, firstImage));
            firstImage.setOnClickListener(v -> onSinglePicClick(item, v));


        } else if (item.images.size() == 2) {
            layout0.setVisibility(View.GONE);
            layout1.setVisibility(View.VISIBLE);
            layout2.setVisibility(View.GONE);

            int ivWidth = 200;
            if (!NetworkUtils2.isCellularNetwork(context)) {
                ivWidth = 400;
            }

            // Walks all four slots so that slots 2 and 3 are hidden explicitly, even if an earlier
            // bind on the same views showed them.
            for (int i = 0; i < 4; i++) {
                if (i < 2) {
                    rowImages[i].setVisibility(View.VISIBLE);
                    String coverImage = ImageUrls.getScaledUrl(item.images.get(i), ivWidth, 0, 3);
                    GlideImageLoader.loadIntoContext(context, R.drawable.deal_placeholder, rowImages[i], coverImage);
                    picItems.add(new ImageItem(coverImage, rowImages[i]));
                    // Copy of the loop index, because the lambda can only capture an effectively
                    // final variable; a click on slot 1 reports index 1.
                    int finalI = i;
                    rowImages[i].setOnClickListener(v -> onDualPicClick(finalI, item, v));
                } else {
                    rowImages[i].setVisibility(View.GONE);
                }
            }


        } else if (item.images.size() == 3) {
            layout0.setVisibility(View.GONE);
            layout1.setVisibility(View.GONE);
            layout2.setVisibility(View.VISIBLE);
            int ivWidth = 200;
            if (!NetworkUtils2.isCellularNetwork(context)) {
                ivWidth = 400;
            }

            for (int i = 0; i < 3; i++) {
                tripleImages[i].setVisibility(View.VISIBLE);
                String coverImage = ImageUrls.getScaledUrl(item.images.get(i), ivWidth, 0, 3);
                GlideImageLoader.loadIntoContext(context, R.drawable.deal_placeholder, tripleImages[i], coverImage);
                picItems.add(new ImageItem(coverImage, tripleImages[i]));
                int finalI = i;
                tripleImages[i].setOnClickListener(v -> onTriplePicClick(finalI, item, v));
            }


        } else {
            // Four or more pictures: only the first four are loaded, and a click reports the slot
            // index 0 to 3.
            layout0.setVisibility(View.GONE);
            layout1.setVisibility(View.VISIBLE);
            layout2.setVisibility(View.GONE);

            int ivWidth = 200;
            if (!NetworkUtils2.isCellularNetwork(context)) {
                ivWidth = 400;

            }

            for (int i = 0; i < 4; i++) {
                rowImages[i].setVisibility(View.VISIBLE);
                String coverImage = ImageUrls.getScaledUrl(item.images.get(i), ivWidth, 0, 3);
                GlideImageLoader.loadIntoContext(context, R.drawable.deal_placeholder, rowImages[i], coverImage);
                picItems.add(new ImageItem(coverImage, rowImages[i]));
                int finalI = i;
                rowImages[i].setOnClickListener(v -> onQuadPicClick(finalI, item, v));
            }


        }

    }


    public void setOnCommentPicsClickListener(ItemClickListener listener) {
        this.listener = listener;
    }
}
