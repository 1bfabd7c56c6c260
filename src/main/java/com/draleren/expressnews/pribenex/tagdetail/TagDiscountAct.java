/*
 * Lists the discounts and shopping guides related to a hashtag in a pull-to-refresh ListView,
 * loaded by tag name through HashTagApi, and opens the entry that is tapped. A pull resets page
 * and calls onLoadMore, which starts the request. onRequestSuccess and onRequestError turn the
 * reply into message 1 or 2, and handleScreenMessage then either merges the related items through
 * onDataLoaded or just ends the request and completes the refresh. openItem picks where a tap
 * leads from the item's type.
 */
package com.draleren.expressnews.pribenex.tagdetail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import ca.com.belvonor.android.R;

import app.tag.HashTagApi;
import app.tag.TagConvergeResponse;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealInfo2;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.XPtrClassicFrameLayout;

import app.deeplink.DeepLinkRouter;
import in.srain.cube.views.ptr.PtrDefaultHandler;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

import related.RelatedItem;

public class TagDiscountAct extends SlideBackAppCompatActivity {

    private String tagName;
    private String tagId;
    private String type;

    private XPtrClassicFrameLayout ptrLayout;
    private ListView listView;

    /**
     * RelatedListAdapter wraps dataList, so dataList is changed in place and never reassigned.
     */
    private RelatedListAdapter adapter;
    private ArrayList<RelatedItem> dataList = new ArrayList<>();
    /**
     * Holds the related items of the latest reply until onDataLoaded copies them into dataList; it
     * is checked for null before copying.
     */
    private ArrayList<RelatedItem> tempList = new ArrayList<>();

    /**
     * page is 1 before the first load and after each pull; it decides only whether dataList is
     * cleared first, not what is requested.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_discount_layout);

        Intent intent = getIntent();
        if (intent.hasExtra("tagid")) {
            tagId = intent.getStringExtra("tagid");
        }
        if (intent.hasExtra("flagtagname")) {
            tagName = intent.getStringExtra("flagtagname");
        }
        if (intent.hasExtra("type")) {
            type = intent.getStringExtra("type");
        }

        initViews(0);
    }

    @Override
    protected void initViewLayout() {
        ptrLayout = findViewById(R.id.ptr_classic_frame);
        listView = (ListView) findViewById(R.id.lv_related_discount);
        listView.setDividerHeight(0);
        adapter = new RelatedListAdapter(this, dataList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> openItem(parent, view, position, id));
        ptrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting page makes the coming result replace the list; endRequest runs before
                // onLoadMore and its isBusy check.
                page = 1;
                endRequest();
                onLoadMore(0);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
    }

    private void onDataLoaded() {
        // Example: a pull returning five related items clears the list, adds five and moves page
        // to 2; a pull returning none leaves the list empty and the state view shows "No Data".
        if (page == 1) {
            dataList.clear();
        }
        if (tempList != null) {
            dataList.addAll(tempList);
        }
        adapter.notifyDataSetChanged();
        page++;

        // The request is ended and the refresh indicator released only after the adapter has been
        // notified of the new contents.
        endRequest();
        ptrLayout.refreshComplete();

        // page is at least 2 after the increment, so the empty check applies after every load.
        if (page >= 2) {
            if (dataList == null || dataList.size() == 0) {
                if (stateView != null) {
                    stateView.showEmpty(0, "No Data");
                }
            }
        }
    }

    @Override
    protected void initTitleBar() {
        if (titleView != null) {
            titleView.setLeftImageRes(R.drawable.title_icon_back_pink);
            titleView.setCenterText("推荐折扣与攻略");
        }
    }

    protected void onLoadMore(int index) {
        // A call made while a request is open returns without requesting; beginRequest pairs with
        // the endRequest call on both message paths.
        if (isBusy()) {
            return;
        }
        beginRequest();
        new HashTagApi(this).loadTagInfo(tagName, this, "REQUEST.DATA");
    }

    @Override
    public void onRequestSuccess(Object jsonObj, Object otherObj) {
        // A response without data or of another type sends message 2, which ends the request and
        // completes the refresh.
        if ("REQUEST.DATA".equals(otherObj)) {
            TagConvergeResponse tagInfo = (TagConvergeResponse) jsonObj;
            if (tagInfo.getResponseData() != null && "activity".equals(tagInfo.getResponseData().getType())) {
                try {
                    // Only an "activity" reply carries the related items, read from its activity's
                    // relations; if that read throws, tempList keeps its previous list and message
                    // 1 is still sent.
                    tempList = tagInfo.getResponseData().getActivity().getRelations();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                messageHandler.sendEmptyMessage(1);
            } else {
                messageHandler.sendEmptyMessage(2);
            }
        }
    }

    @Override
    public void onRequestError(Object jsonResponse, Object otherObj) {
        // Any error takes the same message 2 path as a reply with nothing usable.
        messageHandler.sendEmptyMessage(2);
    }

    @Override
    protected void handleScreenMessage(Message msg) {
        switch (msg.what) {
            case 1:
                try {
                    onDataLoaded();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                endRequest();
                ptrLayout.refreshComplete();
                break;
            default:
                break;
        }
    }

    private void openItem(AdapterView parent, View view, int pos, long id) {
        // The ListView has no header views, so the click position indexes dataList directly.
        RelatedItem item = dataList != null ? dataList.get(pos) : null;
        if (item != null) {
            // "guide" items open as a shopping guide through DeepLinkRouter and "deal" items open
            // by deal id; an item of any other type, or one whose getObj returns null, does
            // nothing on tap.
            if ("guide".equals(item.type)) {
                ShoppingGuideItem shoppingGuideItem = item.getObj(ShoppingGuideItem.class);
                if (shoppingGuideItem != null) {
                    DeepLinkRouter.openPribeNex(this, shoppingGuideItem, null);
                }
            } else if ("deal".equals(item.type)) {
                DealInfo2 dealInfo2 = item.getObj(DealInfo2.class);
                if (dealInfo2 != null) {
                    DeepLinkRouter.openDealById(this, dealInfo2.dealId, null);
                }
            }
        }
    }

}
