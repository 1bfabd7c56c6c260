/*
 * Builds a centered dialog in code: a white, padded column with the message on top and a row of
 * two equal-width text buttons below. Both buttons dismiss by default. The two setters replace
 * that behaviour, so a listener passed in must dismiss the dialog itself if the dialog should
 * close.
 */
package dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A small centered dialog with a message and two buttons (cancel, ok); the owner sets what each button does.
 */
public class ChoiceDialog extends BaseDialog {
    protected final TextView messageView;
    protected final TextView cancelButton;
    protected final TextView okButton;

    public ChoiceDialog(Context context, String message, String cancelText, String okText) {
        super(context);
        // This is 16 dp converted to pixels and truncated; for example, density 2.75 gives 44.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        root.setBackgroundColor(0xFFFFFFFF);
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setText(message);
        root.addView(messageView);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setPadding(0, padding, 0, 0);
        cancelButton = new TextView(context);
        cancelButton.setGravity(Gravity.CENTER);
        cancelButton.setText(cancelText);
        // Zero width with weight 1 on both buttons splits the row into equal halves, whatever the
        // lengths of the two texts.
        buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        okButton = new TextView(context);
        okButton.setGravity(Gravity.CENTER);
        okButton.setText(okText);
        buttons.addView(okButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(buttons);
        setContentView(root);
        cancelButton.setOnClickListener(v -> dismiss());
        okButton.setOnClickListener(v -> dismiss());
    }

    /**
     * With this false and full width left false in the parent, BaseDialog.show sets no width or
     * height on the window, only center gravity.
     */
    @Override
    protected boolean isFullScreen() {
        return false;
    }

    public void setOkButtonListener(View.OnClickListener listener) {
        okButton.setOnClickListener(listener);
    }

    public void setCancelButtonListener(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }
}
