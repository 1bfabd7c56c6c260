package listeners;

/** Told when the user picks a home category (from the category list or the local tips). */
public interface CategoryChangeListener {
    void onCategoryChanged(int adapterPosition, String categoryId, boolean fromLocalTips);
}
