/*
 * Holds final references to the eight views of one buy-goods list item and offers ways to get an
 * instance. The two inflate overloads create the item layout through DataBindingUtil, and bind
 * attaches to an item view that already exists. The subclass constructor supplies the views, so
 * the references are fixed once the object is built.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ca.com.belvonor.android.R;

/**
 * Base binding of layout/buy_goods_recycler_item.xml (the data-binding compiler's form): the views with an id, in the
 * order BuyGoodsRecyclerItemBindingImpl passes them.
 */
public abstract class BuyGoodsRecyclerItemBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView discountDesc;

    @NonNull
    public final android.widget.TextView goodDescribe;

    @NonNull
    public final com.makeramen.roundedimageview.RoundedImageView goodImg;

    @NonNull
    public final com.mb.library.ui.widget.StrikeThroughTextView goodOriginalPrice;

    @NonNull
    public final android.widget.TextView goodPrice;

    @NonNull
    public final android.widget.TextView goodStore;

    @NonNull
    public final android.widget.ImageView imgAward;

    @NonNull
    public final android.widget.LinearLayout llPrice;

    /**
     * Arguments are assigned in the order given, so the subclass must pass the views in this same
     * order. The four plain TextViews can be swapped without a compile error.
     */
    protected BuyGoodsRecyclerItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            android.widget.TextView discountDesc,
            android.widget.TextView goodDescribe,
            com.makeramen.roundedimageview.RoundedImageView goodImg,
            com.mb.library.ui.widget.StrikeThroughTextView goodOriginalPrice,
            android.widget.TextView goodPrice,
            android.widget.TextView goodStore,
            android.widget.ImageView imgAward,
            android.widget.LinearLayout llPrice) {
        super(_bindingComponent, _root, _localFieldCount);
        this.discountDesc = discountDesc;
        this.goodDescribe = goodDescribe;
        this.goodImg = goodImg;
        this.goodOriginalPrice = goodOriginalPrice;
        this.goodPrice = goodPrice;
        this.goodStore = goodStore;
        this.imgAward = imgAward;
        this.llPrice = llPrice;
    }

    @NonNull
    public static BuyGoodsRecyclerItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passing a list's parent with attachToRoot false gives the view that parent's layout
        // parameters without adding it.
        return DataBindingUtil.inflate(inflater, R.layout.buy_goods_recycler_item, root, attachToRoot);
    }

    @NonNull
    public static BuyGoodsRecyclerItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the view is unattached, and the caller must add it.
        return DataBindingUtil.inflate(inflater, R.layout.buy_goods_recycler_item, null, false);
    }

    public static BuyGoodsRecyclerItemBinding bind(@NonNull View view) {
        // Looks up or creates the binding for view with the default component; the cast assumes
        // view came from buy_goods_recycler_item.
        return (BuyGoodsRecyclerItemBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.buy_goods_recycler_item);
    }
}
