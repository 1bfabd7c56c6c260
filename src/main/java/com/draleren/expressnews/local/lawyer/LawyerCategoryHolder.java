package com.draleren.expressnews.local.lawyer;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.Channel;

import me.next.tagview.BelvonorTagView;

/**
 * One category card of a lawyer channel (layout adapter_lawyer_category): its title, the tag row of its child
 * channels and the list of its articles.
 */
public class LawyerCategoryHolder extends RecyclerView.ViewHolder {

    final TextView titleView;
    final BelvonorTagView<Channel> tagLayout;
    final RecyclerView recyclerView;

    @SuppressWarnings("unchecked")
    public LawyerCategoryHolder(Context context, View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.text_title);
        tagLayout = itemView.findViewById(R.id.tag_layout);
        recyclerView = itemView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setNestedScrollingEnabled(false);
    }
}
