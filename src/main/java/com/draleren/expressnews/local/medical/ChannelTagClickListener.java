/*
 * Click listener for one tag in a medical channel tag list. It captures the adapter, the tag's
 * channel, its parent channel, the row position and the tag index when it is built. On each click
 * it passes all of them, plus the clicked view, to the adapter's static onTagClick.
 */
package com.draleren.expressnews.local.medical;

import android.view.View;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.Channel;

public final class ChannelTagClickListener implements View.OnClickListener {
    public final MedicalChannelTagAdapter adapter;
    public final Channel channel;
    public final Channel parentChannel;
    public final int position;
    public final int tagIndex;

    public ChannelTagClickListener(MedicalChannelTagAdapter adapter, Channel channel, Channel parentChannel, int position, int tagIndex) {
        this.adapter = adapter;
        this.channel = channel;
        this.parentChannel = parentChannel;
        this.position = position;
        this.tagIndex = tagIndex;
    }

    @Override
    public final void onClick(View view) {
        MedicalChannelTagAdapter.onTagClick(this.adapter, this.channel, this.parentChannel, this.position, this.tagIndex, view);
    }
}
