/*
 * Link item for an article, typed "article" at construction. It can be deleted but not edited, and
 * it uses the base type-tagged new-format text.
 */
package app.net.model;

public class ArticleLink extends LinkItem {

    public ArticleLink() {
        setType("article");
    }

    @Override
    public String getMatchName() {
        // The text includes the id: id 7 and name Foo give [文章][id:7]Foo.
        return "[文章][id:" + getLinkId() + "]" + getName();
    }

    @Override
    public String getMatchNewName() {
        return getNewNameByType();
    }

    @Override
    public boolean isEditable() {
        return false;
    }

    @Override
    public boolean showDelete() {
        return true;
    }
}
