/*
 * Predicate that decides whether something applies to a given SlidingPanel.
 */
package app.refresh.model;

import androidx.annotation.NonNull;

public interface PanelFilter {
    boolean isApplicable(@NonNull SlidingPanel panel);
}
