/*
 * Splits one list of DealCategory into pager pages, putting five items on the first page and up to
 * ten on each later page. Each page is a new RecyclerView laid out as a five-column grid, with its
 * own LocalHomeTagItemAdapter fed a subList of the shared categories. getCount, instantiateItem
 * and fillPageHeight all derive from getPageItems. Call setCategories and setPageName before the
 * pager instantiates pages, because pages read the list and copy the page name when they are
 * created.
 */
package com.draleren.expressnews.local.main.header;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.DealCategory;
import com.mb.library.app.App;
import com.mb.library.ui.widget.viewpager.RedBookViewPager;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import java.util.ArrayList;
import java.util.List;

import display.DensityUtils;

public class LocalHomeTagPagerAdapter extends RedBookViewPager.RedBookBaseAdapter {
    /**
     * The subLists handed to pages are views backed by this list, so the list must not be
     * structurally changed while those pages exist.
     */
    private ArrayList<DealCategory> categories;
    private Context context;
    private String pageName = "Local Home";

    public LocalHomeTagPagerAdapter(Context context) {
        this.context = context;
    }

    public void setCategories(ArrayList<DealCategory> list) {
        this.categories = list;
    }

    public void setPageName(String pgn) {
        this.pageName = pgn;
    }

    @Override
    public int getCount() {
        int pageCount = getPageCount();
        return pageCount;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_local_home_tag_pager,
                container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        // Five columns, which matches the five-per-row height calculation in getPageHeight;
        // scrolling is turned off in both directions, so the grid shows all its rows at the height
        // the pager gives it.
        RecyclerView.LayoutManager llm = new GridLayoutManager(context, 5) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        recyclerView.setLayoutManager(llm);

        LocalHomeTagItemAdapter adapter = new LocalHomeTagItemAdapter(context, new LinearLayoutHelper());
        adapter.setPageName(pageName);
        adapter.setData(getPageItems(position));
        recyclerView.setAdapter(adapter);

        // The inflated root is returned as the page key; isViewFromObject compares it by identity
        // and destroyItem removes it.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
        container.removeView((ViewGroup) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    // The first page holds 5 items, every following page up to 10.
    private int getPageCount() {
        if (categories == null || categories.size() <= 0) return 0;

        int count = categories.size();
        if (count <= 5) {
            return 1;
        }
        count = count - 5;
        // After the first five items, the rest fill pages of ten: 17 items leave 12, giving 12/10
        // + 2 = 3 pages, and 25 items leave 20, giving 20/10 + 1 = 3 pages.
        return count % 10 == 0 ? (count / 10 + 1) : (count / 10 + 2);
    }

    /**
     * Returns null when there is no data. For 17 items, page 0 is [0,5), page 1 is [5,15) and page
     * 2 is [15,17), with the last end clipped to the list size.
     */
    private List<DealCategory> getPageItems(int pos) {
        if (categories == null || categories.size() <= 0) return null;

        int size = categories.size();
        if (pos == 0) {
            if (size <= 5) {
                return categories.subList(0, size);
            } else {
                return categories.subList(0, 5);
            }
        } else {
            int end = pos * 10 + 5;
            int start = (pos - 1) * 10 + 5;
            if (size < end) {
                return categories.subList(start, size);
            } else {
                return categories.subList(start, end);
            }
        }
    }

    /**
     * Allows 90 dp per grid row, rounding the row count up over five columns: 10 items give 2 rows
     * (180 dp) and 2 items give 1 row (90 dp).
     */
    private int getPageHeight(int pos) {
        List<DealCategory> list = getPageItems(pos);
        if (list == null) return 0;

        int itemHeight = DensityUtils.dp2px(90.0F);
        int height = itemHeight * (list.size() % 5 == 0 ? list.size() / 5 : (list.size() / 5 + 1));
        return height;
    }

    /**
     * Fills widthHeight in place, putting the screen width in [0] and the computed page height in
     * [1].
     */
    @Override
    public void fillPageHeight(int position, int[] widthHeight) {
        if (position < categories.size()) {
            widthHeight[0] = App.screenWidth;
            widthHeight[1] = getPageHeight(position);
        }
    }
}
