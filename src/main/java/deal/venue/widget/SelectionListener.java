package deal.venue.widget;

/**
 * Callback for a selection UI: the chosen string, dismissal, and scroll positions.
 */
public interface SelectionListener {


    public void onSelected(String selectedString);

    public void onDismissed();

    public void onScrolled(int top, int scroll);
}
