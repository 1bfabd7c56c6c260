package com.draleren.expressnews.dealdetail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.alibaba.android.vlayout.LayoutHelper;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.SpVoteResponse;
import com.mb.library.ui.adapter.BaseSubAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import app.discover.SpItem;
import app.image.GlideImageLoader;

/**
 * The products of a deal's vote as a grid: each card shows the product and its votes. Before the user voted, a tap
 * on the card's check selects or clears it (at most selectNum at a time); once voted, the cards show the user's
 * choices and the check does the item action (status 3 opens the award).
 */
public class SPVoteDialogAdapter extends BaseSubAdapter<SpItem> {

    public interface OnVoteItemChoiceListener {
        void onSelectionChanged(int position, int selectedNum);

        void onItemClick(int position, SpItem sp);

        void onItemAction(int position, SpItem sp);
    }

    private OnVoteItemChoiceListener listener;
    private int selectNum;
    private int voteStatus;
    private boolean voted;
    private HashMap<String, SpVoteResponse.SpGroup.SpItem> votedSps = new HashMap<>();
    private final ArrayList<String> selectedIds = new ArrayList<>();

    public SPVoteDialogAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    public void setOnVoteItemChoiceListener(OnVoteItemChoiceListener listener) {
        this.listener = listener;
    }

    /** How many products may be chosen at once (0 or less: no limit). */
    public void setSelectNum(int selectNum) {
        this.selectNum = selectNum;
    }

    public void setVoteStatus(int voteStatus) {
        this.voteStatus = voteStatus;
    }

    public void setVoted(boolean voted) {
        this.voted = voted;
    }

    /** The products the user voted for (by id), as the server returned them. */
    public void setSelectedSps(HashMap<String, SpVoteResponse.SpGroup.SpItem> selectedSps) {
        this.votedSps = selectedSps != null ? selectedSps : new HashMap<>();
    }

    /** The ids the user chose in this dialog, in the order chosen. */
    public ArrayList<String> getSelectedSpIds() {
        return new ArrayList<>(selectedIds);
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.item_sp_vote_dialog;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_sp_vote_dialog, parent, false);
        return new VoteHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VoteHolder h = (VoteHolder) holder;
        SpItem sp = data.get(position);
        GlideImageLoader.loadIntoContext(context, R.drawable.deal_placeholder, h.image, sp.imgUrl);
        h.title.setText(sp.getDisplayTitle());
        h.votes.setText(sp.voteNum + "票");
        boolean checked = voted ? votedSps.containsKey(sp.spId) : selectedIds.contains(sp.spId);
        h.check.setSelected(checked);
        h.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(position, sp);
            }
        });
        h.check.setOnClickListener(v -> {
            if (voted || voteStatus == 3) {
                if (listener != null) {
                    listener.onItemAction(position, sp);
                }
                return;
            }
            if (selectedIds.contains(sp.spId)) {
                selectedIds.remove(sp.spId);
            } else if (selectNum <= 0 || selectedIds.size() < selectNum) {
                selectedIds.add(sp.spId);
            } else {
                return;
            }
            notifyItemChanged(position);
            if (listener != null) {
                listener.onSelectionChanged(position, selectedIds.size());
            }
        });
    }

    static class VoteHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;
        final TextView votes;
        final ImageView check;

        VoteHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.vote_sp_image);
            title = itemView.findViewById(R.id.vote_sp_title);
            votes = itemView.findViewById(R.id.vote_sp_votes);
            check = itemView.findViewById(R.id.vote_sp_check);
        }
    }
}
