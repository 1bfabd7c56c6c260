package com.draleren.expressnews.pribenex.main;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexImage;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;
import com.mb.library.ui.adapter.BaseRecyclerAdapter;
import com.mb.library.utils.UgcUtils;
import com.draleren.expressnews.pribenex.main.explore.NormalItemViewHolder;

import java.util.ArrayList;
import java.util.List;

import app.deeplink.DeepLinkRouter;
import app.image.GlideImageLoader;
import app.image.ImageUrls;
import app.model.ShareInfo;
import app.model.UserProfile;

/**
 * Feed of posts and articles as cards (image, text, author, like and comment counts). A click opens the item
 * (or goes to the item click listener when one is set); the like count toggles the like. listType 2 lists
 * articles (their rows use view type 3).
 */
public class PribeNexRecyclerAdapter extends BaseRecyclerAdapter<ShoppingGuideItem> {

    /** View type of article rows (listType 2). */
    protected static final int GUIDE_VIEW_TYPE = 3;
    /** BaseRecyclerAdapter's view type of item rows. */
    private static final int ITEM_VIEW_TYPE = 1;

    protected final Activity activity;
    protected final ActivityResultLauncher<Intent> createLauncher;
    /** Page the feed is on, passed on to the detail page and the like tracking. */
    protected final String source;
    /** 1 = posts, 2 = articles. */
    protected int listType = 1;
    /** Whether items pinned by the server (ugcFixPosition) show their mark. */
    protected final boolean showPinnedMark;
    private ShareInfo shareData;
    /** Whether a tap picks the post (for a picker) instead of opening it. */
    private boolean selectable;
    /** 0: one post at a time, 1: several posts. */
    public int selectionMode;
    private final ArrayList<ShoppingGuideItem> selectedPosts = new ArrayList<>();
    private OnSelectionChangedListener onSelectionChangedListener;
    /** Whether the cards show the view count. */
    private boolean trackEnabled;

    /** Told whether any post is picked after each pick or unpick. */
    public interface OnSelectionChangedListener {
        void onSelectionChanged(boolean hasSelection);
    }

    public PribeNexRecyclerAdapter(Activity activity, ActivityResultLauncher<Intent> createLauncher,
                                   ArrayList<ShoppingGuideItem> items, String source) {
        this(activity, createLauncher, items, source, false);
    }

    public PribeNexRecyclerAdapter(Activity activity, ActivityResultLauncher<Intent> createLauncher,
                                   ArrayList<ShoppingGuideItem> items, String source, boolean showPinnedMark) {
        super(activity, items != null ? items : new ArrayList<>());
        this.activity = activity;
        this.createLauncher = createLauncher;
        this.source = source;
        this.showPinnedMark = showPinnedMark;
        // rows one under another when the list is a section of a DelegateAdapter (guide detail)
        setLayoutHelper(new LinearLayoutHelper());
    }

    /** A picker list of posts (listType 1) or articles (listType 2). */
    public PribeNexRecyclerAdapter(Activity activity, int listType, ArrayList<ShoppingGuideItem> items, String source) {
        this(activity, null, items, source, false);
        this.listType = listType;
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    public void setTrackEnabled(boolean trackEnabled) {
        this.trackEnabled = trackEnabled;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
        this.onSelectionChangedListener = listener;
    }

    /** Posts picked before (matched by id). */
    public void setSelectedPosts(List<ShoppingGuideItem> posts) {
        selectedPosts.clear();
        if (posts != null) {
            selectedPosts.addAll(posts);
        }
        notifyDataSetChanged();
    }

    public ArrayList<ShoppingGuideItem> getSelectedPosts() {
        return new ArrayList<>(selectedPosts);
    }

    private int indexOfSelected(ShoppingGuideItem item) {
        for (int i = 0; i < selectedPosts.size(); i++) {
            if (TextUtils.equals(selectedPosts.get(i).getId(), item.getId())) {
                return i;
            }
        }
        return -1;
    }

    private void toggleSelection(ShoppingGuideItem item) {
        int index = indexOfSelected(item);
        if (index >= 0) {
            selectedPosts.remove(index);
        } else {
            if (selectionMode == 0) {
                selectedPosts.clear();
            }
            selectedPosts.add(item);
        }
        notifyDataSetChanged();
        if (onSelectionChangedListener != null) {
            onSelectionChangedListener.onSelectionChanged(!selectedPosts.isEmpty());
        }
    }

    /** Replaces the items (the adapter keeps its own list) and redraws. */
    public void setData(List<? extends ShoppingGuideItem> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    /** Shows or hides the loading row at the end. */
    public void setFooterVisible(boolean visible, boolean notify) {
        setLoading(visible);
        if (notify) {
            notifyDataSetChanged();
        }
    }

    /** What a share from a card of this feed carries (set by the screen), or null. */
    public ShareInfo getShareData() {
        return shareData;
    }

    public void setShareData(ShareInfo shareData) {
        this.shareData = shareData;
    }

    @Override
    public int getItemViewType(int position) {
        int type = super.getItemViewType(position);
        if (type == ITEM_VIEW_TYPE && listType == 2) {
            return GUIDE_VIEW_TYPE;
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == GUIDE_VIEW_TYPE) {
            return createItemViewHolder(inflater.inflate(getItemLayoutId(), parent, false));
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NormalItemViewHolder) {
            bindNormalItem((NormalItemViewHolder) holder, position - (hasHeader() ? 1 : 0));
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.pribenex_recycler_item;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View itemView) {
        return new NormalItemViewHolder(itemView);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NormalItemViewHolder) {
            bindNormalItem((NormalItemViewHolder) holder, position);
        }
    }

    /** Binds the card of the item at position (an index into items). */
    protected void bindNormalItem(NormalItemViewHolder holder, int position) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        final ShoppingGuideItem item = items.get(position);
        if (holder.imageView != null) {
            GlideImageLoader.loadIntoContext(activity, R.drawable.dealmoonshow_d, holder.imageView,
                    ImageUrls.getThumbnailUrl(coverUrl(item), 480, 3));
        }
        if (holder.titleText != null) {
            String text = UgcUtils.formatDescription(item.getTitle(), item.getDescription());
            holder.titleText.setText(text);
            holder.titleText.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
        UserProfile author = item.getAuthor();
        if (holder.nameText != null) {
            holder.nameText.setText(author != null ? author.getName() : "");
        }
        if (holder.avatarView != null) {
            GlideImageLoader.loadIntoContext(activity, R.drawable.account_avatar, holder.avatarView,
                    author != null ? author.getAvatar() : null);
        }
        if (holder.likeView != null) {
            holder.likeView.setChecked(item.getIsLike());
            holder.likeView.setText(item.getLikeNum() > 0 ? String.valueOf(item.getLikeNum()) : "");
            holder.likeView.setOnClickListener(new PribeNexLikeClickListener(activity, item, holder, source));
        }
        if (holder.commentText != null) {
            if (trackEnabled) {
                holder.commentText.setText(item.getViewNum() > 0 ? item.getViewNum() + "浏览" : "");
            } else {
                holder.commentText.setText(item.getCommentNum() > 0 ? String.valueOf(item.getCommentNum()) : "");
            }
        }
        boolean picked = selectable && indexOfSelected(item) >= 0;
        holder.itemView.setSelected(picked);
        if (holder.markView != null) {
            holder.markView.setVisibility(picked || (showPinnedMark && item.getUgcFixPosition() != null) ? View.VISIBLE : View.GONE);
        }
        holder.itemView.setOnClickListener(v -> onItemClicked(v, holder.getBindingAdapterPosition() - (hasHeader() ? 1 : 0)));
    }

    private void onItemClicked(View view, int position) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        if (trackerListener != null) {
            trackerListener.onItemClick(position);
        }
        if (selectable) {
            toggleSelection(items.get(position));
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(null, view, position, position);
            }
            return;
        }
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(null, view, position, position);
        } else {
            DeepLinkRouter.openPribeNexDetail(activity, items.get(position), source, null);
        }
    }

    /** The first image of the item (its own cover for an article without photos). */
    protected static String coverUrl(ShoppingGuideItem item) {
        if (item.getImages() != null) {
            for (PribeNexImage image : item.getImages()) {
                if (image != null && !TextUtils.isEmpty(image.getUrl())) {
                    return image.getUrl();
                }
            }
        }
        return null;
    }
}
