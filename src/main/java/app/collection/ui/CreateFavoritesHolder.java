/*
 * Supplies the row layout for creating a new favorites folder. Tapping the row calls the
 * registered ItemClickListener with a fixed position of 0 and a null item, so a receiver only
 * learns that this row was tapped.
 */
package app.collection.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import ca.com.belvonor.android.R;

import com.draleren.expressnews.pribenex.detail.DetailSection;

import listener.ItemClickListener;

public class CreateFavoritesHolder extends DetailSection<Object> {
    private ItemClickListener listener;

    public CreateFavoritesHolder(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_create_favorites;
    }

    @Override
    protected void bindView(View itemView) {
        itemView.setOnClickListener(v -> notifyItemClick(v));
    }

    private void notifyItemClick(View v) {
        if (listener != null) {
            listener.onItemClick(0, null);
        }
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }
}
