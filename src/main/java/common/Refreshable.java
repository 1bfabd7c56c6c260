package common;

/** A page that can load its data again when its host is refreshed. */
public interface Refreshable {
    void refreshData();
}
