/*
 * Callbacks for one TipView drag: a start with the raw touch-down point, then moves, then an end.
 */
package app.pribenex.tip;

import com.draleren.expressnews.pribenex.tipview.TipView;

public interface TipDragListener {
    void onTipDragStart(TipView view, int rawDownX, int rawDownY);
    void onTipDragMove(TipView view, int newLeft, int newTop);
    void onTipDragEnd(TipView view);
}
