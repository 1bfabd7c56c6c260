/*
 * Lists a business's recommended dishes as rows built in code: photo, name, a like count with a
 * filled or empty heart, and a "+ picture" label. Taps on the row, the like count and the label go
 * to one ItemClickListener with the row's position, plus the dish id or the dish itself. The host
 * changes a single row through updateItem, which replaces that dish and redraws only its row. The
 * adapter keeps its own copy of the list, filled by setDishList.
 */
package com.draleren.expressnews.local.venue.recommendation.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.DishInfo;

import java.util.ArrayList;
import java.util.List;

import app.image.GlideImageLoader;
import ca.com.belvonor.android.R;

/**
 * The recommended dishes of a business: photo, name, likes. A tap on the row opens the dish, on the like
 * count likes/unlikes it, on "add photo" adds photos to it.
 */
public class RecommendationListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Implemented by the host; every method receives the position the row had when it was bound.
     */
    public interface ItemClickListener {
        void onAddPhotoClick(int position);

        void onDetailClick(int position, String dishId);

        void onLikeClick(int position, DishInfo dish);
    }

    private final Context context;
    private final List<DishInfo> dishes = new ArrayList<>();
    private ItemClickListener listener;

    public RecommendationListAdapter(Context context, List<DishInfo> dishes) {
        this.context = context;
        setDishList(dishes);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public void setDishList(List<DishInfo> list) {
        // The guard skips clear-and-copy when handed the list already held, because clearing it
        // first would leave nothing to copy. A null list empties the rows.
        if (list != dishes) {
            dishes.clear();
            if (list != null) {
                dishes.addAll(list);
            }
        }
        notifyDataSetChanged();
    }

    public void updateItem(int position, DishInfo dish) {
        // Positions outside the list are ignored, such as -1 or one equal to the size.
        if (position >= 0 && position < dishes.size()) {
            dishes.set(position, dish);
            notifyItemChanged(position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 12 dp in pixels; the photo is six times that, 72 dp square.
        int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setPadding(padding, padding, padding, padding);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView image = new ImageView(parent.getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        row.addView(image, new LinearLayout.LayoutParams(padding * 6, padding * 6));
        TextView name = new TextView(parent.getContext());
        name.setPadding(padding, 0, padding, 0);
        // Zero width with weight 1 lets the name take whatever space the other three views leave.
        row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        TextView like = new TextView(parent.getContext());
        row.addView(like);
        TextView addPhoto = new TextView(parent.getContext());
        addPhoto.setPadding(padding, 0, 0, 0);
        addPhoto.setText("+ 图片");
        row.addView(addPhoto);
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final DishInfo dish = dishes.get(position);
        LinearLayout row = (LinearLayout) holder.itemView;
        // Children are read by index as onCreateViewHolder adds them: 0 photo, 1 name, 2 likes, 3
        // add-photo label.
        GlideImageLoader.loadIntoContext(context, R.drawable.deal_placeholder_big, (ImageView) row.getChildAt(0), dish.getFirstImgUrl());
        ((TextView) row.getChildAt(1)).setText(dish.getName());
        TextView like = (TextView) row.getChildAt(2);
        // With 12 likes, a dish the user has liked shows "♥ 12", otherwise "♡ 12".
        like.setText((dish.isCommend() ? "♥ " : "♡ ") + dish.getLikeNum());
        // Read once at bind time and shared by all three listeners.
        final int pos = holder.getAdapterPosition();
        row.setOnClickListener(v -> {
            if (listener != null) {
                // The id is turned into text with String.valueOf before it goes to the listener.
                listener.onDetailClick(pos, String.valueOf(dish.getId()));
            }
        });
        like.setOnClickListener(v -> {
            if (listener != null) {
                listener.onLikeClick(pos, dish);
            }
        });
        row.getChildAt(3).setOnClickListener(v -> {
            if (listener != null) {
                listener.onAddPhotoClick(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dishes.size();
    }
}
