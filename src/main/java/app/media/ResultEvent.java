package app.media;

/**
 * Posted on bus.EventBus when an upload ends: state 1 = done, other values = failed or still running;
 * mark names the screen (or source) the upload belongs to, message is the text to show.
 */
public class ResultEvent {
    private int state;
    private String message;
    private String mark;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }
}
