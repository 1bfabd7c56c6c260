/*
 * Holds a popup's title, subtitle, link and enabled flag, defaulting to empty strings and false.
 */
package popup;

public class PopupData {
    public String title ="";
    public String subtitle ="";
    public String link ="";
    public boolean enabled = false;
}
