package related;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * Something related to an activity tag (a guide or a deal): its type ("guide", "deal") and the item itself as
 * the server sent it, read as the class of its type with getObj.
 */
public class RelatedItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public String type;
    public Object obj;

    /** The item read as the given class; null when there is none or it does not fit. */
    public <T> T getObj(Class<T> cls) {
        if (obj == null) {
            return null;
        }
        if (cls.isInstance(obj)) {
            return cls.cast(obj);
        }
        try {
            Gson gson = new Gson();
            return gson.fromJson(gson.toJsonTree(obj), cls);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
