package pager;

/**
 * Bus event: turns swiping between the pages of a detail screen (the one with this activity id) on or
 * off, e.g. while a page's own horizontal list is being dragged.
 */
public class PagerInputEvent {
    private final int activityId;
    private final boolean inputEnabled;

    public PagerInputEvent(int activityId, boolean inputEnabled) {
        this.activityId = activityId;
        this.inputEnabled = inputEnabled;
    }

    public int getActivityId() {
        return activityId;
    }

    public boolean isInputEnabled() {
        return inputEnabled;
    }
}
