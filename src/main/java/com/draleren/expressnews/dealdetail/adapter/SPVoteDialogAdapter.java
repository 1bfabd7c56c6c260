/*
 * Keeps two kinds of selection and shows one of them: before voting, the ids checked in this
 * dialog (chosenIds); once voted, the keys of selectedSps. canChoose is true only for status 1
 * before voting; it enables the check boxes and guards every change to chosenIds. Each cell is a
 * VoteHolder built in code, and taps go out through OnVoteItemChoiceListener: a check box reports
 * the new checked count, the image and title report an item click, and the action text reports an
 * item action. Of the setters, only setData redraws, so the others take effect at the next bind.
 */
package com.draleren.expressnews.dealdetail.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.SpVoteResponse;
import com.alibaba.android.vlayout.LayoutHelper;
import com.mb.library.ui.adapter.BaseSubAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;

import app.discover.SpItem;
import app.image.GlideImageLoader;
import ca.com.belvonor.android.R;

/**
 * The products of a single-product vote in SPVoteDialogFragment, two to a row. While voting is open
 * (status 1, not voted yet) each cell has a check box; at most {@code selectNum} products can be
 * checked. Once voted, the products the user voted for ({@link #setSelectedSps}) show checked and
 * nothing can be changed. A tap on a cell's image or title is an item click, its action text (buy,
 * or award detail in status 3) an item action.
 */
public class SPVoteDialogAdapter extends BaseSubAdapter<SpItem> {

    /**
     * Every callback gets the cell's binding-adapter position read at tap time; onItemClick and
     * onItemAction can receive -1 for a cell no longer bound.
     */
    public interface OnVoteItemChoiceListener {
        void onSelectionChanged(int position, int selectedNum);

        void onItemClick(int position, SpItem sp);

        void onItemAction(int position, SpItem sp);
    }

    private OnVoteItemChoiceListener listener;
    /**
     * The most products that can be checked at once; one by default.
     */
    private int selectNum = 1;
    /**
     * 1 means voting is open. 3 shows the award-detail text in place of buy and hides the check
     * boxes. Any other value only disables the boxes.
     */
    private int voteStatus = 1;
    private boolean voted;
    /**
     * Keyed by product id; bind only uses it through containsKey, and only once voted.
     */
    private Map<String, SpVoteResponse.SpGroup.SpItem> selectedSps = new HashMap<>();
    /** The ids checked in this dialog, in the order they were checked. */
    private final LinkedHashSet<String> chosenIds = new LinkedHashSet<>();

    public SPVoteDialogAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    public void setOnVoteItemChoiceListener(OnVoteItemChoiceListener listener) {
        this.listener = listener;
    }

    public void setSelectNum(int selectNum) {
        this.selectNum = selectNum;
    }

    public void setVoteStatus(int voteStatus) {
        this.voteStatus = voteStatus;
    }

    public void setVoted(boolean voted) {
        this.voted = voted;
        if (voted) {
            // Voting clears the dialog's own choices, so getSelectedSpIds returns an empty list
            // afterwards and the checked marks come from selectedSps.
            chosenIds.clear();
        }
    }

    public void setSelectedSps(Map<String, SpVoteResponse.SpGroup.SpItem> selectedSps) {
        // Null becomes an empty map, so bind can call containsKey without a null check.
        this.selectedSps = selectedSps == null ? new HashMap<>() : selectedSps;
    }

    @Override
    public void setData(java.util.List<SpItem> data) {
        super.setData(data);
        notifyDataSetChanged();
    }

    /** The ids checked in this dialog (what the vote button sends). */
    public ArrayList<String> getSelectedSpIds() {
        // A copy in check order, so the caller cannot change chosenIds through it.
        return new ArrayList<>(chosenIds);
    }

    private boolean canChoose() {
        return voteStatus == 1 && !voted;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VoteHolder(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VoteHolder h = (VoteHolder) holder;
        SpItem sp = data.get(position);
        GlideImageLoader.loadIntoContext(context, R.drawable.deal_placeholder, h.image, sp.imgUrl);
        h.title.setText(!TextUtils.isEmpty(sp.titleCn) ? sp.titleCn : sp.titleEn);
        h.price.setText(sp.discountPrice);
        h.action.setText(voteStatus == 3 ? R.string.sp_vote_award_detail : R.string.sp_vote_buy);

        boolean checked = voted ? selectedSps.containsKey(sp.id) : chosenIds.contains(sp.id);
        // The change listener is cleared before setChecked, so setting this row's state cannot
        // fire a change listener; taps are handled by the click listener below.
        h.check.setOnCheckedChangeListener(null);
        h.check.setChecked(checked);
        h.check.setEnabled(canChoose());
        h.check.setVisibility(voteStatus == 3 ? View.GONE : View.VISIBLE);
        h.check.setOnClickListener(v -> {
            int pos = h.getBindingAdapterPosition();
            // A cell no longer bound (position -1) or a closed vote ignores the tap.
            if (pos < 0 || !canChoose()) {
                return;
            }
            // A CheckBox toggles itself before its click listener runs, so its state is set back
            // from chosenIds after the update. Example with selectNum 2 and a, b checked: tapping
            // c finds no room and c is not added. The box is reset to unchecked, and the listener
            // still gets 2.
            if (chosenIds.contains(sp.id)) {
                chosenIds.remove(sp.id);
            } else if (chosenIds.size() < selectNum) {
                chosenIds.add(sp.id);
            }
            h.check.setChecked(chosenIds.contains(sp.id));
            if (listener != null) {
                listener.onSelectionChanged(pos, chosenIds.size());
            }
        });
        // The image and the title share one listener that reports an item click.
        View.OnClickListener open = v -> {
            if (listener != null) listener.onItemClick(h.getBindingAdapterPosition(), sp);
        };
        h.image.setOnClickListener(open);
        h.title.setOnClickListener(open);
        h.action.setOnClickListener(v -> {
            if (listener != null) listener.onItemAction(h.getBindingAdapterPosition(), sp);
        });
    }

    static class VoteHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;
        final TextView price;
        final TextView action;
        final CheckBox check;

        VoteHolder(Context context) {
            // The cell is built in code rather than inflated, full width and wrapping its content
            // in height.
            super(new LinearLayout(context));
            LinearLayout root = (LinearLayout) itemView;
            root.setOrientation(LinearLayout.VERTICAL);
            root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The image is a third of the screen width tall, whatever the cell's own width.
            int size = context.getResources().getDisplayMetrics().widthPixels / 3;
            image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            root.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            title = new TextView(context);
            title.setMaxLines(2);
            title.setEllipsize(TextUtils.TruncateAt.END);
            root.addView(title);
            price = new TextView(context);
            root.addView(price);
            LinearLayout bottom = new LinearLayout(context);
            check = new CheckBox(context);
            bottom.addView(check);
            action = new TextView(context);
            bottom.addView(action);
            root.addView(bottom);
        }
    }
}
