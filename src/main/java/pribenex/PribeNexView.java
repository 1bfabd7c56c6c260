/*
 * Builds a titled, horizontal strip of post tiles in code and shows it only when asked and
 * non-empty. setData copies the given list into posts, which the inner adapter reads by position,
 * then notifies it and sets visibility. Each post binds either as a text tile, picked by its id,
 * that forwards taps to the create listener, or as a 90 dp square image of its first photo that
 * opens the post by id. setTitleInfo changes only the title text and never the visibility.
 */
package pribenex;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;

import java.util.ArrayList;
import java.util.List;

import app.deeplink.DeepLinkRouter;
import app.image.GlideImageLoader;
import ca.com.belvonor.android.R;
import listener.CreateMoonshowListener;

/**
 * The photo posts (晒单) section of a local deal: a title with the post count and a row of the posts'
 * first photos; the item with id "-2" is the entry to write a new post. Hidden while there is nothing.
 */
public class PribeNexView {
    private final Context context;
    private final LinearLayout rootView;
    private final TextView titleText;
    /**
     * Owned by the view: setData copies into it, so later changes to the caller's list are not
     * seen by the adapter.
     */
    private final List<PribeNex> posts = new ArrayList<>();
    private final PostsAdapter adapter = new PostsAdapter();
    /**
     * May be null; the create tile then ignores taps.
     */
    private CreateMoonshowListener createListener;

    public PribeNexView(Context context) {
        this.context = context;
        // 12 dp in pixels, truncated, e.g. 36 at density 3; the strip below is eight times this,
        // 96 dp, room for the 90 dp tiles.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        rootView = new LinearLayout(context);
        rootView.setOrientation(LinearLayout.VERTICAL);
        rootView.setPadding(padding, padding, padding, padding);
        titleText = new TextView(context);
        rootView.addView(titleText);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(adapter);
        rootView.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, padding * 8));
        // Starts hidden; only setData can make it visible.
        rootView.setVisibility(View.GONE);
    }

    public View getRootView() {
        return rootView;
    }

    public void setOnClickCreatePribeNexListener(CreateMoonshowListener listener) {
        this.createListener = listener;
    }

    /** The section title: the (Chinese or English) name with the total count of posts. */
    public void setTitleInfo(int type, String title, boolean chinese, int total) {
        String name = !TextUtils.isEmpty(title) ? title : (chinese ? "晒单" : "Posts");
        // E.g. a null title, chinese true and total 5 give "晒单 (5)"; a total of 0 or less drops
        // the count.
        titleText.setText(total > 0 ? name + " (" + total + ")" : name);
    }

    /** Shows the posts (show = false, or none, hides the section). */
    public void setData(List<PribeNex> list, List<String> composeTags, int position, boolean show) {
        posts.clear();
        if (list != null) {
            posts.addAll(list);
        }
        // The list is replaced wholesale, so the whole set is redrawn.
        adapter.notifyDataSetChanged();
        // Both must hold: show true with an empty list still hides the section.
        rootView.setVisibility(show && !posts.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private class PostsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // 90 dp in pixels, e.g. 270 at density 3, for both tile kinds.
            int size = (int) (90 * parent.getResources().getDisplayMetrics().density);
            if (viewType == 1) {
                TextView create = new TextView(parent.getContext());
                create.setGravity(Gravity.CENTER);
                create.setText("+ 晒单");
                create.setLayoutParams(new RecyclerView.LayoutParams(size, size));
                return new RecyclerView.ViewHolder(create) {
                };
            }
            ImageView image = new ImageView(parent.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setLayoutParams(new RecyclerView.LayoutParams(size, size));
            return new RecyclerView.ViewHolder(image) {
            };
        }

        @Override
        public int getItemViewType(int position) {
            // "-2".equals(...) keeps a post with a null id from throwing; it binds as a photo.
            return "-2".equals(posts.get(position).getId()) ? 1 : 0;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final PribeNex post = posts.get(position);
            // The create tile has nothing to load; only its click is set, and it is set again each
            // time the holder is reused.
            if (getItemViewType(position) == 1) {
                holder.itemView.setOnClickListener(v -> {
                    if (createListener != null) {
                        createListener.onCreatePribenexClick();
                    }
                });
                return;
            }
            // A post with no images yields a null url; the placeholder drawable is passed either
            // way.
            String url = post.getImages() != null && !post.getImages().isEmpty() ? post.getImages().get(0).getUrl() : null;
            GlideImageLoader.loadIntoContext(context, R.drawable.deal_placeholder, (ImageView) holder.itemView, url);
            // Captures this position's post, so a reused holder's listener is replaced on each
            // bind.
            holder.itemView.setOnClickListener(v -> DeepLinkRouter.openPribeNexPost(context, post.getId()));
        }

        @Override
        public int getItemCount() {
            return posts.size();
        }
    }
}
