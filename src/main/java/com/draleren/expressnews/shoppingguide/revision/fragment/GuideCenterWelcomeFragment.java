/*
 * Runs a first-run channel picker. On view creation it builds a UgcEngine and wires a loading bar,
 * skip and complete buttons and a drag-capable list, then fetches sorted channels off the main
 * thread. Results land in one channel list shared with the adapter. Completing sends the selected
 * channel ids to the server, and both skip and a successful save mark the welcome as shown and
 * navigate back to the guide center. All subscriptions go into one CompositeDisposable that is
 * disposed in onDestroy.
 */
package com.draleren.expressnews.shoppingguide.revision.fragment;

import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ChannelCategory;
import com.h6ah4i.android.widget.advrecyclerview.animator.DraggableItemAnimator;
import com.mb.library.ui.activity.BaseSimpleFragment;
import com.mb.library.ui.widget.CustomLoadingBar;
import com.mb.library.utils.ListUtils;
import com.draleren.expressnews.dataengine.ugc.UgcEngine;
import com.draleren.expressnews.more.set.AppSettings;
import com.draleren.expressnews.shoppingguide.revision.adapter.ChannelSettingAdapter;
import com.draleren.expressnews.utils.ToastUtils;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;



public class GuideCenterWelcomeFragment extends BaseSimpleFragment {

    private View rootView;
    protected RecyclerView recyclerView;
    protected ChannelSettingAdapter adapter;

    protected UgcEngine dataEngine;

    /**
     * The same list instance is passed to the adapter, so it is only changed in place and each
     * change is followed by notifyDataSetChanged.
     */
    private final ArrayList<ChannelCategory> channels = new ArrayList<>();

    protected CompositeDisposable disposables = new CompositeDisposable();

    private void loadChannels() {
        // Runs the request on the IO scheduler and delivers on the main thread, where views are
        // touched; a failed response and a thrown error are handled the same way.
        Disposable disposable = dataEngine.getSortedChannels()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(sortedCategoryListResponse -> {
                    if (sortedCategoryListResponse.isSuccess()) {
                        List<ChannelCategory> data = sortedCategoryListResponse.getData();
                        showChannels(data);
                    } else {
                        onLoadFailed(null, null);
                    }
                }, throwable -> {
                    onLoadFailed(null, null);
                });
        disposables.add(disposable);
    }

    private void initRecyclerView() {
        recyclerView = rootView.findViewById(R.id.recycler_view);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);

        adapter = new ChannelSettingAdapter(getContext(), channels, new ChannelSettingAdapter.OnItemMoveListener() {
            @Override
            public void onItemMove(int fromPosition, int toPosition) {

            }
        }, true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);

        DraggableItemAnimator itemAnimator = new DraggableItemAnimator();

        recyclerView.setItemAnimator(itemAnimator);
    }

    private void navigateToGuideCenter() {
        if (getContext() != null) {
            // Recording the flag keeps GuideCenterFragment from redirecting here again on its next
            // view creation.
            AppSettings.setShoppingGuideFirstGuideShown(getContext());
        }
        // The action pops this page off the back stack, so back from the guide center does not
        // return here.
        Navigation.findNavController(rootView).navigate(R.id.action_welcome_to_guide_center);
    }

    /**
     * Both arguments are ignored; the count passed is what channels currently holds, so earlier
     * data stays visible.
     */
    private void onLoadFailed(Object code, Object tag) {
        // The loading bar shows its retry state; channels already shown stay.
        loadingBar.onLoadComplete(channels.size(), false);
    }

    /**
     * Puts the bar back into loading before reissuing the same request; wired to the loading bar's
     * retry button.
     */
    private void retryLoad() {
        loadingBar.resetToLoading();
        loadChannels();
    }

    /**
     * Skip saves no selection; it only marks the welcome as shown and leaves.
     */
    private void onSkipClick(View v) {
        navigateToGuideCenter();
    }

    private void onCompleteClick(View v) {
        // An empty selection still sends a request, with an empty id list.
        List<ChannelCategory> selectedCategories = adapter.getSelectedCategories();
        List<Long> selectedIds = new ArrayList<>();
        for (ChannelCategory category : selectedCategories) {
            selectedIds.add(category.getId());
        }

        // The bar shows loading while saving and is hidden on any outcome. Only a successful
        // response leaves the page; otherwise a toast is shown and the user can try again.
        loadingBar.resetToLoading();
        Disposable disposable = dataEngine.addSelectedChannels(selectedIds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    loadingBar.hide();
                    if (response.isSuccess()) {
                        navigateToGuideCenter();
                    } else {
                        ToastUtils.showToast("数据保存失败");
                    }
                }, throwable -> {
                    loadingBar.hide();
                    ToastUtils.showToast("数据保存失败");
                });
        disposables.add(disposable);

    }

    private void showChannels(List<ChannelCategory> channels) {
        // Cleared first, so a null result leaves an empty list and the loading bar receives 0.
        this.channels.clear();

        if (channels != null) {
            // Works on a deep copy of the response, then shuffles each channel's non-empty
            // children, so sub-items come in a new random order on every load.
            this.channels.addAll(ListUtils.deepCopyList(channels));

            for (ChannelCategory channel : this.channels) {
                List<ChannelCategory.DestinationItem> children = channel.getChildren();
                if (children != null && !children.isEmpty()) {
                    Collections.shuffle(children);
                }
            }
        }

        // Reports the final count with success true, for example 0 channels after a null result.
        showLoadingBar(this.channels.size(), true);

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onExtraInit() {
        // Sets up the empty state with no button, no image and its own text, and starts in the
        // loading state before the first request.
        loadingBar = rootView.findViewById(R.id.custom_loading_bar);
        loadingBar.setRetryButtonListener(this::retryLoad);
        loadingBar.setEmptyButtonVisibility(View.GONE);
        loadingBar.setEmptyImageViewResource(0);
        loadingBar.setEmptyTextViewText("无结果");

        loadingBar.resetToLoading();
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        // The loading bar is set up first, because loadChannels and the retry path report into it.
        onExtraInit();

        View btnSkip = rootView.findViewById(R.id.btn_skip);
        btnSkip.setOnClickListener(this::onSkipClick);

        initRecyclerView();

        View complete = rootView.findViewById(R.id.complete);
        complete.setOnClickListener(this::onCompleteClick);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_guide_center_welcome, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Stops pending requests so no callback touches the views after the fragment is destroyed.
        disposables.dispose();
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The engine must exist before loadChannels runs. initListeners runs in between so the bar
        // and the list are ready for results.
        dataEngine = new UgcEngine(getContext());

        initListeners();
        loadChannels();
    }
}
