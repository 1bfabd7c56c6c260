/*
 * Shows a level-up dialog with the new level and the gold reward, and notifies a registered
 * listener whenever it is dismissed. A caller fills it with showLevelUp and then calls show. The
 * close image dismisses it, and getCurrentLevel reports the level last displayed.
 */
package com.draleren.expressnews.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import ca.com.belvonor.android.R;

import app.model.UserProfile;
import dialog.BaseDialog;

public class LevelUpDialog extends BaseDialog implements View.OnClickListener {

    private TextView levelText;
    private TextView awardText;
    private ImageView closeButton;

    /**
     * Stays -1 until showLevelUp receives non-null info.
     */
    private int currentLevel = -1;
    private LevelUpDismissListener dismissListener;

    public LevelUpDialog(Context context) {
        super(context, R.style.dialog);

        Window window = getWindow();
        if (window == null) {
            this.dismiss();
            return;
        }

        // A dim amount of 0 leaves the screen behind the dialog undimmed.
        window.setDimAmount(0f);

        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_user_level_up, null);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        bindViews(contentView);

        setContentView(contentView);
    }

    private void bindViews(View contentView) {
        levelText = contentView.findViewById(R.id.text_level);
        awardText = contentView.findViewById(R.id.text_level_award);
        closeButton = contentView.findViewById(R.id.image_close);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        // The listener runs before the dialog closes, on every call to dismiss(), including the
        // one from the close button.
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        super.dismiss();
    }

    public int getCurrentLevel() {
        return currentLevel;
    }

    @Override
    public void onClick(View view) {
        if (view == closeButton) {
            this.dismiss();
        }
    }

    public void setOnDismissListener(LevelUpDismissListener listener) {
        this.dismissListener = listener;
    }

    /**
     * Only binds the views; the dialog is not shown here. Null info leaves the views and
     * currentLevel unchanged. Example: rewardGold 50 produces the award text +50金币.
     */
    public void showLevelUp(UserProfile.LevelUpInfo levelUpInfo) {
        if (levelUpInfo == null) {
            return;
        }
        currentLevel = levelUpInfo.currentLevel;
        levelText.setText(String.valueOf(currentLevel));
        awardText.setText(String.format("+%s金币", String.valueOf(levelUpInfo.rewardGold)));
    }

    @Override
    public void show() {
        super.show();
    }

    public interface LevelUpDismissListener {
        void onDismiss();
    }

    /**
     * Both overrides return false to BaseDialog for its touch-outside and full-screen options.
     */
    @Override
    protected boolean isTouchOutsideEnabled() {
        return false;
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }
}
