/*
 * Shows a full-screen popup grid of category names where the user can tap one category or drag the
 * entries into a new order. Two parallel lists are built together: display names and category ids.
 * Each has a fixed "New" entry at index 0, and every tap or drag reads or moves both lists at the
 * same positions. The close button, an item tap and the window's own dismiss callback all lead to
 * dismiss, which reports to the reload listener once per showing. That report is either an
 * unchanged result or, after a reorder, comes after the new id order has been cached and the shown
 * category list refreshed.
 */
package com.draleren.expressnews.home;

import com.draleren.expressnews.more.set.AppSettings;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.DealCategory;
import ca.com.belvonor.android.R;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mb.library.app.App;
import com.mb.library.ui.core.internal.DmReloadViewWhenCategoryChangeListener;
import com.mb.library.ui.widget.draglist.DragGridViewItemLine;
import app.category.ColumnCache;
import com.draleren.expressnews.model.dealcategory.DealCategoryListShow;
import com.draleren.expressnews.more.set.SetUtils;

import java.util.ArrayList;
import java.util.List;

public class EditGridPopMenu {
    // 上下文
    protected Context mContext;
    // LayoutInflater
    protected LayoutInflater mInflater;
    // 弹出窗口
    protected PopupWindow mPopWin;
    // 整体布局
    protected View mPopView;
    // 改变
    public static final int ACTIVITY_RESULT_CHANGE = 1;
    // 未改变
    public static final int ACTIVITY_RESULT_UNCHANGE = 0;

    private App mApp;
    // 分类列表
    private DealCategoryListShow mCategoryListShow;
    /**
     * Category ids kept index-aligned with mListDatas, so position i in the grid maps to the id at
     * i.
     */
    private List<String> mCategoryIdList = new ArrayList<>();

    private List<String> mListDatas;

    protected DmReloadViewWhenCategoryChangeListener iReloadView;
    // 是否有改变
    private boolean isChange = false;
    private String mCateGoryId = "";
    private String mCateGoryName = "";

    private TextView chose_category;
    private TextView edit_category;

    private TextViewAdapter mAdapter;
    private DragGridViewItemLine mDragGridView;

    /**
     * Becomes true once a tap picks an id different from the current one, and is passed on to the
     * listener.
     */
    private boolean isClick = false;

    /**
     * Ensures storeDragResult runs once per showing, because dismiss is reached both directly and
     * from the window's dismiss listener.
     */
    private boolean isReported = false;

    Tracker mTracker;

    public EditGridPopMenu(Context aContext, String cateGoryId) {
        super();

        mContext = aContext;
        mInflater = LayoutInflater.from(mContext);
        // The context must be an Activity whose application is an App; this cast runs outside the
        // try below.
        mApp = (App) ((Activity) mContext).getApplication();
        mCategoryListShow = mApp.getCategoryListShow();

        mCateGoryId = cateGoryId;
        // If building the view throws, the error is only printed and the window and adapter fields
        // may stay unset.
        try {

            if (mApp != null) {
                mTracker = mApp.getDefaultTracker();
            }

            setUpView();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setUpView() {

        mPopView = mInflater.inflate(R.layout.edit_grid_layout, null);

        mPopView.findViewById(R.id.edit_close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss(mCateGoryId);
            }
        });

        // 初始化外部容器
        mPopWin = new PopupWindow(mPopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopWin.setFocusable(true);
        mPopWin.setTouchable(true);
        mPopWin.setOutsideTouchable(true);
        mPopWin.setBackgroundDrawable(mContext.getResources().getDrawable(R.color.dm_bg));
        mPopWin.setAnimationStyle(R.style.AnimBottom);

        // Dismissing by touching outside or by back still reports through dismiss; the isReported
        // flag prevents a second report when dismiss itself closed the window.
        mPopWin.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                dismiss(mCateGoryId);
            }
        });

        chose_category = (TextView) mPopView.findViewById(R.id.chose_category);
        edit_category = (TextView) mPopView.findViewById(R.id.edit_category);
        if (AppSettings.isNewsChannelEnabled(mContext)) {
            chose_category.setText("点击选择分类");
            edit_category.setText("长按拖拽排序");
        } else {
            chose_category.setText("Select category");
            edit_category.setText("Drag to reorder");
        }

        mDragGridView = (DragGridViewItemLine) mPopView.findViewById(R.id.grid_images);
        mDragGridView.setFocusable(true);
        mDragGridView.requestFocus();//获取焦点

        loadListDatas();

        // When the current id matched no visible category, the name at index 0, the "New" label,
        // is the one highlighted.
        if (TextUtils.isEmpty(mCateGoryName)) {
            mCateGoryName = mListDatas.get(0);
        }

        System.out.println("mCateGoryName:" + mCateGoryName);

        mAdapter = new TextViewAdapter(mContext, 0, mListDatas, mCateGoryName);
        mDragGridView.setAdapter(mAdapter);
        mDragGridView.setSelector(new ColorDrawable(mContext.getResources().getColor(R.color.dm_main)));

        mDragGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                // Position indexes the id list directly, so tapping index 0 selects the id "New".
                String idTemp = mCategoryIdList.get(position);

                if (!mCateGoryId.equals(idTemp)) {
                    isClick = true;
                }
                mCateGoryId = idTemp;

                if (mTracker != null) {
                    mTracker.send(new HitBuilders.EventBuilder()
                            .setCustomDimension(3, mCateGoryId)
                            .setCategory("ui_action")
                            .setAction(mContext.getResources().getString(R.string.trackEvent_action_Home_DealCategory_DidSelectSubcategory)).build());
                }

                dismiss(mCateGoryId);
            }

        });

        mDragGridView.setOnChangeListener(new DragGridViewItemLine.OnChanageListener() {

            @Override
            public void onChange(int from, int to) {


                // from > 0 and to > 0 keep "New" pinned at index 0, and to < size keeps the insert
                // in range. Example: [New, A, B, C] dragged from 3 to 1 removes C, giving [New, A,
                // B], then inserts it at 1, giving [New, C, A, B]; the id list moves the same way.
                if (from > 0 && to > 0 && to < mListDatas.size()) {

                    String catId = mCategoryIdList.remove(from); //get the currently dragged item
                    String name = mListDatas.remove(from);
                    //will not result in index out of bounds
                    mCategoryIdList.add(to, catId); //insert the dragged item at its new position
                    mListDatas.add(to, name);
                    mAdapter.notifyDataSetChanged();
                    isChange = true;
                }
            }

        });

    }

    public void showPopMenu(View aParentView) {

        // Re-arms reporting so each showing produces one report.
        isReported = false;
        mAdapter.notifyDataSetChanged();
        //7.0以上
        if (Build.VERSION.SDK_INT >= 24) {
            int[] location = new int[2];
            aParentView.getLocationOnScreen(location);
            int y = location[1];
            int yOff = aParentView.getHeight();
            int screenH = mContext.getResources().getDisplayMetrics().heightPixels;
            int popHeight = screenH - y - yOff;
            mPopWin.setHeight(popHeight);
            mPopWin.showAsDropDown(aParentView, 0, 0);
        } else {
            mPopWin.showAsDropDown(aParentView, 0, 0);
        }

        mPopWin.update();
    }

    public void setDmReloadViewWhenCategoryChangeListener(DmReloadViewWhenCategoryChangeListener aReloadView) {
        iReloadView = aReloadView;
    }

    /**
     * Only the first call after showPopMenu reports with the given id; the window is dismissed on
     * every call.
     */
    public void dismiss(String id) {
        if (!isReported) {
            isReported = true;
            storeDragResult(id);
        }
        mPopWin.dismiss();
    }


    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return ((Activity) mContext).onKeyDown(keyCode, event);
    }

    /**
     * Skips categories of the new type and those not shown for this context. It collects each
     * display name and id, and records the name whose id equals the current one. It then prepends
     * the language-dependent label and the id "New" so index 0 is fixed. A null category list
     * leaves just that one entry.
     */
    private void loadListDatas() {
        mListDatas = new ArrayList<String>();

        List<DealCategory> list = mCategoryListShow.getCategoryList();

        if (list != null) {
            for (DealCategory cat : list) {
                if (cat.isTypeNew()) {
                    continue;
                }
                if (!cat.shouldShow(mContext)) {
                    continue;
                }
                String name = cat.getShowNameByLan(mContext);
                mListDatas.add(name);
                String id = cat.getCategory_id();
                if (mCateGoryId.equals(id)) {
                    mCateGoryName = name;
                }
                mCategoryIdList.add(id);
            }
        }

        if (AppSettings.isNewsChannelEnabled(mContext)) {
            mListDatas.add(0, "最新");
        } else {
            mListDatas.add(0, "New");
        }
        mCategoryIdList.add(0, "New");
    }

    /**
     * With no reorder, only the listener is told. After a reorder, the full id list, including the
     * leading "New", is cached and the shown category list refreshed before the listener receives
     * the changed result.
     */
    private void storeDragResult(String id) {

        if (!isChange) {
            iReloadView.onReloadView(ACTIVITY_RESULT_UNCHANGE, id, isClick);
        } else {
            //update category list show
            ColumnCache.putCategoryIdList(mContext, mCategoryIdList);
            mCategoryListShow.refreshCategoryList();
            iReloadView.onReloadView(ACTIVITY_RESULT_CHANGE, id, isClick);
        }

    }
}
