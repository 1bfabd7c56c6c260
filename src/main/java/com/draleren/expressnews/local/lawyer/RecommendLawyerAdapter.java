/*
 * Adapter for recommended lawyer cards, each showing a cropped logo, a name and up to two feature
 * tags. onBindViewHolder first sets margins by position. A card with no bizInfo is then reset to a
 * placeholder. Otherwise the card is filled from its DealVenue, and its click opens the item's
 * scheme and notifies the optional ItemClickListener.
 */
package com.draleren.expressnews.local.lawyer;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;

import app.deeplink.DeepLinkRouter;
import app.image.GlideImageLoader;
import app.image.ImageUrls;

import model.RecommendLawyerInfo;

import java.util.ArrayList;

import listener.ItemClickListener;

import display.DensityUtils;

public class RecommendLawyerAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<RecommendLawyerInfo> items = new ArrayList<>();
    private Context context;
    private ItemClickListener listener;

    public RecommendLawyerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return null;
    }

    private void onItemClick(RecommendLawyerInfo item, int position, View v) {
        // A null scheme skips navigation, but the listener is still notified.
        if (item.scheme != null) {
            DeepLinkRouter.openSchemeLink(context, item.scheme);
        }
        if (listener != null) {
            listener.onItemClick(position, item);
        }
    }

    public void setItems(ArrayList<RecommendLawyerInfo> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RecommendLawyerHolder) {
            RecommendLawyerHolder recommendLawyerHolder = (RecommendLawyerHolder) holder;
            // The unit is 5dp in pixels. Cards get 10dp on top, on the bottom and toward their
            // neighbours, while the two outer edges of the row get 15dp.
            int margin = DensityUtils.dpToPx(5.0F);
            LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) recommendLawyerHolder.layout.getLayoutParams();
            // With a single item, the position 0 branch wins, so that card gets 15dp on the left
            // and 10dp on the right.
            if (position == 0) {
                // For example, if dpToPx(5.0F) returns 10, the first card gets 30px on the left
                // and 20px on the other three sides.
                linearLayoutParams.setMargins(margin * 3, margin * 2, margin * 2, margin * 2);
            } else if (position == getItemCount() - 1) {
                linearLayoutParams.setMargins(margin * 2, margin * 2, margin * 3, margin * 2);
            } else {
                linearLayoutParams.setMargins(margin * 2, margin * 2, margin * 2, margin * 2);
            }
            RecommendLawyerInfo resBean = items.get(position);
            DealVenue bizInfo = resBean.bizInfo;
            // A card without bizInfo is reset to the placeholder with empty texts and no click listener.
            if (bizInfo == null) {
                recommendLawyerHolder.icon.setImageResource(R.drawable.deal_placeholder);
                recommendLawyerHolder.titleText.setText(null);
                recommendLawyerHolder.descText.setVisibility(View.GONE);
                recommendLawyerHolder.layout.setOnClickListener(null);
                return;
            }
            String iconUrl = bizInfo.getLogo();
            // The logo URL goes through ImageUrls.getCroppedUrl with 320 and 1 before loading, and
            // deal_placeholder is passed to the loader.
            String url = ImageUrls.getCroppedUrl(iconUrl, 320, 1);
            GlideImageLoader.loadIntoContext(context, R.drawable.deal_placeholder, recommendLawyerHolder.icon, url);
            // position and resBean are captured as they are at bind time and passed to
            // onItemClick.
            recommendLawyerHolder.layout.setOnClickListener(v -> onItemClick(resBean, position, v));
            // An empty name falls back to the English name.
            if (!TextUtils.isEmpty(bizInfo.getName())) {
                recommendLawyerHolder.titleText.setText(bizInfo.getName());
            } else {
                recommendLawyerHolder.titleText.setText(bizInfo.getNameEn());
            }
            if (!TextUtils.isEmpty(bizInfo.getFeatureTags())) {
                recommendLawyerHolder.descText.setVisibility(View.VISIBLE);
                // Feature tags are comma-separated, and only the first two are shown, joined by "
                // | "; for example, "Estate,Tax,Family" becomes "Estate | Tax", and a single tag
                // shows alone with no separator.
                String[] children = bizInfo.getFeatureTags().split(",");
                StringBuilder tag = new StringBuilder();
                int size = children.length;
                if (size > 2) {
                    size = 2;
                }
                for (int i = 0; i < size; i++) {
                    if (i != 0) {
                        tag.append(" | ");
                    }
                    tag.append(children[i]);
                }
                recommendLawyerHolder.descText.setText(tag.toString());
            } else {
                recommendLawyerHolder.descText.setVisibility(View.GONE);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(getItemLayoutId(), parent, false);
        return new RecommendLawyerHolder(view);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    private int getItemLayoutId() {
        return R.layout.view_recommend_lawyer_item;
    }

    /**
     * Holds the four child views. onBindViewHolder casts layout's params to
     * LinearLayout.LayoutParams, so in the item layout, layout must sit inside a LinearLayout.
     */
    public class RecommendLawyerHolder extends RecyclerView.ViewHolder {
        final LinearLayout layout;
        final ImageView icon;
        final TextView titleText;
        final TextView descText;

        RecommendLawyerHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.item_layout);
            icon = itemView.findViewById(R.id.item_icon);
            titleText = itemView.findViewById(R.id.text_title);
            descText = itemView.findViewById(R.id.text_desc);
        }
    }
}
