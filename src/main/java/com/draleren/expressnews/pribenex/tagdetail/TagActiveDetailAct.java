/*
 * Shows an activity-style hashtag: a header bound to the activity, a winners section header and a
 * pull-to-refresh list of winners, all loaded by tag name through HashTagApi. A load starts from
 * onDelayedUpdate or from a pull, and its reply arrives in onRequestSuccess or onRequestError. All
 * view work is then handed to handleScreenMessage as message 1 (usable data) or 2 (failure or
 * nothing usable). onDataLoaded fills the title, header and list, and the parsed url enables the
 * share menu opened from the right title button, whose results are logged as UGC events.
 */
package com.draleren.expressnews.pribenex.tagdetail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import ca.com.belvonor.android.R;

import analytics.AnalyticsLogger;
import app.model.ShareInfo;
import app.model.reward.TagWinner;
import app.tag.HashTagApi;
import app.tag.TagConvergeResponse;

import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.SharePopupWindow;
import com.mb.library.ui.widget.XPtrClassicFrameLayout;
import com.mb.library.utils.ScreenUtils;

import tags.ActivityTag;

import in.srain.cube.views.ptr.PtrDefaultHandler;

import in.srain.cube.views.ptr.PtrFrameLayout;

import share.ShareListener;
import sharemenu.ItemClickListener;

import java.util.ArrayList;

public class TagActiveDetailAct extends SlideBackAppCompatActivity {

    /**
     * tagName drives both the request and the share text; tagId and type come from the extras, and
     * type is read only by the share listener.
     */
    private String tagName;
    private String tagId;
    private String type;

    private XPtrClassicFrameLayout ptrLayout;
    private ListView listView;

    private TagActiveAdapter adapter;
    /**
     * The last parsed activity; it stays null until a reply of type "activity" arrives, and while
     * it is null the title, header and share image are left unset.
     */
    ActivityTag activity;
    private TagActiveHeaderHolder headerHelper;

    /**
     * dataList is the list the adapter shows and is only cleared or appended to; tempList holds
     * the latest reply's winners until onDataLoaded copies them in.
     */
    private ArrayList<TagWinner> dataList = new ArrayList<>();
    private ArrayList<TagWinner> tempList = new ArrayList<>();

    /**
     * page is 1 before the first load and after each pull, and onDataLoaded increments it; it only
     * decides whether the list is cleared, because the request carries no page number.
     */
    private int page = 1;
    private View winnerContent;
    /**
     * The share link from the latest reply; while it is empty the share menu does not open.
     */
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tagactive_detail_layout);

        if (ScreenUtils.hasStatusBarHeight(this)) {
            View titleBarLayout = findViewById(R.id.top_title_layout);
            titleBarLayout.getLayoutParams().height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            titleBarLayout.setPadding(0, getStatusBarHeight(), 0, 0);
            setLightStatusBar(true);
        }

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

        // Two header views sit above the list: the activity header first, then the winners section
        // header, whose inner winnerContent layout onDataLoaded hides or shows.
        headerHelper = new TagActiveHeaderHolder(this);
        listView.addHeaderView(headerHelper.getRootView());
        View v = LayoutInflater.from(this).inflate(R.layout.tagheaderview_v2_winners_header, null);
        winnerContent = v.findViewById(R.id.winner_content_layout);
        listView.addHeaderView(v);

        adapter = new TagActiveAdapter(this, dataList);
        adapter.setActivityMode(true);
        listView.setAdapter(adapter);

        ptrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull resets page to 1 so the result replaces the list instead of extending it;
                // it requests directly, without the isBusy check and beginRequest that
                // onDelayedUpdate uses.
                page = 1;
                endRequest();
                requestData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // PtrDefaultHandler allows the pull only when the list content cannot scroll
                // further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
    }

    /**
     * Runs from message 1. If no activity was parsed, it completes the refresh and returns before
     * touching the list or the title.
     */
    private void onDataLoaded() {
        endRequest();
        if (activity == null) {
            ptrLayout.refreshComplete();
            return;
        }

        if (titleView != null) {
            titleView.setCenterText("# " + activity.getTitle());
        }

        if (headerHelper != null) {
            headerHelper.bindActive(activity);
        }

        // Example: a first load with three winners clears the empty list, adds three, moves page
        // to 2 and shows winnerContent; a later load with no pull in between appends to those
        // three.
        if (page == 1) {
            dataList.clear();
        }
        // If the response carried a null winners list, nothing is added.
        if (tempList != null) {
            dataList.addAll(tempList);
        }
        adapter.notifyDataSetChanged();
        page++;

        ptrLayout.refreshComplete();

        // After the increment page is at least 2, so in practice winnerContent is visible exactly
        // when dataList holds at least one winner.
        if (page >= 2) {
            if (dataList == null || dataList.size() == 0) {
                winnerContent.setVisibility(View.GONE);
            } else {
                winnerContent.setVisibility(View.VISIBLE);
            }
        } else {
            winnerContent.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initTitleBar() {
        // The left icon closes and the right icon shares; the center title is set here only if an
        // activity is already loaded, and otherwise onDataLoaded sets it.
        if (titleView != null) {
            titleView.setLeftImageRes(R.drawable.title_icon_close_pink);
            titleView.setRightImageRes(R.drawable.title_icon_sharing);
            if (activity != null) {
                titleView.setCenterText("# " + activity.getTitle());
            }
        }
    }

    @Override
    protected void onDelayedUpdate(int index) {
        // The isBusy guard keeps a second load from starting while one is open; beginRequest pairs
        // with the endRequest call on both message paths.
        if (isBusy()) {
            return;
        }
        beginRequest();

        if (stateView != null) {
            stateView.showLoading();
        }

        requestData();
    }

    @Override
    public void onRequestSuccess(Object jsonObj, Object otherObj) {
        if (stateView != null) {
            stateView.hideLoading();
        }

        // Only "REQUEST.DATA" responses whose type is "activity" send message 1. A response
        // without data or of another type sends message 2, which ends the request and completes
        // the refresh.
        if ("REQUEST.DATA".equals(otherObj)) {
            TagConvergeResponse tagInfo = (TagConvergeResponse) jsonObj;
            if (tagInfo.getResponseData() != null && "activity".equals(tagInfo.getResponseData().getType())) {
                try {
                    // The three reads run in order, so if one throws, the fields after it keep
                    // their earlier values, and message 1 is still sent.
                    activity = tagInfo.getResponseData().getActivity();
                    tempList = tagInfo.getResponseData().getActivity().getWinners();
                    url = tagInfo.getResponseData().getUrl();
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
        if (stateView != null) {
            stateView.hideLoading();
        }

        // Any error takes the same message 2 path as a reply with nothing usable.
        messageHandler.sendEmptyMessage(2);
    }

    private void requestData() {
        HashTagApi tagApi = new HashTagApi(this);
        // The tag is requested by name, and "REQUEST.DATA" comes back as otherObj so
        // onRequestSuccess can recognise the reply.
        tagApi.loadTagInfo(tagName, this, "REQUEST.DATA");
    }

    @Override
    protected void handleScreenMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // An exception while binding the data is printed and not rethrown, so the message
                // loop keeps running.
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

    private void logUgcShare(String action, String target_id, String extra, String sharePlatform) {
        AnalyticsLogger logger = new AnalyticsLogger(this);
        // Each share is logged under the page name "tag_list", with this activity receiving the
        // reply tagged "UGC.LOG".
        logger.logUgcEvent(action, target_id, extra, "tag_list", sharePlatform, this, "UGC.LOG");
    }

    private void showShareMenu(View anchor) {
        try {
            // url is filled only by a successful "activity" reply, so before that a tap on the
            // share button does nothing.
            if (!TextUtils.isEmpty(url)) {
                SharePopupWindow pop = new SharePopupWindow(this);
                ShareInfo share = new ShareInfo();
                if (activity != null) {
                    share.setImgUrl(activity.getEliteImage());
                }
                // Both the title and the tab title embed tagName; a tap on a share target goes
                // through ItemClickListener, which reports the chosen platform to shareListener.
                share.setTitle("我分享了来自“好物种草官”的#" + tagName + "#标签的晒货");
                share.setTabTitle("分享给大家好物种草官网友们的#" + tagName + "#标签的晒货，上" + getResources().getString(R.string.app_name_CN) + "，发现好东西！");
                share.setUsername("好物种草官");
                share.setWapUrl(url);
                ShareInfo.ShareTarget sharePlatform = new ShareInfo.ShareTarget();
                sharePlatform.setType("tag");
                sharePlatform.setTagName(tagName);
                share.setSharePlatform(sharePlatform);
                pop.setOnItemListener(new ItemClickListener(share, this, pop, this, shareListener, activityResultLauncher));
                pop.showDefaultMenu(anchor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRightTitleClick(View v) {
        showShareMenu(v);
    }

    private final ShareListener shareListener = new ShareListener() {
        @Override
        public void onShareResult(String s) {
            if (!TextUtils.isEmpty(s)) {
                // Only these ten platform keys are logged, and an empty or other result is
                // dropped; every branch on type below logs the same "ugc_share" event with empty
                // target and extra.
                if ("wechatfriend".equals(s)
                        || "wechat".equals(s)
                        || "weibo".equals(s)
                        || "qq".equals(s)
                        || "qqzone".equals(s)
                        || "facebook".equals(s)
                        || "email".equals(s)
                        || "copylink".equals(s)
                        || "message".equals(s)
                        || "more".equals(s)
                ) {
                    if ("type_user".equals(type)) {
                        logUgcShare("ugc_share", "", "", s);
                    } else if ("name".equals(type)) {
                        logUgcShare("ugc_share", "", "", s);
                    } else {
                        logUgcShare("ugc_share", "", "", s);
                    }
                }
            }
        }
    };
}
