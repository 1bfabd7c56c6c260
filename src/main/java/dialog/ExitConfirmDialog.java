package dialog;

import android.content.Context;
import android.text.TextUtils;

/** Asks whether to leave the dish recommending screen (and give up the reward it would earn). */
public class ExitConfirmDialog extends ChoiceDialog {

    public ExitConfirmDialog(Context context) {
        super(context, "确定放弃推荐吗？", "继续推荐", "放弃");
    }

    /** The reward the user would give up ("" = none: the plain question). */
    public void setRewardText(String reward) {
        messageView.setText(TextUtils.isEmpty(reward) ? "确定放弃推荐吗？" : "确定放弃推荐吗？提交后有机会获得 " + reward);
    }
}
