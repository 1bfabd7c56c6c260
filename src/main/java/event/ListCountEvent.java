package event;

/**
 * Posted on the app's bus when a filtered product list has loaded: the number of matching items
 * (0 when loading failed).
 */
public class ListCountEvent {

    private final int count;

    public ListCountEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
