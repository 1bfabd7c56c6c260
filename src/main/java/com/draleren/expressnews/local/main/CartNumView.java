package com.draleren.expressnews.local.main;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.draleren.expressnews.local.venue.voucher.LocalShoppingCarActivity;

import app.response.CartManager;

/**
 * The cart button of the local screens: shows how many vouchers are in the user's cart (hidden count when
 * empty) while listening, and opens the cart when tapped.
 */
public class CartNumView extends AppCompatTextView implements CartManager.CartListener {
    private final String key = "CartNumView@" + Integer.toHexString(System.identityHashCode(this));

    public CartNumView(Context context) {
        this(context, null);
    }

    public CartNumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setOnClickListener(v -> getContext().startActivity(new Intent(getContext(), LocalShoppingCarActivity.class)));
    }

    /** Starts following the cart count (loading it when stale). */
    public void startListening() {
        CartManager.getInstance().addListener(key, this);
        CartManager.getInstance().refresh(false);
    }

    public void stopListening() {
        CartManager.getInstance().removeListener(key);
    }

    @Override
    public void onCartChanged() {
        int count = CartManager.getInstance().getCount();
        setText(count > 0 ? String.valueOf(count) : "");
        setVisibility(View.VISIBLE);
    }
}
