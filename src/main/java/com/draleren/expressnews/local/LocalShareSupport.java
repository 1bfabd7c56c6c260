package com.draleren.expressnews.local;

/** What the share sheets of the local (venue/deal/event) screens hand back to their screen. */
public final class LocalShareSupport {

    private LocalShareSupport() {
    }

    /** The targets of the local share sheet. */
    public enum ShareChannel {
        WECHAT,
        WECHAT_TIMELINE,
        SINAWEIBO,
        MORE
    }

    /** Told which target was picked in the local share sheet. */
    public interface ShareListener {
        void onShareChannelSelected(ShareChannel channel);
    }

    /** Told the item's share count once the server has counted a share. */
    public interface ShareCallback {
        void onShareCount(int count);
    }
}
