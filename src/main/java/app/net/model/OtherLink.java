package app.net.model;

/** A tag of any other type in a post text (the type is set by who makes it): shown as its bare name, kept as #name[type:id]#. */
public class OtherLink extends LinkItem {

    @Override
    public String getMatchName() {
        return getName();
    }

    @Override
    public String getMatchNewName() {
        return getNewNameByType();
    }
}
