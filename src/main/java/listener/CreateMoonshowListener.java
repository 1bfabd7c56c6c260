package listener;

/** Told when the user asks to write a photo post (晒单) about the item shown. */
public interface CreateMoonshowListener {
    void onCreatePribenexClick();
}
