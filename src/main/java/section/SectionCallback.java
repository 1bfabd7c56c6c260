package section;

/** A section of a detail page that is told which of its items the user picked. */
public interface SectionCallback {
    void onItemSelected(int position);
}
