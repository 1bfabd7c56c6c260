package share;

/**
 * One item of the share panel: its icon, its label and what it does.
 */
public class ShareItem {
    public int iconRes;
    public String label;
    public SharePlatform platform;
}
