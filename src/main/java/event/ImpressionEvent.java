package event;

import java.util.List;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.BaseFeedItem;

/**
 * Bus event: feed items that were shown on screen, to be reported as impressions.
 */
public class ImpressionEvent {
    private final List<BaseFeedItem> items;

    public ImpressionEvent(List<BaseFeedItem> items) {
        this.items = items;
    }

    public List<BaseFeedItem> getItems() {
        return items;
    }
}
