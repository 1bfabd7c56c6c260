package sb;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealSpVote;

/**
 * The header of a deal page's product vote: what the vote is at (open, or the ranking of a closed
 * one, status 3) and whether the user follows it. Tapping it calls the page's listener.
 */
public class VoteHeaderHelper {

    /** Told when the header is tapped. */
    public interface OnViewClickListener {
        void onViewClick();
    }

    private final LinearLayout root;
    private final TextView titleView;
    private final TextView followView;

    public VoteHeaderHelper(Activity activity, RecyclerView parent) {
        root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int pad = Math.round(12 * activity.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        titleView = new TextView(activity);
        root.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        followView = new TextView(activity);
        root.addView(followView);
    }

    public View getView() {
        return root;
    }

    public void setOnViewClickListener(OnViewClickListener listener) {
        root.setOnClickListener(listener == null ? null : v -> listener.onViewClick());
    }

    /** Shows the vote of the page with the given event id; a null vote hides the header text. */
    public void bindVote(int eventId, DealSpVote vote) {
        if (vote == null) {
            titleView.setText("");
            return;
        }
        if (vote.getStatus() == 3) {
            titleView.setText("投票结果 TOP " + vote.getRankingNum());
        } else {
            titleView.setText(vote.getSelectNum() > 0 ? "投票进行中，最多可选 " + vote.getSelectNum() + " 个" : "投票进行中");
        }
    }

    public void setFollowed(boolean followed) {
        followView.setText(followed ? "已关注" : "关注");
    }
}
