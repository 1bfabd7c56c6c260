/*
 * Builds a full-width, bottom-aligned dialog that is not full screen, whose content is a white
 * scroll view wrapping a vertical list; showRules refills that list with one numbered line per
 * rule and then shows the dialog.
 */
package dialog;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

/** Lists the rules of dish recommending (one numbered line each). */
public class DishRuleListDialog extends BaseDialog {
    private final LinearLayout listView;

    public DishRuleListDialog(Context context) {
        super(context);
        // 16 dp converted to pixels by screen density; density 2.0 gives 32 px on each side.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        ScrollView scrollView = new ScrollView(context);
        scrollView.setBackgroundColor(0xFFFFFFFF);
        listView = new LinearLayout(context);
        listView.setOrientation(LinearLayout.VERTICAL);
        listView.setPadding(padding, padding, padding, padding);
        scrollView.addView(listView);
        setContentView(scrollView);
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected boolean isFullWidth() {
        return true;
    }

    @Override
    protected boolean isBottomAligned() {
        return true;
    }

    /** Shows the dialog with these rules (nothing when there are none). */
    public void showRules(List<String> rules) {
        // Returning before the list is cleared means a null or empty list leaves any earlier lines
        // in place and does not show the dialog.
        if (rules == null || rules.isEmpty()) {
            return;
        }
        // Clearing first stops repeated calls from stacking lines; numbering starts at 1, so rules
        // [a, b] show as "1. a" and "2. b".
        listView.removeAllViews();
        for (int i = 0; i < rules.size(); i++) {
            TextView line = new TextView(getContext());
            line.setText((i + 1) + ". " + rules.get(i));
            listView.addView(line);
        }
        show();
    }
}
