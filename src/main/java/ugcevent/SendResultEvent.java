package ugcevent;

/**
 * Bus event: the background send of an article or post finished, successfully or not.
 */
public class SendResultEvent {
    private final boolean success;

    public SendResultEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
