package bean;

/**
 * One received push as the app shows it as a notification: its title and text (alert is the one-line text of the
 * old notification layout), the scheme a tap opens, an optional image, whether it rings or vibrates, and the
 * impression resource it is counted under.
 */
public class PushBean {
    public String title;
    public String body;
    public String alert;
    public String scheme;
    public String image;
    public String impression;
    public boolean ring;
    public boolean vibrate;
}
