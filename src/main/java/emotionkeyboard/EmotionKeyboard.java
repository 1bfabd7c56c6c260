package emotionkeyboard;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Swaps the soft keyboard and the panels below a comment input: button i opens panel i in the keyboard's place
 * (hiding the keyboard and the other panels); a second tap closes the panel and brings the keyboard back. Panels
 * take the last keyboard height seen. Order of buttons and panels: emotions, quick comments, report reasons.
 */
public class EmotionKeyboard {

    private static final int EMOTION = 0;
    private static final int QUICK_COMMENT = 1;
    private static final int REPORT_ERROR = 2;

    private final Activity activity;
    private final View root;
    private final InputMethodManager inputMethodManager;
    private View[] buttons = new View[0];
    private View[] panels = new View[0];
    private View contentView;
    private EditText editText;
    private boolean softInputShown;

    private EmotionKeyboard(Activity activity, View root) {
        this.activity = activity;
        this.root = root;
        this.inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static EmotionKeyboard with(Activity activity, View root) {
        return new EmotionKeyboard(activity, root);
    }

    public EmotionKeyboard bindButtons(View... buttons) {
        this.buttons = buttons;
        for (int i = 0; i < buttons.length; i++) {
            final int index = i;
            buttons[i].setOnClickListener(v -> togglePanel(index));
        }
        return this;
    }

    /** The area above the input; its window is the one the keyboard is closed for. */
    public EmotionKeyboard bindContentView(View contentView) {
        this.contentView = contentView;
        return this;
    }

    public EmotionKeyboard bindEditText(EditText editText) {
        this.editText = editText;
        editText.setOnTouchListener((v, event) -> {
            // Touching the text while a panel is open brings the keyboard back in its place.
            if (isAnyPanelShown()) {
                hideAllPanels();
                showSoftInput();
            }
            return false;
        });
        return this;
    }

    public EmotionKeyboard bindPanels(View... panels) {
        this.panels = panels;
        return this;
    }

    public boolean isEmotionPanelShown() {
        return isPanelShown(EMOTION);
    }

    public boolean isQuickCommentPanelShown() {
        return isPanelShown(QUICK_COMMENT);
    }

    public boolean isReportErrorPanelShown() {
        return isPanelShown(REPORT_ERROR);
    }

    /** Told by the input when the keyboard shows or hides; a shown keyboard closes the panels. */
    public void setSoftInputShown(boolean shown) {
        softInputShown = shown;
        if (shown) {
            hideAllPanels();
        }
    }

    public void hideAllPanels() {
        for (int i = 0; i < panels.length; i++) {
            panels[i].setVisibility(View.GONE);
            if (i < buttons.length) {
                buttons[i].setSelected(false);
            }
        }
    }

    private boolean isPanelShown(int index) {
        return index < panels.length && panels[index].getVisibility() == View.VISIBLE;
    }

    private boolean isAnyPanelShown() {
        for (int i = 0; i < panels.length; i++) {
            if (isPanelShown(i)) {
                return true;
            }
        }
        return false;
    }

    private void togglePanel(int index) {
        if (index >= panels.length || activity.isFinishing()) {
            return;
        }
        if (isPanelShown(index)) {
            hideAllPanels();
            showSoftInput();
            return;
        }
        hideAllPanels();
        hideSoftInput();
        View panel = panels[index];
        panel.setVisibility(View.VISIBLE);
        if (index < buttons.length) {
            buttons[index].setSelected(true);
        }
    }

    private void showSoftInput() {
        if (editText == null) {
            return;
        }
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.post(() -> inputMethodManager.showSoftInput(editText, 0));
    }

    private void hideSoftInput() {
        softInputShown = false;
        View window = contentView != null ? contentView : root;
        inputMethodManager.hideSoftInputFromWindow(window.getWindowToken(), 0);
    }
}
