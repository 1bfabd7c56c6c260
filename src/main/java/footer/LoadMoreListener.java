package footer;

/** Asked for the next page when a list's loading footer comes into view or is tapped. */
public interface LoadMoreListener {
    void onLoadMore();
}
