/*
 * Builds its view in code: a NestedScrollView holding a vertical layout with DisclosureMainView's
 * header and a two-column grid of disclosures. The grid does not scroll itself, so paging is
 * driven by the outer scroll listener calling loadPage. loadPage fetches from DisclosureApi on an
 * io thread and updates the shared disclosureList on the main thread, with loading and hasMore
 * guarding repeat calls. Page 1 also refreshes the header's strip. Card taps are routed by state
 * and type in openDisclosure.
 */
package com.draleren.expressnews.shoppingguide.disclosure;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.deeplink.DeepLinkRouter;
import app.disclosure.DisclosureInfo;
import disclosureapi.DisclosureApi;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * The disclosure home (inside DisclosureMainActivity): the header of DisclosureMainView (banner,
 * featured strip, category tabs) above the newest disclosures, two a row, a page of 20 at a time
 * while scrolling to the end. A card opens like the other disclosure lists: blocked or unreviewed
 * ones in BrowseDisclosureActivity (request 30000), the rest as the disclosure's detail.
 */
public class DisclosureMainFragment extends Fragment {

    private static final int PAGE_SIZE = 20;

    private final ArrayList<DisclosureInfo> disclosureList = new ArrayList<>();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private DisclosureMainView mainView;
    private DisclosureRecyclerAdapter adapter;
    private View titleLayout;
    /**
     * The last page received. Page 1 replaces the list, and later pages append to it.
     */
    private int page = 1;
    private boolean loading;
    private boolean hasMore = true;

    public static DisclosureMainFragment getInstance() {
        return new DisclosureMainFragment();
    }

    /** The activity's title bar (kept for the header's scroll effects). */
    public void setTitleLayout(View titleLayout) {
        this.titleLayout = titleLayout;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The outer scroll view does all scrolling. Its only child is the content layout holding
        // the header and the grid.
        NestedScrollView scrollView = new NestedScrollView(requireContext());
        LinearLayout content = new LinearLayout(requireContext());
        content.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mainView = new DisclosureMainView(requireActivity());
        content.addView(mainView.createHeaderView());

        RecyclerView recyclerView = new RecyclerView(requireContext());
        // With nested scrolling off, the grid is laid out at full height inside the scroll view,
        // so only the outer listener can tell when the end is reached.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 2));
        adapter = new DisclosureRecyclerAdapter(requireContext(), disclosureList);
        adapter.setColumnCount(2);
        adapter.setOnItemClickListener((parent, view, position, id) -> openDisclosure(disclosureList.get(position)));
        recyclerView.setAdapter(adapter);
        content.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, x, y, oldX, oldY) -> {
            // The last child is the content layout. For example, a bottom of 3000, a height of 800
            // and y 2200 give 3000 >= 2999, which asks for the next page.
            View last = v.getChildAt(v.getChildCount() - 1);
            if (last != null && y + v.getHeight() >= last.getBottom() - 1) {
                loadPage(page + 1);
            }
        });
        return scrollView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first page is loaded only once the view and adapter exist, since the result callback
        // uses them.
        loadPage(1);
    }

    private void loadPage(int pageToLoad) {
        // Page 1 is allowed even after hasMore turned false, so a reload always runs. Later pages
        // stop once a short page arrives.
        if (loading || (pageToLoad > 1 && !hasMore)) {
            return;
        }
        loading = true;
        disposables.add(DisclosureApi.getInstance()
                .searchDisclosureList(pageToLoad, PAGE_SIZE, "new", "all", "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    loading = false;
                    ArrayList<DisclosureInfo> data = response.getData();
                    if (data == null) {
                        return;
                    }
                    page = pageToLoad;
                    // A first page replaces the old cards. The header gets a copy of at most the
                    // first 10: 20 results give 10, and 4 give 4.
                    if (pageToLoad == 1) {
                        disclosureList.clear();
                        // the first cards are also the header's featured strip
                        mainView.updateDisclosureList(new ArrayList<>(data.subList(0, Math.min(data.size(), 10))));
                    }
                    disclosureList.addAll(data);
                    // For example, 20 results keep paging on, and 12 stop it.
                    hasMore = data.size() >= PAGE_SIZE;
                    adapter.notifyDataSetChanged();
                }, error -> loading = false));
    }

    private void openDisclosure(DisclosureInfo item) {
        String state = item.disclosureState;
        // Blocked or unreviewed disclosures open the author's view. The request is started from
        // the hosting activity with code 30000.
        if ("block".equals(state) || "nonreviewed".equals(state)) {
            Intent intent = new Intent(requireActivity(), BrowseDisclosureActivity.class);
            intent.putExtra("id", item.dealId);
            requireActivity().startActivityForResult(intent, 30000);
        } else if ("post".equals(item.type) && item.resId != null && !"0".equals(item.resId)) {
            DeepLinkRouter.openPribeNexPost(requireActivity(), item.resId);
        } else {
            DeepLinkRouter.openDisclosureDetail(requireActivity(), item.dealId);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // a disclosure was edited or re-submitted: its state changed, reload the list
        if (requestCode == 30000 && resultCode == android.app.Activity.RESULT_OK) {
            // The reload starts over, so hasMore is reset to let later pages load again.
            hasMore = true;
            loadPage(1);
        }
    }

    @Override
    public void onDestroyView() {
        // Pending requests are disposed and loading is reset, so a recreated view's loadPage is
        // not blocked by a request that will never answer.
        disposables.clear();
        loading = false;
        super.onDestroyView();
    }
}
