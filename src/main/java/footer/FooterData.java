package footer;

/**
 * What a list's loading footer shows (FooterLoadingSubAdapter): the DmFooterLoadView mode (2
 * loading, 5 error with tap to retry …), the text that replaces the mode's own, and its background.
 */
public class FooterData {
    public int mode;
    public String footerInfo;
    public int backgroundRes;
}
