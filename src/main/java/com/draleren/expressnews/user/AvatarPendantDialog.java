/*
 * Shows a dialog that previews an avatar pendant on the user's avatar and lets the user wear it. A
 * caller registers an OnPendantWearListener with setOnBtnClickListener and then calls showPendant.
 * That call binds the avatar, the kol icon, the pendant image, the name, the expiry time and the
 * wear state, then shows the dialog. The pendant id saved by showPendant is what the wear button
 * later passes to the listener.
 */
package com.draleren.expressnews.user;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import ca.com.belvonor.android.R;

import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.belvonor.android.databinding.DialogUserFrameBinding;
import com.mb.library.app.App;
import com.draleren.expressnews.dataengine.user.model.AvatarPendant;

import app.image.GlideImageLoader;
import app.image.ImageUrls;
import app.model.UserProfile;
import dialog.BaseDialog;
import com.mb.library.utils.time.DateTimeUtil;

public class AvatarPendantDialog extends BaseDialog {

    private DialogUserFrameBinding binding;
    private OnPendantWearListener wearListener;
    /**
     * Set by showPendant and read when the wear button is tapped, so a tap reports the pendant
     * that was shown last.
     */
    private String avatarPendantId;
    /**
     * Built once and reused for every avatar load. The default avatar drawable is shown both while
     * loading and when the load fails.
     */
    private RequestOptions avatarOptions;

    public AvatarPendantDialog(Context context) {
        super(context, R.style.dialog);
        Window window = getWindow();
        if (window == null) {
            this.dismiss();
            return;
        }
        binding = DialogUserFrameBinding.inflate(getLayoutInflater());
        avatarOptions = new RequestOptions().placeholder(R.drawable.account_avatar).error(R.drawable.account_avatar)
                .priority(Priority.NORMAL).fitCenter();
        initViews();
        setContentView(binding.getRoot());
    }

    private void initViews() {
        binding.imageClose.setOnClickListener(this::onCloseClicked);
        binding.btnSetFrame.setOnClickListener(this::onWearClicked);

        // Makes imageLevel square, with width and height both set to App.screenWidth.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.imageLevel.getLayoutParams();
        layoutParams.width = App.screenWidth;
        layoutParams.height = App.screenWidth;
    }

    private void onCloseClicked(View view) {
        this.dismiss();
    }

    private void onWearClicked(View view) {
        // Hands the listener the id stored by the latest showPendant call. The dialog itself
        // neither changes the wear state nor dismisses here.
        this.wearListener.onWearPendant(avatarPendantId);
    }

    public void showPendant(AvatarPendant avatarPendant, UserProfile user) {
        // With no user the method returns before touching any view or the stored id, so the dialog
        // is not shown.
        if (user == null) {
            return;
        }

        avatarPendantId = avatarPendant.getAvatarPendantId();
        // Asks ImageUrls for a 200 by 200 scaled version of the avatar URL before loading it.
        String avatar = ImageUrls.getScaledUrl(user.avatar, 200, 200, 2);
        GlideImageLoader.loadIntoContextWithRequest(getContext(), binding.avatar,
                avatar, avatarOptions);

        if (user.isKol()) {
            binding.kolIcon.setVisibility(View.VISIBLE);
            // Kol state 0 selects the red icon; every other state uses the default kol icon.
            if (user.getKolAllInfo().getKol().getState() == 0) {
                binding.kolIcon.setImageResource(R.drawable.ic_kol_red);
            } else {
                binding.kolIcon.setImageResource(R.drawable.kol_icon);
            }
        } else {
            binding.kolIcon.setVisibility(View.GONE);
        }

        // An empty or null pendant image URL hides the pendant image view instead of loading
        // nothing into it.
        if (!TextUtils.isEmpty(avatarPendant.getImgUrl())) {
            binding.imgAnniversary.setVisibility(View.VISIBLE);
            GlideImageLoader.loadIntoContextSimple(getContext(), binding.imgAnniversary, avatarPendant.getImgUrl());
        } else {
            binding.imgAnniversary.setVisibility(View.GONE);
        }
        binding.txtUserFrameTitle.setText(avatarPendant.getAvatarPendantName());

        String endTime = DateTimeUtil.fromatTime(avatarPendant.getEndTime(), "yyyy-MM-dd HH:mm:ss");
        binding.txtUserFrameTime.setText(String.format("有效期至：%s", endTime));

        // Only the exact status not_worn enables the button. Any other value, null included,
        // disables it and shows the worn label.
        if (TextUtils.equals(avatarPendant.getWearStatus(), "not_worn")) {
            binding.btnSetFrame.setEnabled(true);
            binding.btnSetFrame.setText("佩戴头像框");
        } else {
            binding.btnSetFrame.setEnabled(false);
            binding.btnSetFrame.setText("已佩戴");
        }

        // Showing is part of this call, so callers bind and display in one step.
        super.show();
    }

    public void setOnBtnClickListener(OnPendantWearListener listener) {
        this.wearListener = listener;
    }

    public interface OnPendantWearListener {
        void onWearPendant(String id);
    }
}
