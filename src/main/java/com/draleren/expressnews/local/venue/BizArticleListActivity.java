/*
 * Shows a business's articles as plain title rows and pages through them as the user reaches the
 * bottom. onCreate reads the business id and asks for the first page; each bottom scroll asks for
 * the next through requestData, which subclasses fulfil in requestPage. handleResponse appends the
 * page's items to the shared list, advances the page counter and records whether more remain,
 * which stops further requests once the server says none are left.
 */
package com.draleren.expressnews.local.venue;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import app.deeplink.DeepLinkRouter;
import app.response.AlbumRequest;
import app.response.VenuePageResponse;

/**
 * A list of a business's articles (its guides, its shop-visit reports), loaded page by page from the end
 * of the list; a tap opens the article.
 */
public abstract class BizArticleListActivity extends SlideBackAppCompatActivity {
    private final List<ShoppingGuideItem> items = new ArrayList<>();
    private final ArticleAdapter adapter = new ArticleAdapter();
    protected String businessId;
    /**
     * The next page to request, starting at 1; it moves forward only after a page response
     * arrives.
     */
    private int page = 1;
    private boolean hasMore = true;

    /** Requests a page of the articles. */
    protected abstract void requestPage(AlbumRequest request, String businessId, int page);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        businessId = getIntent().getStringExtra("businessId");
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                // canScrollVertically(1) is false once the list cannot scroll further down, so
                // this fires on every scroll event at the bottom; the guards in requestData keep
                // it to one request at a time.
                if (!view.canScrollVertically(1)) {
                    requestData(1);
                }
            }
        });
        setContentView(recyclerView);
        // The content view is set first, so the activity has one even when it finishes here;
        // without a business id there is nothing to load.
        if (TextUtils.isEmpty(businessId)) {
            finish();
            return;
        }
        requestData(0);
    }

    @Override
    protected void requestData(int type) {
        // The type argument is not read here: the first load and later pages take the same path.
        if (isBusy() || !hasMore) {
            return;
        }
        beginRequest();
        requestPage(new AlbumRequest(this), businessId, page);
    }

    @Override
    public void handleResponse(Object result, Object tag) {
        super.handleResponse(result, tag);
        if (result instanceof VenuePageResponse && ((VenuePageResponse) result).getResponseData() != null) {
            VenuePageResponse.VenuePageResponseData data = ((VenuePageResponse) result).getResponseData();
            if (data.getData() != null) {
                items.addAll(data.getData());
                adapter.notifyDataSetChanged();
            }
            // hasMore and page change only on a VenuePageResponse with data, so any other result
            // leaves the same page to be requested on the next bottom scroll.
            hasMore = data.isHasMore();
            page++;
        }
    }

    @Override
    public void onClick(View v) {
    }

    private class ArticleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            // 16 dp in pixels, e.g. 32 px on a density-2.0 screen.
            int padding = (int) (16 * parent.getResources().getDisplayMetrics().density);
            row.setPadding(padding, padding, padding, padding);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final ShoppingGuideItem item = items.get(position);
            ((TextView) holder.itemView).setText(item.getTitle());
            holder.itemView.setOnClickListener(v -> DeepLinkRouter.openGuideDetail(BizArticleListActivity.this, item.getId()));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
