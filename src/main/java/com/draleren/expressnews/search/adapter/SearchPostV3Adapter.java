/*
 * Shows article search results (posts and guides) in a RecyclerView with an optional header and a
 * trailing footer, and lets a logged-in user like or unlike entries from the list. Positions map
 * to view types 0 (header), 1 (content) and 2 (footer), and content rows are shifted by one when a
 * header is set. A tap on the like area marks the article in likesInFlight and sends a request
 * whose extra map names the action, with this adapter as the observer. onProtocalSuccess moves to
 * the UI thread, where onProtocalSuccessUI updates the article's like state and count and posts to
 * mhHandler to close the progress dialog and redraw; errors only release the in-flight mark.
 * Binding the footer also asks the listener to load more when loading is enabled.
 */
package com.draleren.expressnews.search.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.CalleTo.Common.ProtocalObserver;
import com.CalleTo.CalleTo.ProtocalProcess.Api.PribeNex.APIPribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.APIUser;
import com.CalleTo.CalleTo.ProtocalProcess.Api.shoppingguide.APIShoppingGuide;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.User.ShareBean;
import app.model.UserInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ArticleInfo;
import ca.com.belvonor.android.R;
import com.mb.library.app.App;
import com.mb.library.ui.adapter.BaseRecyclerAdapter;
import com.mb.library.ui.adapter.FooterItem;
import com.mb.library.ui.widget.CustomProgressDialog;
import com.mb.library.utils.AppCompactHelper;
import com.mb.library.utils.graphic.BitmapUtils;
import com.mb.library.utils.graphic.ImageUrlUtils;
import com.draleren.expressnews.pribenex.detail.PribeNexDetailsActivity;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserSession;
import com.draleren.expressnews.viewholder.search.SearchPostViewHolder;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Also receives the network callbacks for like and unlike requests, so every request sent from
 * MyOnclick reports back to this same instance.
 */
public class SearchPostV3Adapter extends BaseRecyclerAdapter<ArticleInfo> implements ProtocalObserver {
    /**
     * One client built in the constructor and reused for every post like or unlike; guide requests
     * create their own APIShoppingGuide instead.
     */
    private APIPribeNex api;
    public Activity mActivity;
    HashMap<Integer, PribeNex> extra = new HashMap<Integer, PribeNex>();
    ShareBean shareBean = new ShareBean();
    /**
     * Keys of the extra map sent with each request; the success and error callbacks look them up
     * to know which action and which article a reply belongs to.
     */
    private static final String API_ADDFAVORITE = "api_addfavorite";
    private static final String API_DELFAVORITE = "api_delfavorite";
    private static final String API_LIKE = "api_like";
    private static final String API_UNLIKE = "api_unlike";
    /**
     * Articles whose like or unlike request has been sent but not answered, used to drop repeat
     * taps. It is a synchronized set because onProtocalError removes entries directly, without
     * first moving to the UI thread.
     */
    private final Set<Object> likesInFlight = Collections.synchronizedSet(new HashSet<Object>());

    /**
     * The context must be an Activity, or the cast throws ClassCastException. The list is kept by
     * reference, so the caller's later changes to it show up on the next notify.
     */
    public SearchPostV3Adapter(Context context, ArrayList<ArticleInfo> aDatas) {
        super(context, aDatas);
        mDatas = aDatas;
        mActivity = (Activity) context;
        api = new APIPribeNex(mActivity);
    }

    public ShareBean getShareBean() {
        return shareBean;
    }

    public static final int HEADER = 0;
    public static final int FOOTER = 2;

    public static final String SEARCH_TYPE = "TYPE_POST";

    /**
     * Example with a header, a footer and 10 articles: getItemCount is 12, position 0 is HEADER,
     * position 11 is FOOTER and positions 1 to 10 are content type 1.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0 && mHeaderView != null) {
            return HEADER;
        }

        if ((position == getItemCount() - 1) && (footerItem != null)) {
            return FOOTER;
        }

        return 1;
    }

    /**
     * Header and content holders come from the base adapter; the footer is built here from its own
     * layout. If building fails, the exception is printed and null is returned.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {

        switch (type) {
            case HEADER:
                return super.onCreateViewHolder(viewGroup, type);
            case 1:
                try {
                    return super.onCreateViewHolder(viewGroup, type);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case FOOTER:
                try {
                    // Inflated with no parent, which is why FooterViewHolder sets explicit layout
                    // params on its views.
                    View view = mInflater.inflate(R.layout.abs_myfooter_layout, null);
                    return new FooterViewHolder(view);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;

        }
        return null;
    }

    /**
     * Header rows need no data. Content and footer binding are each wrapped so that an exception
     * is printed instead of propagating.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        switch (type) {
            case HEADER:
                break;
            case 1:
                try {
                    onBindContentViewHolder(holder, position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case FOOTER:
                try {
                    FooterViewHolder fh = (FooterViewHolder) holder;
                    setFooterData(fh);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemHolderViewHolder(View view) {
        return new SearchPostViewHolder(view);
    }

    @Override
    protected int getResourceId() {
        return R.layout.pribenex_recycler_item;
    }

    /**
     * Counts the data rows plus one for a header and one for a footer when set; a null list counts
     * as zero rows.
     */
    @Override
    public int getItemCount() {
        int count = 0;
        if (mHeaderView != null) {
            count += 1;
        }
        if (footerItem != null) {
            count += 1;
        }

        return (mDatas == null ? 0 : mDatas.size()) + count;
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        int viewType = getItemViewType(position);
        // Turns the adapter position into a data index: with a header, position 3 reads
        // mDatas.get(2).
        int nPosition = position - (mHeaderView == null ? 0 : 1);

        switch (viewType) {
            case 1:
                final SearchPostViewHolder holder = (SearchPostViewHolder) viewHolder;
                final ArticleInfo anArticleInfo = mDatas.get(nPosition);

                if (anArticleInfo != null) {
                    holder.mPostItemView.setVisibility(View.VISIBLE);
                    // One listener object per bind serves both the row and its like area;
                    // MyOnclick tells them apart by view id.
                    holder.mPostItemView.setOnClickListener(new MyOnclick(anArticleInfo));
                    holder.mLikesLayout.setOnClickListener(new MyOnclick(anArticleInfo));

                    // The heart icon is clamped to the text height: with a text size of 42px and a
                    // 60x60 drawable, the bounds become 42x42 so the icon lines up with the count.
                    float txSize = holder.mLikesNum.getTextSize();
                    Drawable drawable;
                    if (anArticleInfo.getIsLike()) {
                        drawable = mContext.getResources().getDrawable(R.drawable.icon_listitem_like_pressed);
                        drawable.setBounds(0, 0, (int) Math.min(txSize, drawable.getMinimumWidth()), (int) Math.min(txSize, drawable.getMinimumHeight()));
                    } else {
                        drawable = mContext.getResources().getDrawable(R.drawable.icon_listitem_like);
                        drawable.setBounds(0, 0, (int) Math.min(txSize, drawable.getMinimumWidth()), (int) Math.min(txSize, drawable.getMinimumHeight()));
                    }
                    holder.mLikesNum.setCompoundDrawables(drawable, null, null, null);
                    // A count of zero or less shows no number, only the icon.
                    if (anArticleInfo.getLikeNum() > 0) {
                        holder.mLikesNum.setText("" + anArticleInfo.getLikeNum());
                    } else {
                        holder.mLikesNum.setText("");
                    }

                    // Guides get a type badge; posts and any other type keep the badge's space but
                    // hide it.
                    if ("guide".equals(anArticleInfo.contentType)) {
                        holder.mItemMark.setVisibility(View.VISIBLE);
                        holder.mItemMark.setImageResource(R.drawable.icon_article_type);
                    } else if ("post".equals(anArticleInfo.contentType)) {
                        holder.mItemMark.setVisibility(View.INVISIBLE);
                    } else {
                        holder.mItemMark.setVisibility(View.INVISIBLE);
                    }

                    // Guides show their single cover image and title, while other types show the
                    // first of their image list and the description.
                    if (!TextUtils.isEmpty(anArticleInfo.contentType) && "guide".equals(anArticleInfo.contentType)) {
                        if (anArticleInfo.image != null && !TextUtils.isEmpty(anArticleInfo.image.getUrl())) {
                            // The full image is loaded, then centre-cropped to a square of density
                            // times 300 pixels, for example 600px at density 2.
                            mImageLoader.displayImage("" + anArticleInfo.image.getUrl(), holder.mPribenexImage, optionsimg, new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    super.onLoadingComplete(imageUri, view, loadedImage);
                                    int imgSize = (int) (App.density * 300);
                                    ((ImageView) view).setImageBitmap(BitmapUtils.centerSquareScaleBitmap2(loadedImage, imgSize));
                                }
                            });
                        } else {
                            holder.mPribenexImage.setImageResource(R.drawable.dealmoonshow_d);
                        }
                        holder.mPribenexDesc.setText("" + anArticleInfo.title);
                    } else {
                        // The list must hold a first image with a non-empty URL; otherwise the
                        // placeholder is shown so a recycled row does not keep an earlier image.
                        if (anArticleInfo.getImages().size() > 0 && anArticleInfo.getImages().get(0) != null && !TextUtils.isEmpty(anArticleInfo.getImages().get(0).getUrl())) {
                            // Asks for a smaller server-side copy of the image through
                            // ImageUrlUtils with size "300" instead of downloading the full image.
                            mImageLoader.displayImage(ImageUrlUtils.getSmallImgUrl(anArticleInfo.getImages().get(0).getUrl(), "300"), holder.mPribenexImage, optionsimg);
                        } else {
                            holder.mPribenexImage.setImageResource(R.drawable.dealmoonshow_d);
                        }

                        if (!TextUtils.isEmpty(anArticleInfo.getDescription())) {
                            // Drops lines that hold only whitespace along with their line break,
                            // so "a\n\nb" becomes "a\nb".
                            String tempString = anArticleInfo.getDescription().replaceAll("(?m)^\\s*$(\\n|\\r\\n)", "");// 去掉空行
                            holder.mPribenexDesc.setText("" + tempString);
                        } else {
                            // The description is null or empty here, so a null description shows
                            // as the text "null".
                            holder.mPribenexDesc.setText("" + anArticleInfo.getDescription());
                        }
                    }

                    // With no author, or with a missing avatar or name, the default avatar and an
                    // empty name are set so recycled rows do not show another user.
                    if (anArticleInfo.getAuthor() != null) {
                        if (anArticleInfo.getAuthor().getAvatar() != null) {
                            mImageLoader.displayImage(anArticleInfo.getAuthor().getAvatar(), holder.mUserIcon, optionsHeader);
                        } else {
                            holder.mUserIcon.setImageResource(R.drawable.account_avatar);
                        }
                        if (anArticleInfo.getAuthor().getName() != null) {
                            holder.mUserName.setText(anArticleInfo.getAuthor().getName());
                        } else {
                            holder.mUserName.setText("");
                        }
                        holder.mUserIcon.setBorderWidth(3);
                        holder.mUserIcon.setBorderColor(mContext.getResources().getColor(R.color.white));

                    } else {
                        holder.mUserIcon.setImageResource(R.drawable.account_avatar);
                        holder.mUserName.setText("");
                    }

                } else {
                    holder.mPostItemView.setVisibility(View.GONE);
                }


                break;
        }
    }

    /**
     * Receives an empty message after a like or unlike succeeds. It closes the progress dialog if
     * one exists, clears the extra map and redraws every row so the new like state and count
     * appear.
     */
    public Handler mhHandler = new Handler() {
        @SuppressLint("HandlerLeak")
        public void handleMessage(Message msg) {

            if (sProgressDialog != null) {
                sProgressDialog.setCancelable(true);
                sProgressDialog.cancel();
            }
            extra.clear();
            notifyDataSetChanged();
        }
    };

    /**
     * Handles taps on a content row: the row opens the detail screen, and the like area toggles
     * the like for that article.
     */
    public class MyOnclick implements View.OnClickListener {
        ArticleInfo pribeNex;
        UserInfo aUserInfo;
        APIUser apiUser;

        public MyOnclick(ArticleInfo pribeNex) {
            this.pribeNex = pribeNex;
            // The author is captured when the listener is created during binding.
            aUserInfo = pribeNex.getAuthor();
            apiUser = new APIUser(mActivity);
        }

        /**
         * Belongs to this listener, so every request sent from the same row passes this same map
         * object as its extra.
         */
        HashMap<String, PribeNex> extramap = new HashMap<String, PribeNex>();

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.pribenex_item_view:
                    Intent intentm = new Intent(mActivity, PribeNexDetailsActivity.class);
                    // Passes the whole article in the intent, which needs the article type to be
                    // Parcelable or Serializable.
                    intentm.putExtra("pribenex", pribeNex);
                    mActivity.startActivity(intentm);
                    break;
                case R.id.pribenex_like_layout:
                    // Guests are sent to the login screen and no request is made.
                    if (UserSession.isLoggedIn()) {
                        // add returns false while a request for this article is still pending, so
                        // a second tap before the reply is ignored.
                        if (!likesInFlight.add(pribeNex)) {
                            break;
                        }
                        boolean isLike = pribeNex.getIsLike();
                        // Posts and guides use different endpoints; in both, the current like
                        // state chooses between like and unlike, and the map key records which one
                        // was sent.
                        if ("post".equals(pribeNex.contentType)) {
                            if (!pribeNex.getIsLike()) {
                                extramap.put(API_LIKE, pribeNex);
                                api.requestPribeNexAddLike(pribeNex.getId(), SearchPostV3Adapter.this, extramap);
                            } else {
                                extramap.put(API_UNLIKE, pribeNex);
                                api.requestPribeNexDelLike(pribeNex.getId(), SearchPostV3Adapter.this, extramap);
                            }
                        } else if ("guide".equals(pribeNex.contentType)) {
                            if (isLike) {
                                extramap.put(API_UNLIKE, pribeNex);
                                APIShoppingGuide mApi = new APIShoppingGuide(mActivity);
                                mApi.dellikeShoppingGuide(pribeNex.getId(), SearchPostV3Adapter.this, extramap);
                            } else {
                                extramap.put(API_LIKE, pribeNex);
                                APIShoppingGuide mApi = new APIShoppingGuide(mActivity);
                                mApi.likeShoppingGuide(pribeNex.getId(), SearchPostV3Adapter.this, extramap);
                            }
                        }
                    } else {
                        mActivity.startActivity(new Intent(mActivity, LoginActivity.class));
                    }

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Runs on the UI thread through onProtocalSuccess. Builds the current user from cached session
     * data, releases the in-flight mark, then applies each action found in the extra map to the
     * article object that the list shows.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void onProtocalSuccessUI(Object obj, final Object extra) {
        Message msg = new Message();

        UserInfo userInfo = new UserInfo();
        userInfo.setId(UserSession.getCachedId(mActivity));
        userInfo.setAvatar(UserSession.getCachedAvatar(mActivity));
        userInfo.setName(UserSession.getCachedNickname(mActivity));
        // The cast holds for the maps sent by MyOnclick; the ArticleInfo values go in as PribeNex,
        // so ArticleInfo is assignable to PribeNex.
        HashMap<String, PribeNex> hashMap = (HashMap<String, PribeNex>) extra;
        // Released before the state changes so the next tap on the same article can send a new
        // request; removing a null or absent entry has no effect.
        likesInFlight.remove(hashMap.get(API_LIKE));
        likesInFlight.remove(hashMap.get(API_UNLIKE));
        // Favourite keys are handled the same way as likes: the count moves by one and the flag is
        // set to match.
        if (hashMap.get(API_ADDFAVORITE) != null) {
            PribeNex pribeNex = hashMap.get(API_ADDFAVORITE);

            pribeNex.setFavoriteNum(pribeNex.getFavoriteNum() + 1);

            pribeNex.setIsFavorite(true);
        }
        if (hashMap.get(API_DELFAVORITE) != null) {
            PribeNex pribeNex = hashMap.get(API_DELFAVORITE);

            pribeNex.setFavoriteNum(pribeNex.getFavoriteNum() - 1);
            pribeNex.setIsFavorite(false);
        }
        if (hashMap.get(API_LIKE) != null) {
            PribeNex pribeNex = hashMap.get(API_LIKE);
            pribeNex.setIsLike(true);
            // The count changes locally rather than being read from the reply, for example 4 likes
            // become 5.
            pribeNex.setLikeNum(pribeNex.getLikeNum() + 1);
            if (pribeNex.getLikeUsers() != null) {
                pribeNex.getLikeUsers().add(userInfo);
            }
        }
        // Unlike lowers the count by one and removes the first like user whose id matches the
        // cached session id; the loop stops after one match.
        if (hashMap.get(API_UNLIKE) != null) {
            PribeNex pribeNex = hashMap.get(API_UNLIKE);
            pribeNex.setIsLike(false);
            pribeNex.setLikeNum(pribeNex.getLikeNum() - 1);
            if (pribeNex.getLikeUsers() != null) {
                for (int i = 0; i < pribeNex.getLikeUsers().size(); i++) {
                    if (pribeNex.getLikeUsers().get(i).getId().equals(userInfo.getId())) {
                        pribeNex.getLikeUsers().remove(pribeNex.getLikeUsers().get(i));
                        break;
                    }
                }
            }
        }

        // The message carries no data; it only triggers mhHandler to close the dialog and refresh.
        mhHandler.sendMessage(msg);
    }

    @Override
    public void onProtocalProcess(Object obj) {

    }

    @Override
    public void onProtocalSuccess(final Object obj, final Object extra) {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        if (AppCompactHelper.isActivityDestroyed(mActivity)) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onProtocalSuccessUI(obj, extra);
            }
        });
    }

    /**
     * On failure only the in-flight mark is released, so the user can tap again; the like state
     * and count stay as they were.
     */
    @Override
    public void onProtocalError(Object errorCode, Object extra) {
        if (extra instanceof HashMap) {
            HashMap<?, ?> hashMap = (HashMap<?, ?>) extra;
            likesInFlight.remove(hashMap.get(API_LIKE));
            likesInFlight.remove(hashMap.get(API_UNLIKE));
        }

    }

    protected CustomProgressDialog sProgressDialog;

    /**
     * When null, the list has no footer row, no load-more trigger and getItemCount drops by one.
     */
    protected FooterItem footerItem;

    public void setFooterItem(FooterItem footeritem) {
        this.footerItem = footeritem;
    }

    public boolean hasFooterItem() {
        return footerItem != null;
    }

    /**
     * Only changes the stored text; the footer shows it the next time it is bound.
     */
    public void setFooterText(CharSequence charSequence) {

        if (footerItem != null) {
            footerItem.footerInfo = charSequence;
        }
    }

    /**
     * Holds the footer's views. The container starts hidden and is given full-width layout params
     * and the default background; setFooterData decides later whether to show it.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout mFootView;
        TextView mFooterTextView;
        View mLoadBottom;

        public FooterViewHolder(View aView) {
            super(aView);
            mFootView = (RelativeLayout) aView.findViewById(R.id.footer_content);
            mFooterTextView = (TextView) aView.findViewById(R.id.tv_loaded_info);
            mFootView.setVisibility(View.GONE);

            mLoadBottom = aView.findViewById(R.id.loaded_bom);
            try {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                mFootView.setLayoutParams(lp);
                mFootView.setBackgroundResource(R.color.dm_bg);

                RelativeLayout.LayoutParams lpTv = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                mFooterTextView.setLayoutParams(lpTv);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Binding the footer means the user has reached the end of the list, so the load-more listener
     * is called first when more data can be loaded.
     */
    protected void setFooterData(FooterViewHolder footerHolder) {
        if (mCanLoadMore && mListener != null) {
            mListener.onLoadMore();
        }
        // Both parts are hidden first because holders are recycled; the text is shown again only
        // when the footer item has a non-empty message.
        footerHolder.mFootView.setVisibility(View.GONE);
        footerHolder.mLoadBottom.setVisibility(View.GONE);
        if (footerItem != null) {
            // backgroundRes is read as a colour resource id; with a footer item the background is
            // applied even when the text stays hidden.
            footerHolder.mFootView.setBackgroundColor(mContext.getResources().getColor(footerItem.backgroundRes));

            if (!TextUtils.isEmpty(footerItem.footerInfo)) {
                footerHolder.mFootView.setVisibility(View.VISIBLE);
                footerHolder.mFooterTextView.setVisibility(View.VISIBLE);
                footerHolder.mFooterTextView.setText(footerItem.footerInfo);
            }
        }
    }
}
