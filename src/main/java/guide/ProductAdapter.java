/*
 * A ListView adapter that splits its rows at products.size(): each lower position is a product row
 * (view type 0), and the one position past the end is the "more" row (type 1). getCount, getItem,
 * getItemViewType and getView all test that same boundary, so setProducts and setAllLoaded change
 * which rows exist. Neither setter calls notifyDataSetChanged.
 */
package guide;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Product.SimpleProduct;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import app.deeplink.DeepLinkRouter;
import app.image.ImageUrls;
import ca.com.belvonor.android.R;

/**
 * The products mentioned by an article or a post (picture, title, price, store). A tap opens the
 * product and reports its position to the tracker listener. Until setAllLoaded(true), a last
 * "more" row follows the products; a tap on it reports position -1.
 */
public class ProductAdapter extends BaseAdapter {

    /** Told which row was tapped. */
    public interface TrackerListener {
        void onItemClick(int adapterPosition);
    }

    /**
     * Used to inflate rows, to load pictures with Glide and to open the product through
     * DeepLinkRouter.
     */
    private final Context context;
    /** 2 = the products of a guide article, 1 = of a post. */
    private final int mode;
    /** The article's or post's id. */
    private final String targetId;
    /**
     * Never null, because setProducts replaces a null list with an empty one. The list is kept by
     * reference, not copied.
     */
    private List<SimpleProduct> products = new ArrayList<>();
    private TrackerListener trackerListener;
    /**
     * False by default, so a non-empty list shows the "more" row until setAllLoaded(true) is
     * called.
     */
    private boolean allLoaded;

    public ProductAdapter(Context context, int style, List<SimpleProduct> products, int mode, String targetId) {
        this.context = context;
        this.mode = mode;
        this.targetId = targetId;
        // Goes through setProducts so that a null list becomes an empty one here as well.
        setProducts(products);
    }

    public void setProducts(List<SimpleProduct> products) {
        this.products = products != null ? products : new ArrayList<>();
    }

    /** All products are shown: no "more" row. */
    public void setAllLoaded(boolean allLoaded) {
        this.allLoaded = allLoaded;
    }

    public void setTrackerListener(TrackerListener trackerListener) {
        this.trackerListener = trackerListener;
    }

    public int getMode() {
        return mode;
    }

    public String getTargetId() {
        return targetId;
    }

    @Override
    public int getCount() {
        // With 3 products and allLoaded false there are 4 rows, the last being "more"; with
        // allLoaded true there are 3. An empty list gives 0 either way, so the "more" row never
        // shows on its own.
        return products.isEmpty() || allLoaded ? products.size() : products.size() + 1;
    }

    @Override
    public SimpleProduct getItem(int position) {
        // For the "more" row's position this returns null instead of throwing.
        return position < products.size() ? products.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types stop the ListView from recycling a product row as the "more" TextView, or
        // the other way round.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position < products.size() ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position >= products.size()) {
            // The recycled view is reused only when it is already a TextView; otherwise a new one
            // is made.
            android.widget.TextView more = convertView instanceof android.widget.TextView
                    ? (android.widget.TextView) convertView : new android.widget.TextView(context);
            // This is 12dp in pixels; at density 2.0 it gives 24 px on every side.
            int padding = Math.round(12 * context.getResources().getDisplayMetrics().density);
            more.setPadding(padding, padding, padding, padding);
            more.setGravity(android.view.Gravity.CENTER);
            more.setText("更多");
            // The listener is set again on each bind, which replaces whatever listener a recycled
            // view had.
            more.setOnClickListener(v -> {
                if (trackerListener != null) {
                    trackerListener.onItemClick(-1);
                }
            });
            return more;
        }
        // A recycled product row is fully rebound below, because every text, the picture and the
        // click listener are overwritten.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.home_deal_list_child_item_disclosure_layout, parent, false);
        SimpleProduct product = products.get(position);
        android.widget.ImageView image = view.findViewById(R.id.disclosure_img);
        android.widget.TextView title = view.findViewById(R.id.disclosure_title);
        android.widget.TextView price = view.findViewById(R.id.disclosure_titleex);
        android.widget.TextView store = view.findViewById(R.id.user_name);
        title.setText(product.getTitle());
        // When the price is null or empty, the row shows getTitleEx instead.
        price.setText(!TextUtils.isEmpty(product.getPrice()) ? product.getPrice() : product.getTitleEx());
        store.setText(product.getStoreName());
        // The image URL goes through ImageUrls.getThumbnailUrl with 320 and 2; the placeholder
        // shows until the picture has loaded.
        Glide.with(context).load(ImageUrls.getThumbnailUrl(product.getImageUrl(), 320, 2))
                .placeholder(R.drawable.image_placeholder_f6f5f4).into(image);
        // The lambda captures this bind's position and product, so a recycled view reports the row
        // it currently shows. The listener hears the tap even when the product has no sp id and
        // nothing opens.
        view.setOnClickListener(v -> {
            if (trackerListener != null) {
                trackerListener.onItemClick(position);
            }
            if (!TextUtils.isEmpty(product.getSpId())) {
                DeepLinkRouter.openSpDetail(context, product.getSpId());
            }
        });
        return view;
    }
}
