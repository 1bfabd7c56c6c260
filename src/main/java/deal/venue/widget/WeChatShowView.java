/*
 * Shows a list of WechatInfo entries in a RecyclerView whose layout manager refuses vertical
 * scrolling, so the list does not scroll by itself. Data arrives through bindVenue, which passes
 * the venue along, or showWechatInfos, which passes none. Both hide the view for a null or empty
 * list and otherwise go through bindAdapter. bindAdapter creates the adapter on first use and
 * refreshes it after that. setLineVisibility toggles the top and bottom divider views on their
 * own.
 */
package deal.venue.widget;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.WechatInfo;
import com.draleren.expressnews.local.venue.LocalWXShowAdapter;

import java.util.ArrayList;

public class WeChatShowView extends BaseVenueView {

    private RecyclerView recyclerView;
    private LocalWXShowAdapter adapter;
    private View topLine, bottomLine;

    public WeChatShowView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
            // Returning false stops the list from scrolling vertically by its own touch handling.
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        topLine = rootView.findViewById(R.id.view_line_top);
        bottomLine = rootView.findViewById(R.id.view_line_bottom);

    }

    /**
     * On first use, the venue and list are set before setAdapter. Later calls replace both, so
     * showWechatInfos resets any earlier venue to null.
     */
    private void bindAdapter(ArrayList<WechatInfo> weChatList, DealVenue bizInfo) {
        if (adapter == null) {
            adapter = new LocalWXShowAdapter(context);
            adapter.setVenue(bizInfo);
            adapter.setWechatInfos(weChatList);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setVenue(bizInfo);
            adapter.setWechatInfos(weChatList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void bindVenue(DealVenue bizInfo) {
        // Any of null venue, null list or empty list hides the view, and the adapter is left as it
        // was.
        if (bizInfo == null || bizInfo.wechatInfos == null || bizInfo.wechatInfos.size() <= 0) {
            setVisible(false);
        } else {
            setVisible(true);
            bindAdapter(bizInfo.wechatInfos, bizInfo);
        }
    }

    public void showWechatInfos(ArrayList<WechatInfo> weChatList) {
        if (weChatList == null || weChatList.size() <= 0) {
            setVisible(false);
        } else {
            setVisible(true);
            // No venue is available on this path, so the adapter receives null.
            bindAdapter(weChatList, null);
        }
    }

    /**
     * Takes View visibility constants such as VISIBLE, INVISIBLE or GONE, one for each divider.
     */
    public void setLineVisibility(int topVisibility, int bottomVisibility) {
        topLine.setVisibility(topVisibility);
        bottomLine.setVisibility(bottomVisibility);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_local_wx_show;
    }
}
