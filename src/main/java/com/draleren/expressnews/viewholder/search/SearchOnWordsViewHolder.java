package com.draleren.expressnews.viewholder.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ca.com.belvonor.android.R;
import com.draleren.expressnews.viewholder.BaseSubViewHolder;

/**
 * One suggested search word: an icon (history or search) and the word.
 */
public class SearchOnWordsViewHolder extends BaseSubViewHolder {

    public final ImageView icon;
    public final TextView text;

    public SearchOnWordsViewHolder(Context context, ViewGroup parent) {
        this(LayoutInflater.from(context).inflate(R.layout.search_on_words_item, parent, false));
    }

    public SearchOnWordsViewHolder(View itemView) {
        super(itemView);
        icon = itemView.findViewById(R.id.icon);
        text = itemView.findViewById(R.id.text);
    }
}
