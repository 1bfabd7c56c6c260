package comment;

import app.discover.SpItem;

/**
 * Taps on the product shown with a comment (or on an award product): buy it, open its detail, or
 * withdraw a buy choice.
 */
public interface CommentAdapterHelper {
    void onBuyClick(int position, SpItem item);

    /** The product's detail; hosts without one ignore it. */
    default void onDetailClick(int position, SpItem item) {
    }

    /** A buy choice taken back; hosts without one ignore it. */
    default void onBuyCancel(int position, SpItem item) {
    }
}
