package category;

/** A tab of the ranking screen: the category path the list is asked for and the name the tab shows. */
public class CategoryItem {
    private String categoryPath;
    private String categoryName;

    public String getCategoryPath() {
        return categoryPath;
    }

    public void setCategoryPath(String categoryPath) {
        this.categoryPath = categoryPath;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
