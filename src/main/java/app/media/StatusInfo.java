package app.media;

/**
 * Plain status holder. Until set, code is 0, message is null and finished is false. Also posted
 * on the EventBus when an album image was liked or unliked (imageType, id, liked).
 */
public class StatusInfo {

    private String imageType;
    private int id;
    private boolean liked;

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

    public String getImageType() {
        return imageType;
    }

    public void setImageType(String imageType) {
        this.imageType = imageType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }
}
