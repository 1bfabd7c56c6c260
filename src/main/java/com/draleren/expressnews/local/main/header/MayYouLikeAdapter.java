/*
 * Shows a list of LocalExt records (deals, local businesses, activities, events, guides and posts)
 * in a RecyclerView, either as fixed-width compact cards or as full-width rows, with an optional
 * last row that asks for the next page. getItemViewType maps each record's type string to a
 * view-type constant. onCreateViewHolder picks the holder class from isAllList alone.
 * onBindViewHolder routes on both: compact cards go through bindItemViewHolder to setLocalData or
 * setArticleData, and full-width rows go to setActivityView or setArticleView. All images load
 * through the shared ImageLoader singleton with placeholder options built once in the constructor.
 * State shared across calls is mDatas, mCanLoadMore, isAllList and the static lintHeight, which
 * shapes the divider of every full-width holder in every instance.
 */
package com.draleren.expressnews.local.main.header;

import com.draleren.expressnews.more.set.AppSettings;
import android.content.Context;
import android.graphics.Bitmap;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalDeal;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalExt;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ArticleInfo;
import ca.com.belvonor.android.R;
import com.mb.library.app.App;
import com.mb.library.ui.adapter.BaseRecyclerAdapter;
import com.mb.library.ui.adapter.RecyclerAdapterListener;
import com.mb.library.ui.core.internal.FooterLoadingLayout;
import com.mb.library.ui.widget.CircleImageView;
import com.mb.library.ui.widget.PullToRefreshBase;
import com.mb.library.utils.graphic.BitmapUtils;
import com.draleren.expressnews.more.set.SetUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Row clicks are forwarded to onItemClickListener, a field inherited from BaseRecyclerAdapter, and
 * are dropped while it is null.
 */
public class MayYouLikeAdapter extends BaseRecyclerAdapter<LocalExt> {
    private LayoutInflater mInflater;
    /**
     * Every position lookup, item count and footer hint reads this list. The adapter keeps the
     * caller's list reference, so changes to that list show only after a notify call such as
     * setDatas.
     */
    private List<LocalExt> mDatas = null;
    private Context mContext;
    protected FooterLoadingLayout mFooterLayout;
    /**
     * These are view-type ids returned by getItemViewType. The footer uses the literal 2 and an
     * unrecognised record type uses 9. No case in either switch of onBindViewHolder handles 9, so
     * such a row keeps whatever its recycled holder last showed.
     */
    private static final int GUIDE = 0x06;
    private static final int POST = 0x07;
    private static final int LOCAL_GUIDE = 0x05;
    private static final int LOCAL_ACTIVITY = 0x04;
    private static final int LOCAL = 0x03;
    private static final int LOCAL_EVENT = 0x08;
    /**
     * This is read once from the display metrics in the constructor. Compact card widths are
     * derived from it on every bind.
     */
    private int screenWidth;
    /**
     * Being static, this value is shared by every adapter instance. The value 10 gives the
     * full-width divider the dm_bg colour and shows the top line on the first full-width row. Any
     * other value uses dm_line and hides that line. The divider's height is this number scaled by
     * App.density.
     */
    public static int lintHeight = 1;
    /**
     * Options for content images: a rectangle placeholder shows while loading, on failure and for
     * an empty URI, and results are cached in memory and on disc as RGB_565.
     */
    protected DisplayImageOptions options;
    protected DisplayImageOptions optionUser;
    private boolean isAllList = false;
    /**
     * Holds the ImageLoader singleton.
     */
    private ImageLoader mImageLoader;
    int mViewType = -1;
    /** Whether a footer row asks for the next page when it is shown, and who is asked. */
    private boolean mCanLoadMore = false;
    /**
     * Receives onLoadMore each time a footer row is bound while paging is on. A null value turns
     * the footer into a finished or empty hint instead.
     */
    private RecyclerAdapterListener mListener;


    /**
     * Builds the image options and reads the screen width once, so a later change in display width
     * is not reflected in card sizes.
     */
    public MayYouLikeAdapter(Context context, ArrayList<LocalExt> list) {
        super(context, list);
        mFooterLayout = new FooterLoadingLayout(context, PullToRefreshBase.Mode.PULL_UP_TO_REFRESH, null);
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        mDatas = list;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        mImageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).resetViewBeforeLoading(false)
                .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.deal_placeholder_rectangle)
                .showImageOnFail(R.drawable.deal_placeholder_rectangle)
                .showImageForEmptyUri(R.drawable.deal_placeholder_rectangle)
                .build();
        optionUser = new DisplayImageOptions.Builder()
                .cacheInMemory(true).resetViewBeforeLoading(false)
                .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.account_avatar)
                .showImageOnFail(R.drawable.account_avatar)
                .showImageForEmptyUri(R.drawable.account_avatar)
                .build();
    }

    /**
     * Changing this flag changes getItemCount by one but does not notify the RecyclerView. The
     * footer row appears or disappears only after the next notify call.
     */
    public void canLoadMore(boolean canLoadMore) {
        this.mCanLoadMore = canLoadMore;
    }

    /**
     * Without a listener, a bound footer shows the loaded or empty hint rather than a loading
     * state.
     */
    public void setLoadMoreListener(RecyclerAdapterListener listener) {
        this.mListener = listener;
    }

    /**
     * The new value governs binding at once but does not notify. Holders that already exist keep
     * the class chosen when they were created.
     */
    public void setAllList(boolean allList) {
        this.isAllList = allList;
    }

    /**
     * The footer is the last position, and only while mCanLoadMore is true. Example: three records
     * with paging on give getItemCount 4, so position 3 returns 2. With paging off the count is 3
     * and position 2 maps its record's type. Every other position is classified by comparing the
     * record's type with the LocalExt constants in order.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == getItemCount() - 1 && mCanLoadMore) {
            // footer item
            return 2;
        } else {
            // This bounds check keeps an empty or shorter list from throwing here. Such positions
            // fall through to the value 9.
            if (mDatas.size() > 0 && position < mDatas.size()) {
                if (LocalExt.DEAL.equals(mDatas.get(position).getType()) || LocalExt.LOCAL.equals(mDatas.get(position).getType()) || LocalExt.LOCAL_BUSINEDSS.equals(mDatas.get(position).getType())) {
                    return LOCAL;
                } else if (LocalExt.LOCAL_ACTIVITY.equals(mDatas.get(position).getType())) {
                    return LOCAL_ACTIVITY;
                } else if (LocalExt.LOCAL_GUIDE.equals(mDatas.get(position).getType())) {
                    return LOCAL_GUIDE;
                } else if (LocalExt.GUIDE.equals(mDatas.get(position).getType())) {
                    return GUIDE;
                }  else if (LocalExt.POST.equals(mDatas.get(position).getType())) {
                    return POST;
                }  else if (LocalExt.LOCAL_EVENT.equals(mDatas.get(position).getType())) {
                    return LOCAL_EVENT;
                }
            }
            // Reached for a record whose type matches none of the constants, or when the position
            // lies outside mDatas.
            return 9;
        }
    }

    /**
     * Replaces the reference read by every later lookup and rebinds all rows. The footer state is
     * not reset here.
     */
    public void setDatas(List<LocalExt> list) {
        mDatas = list;
        notifyDataSetChanged();
    }

    /**
     * Returns the compact card layout to the base class. onCreateViewHolder below inflates its own
     * layouts directly.
     */
    @Override
    protected int getItemLayoutId() {
        return R.layout.may_youlike_item_layout;
    }

    /**
     * Wraps a view in the compact holder for the base class.
     */
    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View view) {
        return new LocalViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        mViewType = viewType;
        RecyclerView.ViewHolder holder = null;
        View convertView;
        // Apart from the footer, the layout depends only on isAllList, never on viewType, so every
        // item row in one list gets the same holder class. Set isAllList before holders are
        // created. Holders made under the other value fail the casts in onBindViewHolder, and the
        // catch blocks leave those rows unbound.
        if (viewType == 2) {
            // The footer view is built in code in pull-up mode rather than inflated. Each footer
            // holder gets its own FooterLoadingLayout.
            holder = new FooterViewHolder(new FooterLoadingLayout(mContext, PullToRefreshBase.Mode.PULL_UP_TO_REFRESH, null));
        } else if (!isAllList) {
            convertView = mInflater.inflate(R.layout.may_youlike_item_layout, viewGroup, false);
            holder = new LocalViewHolder(convertView);
        } else {
            convertView = mInflater.inflate(R.layout.local_activity_item_layout, viewGroup, false);
            holder = new LocalAvtivityViewHolder(convertView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // isAllList selects between two switches. The compact card uses LocalViewHolder and is
        // filled through bindItemViewHolder. The full-width row uses LocalAvtivityViewHolder
        // and is filled by setActivityView or setArticleView.
        mViewType = getItemViewType(position);
        if (!isAllList) {
            switch (getItemViewType(position)) {
                // getItemViewType returns 2 only while mCanLoadMore is true, so the else branch
                // below runs when no listener is set. onLoadMore fires on every bind of the
                // footer, including rebinds after scrolling, so the listener must cope with
                // repeated calls while a page is still loading.
                case 2:
                    try {
                        FooterViewHolder footerHolder = (FooterViewHolder) holder;
                        footerHolder.mLoadingLayout.setBackgroundColor(mContext.getResources().getColor(R.color.dm_bg));
                        if (mCanLoadMore && mListener != null) {
                            footerHolder.mLoadingLayout.onResume();
                            footerHolder.mLoadingLayout.refreshing();
                            mListener.onLoadMore();
                        } else {
                            if (mDatas != null && mDatas.size() > 0) {
                                // A non-empty list gets the loaded hint and an empty one the empty
                                // hint. isNewsChannelEnabled chooses between the two string
                                // resources for each.
                                footerHolder.mLoadingLayout.setEmpty(AppSettings.isNewsChannelEnabled(mContext) ? mContext.getResources().getString(R.string.hint_list_loaded) : mContext.getResources().getString(R.string.hint_list_loaded_en));
                            } else {
                                footerHolder.mLoadingLayout.setEmpty(AppSettings.isNewsChannelEnabled(mContext) ? mContext.getResources().getString(R.string.hint_list_empty) : mContext.getResources().getString(R.string.hint_list_empty_en));
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Guide and post records get the same visible label. In the compact branch, which
                // data fills the card is decided later by bindItemViewHolder from the raw type
                // string.
                case LOCAL_GUIDE:
                case GUIDE:
                case POST:
                    try {
                        LocalViewHolder viewHolder = (LocalViewHolder) holder;
                        viewHolder.mLikeType.setVisibility(View.VISIBLE);
                        // The label text is one of two literals chosen by isNewsChannelEnabled.
                        viewHolder.mLikeType.setText(AppSettings.isNewsChannelEnabled(mContext) ? "攻略" : "Guide");
                        bindItemViewHolder(holder, position);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Deals and local businesses show no label. The label is hidden explicitly because
                // a recycled holder may still show one from an earlier record.
                case LOCAL:
                    try {
                        LocalViewHolder viewHolder = (LocalViewHolder) holder;
                        viewHolder.mLikeType.setVisibility(View.GONE);
                        bindItemViewHolder(holder, position);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Activity and event records share the second label.
                case LOCAL_ACTIVITY:
                case LOCAL_EVENT:
                    try {
                        LocalViewHolder viewHolder = (LocalViewHolder) holder;
                        viewHolder.mLikeType.setVisibility(View.VISIBLE);
                        viewHolder.mLikeType.setText(AppSettings.isNewsChannelEnabled(mContext) ? "活动" : "Activity");
                        bindItemViewHolder(holder, position);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

            }
        } else {
            // The full-width branch mirrors the compact one, but casts to LocalAvtivityViewHolder.
            // If the holder was created under the other isAllList value, the cast throws and the
            // catch leaves the row unbound.
            switch (getItemViewType(position)) {
                case 2:
                    try {
                        FooterViewHolder footerHolder = (FooterViewHolder) holder;
                        footerHolder.mLoadingLayout.setBackgroundColor(mContext.getResources().getColor(R.color.dm_bg));
                        if (mCanLoadMore && mListener != null) {
                            footerHolder.mLoadingLayout.onResume();
                            footerHolder.mLoadingLayout.refreshing();
                            mListener.onLoadMore();
                        } else {
                            if (mDatas != null && mDatas.size() > 0) {
                                footerHolder.mLoadingLayout.setEmpty(AppSettings.isNewsChannelEnabled(mContext) ? mContext.getResources().getString(R.string.hint_list_loaded) : mContext.getResources().getString(R.string.hint_list_loaded_en));
                            } else {
                                footerHolder.mLoadingLayout.setEmpty(AppSettings.isNewsChannelEnabled(mContext) ? mContext.getResources().getString(R.string.hint_list_empty) : mContext.getResources().getString(R.string.hint_list_empty_en));
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // setArticleView reads a LocalDeal for local_guide records and an ArticleInfo for
                // all other types.
                case LOCAL_GUIDE:
                    try {
                        LocalAvtivityViewHolder viewHolder = (LocalAvtivityViewHolder) holder;
                        viewHolder.mLikeType.setVisibility(View.VISIBLE);
                        viewHolder.mLikeType.setText(AppSettings.isNewsChannelEnabled(mContext) ? "攻略" : "Guide");
                        setArticleView(viewHolder, mDatas.get(position), position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case POST:
                case GUIDE:
                    try {
                        LocalAvtivityViewHolder viewHolder = (LocalAvtivityViewHolder) holder;
                        viewHolder.mLikeType.setVisibility(View.VISIBLE);
                        viewHolder.mLikeType.setText(AppSettings.isNewsChannelEnabled(mContext) ? "攻略" : "Guide");
                        setArticleView(viewHolder, mDatas.get(position), position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Local records use the deal layout with no label. setActivityView chooses between
                // the titleEx and shortDesc descriptions from the type string.
                case LOCAL:
                    try {
                        LocalAvtivityViewHolder viewHolder = (LocalAvtivityViewHolder) holder;
                        viewHolder.mLikeType.setVisibility(View.GONE);
                        setActivityView(viewHolder, mDatas.get(position), position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case LOCAL_ACTIVITY:
                case LOCAL_EVENT:

                    try {
                        LocalAvtivityViewHolder viewHolder = (LocalAvtivityViewHolder) holder;
                        viewHolder.mLikeType.setVisibility(View.VISIBLE);
                        viewHolder.mLikeType.setText(AppSettings.isNewsChannelEnabled(mContext) ? "活动" : "Activity");
                        setActivityView(viewHolder, mDatas.get(position), position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

            }
        }

    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            LocalViewHolder viewHolder = (LocalViewHolder) holder;
            LocalExt localExt = mDatas.get(position);
            if ("deal".equals(localExt.getType()) || "local".equals(localExt.getType()) || "local_activity".equals(localExt.getType()) || "local_guide".equals(localExt.getType())) {
                setLocalData(viewHolder, localExt, position);
            } else if ("post".equals(localExt.getType()) || "guide".equals(localExt.getType())) {
                setArticleData(viewHolder, localExt, position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fills a full-width row from the record's LocalDeal. If getLocalDeal returns null, the first
     * field read throws, and the caller's catch block leaves the row with only its top line set.
     */
    protected void setActivityView(final LocalAvtivityViewHolder aViewHolder, LocalExt local, final int position) {
        final LocalDeal aDeal = local.getLocalDeal();
        // The top line shows only on the first row, and only when the shared lintHeight is 10.
        // Otherwise it is hidden, so a recycled first-row holder does not keep it.
        if (lintHeight == 10 && position == 0) {
            aViewHolder.mTopLine.setVisibility(View.VISIBLE);
        } else {
            aViewHolder.mTopLine.setVisibility(View.GONE);
        }

        // The options' placeholder shows until the load ends. On success the listener replaces the
        // bitmap with the result of BitmapUtils.centerForWidthBitmap.
        mImageLoader.getInstance().displayImage(aDeal.imgUrl, aViewHolder.mActImg, options,
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        aViewHolder.mActImg.setImageBitmap(BitmapUtils.centerForWidthBitmap(loadedImage));

                    }
                });
        // The click listener captures the position at bind time and is replaced on every bind. It
        // passes null as the first two arguments and the position as both the third and fourth.
        aViewHolder.mGuideMainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(null, null, position, position);
                }
            }
        });
        if (!TextUtils.isEmpty(aDeal.title)) {
            aViewHolder.mLocalName.setVisibility(View.VISIBLE);
            aViewHolder.mLocalName.setText(aDeal.title);
        } else {
            aViewHolder.mLocalName.setVisibility(View.GONE);
        }
        aViewHolder.mLocalDesc.setVisibility(View.VISIBLE);
        aViewHolder.mLocalDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // Deals get one description line and every other type gets two, which resets a recycled
        // view either way.
        if ("deal".equals(local.getType())) {
            aViewHolder.mLocalDesc.setMaxLines(1);
        } else {
            aViewHolder.mLocalDesc.setMaxLines(2);
        }

        // Local records show titleEx even when it is empty. Other types show shortDesc and hide
        // the view when that is empty.
        if ("local".equals(local.getType())) {
            aViewHolder.mLocalDesc.setText(aDeal.titleEx);
        } else {
            if (!TextUtils.isEmpty(aDeal.shortDesc)) {
                aViewHolder.mLocalDesc.setText(aDeal.shortDesc);
            } else {
                aViewHolder.mLocalDesc.setVisibility(View.GONE);
            }
        }

        aViewHolder.mViewNum.setVisibility(View.VISIBLE);
        // Concatenating with "" passes text to setText, so a numeric count is never taken as a
        // string resource id.
        aViewHolder.mViewNum.setText("" + aDeal.viewNums);
        aViewHolder.mFavNum.setText("" + aDeal.favNums);
        aViewHolder.mShareNum.setText("" + aDeal.shareUserCount);
        // Full-width deal rows never show a time or a user block. Both are hidden on each bind so
        // recycled rows match.
        aViewHolder.mTime.setVisibility(View.GONE);
        aViewHolder.mLayoutUser.setVisibility(View.GONE);
    }

    /**
     * A local_guide record is read from its LocalDeal and every other type from its ArticleInfo.
     * The two branches fill the same views in the same order. The caller catches a null source.
     */
    protected void setArticleView(LocalAvtivityViewHolder aViewHolder, LocalExt local, final int position) {
        if ("local_guide".equals(local.getType())) {
            final LocalDeal aDeal = local.getLocalDeal();
            aViewHolder.mGuideMainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(null, null, position, position);
                    }
                }
            });
            // The null check and the emptiness check each lead to the fixed placeholder resource
            // instead of a loader request.
            if (null != aDeal.imgUrl && !TextUtils.isEmpty(aDeal.imgUrl)) {
                mImageLoader.getInstance().displayImage(aDeal.imgUrl, aViewHolder.mActImg, options,
                        new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view,
                                                          Bitmap loadedImage) {
                                aViewHolder.mActImg.setImageBitmap(BitmapUtils.centerForWidthBitmap(loadedImage));

                            }
                        });
            } else {
                aViewHolder.mActImg.setImageResource(R.drawable.image_placeholder_f6f5f4);
            }
            // The name comes from the attached local place's title, not the guide's own title, and
            // is hidden when there is no place or no title.
            if (aDeal.local != null && !TextUtils.isEmpty(aDeal.local.title)) {
                aViewHolder.mLocalName.setVisibility(View.VISIBLE);
                aViewHolder.mLocalName.setText(aDeal.local.title);
            } else {
                aViewHolder.mLocalName.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(aDeal.shortDesc)) {
                aViewHolder.mLocalDesc.setVisibility(View.VISIBLE);
                aViewHolder.mLocalDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                aViewHolder.mLocalDesc.setText(aDeal.shortDesc);
            } else {
                aViewHolder.mLocalDesc.setVisibility(View.GONE);

            }
            aViewHolder.mViewNum.setText("" + aDeal.viewNums);
            // Posts hide the view count but guides show it. The count text is set first, so it is
            // ready whichever way visibility goes.
            if ("post".equals(local.getType())) {
                aViewHolder.mViewNum.setVisibility(View.GONE);
            } else {
                aViewHolder.mViewNum.setVisibility(View.VISIBLE);
            }
            aViewHolder.mFavNum.setText("" + aDeal.favNums);
            aViewHolder.mShareNum.setText("" + aDeal.shareUserCount);
            aViewHolder.mTime.setVisibility(View.GONE);
            aViewHolder.mLayoutUser.setVisibility(View.GONE);
        } else {
            // Article records take their image from image.getUrl() and their description from
            // getDescription(), using the same empty-value fallbacks as the deal branch.
            final ArticleInfo aDeal = local.getArticle();
            aViewHolder.mGuideMainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(null, null, position, position);
                    }
                }
            });
            // A missing image object or an empty URL both give the placeholder, so no loader
            // request is made.
            if (null != aDeal.image && !TextUtils.isEmpty(aDeal.image.getUrl())) {
                mImageLoader.getInstance().displayImage(aDeal.image.getUrl(), aViewHolder.mActImg, options,
                        new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view,
                                                          Bitmap loadedImage) {
                                aViewHolder.mActImg.setImageBitmap(BitmapUtils.centerForWidthBitmap(loadedImage));

                            }
                        });
            } else {
                aViewHolder.mActImg.setImageResource(R.drawable.image_placeholder_f6f5f4);
            }
            if (aDeal.local != null && !TextUtils.isEmpty(aDeal.local.title)) {
                aViewHolder.mLocalName.setVisibility(View.VISIBLE);
                aViewHolder.mLocalName.setText(aDeal.local.title);
            } else {
                aViewHolder.mLocalName.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(aDeal.getDescription())) {
                aViewHolder.mLocalDesc.setVisibility(View.VISIBLE);
                aViewHolder.mLocalDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                aViewHolder.mLocalDesc.setText(aDeal.getDescription());
            } else {
                aViewHolder.mLocalDesc.setVisibility(View.GONE);
            }
            // Counts come through ArticleInfo getters here, rather than through fields as in the
            // deal branch.
            aViewHolder.mViewNum.setText("" + aDeal.getViewNum());
            if ("post".equals(local.getType())) {
                aViewHolder.mViewNum.setVisibility(View.GONE);
            } else {
                aViewHolder.mViewNum.setVisibility(View.VISIBLE);
            }
            aViewHolder.mFavNum.setText("" + aDeal.getFavoriteNum());
            aViewHolder.mShareNum.setText("" + aDeal.getShareUserCount());
            aViewHolder.mTime.setVisibility(View.GONE);
            aViewHolder.mLayoutUser.setVisibility(View.GONE);
        }

    }

    /**
     * Sizes and fills a compact card from the record's LocalDeal. The click listener is set before
     * the null check, so even a record without a deal stays clickable.
     */
    private void setLocalData(final LocalViewHolder viewHolder, LocalExt localExt, final int position) {
        final LocalDeal aLocalDeal = localExt.getLocalDeal();

        viewHolder.mLikeMainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(null, null, position, position);
                }
            }
        });
        // When either object is null the card keeps its previous size, image and title, and only
        // the click target is updated.
        if (null != localExt && null != aLocalDeal) {

            // This is 10 dp converted to pixels with App.density. For example, density 3.0 gives
            // 30 px.
            int padding = (int) (10 * App.density);
            // The card takes 1/1.6 of the screen width, and adding 0.5 before the cast rounds to
            // the nearest pixel. Example: 1080 px gives 675.5, which becomes 675.
            int width = (int) (screenWidth / 1.6f + 0.5f);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (lp != null) {
                lp.width = (int) width;
                lp.height = android.widget.LinearLayout.LayoutParams.WRAP_CONTENT;
                // Only the first card gets a left margin, so the row starts indented. For any data
                // row the position is below mDatas.size(), so every later card takes the second
                // margin set.
                if (position == 0) {
                    lp.setMargins(padding, padding, padding, 0);
                } else if (position != mDatas.size()) {
                    lp.setMargins(0, padding, padding, 0);
                }
                viewHolder.mLikeMainLayout.setLayoutParams(lp);
            }
            // The density factors cancel, leaving width × 85 / 230, an 85:230 image ratio.
            // Example: width 675 at density 3 gives 675 / 690 × 255 ≈ 249.46, truncated to 249 px.
            int imgheight = (int) (width / (230 * App.density) * (85 * App.density));
            LinearLayout.LayoutParams lpImgView = new LinearLayout.LayoutParams(width, imgheight);
            if (lpImgView != null) {
                lpImgView.width = (int) width;
                lpImgView.height = (int) imgheight;
                viewHolder.mLikeImgView.setLayoutParams(lpImgView);
            }

            // The image view gets the same width and height as its container, so the loaded bitmap
            // fills the 85:230 box.
            RelativeLayout.LayoutParams paramsImg = new RelativeLayout.LayoutParams(width, imgheight);
            if (paramsImg != null) {
                paramsImg.width = (int) width;
                paramsImg.height = (int) imgheight;
            }
            viewHolder.mLikeImg.setLayoutParams(paramsImg);

            // The user block is pinned to the bottom of the image area across the full card width.
            RelativeLayout.LayoutParams paramsUser = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
            if (paramsUser != null) {
                paramsUser.width = (int) width;
                paramsUser.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                paramsUser.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            }
            viewHolder.mLayoutUser.setLayoutParams(paramsUser);

            // The image URL is passed without an emptiness check. An empty URI falls to the
            // options' empty-URI placeholder.
            mImageLoader.getInstance().displayImage(aLocalDeal.imgUrl, viewHolder.mLikeImg, options,
                    new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view,
                                                      Bitmap loadedImage) {
                            viewHolder.mLikeImg.setImageBitmap(BitmapUtils.centerForWidthBitmap(loadedImage));

                        }
                    });
            if (!TextUtils.isEmpty(aLocalDeal.title)) {
                viewHolder.mLikeTitle.setVisibility(View.VISIBLE);
                viewHolder.mLikeTitle.setText(aLocalDeal.title);
            } else {
                viewHolder.mLikeTitle.setVisibility(View.GONE);
            }

            // Compact cards never show a description or a user block. Both are hidden on every
            // bind.
            viewHolder.mLikeDesc.setVisibility(View.GONE);
            viewHolder.mLayoutUser.setVisibility(View.GONE);
        }
    }

    /**
     * Fills a compact card from the record's ArticleInfo. It mirrors setLocalData but has an
     * explicit placeholder for a missing image, and takes its title from the attached local place.
     */
    private void setArticleData(LocalViewHolder viewHolder, LocalExt localExt, final int position) {
        final ArticleInfo aLocalDeal = localExt.getArticle();
        viewHolder.mLikeMainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(null, null, position, position);
                }
            }
        });
        if (null != localExt && null != aLocalDeal) {
            // Sizing runs only for the compact layout, so the card width and image ratio match
            // setLocalData exactly. Example: a 1080 px screen gives 675 × 249 px.
            if (!isAllList) {

                int padding = (int) (10 * App.density);
                int width = (int) (screenWidth / 1.6f + 0.5f);

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
                if (lp != null) {
                    lp.width = (int) width;
                    lp.height = android.widget.LinearLayout.LayoutParams.WRAP_CONTENT;
                    if (position == 0) {
                        lp.setMargins(padding, padding, padding, 0);
                    } else if (position != mDatas.size()) {
                        lp.setMargins(0, padding, padding, 0);
                    }
                    viewHolder.mLikeMainLayout.setLayoutParams(lp);
                }
                int imgheight = (int) (width / (230 * App.density) * (85 * App.density));
                LinearLayout.LayoutParams lpImgView = new LinearLayout.LayoutParams(width, imgheight);
                if (lpImgView != null) {
                    lpImgView.width = (int) width;
                    lpImgView.height = (int) imgheight;
                    viewHolder.mLikeImgView.setLayoutParams(lpImgView);
                }

                RelativeLayout.LayoutParams paramsImg = new RelativeLayout.LayoutParams(width, imgheight);
                if (paramsImg != null) {
                    paramsImg.width = (int) width;
                    paramsImg.height = (int) imgheight;
                }
                viewHolder.mLikeImg.setLayoutParams(paramsImg);

                RelativeLayout.LayoutParams paramsUser = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
                if (paramsUser != null) {
                    paramsUser.width = (int) width;
                    paramsUser.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    paramsUser.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                }
                viewHolder.mLayoutUser.setLayoutParams(paramsUser);
            }

            // A missing image object or empty URL sets the fixed placeholder directly, and the
            // loader is not asked.
            if (null != aLocalDeal.image && !TextUtils.isEmpty(aLocalDeal.image.getUrl())) {
                mImageLoader.getInstance().displayImage(aLocalDeal.image.getUrl(), viewHolder.mLikeImg, options,
                        new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view,
                                                          Bitmap loadedImage) {
                                viewHolder.mLikeImg.setImageBitmap(BitmapUtils.centerForWidthBitmap(loadedImage));

                            }
                        });
            } else {
                viewHolder.mLikeImg.setImageResource(R.drawable.image_placeholder_f6f5f4);

            }
            // The title shown is the attached local place's title, not the article's. It is hidden
            // when there is no place or no title.
            if (aLocalDeal.local != null && !TextUtils.isEmpty(aLocalDeal.local.title)) {
                viewHolder.mLikeTitle.setVisibility(View.VISIBLE);
                viewHolder.mLikeTitle.setText(aLocalDeal.local.title);
            } else {
                viewHolder.mLikeTitle.setVisibility(View.GONE);
            }

            viewHolder.mLikeDesc.setVisibility(View.GONE);
            viewHolder.mLayoutUser.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {

        // Adds one row for the footer while paging is on. A null list counts as zero. Example:
        // five records with paging on give 6 rows, and the footer sits at position 5.
        return (mCanLoadMore ? 1 : 0) + (mDatas == null ? 0 : mDatas.size());
    }

    /**
     * Holds the views of local_activity_item_layout for full-width rows. Being static, it reads
     * only the shared lintHeight and App.density, never adapter state.
     */
    static class LocalAvtivityViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mGuideMainLayout;
        ImageView mActImg;
        TextView mLocalName;
        TextView mLocalDesc;
        TextView mViewNum;
        LinearLayout mFavLayout;
        TextView mFavNum;
        TextView mShareNum;
        TextView mTime;
        RelativeLayout mLayoutUser;
        CircleImageView mUserIcon;
        TextView mUserName;
        TextView mLikeType;
        View mTopLine;
        View mLine;

        public LocalAvtivityViewHolder(View aView) {
            super(aView);
            mGuideMainLayout = (LinearLayout) aView.findViewById(R.id.main_layout);
            mActImg = (ImageView) aView.findViewById(R.id.local_guide_img);
            mLocalName = (TextView) aView.findViewById(R.id.local_guide_name);
            mLocalDesc = (TextView) aView.findViewById(R.id.local_guide_desc);

            mViewNum = (TextView) aView.findViewById(R.id.item_viewed);
            mFavLayout = (LinearLayout) aView.findViewById(R.id.item_fav_layout);
            mFavNum = (TextView) aView.findViewById(R.id.item_fav);
            mShareNum = (TextView) aView.findViewById(R.id.item_shared);
            mTime = (TextView) aView.findViewById(R.id.item_time);
            mLayoutUser = (RelativeLayout) aView.findViewById(R.id.layout_user);
            mUserIcon = (CircleImageView) aView.findViewById(R.id.user_icon);
            mUserName = (TextView) aView.findViewById(R.id.user_name);
            mLikeType = (TextView) aView.findViewById(R.id.like_type);
            mTopLine = aView.findViewById(R.id.activity_topline);
            mLine = aView.findViewById(R.id.activity_line);
            // lintHeight is read once here, so changing it later restyles only holders created
            // after the change.
            if (lintHeight == 10) {
                mLine.setBackgroundResource(R.color.dm_bg);
            } else {
                mLine.setBackgroundResource(R.color.dm_line);
            }
            // The divider spans the full width and is lintHeight × density pixels high. Example:
            // lintHeight 1 at density 3 gives 3 px, and lintHeight 10 gives 30 px.
            mLine.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, (int) (lintHeight * App.density)));

        }
    }

    /**
     * Holds the views of may_youlike_item_layout for compact cards. It is an inner class, so each
     * holder keeps a reference to its adapter.
     */
    public class LocalViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mLikeMainLayout;
        RelativeLayout mLikeImgView;
        RelativeLayout mLayoutUser;
        ImageView mLikeImg;
        TextView mLikeType;
        TextView mLikeTitle;
        TextView mLikeDesc;
        CircleImageView mUserIcon;
        TextView mUserName;

        public LocalViewHolder(View view) {
            super(view);
            mLikeMainLayout = (LinearLayout) view.findViewById(R.id.like_main_view);
            mLikeImgView = (RelativeLayout) view.findViewById(R.id.like_img_view);
            mLayoutUser = (RelativeLayout) view.findViewById(R.id.layout_user);
            mLikeImg = (ImageView) view.findViewById(R.id.like_img);
            mLikeType = (TextView) view.findViewById(R.id.like_type);
            mLikeTitle = (TextView) view.findViewById(R.id.like_title);
            mLikeDesc = (TextView) view.findViewById(R.id.like_desc);
            mUserIcon = (CircleImageView) view.findViewById(R.id.user_icon);
            mUserName = (TextView) view.findViewById(R.id.user_name);
        }
    }

    /**
     * The item view itself must be a FooterLoadingLayout, because it is cast directly.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
        FooterLoadingLayout mLoadingLayout;

        public FooterViewHolder(View itemView) {
            super(itemView);
            mLoadingLayout = (FooterLoadingLayout) itemView;
        }
    }
}
