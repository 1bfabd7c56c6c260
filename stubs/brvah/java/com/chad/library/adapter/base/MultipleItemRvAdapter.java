// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base), not the real library.
package com.chad.library.adapter.base;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.util.ProviderDelegate;

import java.util.List;

/**
 * An adapter whose rows come from item providers: getViewType(item) picks the provider, whose layout
 * makes the row and whose convert() binds it. Subclasses register providers in registerItemProvider(),
 * run by finishInitialize().
 */
public abstract class MultipleItemRvAdapter<T, V extends BaseViewHolder> extends BaseQuickAdapter<T, V> {
    protected ProviderDelegate mProviderDelegate;
    private SparseArray<BaseItemProvider> mItemProviders;

    public MultipleItemRvAdapter(@Nullable List<T> data) {
        super(data);
    }

    protected abstract int getViewType(T t);

    public abstract void registerItemProvider();

    public void finishInitialize() {
        mProviderDelegate = new ProviderDelegate();
        registerItemProvider();
        mItemProviders = mProviderDelegate.getItemProviders();
        for (int i = 0; i < mItemProviders.size(); i++) {
            BaseItemProvider provider = mItemProviders.valueAt(i);
            provider.mData = mData;
        }
    }

    @Override
    protected int getDefItemViewType(int position) {
        T item = getItem(position);
        return item == null ? 0 : getViewType(item);
    }

    @Override
    protected V onCreateDefViewHolder(ViewGroup parent, int viewType) {
        BaseItemProvider provider = mItemProviders.get(viewType);
        if (provider == null) throw new IllegalStateException("no item provider for view type " + viewType);
        provider.mContext = parent.getContext();
        return createBaseViewHolder(parent, provider.layout());
    }

    @Override
    public void setNewData(@Nullable List<T> data) {
        super.setNewData(data);
        if (mItemProviders != null) {
            for (int i = 0; i < mItemProviders.size(); i++) mItemProviders.valueAt(i).mData = mData;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void convert(@NonNull final V helper, T item) {
        final BaseItemProvider provider = mItemProviders.get(helper.getItemViewType());
        provider.mContext = helper.itemView.getContext();
        final int position = helper.getLayoutPosition();
        provider.convert(helper, item, position);
        // Unlike the library, the provider's click gets the item and position read at click time
        // rather than those captured at bind.
        helper.itemView.setOnClickListener(v -> {
            int p = helper.getAdapterPosition();
            if (p == RecyclerView.NO_POSITION) return;
            if (getOnItemClickListener() != null) {
                getOnItemClickListener().onItemClick(MultipleItemRvAdapter.this, v, p);
            } else {
                provider.onClick(helper, mData.get(p), p);
            }
        });
        // The provider always takes the long click here, so a set OnItemLongClickListener never
        // fires for these rows; the library leaves that to the adapter's listener when one is set.
        helper.itemView.setOnLongClickListener(v -> {
            int p = helper.getAdapterPosition();
            return p != RecyclerView.NO_POSITION && provider.onLongClick(helper, mData.get(p), p);
        });
    }
}
