/*
 * The widget holds the venue list and display settings, and its inner Section adapter reads them
 * whenever rows are counted, typed or bound. Only setData calls notifyDataSetChanged, so title,
 * visibility and count changes show after the next data set or refresh. Spacing is read only in
 * onCreateLayoutHelper, so setSpacing has no effect until the helper is created again.
 */
package venue;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.bumptech.glide.Glide;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.CardItem;

import java.util.ArrayList;
import java.util.List;

import app.deeplink.DeepLinkRouter;

/**
 * The "related businesses" section of the post and guide detail pages: a title row and up to
 * maxCount business rows (logo, name, city); a tap opens the business. Hidden while it has no data.
 */
public class VenueWidget {

    /**
     * Used to build rows, convert dp, load logos with Glide and open the venue scheme.
     */
    private final Context context;
    /**
     * The widget's own list; setData replaces its contents instead of keeping the caller's list.
     */
    private final List<CardItem> venues = new ArrayList<>();
    private final Section adapter = new Section();
    private String title;
    private int maxCount = Integer.MAX_VALUE;
    private int titleVisibility = View.VISIBLE;
    /**
     * By default the title row is shown and the divider is hidden.
     */
    private int dividerVisibility = View.GONE;
    private int topSpacingDp;
    private int bottomSpacingDp;

    public VenueWidget(Context context) {
        this.context = context;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** The visibility (View.VISIBLE / GONE) of the title row and of the divider under the section. */
    public void setVisibilities(int titleVisibility, int dividerVisibility) {
        // Only View.VISIBLE counts as shown; INVISIBLE and GONE both drop the row.
        this.titleVisibility = titleVisibility;
        this.dividerVisibility = dividerVisibility;
    }

    /** Space (dp) above and below the section. */
    public void setSpacing(int topDp, int bottomDp) {
        this.topSpacingDp = topDp;
        this.bottomSpacingDp = bottomDp;
    }

    public void setMaxCount(int maxCount) {
        // Zero or a negative value means no limit: setMaxCount(0) stores Integer.MAX_VALUE.
        this.maxCount = maxCount > 0 ? maxCount : Integer.MAX_VALUE;
    }

    /** Same as {@link #setMaxCount}, under the name the post page uses. */
    public void setMaxItems(int maxItems) {
        setMaxCount(maxItems);
    }

    public void setData(List<CardItem> data) {
        // A null list empties the section, which then has no rows at all.
        venues.clear();
        if (data != null) {
            venues.addAll(data);
        }
        adapter.notifyDataSetChanged();
    }

    public DelegateAdapter.Adapter<RecyclerView.ViewHolder> getAdapter() {
        return adapter;
    }

    private int dp(int value) {
        // Truncates toward zero: at density 2.75, 15dp gives 41.25, so 41px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    private class Section extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

        private static final int TYPE_TITLE = 0;
        private static final int TYPE_VENUE = 1;
        private static final int TYPE_DIVIDER = 2;

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            LinearLayoutHelper helper = new LinearLayoutHelper();
            helper.setMarginTop(dp(topSpacingDp));
            helper.setMarginBottom(dp(bottomSpacingDp));
            return helper;
        }

        private int shownVenues() {
            // The list is capped at maxCount: 5 venues with maxCount 3 give 3 rows.
            return Math.min(venues.size(), maxCount);
        }

        private boolean hasTitle() {
            return titleVisibility == View.VISIBLE;
        }

        private boolean hasDivider() {
            return dividerVisibility == View.VISIBLE;
        }

        @Override
        public int getItemCount() {
            int count = shownVenues();
            // Without venues, the title and divider rows disappear too, which keeps the section
            // hidden.
            if (count == 0) {
                return 0;
            }
            // Example: 3 venues plus a title and a divider give 5 rows.
            return count + (hasTitle() ? 1 : 0) + (hasDivider() ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            // Row order is the title at 0, venues after it, and the divider at the last position.
            if (hasTitle() && position == 0) {
                return TYPE_TITLE;
            }
            if (hasDivider() && position == getItemCount() - 1) {
                return TYPE_DIVIDER;
            }
            return TYPE_VENUE;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view;
            if (viewType == TYPE_TITLE) {
                TextView titleView = new TextView(context);
                titleView.setTypeface(Typeface.DEFAULT_BOLD);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                titleView.setPadding(dp(15), dp(10), dp(15), dp(5));
                view = titleView;
            } else if (viewType == TYPE_DIVIDER) {
                view = new View(context);
                // The divider is a blank spacer of at least 8dp; no colour is set.
                view.setMinimumHeight(dp(8));
            } else {
                LinearLayout row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setPadding(dp(15), dp(8), dp(15), dp(8));
                ImageView logo = new ImageView(context);
                logo.setScaleType(ImageView.ScaleType.CENTER_CROP);
                row.addView(logo, new LinearLayout.LayoutParams(dp(44), dp(44)));
                TextView text = new TextView(context);
                text.setPadding(dp(10), 0, 0, 0);
                // Width 0 with weight 1 gives the text all the width left beside the 44dp logo.
                row.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
                view = row;
            }
            // RecyclerView.LayoutParams are set because the view is placed by the RecyclerView.
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            int type = getItemViewType(position);
            if (type == TYPE_TITLE) {
                ((TextView) holder.itemView).setText(title);
                return;
            }
            if (type == TYPE_DIVIDER) {
                return;
            }
            // The title row shifts venue positions: with a title, position 1 maps to venues[0].
            CardItem venue = venues.get(position - (hasTitle() ? 1 : 0));
            LinearLayout row = (LinearLayout) holder.itemView;
            // Child 0 is the logo and child 1 the text, matching the order they were added in
            // onCreateViewHolder.
            Glide.with(context).load(venue.logo).into((ImageView) row.getChildAt(0));
            StringBuilder text = new StringBuilder(venue.name == null ? "" : venue.name);
            // The English name is appended only when it is non-empty and differs from the name.
            if (venue.nameEn != null && !venue.nameEn.isEmpty() && !venue.nameEn.equals(venue.name)) {
                text.append(' ').append(venue.nameEn);
            }
            if (venue.cityName != null && !venue.cityName.isEmpty()) {
                // The city goes on a second line.
                text.append('\n').append(venue.cityName);
            }
            ((TextView) row.getChildAt(1)).setText(text);
            // A fresh listener on each bind replaces the one from the row's previous venue; a null
            // scheme makes the tap do nothing.
            row.setOnClickListener(v -> {
                if (venue.scheme != null) {
                    DeepLinkRouter.openSchemeWithBundle(context, venue.scheme, null);
                }
            });
        }
    }
}
