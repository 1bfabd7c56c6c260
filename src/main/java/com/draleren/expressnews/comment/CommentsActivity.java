/*
 * Hosts one comment-list fragment, chosen from the intent's type extra, and drives it from a
 * global event bus. The fragment receives requestId, and every bus event's id is compared with it.
 * Lock, unlock, refresh, page and close events therefore act only on the screen that owns them.
 * onCreate restores requestId, runs initView, then subscribes; initView reuses a fragment already
 * added under TAG or creates one. onDestroy disposes the subscription.
 */
package com.draleren.expressnews.comment;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import bus.EventBus;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealDetail2;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalDeal;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.utils.DataHolder;
import com.mb.library.utils.ScreenUtils;
import com.mb.library.utils.WindowResizeFixer;
import com.draleren.expressnews.comment.fragment.LocalBusinessCommentsFragment;
import com.draleren.expressnews.comment.fragment.LocalCommentsFragment;
import com.draleren.expressnews.comment.fragment.LocalEventCommentsFragment;
import com.draleren.expressnews.comment.fragment.SpCommentsFragment;
import com.draleren.expressnews.comment.fragment.UgcCommentsFragment;
import com.draleren.expressnews.dealdetail.DealCommentsFragment;

import events.CommentUpdateEvent;
import events.PageLockEvent;
import events.PageUnlockEvent;

import app.discover.ShoppingGuideDetail;

import navigation.FirstPageEvent;

import fbshare.FacebookShareUtils;

public class CommentsActivity extends SlideBackAppCompatActivity {
    /**
     * The fragment is added and later found under this tag, which is how a recreated activity
     * finds its existing fragment.
     */
    private static final String TAG = CommentsActivity.class.getSimpleName();
    /**
     * Bus subscription, created in onCreate and disposed in onDestroy.
     */
    private io.reactivex.rxjava3.disposables.Disposable disposable;
    /**
     * Receives forwarded activity results; assigned in initView.
     */
    private Fragment currentFragment;
    private int requestId;
    /**
     * Non-null only when the fragment implements CommentActionListener; until then update events
     * are ignored.
     */
    private CommentActionListener commentFragment;

    public CommentsActivity() {
        // hashCode keys this instance, and onCreate restores the saved key after recreation. It is
        // passed to the fragment, and bus events carrying another key are ignored.
        requestId = hashCode();
    }

    /**
     * Returns null, and initView then finishes, when type is empty, when resId and commentId are
     * both empty, or when type is unknown.
     */
    private Fragment createCommentFragment() {
        Intent receivedIntent = getIntent();
        String type = receivedIntent.getStringExtra("type");
        // The dealId extra is preferred, and the resId extra is used only when dealId is empty.
        String resId = receivedIntent.getStringExtra("dealId");
        if (TextUtils.isEmpty(resId)) {
            resId = receivedIntent.getStringExtra("resId");
        }
        CommentsBaseFragment fragment;
        String commentId = receivedIntent.getStringExtra("commentId");
        if (TextUtils.isEmpty(type)
                ||
                (TextUtils.isEmpty(resId) && TextUtils.isEmpty(commentId))
        ) {
            System.out.println("enter commentList with type:" + type + ",resId:" + resId + ",commentId:" + commentId);
            return null;
        }
        int requestId = this.requestId;
        // The full extras bundle is forwarded to most fragments; the local case passes null
        // instead.
        Bundle b = receivedIntent.getExtras();
        String spId;
        switch (type) {
            case "local_business":
                fragment = LocalBusinessCommentsFragment.newInstance(resId, commentId, requestId,b);
                break;
            case "post":
            case "guide":
                fragment = UgcCommentsFragment.newInstance(
                        resId, type, commentId, requestId, b
                );
                break;
            case "sp":
                spId = receivedIntent.getStringExtra("spId");
                boolean isSpDeal = receivedIntent.getBooleanExtra("isSpDeal", false);
                // An sp deal uses the deal fragment with true for both flags. Otherwise an sp
                // fragment is used, and it may receive a cached guide detail.
                if (isSpDeal) {
                    DealCommentsFragment dealCommentsFragment = DealCommentsFragment.newInstanceWithCommentId(
                            resId,
                            commentId,
                            requestId,
                            true, true,b);
                    fragment = dealCommentsFragment;
                } else {
                    SpCommentsFragment spCommentsFragment
                            = SpCommentsFragment.newInstance(resId, spId, commentId, requestId,b);
                    fragment = spCommentsFragment;
                    if (receivedIntent.hasExtra("Sp.Detail")) {
                        String spCacheId = receivedIntent.getStringExtra("Sp.Detail");
                        // Detail objects travel as DataHolder keys in the extras and are cast to
                        // the type each case expects.
                        spCommentsFragment.setDeal(
                                (ShoppingGuideDetail) DataHolder.getInstance().get(spCacheId)
                        );
                    }
                }
                break;
            case "deal": {
                // isSpDeal is the variable declared in the sp case. Switch cases share one scope,
                // and it is assigned here before use.
                isSpDeal = receivedIntent.getBooleanExtra("isSpDeal", false);
                DealCommentsFragment dealCommentsFragment = DealCommentsFragment.newInstanceWithCommentId(resId, commentId, requestId, true, isSpDeal,b);
                fragment = dealCommentsFragment;
                if (receivedIntent.hasExtra("Deal.Detail")) {
                    String dealCacheId = receivedIntent.getStringExtra("Deal.Detail");
                    dealCommentsFragment.setDeal(
                            (DealDetail2) DataHolder.getInstance().get(dealCacheId)
                    );
                }
                break;
            }
            case "local":
                LocalCommentsFragment localCommentsFragment = LocalCommentsFragment.newInstance(resId, commentId, requestId,null);
                fragment = localCommentsFragment;
                if (receivedIntent.hasExtra("Local.Deal")) {
                    String localCacheId = receivedIntent.getStringExtra("Local.Deal");
                    localCommentsFragment.setDeal(
                            (LocalDeal) DataHolder.getInstance().get(localCacheId)
                    );
                }
                break;
            case "disclosure":
                // Disclosure reuses the deal fragment with both flags false, and ignores the
                // isSpDeal extra.
                DealCommentsFragment disclosureCommentsFragment = DealCommentsFragment.newInstanceWithCommentId(
                        resId,
                        commentId,
                        requestId,
                        false, false,b);
                fragment = disclosureCommentsFragment;
                if (receivedIntent.hasExtra("Disclosure.Detail")) {
                    String disclosureCacheId = receivedIntent.getStringExtra("Disclosure.Detail");
                    disclosureCommentsFragment.setDeal(
                            (app.disclosure.DisclosureInfo) DataHolder.getInstance().get(disclosureCacheId)
                    );
                }
                break;
            case "local_event":
                fragment = LocalEventCommentsFragment.newInstance(resId, commentId, requestId,b);
                break;
            default:
                return null;
        }
        return fragment;
    }

    private void onRxEvent(Object event) throws Throwable {
        // Every branch first checks that the event's id equals this activity's requestId. Lock and
        // unlock toggle slide-back. A first-page event closes this screen.
        if (event instanceof PageLockEvent) {
            PageLockEvent pageLockEvent = (PageLockEvent) event;
            int create_key_id = pageLockEvent.getRequestId();
            if (create_key_id == requestId) {
                setSlideBackEnabled(false);
            }
        } else if (event instanceof PageUnlockEvent) {
            PageUnlockEvent pageUnlockEvent = (PageUnlockEvent) event;
            int create_key_id = pageUnlockEvent.getRequestId();
            if (create_key_id == requestId) {
                setSlideBackEnabled(true);
            }
        } else if (event instanceof CommentUpdateEvent) {
            CommentUpdateEvent commentUpdateEvent = (CommentUpdateEvent) event;
            int create_key_id = commentUpdateEvent.getEventId();
            // Update events are dropped while no CommentActionListener fragment is set. A refresh
            // takes precedence, and the position is used only when isRefresh is false.
            if (create_key_id == requestId && null != commentFragment) {
                if (commentUpdateEvent.isRefresh()) {
                    commentFragment.onRefresh();
                } else {
                    commentFragment.onPageSelected(
                            commentUpdateEvent.getPosition()
                    );
                }
            }
        } else if (event instanceof FirstPageEvent) {
            FirstPageEvent interactionEvent = (FirstPageEvent) event;
            int create_key_id = interactionEvent.getRequestId();
            if (create_key_id == requestId) {
                finish();
            }
        }
    }

    private void subscribeEvents() {
        // Events are observed on the main thread because the handlers change views and the
        // activity. Anything thrown in onRxEvent goes to the error consumer, is printed, and ends
        // the subscription.
        disposable = EventBus.getInstance()
                .toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        event -> onRxEvent(event),
                        Throwable::printStackTrace);
    }

    @Override
    protected void initView() {
        Fragment fragment;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // After recreation the fragment manager already holds the fragment under TAG, so it is
        // shown rather than created again, which keeps its state.
        fragment = fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = createCommentFragment();
            if (fragment == null) {
                finish();
                return;
            }
            transaction.replace(R.id.fragment_container, fragment, TAG);
        } else {
            transaction.show(fragment);
        }
        // commitAllowingStateLoss lets the commit run even after state has been saved. The cost is
        // that the change can be lost if the activity is later restored.
        transaction.commitAllowingStateLoss();
        currentFragment = fragment;
        if (fragment instanceof CommentActionListener) {
            commentFragment = (CommentActionListener) fragment;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share utility sees every result first, whatever the request code.
        FacebookShareUtils.getInstance().onActivityResult(requestCode, resultCode, data);
        // Only request codes 10103 and 10104 with RESULT_OK are forwarded to the fragment.
        if (requestCode == 10103 || requestCode == 10104) {
            if (resultCode == Activity.RESULT_OK) {
                currentFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comments_list_activity);

        if (ScreenUtils.hasStatusBarHeight(this)) {
            WindowResizeFixer.attach(this);
            setLightStatusBar(true);
        }
        // Must run before initView, which passes requestId to a new fragment. For example, an
        // instance keyed 12345 saves that key; the recreated instance starts with a different hash
        // but reads 12345 back.
        if (savedInstanceState != null) {
            requestId = savedInstanceState.getInt("requestId", requestId);
        }
        initView();
        subscribeEvents();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate when the activity is recreated.
        outState.putInt("requestId", requestId);
    }

    @Override
    protected void onDestroy() {
        // Disposing stops bus delivery, so events no longer reach this destroyed activity or its
        // fragment.
        if (null != disposable) {
            disposable.dispose();
            disposable = null;
        }
        super.onDestroy();
    }
}
