/*
 * Builds the whole dialog in code and keeps the wanted texts and visibilities in fields. Every
 * text or visibility setter updates those fields and calls build to copy them onto the views, and
 * show calls build once more just before displaying. The listener setters only store a listener.
 * The click handlers, wired once in the constructor, pass each click to onButton, which runs the
 * stored listener or dismisses. show does nothing while a bound activity is finishing or
 * destroyed.
 */
package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ca.com.belvonor.android.R;

/**
 * A dialog that asks the user to confirm: an optional title, a message, a positive ({@code R.id.ok_btn}) and
 * a negative ({@code R.id.cancel_btn}) button and a close icon ({@code R.id.close_btn}) in the corner. A button
 * without its own listener closes the dialog. The setters return the dialog, so they chain; {@link #reset()}
 * brings back the default texts and shows every part again, for a dialog that is used more than once.
 */
public class ConfirmDialog extends Dialog {

    /**
     * These are the labels the buttons start with and that reset restores.
     */
    private static final String DEFAULT_POSITIVE = "确定";
    private static final String DEFAULT_NEGATIVE = "取消";

    private final TextView titleView;
    private final TextView messageView;
    private final TextView positiveButton;
    private final TextView negativeButton;
    private final ImageView closeIcon;

    /**
     * Title and message start as null. A null or empty title keeps the title view hidden even
     * while titleShown is true.
     */
    private CharSequence title;
    private CharSequence message;
    private CharSequence positiveText = DEFAULT_POSITIVE;
    private CharSequence negativeText = DEFAULT_NEGATIVE;
    private boolean titleShown = true;
    private boolean positiveShown = true;
    private boolean negativeShown = true;
    private boolean iconShown = true;
    private boolean messageCentered;
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;
    private View.OnClickListener closeListener;
    private Activity boundActivity;

    public ConfirmDialog(Context context) {
        super(context);
        // Android requires window features to be requested before content is set, so this must
        // come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = dp(20);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(pad, pad, pad, dp(12));
        // A white card with 8 dp rounded corners. The corners only show because the window
        // background is made transparent further down.
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(8));
        content.setBackground(background);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        content.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        messageView = new TextView(context);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageView.setTextColor(Color.DKGRAY);
        messageView.setPadding(0, dp(12), 0, dp(16));
        content.addView(messageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END);
        // The negative button is added first, so in a right-aligned row the positive button ends
        // up rightmost.
        negativeButton = button(context, R.id.cancel_btn);
        positiveButton = button(context, R.id.ok_btn);
        buttons.addView(negativeButton);
        buttons.addView(positiveButton);
        content.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        closeIcon = new ImageView(context);
        closeIcon.setId(R.id.close_btn);
        closeIcon.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        closeIcon.setContentDescription("close");

        // A FrameLayout lets the 32 dp close icon overlay the card's top-right corner instead of
        // taking a row of its own.
        FrameLayout root = new FrameLayout(context);
        root.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(closeIcon, new FrameLayout.LayoutParams(dp(32), dp(32), Gravity.TOP | Gravity.END));
        setContentView(root);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // Each lambda reads the listener field at click time, so listeners set after construction
        // take effect without rewiring.
        positiveButton.setOnClickListener(v -> onButton(positiveListener, v));
        negativeButton.setOnClickListener(v -> onButton(negativeListener, v));
        closeIcon.setOnClickListener(v -> onButton(closeListener, v));
        // Applies the defaults at once, so the buttons carry their default labels before any
        // setter runs.
        build();
    }

    private TextView button(Context context, int id) {
        TextView button = new TextView(context);
        button.setId(id);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setPadding(dp(16), dp(10), dp(16), dp(10));
        button.setGravity(Gravity.CENTER);
        return button;
    }

    /**
     * A listener that is set replaces dismissal entirely, so it has to dismiss the dialog itself
     * if the dialog should close.
     */
    private void onButton(View.OnClickListener listener, View v) {
        if (listener != null) {
            listener.onClick(v);
        } else {
            dismiss();
        }
    }

    /**
     * Converts dp to pixels with rounding; for example, dp(20) at density 1.5 gives 30 and dp(8)
     * gives 12.
     */
    private int dp(int value) {
        return Math.round(value * getContext().getResources().getDisplayMetrics().density);
    }

    public ConfirmDialog setTitleText(CharSequence title) {
        this.title = title;
        // Setting a title turns the title back on after hideTitle. An empty text still leaves the
        // title hidden because build also checks the text.
        titleShown = true;
        return build();
    }

    public ConfirmDialog hideTitle() {
        titleShown = false;
        return build();
    }

    public ConfirmDialog setMessageText(CharSequence message) {
        this.message = message;
        return build();
    }

    /** Centres the message's lines. */
    public ConfirmDialog centerMessage() {
        messageCentered = true;
        return build();
    }

    public ConfirmDialog setPositiveText(CharSequence text) {
        positiveText = text;
        // Setting a label shows the button again even after hidePositiveButton; setNegativeText
        // does the same for the other button.
        positiveShown = true;
        return build();
    }

    public ConfirmDialog setNegativeText(CharSequence text) {
        negativeText = text;
        negativeShown = true;
        return build();
    }

    public ConfirmDialog hidePositiveButton() {
        positiveShown = false;
        return build();
    }

    public ConfirmDialog hideNegativeButton() {
        negativeShown = false;
        return build();
    }

    /** Hides the close icon. */
    public ConfirmDialog hideIcon() {
        iconShown = false;
        return build();
    }

    public ConfirmDialog setPositiveListener(View.OnClickListener listener) {
        positiveListener = listener;
        // Listener setters skip build because listeners are read at click time, not copied to the
        // views.
        return this;
    }

    public ConfirmDialog setNegativeListener(View.OnClickListener listener) {
        negativeListener = listener;
        return this;
    }

    public ConfirmDialog setCloseListener(View.OnClickListener listener) {
        closeListener = listener;
        return this;
    }

    /** One listener for both buttons and the close icon; it tells them apart by the view's id. */
    public ConfirmDialog setClickListener(View.OnClickListener listener) {
        // Overwrites all three separate listeners. A later single setter then replaces just its
        // own slot.
        positiveListener = listener;
        negativeListener = listener;
        closeListener = listener;
        return this;
    }

    /** Ties the dialog to an activity: it is not shown once that activity is finishing. */
    public ConfirmDialog bindActivity(Activity activity) {
        boundActivity = activity;
        // Also registers the activity as the dialog's owner with the platform Dialog.
        setOwnerActivity(activity);
        return this;
    }

    /** Back to the default texts with title, both buttons and the close icon shown. */
    public ConfirmDialog reset() {
        // Clears texts and flags only; listeners and the bound activity stay as they were.
        title = null;
        message = null;
        positiveText = DEFAULT_POSITIVE;
        negativeText = DEFAULT_NEGATIVE;
        titleShown = true;
        positiveShown = true;
        negativeShown = true;
        iconShown = true;
        messageCentered = false;
        return build();
    }

    /** Puts the texts and visibilities set so far on the views. */
    public ConfirmDialog build() {
        titleView.setText(title);
        // The title is visible only when both the flag and a non-empty text hold; for example,
        // setTitleText("") still hides it.
        titleView.setVisibility(titleShown && !TextUtils.isEmpty(title) ? View.VISIBLE : View.GONE);
        messageView.setText(message);
        messageView.setGravity(messageCentered ? Gravity.CENTER : Gravity.START);
        positiveButton.setText(positiveText);
        positiveButton.setVisibility(positiveShown ? View.VISIBLE : View.GONE);
        negativeButton.setText(negativeText);
        negativeButton.setVisibility(negativeShown ? View.VISIBLE : View.GONE);
        closeIcon.setVisibility(iconShown ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public void show() {
        // Returns silently instead of showing, so callers get no signal that the dialog did not
        // appear.
        if (boundActivity != null && (boundActivity.isFinishing() || boundActivity.isDestroyed())) {
            return;
        }
        // Re-applies the stored state; build only writes to the views, so repeating it is
        // harmless.
        build();
        super.show();
    }
}
