/*
 * Bottom sheet dialog that shows one deal with an optional repeat notice and lets the user cancel
 * or continue. The constructor sizes the window, then inflates and binds the views. bindDeal fills
 * them and shows the dialog. onClick dismisses it and notifies the ContinueListener only for the
 * continue button. Tapping the deal card opens its disclosure detail.
 */
package com.draleren.expressnews.shoppingguide.disclosure;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.deeplink.DeepLinkRouter;
import app.image.GlideImageLoader;
import app.image.ImageUrls;
import app.media.ViewBackgroundHelper;
import ca.com.belvonor.android.R;
import dialog.BaseDialog;
import model.DealModel;
import display.DensityUtils;

public class RepeatNoticeDialog extends BaseDialog implements View.OnClickListener {

    private final Context context;
    private ContinueListener listener;

    private ImageView closeButton;
    private TextView tipsText;

    private View cancelView;
    private TextView continueButton;
    private ImageView itemIcon;
    private TextView itemTitle;
    private TextView itemDesc;
    private TextView itemTime;
    private View infoView;

    public RepeatNoticeDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;

        Window window = this.getWindow();
        // When the dialog has no window, it is dismissed at once and no views are inflated.
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Anchored to the bottom and spanning the full width, with its height taken from the
            // content.
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);

            LayoutInflater inflater = LayoutInflater.from(context);
            View parentView = inflater.inflate(R.layout.dialog_disclosure_repeat, null);
            bindViews(parentView);
            setContentView(parentView);

            setCanceledOnTouchOutside(true);
        } else {
            dismiss();
        }
    }

    private void bindViews(View parentView) {
        View layoutContent = parentView.findViewById(R.id.layout_content);
        // Setting a listener marks the content clickable, so taps on it are consumed there rather
        // than passed to parent views.
        layoutContent.setOnClickListener(null);
        // Gives the content a white background with 10dp set on two of the four corner radius
        // arguments.
        ViewBackgroundHelper.setRoundRectBackground(layoutContent, 0, 0, 0,
                context.getResources().getColor(R.color.white), context.getResources().getColor(R.color.white), DensityUtils.dp2px(10), DensityUtils.dp2px(10), 0, 0);

        closeButton = parentView.findViewById(R.id.image_close);
        closeButton.setOnClickListener(this);

        tipsText = parentView.findViewById(R.id.text_tips);

        cancelView = parentView.findViewById(R.id.view_cancel);
        cancelView.setOnClickListener(this);

        continueButton = parentView.findViewById(R.id.text_continue);
        continueButton.setOnClickListener(this);

        itemIcon = parentView.findViewById(R.id.item_icon);
        itemTitle = parentView.findViewById(R.id.item_title);
        itemDesc = parentView.findViewById(R.id.item_desc);
        itemTime = parentView.findViewById(R.id.item_time);
        infoView = parentView.findViewById(R.id.disclosure_info);
    }

    private void openDeal(DealModel disclosure, View view) {
        DeepLinkRouter.openDisclosureDetail(context, String.valueOf(disclosure.getDealId()));
    }

    /**
     * A null deal leaves the views unchanged, but the dialog is still shown.
     */
    public void bindDeal(DealModel deal) {
        if (deal != null) {
            // The deal image is cropped to 320, with a placeholder shown while it loads.
            String imgUrl = ImageUrls.getCroppedUrl(deal.getImgUrl(), 320, 1);
            GlideImageLoader.loadIntoContext(context, R.drawable.deal_placeholder, itemIcon, imgUrl);
            itemTitle.setText(deal.getTitle());
            itemDesc.setText(deal.getTitleEx());
            itemTime.setText(deal.getTimeDesc());

            // Hides the notice line when the deal has no repeat text, so text from an earlier bind
            // does not linger.
            if (TextUtils.isEmpty(deal.getRepeatNoticeContent())) {
                tipsText.setVisibility(View.GONE);
            } else {
                tipsText.setVisibility(View.VISIBLE);
                tipsText.setText(deal.getRepeatNoticeContent());
            }

            // The lambda captures this deal, so each bind replaces the card's target.
            infoView.setOnClickListener(view -> openDeal(deal, view));
        }

        show();
    }

    public void setListener(ContinueListener listener) {
        this.listener = listener;
    }

    /**
     * Tells BaseDialog that this dialog sits at the bottom and is not full screen.
     */
    @Override
    protected boolean isBottomAligned() {
        return true;
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Close and cancel only dismiss; continue dismisses first and then notifies the listener,
        // if one is set.
        if (v == closeButton || v == cancelView) {
            dismiss();
        } else if (v == continueButton) {
            dismiss();

            if (listener != null) {
                listener.onContinue();
            }
        }
    }

    public interface ContinueListener {
        void onContinue();
    }
}
