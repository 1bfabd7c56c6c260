package app.net.model;

/** A place tag in a post text: shown as "[位置]name", kept as #name[location:id]#. */
public class LocationLink extends LinkItem {
    public LocationLink() {
        setType("location");
    }

    @Override
    public String getMatchName() {
        return "[位置]" + getName();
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
