/*
 * Hosts a two-page ViewPager2 detail screen. DetailPagerAdapter builds page 0 lazily with
 * createCommentFragment and an optional page 1 with createDetailFragment, both from the launching
 * Intent and the parsed pageKey. onCreate sets the layout, then initViews wires the pager and
 * adapter, then subscribeEvents listens on the shared EventBus on the main thread. handleEvent
 * acts only on events whose id matches this instance's activityId: it locks or unlocks paging,
 * adds page 1, jumps to it, returns to page 0, or forwards refresh and selection to the current
 * fragment. Slide-back is enabled only while page 0 is shown and paging is not locked.
 */
package com.draleren.expressnews.comment.revision;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import ca.com.belvonor.android.R;

import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.utils.ScreenUtils;
import com.mb.library.utils.WindowResizeFixer;
import com.draleren.expressnews.comment.CommentsBaseFragment;
import com.draleren.expressnews.comment.fragment.DetailCommentFragment;
import com.draleren.expressnews.comment.CommentActionListener;
import com.draleren.expressnews.utils.ToastUtils;

import events.CommentInputEvent;
import commentevent.CommentPostEvent;
import navigation.FirstPageEvent;

import bus.EventBus;

import io.reactivex.rxjava3.disposables.Disposable;

import events.CommentUpdateEvent;
import events.PageLockEvent;
import events.PageUnlockEvent;

import fbshare.FacebookShareUtils;

/**
 * 详情页的基类，通过 ViewPager2 把两个 Fragment 组织在一起。
 * <ul>
 *     <li>第一页由 {@link #createCommentFragment} 提供，第二页由 {@link #createDetailFragment} 提供。</li>
 *     <li>通过事件总线接收并处理事件来实现两页之间的交互。</li>
 *     <li>每个实例都有一个 Activity Id 以区分不同的实例。</li>
 * </ul>
 *
 */
public abstract class BaseDetailWithCommentActivity extends SlideBackAppCompatActivity {

    private static final String TAG = BaseDetailWithCommentActivity.class.getSimpleName();

    protected ViewPager2 viewPager;
    protected DetailPagerAdapter pagerAdapter;
    protected String pageKey;
    /**
     * Identity hash of this instance. It is passed to both fragments and compared with the id
     * carried by each bus event, so events meant for another open detail screen are ignored.
     */
    protected int activityId = hashCode();

    protected final CompositeDisposable disposables = new CompositeDisposable();

    private TextView watermarkView;
    /**
     * Id of the child view shifted during page swipes; 0 means no view is shifted. createFragment
     * sets it from getCommentType2 when the fragment is a DetailCommentFragment.
     */
    private int translateViewId = 0;

    /**
     * 子类通过此方法创建第二页的 Fragment
     * @param intent      Activity 的 Intent
     * @param pageKey     从 Intent 中解析出的 pageKey
     * @param activityId  Activity 的 id
     * @param extraData   CommentPostEvent 携带的数据
     * @return 第二页 Fragment 的实例
     */
    protected abstract Fragment createDetailFragment(Intent intent, String pageKey, int activityId, Bundle extraData);

    /**
     * 子类通过此方法创建第一页的 Fragment
     * @param intent      Activity 的 Intent
     * @param pageKey     从 Intent 中解析出的 pageKey
     * @param activityId  Activity 的 id
     * @return 第一页 Fragment 的实例
     */
    protected abstract Fragment createCommentFragment(Intent intent, String pageKey, int activityId);

    /**
     * 子类从 Intent 中解析出 pageKey，为空时关闭页面
     * @param intent Activity 的 Intent
     * @return 解析出来的 pageKey
     */
    protected abstract String parsePageKey(Intent intent);

    // 返回 true 时跳过默认的事件处理
    protected boolean interceptEvent(Object event) {
        // Subclasses override this to consume an event before the built-in handling in
        // handleEvent; the default lets every event through.
        return false;
    }

    // 第一页可以侧滑返回，其他页（或页面被锁定时）不可以
    private void updateFirstPageState(boolean firstPage) {
        // Called from onPageSelected and from the PageLockEvent and PageUnlockEvent handlers, so
        // slide-back follows both the current page and the lock state.
        setSlideBackEnabled(firstPage);
    }

    // 展示水印
    private void showWatermark() {
        watermarkView.setVisibility(View.VISIBLE);
        watermarkView.getLayoutParams().height = getStatusBarHeight();
    }

    // 配置 ViewPager2 的翻页效果，翻页时平移指定的子 View
    private void applyPageTransform(View view, float position) {
        // position is the page's offset from centre in page widths. For example, width 1080 at
        // position 0.5 gives an offset of 540, so the chosen child moves by -324 px and lags
        // behind the page.
        float offset = view.getWidth() * position;
        if (translateViewId > 0) {
            View v = view.findViewById(translateViewId);
            if (v != null) {
                v.setTranslationX(-0.6f * offset);
            }
        }
    }

    // 订阅事件并处理
    private void subscribeEvents() {
        // Events are observed on the main thread because the handlers touch views. The
        // subscription is kept in disposables so that onDestroy can end it.
        Disposable disposable = EventBus.getInstance()
                .toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleEvent, Throwable::printStackTrace);
        disposables.add(disposable);
    }


    // 展示评论
    private void showCommentFragment(String id, boolean immediately) {
        // Only acts while page 0 is shown, so a CommentInputEvent that arrives while page 1 is
        // already current does nothing.
        if (!isFirstPageSelected()) {
            return;
        }

        // Page 1 exists only after a CommentPostEvent has raised the adapter count to 2; otherwise
        // a toast says comments are temporarily closed.
        if (pagerAdapter.getItemCount() > 1) {
            viewPager.setCurrentItem(1);

            // Finds page 1 by the tag FragmentStateAdapter gives it, "f" plus its item id, which
            // equals the position because getItemId is not overridden. The instanceof check also
            // skips a null result.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("f" + 1);

            if (fragment instanceof CommentsBaseFragment) {
                ((CommentsBaseFragment) fragment).scrollToComment(id, immediately);
            }
        } else {
            ToastUtils.showToast("评论暂时关闭");
        }
    }

    // 返回第一页
    private void returnToFirstPage() {
        if (viewPager != null && viewPager.getCurrentItem() != 0) {
            viewPager.setCurrentItem(0);
        }
    }

    // 判断第一页是否选中
    protected boolean isFirstPageSelected() {
        return viewPager.getCurrentItem() == 0;
    }

    // 事件处理
    private void handleEvent(Object event) throws Throwable {
        if (interceptEvent(event)) return;

        if (event instanceof PageLockEvent) {
            if (((PageLockEvent) event).getRequestId() == activityId) {
                updateFirstPageState(false);
                viewPager.setUserInputEnabled(false);
            }
        } else if (event instanceof PageUnlockEvent) {
            if (((PageUnlockEvent) event).getRequestId() == activityId) {
                // Unlocking re-enables slide-back only if page 0 is current, which matches what
                // onPageSelected would set.
                updateFirstPageState(viewPager.getCurrentItem() == 0);
                viewPager.setUserInputEnabled(true);
            }
        } else if (event instanceof CommentUpdateEvent) {
            CommentUpdateEvent e = (CommentUpdateEvent) event;
            if (e.getEventId() == activityId) {
                // Refresh or selection goes to whichever page is current, and only if that
                // fragment implements CommentActionListener.
                Object fragment = getSupportFragmentManager().findFragmentByTag("f" + viewPager.getCurrentItem());

                CommentActionListener listener = (fragment instanceof CommentActionListener) ? (CommentActionListener) fragment : null;

                if (listener != null) {
                    if (e.isRefresh()) {
                        listener.onRefresh();
                    } else {
                        listener.onPageSelected(e.getPosition());
                    }
                }
            }
        } else if (event instanceof CommentInputEvent) {
            CommentInputEvent e = (CommentInputEvent) event;

            if (e.getEventId() == activityId) {
                showCommentFragment(e.getCommentId(), e.isAutoOpen());
            }
        } else if (event instanceof FirstPageEvent) {
            if (((FirstPageEvent) event).getRequestId() == activityId) {
                returnToFirstPage();
            }
        } else if (event instanceof CommentPostEvent) {
            CommentPostEvent e = (CommentPostEvent) event;

            // The count check makes the insertion happen once, so later CommentPostEvents for this
            // activity are ignored. Extras are stored before notifyItemInserted so that
            // createFragment(1) can hand them to createDetailFragment.
            if (e.getEventId() == activityId && pagerAdapter.getItemCount() == 1) {
                pagerAdapter.setItemCount(2);
                pagerAdapter.setExtras(e.getExtraData());
                pagerAdapter.notifyItemInserted(1);
            }

        }
    }

    @Override
    protected void initViews() {
        viewPager = findViewById(R.id.view_pager);

        viewPager.setPageTransformer((page, position) -> BaseDetailWithCommentActivity.this.applyPageTransform(page, position));

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(final int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(final int position) {
                // Keeps slide-back enabled only on page 0 as the user changes pages.
                updateFirstPageState(position == 0);
            }

            @Override
            public void onPageScrollStateChanged(final int state) {
            }
        });

        viewPager.setUserInputEnabled(true);

        // A null or empty pageKey closes the activity and leaves pagerAdapter unset; otherwise the
        // adapter starts with a single page.
        pageKey = parsePageKey(getIntent());

        if (TextUtils.isEmpty(pageKey)) {
            finish();
        } else {
            pagerAdapter = new DetailPagerAdapter(this);
            viewPager.setAdapter(pagerAdapter);
        }
    }

    @Override
    public void onSlideBackProgress(float percent) {
        super.onSlideBackProgress(percent);

        // When the slide-back gesture returns to 0 percent, the window background is reset to
        // white, the same colour onCreate sets.
        if (percent == 0 && getWindow() != null) {
            getWindow().getDecorView().setBackgroundColor(Color.WHITE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Facebook share results are passed on first, whatever the request code.
        FacebookShareUtils.getInstance().onActivityResult(requestCode, resultCode, data);

        // For these two request codes, a successful result is also forwarded to the fragment on
        // the current page, found by the "f" plus position tag.
        if ((requestCode == 10103 || requestCode == 10104)) {
            if (resultCode == Activity.RESULT_OK) {
                if (viewPager != null) {
                    getSupportFragmentManager().findFragmentByTag("f" + viewPager.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back from any page other than 0 returns to page 0 instead of closing the activity.
        if (viewPager != null && viewPager.getCurrentItem() != 0) {
            returnToFirstPage();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initViews looks up R.id.view_pager.
        setContentView(R.layout.activity_ugc_detail);

        getWindow().getDecorView().setBackgroundColor(Color.WHITE);

        // The watermark is set up only when a status bar height is reported; it starts hidden, and
        // showWatermark is handed to displayWatermark.
        if (ScreenUtils.hasStatusBarHeight(this)) {
            WindowResizeFixer.attach(this);
            watermarkView = findViewById(R.id.app_watermark);
            watermarkView.setVisibility(View.GONE);
            displayWatermark(this::showWatermark);
        }

        initViews();

        // Subscribing after initViews ensures viewPager is assigned before any event is handled.
        subscribeEvents();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the disposables ends the EventBus subscription, so a destroyed activity no
        // longer reacts to events.
        disposables.clear();
    }

    private class DetailPagerAdapter extends FragmentStateAdapter {
        /**
         * Starts with only page 0; a matching CommentPostEvent raises it to 2.
         */
        private int itemCount = 1;
        private Bundle extras;

        public DetailPagerAdapter(@NonNull FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        public void setExtras(Bundle extras) {
            this.extras = extras;
        }

        /**
         * Clamps the count to the range 1 to 2; for example, 5 becomes 2 and 0 becomes 1.
         */
        public void setItemCount(int itemCount) {
            if (itemCount > 2) {
                itemCount = 2;
            } else if (itemCount < 1) {
                itemCount = 1;
            }
            this.itemCount = itemCount;
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            Fragment fragment;

            // Position 0 comes from createCommentFragment; position 1 comes from
            // createDetailFragment with the extras stored from the CommentPostEvent.
            if (position == 0) {
                fragment = createCommentFragment(getIntent(), pageKey, activityId);
            } else {
                fragment = createDetailFragment(getIntent(), pageKey, activityId, extras);
            }

            // Whichever page yields a DetailCommentFragment sets the view id that
            // applyPageTransform shifts.
            if (fragment instanceof DetailCommentFragment) {
                translateViewId = ((DetailCommentFragment)fragment).getCommentType2();
            }

            return fragment;
        }

        @Override
        public int getItemCount() {
            return itemCount;
        }
    }

}
