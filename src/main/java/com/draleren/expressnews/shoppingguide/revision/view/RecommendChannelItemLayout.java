/*
 * Renders one channel category as a vertical block: a clickable header with a name and an optional
 * icon, above a grid of the category's children. init inflates the layout from getLayoutResId,
 * builds the adapter through initAdapter and sets the grid's column count from that adapter's span
 * count, so subclasses can swap the layout or adapter by overriding those two methods. setCategory
 * feeds the children into the adapter. Taps on grid items go to the listener set through
 * setOnChildItemClickListener, and a header tap opens the general channel screen.
 */
package com.draleren.expressnews.shoppingguide.revision.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ChannelCategory;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.draleren.expressnews.shoppingguide.revision.activity.GeneralChannelActivity;
import com.draleren.expressnews.shoppingguide.revision.adapter.RecommendChannelItemAdapter;

import app.image.GlideImageLoader;
import display.DensityUtils;

public class RecommendChannelItemLayout extends LinearLayout {

    protected ChannelCategory category;
    protected RecyclerView recyclerView;
    protected RecommendChannelItemAdapter adapter;
    private TextView titleView;
    private ImageView iconView;
    private View titleLayout;
    protected BaseSubAdapter.OnSubItemClickListener childItemClickListener;

    /**
     * Gap the item decoration adds to the left and bottom of every grid cell.
     */
    protected int bottomOffset = DensityUtils.dp2px(8);
    protected int leftOffset = DensityUtils.dp2px(8);

    public RecommendChannelItemLayout(Context context) {
        super(context);
        init(context, null);
    }

    public RecommendChannelItemLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, null);
    }

    public RecommendChannelItemLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, null);
    }

    private void onChildItemClick(int position, Object data) {
        if (null != childItemClickListener) {
            childItemClickListener.onSubItemClick(position, data);
        }
    }

    /**
     * Opens the channel screen for the bound category with 0L as the last argument; category is
     * still null if setCategory has not been called with one.
     */
    private void onTitleClick(View view) {
        GeneralChannelActivity.startWithCategory(getContext(), category, 0L);
    }

    /**
     * Must assign adapter, because init reads its span count straight afterwards. An override runs
     * during construction, before a subclass's own field initializers.
     */
    protected void initAdapter(Context context) {
        adapter = new RecommendChannelItemAdapter(context);
        adapter.setOnItemClickListener((position, data) -> onChildItemClick(position, data));
    }

    /**
     * Every constructor calls this with null attributes.
     */
    protected void init(Context context, @Nullable AttributeSet attrs) {
        setOrientation(VERTICAL);
        View.inflate(context, getLayoutResId(), this);
        titleView = findViewById(R.id.item_title);
        iconView = findViewById(R.id.item_icon);
        titleLayout = findViewById(R.id.title_layout);
        recyclerView = findViewById(R.id.channel_category_recycler_view);
        initAdapter(context);
        // The column count comes from the adapter, so initAdapter has to run before this line.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, adapter.getSpanCount());
        recyclerView.setLayoutManager(gridLayoutManager);
        // Every cell gets the same left and bottom gap, including cells in the first column and
        // the last row.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.left = leftOffset;
                outRect.bottom = bottomOffset;
            }
        });
        recyclerView.setAdapter(adapter);
        findViewById(R.id.title_layout).setOnClickListener(view -> onTitleClick(view));
    }

    public void notifyDataChanged() {
        adapter.notifyDataSetChanged();
    }

    public int getDisplayRow() {
        return adapter.getDisplayRowCount();
    }

    public void setTitleVisible(boolean show) {
        titleLayout.setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    protected int getLayoutResId() {
        return R.layout.shopping_guide_general_channel_category_layout;
    }

    /**
     * Maps the flag to 1 or 2 rows and refreshes the grid only when the row count actually
     * changes.
     */
    public void setSingleRow(boolean singleRow) {
        int row = singleRow ? 1 : 2;
        if(row != adapter.getRowCount()) {
            adapter.setRowCount(row);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * A null category only hides the grid, and the header keeps its previous text and icon. The
     * icon shows only when an image URL is present and is loaded with a placeholder.
     */
    public void setCategory(ChannelCategory category) {
        this.category = category;
        if (null == this.category) {
            recyclerView.setVisibility(GONE);
        } else {
            recyclerView.setVisibility(VISIBLE);
            if (category.getImageUrl() != null) {
                iconView.setVisibility(VISIBLE);
                GlideImageLoader.loadIntoContext(getContext(), R.drawable.image_placeholder_f6f5f4, iconView, category.getImageUrl());
            } else {
                iconView.setVisibility(GONE);
            }
            titleView.setText(category.getName());
            adapter.setData(category.getChildren());
            adapter.notifyDataSetChanged();
        }
    }

    public void setOnChildItemClickListener(BaseSubAdapter.OnSubItemClickListener listener) {
        this.childItemClickListener = listener;
    }
}
