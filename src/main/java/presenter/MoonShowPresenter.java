package presenter;

/**
 * The host of the follow feed (PribeNexMainV2ListFragment.moonShowPresenter): switches the feed's parent to another tab.
 */
public interface MoonShowPresenter {
    void switchTab(int index);
}
