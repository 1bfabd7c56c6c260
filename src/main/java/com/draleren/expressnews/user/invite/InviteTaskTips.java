/*
 * Renders a list of invitation rules into an inflated layout. Each non-null top-level rule becomes
 * a row with a numeral on the left and, beside it, a vertical column holding the rule text and up
 * to 26 lettered sub-rules, followed by an optional extra tip line. The constructor calls
 * bindViews right after super(context), so rootView from the base view must already be in place
 * when the two lookups run. showRules builds all the rows in code; getLayoutId only names the
 * outer layout that holds the container and the tip view.
 */
package com.draleren.expressnews.user.invite;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ca.com.belvonor.android.R;

import com.mb.library.utils.ScreenUtils;
import com.draleren.expressnews.dataengine.user.model.InviteInfo;
import com.draleren.expressnews.local.BaseLocalView;

import java.util.ArrayList;

public class InviteTaskTips extends BaseLocalView {
    private LinearLayout rulesContainer;

    private TextView extraTipsView;

    InviteTaskTips(Context context) {
        super(context);

        bindViews();
    }

    private void bindViews() {
        rulesContainer = (LinearLayout) rootView.findViewById(R.id.rules_container);
        extraTipsView = (TextView) rootView.findViewById(R.id.text_extra_tips);
    }

    public void showRules(ArrayList<InviteInfo.Rule> rules, String extraTips) {
        // A null or empty list hides the container entirely; the extra tip below is handled either
        // way.
        if (rules == null || rules.size() == 0) {
            rulesContainer.setVisibility(View.GONE);
        } else {
            rulesContainer.setVisibility(View.VISIBLE);
            // Numbers start at 1 and advance only after a row is added, so null entries are
            // skipped without using a number: for [A, null, B] the rows read "1. A" and "2. B".
            int index = 1;
            for (InviteInfo.Rule item : rules) {
                if (item == null) continue;
                LinearLayout ruleLayout = new LinearLayout(context);
                ruleLayout.setOrientation(LinearLayout.HORIZONTAL);
                TextView textView = new TextView(context);
                textView.setTextColor(context.getResources().getColor(R.color.text_color_66));
                textView.setTextSize(14);
                textView.setText(String.valueOf(index) + ". ");
                ruleLayout.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                LinearLayout ruleInfoLayout = new LinearLayout(context);
                ruleInfoLayout.setOrientation(LinearLayout.VERTICAL);
                TextView textView2 = new TextView(context);
                textView2.setTextColor(context.getResources().getColor(R.color.text_color_66));
                textView2.setTextSize(14);
                textView2.setText(item.getRule());
                ruleInfoLayout.addView(textView2, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                ArrayList<InviteInfo.Rule> childRules = item.getChildRules();
                if (childRules != null && childRules.size() > 0) {
                    // Letters are counted in a byte starting at 'a' (97). Null children continue
                    // before the increment, so they use no letter, and a 27th shown child would
                    // hit the 'z' check and end the loop.
                    byte innerIndex = 'a';

                    for (InviteInfo.Rule rule : childRules) {
                        // child rules are lettered a to z, later ones are not shown
                        if (innerIndex > 'z') {
                            break;
                        }
                        if (rule == null) continue;
                        LinearLayout childRuleLayout = new LinearLayout(context);
                        ruleLayout.setOrientation(LinearLayout.HORIZONTAL);
                        TextView numberTextView = new TextView(context);
                        numberTextView.setTextColor(context.getResources().getColor(R.color.text_color_66));
                        numberTextView.setTextSize(14);
                        // Casting back to char turns 97 into "a. ", 98 into "b. ", and so on.
                        numberTextView.setText((char) innerIndex + ". ");
                        childRuleLayout.addView(numberTextView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                        TextView childRuleTextView = new TextView(context);
                        childRuleTextView.setTextColor(context.getResources().getColor(R.color.text_color_66));
                        // Sub-rule text is one size smaller than the 14 used for the numeral and
                        // the top-level rule.
                        childRuleTextView.setTextSize(13);
                        childRuleTextView.setText(rule.getRule());
                        childRuleLayout.addView(childRuleTextView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                        LinearLayout.LayoutParams childLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        childLayoutParams.topMargin = ScreenUtils.dpToPx(context, 3);
                        // Each sub-rule row goes under the parent rule text in the same vertical
                        // column, 3dp below the entry before it.
                        ruleInfoLayout.addView(childRuleLayout, childLayoutParams);

                        innerIndex++;
                    }
                }

                // The column is added after the numeral, so the number stays at the top left and
                // wrapped rule text and sub-rules line up to its right.
                ruleLayout.addView(ruleInfoLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                LinearLayout.LayoutParams ruleLayoutLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Top-level rows are spaced 12dp apart, wider than the 3dp between sub-rules.
                ruleLayoutLP.topMargin = ScreenUtils.dpToPx(context, 12f);
                rulesContainer.addView(ruleLayout, ruleLayoutLP);

                index++;
            }
        }

        // Extra tips show only when non-null and non-empty; otherwise the view is hidden rather
        // than left blank.
        if (!TextUtils.isEmpty(extraTips)) {
            extraTipsView.setVisibility(View.VISIBLE);
            extraTipsView.setText(extraTips);
        } else {
            extraTipsView.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_invite_task_tips;
    }
}
