/*
 * Float view manager that snapshots the row being dragged into a bitmap and shows it in one
 * ImageView reused across drags, with a solid background colour behind it. onCreateFloatView makes
 * the bitmap, onDragFloatView leaves positioning to the list, and onDestroyFloatView detaches and
 * recycles the bitmap, so each created copy must be destroyed before the next drag.
 */
package com.mb.library.ui.widget.draglist;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

/** Makes the dragged row's floating copy: a snapshot of the row drawn on the list's background colour. */
public class SimpleFloatViewManager implements DragSortListView.FloatViewManager {
    private final ListView listView;
    private Bitmap floatBitmap;
    private ImageView imageView;
    /**
     * Background behind the snapshot; black unless setBackgroundColor changes it.
     */
    private int floatBgColor = Color.BLACK;

    public SimpleFloatViewManager(ListView listView) {
        this.listView = listView;
    }

    public void setBackgroundColor(int color) {
        floatBgColor = color;
    }

    @Override
    public View onCreateFloatView(int position) {
        // Child index counts the list's headers; a row that is off screen or not yet measured
        // yields null, and no drag starts.
        View v = listView.getChildAt(position + listView.getHeaderViewsCount() - listView.getFirstVisiblePosition());
        if (v == null || v.getWidth() <= 0 || v.getHeight() <= 0) return null;
        // Clears the pressed state so the snapshot shows the row unpressed.
        v.setPressed(false);
        floatBitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(floatBitmap));
        // Created once and reused for later drags.
        if (imageView == null) imageView = new ImageView(listView.getContext());
        imageView.setBackgroundColor(floatBgColor);
        imageView.setPadding(0, 0, 0, 0);
        imageView.setImageBitmap(floatBitmap);
        imageView.setLayoutParams(new ListView.LayoutParams(v.getWidth(), v.getHeight()));
        return imageView;
    }

    /**
     * Empty because the list itself moves the copy by translating the canvas in dispatchDraw.
     */
    @Override
    public void onDragFloatView(View floatView, Point location, Point touch) {
    }

    @Override
    public void onDestroyFloatView(View floatView) {
        ((ImageView) floatView).setImageDrawable(null);
        // The bitmap is recycled only after the ImageView has let go of it.
        if (floatBitmap != null) {
            floatBitmap.recycle();
            floatBitmap = null;
        }
    }
}
