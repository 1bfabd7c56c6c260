/*
 * Shows a horizontally scrolling row of recommendations under a tab strip, with one tab per
 * FeedCategory, and reports clicks through TrackingUtils. setData builds the tabs from the
 * category aliases and shows the first category's recommendations. A tab click from the navigator
 * goes to selectTab, which swaps the adapter's items and moves the indicator. Both paths keep
 * channels and selectedIndex up to date, and the item-click handler reads them to find the
 * category whose "more" link and tab alias apply. Every event goes through track, which puts the
 * tab alias first and attaches the current pageName as the page parameter.
 */
package com.draleren.expressnews.local.main.header;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import app.deeplink.DeepLinkRouter;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.KeyValuePair;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.FeedCategory;

import deal.venue.widget.TrackingUtils;

import scheme.Scheme;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class LocalHomeRecommendView extends FrameLayout {
    private RecyclerView recyclerView;
    private MagicIndicator magicIndicator;
    private LocalHomeNavigator navigator;
    private LocalHomeRecommendAdapter adapter;
    private Context context;
    /**
     * Sent as "pgn" with every event and read when each event fires, so setPGN affects every later
     * event.
     */
    private String pageName = "Local Home";
    /**
     * Categories from the last non-empty setData call; null until then, and while null selectTab
     * does nothing.
     */
    private ArrayList<FeedCategory> channels;
    /**
     * Index into channels of the tab whose recommendations are shown; setData resets it to 0.
     */
    private int selectedIndex = 0;

    public LocalHomeRecommendView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public LocalHomeRecommendView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LocalHomeRecommendView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor calls this, so the views, navigator and adapter exist before any public
     * method runs; channels is the only field still unset afterwards.
     */
    private void init(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context)
                .inflate(R.layout.view_local_home_recommend, this);

        magicIndicator = view.findViewById(R.id.magic_indicator);
        navigator = new LocalHomeNavigator(context);
        navigator.setOnItemClickListener((position, obj) -> {
            selectTab(position, obj);
        });
        magicIndicator.setNavigator(navigator);

        recyclerView = view.findViewById(R.id.recycler_view);
        // Horizontal list whose layout manager reports that it cannot scroll vertically, so the
        // list never consumes vertical scroll.
        RecyclerView.LayoutManager llm = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(llm);

        adapter = new LocalHomeRecommendAdapter(context);
        adapter.setOnItemClickListener((position, obj) -> {
            onRecommendClick(position, obj);
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * pos indexes channels directly; obj is not read here.
     */
    private void selectTab(int pos, Object obj) {
        if (channels == null) return;
        selectedIndex = pos;

        // The scroll is reset before the items are swapped so the new category starts at its first
        // card rather than at the old offset.
        scrollToTop();

        FeedCategory category = channels.get(pos);
        adapter.setItems(category.recommendations);
        adapter.notifyDataSetChanged();
        // No ViewPager drives this indicator, so the selection is pushed by hand: onPageSelected
        // marks the tab, and onPageScrolled with a zero offset places the indicator exactly on it.
        magicIndicator.onPageSelected(pos);
        magicIndicator.onPageScrolled(pos, 0f, 0);

        track("click-rcmd-tab-local-home", category.alias, null);
    }

    /**
     * Item clicks are tracked only when obj is a DealVenue; any other object does nothing here.
     */
    private void onRecommendClick(int pos, Object obj) {
        if (pos == -1) { //click more
            FeedCategory category = channels.get(selectedIndex);
            Scheme scheme = category.scheme;
            if (scheme != null) {
                // Local category-feed links open with a Bundle that sets the business-filter flag
                // to true, and any other scheme opens without extras. When the category has no
                // scheme, nothing is opened and nothing is tracked.
                if (scheme.isMatchTargetUri("local", "/feed/category")) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("key.business.filter.checked", true);
                    DeepLinkRouter.openSchemeWithBundle(context, category.scheme, bundle);
                } else {
                    DeepLinkRouter.openSchemeLink(context, category.scheme);
                }
                track("view-rcmd-entry-more-local-home", category.alias, null);
            }
        } else { //click item
            if (obj instanceof DealVenue) {
                trackVenueClick((DealVenue) obj);
            }
        }
    }

    /**
     * init always sets a layout manager, so the first branch is the normal one; the RecyclerView
     * call covers a list without a layout manager.
     */
    private void scrollToTop() {
        if (recyclerView.getLayoutManager() != null) {
            recyclerView.getLayoutManager().scrollToPosition(0);
        } else {
            recyclerView.scrollToPosition(0);
        }
    }

    private void trackVenueClick(DealVenue venue) {
        ArrayList<KeyValuePair> list = new ArrayList<>();
        KeyValuePair bidItem = new KeyValuePair();
        bidItem.key = "bid";
        bidItem.value = venue.getId();
        list.add(bidItem);

        KeyValuePair bnameItem = new KeyValuePair();
        bnameItem.key = "bname";
        // bname joins the passed-through name and English name with a dash, so names "A" and "B"
        // give "A-B".
        bnameItem.value = TrackingUtils.safeText(venue.getName()) + "-" +  TrackingUtils.safeText(venue.getNameEn());
        list.add(bnameItem);

        // An empty tab is used when no data has been set or selectedIndex lies past the end of the
        // list.
        String tab = channels == null || selectedIndex >= channels.size() ? "" : channels.get(selectedIndex).alias;
        track("click-rcmd-biz-local-home", tab, list);
    }

    /**
     * The event parameters start with "tab" and then append the caller's pairs in order. The page
     * map holds only "pgn". Both go to trackEvent with the fixed "local-biz-recommend" label and
     * the page source read from the context.
     */
    private void track(String event, String category, ArrayList<KeyValuePair> list) {
        ArrayList<KeyValuePair> eventMap = new ArrayList<>();
        KeyValuePair tabItem = new KeyValuePair();
        tabItem.key = "tab";
        tabItem.value = TrackingUtils.safeText(category);
        eventMap.add(tabItem);
        if (list != null) {
            eventMap.addAll(list);
        }

        ArrayList<KeyValuePair> pageMap = new ArrayList<>();
        KeyValuePair pgnItem = new KeyValuePair();
        pgnItem.key = "pgn";
        pgnItem.value = pageName;
        pageMap.add(pgnItem);

        String utmSource = TrackingUtils.getPageSource(context);
        TrackingUtils.trackEvent(context, event, utmSource,
                "local-biz-recommend", eventMap, pageMap);
    }

    /**
     * Null or empty input hides the whole view and keeps any earlier channels. Otherwise the tabs
     * are rebuilt in list order and the first category is selected without sending a tab-click
     * event.
     */
    public void setData(ArrayList<FeedCategory> categories) {
        if (categories == null || categories.size() <= 0) {
            setVisibility(GONE);
            return;
        }
        this.channels = categories;
        setVisibility(VISIBLE);

        String[] tabs = new String[categories.size()];
        for (int i = 0; i < categories.size(); i++) {
            tabs[i] = categories.get(i).alias;
        }

        scrollToTop();
        // The index is reset before the next line uses it, so a shorter new list never opens on a
        // stale index past its end.
        selectedIndex = 0;
        navigator.setData(tabs);
        adapter.setItems(categories.get(selectedIndex).recommendations);
        adapter.notifyDataSetChanged();
        magicIndicator.onPageSelected(selectedIndex);
        magicIndicator.onPageScrolled(selectedIndex, 0f, 0);
    }

    public void setPGN(String pageName) {
        this.pageName = pageName;
    }
}
