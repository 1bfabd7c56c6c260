/*
 * Handles a tap on a like control for a post or article item. When the user is logged in and no
 * request is pending, onClick flips the current like state and sends an add or delete like request
 * through a data manager view model chosen by isPost. It observes the result on the context's
 * lifecycle. On success updateLikeState changes the model's flag and count, posts a change event
 * on the EventBus and redraws the like view of whichever view holder type it was given; on error a
 * toast is shown. Logged-out taps open LoginActivity instead, and feed analytics for the explore,
 * follow and nearby sources are sent on every tap.
 */
package com.draleren.expressnews.pribenex.main;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.pribenex.PribeNexLike;

import app.net.model.PostApi;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.belvonor.android.databinding.GriditemSubPribenexItemBinding;
import com.belvonor.android.databinding.ViewCommonArticleHItemBinding;
import com.belvonor.android.databinding.ViewCommonArticleStaggeredItemBinding;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsParams;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.dataengine.ugc.ArticleKtDataManager;
import com.draleren.expressnews.dataengine.ugc.PribeNexDataManager;
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder;
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava;
import com.draleren.expressnews.kotlin.repository.net.utils.ViewModelExKt;
import com.draleren.expressnews.pribenex.main.explore.NormalItemViewHolder;
import com.draleren.expressnews.more.set.AppSettings;
import com.draleren.expressnews.search.adapter.ViewBindingViewHolder;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserSession;
import com.draleren.expressnews.utils.ToastUtils;
import com.draleren.expressnews.viewholder.post.PostGridViewHolder;

import bus.EventBus;

import callback.RequestCallback;

import articleevent.LikeChangeEvent;

import analytics.AnalyticsLogger;

public class PribeNexLikeClickListener implements View.OnClickListener {

    private final PribeNex pribeNex;
    private final RecyclerView.ViewHolder viewHolder;
    /**
     * Set while a like request is being observed; clicks that arrive before its success or error
     * callback are ignored.
     */
    private boolean isRequesting;
    private final Context context;
    /**
     * Selects analytics: detail enables the like event in trackLike, while explore, follow and
     * nearby pick the feed click event in onClick.
     */
    private final String source;
    private PribeNexDataManager pribeNexDataManager;
    private ArticleKtDataManager articleDataManager;
    private PostApi loadingDialog;

    public PribeNexLikeClickListener(Context context, PribeNex pribeNex, RecyclerView.ViewHolder viewHolder, String source) {
        this.pribeNex = pribeNex;
        this.viewHolder = viewHolder;
        this.context = context;
        this.source = source;
    }

    /**
     * Called only on success, so the model and views change after the request succeeds rather than
     * ahead of it.
     */
    private void updateLikeState(boolean isLike) {
        isRequesting = false;
        pribeNex.setIsLike(isLike);
        // Adds or removes one like and clamps at zero: unliking at a count of 0 gives max(-1, 0) =
        // 0.
        pribeNex.setLikeNum(Math.max(pribeNex.getLikeNum() + (isLike ? 1 : -1), 0));
        // The event carries the context's hash as owner so receivers can tell which screen made
        // the change; posts use PribeNexLike and other items use LikeChangeEvent.
        if (pribeNex.isPost()) {
            EventBus.getInstance().post(new PribeNexLike(context.hashCode(), pribeNex.getId(), pribeNex.getIsLike(), pribeNex.getLikeNum()));
        } else {
            EventBus.getInstance().post(new LikeChangeEvent(context.hashCode(), pribeNex.getId(), pribeNex.getIsLike(), pribeNex.getLikeNum()));
        }
//        Like item view
        if (viewHolder instanceof NormalItemViewHolder) {
            ((NormalItemViewHolder) viewHolder).likeView.setChecked(pribeNex.getIsLike());
            // A positive count shows as the number; zero falls back to a label chosen by
            // AppSettings.isNewsChannelEnabled.
            if (pribeNex.getLikeNum() > 0) {
                ((NormalItemViewHolder) viewHolder).likeView.setText(String.valueOf(pribeNex.getLikeNum()));
            } else {
                ((NormalItemViewHolder) viewHolder).likeView.setText(AppSettings.isNewsChannelEnabled() ? "喜欢" : "Like");
            }
        } else if (viewHolder instanceof PostGridViewHolder) {
            ((PostGridViewHolder) viewHolder).likeView.setChecked(pribeNex.getIsLike());
            // Grid items show empty text at zero instead of a label.
            if (pribeNex.getLikeNum() > 0) {
                ((PostGridViewHolder) viewHolder).likeView.setText(String.valueOf(pribeNex.getLikeNum()));
            } else {
                ((PostGridViewHolder) viewHolder).likeView.setText("");
            }
        } else if (viewHolder instanceof DataBindingViewHolder) {
            // Only the two article item bindings below are updated; any other data binding type is
            // left as it is.
            ViewDataBinding binding = ((DataBindingViewHolder) viewHolder).getBinding();
            if (binding instanceof ViewCommonArticleHItemBinding) {
                ((ViewCommonArticleHItemBinding) binding).likeView.setChecked(pribeNex.getIsLike());
                if (pribeNex.getLikeNum() > 0) {
                    ((ViewCommonArticleHItemBinding) binding).likeView.setText(String.valueOf(pribeNex.getLikeNum()));
                } else {
                    ((ViewCommonArticleHItemBinding) binding).likeView.setText(AppSettings.isNewsChannelEnabled() ? "喜欢" : "Like");
                }
            } else if (binding instanceof ViewCommonArticleStaggeredItemBinding) {
                ((ViewCommonArticleStaggeredItemBinding) binding).likeView.setChecked(pribeNex.getIsLike());
                if (pribeNex.getLikeNum() > 0) {
                    ((ViewCommonArticleStaggeredItemBinding) binding).likeView.setText(String.valueOf(pribeNex.getLikeNum()));
                } else {
                    ((ViewCommonArticleStaggeredItemBinding) binding).likeView.setText(AppSettings.isNewsChannelEnabled() ? "喜欢" : "Like");
                }
            }
        } else if (viewHolder instanceof ViewBindingViewHolder) {
            ViewBinding binding = ((ViewBindingViewHolder) viewHolder).getBinding();
            if (binding instanceof GriditemSubPribenexItemBinding) {
                // Uses the isLike argument, which equals pribeNex.getIsLike() after setIsLike
                // above.
                int likeNum = pribeNex.getLikeNum();
                ((GriditemSubPribenexItemBinding) binding).likeView.setChecked(isLike);
                if (likeNum > 0) {
                    ((GriditemSubPribenexItemBinding) binding).likeView.setText(String.valueOf(likeNum));
                } else {
                    ((GriditemSubPribenexItemBinding) binding).likeView.setText("");
                }
            }
        }
    }

    /**
     * Logs only when the listener was created with the detail source; for any other source this
     * does nothing.
     */
    private void trackLike(String event, String contentType, String action, String refId) {
        if ("detail".equals(source)){
            AnalyticsLogger analyticsLogger = new AnalyticsLogger(null);
            analyticsLogger.logUgcEvent(event, contentType, refId, "detail", action, null, null);
        }
    }

    @Override
    public void onClick(View v) {
        if (UserSession.isLoggedIn()) {
            if (isRequesting) {
                return;
            }
            if (loadingDialog == null) {
                loadingDialog = new PostApi(context);
            }
            // The requested state is the opposite of the current one, captured before the request
            // so both callbacks apply the same value.
            final boolean isLike = !pribeNex.getIsLike();
            final String likeId = pribeNex.getId();
            LiveData data;
            if (pribeNex.isPost()) {
                if (pribeNexDataManager == null) {
                    // The cast requires the context to be a ViewModelStoreOwner; the view model is
                    // fetched once and reused for later taps.
                    pribeNexDataManager = ViewModelExKt.ownerViewModel(((ViewModelStoreOwner) context), PribeNexDataManager.class);
                }
                data = isLike ? pribeNexDataManager.addLike(likeId) : pribeNexDataManager.deleteLike(likeId);
            } else {
                if (articleDataManager == null) {
                    articleDataManager = ViewModelExKt.ownerViewModel(((ViewModelStoreOwner) context), ArticleKtDataManager.class);
                }
                data = isLike ? articleDataManager.addLike(likeId) : articleDataManager.deleteLike(likeId);
            }
            // If the context is not a LifecycleOwner, the request LiveData is built but never
            // observed, isRequesting stays false and no UI update follows.
            if (context instanceof LifecycleOwner) {
                isRequesting = true;
                data.observe((LifecycleOwner) context, new RequestCallbackWrapperForJava<>(null, null, new RequestCallback<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        updateLikeState(isLike);
                    }

                    @Override
                    public boolean onError(int state, @NonNull String error) {
                        // Clears the guard so the user can try again; the model and views keep
                        // their old state.
                        isRequesting = false;
                        ToastUtils.showToast(isLike ? "点赞失败" : "取消点赞失败");
                        return true;
                    }
                }));
            }
            // The like event is tracked as soon as the request is made, before its result is
            // known, and only for likes, not unlikes.
            if (isLike) {
                trackLike("ugc_like", pribeNex.contentType, "", pribeNex.getId());
            }
        } else {
            context.startActivity(new Intent(context, LoginActivity.class));
        }
        // Runs whether or not the user is logged in, so a logged-out tap from these feeds is still
        // counted.
        if ("explore".equals(source) || "follow".equals(source) || "nearby".equals(source)) {
            AnalyticsEvent analyticsEvent = new AnalyticsEvent();
            analyticsEvent.platform = "dm";
            analyticsEvent.business = "ugc";
            switch (source) {
                case "explore":
                    AnalyticsTracker.trackEvent("dm-ugc-click", "click-dm-ugc-home-feed-like", AnalyticsParams.of("ugchome"), analyticsEvent);
                    break;
                case "follow":
                    AnalyticsTracker.trackEvent("dm-ugc-click", "click-dm-ugc-follow-feed-like", AnalyticsParams.of("ugcfollow"), analyticsEvent);
                    break;
                // The default branch handles nearby, the only value left by the check above.
                default:
                    AnalyticsTracker.trackEvent("dm-ugc-click", "click-dm-ugc-nearby-feed-like", AnalyticsParams.of("ugcnearby"), analyticsEvent);
                    break;
            }
        }
    }
}
