package listener;

/**
 * Click on one item of a list: its position and the item there.
 */
public interface ItemClickListener {
    void onItemClick(int position, Object item);
}
