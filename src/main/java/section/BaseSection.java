package section;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draleren.expressnews.local.BaseLocalView;

/**
 * One section (card) of a local channel home. The constructor inflates the subclass's layout into rootView, so a
 * subclass can look up its views right after super(context). The section's title goes into the tips text view that
 * the subclass found (tipsText or tipsView); a section without content is hidden as a whole.
 */
public abstract class BaseSection extends BaseLocalView implements View.OnClickListener {
    protected RecyclerView recyclerView;
    protected TextView tipsText;
    protected TextView tipsView;
    protected TextView totalNumText;
    protected TextView totalNumView;
    protected TextView totalText;

    public BaseSection(Context context) {
        super(context);
    }

    @Override
    protected abstract int getLayoutId();

    public void setTitle(String title) {
        if (tipsText != null) {
            tipsText.setText(title);
        }
        if (tipsView != null) {
            tipsView.setText(title);
        }
    }

    @Override
    public void onClick(View v) {
    }
}
