package com.mb.library.ui.widget;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

/**
 * The loading footer row of a RecyclerView list; FooterBinder fills its holder.
 */
public class FooterLoadView {

    /** The footer row: a loading part (spinner and text) and a "loaded" text that may be tapped. */
    public static class CustomFooterViewHolder extends RecyclerView.ViewHolder {
        public final View rootView;
        public final View loadingLayout;
        public final TextView loadingText;
        public final TextView loadedText;

        public CustomFooterViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            loadingLayout = itemView.findViewById(R.id.footer_layout_loading);
            loadingText = itemView.findViewById(R.id.loading_text);
            loadedText = itemView.findViewById(R.id.tv_loaded_info);
        }
    }
}
