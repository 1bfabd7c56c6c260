package commenttype;

/**
 * Kinds of comment input beside the item types ("deal", "sp", "post" …) the comment screens pass.
 */
public final class CommentTypes {

    /** A comment that shows the user's order photos ("晒图"); the value is a guess, no caller passes it yet. */
    public static final String SHOW_IMAGE = "show_image";

    private CommentTypes() {
    }
}
