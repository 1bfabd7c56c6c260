/*
 * Gives the emoji picker's pager one page: a seven-column grid that shows a recent-emoji section
 * first, when one exists, and then the full emoji list. The inner EmotionItemAdapter reads
 * recently used emojis from RecentEmotionStore on an IO thread, applies them on the main thread
 * and redraws the whole grid. EmotionGridDecoration adds vertical spacing by row and view type.
 * Emoji taps and the delete button both report through one shared OnSubItemClickListener.
 */
package com.draleren.expressnews.comment.emotion;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.belvonor.android.databinding.CommentInputEmotionPagerLayoutBinding;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.draleren.expressnews.search.adapter.ViewBindingViewHolder;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.Observable;

import emotion.EmotionHelper;

import io.reactivex.rxjava3.schedulers.Schedulers;

import storage.RecentEmotionStore;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

public class EmotionPagerAdapter extends RecyclerView.Adapter<ViewBindingViewHolder<CommentInputEmotionPagerLayoutBinding>> {


    private Context context;
    private String[] emotions;
    /**
     * Set only when the page is bound, so this and emotionAdapter stay null until then;
     * scrollToTop, update and release check for that.
     */
    private RecyclerView recyclerView;
    private EmotionItemAdapter emotionAdapter;
    private View.OnTouchListener delOnTouchListener;
    private BaseSubAdapter.OnSubItemClickListener itemClickListener;


    public EmotionPagerAdapter(Context context, String[] emotions) {
        this.context = context;
        this.emotions = emotions;
    }

    @Override
    public int getItemCount() {
        // A single page; all emojis scroll vertically inside its grid.
        return 1;
    }

    private void onDelClick(View v) {
        if (itemClickListener != null) {
            itemClickListener.onSubItemClick(-1, null);
        }
    }

    /**
     * Disposing the load means its result never reaches notifyDataSetChanged.
     */
    public void release() {
        if (emotionAdapter != null) {
            emotionAdapter.cancelLoad();
        }
    }


    @Override
    public void onBindViewHolder(@NonNull ViewBindingViewHolder<CommentInputEmotionPagerLayoutBinding> holder, int position) {
        CommentInputEmotionPagerLayoutBinding binding = holder.getBinding();

        recyclerView = binding.emotionRecyclerView;
        // The span lookup gives a title all seven spans, so each title sits alone on its row and
        // the next emoji starts a new row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 7);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemViewType(position) == EmotionItemAdapter.ITEM_VIEW_TYPE_TITLE) {
                    return 7;
                }

                return 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);

        // A new item adapter is made on each bind, and its constructor starts the recent-emoji
        // load at once, so the grid shows only the full list until that load returns.
        emotionAdapter = new EmotionItemAdapter(context, Arrays.asList(emotions));
        recyclerView.setAdapter(emotionAdapter);

        // Removing index 0 before adding keeps a single grid decoration when the same page holder
        // is bound again, as long as it is the only decoration.
        if (recyclerView.getItemDecorationCount() > 0) {
            recyclerView.removeItemDecorationAt(0);
        }
        recyclerView.addItemDecoration(new EmotionGridDecoration());

        // The touch listener is whatever was set before this bind and may be null.
        binding.deleteBtn.setOnClickListener(v -> onDelClick(v));
        binding.deleteBtn.setOnTouchListener(delOnTouchListener);
    }

    class EmotionGridDecoration extends RecyclerView.ItemDecoration {

        /**
         * With a recent section, position 0 is its title and forms the first row alone; without
         * one, the first seven cells share the first row. Returns false when no adapter is
         * attached.
         */
        private boolean isTopRow(RecyclerView parent, int pos) {
            if (parent.getAdapter() != null) {
                if (parent.getAdapter().getItemViewType(0) == EmotionItemAdapter.ITEM_VIEW_TYPE_TITLE) {
                    if (pos == 0) {
                        return true;
                    }
                } else {
                    if (pos < 7) {
                        return true;
                    }
                }
            }

            return false;
        }

        private boolean isBottomRow(RecyclerView parent, int pos) {
            if (parent.getAdapter() != null) {
                // Only the cells in the same grid row as the last adapter position get bottom space.
                // For example, 59 plain items gives positions 56 to 58.
                if (parent.getLayoutManager() instanceof GridLayoutManager) {
                    GridLayoutManager glm = (GridLayoutManager) parent.getLayoutManager();
                    GridLayoutManager.SpanSizeLookup lookup = glm.getSpanSizeLookup();
                    // With three recent emojis and 59 in the full list there are 64 items. The
                    // rows are title 0, recent 1 to 3, title 4, then sevens from 5, so the last
                    // row is positions 61 to 63.
                    int last = parent.getAdapter().getItemCount() - 1;
                    if (lookup.getSpanGroupIndex(pos, glm.getSpanCount()) == lookup.getSpanGroupIndex(last, glm.getSpanCount())) {
                        return true;
                    }
                }
            }

            return false;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // Top offset is pad12 for the first row and pad7 above any later title, which is the
            // all-emoji title when a recent section exists. Other cells get none.
            int pos = parent.getChildAdapterPosition(view);
            if (isTopRow(parent, pos)) {
                outRect.top = context.getResources().getDimensionPixelSize(R.dimen.pad12);
            } else {
                if (parent.getAdapter() != null) {
                    if (parent.getAdapter().getItemViewType(pos) == EmotionItemAdapter.ITEM_VIEW_TYPE_TITLE) {
                        outRect.top = context.getResources().getDimensionPixelSize(R.dimen.pad7);
                    } else {
                        outRect.top = 0;
                    }
                } else {
                    outRect.top = 0;
                }
            }
            if (isBottomRow(parent, parent.getChildAdapterPosition(view))) {
                // pad48 goes below the cells of the last row.
                outRect.bottom = context.getResources().getDimensionPixelSize(R.dimen.pad48);
            } else {
                outRect.bottom = 0;
            }
        }
    }


    @NonNull
    @Override
    public ViewBindingViewHolder<CommentInputEmotionPagerLayoutBinding> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        return new ViewBindingViewHolder<>(CommentInputEmotionPagerLayoutBinding.inflate(layoutInflater, parent, false));
    }

    public void scrollToTop() {
        if (recyclerView != null) {
            // Does nothing before the page is bound.
            recyclerView.smoothScrollToPosition(0);
        }
    }

    public void setDelOnTouchListener(View.OnTouchListener listener) {
        delOnTouchListener = listener;
    }

    public void setOnItemClickListener(BaseSubAdapter.OnSubItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void update() {
        if (emotionAdapter != null) {
            emotionAdapter.update();
        }
    }

    /**
     * With r recent emojis (r > 0) and k = min(r, 7), position 0 is the recent title, 1 to k are
     * recent emojis, k + 1 is the all-emoji title, and the full list starts at k + 2. With no
     * recent emojis, position p is allEmotions[p].
     */
    private class EmotionItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<String> allEmotions;
        /**
         * Null until the first load completes; null and empty both hide the recent section.
         */
        private List<String> recentEmotions;
        private Disposable loadDisposable;
        private LayoutInflater inflater;

        public EmotionItemAdapter(Context context, List<String> emotions) {
            this.inflater = LayoutInflater.from(context);
            this.allEmotions = emotions;
            update();
        }

        public void update() {
            // Any earlier load still running is disposed first, so only the newest result reaches
            // onRecentLoaded.
            if (loadDisposable != null && !loadDisposable.isDisposed()) {
                loadDisposable.dispose();
            }

            // The store is read on an IO thread and the result is applied on the main thread,
            // where adapter changes belong. A failure is only printed and leaves the current list
            // in place.
            loadDisposable = Observable.create(this::fetchRecentEmotions)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onRecentLoaded, Throwable::printStackTrace);

        }

        /**
         * A null from the store becomes an empty list, which hides the recent section.
         */
        private void fetchRecentEmotions(ObservableEmitter<List<String>> e) throws Throwable {
            List<String> recent = RecentEmotionStore.getInstance(context).getRecentEmotions();
            if (recent == null) {
                recent = new ArrayList<>();
            }
            e.onNext(recent);
        }

        /**
         * The whole grid is redrawn because adding or removing the recent section shifts every
         * position.
         */
        private void onRecentLoaded(Object recent) throws Throwable {
            recentEmotions = (List<String>)recent;
            notifyDataSetChanged();
        }

        public void cancelLoad() {
            if (loadDisposable != null && !loadDisposable.isDisposed()) {
                loadDisposable.dispose();
            }
        }

        @Override
        public int getItemCount() {
            // The 2 counts the two titles, and at most seven recent emojis are shown. For 59
            // emojis: 3 recent gives 59 + 3 + 2 = 64, and 12 recent gives 59 + 7 + 2 = 68.
            int count = allEmotions != null ? allEmotions.size() : 0;

            if (recentEmotions != null && recentEmotions.size() > 0) {
                //recent emotions
                count += Math.min(recentEmotions.size(), 7) + 2;
            }

            return count;
        }

        private static final int ITEM_VIEW_TYPE_EMOJI = 0;
        private static final int ITEM_VIEW_TYPE_TITLE = 1;

        @Override
        public int getItemViewType(int position) {
            // The second title follows the shown recent emojis: at r + 1 when r is 7 or fewer,
            // otherwise at 8.
            if (recentEmotions != null && recentEmotions.size() > 0) {
                if (position == 0) {
                    return ITEM_VIEW_TYPE_TITLE;
                } else if (recentEmotions.size() <= 7 && position == recentEmotions.size() + 1) {
                    return ITEM_VIEW_TYPE_TITLE;
                } else if (recentEmotions.size() > 7 && position == 8) {
                    return ITEM_VIEW_TYPE_TITLE;
                } else {
                    return ITEM_VIEW_TYPE_EMOJI;
                }
            }

            return ITEM_VIEW_TYPE_EMOJI;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) == ITEM_VIEW_TYPE_EMOJI) {
                if (holder instanceof EmotionViewHolder) {
                    EmotionViewHolder viewHolder = (EmotionViewHolder)holder;

                    String emoji = null;
                    int count = 0;
                    if (recentEmotions != null && recentEmotions.size() > 0) {
                        count = Math.min(recentEmotions.size(), 7);
                    }
                    if (count > 0) {
                        // Only positions 1 to count reach this branch, because count + 1 is a
                        // title; with count 3, position 2 is recentEmotions[1].
                        if (position <= count + 1) {
                            emoji = recentEmotions.get(position - 1);
                        } else {
                            // Skips the shown recent emojis and both titles: with count 3,
                            // position 5 maps to allEmotions[0].
                            emoji = allEmotions.get(position - (count + 2));
                        }
                    } else {
                        emoji = allEmotions.get(position);
                    }

                    int res = EmotionHelper.getInstance().getEmotionResId(emoji);
                    // A non-positive id means no drawable was found, and the image is left as it
                    // was.
                    if (res > 0) {
                        viewHolder.image.setImageResource(res);
                    }

                    final String underlyingEmoji = emoji;
                    // The listener receives the grid position, which counts titles and recent
                    // cells, so the key, not the position, identifies the emoji.
                    viewHolder.itemView.setOnClickListener(v -> onItemClick(position, underlyingEmoji, v));
                }
            } else if (getItemViewType(position) == ITEM_VIEW_TYPE_TITLE) {
                if (holder instanceof TitleViewHolder2) {
                    TitleViewHolder2 viewHolder = (TitleViewHolder2)holder;
                    // Titles exist only with a recent section, whose title is position 0, so any
                    // other title is the all-emoji heading.
                    if (position == 0) {
                        viewHolder.title.setText("最近使用");
                    } else {
                        viewHolder.title.setText("全部表情");
                    }
                }
            }
        }

        private void onItemClick(int position, String emoji, View view) {
            if (itemClickListener != null) {
                itemClickListener.onSubItemClick(position, emoji);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Titles use the group-title layout; every other view type uses the same cell layout
            // that EmotionLayout measures to size the pager.
            if (viewType == ITEM_VIEW_TYPE_TITLE) {
                View view = inflater.inflate(R.layout.layout_emotion_group_title, parent, false);
                return new TitleViewHolder2(view);
            }

            View view = inflater.inflate(R.layout.comment_input_emotion_item, parent, false);
            return new EmotionViewHolder(view);
        }
    }

    static class EmotionViewHolder extends RecyclerView.ViewHolder {

        public AppCompatImageView image;

        public EmotionViewHolder(@NonNull View itemView) {
            super(itemView);

            image = (AppCompatImageView) itemView.findViewById(com.yalantis.ucrop.R.id.image);
        }
    }

    static class TitleViewHolder2 extends RecyclerView.ViewHolder {

        public TextView title;

        public TitleViewHolder2(@NonNull View itemView) {
            super(itemView);

            title = (TextView) itemView.findViewById(androidx.media.R.id.title);
        }
    }

}
