/*
 * Turns a list of KeywordTag items into a RecyclerView of small tag chips, building on
 * BaseRecyclerAdapter, which supplies the items list, the context and the onItemClickListener
 * field. The base class asks for the row layout and a holder, then calls bindItemViewHolder for
 * each row. Binding fills the holder's single TextView with the tag title and a fixed look, and
 * sends taps to the shared AdapterView.OnItemClickListener.
 */
package com.draleren.expressnews.pribenex.tagdetail;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.mb.library.ui.adapter.BaseRecyclerAdapter;

import app.tag.KeywordTag;
import topic.TopicTag;

import java.util.ArrayList;

public class BTagRecyclerAdapter extends BaseRecyclerAdapter<KeywordTag> {

    public BTagRecyclerAdapter(Context context, ArrayList<KeywordTag> list) {
        super(context, list);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.recyclerview_tag_item;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        TopicTag keywordsBean = items.get(position);
        itemViewHolder.titleView.setText(keywordsBean.getTitle());
        itemViewHolder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        itemViewHolder.titleView.setTextColor(context.getResources().getColor(R.color.color_gray_2));
        itemViewHolder.titleView.setBackgroundResource(R.drawable.bg_recycler_tag_selector3);

        itemViewHolder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    AdapterView.OnItemClickListener listener = onItemClickListener;
                    // There is no AdapterView here, so parent and view are passed as null and the
                    // row position doubles as the id; a tap on row 3 reports position 3 and id 3.
                    listener.onItemClick(null, null, position, position);
                }
            }
        });
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        public ItemViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.item_tag);
        }
    }

}
