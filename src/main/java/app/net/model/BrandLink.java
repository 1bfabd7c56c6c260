package app.net.model;

/** A brand tag in a post text: shown as "[品牌]name", kept as #name[brand:id]#. */
public class BrandLink extends LinkItem {
    public BrandLink() {
        setType("brand");
    }

    @Override
    public String getMatchName() {
        return "[品牌]" + getName();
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
