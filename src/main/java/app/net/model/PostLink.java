package app.net.model;

/** A tag of another post in a post text: shown as "[晒货][id:…]name", kept as #name[post:id]#. */
public class PostLink extends LinkItem {
    public PostLink() {
        setType("post");
    }

    @Override
    public String getMatchName() {
        return "[晒货][id:" + getLinkId() + "]" + getName();
    }

    @Override
    public String getMatchNewName() {
        return getNewNameByType();
    }

    @Override
    public boolean showDelete() {
        return true;
    }
}
