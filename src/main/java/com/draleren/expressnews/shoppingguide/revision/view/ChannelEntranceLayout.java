/*
 * Quick-navigation strip that shows channel categories as pages of up to eight tiles, four columns
 * by two rows, inside a ViewPager2. A MagicIndicator driven by ChannelEntranceNavigator shows one
 * bar per page. setCategoryList copies the list, resizes the pager to the rows actually needed,
 * rebuilds the pages in EntranceGridAdapter, and then updates the indicator's count. Tile clicks
 * go first to an optional tracking listener and then open GeneralChannelActivity. A separate
 * setting button forwards its clicks to a listener supplied by the caller.
 */
package com.draleren.expressnews.shoppingguide.revision.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.gridlayout.widget.GridLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ChannelCategory;
import com.mb.library.app.App;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.mb.library.utils.TabIndicatorHelper2Kt;
import com.draleren.expressnews.pribenex.tipview.MeasureHelper;
import com.draleren.expressnews.shoppingguide.revision.activity.GeneralChannelActivity;
import com.draleren.expressnews.shoppingguide.revision.adapter.ChannelEntranceAdapter;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

import display.DensityUtils;

/**
 * 快捷导航布局文件
 */
public class ChannelEntranceLayout extends RelativeLayout {
    /**
     * Local copy of the last list given to setCategoryList; only its size is read, to size the
     * pager in updateHeight.
     */
    private List<ChannelCategory> categories = new ArrayList<>();
    private ViewPager2 viewPager;
    private MagicIndicator magicIndicator;
    private View settingView;
    private ChannelEntranceNavigator navigator;
    private EntranceGridAdapter adapter;
    private View.OnClickListener settingClickListener;

    public ChannelEntranceLayout(Context context) {
        super(context);
        init(context,null);
    }

    private void updateHeight() {
        // Width limit for measuring one tile: a quarter of App.screenWidth after 30dp is taken off, plus
        // one. With App.screenWidth = 1080 and 30dp = 90px: (1080 - 90) / 4 + 1 = 248.
        int maxWidth = (App.screenWidth - DensityUtils.dp2px(30.0F)) / 4 + 1;

        // Creates a throwaway tile view only so it can be measured; it is never added to the
        // layout.
        View itemView = new ChannelEntranceAdapter.QuickEntranceViewHolder(getContext(), this).itemView;
        int[] measureResult = MeasureHelper.measure(itemView, maxWidth, App.screenHeight);

        ViewGroup.LayoutParams lp = viewPager.getLayoutParams();
        // The second entry of the measure result is used as one tile's height, and the pager
        // height is that height times the row count. The params object is written directly; no
        // requestLayout is issued here.
        if (lp != null && measureResult[1] > 0) {
            // Eight or more categories always fill two rows, since each page holds eight. Below
            // eight the count is rounded up to whole rows of four: 5 gives 5/4 = 1, plus 1 for the
            // remainder, so 2 rows; 3 gives 0 + 1 = 1 row; 0 gives 0 rows and a height of 0.
            int row = 2;
            if (categories.size() < 8) {
                row = categories.size() / 4;
                if (categories.size() % 4 > 0) {
                    row += 1;
                }
            }
            lp.height = measureResult[1] * row;
        }
    }

    private void init(Context context,@Nullable AttributeSet attrs) {
        // The adapter must be set before updateHeight runs. At this point categories is still
        // empty, so the pager starts at height 0 until setCategoryList is called.
        View.inflate(context,R.layout.shopping_guide_channel_entrance_layout,this);
        viewPager = findViewById(R.id.view_pager);
        adapter = new EntranceGridAdapter(getContext());
        viewPager.setAdapter(adapter);

        updateHeight();
        magicIndicator = findViewById(R.id.magic_indicator);
        (settingView = findViewById(R.id.setting))
                .setOnClickListener(this::onSettingClick);
        navigator = new ChannelEntranceNavigator(context);
        magicIndicator.setNavigator(navigator);
        // The navigator must be attached to the indicator before the indicator is bound to the
        // pager, so that page callbacks reach it.
        TabIndicatorHelper2Kt.bindViewPager(magicIndicator, viewPager);
    }

    private void onSettingClick(View v) {
        if (settingClickListener != null) {
            settingClickListener.onClick(v);
        }
    }

    public void setCategory(List<ChannelCategory> list) {
        // Keeps the current page; use setCategoryList with true to jump back to the first page.
        this.setCategoryList(list, false);
    }

    public void setCategoryList(List<ChannelCategory> list,boolean resetSelected) {
        categories.clear();
        // A null list clears everything: no pages, zero height and a hidden indicator.
        if (list != null) {
            categories.addAll(list);
        }
        updateHeight();

        // pages must be rebuilt before the indicator reads the page count
        adapter.setItems(list);
        navigator.setCircleCount(adapter.getItemCount());
        navigator.requestRelayout();
        if (resetSelected) {
            // Smooth-scrolls to page 0 before notifyDataSetChanged; the page count has already
            // been rebuilt by setItems.
            viewPager.setCurrentItem(0, true);
        }

        adapter.notifyDataSetChanged();
        // With zero or one page there is nothing to switch between, so the dots are hidden.
        magicIndicator.setVisibility(adapter.getItemCount() <= 1 ? GONE : VISIBLE);
    }

    public void setSettingVisible(boolean visible) {
        settingView.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

    }

    public void setClickTrackListener(BaseSubAdapter.OnSubItemClickListener clickTrackListener) {
        // Stored on the adapter and read at click time, so it can be set before or after the data.
        adapter.setClickTrackListener(clickTrackListener);
    }

    public void setSettingClickListener(OnClickListener settingClickListener) {
        this.settingClickListener = settingClickListener;
    }

    public ChannelEntranceLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context,null);
    }

    public ChannelEntranceLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,null);
    }

    /**
     * Each pager page is a single GridLayout; pages holds the categories split into chunks of
     * eight, and the page count is the number of chunks.
     */
    private static class EntranceGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final Context context;
        private final List<List<ChannelCategory>> pages = new ArrayList<>();
        private BaseSubAdapter.OnSubItemClickListener clickTrackListener;

        public EntranceGridAdapter(Context context) {
            this.context = context;
        }

        /**
         * Runs on every bind, so removeAllViews is what keeps a recycled grid from piling up old
         * tiles. Tiles are built by a fresh ChannelEntranceAdapter, called by hand for each cell
         * rather than attached to a RecyclerView.
         */
        private void fillGrid(Context context, GridLayout gridLayout, List<ChannelCategory> list) {
            gridLayout.removeAllViews();
            ChannelEntranceAdapter entranceAdapter = new ChannelEntranceAdapter(context, null);
            entranceAdapter.setData(list);
            entranceAdapter.setOnItemClickListener(this::onItemClick);

            int count = list.size();
            // Always adds eight cells, using blank Views after the last real tile. Width 0 with
            // column weight 1 shares each row equally among four columns, so a page with 3 tiles
            // keeps them at quarter width instead of stretching.
            for (int i = 0; i < 8; i++) {
                GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
                lp.width = 0;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.columnSpec = GridLayout.spec(i % 4, 1f);
                if (i < count) {
                    RecyclerView.ViewHolder holder = entranceAdapter.onCreateViewHolder(gridLayout, 0);
                    entranceAdapter.onBindViewHolder(holder, i);
                    gridLayout.addView(holder.itemView, lp);
                } else {
                    View dummy = new View(context);
                    gridLayout.addView(dummy, lp);
                }
            }
        }

        private void onItemClick(int position, Object item) {
            if (clickTrackListener != null) {
                clickTrackListener.onSubItemClick(position, item);
            }

            if (item instanceof ChannelCategory) {
                // Tracking is reported before navigation; only ChannelCategory items open the
                // channel page, with 0L as the third argument.
                GeneralChannelActivity.startWithCategory(context, (ChannelCategory) item, 0L);
            }
        }

        public void setItems(@Nullable List<ChannelCategory> list) {
            pages.clear();
            if (list != null) {
                int index = 0;
                // Splits the list into consecutive chunks of at most eight: 19 items give pages of
                // 8, 8 and 3. An empty or null list gives no pages.
                while (index < list.size()) {
                    List<ChannelCategory> l = new ArrayList<>();
                    pages.add(l);
                    for (int i = 0; i < 8 && index < list.size(); i++, index++) {
                        ChannelCategory category = list.get(index);
                        l.add(category);
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            return pages.size();
        }


        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            GridLayout gridLayout = (GridLayout) holder.itemView;
            List<ChannelCategory> list = pages.get(position);
            fillGrid(context, gridLayout, list);
        }


        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // -1, -1 are MATCH_PARENT for both sides, which ViewPager2 requires of its pages. The
            // grid is fixed at 4 columns and 2 rows to match fillGrid.
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(-1, -1);
            GridLayout gridLayout = new GridLayout(context);
            gridLayout.setColumnCount(4);
            gridLayout.setRowCount(2);
            gridLayout.setLayoutParams(lp);
            return new RecyclerView.ViewHolder(gridLayout) {
            };
        }

        public void setClickTrackListener(BaseSubAdapter.OnSubItemClickListener clickTrackListener) {
            this.clickTrackListener = clickTrackListener;
        }
    }
}
