/*
 * Supplies one section of a vlayout list: an optional header row, then the item rows, then an
 * optional trailing footer row. getItemCount and getItemViewType test the same footer condition:
 * loading, or a footer binder together with hasMoreFooter, or showProductMore. Because of this,
 * the last position counts as a footer in both methods or in neither. onCreateViewHolder builds
 * the header holder around headerView, the item holders through the subclass hooks, and the
 * default footer holder. onBindViewHolder shifts item positions past the header and sets the
 * footer's mode, text and clicks. The footer settings are static, so every instance shares them.
 */
package com.mb.library.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.mb.library.ui.widget.DmFooterLoadView;
import com.mb.library.ui.widget.FooterLoadView;
import com.mb.library.ui.widget.FooterBinder;
import com.mb.library.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import footer.LoadMoreListener;

import listener.OnItemClickListener;

/**
 * A subclass supplies its item layout, holder creation and binding under either set of hook names
 * (getItemLayoutId/createItemViewHolder/bindItemViewHolder or
 * getResourceId/onCreateItemHolderViewHolder/onBindContentViewHolder); if it gives neither, the
 * defaults throw IllegalStateException when an item row is first created or bound.
 */
public abstract class BaseRecyclerAdapter<T> extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    protected ArrayList<T> items;
    protected Context context;
    protected LayoutInflater inflater;
    /**
     * Static, so it applies to every adapter; it is read only when a footer holder is built, so
     * footers that already exist keep their old background.
     */
    @DrawableRes
    static int footerBackgroundRes = R.color.white;

    /**
     * This mode is applied to each new footer holder in LoadFooterViewHolder, and again each time
     * the footer is bound while loading.
     */
    protected static int footerMode = 2;
    /**
     * Set through setFooterText on any instance, which changes it for all instances; applied when
     * a footer holder is built and again on each bind in mode 2 while loading.
     */
    static String footerText;
    /**
     * Applied to the product-more text only when a footer holder is built, and only if it is not
     * null.
     */
    static String productMoreLabel;
    /**
     * Defaults to black; like the background, it is applied only when a footer holder is built.
     */
    static ColorStateList footerTextColor = ColorStateList.valueOf(Color.BLACK);
    protected AdapterView.OnItemClickListener onItemClickListener;
    protected AdapterView.OnItemLongClickListener onItemLongClickListener;
    protected View headerView;
    /**
     * Each of these three flags can add the footer row to the count; hasMoreFooter counts only
     * while footerListener is also set.
     */
    protected boolean loading;
    protected boolean hasMoreFooter;
    protected boolean showProductMore;
    /**
     * Set by setOnClickListener and attached to the product-more layout when that layout is shown.
     */
    protected View.OnClickListener footerClickListener;
    /**
     * Called on every footer bind while loading, and on a tap when the footer is in mode 5.
     */
    protected LoadMoreListener loadMoreListener;
    protected OnItemClickListener trackerListener;
    protected FooterBinder footerListener;

    // The names the adapters with their own header/footer rows use (set with the fields above).
    protected Context mContext;
    protected LayoutInflater mInflater;
    protected ArrayList<T> mDatas;
    protected View mHeaderView;
    /** Those adapters show their own loading footer while this is set; it asks mListener for the next page. */
    protected boolean mCanLoadMore;
    protected RecyclerAdapterListener mListener;
    /** The image loader and the picture / avatar display options of those adapters. */
    protected ImageLoader mImageLoader = ImageLoader.getInstance();
    protected DisplayImageOptions optionsimg = BaseAdapter.displayOptions(R.drawable.deal_placeholder);
    protected DisplayImageOptions optionsHeader = BaseAdapter.displayOptions(R.drawable.account_avatar);

    /**
     * Keeps the caller's list reference itself, and both field names point to that same list and
     * context.
     */
    public BaseRecyclerAdapter(Context context, ArrayList<T> items) {
        super();
        this.context = context;
        this.items = items;
        this.mContext = context;
        this.mDatas = items;
        initInflater();
    }

    private void initInflater() {
        this.inflater = LayoutInflater.from(this.context);
        this.mInflater = inflater;
    }

    /**
     * Only stores the flag; the base row count and footer depend on loading, not on mCanLoadMore.
     */
    public void canLoadMore(boolean canLoadMore) {
        this.mCanLoadMore = canLoadMore;
    }

    public void setLoadMoreListener(RecyclerAdapterListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void onBindViewHolderWithOffset(RecyclerView.ViewHolder holder, int position, int offsetTotal) {
        super.onBindViewHolderWithOffset(holder, position, offsetTotal);
    }

    @Override
    protected void onBindViewHolderWithOffset(RecyclerView.ViewHolder holder, int position, int offsetTotal, List<Object> payloads) {
        super.onBindViewHolderWithOffset(holder, position, offsetTotal, payloads);
    }

    /**
     * Stays null until setLayoutHelper is called, and onCreateLayoutHelper returns whatever is set
     * at that moment.
     */
    private LayoutHelper layoutHelper = null;

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return this.layoutHelper;
    }

    /**
     * Does not notify, so the caller must refresh the adapter for the footer row to appear or
     * disappear.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean hasHeader() {
        return headerView != null;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setFooterText(String footerText) {
        BaseRecyclerAdapter.footerText = footerText;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        this.mHeaderView = headerView;
    }

    public void setLayoutHelper(LayoutHelper layoutHelper) {
        this.layoutHelper = layoutHelper;
    }

    /**
     * Example: a header, loading set to true and 10 items give 1 + 1 + 10 = 12 rows; a null list
     * counts as zero items.
     */
    @Override
    public int getItemCount() {
        int n = 0;
        if (headerView != null) {
            n++;
        }
        if (loading || (footerListener != null && hasMoreFooter) || showProductMore) {
            n++;
        }
        if (items != null) {
            n += items.size();
        }
        return n;
    }

    static final int HEADER_VIEW_TYPE = 0;
    static final int CONTENT_VIEW_TYPE = 1;
    static final int FOOTER_VIEW_TYPE = 2;

    @Override
    public int getItemViewType(int position) {
        // The header can only sit at position 0, so every other position belongs to an item or to
        // the footer.
        if (position == 0 && headerView != null) {
            return HEADER_VIEW_TYPE;
        }
        // The last row is typed as footer only while loading, when a footer binder is set and
        // hasMoreFooter is true, or when the product-more row is shown.
        if (position == this.getItemCount() - 1 && (loading || (footerListener != null && hasMoreFooter) || showProductMore)) {
            return FOOTER_VIEW_TYPE;
        }
        // Example with a header, 10 items and a footer: position 0 is the header, positions 1–10
        // are content, and position 11 is the footer.
        return CONTENT_VIEW_TYPE;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Gets the type again from the position instead of from the holder, so the footer
        // condition must not change between creating and binding a row.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case CONTENT_VIEW_TYPE: {
                // Converts to an index into the items; for example, position 3 with a header binds
                // item 2.
                bindItemViewHolder(holder, position - (headerView != null ? 1 : 0));
                break;
            }
            case FOOTER_VIEW_TYPE: {
                // Runs on every bind of the footer while loading, so scrolling the footer back
                // into view requests a page again; the listener must handle repeated calls.
                if (loading && loadMoreListener != null) {
                    loadMoreListener.onLoadMore();
                }

                try {
                    if (holder instanceof FooterLoadView.CustomFooterViewHolder) {
                        FooterLoadView.CustomFooterViewHolder footerViewHolder = (FooterLoadView.CustomFooterViewHolder) holder;
                        if (footerListener != null) {
                            footerListener.bindFooter(footerViewHolder);
                        }
                    } else if (holder instanceof LoadFooterViewHolder) {
                        LoadFooterViewHolder footerViewHolder = (LoadFooterViewHolder) holder;
                        // Visibility is reset on each bind because a recycled footer holder may
                        // still carry the state of an earlier bind.
                        footerViewHolder.footerLoadView.setVisibility(View.VISIBLE);
                        footerViewHolder.productMoreLayout.setVisibility(View.GONE);

                        if (loading) {
                            // Applies the static mode again because it may have changed since the
                            // holder was built, then reads the mode back so the branch follows
                            // what the view actually holds.
                            footerViewHolder.footerLoadView.setMode(footerMode);
                            int mode = footerViewHolder.footerLoadView.getMode();
                            if (mode == 5) {
                                // this footer mode loads more on tap
                                BaseRecyclerAdapter<T> adapter = this;
                                footerViewHolder.itemView.setOnClickListener(v -> {
                                    adapter.onLoadMoreClick(v);
                                });
                            } else if (mode == 2) {
                                if (footerText != null) {
                                    footerViewHolder.footerLoadView.setText(footerText);
                                }
                            }
                        } else {
                            // When not loading, the loading view is set to mode 1 and hidden; the
                            // product-more row is shown only when showProductMore is true.
                            footerViewHolder.footerLoadView.setMode(1);
                            footerViewHolder.footerLoadView.setVisibility(View.GONE);
                            if (showProductMore) {
                                if (this.footerClickListener != null) {
                                    footerViewHolder.productMoreLayout.setOnClickListener(this.footerClickListener);
                                }
                                footerViewHolder.productMoreLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } catch (Exception e) {
                    // A failure while binding the footer is only printed, so the row stays as it
                    // was and the list keeps binding.
                    e.printStackTrace();
                }
            }
            break;
        }
    }

    /**
     * Tap handler for mode 5: asks for the next page and does nothing if no listener is set.
     */
    private void onLoadMoreClick(View v) {
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case HEADER_VIEW_TYPE: {
                // Wraps the same headerView instance each time; an anonymous subclass is needed
                // because RecyclerView.ViewHolder is abstract.
                holder = new RecyclerView.ViewHolder(this.headerView) {
                };
                return holder;
            }
            case CONTENT_VIEW_TYPE: {
                // Inflates with the parent but without attaching it, so the row gets the parent's
                // layout params and RecyclerView adds it later.
                View view = inflater.inflate(getItemLayoutId(), parent, false);
                holder = this.createItemViewHolder(view);
                return holder;
            }
            case FOOTER_VIEW_TYPE: {
                holder = createLoadFooterViewHolder(parent);
                return holder;
            }
            default: {
                // unknown view types get an empty placeholder view
                try {
                    View v = new View(context);
                    v.setMinimumHeight(0);
                    return new DefViewHolder(v);
                } catch (Exception e) {
                    e.printStackTrace();
                    View v = new View(context);
                    v.setMinimumHeight(0);
                    holder = new DefViewHolder(v);
                }
            }
        }
        return holder;
    }

    /**
     * Holds an empty View with zero minimum height, used for view types this adapter does not
     * know.
     */
    public static class DefViewHolder extends RecyclerView.ViewHolder {

        public DefViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holder for the default footer layout. It reads the shared static settings when it is created.
     */
    private static class LoadFooterViewHolder extends RecyclerView.ViewHolder {
        public DmFooterLoadView footerLoadView;
        public LinearLayout moreLayout;
        public LinearLayout productMoreLayout;
        public TextView productMoreTextView;

        /**
         * Looks up the footer's child views by id and applies the static settings, in order:
         * label, text, color, background and mode.
         */
        public LoadFooterViewHolder(View itemView) {
            super(itemView);
            footerLoadView = itemView.findViewById(R.id.list_footer);
            moreLayout = itemView.findViewById(R.id.more_view);

            // Adds 64dp of bottom padding, converted to pixels for the device, below the more
            // view.
            moreLayout.setPadding(0, 0, 0, ScreenUtils.dpToPx(itemView.getContext(), 64.0F));
            productMoreLayout = itemView.findViewById(R.id.product_more_view);
            productMoreTextView = itemView.findViewById(R.id.product_more_view_text);
            if (productMoreLabel != null) {
                productMoreTextView.setText(productMoreLabel);
            }
            if (footerText != null) {
                footerLoadView.setText(footerText);
            }

            if (footerTextColor != null) {
                footerLoadView.setTextColor(footerTextColor);
            }

            footerLoadView.setBackgroundResource(BaseRecyclerAdapter.footerBackgroundRes);
            footerLoadView.setMode(footerMode);
        }

    }

    /**
     * Sets the product-more footer click, not an item click.
     */
    public void setOnClickListener(View.OnClickListener l) {
        this.footerClickListener = l;
    }

    /**
     * Inflates a new abs_list_footer each time RecyclerView needs another footer holder.
     */
    private RecyclerView.ViewHolder createLoadFooterViewHolder(ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.abs_list_footer, parent, false);
        return new LoadFooterViewHolder(itemView);
    }

    /**
     * This layout is inflated once for every content holder (getResourceId under its older name).
     */
    protected int getItemLayoutId() {
        return getResourceId();
    }

    /**
     * Hook for making an item holder; by default it forwards to onCreateItemHolderViewHolder.
     */
    protected RecyclerView.ViewHolder createItemViewHolder(View itemView) {
        return onCreateItemHolderViewHolder(itemView);
    }

    /**
     * Receives the item index after the header shift, never the raw adapter position.
     */
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindContentViewHolder(holder, position);
    }

    /** The item layout; an adapter gives it under this name or as getItemLayoutId. */
    protected int getResourceId() {
        throw new IllegalStateException(getClass().getName() + " names no item layout");
    }

    /**
     * Default throws, so an adapter that overrides neither createItemViewHolder nor this method
     * fails on its first item row.
     */
    protected RecyclerView.ViewHolder onCreateItemHolderViewHolder(View itemView) {
        throw new IllegalStateException(getClass().getName() + " makes no item holder");
    }

    /**
     * Default throws, so an adapter that overrides neither bindItemViewHolder nor this method
     * fails on its first item bind.
     */
    protected void onBindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
        throw new IllegalStateException(getClass().getName() + " binds no item");
    }

    /**
     * The item click, long-click and tracker listeners are only stored here; the base binding does
     * not attach them to any view.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnLongClickListener(AdapterView.OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }

    public void setTrackerListener(OnItemClickListener listener) {
        this.trackerListener = listener;
    }
}
