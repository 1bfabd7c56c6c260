/*
 * Bus message carrying a resource id string and an image-only flag; the public fields and their
 * getters give the same values.
 */
package imageevent;

/** Posted on bus.EventBus; carries resId, imageOnly. */
public class ImageOnlyEvent {
    public String resId;
    public boolean imageOnly;

    public ImageOnlyEvent(String resId, boolean imageOnly) {
        this.resId = resId;
        this.imageOnly = imageOnly;
    }

    public String getResId() {
        return resId;
    }

    public boolean isImageOnly() {
        return imageOnly;
    }
}
