package app.net.model;

/** A product (sp) tag in a post text: shown as "[单品][id:…]name", kept as #name[sp:id]#. */
public class SpLink extends LinkItem {
    public SpLink() {
        setType("sp");
    }

    @Override
    public String getMatchName() {
        return "[单品][id:" + getLinkId() + "]" + getName();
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
