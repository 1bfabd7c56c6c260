/*
 * Adapts a CartData response to an expandable list, with normal groups first, then expired ones,
 * and tracks expired groups in a side set. Each row's check box reads and writes one of two
 * selection stores, chosen by editMode. One is the detail's own selected flag, the buying choice.
 * The other is editSelection, a set of goods ids, the delete choice. The screen sets the mode,
 * calls setAllSelected or lets rows change, then asks isAllSelected, hasNoSelection,
 * getSelectedCount, getSelectedGoods or getSelectedIds to drive its buttons and requests.
 */
package com.draleren.expressnews.local.venue.voucher;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.CartData;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.CartGoods;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.CartGoodsDetail;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.CartGroup;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The shopping cart: one group per voucher group (its business), one row per voucher with a check box.
 * Outside edit mode the check boxes choose what to buy (expired vouchers can't be chosen); in edit mode
 * they choose what to delete. Changes of the choice are told to the listener.
 */
public class CartAdapter extends BaseExpandableListAdapter {

    /** What the cart screen hears from the list. */
    public interface CartListener {
        void onShowLoading(String msg);

        void onHideLoading();

        void onCartChanged(boolean isChange);

        void onSelectionChanged();
    }

    private final Context context;
    private final List<CartGroup> groups = new ArrayList<>();
    /**
     * Groups that came from expiredList; being in this set is what makes a group count as expired
     * for selection, counting and display.
     */
    private final Set<CartGroup> expiredGroups = new HashSet<>();
    /**
     * Goods ids ticked for deletion, kept apart from detail.selected so that entering and leaving
     * edit mode leaves the buying choice as it was. Two rows with the same goods id share one
     * entry.
     */
    private final Set<String> editSelection = new HashSet<>();
    private boolean editMode;
    private CartListener listener;

    public CartAdapter(Context context) {
        this.context = context;
    }

    public void setListener(CartListener listener) {
        this.listener = listener;
    }

    /**
     * Does not notify the list, so rows show the new mode only after the next
     * notifyDataSetChanged. editSelection keeps its contents across the switch until
     * clearEditSelection.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * Replaces all groups. A null data or a null list adds nothing, so a null response shows an
     * empty cart. editSelection is not cleared here.
     */
    public void setData(CartData data) {
        groups.clear();
        expiredGroups.clear();
        if (data != null) {
            if (data.normalList != null) {
                groups.addAll(data.normalList);
            }
            if (data.expiredList != null) {
                groups.addAll(data.expiredList);
                expiredGroups.addAll(data.expiredList);
            }
        }
        notifyDataSetChanged();
    }

    public void clearEditSelection() {
        editSelection.clear();
    }

    /**
     * In edit mode every group can be ticked, expired ones included, so they can be chosen for
     * deletion; outside edit mode expired groups are locked.
     */
    private boolean isSelectable(CartGroup group) {
        return editMode || !expiredGroups.contains(group);
    }

    private boolean isChecked(CartGoodsDetail detail) {
        return editMode ? editSelection.contains(detail.goodsId) : detail.selected;
    }

    /**
     * Outside edit mode a change to an expired group is ignored, so its selected flag stays as
     * setData received it.
     */
    private void setChecked(CartGroup group, CartGoodsDetail detail, boolean checked) {
        if (editMode) {
            if (checked) {
                editSelection.add(detail.goodsId);
            } else {
                editSelection.remove(detail.goodsId);
            }
        } else if (isSelectable(group)) {
            detail.selected = checked;
        }
    }

    /** Checks or unchecks every row the current mode lets the user choose. */
    public void setAllSelected(boolean selected) {
        for (CartGroup group : groups) {
            if (group.details != null && isSelectable(group)) {
                for (CartGoodsDetail detail : group.details) {
                    setChecked(group, detail, selected);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Takes the mode as a parameter instead of reading editMode. It returns false when no row
     * counts, for example in an empty cart or, outside edit mode, in a cart of only expired
     * groups, so select-all never reads as ticked for zero rows.
     */
    public boolean isAllSelected(boolean inEditMode) {
        boolean any = false;
        for (CartGroup group : groups) {
            if (group.details == null || (!inEditMode && expiredGroups.contains(group))) {
                continue;
            }
            for (CartGoodsDetail detail : group.details) {
                any = true;
                if (!(inEditMode ? editSelection.contains(detail.goodsId) : detail.selected)) {
                    return false;
                }
            }
        }
        return any;
    }

    public boolean hasNoSelection(boolean inEditMode) {
        if (inEditMode) {
            return editSelection.isEmpty();
        }
        // Outside edit mode this goes by summed quantities, so a chosen row with quantity 0 still
        // reads as no selection.
        return getSelectedCount() == 0;
    }

    /** How many vouchers are chosen to buy (quantities added up). */
    public int getSelectedCount() {
        int count = 0;
        for (CartGroup group : groups) {
            if (group.details == null || expiredGroups.contains(group)) {
                continue;
            }
            for (CartGoodsDetail detail : group.details) {
                if (detail.selected) {
                    // Quantities add up: chosen rows with quantities 2 and 3 give 5.
                    count += detail.quantity;
                }
            }
        }
        return count;
    }

    /** The chosen vouchers, by voucher group, to pre-order. */
    public ArrayList<CartGoods> getSelectedGoods() {
        ArrayList<CartGoods> list = new ArrayList<>();
        for (CartGroup group : groups) {
            if (group.details == null || expiredGroups.contains(group)) {
                continue;
            }
            ArrayList<CartGoods.GoodsItem> items = new ArrayList<>();
            for (CartGoodsDetail detail : group.details) {
                if (detail.selected) {
                    CartGoods.GoodsItem item = new CartGoods.GoodsItem();
                    item.setId(detail.goodsId);
                    item.setQuantity(detail.quantity);
                    item.setVersion(detail.version);
                    items.add(item);
                }
            }
            // A group with no chosen row is left out, so the pre-order never carries an empty
            // goods list.
            if (!items.isEmpty()) {
                CartGoods goods = new CartGoods();
                // A group without goodsGroup is sent with a null group id.
                goods.setGoodsGroupId(group.goodsGroup != null ? group.goodsGroup.goodsGroupId : null);
                goods.setGoods(items);
                list.add(goods);
            }
        }
        return list;
    }

    /** The ids of the vouchers chosen in edit mode, comma separated ("" = none). */
    public String getSelectedIds() {
        // The order is the HashSet's iteration order, not the order of ticking; ids "7" and "9"
        // join to a string such as "7,9".
        return TextUtils.join(",", editSelection);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<CartGoodsDetail> details = groups.get(groupPosition).details;
        return details == null ? 0 : details.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).details.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions and hasStableIds is false, so the list binds rows by position again
        // after each data change.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding / 2);
        CartGroup group = groups.get(groupPosition);
        // The title joins the business name and the voucher name with " · ": business A with
        // voucher B gives "A · B", and with no business name it is just "B". Expired groups get
        // the expired suffix.
        String name = group.business != null ? group.business.getName() : "";
        if (group.goodsGroup != null && !TextUtils.isEmpty(group.goodsGroup.voucherName)) {
            name = TextUtils.isEmpty(name) ? group.goodsGroup.voucherName : name + " · " + group.goodsGroup.voucherName;
        }
        view.setText(expiredGroups.contains(group) ? name + "（已失效）" : name);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        LinearLayout row;
        if (convertView instanceof LinearLayout) {
            row = (LinearLayout) convertView;
        } else {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            row.setPadding(padding, padding / 2, padding, padding / 2);
            row.addView(new CheckBox(context));
            row.addView(new TextView(context), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            row.addView(new TextView(context));
        }
        final CartGroup group = groups.get(groupPosition);
        final CartGoodsDetail detail = group.details.get(childPosition);
        CheckBox checkBox = (CheckBox) row.getChildAt(0);
        // Removing the old listener first stops setChecked on a recycled row from firing the
        // previous row's callback and writing into another detail.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(isChecked(detail));
        // The box is disabled only for expired groups outside edit mode.
        checkBox.setEnabled(isSelectable(group));
        checkBox.setOnCheckedChangeListener((button, checked) -> {
            setChecked(group, detail, checked);
            if (listener != null) {
                listener.onSelectionChanged();
            }
        });
        ((TextView) row.getChildAt(1)).setText(detail.title);
        ((TextView) row.getChildAt(2)).setText((detail.priceDesc == null ? "" : detail.priceDesc) + " x" + detail.quantity);
        return row;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows can be tapped; the selection itself is carried by the check box.
        return true;
    }
}
