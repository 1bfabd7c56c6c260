package listitem;

/**
 * One row of a sectioned list adapter: its view type and the object it shows (a title text, a
 * disclosure, …).
 */
public class AdapterItem {
    public int type;
    public Object data;

    public AdapterItem(int type, Object data) {
        this.type = type;
        this.data = data;
    }
}
