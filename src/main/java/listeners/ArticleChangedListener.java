package listeners;

/** Told when the UGC search page changes its filter: the guide switch or a picked category. */
public interface ArticleChangedListener {
    void onGuideSwitchChanged(boolean checked);

    void onCategorySelected(String categoryId);
}
