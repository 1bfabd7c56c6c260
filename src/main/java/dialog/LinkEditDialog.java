package dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * The article editor's link dialog: the link text (or, in single-field mode, the one text asked
 * for, such as an image name) and the link's title. Confirm runs the listener and closes the dialog;
 * the texts stay readable afterwards.
 */
public class LinkEditDialog extends Dialog {

    private final EditText titleEdit;
    private final EditText linkEdit;
    private View.OnClickListener conformListener;

    /** @param singleField only the link text is asked for, with no title row */
    public LinkEditDialog(Context context, boolean singleField) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                context.getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        titleEdit = new EditText(context);
        titleEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        titleEdit.setHint("标题");
        linkEdit = new EditText(context);
        linkEdit.setInputType(singleField ? InputType.TYPE_CLASS_TEXT
                : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        linkEdit.setHint(singleField ? "" : "链接");
        if (singleField) {
            titleEdit.setVisibility(View.GONE);
        }
        Button confirm = new Button(context);
        confirm.setText(android.R.string.ok);
        confirm.setOnClickListener(this::onConfirm);

        root.addView(linkEdit);
        root.addView(titleEdit);
        root.addView(confirm);
        setContentView(root);
    }

    public void setConformListener(View.OnClickListener listener) {
        this.conformListener = listener;
    }

    public void setLinkText(String text) {
        linkEdit.setText(text);
    }

    public void setTitleText(String text) {
        titleEdit.setText(text);
    }

    public String getLinkText() {
        return linkEdit.getText().toString();
    }

    public String getTitleText() {
        return titleEdit.getText().toString();
    }

    private void onConfirm(View view) {
        if (conformListener != null) {
            conformListener.onClick(view);
        }
        dismiss();
    }
}
