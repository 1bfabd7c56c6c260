/*
 * Callback contract for item changes by position: added, removed, changed, moved and selected.
 */
package app.media;

public interface ProgressListener {

    void onItemAdded(final int position);

    void onItemRemoved(final int position);

    void onItemChanged(final int position);

    void onItemMoved(final int position);

    void onItemSelected(final int position);

}
