package sb;

import app.discover.SpItem;

/** Taps in a deal page's product lists: a product (itemOption tells which list, e.g. "sp"), or a user. */
public interface DealSpItemClickListener {
    void onSpClick(int index, SpItem item, String itemOption);

    void onUserClick(int index, String userId);
}
