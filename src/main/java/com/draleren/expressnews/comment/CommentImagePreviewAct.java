/*
 * Full-screen pager that previews comment images and closes on any tap. onCreate reads the tapped
 * comment, closes if it has no images, and takes the start page from the comment bundle. It also
 * reads an optional list of top comments from DataHolder, then initView builds the adapter.
 * setupImages turns each comment into one page per image, so a comment with three images gives
 * three pages. It offsets the start page to the tapped comment's first page.
 */
package com.draleren.expressnews.comment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;

import ca.com.belvonor.android.R;

import com.belvonor.android.databinding.BelvonorImgCommentPreviewLayoutBinding;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.utils.DataHolder;
import com.mb.library.utils.ScreenUtils;
import com.tmall.ultraviewpager.UltraViewPager;

import java.util.ArrayList;

import comment.Comment2;

import display.DensityUtils;

public class CommentImagePreviewAct extends SlideBackAppCompatActivity {
    /**
     * Start page: the bundle's pager position, offset in setupImages by the tapped comment's first
     * page when top comments exist.
     */
    private int currentIndex;
    private BelvonorImgCommentPreviewLayoutBinding binding;
    UltraViewPager viewPager;
    private CommentImagePreviewPagerAdapter pagerAdapter;
    private Activity hostActivity;
    private CommentBundle bundle;
    private ArrayList<Comment2> topComments;
    private Comment2 currentComment;
    /**
     * One entry per image. setupImages fills it once, and the adapter receives this same list.
     */
    private final ArrayList<CommentItem> imageItems = new ArrayList<>();

    public CommentImagePreviewAct() {
        topComments = new ArrayList<>();
    }

    /**
     * Copies the comment's fields into a per-image item, so every page of a multi-image comment
     * carries the same id, author and text with its own image URL.
     */
    private CommentItem buildImageItem(String image,Comment2 comment) {
        CommentItem m = new CommentItem();
        m.id = comment.id;
        m.resId = comment.resId;
        m.replyTo = comment.replyTo;
        m.replyComment = comment.replyComment;
        m.author = comment.author;
        m.msg = comment.msg;
        m.image = image;
        m.time = comment.time;
        m.isLike = comment.getIsLike();
        m.isTop = comment.getIsTop();
        m.type = comment.type;
        m.likeNum = comment.likeNum;
        m.state = comment.state;
        m.source = comment.source;
        m.rootId = comment.rootId;
        return m;
    }

    private void setupImages() {
        // Top comments take precedence. Their images are laid out in list order, and comments
        // without an image list are skipped.
        if (null != topComments && topComments.size() > 0) {
            for (Comment2 tc : topComments) {
                ArrayList<String> imgList = tc.images;
                if (null == imgList) {
                    continue;
                }
                for (String url : imgList) {
                    imageItems.add(buildImageItem(url, tc));
                }
            }
            // Adds the index of the first page whose id matches the tapped comment. For example,
            // pagerPosition 1 with the comment's first image at page 4 opens page 5. With no match
            // the position is unchanged.
            for (int i = 0; i < imageItems.size(); i++) {
                if (currentComment.id.equals(imageItems.get(i).id)) {
                    currentIndex += i;
                    break;
                }
            }
        } else {
            // Without top comments, only the tapped comment's own images are shown, and
            // currentIndex stays the bundle position.
            ArrayList<String> imgList = currentComment.images;
            if (null != imgList) {
                for (String url : imgList) {
                    imageItems.add(buildImageItem(url, currentComment));
                }
            }
        }

        // Items reach the adapter before it is attached, and the start page is set last so the
        // pager already has its pages.
        pagerAdapter.setItems(imageItems);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentIndex);
    }

    /**
     * Any tap closes the preview; the position and item are not used.
     */
    private void onImageClick(int pos, CommentItem clickedItem) {
        finish();
    }

    @Override
    public void initView() {
        viewPager = binding.viewPager;

        // hostActivity is this activity, assigned in onCreate before initView runs.
        pagerAdapter = new CommentImagePreviewPagerAdapter(hostActivity);
        CommentImagePreviewAct act = this;
        pagerAdapter.setOnClickImageListener(
                (pos, clickedData) -> {
                    act.onImageClick(pos, clickedData);
                }
        );
        setupImages();
        // Indicator dots are built only when there are at least two pages.
        if (pagerAdapter.getCount() > 1) {
            viewPager.initIndicator()
                    .setOrientation(UltraViewPager.Orientation.HORIZONTAL)
                    .setFocusColor(Color.WHITE)
                    .setNormalColor(0xFF666666)
                    .setRadius(DensityUtils.dpToPx(6.0F))
                    .setIndicatorPadding(DensityUtils.dpToPx(2.5F))
                    .setMargin(0, 0, 0, DensityUtils.dpToPx(20.0F))
                    .setGravity(Gravity.BOTTOM | Gravity.CENTER)
                    .build();
            viewPager.invalidate();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = BelvonorImgCommentPreviewLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        hostActivity = this;
        if(ScreenUtils.hasStatusBarHeight(this)){
            setStatusBarColor(getResources().getColor(R.color.dm_black_alpha80, null));
        }
        Intent receivedIntent = getIntent();

        // currentComment stays null when the extra is absent, and the check below then closes the
        // screen.
        if (receivedIntent.hasExtra("Current.Comment")) {
            currentComment = (Comment2) receivedIntent.getSerializableExtra("Current.Comment");
        }
        // With no image there is nothing to show, so the screen closes before any other extra is
        // read. The return keeps initView from running after finish.
        if (null
                ==
                currentComment
                ||
                null
                        ==
                        currentComment.images
                ||
                currentComment.images.size() == 0
        ) {
            finish();
            return;
        }

        if (receivedIntent.hasExtra("Comment.Bundle")) {
            bundle = (CommentBundle) receivedIntent.getSerializableExtra("Comment.Bundle");
        }

        if (receivedIntent.hasExtra("Comment.Top.ImageDatas")) {
            String topImageData = receivedIntent.getStringExtra("Comment.Top.ImageDatas");
            // The top comments come from DataHolder under the key passed in the extra, and the list
            // is cast unchecked.
            topComments = (ArrayList<Comment2>) DataHolder.getInstance().get(topImageData);
            System.gc();
        }
        // pagerPosition is the base start page that setupImages may offset.
        currentIndex = bundle.pagerPosition;

        initView();

        setSlideBackEnabled(false);
    }
}
