package com.draleren.expressnews.shoppingguide.disclosure;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.draleren.expressnews.shoppingguide.editarticle.postdeal.EditPostImgAdapter;

/**
 * Drag to reorder the editor's images (the drag itself is started by a long press, see
 * OnRecyclerItemClickListener); swiping an image away removes it and tells the ItemRemoveListener.
 * The add cell neither moves nor swipes.
 */
public class MyItemTouchCallback extends ItemTouchHelper.Callback {

    public interface ItemRemoveListener {
        void onItemRemoved(int position);
    }

    private final EditPostImgAdapter adapter;
    private ItemRemoveListener itemRemoveListener;

    public MyItemTouchCallback(EditPostImgAdapter adapter) {
        this.adapter = adapter;
    }

    public MyItemTouchCallback setItemRemoveListener(ItemRemoveListener itemRemoveListener) {
        this.itemRemoveListener = itemRemoveListener;
        return this;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        if (adapter.isAddCell(viewHolder.getBindingAdapterPosition())) {
            return 0;
        }
        int dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT | ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        int swipeFlags = ItemTouchHelper.UP;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        return adapter.moveItem(viewHolder.getBindingAdapterPosition(), target.getBindingAdapterPosition());
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        int position = viewHolder.getBindingAdapterPosition();
        if (itemRemoveListener != null) {
            itemRemoveListener.onItemRemoved(position);
        }
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // drags start from OnRecyclerItemClickListener.onItemLongClick
        return false;
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        adapter.onMoveFinished();
    }
}
