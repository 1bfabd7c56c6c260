package com.draleren.expressnews.user;

import android.view.View;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;

/**
 * Callbacks for PribeNex and ShoppingGuideItem entries. The click callbacks also receive the
 * clicked view.
 */
public interface PribeNexActionListener {
    void onPribeNexClicked(PribeNex pribeNex, View view);
    void onShoppingGuideClicked(ShoppingGuideItem guideItem, View view);
    void onPribeNexSelected(PribeNex pribeNex);
}
