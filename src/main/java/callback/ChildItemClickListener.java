package callback;

import androidx.annotation.NonNull;

/** Taps inside a deal-search row: a related keyword, subscribing to the keyword, or cancelling that subscription. */
public interface ChildItemClickListener {
    void onKeywordClick(@NonNull String keyword, int position);

    void onSubscribeClick(@NonNull String keyword, int position);

    void onUnsubscribeClick();
}
