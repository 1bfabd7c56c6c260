package app.collection.ui;

/**
 * What a drag-sortable list tells its page: a drag began (refreshing and paging must stop) or ended (they may
 * go on).
 */
public interface ConfirmCallback {
    void onRefreshAllowed();

    void onRefreshBlocked();
}
