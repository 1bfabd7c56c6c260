/*
 * Callbacks for a list screen: toggle loading, show an empty state, or show destination items.
 */
package com.draleren.expressnews.local.medical;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ChannelCategory;

import java.util.List;

public interface MedicalListView {
    void showLoading();
    void hideLoading();
    void showEmpty();
    void showItems(List<ChannelCategory.DestinationItem> items);
}
