// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base), not the real library.
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A RecyclerView adapter over a list: one layout (or per-type layouts from a subclass), a holder of the
 * subclass's holder type made for each row, convert() called to bind each item, and item clicks passed on.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    protected Context mContext;
    protected int mLayoutResId;
    protected LayoutInflater mLayoutInflater;
    protected List<T> mData;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    /** View type of the row that shows the empty view while the list has no data. */
    public static final int EMPTY_VIEW = 0x00000555;
    private android.widget.FrameLayout mEmptyLayout;
    private SpanSizeLookup mSpanSizeLookup;

    /** Span of each row in a grid: how many columns the row at position takes. */
    public interface SpanSizeLookup {
        int getSpanSize(androidx.recyclerview.widget.GridLayoutManager gridLayoutManager, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position);
    }

    /** Asked for the next page when the list is scrolled near its end while load-more is on. */
    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    private RequestLoadMoreListener mRequestLoadMoreListener;
    private boolean mLoadMoreEnable;
    /** A page has been asked for and not come yet (new data ends it). */
    private boolean mLoading;
    private int mPreLoadNumber = 1;

    public BaseQuickAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        if (layoutResId != 0) this.mLayoutResId = layoutResId;
    }

    public BaseQuickAdapter(@Nullable List<T> data) {
        this(0, data);
    }

    public BaseQuickAdapter(@LayoutRes int layoutResId) {
        this(layoutResId, null);
    }

    protected abstract void convert(K helper, T item);

    @NonNull
    public List<T> getData() {
        return mData;
    }

    @Nullable
    public T getItem(int position) {
        if (position >= 0 && position < mData.size()) return mData.get(position);
        return null;
    }

    public void setNewData(@Nullable List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        mLoading = false;
        notifyDataSetChanged();
    }

    public void replaceData(@NonNull Collection<? extends T> data) {
        if (data != mData) {
            mData.clear();
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addData(@NonNull T data) {
        mData.add(data);
        notifyItemInserted(mData.size() - 1);
    }

    public void addData(@NonNull Collection<? extends T> newData) {
        // Adding a page here ends the pending load, while the library leaves mLoading set until
        // loadMoreComplete(), which this stub does not have.
        mLoading = false;
        int start = mData.size();
        mData.addAll(newData);
        notifyItemRangeInserted(start, newData.size());
    }

    /** Turns load-more on and asks the listener for a page whenever recyclerView scrolls near the end. */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        mRequestLoadMoreListener = listener;
        mLoadMoreEnable = true;
        mLoading = false;
        // Unlike the library, which asks for the next page while binding a row near the end and
        // shows a load-more row, the stub asks from this scroll listener and never adds a
        // load-more row.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                checkLoadMore(rv);
            }
        });
    }

    public void setEnableLoadMore(boolean enable) {
        mLoadMoreEnable = enable;
        if (!enable) mLoading = false;
    }

    /** How many rows before the end the next page is asked for. */
    public void setPreLoadNumber(int preLoadNumber) {
        if (preLoadNumber > 1) mPreLoadNumber = preLoadNumber;
    }

    private void checkLoadMore(RecyclerView rv) {
        if (!mLoadMoreEnable || mLoading || mRequestLoadMoreListener == null || mData.isEmpty()) return;
        RecyclerView.LayoutManager manager = rv.getLayoutManager();
        int last = -1;
        if (manager instanceof androidx.recyclerview.widget.LinearLayoutManager) {
            last = ((androidx.recyclerview.widget.LinearLayoutManager) manager).findLastVisibleItemPosition();
        } else if (manager instanceof androidx.recyclerview.widget.StaggeredGridLayoutManager) {
            for (int position : ((androidx.recyclerview.widget.StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null)) {
                last = Math.max(last, position);
            }
        }
        if (last >= 0 && last >= getItemCount() - mPreLoadNumber) {
            mLoading = true;
            mRequestLoadMoreListener.onLoadMoreRequested();
        }
    }

    public void remove(int position) {
        mData.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, mData.size() - position);
    }

    public void setData(int index, @NonNull T data) {
        mData.set(index, data);
        notifyItemChanged(index);
    }

    @Override
    public int getItemCount() {
        // Unlike the library, no header, footer or load-more rows are counted, so adapter
        // positions are mData indexes.
        return isEmptyViewShown() ? 1 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isEmptyViewShown()) return EMPTY_VIEW;
        return getDefItemViewType(position);
    }

    /** Shows the view as the only row while the list is empty (it replaces an earlier one). */
    public void setEmptyView(View emptyView) {
        boolean insert = false;
        if (mEmptyLayout == null) {
            mEmptyLayout = new android.widget.FrameLayout(emptyView.getContext());
            mEmptyLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            insert = true;
        }
        mEmptyLayout.removeAllViews();
        if (emptyView.getParent() instanceof ViewGroup) {
            ((ViewGroup) emptyView.getParent()).removeView(emptyView);
        }
        mEmptyLayout.addView(emptyView);
        if (insert && mData.isEmpty()) {
            notifyDataSetChanged();
        }
    }

    @Nullable
    public View getEmptyView() {
        return mEmptyLayout;
    }

    private boolean isEmptyViewShown() {
        return mEmptyLayout != null && mEmptyLayout.getChildCount() > 0 && mData.isEmpty();
    }

    protected int getDefItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        if (viewType == EMPTY_VIEW && mEmptyLayout != null) {
            if (mEmptyLayout.getParent() instanceof ViewGroup) {
                ((ViewGroup) mEmptyLayout.getParent()).removeView(mEmptyLayout);
            }
            return createBaseViewHolder(mEmptyLayout);
        }
        final K holder = onCreateDefViewHolder(parent, viewType);
        bindViewClickListener(holder);
        return holder;
    }

    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, mLayoutResId);
    }

    protected K createBaseViewHolder(ViewGroup parent, int layoutResId) {
        if (mLayoutInflater == null) mLayoutInflater = LayoutInflater.from(parent.getContext());
        return createBaseViewHolder(mLayoutInflater.inflate(layoutResId, parent, false));
    }

    /** Makes the holder of the subclass's declared holder type (falling back to BaseViewHolder). */
    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        Class<?> holderClass = findHolderClass(getClass());
        if (holderClass != null && holderClass != BaseViewHolder.class) {
            try {
                if (holderClass.isMemberClass() && !Modifier.isStatic(holderClass.getModifiers())) {
                    Constructor<?> c = holderClass.getDeclaredConstructor(getClass(), View.class);
                    c.setAccessible(true);
                    return (K) c.newInstance(this, view);
                }
                Constructor<?> c = holderClass.getDeclaredConstructor(View.class);
                c.setAccessible(true);
                return (K) c.newInstance(view);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create " + holderClass.getName(), e);
            }
        }
        return (K) new BaseViewHolder(view);
    }

    private static Class<?> findHolderClass(Class<?> type) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            Type sup = c.getGenericSuperclass();
            if (sup instanceof ParameterizedType) {
                for (Type arg : ((ParameterizedType) sup).getActualTypeArguments()) {
                    Type raw = arg instanceof ParameterizedType ? ((ParameterizedType) arg).getRawType() : arg;
                    if (raw instanceof Class && BaseViewHolder.class.isAssignableFrom((Class<?>) raw)) {
                        return (Class<?>) raw;
                    }
                }
            }
        }
        return null;
    }

    private void bindViewClickListener(final K holder) {
        // The stub always sets both listeners and checks for a listener at click time, so a
        // listener set after holders exist still works; the library sets them only if a listener
        // was set when the holder was made.
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION && mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            int position = holder.getAdapterPosition();
            return position != RecyclerView.NO_POSITION && mOnItemLongClickListener != null
                    && mOnItemLongClickListener.onItemLongClick(BaseQuickAdapter.this, v, position);
        });
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        if (holder.getItemViewType() == EMPTY_VIEW) return;
        convert(holder, getItem(position));
    }

    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        mSpanSizeLookup = spanSizeLookup;
    }

    /** In a grid the empty view takes a whole row, and other rows the span the lookup gives (1 without one). */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof androidx.recyclerview.widget.GridLayoutManager) {
            final androidx.recyclerview.widget.GridLayoutManager grid = (androidx.recyclerview.widget.GridLayoutManager) manager;
            grid.setSpanSizeLookup(new androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (getItemViewType(position) == EMPTY_VIEW) return grid.getSpanCount();
                    return mSpanSizeLookup != null ? mSpanSizeLookup.getSpanSize(grid, position) : 1;
                }
            });
        }
    }

    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public final OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnItemLongClickListener(@Nullable OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }
}
