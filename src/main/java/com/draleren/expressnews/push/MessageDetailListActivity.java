/*
 * Shows a paged list of push messages of the type passed in the launching intent, with
 * pull-to-refresh and load-more. For every type except fans, a dropdown on the title narrows the
 * list by subtype. onCreate binds the views and creates the MessageApi before initViews, which
 * needs both, and updateEmptyState then triggers the first load. requestData sends the type,
 * filter and page number, and the result comes back through handleResponse or onError, which share
 * pageNo and loadedPage to track paging. On destroy, the activity calls markGroupAsRead for its
 * type.
 */
package com.draleren.expressnews.push;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import events.MessageEvent;

import ca.com.belvonor.android.R;

import com.belvonor.android.databinding.ActivityMessageDetailListBinding;
import com.belvonor.android.databinding.PopTitleMenuBinding;
import com.mb.library.app.App;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.DmDividerItemDecoration;
import com.mb.library.utils.ErrorMessageUtils;
import com.draleren.expressnews.push.adapter.DmMessageAdapter;
import com.draleren.expressnews.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import bus.EventBus;

import java.util.ArrayList;

import message.api.MessageApi;
import message.api.MessageListResponse;

import app.model.reward.Message2;

public class MessageDetailListActivity extends SlideBackAppCompatActivity {
    private Activity hostActivity;

    private MessageApi requestManager;

    private ActivityMessageDetailListBinding binding;
    TextView titleTextView;
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;

    private final ArrayList<Message2> messageList = new ArrayList<>();
    private DmMessageAdapter adapter;
    PopupWindow filterPopup;

    /**
     * pageNo is the next page to request, and loadedPage holds the value pageNo had after the last
     * successful load, so a failed request can restore it.
     */
    private int pageNo = 1;
    private int loadedPage = 1;

    /**
     * Defaults to like_fav when the intent has no type extra; an empty filterType means no subtype
     * filter.
     */
    private String messageType = "like_fav";
    private String filterType = "";

    private int eventId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityMessageDetailListBinding.inflate(
                getLayoutInflater());
        setContentView(binding.getRoot());

        Intent intent = getIntent();
        if (intent.hasExtra("type")) {
            messageType = intent.getStringExtra("type");
        }

        // eventId stays 0 when the extra is absent, and it is only forwarded in the MessageEvent
        // posted from initViews.
        if (intent.hasExtra("eventId")) {
            eventId = intent.getIntExtra("eventId", 0);
        }

        bindViews();

        hostActivity = this;
        requestManager = new MessageApi(this);

        initEmptyView();

        initViews();
    }

    private void bindViews() {
        titleTextView = binding.tvTitle;

        refreshLayout = binding.layoutContent.refreshLayout.smartRefreshLayout;
        recyclerView = binding.layoutContent.refreshLayout.recyclerView;
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Posts eventId and messageType on the event bus as soon as the screen is set up.
        EventBus.getInstance().post(new MessageEvent(eventId, messageType));

        binding.ivBack.setOnClickListener(this::onBackClick);

        // The fans list has no subtypes, so its title gets no arrow and no click handler; every
        // other type shows the dropdown arrow and opens the filter menu on click.
        if (TextUtils.equals(messageType, "fans")) {
            titleTextView.setText("粉丝");
            titleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        } else {
            titleTextView.setText("全部");
            titleTextView.setOnClickListener(this::onTitleClick);
            titleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.svg_ic_arrow_drop_down, 0);
        }

        // Load-more stays off until the first page arrives, and onMessagesLoaded turns it on.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        refreshLayout.setOnLoadMoreListener(this::onLoadMore);

        adapter = new DmMessageAdapter(hostActivity, messageList);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(hostActivity));
        DmDividerItemDecoration divider = new DmDividerItemDecoration(hostActivity, 1, R.drawable.bg_item_line);
        // The first inset is 71 scaled by App.density, for example 213 at density 3.0, and the
        // other insets are 0.
        divider.setInsets((int) (App.density * 71.0F), 0, 0, 0);
        recyclerView.addItemDecoration(divider);

        // The list is still empty at this point, so this shows the loading view and starts the
        // first request after a short delay.
        updateEmptyState();
    }

    protected void initEmptyView() {
        loadingBar = binding.layoutContent.customLoadingBar;
        loadingBar.setEmptyButtonVisibility(View.GONE);
        loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_message);
        loadingBar.setEmptyTextViewText(getResources().getString(R.string.no_data_tip_message));
        // Retry goes through updateEmptyState, which reloads from page 1 when nothing is loaded
        // yet.
        loadingBar.setRetryButtonListener(() -> {
            updateEmptyState();
        });
    }

    private void onRefresh(RefreshLayout layout) {
        refreshData();
    }

    /**
     * Load-more requests pageNo, which onMessagesLoaded has already moved past the last page that
     * returned rows.
     */
    private void onLoadMore(RefreshLayout panel) {
        requestData(0);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onTitleClick(View view) {
        showFilterMenu();

    }

    /**
     * The button labels come from showFilterMenu, and the filter values depend on messageType. For
     * like_fav, the second to fourth buttons give like, fav and comment_like; for comment_or_at,
     * they give reply, comment and at; the first button always clears the filter. The popup is
     * dismissed first, and updateEmptyState then reloads the list with the new filter.
     */
    private void onFilterChecked(RadioButton rb1, RadioButton rb2, RadioButton rb3, RadioButton rb4, RadioGroup group, int checkedId) {

        filterPopup.dismiss();

        if (checkedId == R.id.rb_one) {

            titleTextView.setText(rb1.getText());
            filterType = "";

        } else if (checkedId == R.id.rb_two) {

            titleTextView.setText(rb2.getText());
            if (TextUtils.equals(messageType, "like_fav")) {
                filterType = "like";
            } else if (TextUtils.equals(messageType, "comment_or_at")) {
                filterType = "reply";
            }
        } else if (checkedId == R.id.rb_three) {
            titleTextView.setText(rb3.getText());
            if (TextUtils.equals(messageType, "like_fav")) {
                filterType = "fav";
            } else if (TextUtils.equals(messageType, "comment_or_at")) {
                filterType = "comment";
            }
        } else if (checkedId == R.id.rb_four) {
            titleTextView.setText(rb4.getText());
            if (TextUtils.equals(messageType, "like_fav")) {
                filterType = "comment_like";
            } else if (TextUtils.equals(messageType, "comment_or_at")) {
                filterType = "at";
            }
        }

        updateEmptyState();
    }

    /**
     * The popup is built on the first call and kept afterwards, so its labels and listener are
     * fixed by messageType for the life of the activity. The arrow points up while the menu is
     * open, and restoreArrowDown turns it back down on dismiss.
     */
    private void showFilterMenu() {

        if (TextUtils.equals(messageType, "fans")) {
            return;
        }

        titleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.svg_ic_arrow_drop_up, 0);

        if (filterPopup == null) {
            PopTitleMenuBinding popBinding =
                    PopTitleMenuBinding.inflate(LayoutInflater.from(hostActivity));

            RadioGroup rg = popBinding.rgMenu;
            RadioButton rb1 = popBinding.rbOne;
            RadioButton rb2 = popBinding.rbTwo;
            RadioButton rb3 = popBinding.rbThree;
            RadioButton rb4 = popBinding.rbFour;

            if (TextUtils.equals(messageType, "like_fav")) {
                rb1.setText("全部");
                rb2.setText("喜欢");
                rb3.setText("收藏");
                rb4.setText("赞");
                rb4.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals(messageType, "comment_or_at")) {
                rb1.setText("全部");
                rb2.setText("评论回复");
                rb3.setText("帖子评论");
                rb4.setText("@我的");
                rb4.setVisibility(View.VISIBLE);
            }

            rg.setOnCheckedChangeListener((group, checkedId) -> {
                onFilterChecked(rb1, rb2, rb3, rb4, group, checkedId);
            });

            filterPopup = new PopupWindow(popBinding.getRoot(), WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
            filterPopup.setOnDismissListener(this::restoreArrowDown);
        }

        // Shifted 150 pixels to the left of the title's left edge.
        filterPopup.showAsDropDown(titleTextView, -150, 0);
    }

    private void restoreArrowDown() {

        titleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.svg_ic_arrow_drop_down, 0);

    }

    @Override
    protected void requestData(int what) {
        // Returns without sending anything while isBusy() reports true.
        if (isBusy()) {
            return;
        }

        showProgressDialog();
        // This tag must match the one checked in handleResponse, or the response is ignored.
        requestManager.loadMessageList(messageType, filterType, pageNo, this, "BELVONOR.NEW.MESSAGE.LIST");
    }

    /**
     * Resets paging so that the next response replaces the list instead of being appended to it.
     */
    public void refreshData() {
        pageNo = 1;
        requestData(0);
    }

    @Override
    public void onError(Object error, Object tag) {
        dismissProgressDialog();

        // Ends both the refresh and the load-more animation after 100 ms, marking load-more as
        // failed without declaring the end of the data.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(100);
            refreshLayout.finishLoadMore(100, false, false);
        }

        // A failed first load with nothing on screen switches the loading bar to its error state;
        // otherwise the existing rows stay and only a toast is shown.
        if (pageNo == 1 && messageList.isEmpty()) {
            loadingBar.onLoadCompleteWithMessage(messageList.size(), false, null);

        } else {
            ToastUtils.showToast(ErrorMessageUtils.getErrorMessage(2));
        }

        // Undoes a refreshData reset. After pages 1 and 2 have loaded, pageNo and loadedPage are
        // both 3; a failed pull-to-refresh sets pageNo to 1, and this puts it back to 3 so
        // load-more continues where it left off.
        pageNo = loadedPage;
    }

    @SuppressLint("NotifyDataSetChanged")
    private void onMessagesLoaded(ArrayList<Message2> messageList1) {
        if (refreshLayout == null) {
            return;
        }

        if (pageNo == 1) {
            messageList.clear();

            refreshLayout.finishRefresh(100);
            refreshLayout.setEnableLoadMore(true);

            if (messageList1 == null || messageList1.size() == 0) {
                // An empty first page turns on the no-more-data state right away, so load-more
                // shows the end instead of asking for page 2.
                refreshLayout.finishLoadMore(100, true, true);

            } else {
                refreshLayout.setNoMoreData(false);
                pageNo++;
            }

        } else if (messageList1 == null || messageList1.size() == 0) {
            refreshLayout.finishLoadMore(100, true, true);

        } else {
            refreshLayout.finishLoadMore(100, true, false);

            pageNo++;
        }

        // Records the advanced page as the restore point that onError uses.
        loadedPage = pageNo;

        if (messageList1 != null) {
            messageList.addAll(messageList1);
        }
        // The whole list is redrawn because a first-page load may have removed rows.
        adapter.notifyDataSetChanged();

        // Reports the combined row count, so the loading bar can switch to its empty view when no
        // rows remain.
        loadingBar.onLoadCompleteWithMessage(messageList.size(), true, null);
    }

    @Override
    public void handleResponse(Object response, Object tag) {
        dismissProgressDialog();

        if (loadingBar != null) {
            loadingBar.hide();
        }

        // Responses with any other tag are ignored, although the progress dialog and the loading
        // bar have already been dismissed above.
        if ("BELVONOR.NEW.MESSAGE.LIST".equals(tag)) {
            MessageListResponse res = (MessageListResponse)response;

            if (res.getResponseData() != null && res.getResponseData().getMessages() != null) {
                onMessagesLoaded(res.getResponseData().getMessages());

            } else {

                // When the response has no data block, a first page shows the empty state and a
                // later page ends load-more with no more data; pageNo and loadedPage keep their
                // values.
                if (1 == pageNo) {
                    refreshLayout.finishRefresh(100);
                    loadingBar.onLoadCompleteWithMessage(0, true, null);

                } else {
                    refreshLayout.finishLoadMore(100, true, true);
                }
            }
        }
    }

    /**
     * Calls markGroupAsRead for the current message type with a null tag; it runs from onDestroy,
     * so leaving the screen marks that group.
     */
    private void cancelRequest() {
        requestManager.markGroupAsRead(messageType, this, null);
    }

    /**
     * With nothing loaded, this shows the loading view and reloads page 1 after 500 ms. With rows
     * present, it scrolls to the top and starts the layout's auto refresh, which reaches
     * refreshData through the onRefresh listener.
     */
    public void updateEmptyState() {
        if (loadingBar != null && refreshLayout != null) {

            if (messageList.isEmpty()) {
                loadingBar.showLoadingView();
                loadingBar.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshData();
                    }
                }, 500);

            } else {
                if (recyclerView != null) {
                    recyclerView.scrollToPosition(0);
                }

                refreshLayout.autoRefresh();
            }
        }
    }

    @Override
    protected void onDestroy() {
        cancelRequest();
        super.onDestroy();
    }
}
