package header;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The title bar a web page asks for through the JS bridge (defineHeader): whether the app's bar is
 * shown over the whole page, its colours, and the left and right buttons.
 */
public class HeaderConfig implements Serializable {
    public Header header = new Header();

    public static class Header implements Serializable {
        /** true: the app's title bar is shown above the page; false: the page draws its own. */
        public boolean global = true;
        public boolean showTitle;
        /** Scroll distance (px) after which the title bar fades in; 0 shows it at once. */
        public int scrollToShow;
        public String backgroundColor;
        public String foregroundColor;
        public LeftButton left;
        public ArrayList<RightButton> right;
    }

    public static class LeftButton implements Serializable {
        /** "close" shows a close icon, anything else the back arrow. */
        public String icon;
        public String color;
        public String back_color;
    }

    public static class RightButton implements Serializable {
        public String icon;
        public String color;
        public String back_color;
        public String text;
        public String action;
        public String scheme;
        public String data_direct;
        public String data_method;
    }
}
