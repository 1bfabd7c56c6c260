// Stand-in for the StretchPager library's stretch listener (library not on Maven; kept under the name the code
// imports): told while the first/last page is pulled past its edge.
package stretch;

public interface StretchListener {
    /** currentModel: StretchPager.STRETCH_LEFT or STRETCH_RIGHT; currentScrollY: the pulled distance in pixels. */
    void onStretching(int currentModel, int currentScrollY);

    /** Called on each move of a pull with the side pulled and the pulled distance in pixels. */
    void onStretchChanged(int currentModel, int lastModel);

    void onStretchReleased(int currentModel);
}
