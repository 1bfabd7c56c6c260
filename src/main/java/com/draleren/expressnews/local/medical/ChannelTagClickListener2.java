/*
 * Stores an adapter, the clicked channel, a neighbor channel and two positions when it is built.
 * On click it hands them, with the clicked view, to the static
 * MedicalChannelTagAdapter.handleTagClick.
 */
package com.draleren.expressnews.local.medical;

import android.view.View;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.Channel;

/**
 * Forwards a tag click to {@link MedicalChannelTagAdapter}.
 */
public final class ChannelTagClickListener2 implements View.OnClickListener {
    public final MedicalChannelTagAdapter adapter;
    public final Channel channel;
    public final Channel neighborChannel;
    public final int position;
    public final int childPosition;


    /**
     * The fields are public and final, so every click on this tag passes the same channel and
     * positions that were set when the listener was created.
     */
    public ChannelTagClickListener2(MedicalChannelTagAdapter adapter, Channel channel, Channel neighborChannel, int position, int childPosition) {
        this.adapter = adapter;
        this.channel = channel;
        this.neighborChannel = neighborChannel;
        this.position = position;
        this.childPosition = childPosition;
    }

    @Override
    public final void onClick(final View view) {
        MedicalChannelTagAdapter.handleTagClick(this.adapter, this.channel, this.neighborChannel, this.position, this.childPosition, view);

    }
}
