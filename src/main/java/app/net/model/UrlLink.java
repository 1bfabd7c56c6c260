package app.net.model;

/** A web link tag in a post text: shown as "[链接][id:…]name", kept as #name[link:id]#. */
public class UrlLink extends LinkItem {
    public UrlLink() {
        setType("link");
    }

    @Override
    public String getMatchName() {
        return "[链接][id:" + getLinkId() + "]" + getName();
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
