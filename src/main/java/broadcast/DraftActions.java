package broadcast;

/** Local broadcast actions about drafts. */
public final class DraftActions {
    /** A screen rewrote the disclosure draft; the editor reloads it. */
    public static final String ACTION_DRAFT_UPDATED = "ca.com.belvonor.android.action.DRAFT_UPDATED";

    private DraftActions() {
    }
}
