/*
 * A PanelChild that can also be locked. Use of setLocked is restricted to the library and to
 * subclasses.
 */
package app.refresh.model;

import androidx.annotation.RestrictTo;

public interface SlidingPanelCallback extends PanelChild {
    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    boolean setLocked(boolean locked);
}
