/*
 * Supplies a section of at most two rows to a list built from sub-adapters. One is an optional
 * header view given through setSwitchContent, and the other is a row showing the first
 * SourceModel's text with an expired-deals checkbox. Row type 27 marks the header and type 16 the
 * switch row. A tap on the checkbox is passed on to the listener set with
 * setOnCheckedChangeListener.
 */
package com.draleren.expressnews.search.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.SourceModel;
import com.alibaba.android.vlayout.LayoutHelper;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.draleren.expressnews.viewholder.BaseSubViewHolder;
import com.draleren.expressnews.viewholder.search.ExpireSwitchViewHolder;

/**
 * 过期折扣 switch按钮
 */
public class ExpireSwitchSubAdapter extends BaseSubAdapter<SourceModel> {
    /**
     * Header view placed as-is as row 0; when null, the switch row becomes row 0.
     */
    private View switchContent;
    /**
     * Receives the checkbox and its state after each tap; may be null, in which case taps only
     * toggle the box.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener;

    public ExpireSwitchSubAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    public void setSwitchContent(View switchContent) {
        this.switchContent = switchContent;
    }

    @Override
    public int getItemViewType(int position) {
        // 27: switch content header, 16: result title with expire checkbox
        if(switchContent!=null && position == 0){
            return 27;
        }
        return 16;
    }

    @Override
    public int getItemCount() {
        // Zero when hidden is set. Otherwise the header counts as one row if set, plus a single
        // switch row if mValues has any entry, however many it has. A header with 3 values gives
        // 2.
        return hidden?0:(switchContent==null?0:1)+(mValues != null && mValues.size() > 0 ? 1 : 0);
    }


    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType){
            case 16:
                try {
                    // If building the holder throws, the break below falls through to the base
                    // class holder.
                    return new ExpireSwitchViewHolder(mContext,parent);
                }catch (Exception e){e.printStackTrace();}
                break;
            case 27:
                try {
                    // Wraps the given header view; it is created from switchContent, not inflated.
                    return new BaseSubViewHolder(switchContent);
                }catch (Exception e){e.printStackTrace();}
                break;
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);
        switch (viewType){
            case 16:{
                final ExpireSwitchViewHolder holder2 = (ExpireSwitchViewHolder)holder;
                // Removes the header offset. With a header, position 1 gives index 0; without one,
                // position 0 does. The switch row is therefore always bound to the first entry of
                // mValues.
                int nPos = position - (switchContent == null?0:1);
                SourceModel sm = mValues.get(nPos);
                holder2.mHeardTextResult.setText(sm.text);
                holder2.mChkBox.setText("过期折扣");
                // The listener is set on clicks rather than on check changes, so this setChecked
                // call during binding does not reach onCheckedChangeListener.
                holder2.mChkBox.setChecked(sm.isChecked);
                holder2.mChkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onCheckedChangeListener != null){
                            // Read after the tap has toggled the box, so this is the new state.
                            boolean isChecked = holder2.mChkBox.isChecked();
                            onCheckedChangeListener.onCheckedChanged(holder2.mChkBox,isChecked);
                        }
                    }
                });
            }
                break;
        }
    }
}
