/*
 * Builds a bottom overlay for an image preview from a layout inflated once in the constructor, and
 * fills it from a RecommendationItem each time bind is called. The like icon and the share button
 * both forward their clicks to the one listener set through setOnClickListener, so that listener
 * must tell them apart by the clicked view. Callers place the view returned by getView into their
 * own hierarchy and show or hide it with setVisibility.
 */
package com.draleren.expressnews.photo;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.RecommendationItem;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.belvonor.base.widget.TagTextView;
import com.mb.library.ui.widget.CircleImageView;

import java.util.ArrayList;

/**
 * Bottom overlay for the image preview that shows one RecommendationItem's title, description, author,
 * time and like and share counts. Callers attach getView() to their own layout.
 */
public class ImagePreviewBottomBar2 {

    private Context context;
    private View rootView;

    private TextView titleView;
    private TagTextView descView;
    private CircleImageView avatarView;
    private TextView userNameView;
    private TextView timeView;
    private TextView likeNumView;
    private TextView shareNumView;

    private ImageView likeImageView;
    private ImageView shareButton;
    /**
     * Shared Glide options for the avatar: the default account image is shown while loading and on
     * failure, and the image is center-cropped to fill the circular view.
     */
    private RequestOptions avatarRequestOptions;

    private View.OnClickListener clickListener;

    public ImagePreviewBottomBar2(Context context) {
        this.context = context;
        avatarRequestOptions = new RequestOptions()
                .placeholder(R.drawable.account_avatar)
                .error(R.drawable.account_avatar)
                .priority(Priority.NORMAL)
                .centerCrop();

        initViews();
    }

    private void initViews() {

        // Inflated with no parent, so the layout root's layout params only take effect once a
        // caller adds the view to a container.
        rootView = LayoutInflater.from(context).inflate(R.layout.image_preview_layout_bottom_s1, null);
        titleView = rootView.findViewById(R.id.tv_title);
        descView = rootView.findViewById(R.id.tv_desc);
        avatarView = rootView.findViewById(R.id.image_avatar);
        userNameView = rootView.findViewById(R.id.tv_user_name);
        timeView = rootView.findViewById(R.id.tv_time);
        likeNumView = rootView.findViewById(R.id.tv_like_num);
        likeImageView = rootView.findViewById(R.id.image_like);
        shareNumView = rootView.findViewById(R.id.tv_share_num);
        shareButton = rootView.findViewById(R.id.btn_share);

        // Both click handlers go to the same clickListener, and a click before setOnClickListener
        // has been called is dropped.
        likeImageView.setOnClickListener(v -> onLikeClicked(v));
        shareButton.setOnClickListener(v -> onShareClicked(v));
    }

    private void onLikeClicked(View v) {
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    private void onShareClicked(View v) {
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    public View getView() {
        return rootView;
    }

    /**
     * A null item resets every view to blanks, the default avatar and the unliked icon, so a
     * reused bar shows none of the previous item's data. Otherwise every value is read from
     * dishInfo and its use-image bean, and when dishInfo is null none of the views are touched.
     */
    public void bind(RecommendationItem item) {
        if (item == null) {
            titleView.setText("");
            descView.setText("");
            userNameView.setText("");
            avatarView.setImageResource(R.drawable.account_avatar);
            timeView.setText("");
            likeNumView.setText("赞");
            likeImageView.setImageResource(R.drawable.ic_image_preview_like);
            shareNumView.setText("");

        } else {

            if (item.dishInfo != null) {
                titleView.setText(item.dishInfo.getName());
                timeView.setText(item.dishInfo.getUseImageBean().getFormattedCreateTime());

                likeNumView.setText(item.dishInfo.getUseImageBean().likeNum + "");
                // Counts are capped for display: 12000 shows as 9999+, 42 shows as 42, and a zero
                // or negative count falls back to the fixed text label instead of a number.
                if (item.dishInfo.getUseImageBean().likeNum > 9999) {
                    likeNumView.setText("9999+");
                } else if (item.dishInfo.getUseImageBean().likeNum > 0) {
                    likeNumView.setText(item.dishInfo.getUseImageBean().likeNum + "");
                } else {
                    likeNumView.setText("赞");
                }

                // Same cap as the like count, except that a zero or negative share count leaves
                // the field empty.
                if (item.dishInfo.getUseImageBean().getShareNum() > 9999) {
                    shareNumView.setText("9999+");
                } else if (item.dishInfo.getUseImageBean().getShareNum() > 0) {
                    shareNumView.setText(item.dishInfo.getUseImageBean().getShareNum() + "");
                } else {
                    shareNumView.setText("");
                }

                // The filled like icon is shown when isCommend is set on the image bean, the
                // outline icon otherwise.
                if (item.dishInfo.getUseImageBean().isCommend) {
                    likeImageView.setImageResource(R.drawable.ic_image_preview_like_pre);
                } else {
                    likeImageView.setImageResource(R.drawable.ic_image_preview_like);
                }

                // Excellent dishes get a leading tag with its own icon ahead of the description,
                // and the tag is still shown when the description text is empty.
                if (item.dishInfo.isExcellent()) {
                    ArrayList<String> tags = new ArrayList<>();
                    tags.add("优质推荐");
                    int[] tagIcons = {R.drawable.ic_dish_label_a};
                    if (!TextUtils.isEmpty(item.dishInfo.getUseImageBean().getText())) {
                        descView.setContentAndTags(item.dishInfo.getUseImageBean().getText(), tags, tagIcons);
                    } else {
                        descView.setContentAndTags("", tags, tagIcons);
                    }

                } else {
                    if (!TextUtils.isEmpty(item.dishInfo.getUseImageBean().getText())) {
                        descView.setText(item.dishInfo.getUseImageBean().getText());
                    } else {
                        descView.setText("");
                    }
                }

                // Without a creator, the name is blanked and the default avatar is set directly,
                // rather than leaving the previous creator's name and avatar in place.
                if (item.dishInfo.getUseImageBean().getCreateUser() != null) {
                    userNameView.setText(item.dishInfo.getUseImageBean().getCreateUser().name);
                    Glide.with(context).load(item.dishInfo.getUseImageBean().getCreateUser().getAvatar())
                            .apply(avatarRequestOptions).into(avatarView);

                } else {
                    userNameView.setText("");
                    avatarView.setImageResource(R.drawable.account_avatar);
                }
            }
        }
    }

    public void setVisibility(int vis) {
        rootView.setVisibility(vis);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }
}
