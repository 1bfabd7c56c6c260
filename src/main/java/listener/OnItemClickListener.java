package listener;

/**
 * Told which item position of a list was clicked.
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
