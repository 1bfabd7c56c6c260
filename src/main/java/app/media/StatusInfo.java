package app.media;

/**
 * Plain status holder. Until set, code is 0, message is null and finished is false.
 */
public class StatusInfo {

    private int code;
    private String message;
    private boolean finished;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isFinished() {
        return finished;
    }


    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }
}
