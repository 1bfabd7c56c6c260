/*
 * Shows a full-screen dialog where the user picks a deal category or reorders categories by
 * dragging. loadCategories fills two index-aligned lists, names for the adapter and ids for
 * saving, and the adapter shares the names list, so onItemMoved moves entries in both lists and
 * then redraws. Picking a cell or closing dismisses the dialog, and each dismissal runs
 * saveAndNotify, which persists the id order only if it changed and then reports to the callback.
 * setCallback must therefore be called before the dialog can be dismissed.
 */
package com.draleren.expressnews.home;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.DealCategory;
import com.mb.library.app.App;
import com.mb.library.ui.widget.dmdialog.FullScreenDialog;
import com.mb.library.ui.widget.draglist.DragGridViewItemLine;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsTracker;

import app.category.ColumnCache;
import app.category.DealCategoryManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import listeners.CategoryChangeListener;

public class CategoryEditDialog {
    protected View contentView;
    private final DealCategoryManager dataManager;
    private DragGridViewItemLine gridView;
    private CategoryAdapter adapter;
    private List<String> categoryNames;
    /**
     * Kept index-aligned with categoryNames: grid position i maps to categoryIds.get(i).
     */
    private final List<String> categoryIds = new ArrayList<>();
    /**
     * Set by a drag move and cleared when saved, so a later dismissal with no moves does not save
     * again.
     */
    private boolean orderChanged = false;
    private boolean editing = false;
    private TextView chosenTextView;
    private TextView editTextView;
    private String currentCategoryId;
    /**
     * Name of the cell matching currentCategoryId; stays empty when none matches, and initView
     * then falls back to "New".
     */
    private String selectedName = "";
    /**
     * Once true it stays true for the life of the dialog, even if a later click goes back to the
     * starting id.
     */
    private boolean categoryChanged = false;
    protected CategoryChangeListener callback;
    protected FullScreenDialog dialog;
    protected Context context;
    protected LayoutInflater inflater;

    public CategoryEditDialog(Context context, String currentCategoryId) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        dataManager = App.getInstance().getDealCategoryManager();
        this.currentCategoryId = currentCategoryId;
        // Any exception while building the views is printed and swallowed, so the constructor
        // itself does not throw.
        try {
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void exitEditMode() {
        adapter.setDragMode(false);
        // Outside edit mode a drag waits for the 800 ms response delay; edit mode sets it to 0 so
        // dragging begins at once.
        gridView.setDragResponseMS(800L);
        editTextView.setText("编辑");
        chosenTextView.setText("点击进入分类");
        editing = false;
    }

    private void enterEditMode() {
        adapter.setDragMode(true);
        gridView.setDragResponseMS(0L);
        editTextView.setText("完成");
        chosenTextView.setText("拖拽可以排序");
        editing = true;
    }

    private void onCloseClicked(View view) {
        dialog.dismiss();
    }

    private void onTopGapClicked(View view) {
        dialog.dismiss();
    }

    /**
     * Runs for every dismissal path alike: the close button, the top gap and an item click.
     */
    private void onDialogDismissed(DialogInterface dialogInterface) {
        // No redraw follows; the adapter uses the new name on its next bind.
        adapter.setSelectedCategory(selectedName);
        saveAndNotify(currentCategoryId);
    }

    private void onEditToggleClicked(View view) {
        if (editing) {
            exitEditMode();
        } else {
            enterEditMode();
        }
    }

    private void onItemClicked(AdapterView parent, View view, int position, long id) {
        // Clicks are ignored while editing, so taps made during sorting do not switch the
        // category.
        if (editing) {
            return;
        }

        String newCategoryId = categoryIds.get(position);

        // currentCategoryId must be non-null here, because equals is called on it.
        if (!currentCategoryId.equals(newCategoryId)) {
            categoryChanged = true;
        }
        currentCategoryId = newCategoryId;

        selectedName = categoryNames.get(position);
        AnalyticsEvent event = new AnalyticsEvent();
        event.categoryId = currentCategoryId;
        AnalyticsTracker.trackEvent("UIAction", context.getResources().getString(R.string.trackEvent_action_Home_DealCategory_DidSelectSubcategory), null, event);
        // Dismissal triggers onDialogDismissed, which saves and notifies with the new id.
        dialog.dismiss();
    }

    private void onItemMoved(int from, int to) {
        // The check from > 0 keeps the first cell from being moved, and to must be a valid index.
        // Example: names [A, B, C, D], moving 3 to 1: removing D gives [A, B, C], and inserting it
        // at 1 gives [A, D, B, C]; the ids move the same way.
        if (from > 0 && to < categoryNames.size()) { // the first item stays in place
            String id = categoryIds.remove(from);
            categoryIds.add(to, id);

            String name = categoryNames.remove(from);
            categoryNames.add(to, name);

            // The adapter holds this same names list, so a redraw is enough to show the new order.
            adapter.notifyDataSetChanged();
            orderChanged = true;
        }
    }

    private void initView() {
        contentView = inflater.inflate(R.layout.edit_grid_layout, null);

        contentView.findViewById(R.id.edit_close).setOnClickListener((view1) -> onCloseClicked(view1));

        View topGap = contentView.findViewById(R.id.top_gap);
        topGap.setVisibility(View.VISIBLE);
        topGap.setOnClickListener((view) -> onTopGapClicked(view));

        dialog = new FullScreenDialog(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(contentView);

        // The window's bottom sheet container gets a transparent background so that only the
        // content layout's own background shows.
        View bottomSheet = dialog.getWindow().findViewById(R.id.design_bottom_sheet);
        bottomSheet.setBackgroundResource(android.R.color.transparent);

        dialog.setOnCancelListener((dialogInterface) -> onCancel(dialogInterface));
        dialog.setOnDismissListener((dialogInterface) -> onDialogDismissed(dialogInterface));

        chosenTextView = contentView.findViewById(R.id.chose_category);
        editTextView = contentView.findViewById(R.id.edit_category);
        gridView = contentView.findViewById(R.id.grid_images);
        gridView.setNeedItemBorder(false);
        gridView.setFocusable(true);
        gridView.requestFocus();
        gridView.setDragItemBackground(R.color.transparent);

        editTextView.setOnClickListener((view) -> onEditToggleClicked(view));

        loadCategories();
        if (TextUtils.isEmpty(selectedName)) {
            selectedName = "New";
        }
        adapter = new CategoryAdapter(context, 0, categoryNames, selectedName);
        gridView.setAdapter(adapter);
        gridView.setSelector(new ColorDrawable(0));
        gridView.setOnItemClickListener((parent, view, position, id) -> onItemClicked(parent, view, position, id));

        // Locks the leading fixed cells against dragging: index 0 when the first name is "首页" or
        // "All", plus index 1 when the second name is "推荐" or "For You". Example: [All, For You,
        // Tech] gives {0, 1}; [All, Tech] gives {0}; any other first name locks nothing.
        int[] ignoreDragPositions = null;
        if (categoryNames.size() > 0 && (TextUtils.equals(categoryNames.get(0), "首页") ||
                TextUtils.equals(categoryNames.get(0), "All"))) {
            if (categoryNames.size() > 1 &&
                    (TextUtils.equals(categoryNames.get(1), "推荐") ||
                            TextUtils.equals(categoryNames.get(1), "For You"))) {
                ignoreDragPositions = new int[]{0, 1};
            } else {
                ignoreDragPositions = new int[]{0};
            }
        }

        if (ignoreDragPositions != null) {
            gridView.setIgnoreDragPosition(ignoreDragPositions);
        }

        gridView.setOnChangeListener((from, to) -> onItemMoved(from, to));
        gridView.setDragStateChangeListener(new DragGridViewItemLine.DragStateChangeListener() {
            @Override
            public void onDragStarted() {
                // Starting a drag switches the dialog into edit mode, so a long press can begin
                // sorting without the edit button.
                enterEditMode();
            }

            @Override
            public void onDragEnded() {

            }
        });
    }

    private void saveAndNotify(String newCategoryId) {
        // When the order is unchanged, the callback gets kind 0 and storage is not touched.
        if (!orderChanged) {
            callback.onCategoryChanged(0, newCategoryId, categoryChanged);
            return;
        }

        orderChanged = false;
        // Persists the whole id list in grid order, reloads the manager so it reads that order,
        // then reports kind 1.
        ColumnCache.saveDataColumnIds(context, categoryIds);
        dataManager.reload();
        callback.onCategoryChanged(1, newCategoryId, categoryChanged);
    }

    public void loadCategories() {
        categoryNames = new ArrayList<>();
        categoryIds.clear();
        // Works on a copy, so removing entries does not change the list the manager returned.
        List<DealCategory> categories = new ArrayList<>(dataManager.getCategories());
        DealCategory personalizedCategory = null;
        // The first pass pulls out new-type entries and the personalized entry so they lead the
        // grid. Every new-type entry found before the personalized one is taken; once personalized
        // is found, the loop stops right there if names already exist, or otherwise after the next
        // new-type entry. Example: [new A, personalized, B] takes A, then stops at personalized.
        for (Iterator<DealCategory> iterator = categories.iterator(); iterator.hasNext(); ) {
            DealCategory deal_category = iterator.next();
            if (deal_category == null) continue;

            if (deal_category.isTypeNew()) {
                categoryNames.add(deal_category.getName_ch());
                categoryIds.add(deal_category.getCategory_id());
                if (currentCategoryId.equals(deal_category.getCategory_id())) {
                    selectedName = deal_category.getName_ch();
                }
                iterator.remove();
                if (personalizedCategory != null) break;
            } else if (TextUtils.equals(deal_category.getCategory_id(), "personalized")) {
                iterator.remove();
                personalizedCategory = deal_category;
                if (categoryNames.size() <= 0) {
                    continue;
                } else {
                    break;
                }
            }
        }
        // The personalized entry is placed right after the new-type entries.
        if (personalizedCategory != null) {
            categoryNames.add(personalizedCategory.getName_ch());
            categoryIds.add(personalizedCategory.getCategory_id());
            if (currentCategoryId.equals(personalizedCategory.getCategory_id())) {
                selectedName = personalizedCategory.getName_ch();
            }
        }
        // Remaining entries are added only when shouldShow allows, under their language-specific
        // name; a later id match overwrites selectedName.
        for (DealCategory deal_category_in : categories) {
            if (deal_category_in == null) continue;
            if (deal_category_in.shouldShow(context)) {
                String showName = deal_category_in.getShowNameByLan(context);
                categoryNames.add(showName);
                String id = deal_category_in.getCategory_id();
                if (currentCategoryId.equals(id)) {
                    selectedName = showName;
                }
                categoryIds.add(id);
            }
        }
    }

    public void setCallback(CategoryChangeListener callback) {
        this.callback = callback;
    }

    public void show(View anchor) {
        // Each showing starts outside edit mode, with the grid redrawn.
        exitEditMode();
        adapter.notifyDataSetChanged();
        dialog.show();
    }

    private static void onCancel(DialogInterface dialogInterface) {
    }
}
