/*
 * Runs the home screen: a skinnable search header that cycles recommended search words, a
 * ViewPager2 of deal-category pages with a matching tab indicator, and a compose sheet that opens
 * the article, post or disclosure editors, going through the login screen first when no user is
 * logged in. onAttach stores the activity, category repository and logger, onCreate subscribes to
 * the event bus, and onViewCreated builds the header and pager before registering the local
 * broadcast receiver. onResume asks for recommend words, and onResult hands them to uiHandler,
 * which starts a Timer whose task picks words off the main thread and posts them back through
 * uiHandler. The lists categories and categoryIds are kept index-aligned, and selectedIndex and
 * selectedCategoryId track the shown page across reloads, broadcasts and saved state.
 */
package com.draleren.expressnews.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.DealCategory;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalCity;
import com.alibaba.fastjson.JSON;
import com.mb.library.app.App;
import com.mb.library.ui.widget.CompatTabPageIndicator;
import com.mb.library.utils.AppFlavorUtils;
import com.mb.library.utils.ScreenUtils;
import com.mb.library.utils.UgcUtils;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsParams;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.home.CategoryEditDialog;
import com.draleren.expressnews.home.DealListFragment;
import com.draleren.expressnews.home.LocalCategoryFragmentKt;
import com.draleren.expressnews.more.set.AppSettings;
import com.draleren.expressnews.more.set.SkinIdHolder;
import com.draleren.expressnews.shoppingguide.disclosure.EditDisclosureActivity;
import com.draleren.expressnews.shoppingguide.editarticle.EditArticleActivity;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserSession;
import com.draleren.expressnews.widget.ActionSheetDialog;

import app.share.RecommendCache;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.RecommendWord;
import scheme.Scheme;

import app.category.DealCategoryManager;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import analytics.AnalyticsLogger;

import app.deeplink.DeepLinkRouter;
import app.filter.DealSearchRequester;
import searchapi.DealSearchResponse;
import search.launch.SearchLauncher;
import bus.EventBus;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import crash.CrashReporter;
import config.AppFlags;
import listeners.CategoryChangeListener;
import net.ApiCallback;
import popup.ImagePopup;
import display.DensityUtils;

public class MainFragment extends Fragment implements View.OnClickListener, CategoryChangeListener, ApiCallback, PopupWindow.OnDismissListener, ActionSheetDialog.ActionSheetListener {

    /**
     * Message codes dispatched by uiHandler; they only need to differ from each other.
     */
    private static final int MESSAGE_CLEAR_GUIDE = 11;
    private static final int MSG_RECOMMEND_WORDS_TIMER_RESPONSE = 14;
    private static final int MSG_TEXT_SW_SET_TEXT = 15;

    /**
     * Word shown in the switcher and handed to search on tap; written on the Timer thread in
     * rotateRecommendWord and read on the main thread.
     */
    private String currentRecommendWord;
    /**
     * Words from the last recommend-word response; null until one arrives, and onResume requests
     * again while it is null or empty.
     */
    private ArrayList<RecommendWord> recommendWords;
    private AnalyticsLogger searchLogger;
    /** The category of the page shown, sent with the search-box event. */
    private String searchCategoryId;
    /**
     * The static hint and the switcher share the search box, and the code keeps one of them
     * visible at a time.
     */
    private TextView searchHintText;
    private TextSwitcher searchTextSwitcher;
    /**
     * Created lazily in startRotatingWords; onDestroyView cancels it and nulls it so the next
     * start creates a fresh one.
     */
    private Timer rotateTimer;
    /**
     * Registered in onViewCreated and unregistered in onDestroyView.
     */
    private CategoryChangeReceiver categoryReceiver;
    /**
     * Root of the inflated search header; anchor for the guide popup and the category edit dialog.
     */
    private View searchBarView;
    /**
     * Built in onCreate with the activity from onAttach; shown after a disclosure is saved and
     * dismissed by MESSAGE_CLEAR_GUIDE.
     */
    private ImagePopup guidePopup;
    /**
     * The category edit dialog opened from add_btn; kept so a city change can make it reload its
     * categories.
     */
    private CategoryEditDialog composeSheet;

    /**
     * Launchers are registered as field initializers, so registration happens at construction,
     * before the fragment is started, as the Activity Result API requires; each forwards its
     * result to a private handler below.
     */
    public ActivityResultLauncher<Intent> articleLoginLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> onArticleLoginResult(result)
    );
    public ActivityResultLauncher<Intent> ugcPicLoginLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> onUgcPicLoginResult(result)
    );
    public ActivityResultLauncher<Intent> disclosureLoginLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> onDisclosureLoginResult(result)
    );
    public ActivityResultLauncher<Intent> disclosureLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> onDisclosureSaved(result)
    );

    public void onPlaceholder() {
        // 占位方法
    }

    /**
     * Tab strip over the pager; its titles come from buildCategoryTitles and must be reset
     * whenever categories changes.
     */
    public CompatTabPageIndicator tabIndicator;

    private FragmentStateAdapter pagerAdapter;
    private ViewPager2 viewPager;

    /**
     * Set in onViewCreated before setupViewPager, because setupHeader looks up the search header
     * inside it.
     */
    private View rootView;
    /**
     * Set in onAttach; most calls use it rather than getActivity, so it must be set before
     * onCreate and the view methods run.
     */
    public Activity activity;
    public View subcategoriesTips;

    /**
     * Source of every category; this fragment shows only those whose shouldShow returns true.
     */
    private DealCategoryManager categoryRepository;

    /**
     * Read directly by the pager adapter, so a change here takes effect only after a notify call
     * on pagerAdapter; entry i matches categoryIds entry i.
     */
    private final List<DealCategory> categories = new ArrayList<>();
    /**
     * Lets the first onResume request words even when isVisible is still false.
     */
    private boolean justCreated;

    @Override
    public void onDismiss() {
    }

    /**
     * Subscribed in onCreate and disposed in onDestroyView.
     */
    private Disposable loadSubscription;


    /**
     * Saved under "mCurrentSelectedCategoryId" in both the arguments and the instance state, and
     * read back in onCreate and onHiddenChanged.
     */
    private String selectedCategoryId = "";
    private final List<String> categoryIds = new ArrayList<>();
    /**
     * Pager position of the shown page; onPageSelected keeps it in step with swipes.
     */
    private int selectedIndex = 0;
    /**
     * Set in onPause and cleared three seconds after onResume; the timer task skips rotating while
     * it is true.
     */
    private boolean paused = false;
    private void clearPaused() {
        paused = false;
    }

    /**
     * Recording the confirmation keeps setupViewPager from showing the tip again on later views.
     */
    private void dismissSubcategoriesTips(View v) {
        subcategoriesTips.setVisibility(View.GONE);
        AppSettings.confirmMainSubcategoryTips();
    }

    /**
     * Gives the fragment an empty arguments bundle so onHiddenChanged and onSaveInstanceState have
     * somewhere to write the selected category id.
     */
    public static MainFragment newInstance() {
        MainFragment fragment = new MainFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * The sheet needs a context, but the event is tracked even when none is available; picks from
     * the sheet come back through the ActionSheetListener methods below.
     */
    private void showComposeSheet() {
        if (getContext() != null) {
            ActionSheetDialog dialog = new ActionSheetDialog(getContext(), "deal_main_page", this);
            dialog.show();
        }
        AnalyticsTracker.trackEvent("UIAction", "Home-ComposeSheet");
    }
    /**
     * A logged-in user goes straight to the editor through disclosureLauncher; otherwise the login
     * result reaches onDisclosureLoginResult, which opens the editor on success.
     */
    @Override
    public void onCreateDisclosure() {
        if (activity == null) {
            return;
        }
        if (UserSession.isLoggedIn()) {
            Intent intent = new Intent(activity, EditDisclosureActivity.class);
            disclosureLauncher.launch(intent);
        } else {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            disclosureLoginLauncher.launch(intent);
        }
    }
    /**
     * Logged in, the recovery dialog opens now; otherwise onArticleLoginResult opens it when login
     * returns OK. The click is tracked whenever the activity is present.
     */
    @Override
    public void onCreateArticle() {
        if (getActivity() == null) {
            return;
        }
        if (UserSession.isLoggedIn()) {
            showArticleDialog();
        } else {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            articleLoginLauncher.launch(intent);
        }
        AnalyticsTracker.trackEvent("dm-ugc-click", "Home-ComposeSheet-Article");
    }


    /**
     * Same flow as onCreateArticle for picture posts, with onUgcPicLoginResult reopening the
     * dialog after a successful login.
     */
    @Override
    public void onCreatePost() {
        if (getActivity() == null) {
            return;
        }
        if (UserSession.isLoggedIn()) {
            showPostDialog();
        } else {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            ugcPicLoginLauncher.launch(intent);
        }
        AnalyticsTracker.trackEvent("dm-ugc-click", "Home-ComposeSheet-UGCPic");
    }

    /**
     * Uses LocalBroadcastManager, so only broadcasts sent inside this app through the same manager
     * reach CategoryChangeReceiver.
     */
    private void registerCategoryReceiver() {
        categoryReceiver = new CategoryChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("loginok");
        filter.addAction("loginstatechange");
        filter.addAction("logincancel");
        filter.addAction("com.belvonor.action.category.success");
        filter.addAction("HOME.CATEGORY.CITY.ADD");
        filter.addAction("HOME.CATEGORY.CITY.CHANGE");
        filter.addAction("HOME.CATEGORY.HIDE.LOCAL.IS.CHANGED");
        LocalBroadcastManager.getInstance(activity).registerReceiver(categoryReceiver, filter);
    }


    /**
     * Rebuilds both lists from the repository, creates the adapter on the first call and notifies
     * it on later calls, then restores selectedIndex and the tab titles; it does nothing while the
     * fragment is not attached.
     */
    private void reloadCategories() {
        if (!isAdded() || isDetached() || activity == null)
            return;

        List<DealCategory> allCategories = categoryRepository.getCategories();

        categoryIds.clear();
        this.categories.clear();
        // Filtering both lists in one pass keeps categoryIds and categories at the same indices.
        for (int i = 0; i < allCategories.size(); ++i) {
            DealCategory category = allCategories.get(i);
            if (category.shouldShow(activity)) {
                categoryIds.add(category.getCategory_id());
                this.categories.add(category);
            }
        }
        // An empty result is reported with a JSON dump of the unfiltered list, but the method
        // carries on and the pager ends up with zero pages.
        if (this.categories.size() == 0) {
            CrashReporter.report(new Throwable("reload title size 0 error,list:" + JSON.toJSONString(allCategories)));
        }

        if (pagerAdapter == null) {
            // The adapter reads categories at call time, so page count and content follow the list
            // after each notify.
            pagerAdapter = new FragmentStateAdapter(this) {

                @NonNull
                @Override
                public Fragment createFragment(int position) {
                    // Guards against an empty list, so the adapter still has a Fragment to return.
                    if (categories.size() == 0) {
                        return new Fragment();
                    }
                    DealCategory category = categories.get(position);
                    String categoryId = category.getCategory_id();
                    // The Local page takes the user's chosen city, falling back to the current
                    // city, and copies its names onto the category so the tab shows the city; with
                    // neither city the id stays empty.
                    if ("Local".equals(categoryId)) {
                        LocalCity localCity = AppSettings.getUserSelectedDataCity(activity);
                        if (localCity == null) {
                            localCity = AppSettings.getCurrentCity(activity);
                        }
                        String cityId = "";
                        if (localCity != null) {
                            cityId = localCity.getId();
                            category.setName_ch(localCity.getName());
                            category.setName_en(localCity.getNameEn());
                        }
                        return LocalCategoryFragmentKt.create(categoryId, cityId);
                    } else {
                        return DealListFragment.newInstance(category);
                    }
                }

                @Override
                public int getItemCount() {
                    return categories.size();
                }
            };
            viewPager.setAdapter(pagerAdapter);
            // Keeps one page on each side of the current one alive.
            viewPager.setOffscreenPageLimit(1);

        } else {
            pagerAdapter.notifyDataSetChanged();
        }

        viewPager.setCurrentItem(selectedIndex);

        List<String> titles = buildCategoryTitles();
        tabIndicator.setTitleList(titles);
    }

    /**
     * Position 0 switches only when the change comes from the local tips; any other position
     * always switches.
     */
    @Override
    public void onCategoryChanged(int adapterPosition, String categoryId, boolean fromLocalTips) {
        if (adapterPosition == 0) {
            if (fromLocalTips) {
                switchToCategory(categoryId);
            }
        } else {
            switchToCategory(categoryId);
        }
    }

    /**
     * The last matching id wins; with no match selectedCategoryId is left as it was and page 0 is
     * shown. For ids [a, b, c], "c" gives index 2 and "z" gives 0. categoryId must be non-null
     * when the list has entries.
     */
    public void selectCategoryById(String categoryId) {
        reloadCategories();
        int index = 0;
        for (int i = 0; i < categoryIds.size(); i++) {
            if (categoryId.equals(categoryIds.get(i))) {
                selectedCategoryId = categoryId;
                index = i;
            }
        }
        selectedIndex = index;
        if (viewPager != null) {
            viewPager.setCurrentItem(index);
        }
        if (tabIndicator != null) {
            tabIndicator.refreshNavigator();
        }
    }

    /**
     * Unlike selectCategoryById, the id is stored even without a match, in which case page 0 is
     * shown.
     */
    public void switchToCategory(String categoryId) {
        reloadCategories();
        selectedCategoryId = categoryId;
        int index = 0;
        for (int i = 0; i < categoryIds.size(); i++) {
            if (selectedCategoryId.equals(categoryIds.get(i))) {
                index = i;
            }
        }
        selectedIndex = index;
        viewPager.setCurrentItem(selectedIndex);
        tabIndicator.refreshNavigator();

        // FragmentStateAdapter tags each page fragment "f" plus its item id, which by default is
        // the position; the page may not exist yet, and then searchCategoryId keeps its old value.
        Fragment fragment = getChildFragmentManager().findFragmentByTag("f" + selectedIndex);
        if (fragment instanceof DealListFragment) {
            DealCategory category = ((DealListFragment) fragment).getSelectedCategory();
            // Falls back to the pager's own category when the page has no selected one.
            if (category == null) {
                category = categories.get(selectedIndex);
            }
            searchCategoryId = category.getCategory_id();
        } else if (fragment instanceof LocalCategoryFragmentKt) {
        }
    }

    /**
     * The header and both viewPager and tabIndicator must be set before reloadCategories runs,
     * since it sets the adapter on the pager and the titles on the indicator.
     */
    protected void setupViewPager(View view) {

        setupHeader(view);

        viewPager = view.findViewById(R.id.view_pager);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                selectedIndex = position;
                // The personalized page is reloaded each time it is selected, but only when it
                // sits at position 1.
                if (position == 1 && TextUtils.equals(categoryIds.get(position), "personalized")) {
                    // 推荐页面切换到时，刷新
                    Fragment fragment = getChildFragmentManager().findFragmentByTag("f" + position);
                    if (fragment instanceof DealListFragment) {
                        ((DealListFragment) fragment).reloadAll();
                    }
                }
            }
        });
        tabIndicator = view.findViewById(R.id.indicator);

        reloadCategories();
        // Alpha 100 of 255 makes the indicator background partly transparent.
        tabIndicator.getBackground().setAlpha(100);
        tabIndicator.setViewPager(viewPager);

        view.findViewById(R.id.add_btn).setOnClickListener(this);

        subcategoriesTips = view.findViewById(R.id.subcategories_tips);
        // The subcategory tip appears only in the main app flavor and only until it has been
        // confirmed.
        if (getActivity() != null && AppFlavorUtils.isMainApp(getActivity()) && !AppSettings.isMainSubcategoryTipsConfirmed()) {
            subcategoriesTips.setVisibility(View.VISIBLE);
            view.findViewById(R.id.btn_close).setOnClickListener(this::dismissSubcategoriesTips);
        } else {
            subcategoriesTips.setVisibility(View.GONE);
        }
    }


    /**
     * Tears down what the view set up: the receiver, the event-bus subscription and the word
     * timer.
     */
    @Override
    public void onDestroyView() {
        unregisterCategoryReceiver();
        if (loadSubscription != null) {
            loadSubscription.dispose();
        }

        if (rotateTimer != null) {
            rotateTimer.cancel();
            rotateTimer = null;
        }

        super.onDestroyView();
    }


    /**
     * Bound to the main looper so the Timer thread and network callbacks can reach views through
     * it.
     */
    Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case MESSAGE_CLEAR_GUIDE:
                    if (guidePopup != null && guidePopup.isShowing()) {
                        guidePopup.dismiss();
                    }
                    break;

                // The words are saved to the session history before rotation starts.
                case MSG_RECOMMEND_WORDS_TIMER_RESPONSE:
                    if (recommendWords != null) {
                        RecommendCache.getInstance().setSessionHistory(recommendWords);
                    }
                    startRotatingWords();
                    break;
                case MSG_TEXT_SW_SET_TEXT:
                    searchTextSwitcher.setText(currentRecommendWord);
                    break;
            }
        }
    };

    /**
     * Runs on the Timer thread: it picks a random word not yet in the box history, records it, and
     * touches no view directly, posting MSG_TEXT_SW_SET_TEXT instead.
     */
    private void rotateRecommendWord() {
        ArrayList<RecommendWord> boxHistory = RecommendCache.getInstance().getBoxHistory();
        List<?> history = RecommendCache.getInstance().getHistory();
        // History is cleared when recommendWords exceeds it by ten or fewer; with 20 words and 12
        // in history the gap is 8, so it is cleared.
        int historyCount = recommendWords.size() - (history == null ? 0 : history.size());
        if (historyCount <= 10) {
            RecommendCache.getInstance().clearHistory();
        }


        ArrayList<String> boxNames = new ArrayList<>();
        for (RecommendWord word : boxHistory) {
            if (word != null) {
                boxNames.add(word.name);
            }
        }

        // A set of names already shown; a word is a candidate only if its name is absent, so
        // duplicate names count as one.
        LinkedHashSet<String> boxWords = new LinkedHashSet<String>(boxNames);
        List<RecommendWord> unused = new ArrayList<>();
        for (RecommendWord user : recommendWords) {
            if (user == null) continue;
            if (!boxWords.contains(user.name))
                unused.add(user);
        }

        int size = unused.size();


        // Once every word has been shown, the box history is reset and the whole list is eligible
        // again; with words a, b and c, the fourth tick clears the history and picks from all
        // three.
        if (size == 0) {
            RecommendCache.getInstance().clearBoxHistory();
            boxHistory.clear();
            unused.addAll(recommendWords);
            size = unused.size();
        }
        Random random = new Random();
        RecommendWord randomWord = null;
        // With an empty word list nothing is picked, and the previous word, if any, is posted
        // again.
        if (size > 0) {
            randomWord = unused.get(random.nextInt(size));
            currentRecommendWord = randomWord.name;
        }
        if (!TextUtils.isEmpty(currentRecommendWord)) {
            uiHandler.sendEmptyMessage(MSG_TEXT_SW_SET_TEXT);
            if (randomWord != null) {
                // The pick is appended and saved in the background so later ticks avoid it.
                boxHistory.add(randomWord);
                RecommendCache.getInstance().saveBoxHistoryAsync(boxHistory);
            }
        }
    }

    /**
     * Swaps the hint for the switcher and rotates every 3000 ms starting at once; each call adds
     * another repeating task to the existing timer rather than replacing one.
     */
    private void startRotatingWords() {
        if (recommendWords != null && recommendWords.size() > 0) {
            searchHintText.setVisibility(View.GONE);
            searchTextSwitcher.setVisibility(View.VISIBLE);

            if (rotateTimer == null)
                rotateTimer = new Timer();
            rotateTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (!paused) {
                        rotateRecommendWord();
                    }
                }
            }, 0, 3000);
        }
    }

    /**
     * The dialog's listener starts post creation through openCreatePost.
     */
    private void showPostDialog() {
        if (UserSession.isLoggedIn()) {
            UgcUtils.showRecoveryDialog(activity, "post", (dialog, which) -> openCreatePost(dialog, which));
        }
    }

    /**
     * The dialog's listener opens the article editor through openEditArticle.
     */
    private void showArticleDialog() {
        if (UserSession.isLoggedIn()) {
            UgcUtils.showRecoveryDialog(getActivity(), "guide", (dialog, which) -> openEditArticle(dialog, which));
        }
    }

    /**
     * Only skin changes matter: the header is rebuilt with the new skin's layout, and other bus
     * events are ignored.
     */
    private void onRefreshEvent(Object object) throws Throwable {
        if (object instanceof SkinIdHolder) {
            if (rootView != null) {
                setupHeader(rootView);
            }
        }
    }

    /**
     * Picks the header layout for the skin from a typed array, clamping the index to the last
     * entry, so skin id 5 with a three-entry array uses index 2. The first call inflates the
     * ViewStub; later calls remove the found view and add the new layout at position 0 of the
     * header.
     */
    private void setupHeader(View tabView) {
        LinearLayout header = tabView.findViewById(R.id.main_header_layout);
        header.setVisibility(View.VISIBLE);

        int skinId = AppSettings.getSelectedSkin(activity);

        View root = null;
        TypedArray ta = getResources().obtainTypedArray(R.array.skin_all_home_search_layout);
        int index = Math.min(skinId, ta.length() - 1);
        // Entries that are not resources fall back to the default search title layout.
        int skinLayoutId = ta.getResourceId(index, R.layout.news_home_search_title_layout);
        ta.recycle();

        boolean wasStub = false;
        View oldRoot = rootView.findViewById(R.id.main_search_layout);
        if (oldRoot instanceof ViewStub) {
            ViewStub stub = (ViewStub) oldRoot;
            stub.setLayoutResource(skinLayoutId);
            root = stub.inflate();
            wasStub = true;
        } else {
            header.removeView(oldRoot);
            root = activity.getLayoutInflater().inflate(skinLayoutId, header, false);
            header.addView(root, 0);
        }

        root.findViewById(R.id.search_layout).setOnClickListener(this);

        searchHintText = root.findViewById(R.id.search_text);
        searchHintText.setVisibility(View.VISIBLE);
        searchTextSwitcher = root.findViewById(R.id.search_text_sw);
        searchTextSwitcher.setVisibility(View.GONE);
        // TextSwitcher calls this factory for its child views, using the same clamped index for
        // the text layout.
        searchTextSwitcher.setFactory(() -> createSearchTextView(index));

        searchBarView = root;

        Context context = getContext();
        if (context != null && ScreenUtils.hasStatusBarHeight(context)) {
            int statusBarHeight = ScreenUtils.getStatusBarHeight(context);
            View statusBar = tabView.findViewById(R.id.status_bar_place_holder);
            // This color is overwritten a few lines below, where the unclamped skin id picks white
            // for skin 2 and the main color otherwise.
            int bgColorId = index > 1 ? R.color.white : R.color.dm_main;
            statusBar.setBackgroundColor(getResources().getColor(bgColorId));
            statusBar.getLayoutParams().height = statusBarHeight;
            if (AppSettings.getSelectedSkin(context) == 2) {
                statusBar.setBackgroundColor(context.getColor(R.color.white));
            } else {
                statusBar.setBackgroundColor(context.getColor(R.color.dm_main));
            }
            // The padding and minimum height push the header content below the status bar by its
            // full height.
            tabView.findViewById(R.id.app_bar).setPadding(0, statusBarHeight, 0, 0);
            tabView.findViewById(R.id.collapsing_toolbar).setMinimumHeight(statusBarHeight);
        }

        View searchRanking = root.findViewById(R.id.ranking_list_entrance);
        // With the ranking entry hidden, the search box gets a 15 dp left margin to fill the gap.
        if (!AppFlags.rankingEnabled) {
            searchRanking.setVisibility(View.GONE);

            ViewGroup.LayoutParams layoutParams = tabView.findViewById(R.id.search_layout).getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin = DensityUtils.dp2px(15f);
            }
        } else {
            searchRanking.setVisibility(View.VISIBLE);
            searchRanking.setOnClickListener(v -> openRankingChart(v));
        }

        ImageView tvEditArticle = root.findViewById(R.id.edit_disclosure_entrance);
        tvEditArticle.setOnClickListener(this);
        // The compose entry stays visible if any of the three compose kinds is enabled; otherwise
        // the search box takes a 15 dp right margin.
        if (AppFlags.articleEnabled || AppFlags.postEnabled || AppFlags.disclosureEnabled) {
            tvEditArticle.setVisibility(View.VISIBLE);
        } else {
            tvEditArticle.setVisibility(View.GONE);
            ViewGroup.LayoutParams layoutParams = tabView.findViewById(R.id.search_layout).getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) layoutParams).rightMargin = DensityUtils.dp2px(15f);
            }
        }

        // a re-inflated header gets back the current search text
        if (!wasStub) {
            if (TextUtils.isEmpty(currentRecommendWord)) {
                searchTextSwitcher.setVisibility(View.GONE);
                searchHintText.setText(getResources().getString(R.string.hint_str_search));
                searchHintText.setVisibility(View.VISIBLE);
            } else {
                searchTextSwitcher.setVisibility(View.VISIBLE);
                searchTextSwitcher.setText(currentRecommendWord);
                searchHintText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Inflated with the switcher as parent only for layout params; TextSwitcher attaches the view
     * itself.
     */
    private View createSearchTextView(int index) {
        TypedArray ta2 = getResources().obtainTypedArray(R.array.skin_all_home_search_text_layout);
        int textLayoutId = ta2.getResourceId(index, R.layout.news_home_search_text);
        ta2.recycle();

        LayoutInflater inflater = LayoutInflater.from(activity);
        return inflater.inflate(textLayoutId, searchTextSwitcher, false);
    }

    /**
     * Tracks the click with the title of the current tab, then opens the charts screen by scheme
     * link.
     */
    private void openRankingChart(View view) {
        AnalyticsEvent event = new AnalyticsEvent();
        event.page = "home";
        event.channel = "dm";
        int fragmentIndex = viewPager.getCurrentItem();
        event.title = categories.get(fragmentIndex).getShowNameByLan(activity);
        AnalyticsTracker.trackEvent("dm-home-click", "click-dm-home-topbar-chart", AnalyticsParams.of("home"), event);
        Scheme scheme = new Scheme();
        scheme.scheme = "shopapp://charts/main";
        DeepLinkRouter.openSchemeLink(activity, scheme);
    }

    private void openEditArticle(DialogInterface dialog, int which) {
        Intent intent = new Intent(getActivity(), EditArticleActivity.class);
        startActivity(intent);
    }

    /**
     * Any result other than RESULT_OK, such as a cancelled login, leaves the user where they were.
     */
    private void onArticleLoginResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            showArticleDialog();
        }
    }

    /**
     * A new session id of "create_ms" plus the current epoch millis is set before the compose
     * screen opens.
     */
    private void openCreatePost(DialogInterface dialog, int which) {
        App.createSessionId = "create_ms" + System.currentTimeMillis();
        DeepLinkRouter.openNewPostCompose(activity);
    }

    private void onUgcPicLoginResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            showPostDialog();
        }
    }

    private void onDisclosureLoginResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent intent = new Intent(getContext(), EditDisclosureActivity.class);
            disclosureLauncher.launch(intent);
        }
    }

    /**
     * Needs RESULT_OK, an "id" extra and a live activity; the popup sits 10 dp below the search
     * bar (30 px at density 3) and is dismissed by a message sent 10,000 ms later.
     */
    private void onDisclosureSaved(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            if (result.getData() != null && result.getData().hasExtra("id")) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    guidePopup.showBelow(searchBarView, (int) (10 * App.density), (int) (10 * App.density));
                    uiHandler.sendEmptyMessageDelayed(MESSAGE_CLEAR_GUIDE, 10 * 1000);
                }
            }
        }
    }


    /**
     * On hide the selected id is written to the arguments, and on show it is read back, so the
     * choice survives hide and show.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            Bundle args = getArguments();
            if (args != null && args.containsKey("mCurrentSelectedCategoryId")) {
                selectedCategoryId = args.getString("mCurrentSelectedCategoryId");
            }
        } else {
            if (getView() == null) {
                return;
            }

            Bundle args = getArguments();
            if (args != null) {
                args.putString("mCurrentSelectedCategoryId", selectedCategoryId);
            }
        }

    }

    /**
     * Written to both the saved state and the arguments, so either path restores the selected id.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("mCurrentSelectedCategoryId", selectedCategoryId);
        Bundle args = getArguments();
        if (args != null) {
            args.putString("mCurrentSelectedCategoryId", selectedCategoryId);
        }
    }

    @Override
    public void onClick(View v) {
        Fragment fragment;
        DealListFragment dealListFragment;
        switch (v.getId()) {

            case R.id.search_layout:
            case R.id.search_text:
                // The search-analysis event goes out first, then search opens prefilled with the
                // shown word, which may be null.
                logSearchEvent();

                SearchLauncher.openSearchIndex(activity, 0, currentRecommendWord);
                AnalyticsEvent event = new AnalyticsEvent();
                event.channel = "dm";
                event.page = "search";

                AnalyticsTracker.trackEvent("dm-search-click", "click-dm-search-searchbar", AnalyticsParams.of("home", "tag:fixed"), event);
                break;

            case R.id.edit_disclosure_entrance:
                // 发帖子入口
                showComposeSheet();
                break;

            // selectedIndex is clamped to the last page, so with 5 categories and index 7 it
            // becomes 4; the id is then read from that page's fragment when it exists.
            case R.id.add_btn:
                if (categories.size() == 0) {
                    return;
                }
                if (selectedIndex >= categories.size()) {
                    selectedIndex = categories.size() - 1;
                }
                fragment = getChildFragmentManager().findFragmentByTag("f" + selectedIndex);
                if (fragment instanceof DealListFragment) {
                    dealListFragment = (DealListFragment) fragment;
                    selectedCategoryId = dealListFragment.getCategoryId();
                } else if (fragment instanceof LocalCategoryFragmentKt) {
                    selectedCategoryId = ((LocalCategoryFragmentKt) fragment).getCategoryId();
                }

                composeSheet = new CategoryEditDialog(activity, selectedCategoryId);
                composeSheet.setCallback(this);
                composeSheet.show(searchBarView);
                // The tip is dismissed here only when the package name matches.
                if (getActivity() != null && "com.shopapp.android".equals(getActivity().getPackageName())) {
                    subcategoriesTips.setVisibility(View.GONE);
                    AppSettings.confirmMainSubcategoryTips();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The category id is sent only when known; onResult gets the "SEARCH.EVENT.LOG" reply, but
     * acts only on "Search.RecommendWord".
     */
    private void logSearchEvent() {
        Map<String, Object> value = new HashMap<>();
        value.put("fromPage", "home");
        if (!TextUtils.isEmpty(searchCategoryId)) {
            value.put("categoryId", searchCategoryId);
        }
        searchLogger.logEvent("ca.search_analysis", "search_event", value, null, this, "SEARCH.EVENT.LOG");
    }

    /**
     * The new list replaces the old one, and the work goes through uiHandler so rotation starts on
     * the main thread; a response without data changes nothing.
     */
    @Override
    public void onResult(Object response, Object TaskFlag) {
        // 刷新推荐搜索词
        if ("Search.RecommendWord".equals(TaskFlag) && response instanceof DealSearchResponse) {
            DealSearchResponse recommendResponse = (DealSearchResponse) response;
            if (recommendResponse.getResponseData() != null) {
                recommendWords = recommendResponse.getResponseData().getRecommendKey();
                uiHandler.sendEmptyMessage(MSG_RECOMMEND_WORDS_TIMER_RESPONSE);
            }
        }
    }

    /**
     * Errors are ignored; recommendWords stays as it was, so a later onResume asks again if it is
     * still empty.
     */
    @Override
    public void onError(Object httpError, Object TaskFlag) {
    }


    @Override
    public void onProgress(float progressLoad) {
    }


    /**
     * Restores the id saved by onSaveInstanceState; guidePopup relies on activity from onAttach,
     * and the bus subscription delivers on the main thread, printing any error.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            selectedCategoryId = savedInstanceState.getString("mCurrentSelectedCategoryId");
        }

        guidePopup = new ImagePopup(activity, this);
        justCreated = true;

        loadSubscription = EventBus.getInstance().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::onRefreshEvent,
                        throwable -> throwable.printStackTrace()
                );
    }


    /**
     * With a null parent the root's own layout params from the XML are not applied.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.news_home_tab, null);
    }

    /**
     * rootView must be set before setupViewPager, and the receiver is registered only after the
     * pager exists, because its handlers use viewPager and tabIndicator.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rootView = view;

        setupViewPager(view);

        registerCategoryReceiver();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rotation resumes three seconds after resume, not at once.
        uiHandler.postDelayed(this::clearPaused, 3000);

        if (TextUtils.isEmpty(currentRecommendWord)) {
            searchTextSwitcher.setVisibility(View.GONE);
            searchHintText.setText(getResources().getString(R.string.hint_str_search));
            searchHintText.setVisibility(View.VISIBLE);
        }


        // Words are requested only when none are held and the fragment is visible or resuming for
        // the first time.
        if (isVisible() || justCreated) {
            if (recommendWords == null || recommendWords.isEmpty()) {
                requestRecommendWords();
            }

            if (justCreated) {
                justCreated = false;
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }


    /**
     * Sets up the activity, category repository and search logger that the later lifecycle methods
     * depend on.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        categoryRepository = App.getInstance().getDealCategoryManager();
        searchLogger = new AnalyticsLogger(this.activity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Only request 100 with result 101 and an "opened" city updates tabs: with a
            // user-chosen city, or no context, just the Local tab names change; otherwise the
            // repository and pages are rebuilt.
            if (requestCode == 100 && resultCode == 101 && data != null) {
                LocalCity city = (LocalCity) data.getSerializableExtra("city");
                if (city != null && "opened".equals(city.getStatus())) {
                    if (getContext() == null || AppSettings.getUserSelectedDataCity(getContext()) != null) {
                        for (int j = 0; j < categories.size(); ++j) {
                            if ("Local".equals(categories.get(j).getCategory_id())) {
                                categories.get(j).setName_ch(city.getName());
                                categories.get(j).setName_en(city.getNameEn());
                            }
                        }
                    } else {
                        if (categoryRepository != null) {
                            categoryRepository.reload();
                        }
                        reloadCategories();
                    }
                    if (tabIndicator != null && pagerAdapter != null) {
                        tabIndicator.refreshNavigator();
                    }
                }
            }
            // Every result is then passed to the current page's fragment, whatever the request
            // code; exceptions are printed and swallowed.
            int fragmentIndex = selectedIndex;
            Fragment fragment = getChildFragmentManager().findFragmentByTag("f" + fragmentIndex);
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestRecommendWords() {
        DealSearchRequester searchRequester = new DealSearchRequester();
        // Asks for 20 words, tagged so onResult can pick out the response.
        searchRequester.loadRecommendWords(20, this, "Search.RecommendWord");
    }

    /**
     * Does nothing before the view exists; otherwise it rebuilds the pages, returns to the stored
     * category (page 0 if it is gone) and scrolls that page to the top and refreshes it.
     */
    public void reselectCategory() {
        if (viewPager == null)
            return;
        reloadCategories();
        int index = 0;
        for (int i = 0; i < categoryIds.size(); i++) {
            if (selectedCategoryId.equals(categoryIds.get(i))) {
                index = i;
            }
        }
        selectedIndex = index;
        viewPager.setCurrentItem(selectedIndex);
        tabIndicator.refreshNavigator();

        Fragment fragment = getChildFragmentManager().findFragmentByTag("f" + selectedIndex);
        if (fragment instanceof DealListFragment) {
            ((DealListFragment) fragment).scrollToTopAndRefresh();
        } else if (fragment instanceof LocalCategoryFragmentKt) {
        }
    }

    /**
     * Nulling the field makes a second call harmless.
     */
    private void unregisterCategoryReceiver() {
        if (categoryReceiver != null) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(categoryReceiver);
            categoryReceiver = null;
        }
    }

    /**
     * An inner class so it can read and change the fragment's lists, pager and indicator directly.
     */
    class CategoryChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A new city may add the Local category, so the repository and pager are rebuilt.
            if ("HOME.CATEGORY.CITY.ADD".equals(action)) {
                // 添加城市
                if (categoryRepository != null) {
                    categoryRepository.reload();
                }
                reloadCategories();
                if (tabIndicator != null && pagerAdapter != null) {
                    tabIndicator.refreshNavigator();
                }
            } else if ("HOME.CATEGORY.CITY.CHANGE".equals(action)) {
                // 本地城市切换
                LocalCity city = (LocalCity) intent.getSerializableExtra("city");
                if (city != null) {
                    int i = 0;
                    for (i = 0; i < categories.size(); ++i) {
                        if ("Local".equals(categories.get(i).getCategory_id())) {
                            categories.get(i).setName_ch(city.getName());
                            categories.get(i).setName_en(city.getNameEn());
                            break;
                        }

                    }
                    if (tabIndicator != null && pagerAdapter != null) {
                        tabIndicator.setTitleList(buildCategoryTitles());
                        tabIndicator.refreshNavigator();
                    }

                    if (i < categories.size()) {
                        Fragment fragment = getChildFragmentManager().findFragmentByTag("f" + i);
                        if (fragment instanceof LocalCategoryFragmentKt) {
                            ((LocalCategoryFragmentKt) fragment).setCityId(city.getId());
                        }
                    }

                } else {
                    // Without a city the Local tab is removed: the other pages reload their ads,
                    // and the Local entry is dropped from both lists at the same index before the
                    // adapter is told.
                    List<DealCategory> categories = categoryRepository.getCategories();
                    for (int i = 0; i < categories.size(); ++i) {
                        if ("Local".equals(categories.get(i).getCategory_id())) {
                            // reload server ads
                            for (int j = 0; j < categories.size(); ++j) {
                                if (j == i)
                                    continue;
                                Fragment fragment = getChildFragmentManager().findFragmentByTag("f" + j);
                                if (fragment instanceof DealListFragment) {
                                    ((DealListFragment) fragment).reloadAds();
                                }
                            }

                            // Removing at the same index from both lists keeps them aligned for
                            // the adapter.
                            int localIndex = categoryIds.indexOf("Local");
                            if (localIndex >= 0) {
                                categoryIds.remove(localIndex);
                                MainFragment.this.categories.remove(localIndex);
                                pagerAdapter.notifyItemRemoved(localIndex);
                            }

                            tabIndicator.setTitleList(buildCategoryTitles());
                            tabIndicator.refreshNavigator();

                            break;
                        }
                    }
                }

                // Keeps an open category dialog in step with the changed list.
                if (composeSheet != null) {
                    composeSheet.loadCategories();
                }
            } else if ("HOME.CATEGORY.HIDE.LOCAL.IS.CHANGED".equals(action)) {
                // The visible ids are worked out before reloadCategories, to find where the
                // selected id will land; for [Local, a, b] with "b" selected, hiding Local gives
                // [a, b] and index 1, and a missing id falls back to index 0 and adopts that id.
                if (categoryRepository != null && categoryRepository.hasLocalCategory()) {
                    categoryRepository.reload();
                    List<DealCategory> categories = categoryRepository.getCategories();
                    List<String> newCategoryIds = new ArrayList<>();
                    for (DealCategory category : categories) {
                        if (category.shouldShow(activity)) {
                            newCategoryIds.add(category.getCategory_id());
                        }
                    }
                    int index = 0;
                    selectedIndex = index;
                    for (int i = 0; i < newCategoryIds.size(); i++) {
                        if (selectedCategoryId.equals(newCategoryIds.get(i))) {
                            selectedIndex = i;
                        }
                    }

                    selectedCategoryId = newCategoryIds.get(selectedIndex);
                    Bundle args = getArguments();
                    if (args != null) {
                        args.putString("mCurrentSelectedCategoryId", selectedCategoryId);
                    }
                    reloadCategories();
                    tabIndicator.setCurrentItem(selectedIndex);
                    tabIndicator.refreshNavigator();
                }
            } else if ("loginstatechange".equals(action) || "com.belvonor.action.category.success".equals(action)) {
                if (categoryRepository != null) {
                    categoryRepository.reload();
                }
                reselectCategory();
            }
        }
    }

    /**
     * Titles follow the order of categories, in the display language chosen by getShowNameByLan.
     */
    @NonNull
    private List<String> buildCategoryTitles() {
        List<String> titles = new ArrayList<>();
        for (DealCategory category : categories) {
            titles.add(category.getShowNameByLan(activity));
        }
        return titles;
    }
}
