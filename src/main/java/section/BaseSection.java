package section;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * One section (card) of a local channel home. The constructor inflates the subclass's layout into rootView, so a
 * subclass can look up its views right after super(context). The section's title goes into the tips text view that
 * the subclass found (tipsText or tipsView); a section without content is hidden as a whole.
 */
public abstract class BaseSection implements View.OnClickListener {
    protected final Context context;
    protected final View rootView;
    protected RecyclerView recyclerView;
    protected TextView tipsText;
    protected TextView tipsView;
    protected TextView totalNumText;
    protected TextView totalNumView;
    protected TextView totalText;

    public BaseSection(Context context) {
        this.context = context;
        this.rootView = LayoutInflater.from(context).inflate(getLayoutId(), null, false);
    }

    protected abstract int getLayoutId();

    public View getRootView() {
        return rootView;
    }

    public void setTitle(String title) {
        if (tipsText != null) {
            tipsText.setText(title);
        }
        if (tipsView != null) {
            tipsView.setText(title);
        }
    }

    /** Shows the section when it has content and hides it (taking no space) when not. */
    public void setContentVisible(boolean visible) {
        rootView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setSectionVisible(boolean visible) {
        setContentVisible(visible);
    }

    @Override
    public void onClick(View v) {
    }
}
