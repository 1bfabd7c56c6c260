/*
 * Collects a dish name in a bottom-anchored, full-width dialog built in code: an optional reward
 * line, a single-line name field and an OK text. Pressing OK trims the name and ignores blanks. It
 * asks DishDataManager for a known dish with that name, or else makes a new DishItem holding only
 * the name, then dismisses and hands the dish to the listener. The field is cleared on each show,
 * so a reopened dialog starts empty.
 */
package dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.DishItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.RuleInfo;

import dish.DishDataManager;

/**
 * Asks for the name of a dish to recommend (with the reward a new dish may earn). A name the business
 * already has gives that existing dish; any other name a new dish. The listener gets the dish.
 */
public class DishEditDialog extends BaseDialog {

    public interface OnEditListener {
        void onDishEdited(DishItem dishItem);
    }

    private final EditText nameField;
    private final TextView rewardText;
    private OnEditListener onEditListener;

    public DishEditDialog(Context context) {
        super(context);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        root.setBackgroundColor(0xFFFFFFFF);
        rewardText = new TextView(context);
        // The reward line stays hidden until setRewardRules gets rules with a description.
        rewardText.setVisibility(TextView.GONE);
        root.addView(rewardText);
        nameField = new EditText(context);
        nameField.setHint("请输入推荐菜名称");
        nameField.setSingleLine(true);
        root.addView(nameField);
        TextView okButton = new TextView(context);
        okButton.setGravity(Gravity.CENTER);
        okButton.setPadding(0, padding, 0, 0);
        okButton.setText("确定");
        okButton.setOnClickListener(v -> confirm());
        root.addView(okButton);
        setContentView(root);
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    /**
     * Full width with bottom gravity makes BaseDialog.show stretch the window across the screen,
     * wrap its height and pin it to the bottom.
     */
    @Override
    protected boolean isFullWidth() {
        return true;
    }

    @Override
    protected boolean isBottomAligned() {
        return true;
    }

    /** Shows what a new dish may earn. */
    public void setRewardRules(RuleInfo.RewardRules rules) {
        // Null rules and an empty description are treated alike: both hide the line rather than
        // show blank text.
        if (rules == null || TextUtils.isEmpty(rules.desc)) {
            rewardText.setVisibility(TextView.GONE);
        } else {
            rewardText.setText(rules.desc);
            rewardText.setVisibility(TextView.VISIBLE);
        }
    }

    public void setOnEditListener(OnEditListener listener) {
        this.onEditListener = listener;
    }

    @Override
    public void show() {
        // Clears the previous entry before the parent lays out and shows the window.
        nameField.setText("");
        super.show();
    }

    private void confirm() {
        // Trimming means input such as "  " counts as empty: the click then does nothing and the
        // dialog stays open.
        String name = nameField.getText() == null ? "" : nameField.getText().toString().trim();
        if (name.isEmpty()) {
            return;
        }
        // A name the manager already knows yields its existing DishItem. Only an unknown name
        // produces a new item, with nothing set but its name.
        DishItem dish = DishDataManager.getInstance().findKnownDish(name);
        if (dish == null) {
            dish = new DishItem();
            dish.name = name;
        }
        // Dismisses before calling the listener, so the dialog is already closing when the
        // listener runs.
        dismiss();
        if (onEditListener != null) {
            onEditListener.onDishEdited(dish);
        }
    }
}
