/*
 * One TextView sits inside a one-view list section whose visibility this helper switches.
 * setHasData and setPrizeInfo each store their value and call refresh, which works out visibility
 * and text from both stored values. createSubAdapter also calls refresh, and refresh only sets
 * visibility once a sub adapter exists, so the setters may be called before or after the section
 * is created.
 */
package header;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.draleren.expressnews.local.detail.SingleViewSubAdapter;
import com.draleren.expressnews.more.set.AppSettings;

import encourage.CoinPrizeInfo;

/**
 * The line above a goods list that tells how many coins each added item earns (and the daily
 * cap). Shown only while the list has items and the server offers the prize.
 */
public class CoinPrizeHeaderHelper {

    private final Activity activity;
    private final TextView textView;
    private SingleViewSubAdapter subAdapter;
    private CoinPrizeInfo prizeInfo;
    /**
     * False until setHasData(true) is called, so the line stays hidden for an empty list even when
     * prize info arrives first.
     */
    private boolean hasData;

    public CoinPrizeHeaderHelper(Activity activity, RecyclerView recyclerView) {
        this.activity = activity;
        textView = new TextView(activity);
        int padding = Math.round(12 * activity.getResources().getDisplayMetrics().density);
        // This gives 12dp of padding at the sides and half of that at top and bottom; at density
        // 3.0 that is 36 px and 18 px.
        textView.setPadding(padding, padding / 2, padding, padding / 2);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** The list section holding the line (viewType as the list's pool needs it). */
    public SingleViewSubAdapter createSubAdapter(int viewType) {
        subAdapter = new SingleViewSubAdapter(activity, new SingleLayoutHelper(), viewType);
        subAdapter.setView(textView);
        refresh();
        return subAdapter;
    }

    public void setHasData(boolean hasData) {
        this.hasData = hasData;
        refresh();
    }

    public void setPrizeInfo(CoinPrizeInfo prizeInfo) {
        this.prizeInfo = prizeInfo;
        refresh();
    }

    private void refresh() {
        // All of these conditions must hold. For example, 5 coins per item with showEntry false
        // stays hidden, and a coin value of 0 hides the line too.
        boolean visible = hasData && prizeInfo != null && prizeInfo.isShowEntry() && prizeInfo.getCoinPerItem() > 0;
        if (visible) {
            boolean chinese = AppSettings.isNewsChannelEnabled(activity);
            // The language follows the news-channel setting. The daily-cap clause is added only
            // when getMaxPerDay is positive: 5 and 50 give "5 coins for each item added, up to 50
            // a day".
            String text = chinese
                    ? "每添加一件商品奖励 " + prizeInfo.getCoinPerItem() + " 金币" + (prizeInfo.getMaxPerDay() > 0 ? "，每天最多 " + prizeInfo.getMaxPerDay() + " 金币" : "")
                    : prizeInfo.getCoinPerItem() + " coins for each item added" + (prizeInfo.getMaxPerDay() > 0 ? ", up to " + prizeInfo.getMaxPerDay() + " a day" : "");
            // The text is only updated while the line is visible; a hidden line keeps its earlier
            // text.
            textView.setText(text);
        }
        if (subAdapter != null) {
            subAdapter.setVisible(visible, true);
        }
    }
}
