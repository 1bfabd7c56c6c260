package listener;

/** A search result page that logs the user leaving it (tab switch or closing the search). */
public interface LeaveTrackable {
    void trackSearchLeave();
}
