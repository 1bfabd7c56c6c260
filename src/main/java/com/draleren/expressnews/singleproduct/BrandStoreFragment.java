/*
 * Loads the tags for the brand id given in the "id" argument and shows them as a letter-indexed
 * list, with a side bar that jumps between letters. initListeners sets up the side bar, the list
 * and its adapter, then starts loadBrands. The reply comes back in handleResponse, which rebuilds
 * the sections, sorts them, resets the list decorations and hands the data to the adapter. The
 * single sections list is shared with the adapter and the title decoration, so it is refilled in
 * place rather than replaced. A loading flag from the base class stops a second request while one
 * is still pending.
 */
package com.draleren.expressnews.singleproduct;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct.SingleProductAreaApi;
import com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct.TagAggInfoResponse;
import com.mb.library.ui.activity.BaseRecycleViewFragment;
import com.mb.library.ui.widget.LoadingViewController;
import com.mb.library.ui.widget.waveSlider.TitleItemDecoration;
import com.mb.library.ui.widget.waveSlider.WaveSideBar;
import com.mb.library.utils.ErrorMessageUtils;
import com.mb.library.utils.RecyclerViewUtils;
import com.draleren.expressnews.singleproduct.adapter.BrandStoreAdapter;
import com.draleren.expressnews.utils.ToastUtils;

import letterindex.BrandIndexItem;
import listener.DataListener;
import letterindex.LetterComparator;
import com.mb.library.utils.PinyinUtils;

import app.discover.TagGroup.TagItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BrandStoreFragment extends BaseRecycleViewFragment implements DataListener {
    /**
     * The same instance goes to the adapter's constructor and to each TitleItemDecoration, so it
     * must only be cleared and refilled, never reassigned.
     */
    private List<BrandIndexItem> sections = new ArrayList<>();
    private WaveSideBar sideBar;
    private RecyclerView recyclerView7;
    private LinearLayoutManager layoutManager;
    private LetterComparator letterComparator;
    private BrandStoreAdapter adapter;
    private View rootView;
    /**
     * Holds the tags from the last reply that carried data. deliverResult checks whether it is
     * empty to choose between the base error handling and a toast.
     */
    private final ArrayList<TagItem> tags = new ArrayList<>();
    /**
     * Stays null when the fragment has no arguments, and is then passed to the request as null.
     */
    private String brandId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            brandId = getArguments().getString("id");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_brand_store, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // onExtraInit and initListeners find their views through this field, so it must be set
        // before anything calls them.
        rootView = view;

        initPageAndLoad(0);
    }

    @Override
    protected void onExtraInit() {
        // The controller draws the loading and empty states over rootView, and this fragment is
        // registered as its listener.
        presenter = new LoadingViewController(getActivity(), rootView);
        presenter.setListener(this);
    }

    @Override
    protected void initListeners() {
        letterComparator = new LetterComparator();

        sideBar = (WaveSideBar) rootView.findViewById(R.id.sideBar);
        // Touching a letter on the side bar scrolls the list to that letter's first entry.
        sideBar.setOnTouchLetterChangeListener(letter -> {
            scrollToLetter(letter);
        });

        recyclerView7 = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        recyclerView7.setBackgroundColor(getResources().getColor(R.color.white));

        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView7.setLayoutManager(layoutManager);

        // The adapter is built over the shared sections list, which is still empty here;
        // handleResponse fills it later.
        adapter = new BrandStoreAdapter(getActivity(), sections);
        recyclerView7.setAdapter(adapter);

        // The first request starts only after the list and adapter exist, because handleResponse
        // uses recyclerView7 and adapter.
        loadBrands();
    }

    @Override
    public void handleResponse(Object responseObject, Object params) {
        // A reply of any other type is ignored completely, and the loading flag stays set.
        if (responseObject instanceof TagAggInfoResponse) {
            TagAggInfoResponse response = (TagAggInfoResponse) responseObject;
            // When the reply has no data, the screen is left as it was, but finishLoading below
            // still clears the flag.
            if (response.getResponseData() != null) {
                // The tags are replaced rather than appended, so a reload does not duplicate
                // entries.
                tags.clear();
                tags.addAll(response.getResponseData().getData().getTags());
                // A non-empty reply builds and shows the index. An empty one hides the list and
                // shows the blank-page image with a "no data" message.
                if (tags != null && tags.size() > 0) {
                    buildSections();
                    // buildSections appends entries in reply order, so the sorting by
                    // LetterComparator happens here, before the decorations and adapter read the
                    // list.
                    Collections.sort(sections, letterComparator);
                    recyclerView7.setVisibility(View.VISIBLE);
                    // Old decorations are removed first. Otherwise every reload would stack
                    // another set of headers and dividers.
                    RecyclerViewUtils.removeAllItemDecorations(recyclerView7);
                    recyclerView7.addItemDecoration(new TitleItemDecoration(getActivity(), sections));
                    recyclerView7.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
                    adapter.setItems(sections);
                    adapter.setTags(tags);
                    presenter.hideLoading();
                } else {
                    recyclerView7.setVisibility(View.GONE);
                    presenter.showEmpty(R.drawable.ic_common_blank_page, "哎呀，没有数据了！");
                }
            }
            finishLoading();
        }
    }

    @Override
    protected void deliverResult(Message msg) {
        // This is the failure path. The loading flag is cleared so onReload can send a new
        // request.
        finishLoading();
        presenter.hideLoading();
        // If nothing has loaded yet, the base class handles the message. If a list is already on
        // screen, it stays there and only a toast is shown.
        if (tags.isEmpty()) {
            super.deliverResult(msg);
        } else {
            ToastUtils.showToast(ErrorMessageUtils.getErrorMessage(2));
        }
    }

    @Override
    public void onReload() {
        super.onReload();

        loadBrands();
    }

    private void loadBrands() {
        // A call made while a request is pending is dropped, so a reload during loading does
        // nothing.
        if (isLoading()) {
            return;
        }

        markLoading();
        SingleProductAreaApi api = new SingleProductAreaApi(getActivity());
        // This fragment is the listener, so the reply arrives in handleResponse or deliverResult.
        // The params value is null.
        api.getTagAggInfo(brandId, this, null);
    }

    private void buildSections(){
        // The list is cleared first so each reply rebuilds the index from scratch.
        sections.clear();
        // Leading "#" entry heads the list
        BrandIndexItem brandIndexItem = new BrandIndexItem();
        // Unlike the entries built in the loop below, this header entry has a null tag item.
        brandIndexItem.setTagItem(null);
        brandIndexItem.setLetter("#");
        brandIndexItem.setName("#");
        sections.add(brandIndexItem);

        for (TagItem tagItem : tags) {
            BrandIndexItem indexItem = new BrandIndexItem();
            indexItem.setTagItem(tagItem);
            indexItem.setName(tagItem.getResName());

            // The index letter is the upper-cased first character of the pinyin. For example,
            // "apple" gives "A", while "3m" gives "3", which fails [A-Z], so the entry falls under
            // "#".
            String name = PinyinUtils.getPinyin(tagItem.getResName());
            String letter = name.substring(0, 1).toUpperCase();
            if (letter.matches("[A-Z]")) {
                indexItem.setLetter(letter.toUpperCase());
            } else {
                indexItem.setLetter("#");
            }
            BrandIndexItem item = indexItem;
            sections.add(item);
        }
    }

    private void scrollToLetter(String letter) {
        // The adapter returns -1 when no entry has this letter, and the list then stays where it
        // is. Offset 0 puts the found entry at the top of the list.
        int pos = adapter.getPositionForLetter(letter.charAt(0));
        if (pos != -1) {
            layoutManager.scrollToPositionWithOffset(pos, 0);
        }
    }
}
