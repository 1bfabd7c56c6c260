/*
 * Supplies album photos to a vlayout DelegateAdapter section. setAlbumList copies the given list
 * and redraws. onCreateLayoutHelper returns the helper passed to the constructor, so the host
 * decides how cells are arranged. Each cell is built in code as a photo above a title.
 */
package com.draleren.expressnews.local.venue.recommendation.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.DishAlbumItem;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;

import java.util.ArrayList;
import java.util.List;

import app.image.GlideImageLoader;
import ca.com.belvonor.android.R;

/** The photo grid of a business's album (dish photos and others), square photos with their titles in the given layout. */
public class BizAlbumListAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final LayoutHelper layoutHelper;
    /**
     * The adapter's own copy, so later changes to the caller's list don't reach the grid until the
     * list is set again.
     */
    private final List<DishAlbumItem> albumList = new ArrayList<>();
    private DealVenue venue;

    public BizAlbumListAdapter(Context context, LayoutHelper layoutHelper) {
        this.context = context;
        this.layoutHelper = layoutHelper;
    }

    public void setAlbumList(List<DishAlbumItem> list) {
        // A null list empties the grid; otherwise items are copied in order, null entries
        // included, and those show as placeholders.
        albumList.clear();
        if (list != null) {
            albumList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /** The business the album belongs to. */
    public void setVenue(DealVenue venue) {
        this.venue = venue;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout cell = new LinearLayout(parent.getContext());
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView image = new ImageView(parent.getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Photo height is half the screen width, for example 540 px on a 1080 px wide screen; the
        // cell width comes from the layout helper.
        int size = parent.getResources().getDisplayMetrics().widthPixels / 2;
        cell.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        // onBindViewHolder finds the photo as child 0 and the title as child 1, so this order has
        // to stay.
        cell.addView(new TextView(parent.getContext()));
        return new RecyclerView.ViewHolder(cell) {
        };
    }

    /** A cell: the photo, and under it its title (for a dish photo, the dish's name). */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DishAlbumItem item = albumList.get(position);
        ImageView image = (ImageView) ((ViewGroup) holder.itemView).getChildAt(0);
        TextView title = (TextView) ((ViewGroup) holder.itemView).getChildAt(1);
        // A null item gets the placeholder and an empty title, which also clears what a recycled
        // cell showed before.
        if (item == null) {
            image.setImageResource(R.drawable.deal_placeholder_big);
            title.setText("");
            return;
        }
        title.setText(item.getTitle());
        // The placeholder shows until the photo at imageUrl loads.
        GlideImageLoader.loadIntoContext(context, R.drawable.deal_placeholder_big, image, item.imageUrl);
    }

    @Override
    public int getItemCount() {
        return albumList.size();
    }
}
