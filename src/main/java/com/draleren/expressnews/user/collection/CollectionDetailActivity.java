/*
 * Shows one saved collection: its blurred cover, title, summary, author, counts and three list
 * pages, each sorted a different way, with follow, privacy, edit and delete actions. onCreate
 * reads the collection id from the intent and binds the views, and requestData loads the
 * collection on an IO thread. onLoadSuccess stores it in the collection field, which the header,
 * the menus and the follow and privacy handlers all read and update. Each action sends a request,
 * changes the local collection on success and posts an event tagged with eventId. The same bus
 * feeds onEventReceived, so changes made on other screens update or reload this one.
 */
package com.draleren.expressnews.user.collection;

import jp.wasabeef.glide.transformations.BlurTransformation;
import com.bumptech.glide.load.MultiTransformation;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import ca.com.belvonor.android.R;

import com.bumptech.glide.request.RequestOptions;
import com.belvonor.android.databinding.ActivityCollectionDetailBinding;
import com.belvonor.android.databinding.LayoutCollectionDetailHeaderBinding;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.MultiButtonDialog;
import com.mb.library.ui.widget.user.view.AvatarWidget;
import com.mb.library.utils.IndicatorUtils;
import com.mb.library.utils.ScreenUtils;
import com.mb.library.utils.TabIndicatorHelper2Kt;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.dataengine.user.model.Album2;
import com.draleren.expressnews.user.UserSession;
import com.draleren.expressnews.utils.ToastUtils;
import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;


import java.util.ArrayList;
import java.util.List;

import app.model.UserInfo;
import app.model.UserProfile;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;



import events.CollectionChangedEvent;
import events.CollectionDataEvent;
import events.CollectionDeletedEvent;
import events.CollectionFollowEvent;
import events.CollectionItemRemovedEvent;
import events.CollectionRemovedEvent;

import io.reactivex.rxjava3.disposables.Disposable;

import app.deeplink.DeepLinkRouter;
import app.image.GlideImageLoader;
import analytics.AnalyticsLogger;
import format.CountFormatter;
import api.user.UserApi;
import callback.ResponseCallback;
import bus.EventBus;
import display.DensityUtils;
import menu.ActionMenu;

/**
 * 收藏夹详情页面
 */
public class CollectionDetailActivity extends SlideBackAppCompatActivity {

    /**
     * Id taken from the "id" intent extra and passed to every load, follow, privacy and delete
     * request, and matched against incoming bus events.
     */
    private String collectionId;

    private Activity activity;

    /**
     * Shared user API instance from UserApi.getInstance(), used for all network calls on this
     * screen.
     */
    private UserApi repository;

    private ActivityCollectionDetailBinding binding;

    /**
     * Starts true so the first listener callback from the switch is ignored. updateUiState then
     * sets it to true only when its own setChecked call will really change the switch state,
     * because only a change fires the listener.
     */
    private boolean skipSwitchCallback = true;

    private CollapsingToolbarLayout collapsingToolbar;

    private RelativeLayout toolbarOverlay;

    /**
     * Last app bar offset handled, so repeated callbacks with the same offset do no work.
     */
    private int lastOffset = 0;

    /**
     * Tab titles, built by initSortOptions. Their order matches the sortTypes array in
     * setupViewPager: default, newest, hottest.
     */
    private String[] sortOptions;

    /**
     * Tags events this screen posts, so it can recognise and skip its own CollectionDataEvent. It
     * comes from the intent, or from hashCode() when the extra is missing or 0.
     */
    private int eventId = 0;

    private ImageButton btnBack;
    private ImageButton btnShare;
    private ImageButton btnEdit;
    private ImageButton btnMore;

    private CoordinatorLayout rootLayout;
    private ImageView coverImage;
    private TextView titleView;
    private ImageView editIcon;
    private TextView summaryView;
    private TextView authorNameView;
    private TextView countsView;
    private AvatarWidget authorAvatar;
    private LinearLayout privacyRow;
    private Switch privateSwitch;
    private TextView followButton;
    private AppBarLayout appBarLayout;
    private ViewPager2 viewPager;
    private MagicIndicator tabIndicator;
    private TextView addContentButton;

    /**
     * Holds the load, follow, privacy and delete requests and the event bus subscription, so all
     * of them are disposed together in onDestroy.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Collection returned by the last successful load, or replaced by a CollectionDataEvent. It
     * stays null until the first load succeeds, so handlers that read it assume the header has
     * already been bound.
     */
    private Album2 collection;

    /**
     * Set once items are removed or the collection changes. After that, reloads and page switches
     * refresh the existing list fragment instead of building a new pager.
     */
    private boolean needsRefresh = false;

    /**
     * Private value most recently requested or bound. onPrivacyResult copies it into collection
     * only after the server accepts the change.
     */
    private boolean pendingPrivate;

    private RelativeLayout titleBar;
    private RelativeLayout titleBarTrans;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 初始化ViewBinding
        binding = ActivityCollectionDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        this.activity = this;

        // Each extra is read only when present, so a missing "id" leaves collectionId null and a
        // missing "eventId" keeps 0.
        Intent intent = getIntent();
        if (intent.hasExtra("id")) {
            collectionId = intent.getStringExtra("id");
        }
        if (intent.hasExtra("eventId")) {
            eventId = intent.getIntExtra("eventId", 0);
        }

        // Zero means the caller passed no event id, so the object's hash code gives this screen an
        // id that differs from other screens.
        if (this.eventId == 0) {
            this.eventId = this.hashCode();
        }

        this.repository = UserApi.getInstance();
        this.statsReporter = new AnalyticsLogger(this);

        // Views must be bound before the status bar block below, because that block resizes the
        // bound title bars and toolbar.
        bindViews();

        // With a status bar, the overlay, both title bars and the collapsed toolbar height become
        // status bar height plus title bar height. The top padding keeps the title bar content
        // below the status bar, and dark status bar icons are turned on.
        if (ScreenUtils.hasStatusBarHeight(this)) {
            int statusBarHeight = getStatusBarHeight();
            int titleBarHeight = getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            int totalHeight = statusBarHeight + titleBarHeight;
            toolbarOverlay.getLayoutParams().height = totalHeight;
            titleBar.getLayoutParams().height = totalHeight;
            titleBar.setPadding(0, getStatusBarHeight(), 0, 0);
            titleBarTrans.getLayoutParams().height = totalHeight;
            titleBarTrans.setPadding(0, getStatusBarHeight(), 0, 0);
            collapsingToolbar.setMinimumHeight(totalHeight);
            setLightStatusBar(true);
        }

        initViews(0);
    }

    @Override
    protected void initViews() {
        // The loading bar starts in its loading state. Its empty image and text are set up front
        // so showLoadError only has to swap in the message.
        loadingBar = binding.loadingBar;
        loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_default);
        loadingBar.setEmptyButtonVisibility(View.GONE);
        loadingBar.setEmptyTextViewText(R.string.no_data_tip_select_address_v2);
        loadingBar.resetToLoading();
    }

    /**
     * The page argument is ignored; every call reloads the whole collection. The response is
     * delivered on the main thread, so onLoadSuccess and onLoadError can touch views.
     */
    @Override
    protected void requestData(int page) {
        disposables.add(repository.getAlbumInfo(collectionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onLoadSuccess, this::onLoadError));
    }

    @Override
    protected void initListeners() {
        // The overlay starts fully transparent while the app bar is expanded. updateHeaderAlpha
        // fades it in as the bar collapses.
        toolbarOverlay.setAlpha(0f);
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) this::onAppBarOffset);

        // Bus events are handled on the main thread because onEventReceived updates views and can
        // start reloads. Errors are only printed.
        disposables.add(EventBus.getInstance().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onEventReceived, Throwable::printStackTrace));
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The normal and transparent title bars each have their own back and more buttons, so both
        // ids map to the same action. The title text and the edit icon both open the editor.
        switch (v.getId()) {
            case R.id.btn_back:
            case R.id.btn_back_trans:
                finish();
                break;
            case R.id.btn_more:
            case R.id.btn_more_trans:
                showMoreMenu();
                break;
            case R.id.follow:
                toggleFollow();
                break;
            case R.id.txt_title:
            case R.id.img_edit:
                DeepLinkRouter.openEditFavorites(activity, collection);
                break;
            case R.id.txt_add_content:
                openAddContent();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing disposes every pending request and the bus subscription, so no callback touches
        // views after the activity is destroyed.
        disposables.clear();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The analytics event is sent only once data has loaded. Its name depends on whether the
        // cached session user id equals the author id.
        if (collection != null) {
            UserInfo author = collection.getAuthor();
            boolean isOwner = author != null && TextUtils.equals(UserSession.getCachedId(), author.getId());
            AnalyticsEvent event = new AnalyticsEvent();
            event.category = "user";
            event.source = "dm";
            AnalyticsTracker.trackEvent(isOwner ? "dm-user-favorites-detail-mine" : "dm-user-favorites-detail-other", event);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs a detail view each time the screen resumes, not only the first time.
        statsReporter.logAlbumDetailView(collectionId, new ResponseCallback(), null);
    }

    /**
     * The root layout is made visible before the loading bar hides, so content replaces the
     * spinner. A failed load goes through here too.
     */
    private void hideLoading() {
        rootLayout.setVisibility(View.VISIBLE);
        if (loadingBar != null) {
            loadingBar.hide();
        }
    }

    /**
     * The three titles must stay in the same order as sortTypes and the adapter count of 3,
     * because tab index, page index and sort type share one position.
     */
    private void initSortOptions(){
        List<String> list = new ArrayList<>();
        list.add("默认排序");
        list.add("按更新时间排序");
        list.add("按热度排序");
        sortOptions = new String[list.size()];
        list.toArray(sortOptions);
    }


    /**
     * Every button and the header title, edit icon and follow view send clicks to onClick. The
     * switch and the privacy row get their own handlers.
     */
    private void bindViews() {
        collapsingToolbar = binding.collapsingToolbar;
        toolbarOverlay = binding.toolbarOverlay;
        titleBar = binding.titleBar;
        titleBarTrans = binding.titleBarTrans;

        btnBack = binding.btnBack;
        btnBack.setOnClickListener(this);

        btnEdit = binding.btnEdit;
        btnEdit.setOnClickListener(this);

        btnMore = binding.btnMore;
        btnMore.setOnClickListener(this);

        btnShare = binding.btnShare;
        btnShare.setOnClickListener(this);

        rootLayout = binding.coordinatorLayout;
        LayoutCollectionDetailHeaderBinding header = binding.header;

        coverImage = header.imgCover;
        titleView = header.txtTitle;
        titleView.setOnClickListener(this);
        editIcon = header.imgEdit;
        editIcon.setOnClickListener(this);
        summaryView = header.txtSummary;
        authorNameView = header.txtAuthorName;
        countsView = header.txtCount;
        authorAvatar = header.avatar;

        privacyRow = header.privacyLayout;
        privateSwitch = header.switchPrivate;
        // Switch checked means public: onPrivateSwitchChanged sends the inverse of isChecked as
        // the private flag.
        privateSwitch.setOnCheckedChangeListener(this::onPrivateSwitchChanged);
        privacyRow.setOnClickListener(this::onPrivacyRowClick);

        followButton = header.follow;
        followButton.setOnClickListener(this);

        appBarLayout = binding.appBarLayout;
        viewPager = binding.viewPager;
        tabIndicator = binding.tabIndicator;
        addContentButton = binding.txtAddContent;
        addContentButton.setOnClickListener(this);
    }

    /**
     * The cover gets a blur transformation, with a placeholder while it loads and a default
     * background on error.
     */
    private void bindCollectionData() {
        RequestOptions options = RequestOptions.bitmapTransform(new MultiTransformation<>(new BlurTransformation(8, 3)))
            .error(R.drawable.bg_collection)
            .placeholder(R.drawable.deal_placeholder);

        GlideImageLoader.loadIntoContextWithRequest(activity, coverImage, collection.getImageUrl(), options);

        updateUiState();
        tabIndicator.setVisibility(View.VISIBLE);
        // On a reload after a change, the pager already exists. The visible fragment is found by
        // the "f" + position tag that FragmentStateAdapter gives its fragments, and only
        // owner-list fragments are refreshed. The first bind builds the tabs and pager instead.
        if (needsRefresh) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("f" + currentPage);
            if (fragment instanceof UserCollectionListFragment) {
                ((UserCollectionListFragment) fragment).startRefresh();
            }
        } else {
            initSortOptions();
            setupViewPager();
            setupTabs();
        }
        // The tab row, just made visible, is hidden again for an empty collection.
        if (collection.getContentTotal() == 0) {
            tabIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * Index of the selected page, updated in onPageSelected and used to find the fragment to
     * refresh.
     */
    private int currentPage = 0;
    /**
     * Owner status is read once, when the adapter is built. Owners get UserCollectionListFragment
     * pages, other users get OtherCollectionListFragment pages, and each page gets the sort key at
     * its own position.
     */
    private void setupViewPager() {
        UserInfo author = collection.getAuthor();
        boolean isOwner = author != null && TextUtils.equals(UserSession.getCachedId(), author.getId());
        String[] sortTypes = new String[]{"", "new", "hot"};

        viewPager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                if (isOwner) {
                    return UserCollectionListFragment.newInstance("", 1, true, false, collectionId, "page_detail", sortTypes[position], true, eventId);
                }
                return OtherCollectionListFragment.newInstance(collectionId, sortTypes[position]);
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });

        // Once needsRefresh is set, selecting any page refreshes its fragment, so switching sorts
        // after a change does not show stale lists.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                if (needsRefresh) {
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag("f" + position);
                    if (fragment instanceof UserCollectionListFragment) {
                        ((UserCollectionListFragment) fragment).startRefresh();
                    }
                }
            }
        });
        // With swiping off, pages change only through the tab titles, which call setCurrentItem.
        viewPager.setUserInputEnabled(false); // 禁用ViewPager2的滑动
    }

    private void setupTabs() {
        setupTabIndicator(tabIndicator, viewPager, sortOptions, false, DensityUtils.dpToPx(25), DensityUtils.dpToPx(2.5f));
    }

    /**
     * Builds one title view per title string. Tapping a title selects the page at the same index.
     * getIndicator returns null, so no underline indicator is drawn. bindViewPager keeps the tab
     * selection in step with the pager.
     */
    private static void setupTabIndicator(final MagicIndicator magicIndicator, ViewPager2 viewPager, final String[] titles, boolean isEqual, final int padding, int leftPadding) {
        CommonNavigator commonNavigator = new CommonNavigator(magicIndicator.getContext());
        commonNavigator.setAdjustMode(isEqual);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int position) {
                // Both values are color ints read from resources, not resource ids, despite the
                // variable names.
                int normalColorResId = context.getResources().getColor(R.color.dm_main);
                int selectPositionColorResId = context.getResources().getColor(R.color.text_color_66);
                return IndicatorUtils.createTitleViewFull(context, titles[position], 13, selectPositionColorResId, normalColorResId, padding, false, false, v -> {
                    selectPage(viewPager, position, v);
                });
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return null;
            }
        });

        commonNavigator.setLeftPadding(leftPadding);
        magicIndicator.setNavigator(commonNavigator);
        TabIndicatorHelper2Kt.bindViewPager(magicIndicator, viewPager);
    }

    private static void selectPage(ViewPager2 viewPager, int position, View v) {
        viewPager.setCurrentItem(position);
    }

    /**
     * Owner status decides the whole header layout. Owners get share, edit, privacy and add
     * controls and slide back is turned off. Other users get the follow button and no edit
     * actions. Called after every load, local count change, privacy failure and external data
     * update, so it must rebuild the header from collection alone.
     */
    private void updateUiState() {
        UserProfile author = collection.getAuthor();
        boolean isOwner = author != null && TextUtils.equals(UserSession.getCachedId(), author.getId());
        setSlideBackEnabled(!isOwner);

        if (isOwner) {
            btnShare.setVisibility(View.VISIBLE);
            btnEdit.setVisibility(View.VISIBLE);
            privacyRow.setVisibility(View.VISIBLE);
            followButton.setVisibility(View.GONE);
            // Example: switch unchecked, collection public. The target state is checked, false !=
            // true gives true, and the callback that setChecked fires is skipped. If the switch
            // already shows checked, the flag is false because no callback fires.
            skipSwitchCallback = privateSwitch.isChecked() != !collection.getPrivate();
            pendingPrivate = collection.getPrivate();
            privateSwitch.setChecked(!collection.getPrivate());
            addContentButton.setVisibility(View.VISIBLE);
            editIcon.setVisibility(View.VISIBLE);

            // A rejected title or summary shows the "please edit" prompt only when the collection
            // is public. A private collection keeps its stored text.
            if (!pendingPrivate && TextUtils.equals(collection.getTitleStatus(), "reject")) {
                titleView.setText("标题请修改");
            } else {
                titleView.setText(collection.getTitle());
            }
            if (!pendingPrivate && TextUtils.equals(collection.getSummaryStatus(), "reject")) {
                summaryView.setText("简介请修改");
            } else if (TextUtils.isEmpty(collection.getSummary())) {
                summaryView.setVisibility(View.GONE);
            } else {
                summaryView.setVisibility(View.VISIBLE);
                summaryView.setText(collection.getSummary());
            }

            binding.header.editLayout.setOnClickListener(this::onTitleEditClick);
        } else {
            btnShare.setVisibility(View.INVISIBLE);
            btnEdit.setVisibility(View.INVISIBLE);
            titleView.setOnClickListener(null);
            binding.header.editLayout.setOnClickListener(null);
            editIcon.setVisibility(View.GONE);
            privacyRow.setVisibility(View.GONE);
            addContentButton.setVisibility(View.GONE);
            updateFollowInfo();

            // For other users, a rejected or under-review collection shows a generic title and no
            // summary.
            String status = collection.getStatus();
            if ("reject".equals(status) || "unpublished_to_review".equals(status)) {
                titleView.setText("收藏夹");
                summaryView.setVisibility(View.GONE);
            } else {
                titleView.setText(collection.getTitle());
                if (TextUtils.isEmpty(collection.getSummary())) {
                    summaryView.setVisibility(View.GONE);
                } else {
                    summaryView.setVisibility(View.VISIBLE);
                    summaryView.setText(collection.getSummary());
                }
            }
        }
        // With zero followers the shorter string shows only the item count. Otherwise both the
        // item and follower counts are formatted in.
        if (collection.getFollowTotal() == 0) {
            countsView.setText(String.format(getString(R.string.album_content2),
                    CountFormatter.format(collection.getContentTotal())
            ));
        } else {
            countsView.setText(String.format(getString(R.string.album_content),
                    CountFormatter.format(collection.getContentTotal()),
                    CountFormatter.format(collection.getFollowTotal())
            ));
        }
        // The avatar is given the author even when it is null. The name and the tap-to-profile
        // listener are set only when an author exists.
        authorAvatar.setVisibility(View.VISIBLE);
        authorAvatar.setUser(author);

        if (author != null) {
            authorNameView.setText(author.getName());
            binding.header.authorLayout.setOnClickListener(v -> onAuthorClick(author, v));
        }
    }

    /**
     * Rewrites the count line, then sets the follow button label and background from
     * collection.getFollow(). handleFollowResult calls it after changing the follow state locally.
     */
    private void updateFollowInfo() {
        if (collection.getFollowTotal() == 0) {
            countsView.setText(String.format(getString(R.string.album_content2), CountFormatter.format(collection.getContentTotal())));
        } else {
            countsView.setText(String.format(getString(R.string.album_content), CountFormatter.format(collection.getContentTotal()), CountFormatter.format(collection.getFollowTotal())));
        }

        followButton.setVisibility(View.VISIBLE);
        followButton.setText(collection.getFollow() ? "已关注" : "+ 关注");
        followButton.setBackgroundResource(collection.getFollow() ? R.drawable.bg_btn_followed_on_user_profile : R.drawable.bg_btn_follow_red_normal);
    }

    /**
     * Confirming sends the delete request. On success the activity posts CollectionDeletedEvent,
     * shows a toast, sets RESULT_OK and finishes. A failure shows the server message, or a default
     * one.
     */
    private void showDeleteDialog() {
        MultiButtonDialog dialog = new MultiButtonDialog(activity) {
            @Override
            public void onPrimaryAction() {
                Disposable disposable = repository.deleteAlbum(collectionId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::handleDeleteResponse, this::handleDeleteError);
                disposables.add(disposable);
            }

            @Override
            public void onSecondaryAction() {
            }

            private void handleDeleteResponse(ApiResponse response) throws Throwable {
                if (!response.isSuccess()) {
                    showDeleteError(response.getError());
                } else {
                    // The event carries this screen's eventId and the collection id, so other
                    // screens showing this collection can drop it.
                    EventBus.getInstance().post(new CollectionDeletedEvent(eventId, collectionId));
                    ToastUtils.showToast("收藏夹删除成功");
                    CollectionDetailActivity.this.setResult(RESULT_OK);
                    CollectionDetailActivity.this.finish();
                }
            }

            private void handleDeleteError(Throwable throwable) throws Throwable {
                showDeleteError(null);
            }
        };
        dialog.setMessageText("确认删除这个收藏夹吗？");
        dialog.setTitle(getResources().getString(R.string.belvonor_dialog_title));
        dialog.show();
    }

    /**
     * Only unfollowing asks for confirmation. toggleFollow follows straight away.
     */
    private void showUnfollowDialog() {
        MultiButtonDialog dialog = new MultiButtonDialog(activity) {
            @Override
            public void onPrimaryAction() {
                setFollowState(false);
            }

            @Override
            public void onSecondaryAction() {
            }
        };
        dialog.setMessageText("确认取消关注该收藏夹吗？");
        dialog.setTitle(getResources().getString(R.string.belvonor_dialog_title));
        dialog.show();
    }

    private void showMoreMenu() {
        final CollectionDetailActivity $this = this;
        ActionMenu moreMenu = new ActionMenu(activity);
        // The edit entry appears only when the collection has items. Delete is always offered.
        if (collection.getContentTotal() != 0) {
            moreMenu.addItem("编辑收藏夹", $this::openEditCollection);
        }
        moreMenu.addItem("删除收藏夹", $this::onDeleteClick);
        moreMenu.show();
    }

    /**
     * On success the follow flag and count change locally instead of through a reload. Example: 4
     * followers and a follow give 5, an unfollow gives 3. The event lets other screens update the
     * same collection.
     */
    private void handleFollowResult(ApiResponse response, boolean follow) {
        if (!response.isSuccess()) {
            showFollowError(response.getError(), follow);
        } else {
            collection.setFollow(follow);
            collection.setFollowTotal(collection.getFollowTotal() + (follow ? 1 : -1));
            EventBus.getInstance().post(new CollectionFollowEvent(eventId, collection));
            updateFollowInfo();
        }
    }

    private static void ignoreError(Throwable ignoredError) throws Throwable {
    }

    private void toggleFollow() {
        if (collection.getFollow()) {
            showUnfollowDialog();
        } else {
            setFollowState(true);
        }
    }

    /**
     * Chooses the follow or unfollow endpoint, and keeps the requested state so the result and
     * error handlers know which message and count change to apply.
     */
    private void setFollowState(boolean follow) {
        Observable<ApiResponse> observable;
        if (follow) {
            observable = repository.followAlbum(collectionId);
        } else {
            observable = repository.removeFollowAlbum(collectionId);
        }

        Disposable disposable = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onFollowResult(follow, response),
                        error -> onFollowError(follow, error));

        disposables.add(disposable);
    }

    private void openAddContent() {
        DeepLinkRouter.openFavoriteCollection(activity, collectionId);
    }

    private void openEditCollection(View v) {
        DeepLinkRouter.openCollectionList(activity, collection.getId());
    }

    /**
     * Falls back to the default empty text when the server sent no message, then puts the loading
     * bar in its error state.
     */
    private void showLoadError(String message) {
        hideLoading();
        if (TextUtils.isEmpty(message)) {
            message = getString(R.string.no_data_tip_select_address_v2);
        }
        loadingBar.setEmptyTextViewText(message);
        showLoading(0, false);
    }

    private void showFollowError(String message, boolean follow) {
        if (TextUtils.isEmpty(message)) {
            message = follow ? "关注失败" : "取消关注失败";
        }
        ToastUtils.showToast(message);
    }

    private void showDeleteError(String message) {
        ToastUtils.showToast(TextUtils.isEmpty(message) ? "收藏夹删除失败" : message);
    }

    private void onDeleteClick(View v) {
        showDeleteDialog();
    }

    /**
     * Toggling the switch here fires onPrivateSwitchChanged, so a tap on the row and a tap on the
     * switch run the same request.
     */
    private void onPrivacyRowClick(View v) {
        privateSwitch.setChecked(!privateSwitch.isChecked());
    }

    private void onTitleEditClick(View v) {
        DeepLinkRouter.openEditFavorites(activity, collection);
    }

    private void onAuthorClick(UserProfile profile, View v) {
        DeepLinkRouter.openUserProfileById(this, profile.id);
    }

    /**
     * Hides the loading bar first, whatever the outcome. Data is cast to Album2 and bound only
     * when the response reports success.
     */
    private void onLoadSuccess(ApiResponse response) throws Throwable {
        hideLoading();
        if (response.isSuccess()) {
            collection = (Album2) response.getData();
            bindCollectionData();
        } else {
            showLoadError(response.getError());
        }
    }

    private void onLoadError(Throwable throwable) throws Throwable {
        showLoadError(null);
    }

    private void onAppBarOffset(AppBarLayout layout, int offset) {
        updateHeaderAlpha(offset);
    }

    /**
     * Example: offset -54 gives -2 * -54 / 72 - 1 = 0.5. The overlay is fully opaque at -72, and
     * beyond that the value is capped at 1. An offset of 0 or more, meaning fully expanded, resets
     * it to transparent.
     */
    private void updateHeaderAlpha(int offset) {
        if (offset == lastOffset) {
            return;
        }

        lastOffset = offset;

        if (offset >= 0) {
            toolbarOverlay.setAlpha(0f);
        } else {
            float alpha = -2f * offset / (72) - 1;
            alpha = alpha > 1 ? 1 : alpha;
            toolbarOverlay.setAlpha(alpha);
        }
    }

    private void onFollowResult(boolean follow, ApiResponse response) throws Throwable {
        handleFollowResult(response, follow);
    }

    private void onFollowError(boolean follow, Throwable throwable) throws Throwable {
        showFollowError(null, follow);
    }

    /**
     * The collection is not changed here. pendingPrivate holds the requested value until
     * onPrivacyResult confirms it. A failed request calls showPrivacyError, which calls
     * updateUiState to reset the switch from the unchanged collection.
     */
    private void onPrivateSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        // 跳过由初始化setChecked触发的那一次回调
        if (skipSwitchCallback) {
            skipSwitchCallback = false;
            return;
        }

        boolean privateFlag = !isChecked;
        pendingPrivate = privateFlag;
        Disposable disposable = repository.updateAlbumShowStatus(collectionId, privateFlag)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPrivacyResult, error -> showPrivacyError(null));
        disposables.add(disposable);
    }

    /**
     * On success the confirmed value is stored, and CollectionDataEvent is posted with this
     * screen's eventId, which onEventReceived skips.
     */
    private void onPrivacyResult(ApiResponse response) throws Throwable {
        if (response.isSuccess()) {
            collection.setPrivate(pendingPrivate);
            ToastUtils.showToast(pendingPrivate ? "收藏夹已转为私密" : "收藏夹已转为公开");
            EventBus.getInstance().post(new CollectionDataEvent(eventId, collection));
        } else {
            showPrivacyError(response.getError());
        }
    }

    /**
     * updateUiState sets skipSwitchCallback first, so putting the switch back does not send a
     * second request.
     */
    private void showPrivacyError(String message) {
        updateUiState();
        ToastUtils.showToast(TextUtils.isEmpty(message) ? "设置失败" : message);
    }

    private void onEventReceived(Object event) throws Throwable {
        // A removed item lowers the local count by one, never below zero (1 becomes 0), when the
        // count is known. It also marks the lists for refresh on the next page switch or reload.
        if (event instanceof CollectionItemRemovedEvent) {
            CollectionItemRemovedEvent removedEvent = (CollectionItemRemovedEvent) event;
            if (this.collectionId.equals(removedEvent.getCollectionId())) {
                if (this.collection != null) {
                    if (this.collection.getContentTotal() != null) {
                        int totalCount = this.collection.getContentTotal();
                        this.collection.setContentTotal(Math.max(totalCount - 1, 0));
                        updateUiState();
                    }
                }
                this.needsRefresh = true;
            }
        } else if (event instanceof CollectionRemovedEvent) {
            CollectionRemovedEvent removedEvent = (CollectionRemovedEvent) event;
            if (removedEvent.getCollectionIds().contains(this.collectionId)) {
                this.needsRefresh = true;
                this.requestData(0);
            }
        } else if (event instanceof CollectionDeletedEvent) {
            // A delete from any screen, including this one's own dialog, closes this screen with
            // RESULT_OK.
            CollectionDeletedEvent deletedEvent = (CollectionDeletedEvent) event;
            if (this.collectionId.equals(deletedEvent.getCollectionId())) {
                setResult(RESULT_OK);
                finish();
            }
        } else if (event instanceof CollectionDataEvent) {
            CollectionDataEvent dataEvent = (CollectionDataEvent) event;
            // This skips the CollectionDataEvent this screen posted itself after a privacy change,
            // so it does not rebind its own data, and events about other collections.
            if (this.eventId == dataEvent.getEventId()
                    || !TextUtils.equals(this.collectionId, dataEvent.<Album2>getCollection().getId())) {
                return;
            }
            // Data from another screen about this collection replaces the local copy and rebuilds
            // the header, without a network call.
            collection = dataEvent.getCollection();
            updateUiState();
        } else if(event instanceof CollectionChangedEvent) {
            // A change to this collection triggers a full reload in refresh mode, like the removal
            // case above.
            CollectionChangedEvent changedEvent = (CollectionChangedEvent) event;
            String id = changedEvent.collectionId;
            if (id != null && id.equals(collectionId)) {
                this.needsRefresh = true;
                this.requestData(0);
            }
        }
    }
    /**
     * Logs album detail views on every resume. It is created in onCreate before any resume.
     */
    private AnalyticsLogger statsReporter;
}
