/*
 * Supplies the rows of an inner RecyclerView. Each ContentItem whose type is "guide" is inflated
 * into a LawyerMessageHolder and bound from its ShoppingGuideItem payload; any other item becomes
 * a bare View in a BaseSubViewHolder. Tapping a bound row opens the item's scheme link, or the
 * guide detail page by id when there is no scheme, and then reports the row position and payload
 * to the optional ItemClickListener. setItems swaps the list reference without notifying
 * observers.
 */
package com.draleren.expressnews.local.lawyer;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import app.deeplink.DeepLinkRouter;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.ContentItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.draleren.expressnews.viewholder.BaseSubViewHolder;

import java.util.ArrayList;

import listener.ItemClickListener;

public class LawyerCGItemAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    /**
     * Starts empty, but setItems may replace it with null, which getItemCount reports as zero
     * rows.
     */
    private ArrayList<ContentItem> items = new ArrayList<>();

    private ItemClickListener itemClickListener;

    public LawyerCGItemAdapter(Context c) {
        context = c;
    }

    public void setItems(ArrayList<ContentItem> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    // Guide items get a real view (type 1); anything else gets an empty placeholder view.
    @Override
    public int getItemViewType(int position) {
        // Only reached for positions below getItemCount, so a null list never gets here.
        ContentItem item = items.get(position);
        if (TextUtils.equals(item.getType(), "guide")) {
            return 1;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Type 0 rows are empty placeholder views, so only guide rows that got a
        // LawyerMessageHolder are bound.
        if (getItemViewType(position) == 1) {
            if (holder instanceof LawyerMessageHolder) {
                LawyerMessageHolder viewHolder = (LawyerMessageHolder) holder;
                ContentItem contentItem = items.get(position);
                ShoppingGuideItem item = contentItem.getObj(ShoppingGuideItem.class);
                // With a null payload nothing is bound and any earlier click listener is cleared.
                if (item != null) {
                    // Passes the row position and the total row count along with the payload.
                    viewHolder.bindData(context, item, position, items.size());
                    // The lambda captures this bind's item and position, and each bind replaces
                    // the listener, so a recycled holder never opens an earlier row.
                    viewHolder.itemView.setOnClickListener(view -> handleItemClick(contentItem, item, position, view));
                } else {
                    // Clears any listener left by the holder's previous row, so a row with no
                    // payload does nothing when tapped.
                    viewHolder.itemView.setOnClickListener(null);
                }
            }
        }
    }

    private void handleItemClick(ContentItem contentItem, ShoppingGuideItem item, int position, View view) {
        // A scheme wins over the id route; the detail page is opened only when the scheme is null.
        if (contentItem.getScheme() != null) {
            DeepLinkRouter.openSchemeLink(context, contentItem.getScheme());
        } else {
            DeepLinkRouter.openGuideDetailWithBundle(context, item.getId(), null);
        }
        // Reported after navigation on either route.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position, item);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == 1) {
            view = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
            return new LawyerMessageHolder(view);
        }
        // Non-guide items get an empty View created in code, with no layout inflated.
        view = new View(context);
        return new BaseSubViewHolder(view);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    private int getLayoutId() {
        return R.layout.view_lawyer_cg_mes_item;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return null;
    }
}
