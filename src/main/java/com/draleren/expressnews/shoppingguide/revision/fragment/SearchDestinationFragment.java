/*
 * Shows a two-pane destination picker: the left list has one entry per destination group, and the
 * right list is a vlayout stack of sub-adapters built per group. The destination tree is fetched
 * off the main thread in doBackgroundTask, and bindData rebuilds both panes plus positionIndex,
 * which maps each group title's right-list position to that group's left index. A left click
 * scrolls the right list to the mapped title, and right-list scrolling moves the left selection
 * back through the same map. scrollLocked keeps the two directions from fighting, and
 * initListeners must create both adapters before the first load.
 */
package com.draleren.expressnews.shoppingguide.revision.fragment;

import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ChannelCategory;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideGroup;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.belvonor.android.databinding.FragmentSearchDestinationBinding;
import com.mb.library.ui.activity.BaseSimpleFragment;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.mb.library.utils.RecyclerViewUtils;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsParams;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.local.detail.SingleViewSubAdapter;
import com.draleren.expressnews.shoppingguide.revision.activity.GeneralChannelActivity;
import com.draleren.expressnews.shoppingguide.revision.adapter.SearchDestinationRightAdapter;
import com.draleren.expressnews.singleproduct.adapter.SearchSingleProLeftAdapter;


import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import app.discover.CategoryItem;

import response.ListResponse;

import display.DensityUtils;

import com.draleren.expressnews.dataengine.ugc.UgcEngine;

/*
 * 目的地
* */
public class SearchDestinationFragment extends BaseSimpleFragment {
    private FragmentSearchDestinationBinding binding;

    RecyclerView leftList;
    RecyclerView rightList;
    private SearchSingleProLeftAdapter leftAdapter;

    private Activity activity;

    private UgcEngine ugcDataEngine;

    /**
     * Left-pane items, one per entry of guides and in the same order.
     */
    private List<CategoryItem> destinations = new ArrayList<>();


    private DelegateAdapter delegateAdapter;
    private CompositeDisposable disposables = new CompositeDisposable();

    private List<ShoppingGuideGroup> guides = new ArrayList<>();
    /**
     * Keys are flat right-list positions of group titles and values are left indices; keys go in
     * ascending order, so the i-th entry also holds left index i.
     */
    private SparseIntArray positionIndex = new SparseIntArray();

    /**
     * The last first-visible right-list position the scroll listener acted on; it is updated only
     * while scrollLocked is false.
     */
    private int lastFirstVisible = 0;
    private int selectedIndex = 0; // 用于记录当前选择的坐标
    private int anchorPosition = 0; // 锚点位置
    private int anchorIndex = 0; // 向上滚动，当到达锚点后，需要不停的走到下一个锚点后检测是否达到目标索引
    private boolean scrollLocked = false; // 点击左侧索引后右侧滚动期间，不根据右侧位置改变左侧选中项

    private void addChildAdapter(Context context, List<DelegateAdapter.Adapter> adapters, List<ChannelCategory.DestinationItem> children, String groupId) {
        // Each child list gets its own sub adapter in the delegate stack, and the click listener
        // captures groupId so clicks report their group.
        BaseSubAdapter subAdapter = new SearchDestinationRightAdapter(context, null);
        subAdapter.setData(children);
        adapters.add(subAdapter);

        subAdapter.setOnItemClickListener((position, item) -> onChildClick(groupId, position, item));
    }

    private void buildGroupItems(List<DelegateAdapter.Adapter> adapters, ShoppingGuideGroup group) {
        if (group == null) {
            return;
        }
        Context context = getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated against rightList without attaching, so it gets RecyclerView layout params
        // while the sub adapter owns the view.
        View titleView = inflater.inflate(R.layout.item_shopping_guide_search_destination_title, rightList, false);
        // Only the first title, added while adapters is still empty, gets extra bottom padding:
        // 15dp when that group is HOT and 5dp otherwise.
        if (adapters.size() == 0) {
            titleView.setPadding(0, 0, 0,
                DensityUtils.dpToPx("HOT".equals(group.getType()) ? 15.0F : 5.0F));
        }
        TextView title = titleView.findViewById(androidx.media.R.id.title);
        TextView description = titleView.findViewById(R.id.description);
        title.setText(group.getName());
        description.setText("共" + group.getDestinationCount() + "个目的地");
        SingleViewSubAdapter titleAdapter = new SingleViewSubAdapter(context, new SingleLayoutHelper(), 314);
        titleAdapter.setData(titleView);
        adapters.add(titleAdapter);

        // 加入热门
        if ("HOT".equals(group.getType())) {
            // A HOT group gets one item adapter for all its children with no subtitles, and its
            // clicks report "热门" as the group instead of group.getId().
            addChildAdapter(context, adapters, group.getChildren(), "热门");
        } else if (group.getChildren() != null) {
            // For other groups, each child adds a subtitle row and then an adapter for that
            // child's own children, so a group with 2 children adds 4 adapters after its title.
            for (ChannelCategory.DestinationItem item : group.getChildren()) {
                TextView subtitle = (TextView) inflater.inflate(R.layout.item_shopping_guide_search_destination_subtitle, rightList, false);
                subtitle.setText(item.getName());
                SingleViewSubAdapter titleAdapter2 = new SingleViewSubAdapter(context, new SingleLayoutHelper(), 307);
                titleAdapter2.setData(subtitle);
                adapters.add(titleAdapter2);

                addChildAdapter(context, adapters, item.getChildren(), group.getId());
            }
        }
    }

    private void onChildClick(String groupId, int position, Object data) {
        // Clicks on items of any other type are ignored.
        if (data instanceof ChannelCategory.DestinationItem) {
            AnalyticsEvent event = new AnalyticsEvent();
            event.pageType = "guide";
            event.source = "dm";
            ChannelCategory.DestinationItem item = (ChannelCategory.DestinationItem) data;
            event.name = item.getName();
            event.group = groupId;
            AnalyticsTracker.trackEvent("dm-guide-click",
                "click-dm-guide-travel-alldestiny-city", AnalyticsParams.of("guidetravel"),
                event);
            // Opens the channel screen for the tapped destination once the click has been tracked.
            GeneralChannelActivity.startWithTag(activity, item.getId());
        }
    }

    private void retryLoad() {
        // Puts the loading bar back into its loading state before the new request is added to
        // disposables.
        loadingBar.resetToLoading();
        doBackgroundTask(0);
    }

    private void onLoadSuccess(ListResponse<ShoppingGuideGroup> resp) throws Throwable {
        if (resp.isSuccess()) {
            bindData(resp);
        }
        // On failure bindData is skipped, so guides still holds the last successful list, and that
        // size is what the loading bar receives.
        showLoadingBar(guides.size(), resp.isSuccess());
    }

    private void onLoadError(Throwable e) throws Throwable {
        showLoadingBar(guides.size(), false);
    }

    private void onLeftItemClick(int position) {
        // Values are left indices, so indexOfValue finds the entry for the clicked group, or -1
        // when no group has that index.
        int rightIndex = positionIndex.indexOfValue(position);
        // 根据点击的左侧索引，移动右侧到对应的位置
        if (rightIndex != -1) {
            int rightPosition = positionIndex.keyAt(rightIndex);
            // Locks the right-to-left sync so the smooth scroll does not reselect each group whose
            // title it passes; the scroll listener unlocks it on drag or idle.
            scrollLocked = true;
            // The target becomes the anchor, so later upward scrolling steps back from this group.
            anchorPosition = rightPosition;
            anchorIndex = rightIndex;
            RecyclerViewUtils.smoothScrollToPosition(activity, rightList, rightPosition);
            selectedIndex = position;
            leftAdapter.setSelectedId(guides.get(position).getId());
            leftAdapter.notifyDataSetChanged();
        }
    }

    public static SearchDestinationFragment newInstance() {
        return new SearchDestinationFragment();
    }

    private void bindData(ListResponse<ShoppingGuideGroup> resp) {
        guides.clear();
        destinations.clear();
        // All three collections are rebuilt together and must stay in step: index i of guides is
        // index i of destinations and the value of the i-th positionIndex entry.
        positionIndex.clear();
        selectedIndex = 0;
        if (resp.getData() != null) {
            List<DelegateAdapter.Adapter> adapters = new LinkedList<>();
            guides.addAll(resp.getData());
            int currentIndex = 0;
            int leftIndex = 0;
            for (int i = 0; i < guides.size(); i++) {
                ShoppingGuideGroup group = guides.get(i);
                // 左侧索引头
                CategoryItem item = new CategoryItem();
                item.id = group.getId();
                item.setName(group.getName());
                destinations.add(item);

                buildGroupItems(adapters, group);
                // 计算当前右侧索引位置
                positionIndex.put(currentIndex, leftIndex++);
                // 当前位置索引增加，加入当前索引分组的标题(1)
                currentIndex++;
                // 当前位置索引增加，加入分组目的地(N)
                currentIndex += group.getDestinationCount();
                // 当前位置索引增加，加入分组城市标题(N)
                if (!"HOT".equals(group.getType())) {
                    // Subtitle rows are counted only for non-HOT groups, matching buildGroupItems;
                    // a key lines up with its title row only when getDestinationCount equals the
                    // items the child adapters render.
                    currentIndex += group.getChildren() != null ? group.getChildren().size() : 0;
                }
            }

            // The first group is preselected to match selectedIndex 0; with no groups, the left
            // adapter is left as it was.
            if (destinations.size() > 0) {
                leftAdapter.setSelectedId(guides.get(0).getId());
                leftAdapter.setItems(destinations);
                leftAdapter.notifyDataSetChanged();
            }
            // setAdapters replaces the whole right-list content with the newly built stack.
            delegateAdapter.setAdapters(adapters);
            delegateAdapter.notifyDataSetChanged();
        }
    }

    private Disposable requestData() {
        // The request runs on the io scheduler and its result arrives on the main thread, because
        // onLoadSuccess and bindData touch views.
        return ugcDataEngine.getDestinationTree()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onLoadSuccess, this::onLoadError);
    }

    @Override
    protected void onExtraInit() {
        loadingBar = getView().findViewById(R.id.custom_loading_bar);
        // As an ARGB int, -1 is 0xFFFFFFFF, which is opaque white.
        loadingBar.setBackgroundColor(-1);
        if (loadingBar != null) {
            loadingBar.setEmptyImageViewResource(0);
            loadingBar.setEmptyTextViewText("暂无目的地");
            loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_article);

            // Retry resets the bar and starts a new request.
            loadingBar.setRetryButtonListener(this::retryLoad);
            loadingBar.resetToLoading();
        }
    }

    @Override
    public void doBackgroundTask(int taskId) {
        // taskId is ignored: each call starts a fresh request, and it is tracked so onDestroyView
        // can cancel it.
        disposables.add(requestData());
    }

    @Override
    protected void initListeners() {
        leftList = binding.leftList;
        rightList = binding.rightList;
        leftList.setLayoutManager(new LinearLayoutManager(activity));
        leftAdapter = new SearchSingleProLeftAdapter(activity);
        leftList.setAdapter(leftAdapter);
        leftAdapter.setOnItemCklickListener(this::onLeftItemClick);

        VirtualLayoutManager layoutManager = new VirtualLayoutManager(activity);
        rightList.setLayoutManager(layoutManager);
        delegateAdapter = new DmDelegateAdapter(layoutManager, false, this.getClass().getSimpleName());
        rightList.setAdapter((DmDelegateAdapter) delegateAdapter);

        rightList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // SETTLING does not clear the lock, so a smooth scroll started from the left list
                // stays locked until it stops or the user drags.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_IDLE) {
                    scrollLocked = false;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                int position = layoutManager.findFirstVisibleItemPosition();
                // The listener acts only when the first visible row has changed since the last
                // handled event.
                if (lastFirstVisible != position) {
                    if (!scrollLocked) {
                        boolean changed = false;
                        // A hit means the top row is a group title, and that group is selected
                        // directly if it is not already selected.
                        int targetId = positionIndex.get(position, -1);
                        if (targetId != -1) {
                            if (selectedIndex != targetId) {
                                changed = true;
                                anchorPosition = position;
                                anchorIndex = positionIndex.indexOfKey(position);
                            }
                        } else if (position < lastFirstVisible && position < anchorPosition && anchorIndex > 0) {
                            int previousIndex = anchorIndex - 1;
                            int previousPosition = positionIndex.keyAt(previousIndex);
                            if (previousPosition <= position) {
                                targetId = positionIndex.get(previousPosition);
                                anchorPosition = previousPosition;
                                anchorIndex = previousIndex;
                                changed = true;
                            }
                        }
                        lastFirstVisible = position;
                        if (changed) {
                            selectedIndex = targetId;
                            // The left list is also scrolled so the newly selected group sits at
                            // its top.
                            leftAdapter.setSelectedId(guides.get(targetId).getId());
                            leftAdapter.notifyDataSetChanged();
                            ((LinearLayoutManager)leftList.getLayoutManager()).scrollToPositionWithOffset(targetId, 0);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cached activity is the context for both adapters, layout managers, smooth scrolling
        // and navigation.
        activity = getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The engine is created once per fragment instance, so it survives view recreation.
        ugcDataEngine = new UgcEngine(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentSearchDestinationBinding.inflate(getLayoutInflater(), container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // clear disposes in-flight requests so their callbacks never reach a released binding,
        // while the composite stays usable when the view is created again.
        disposables.clear();
        if (binding != null) {
            binding = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // A page view is tracked on every resume, not just the first.
        AnalyticsEvent event1 = new AnalyticsEvent();
        event1.pageType = "guide";
        event1.source = "dm";
        AnalyticsTracker.trackPageView("dm-guide-travel-alldestiny",
            event1);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initListeners creates leftAdapter and delegateAdapter, which bindData
        // uses, and onExtraInit prepares the loading bar before the request starts.
        initListeners();
        onExtraInit();
        doBackgroundTask(0);
    }
}
