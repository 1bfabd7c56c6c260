/*
 * Top-level vlayout adapter that catches any exception from creating a view holder. It reports the
 * failure to CrashReporter with the adapter's tag and the view type, then returns an empty holder
 * so the list keeps running. Only holder creation is guarded; binding is left as it is.
 */
package com.mb.library.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;

import crash.CrashReporter;

public class DmDelegateAdapter extends DelegateAdapter {

    private final String tag;

    public DmDelegateAdapter(VirtualLayoutManager layoutManager, boolean hasConsistItemType, @NonNull String tag) {
        super(layoutManager, hasConsistItemType);
        this.tag = tag;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        try {
            holder = super.onCreateViewHolder(parent, viewType);
            return holder;
        } catch (Exception e) {
            e.printStackTrace();
            // The message has the form tag + "/viewType:" + type, for example "home/viewType:14",
            // with the first exception kept as the cause.
            CrashReporter.report(new Throwable(tag + "/viewType:" + viewType, e));
            return new FallbackViewHolder(new View(parent.getContext()));
        }
    }

    /**
     * An empty placeholder row with no content, returned when creating a holder fails.
     */
    static class FallbackViewHolder extends RecyclerView.ViewHolder {

        public FallbackViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

}
