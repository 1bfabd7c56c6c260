package commentlisteners;

/** Told when a comment list's header command (such as "see all hot comments") is tapped; the argument is the header index. */
public interface HeaderClickListener {
    void onHeaderClick(int index);
}
