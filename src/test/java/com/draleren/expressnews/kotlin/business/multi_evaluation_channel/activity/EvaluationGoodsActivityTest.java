/*
 * Starts a backend server and seeds users, product categories, products and report articles. It
 * then opens the evaluation channel and reads the BaseQuickAdapter behind its RecyclerView. The
 * first test checks the default order, then the hot sort, then narrowing by a category tag. The
 * second stops the server before a tag tap and checks that the filter's loading indicator ends up
 * GONE. Each test stops its own server in finally, even when a wait or an assertion throws.
 */
package com.draleren.expressnews.kotlin.business.multi_evaluation_channel.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ArticleInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ca.com.belvonor.android.R;
import kotlin.Pair;
import server.AppCalls;
import server.BackendServer;
import server.Store;

/** The product evaluation channel (nothing starts it): its reports, sorted by views, narrowed to a chosen category (sh.23). */
@RunWith(RobolectricTestRunner.class)
public class EvaluationGoodsActivityTest {

    @Test
    public void reportsSortByViewsAndNarrowToTheChosenCategory() throws Exception {
        BackendServer server = AppCalls.startServer();
        try {
            Store store = server.store();
            AppCalls.add(store, "users", "{\"id\":\"701\",\"name\":\"Tester\"}");
            AppCalls.add(store, "spCategories", "{\"id\":\"10201\",\"name\":\"厨房\"}");
            AppCalls.add(store, "spCategories", "{\"id\":\"10102\",\"name\":\"耳机\"}");
            AppCalls.add(store, "singleProducts", "{\"id\":\"9001\",\"title\":\"Kettle\",\"categoryId\":\"10201\",\"storeId\":2,\"storeName\":\"Home\"}");
            AppCalls.add(store, "singleProducts", "{\"id\":\"9003\",\"title\":\"Headphones\",\"categoryId\":\"10102\",\"storeId\":1,\"storeName\":\"Tech\"}");
            // The kettle report has viewNum 40 and the headphones report has 3, which is what lets
            // the hot sort put the kettle report first.
            AppCalls.add(store, "articles", "{\"id\":\"7101\",\"kind\":\"report\",\"spId\":\"9001\",\"userId\":\"701\",\"title\":\"Kettle report\",\"viewNum\":40}");
            AppCalls.add(store, "articles", "{\"id\":\"7102\",\"kind\":\"report\",\"spId\":\"9003\",\"userId\":\"701\",\"title\":\"Headphones report\",\"viewNum\":3}");
            EvaluationGoodsActivity channel = Robolectric.buildActivity(EvaluationGoodsActivity.class).setup().get();
            BaseQuickAdapter<?, ?> list = (BaseQuickAdapter<?, ?>) ((RecyclerView) channel.findViewById(R.id.recycler_view)).getAdapter();
            // AppCalls.until waits for the asynchronous first page; a size of 2 means both reports
            // arrived before their order is checked.
            AppCalls.until(() -> list.getData().size() == 2);
            // With no sort chosen, the headphones report comes before the kettle report, the
            // reverse of the order they were seeded in.
            assertEquals(Arrays.asList("Headphones report", "Kettle report"), titles(list));

            channel.findViewById(R.id.rbSortHot).performClick();
            // Waits on the first title rather than on the size, because the hot sort returns the
            // same two reports in a new order.
            AppCalls.until(() -> titles(list).get(0).equals("Kettle report"));
            assertEquals(Arrays.asList("Kettle report", "Headphones report"), titles(list));

            channel.findViewById(R.id.tv_filter).performClick();
            ViewGroup categories = channel.findViewById(R.id.filter_tclv_category);
            // Tags are matched by their text; 耳机 is spCategory 10102, which only the headphones
            // product belongs to, and every tag that matches is clicked.
            for (int i = 0; i < categories.getChildCount(); i++) {
                View tag = categories.getChildAt(i);
                if ("耳机".contentEquals(((TextView) tag).getText())) tag.performClick();
            }
            // A size of 1 shows that the filtered result has replaced the two-item list.
            AppCalls.until(() -> list.getData().size() == 1);
            assertEquals(Arrays.asList("Headphones report"), titles(list));
        } finally {
            AppCalls.stopServer(server);
        }
    }

    /** A tag tap whose filter request fails leaves the tags usable: the loading indicator that blocks them goes. */
    @Test
    public void failedFilterRequestHidesTheIndicatorThatBlocksTagTaps() throws Exception {
        BackendServer server = AppCalls.startServer();
        try {
            Store store = server.store();
            AppCalls.add(store, "users", "{\"id\":\"701\",\"name\":\"Tester\"}");
            AppCalls.add(store, "spCategories", "{\"id\":\"10102\",\"name\":\"耳机\"}");
            AppCalls.add(store, "singleProducts", "{\"id\":\"9003\",\"title\":\"Headphones\",\"categoryId\":\"10102\",\"storeId\":1,\"storeName\":\"Tech\"}");
            AppCalls.add(store, "articles", "{\"id\":\"7102\",\"kind\":\"report\",\"spId\":\"9003\",\"userId\":\"701\",\"title\":\"Headphones report\"}");
            EvaluationGoodsActivity channel = Robolectric.buildActivity(EvaluationGoodsActivity.class).setup().get();
            View loading = channel.findViewById(R.id.filter_progress_loading);
            ViewGroup categories = channel.findViewById(R.id.filter_tclv_category);
            // Waits until the tags have loaded and the indicator from that first load is hidden,
            // so any later visible state can only come from the tag tap.
            AppCalls.until(() -> categories.getChildCount() > 0 && loading.getVisibility() != View.VISIBLE);
            channel.findViewById(R.id.tv_filter).performClick();

            // With the server down, the filter request sent by the next tag tap fails.
            server.stop();
            categories.getChildAt(0).performClick();
            AppCalls.until(() -> loading.getVisibility() != View.VISIBLE);
            // The indicator must be GONE specifically, not merely INVISIBLE.
            assertEquals(View.GONE, loading.getVisibility());
        } finally {
            AppCalls.stopServer(server);
        }
    }

    /**
     * Maps each adapter item, a Pair whose second value is an ArticleInfo, to its title in list
     * order; any other item type throws ClassCastException.
     */
    private static List<String> titles(BaseQuickAdapter<?, ?> list) {
        List<String> titles = new ArrayList<>();
        for (Object item : list.getData()) titles.add(((ArticleInfo) ((Pair<?, ?>) item).getSecond()).getTitle());
        return titles;
    }
}
