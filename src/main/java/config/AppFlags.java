package config;

/**
 * Feature switches of the app, one name per switch. The defaults are those of the full app (every feature on,
 * comments open); a lighter build or a server config may change them at start-up.
 */
public final class AppFlags {

    private AppFlags() {
    }

    /** The UGC post feature (PribeNex): its tab, search tab, profile section. */
    public static boolean pribeNexEnabled = true;
    /** Shopping guides (articles): search tab, profile section. */
    public static boolean guideEnabled = true;
    /** Disclosures (user tips of deals): entries and profile counts. */
    public static boolean disclosureEnabled = true;
    /** Writing a UGC post. */
    public static boolean postEnabled = true;
    /** Writing a guide article. */
    public static boolean articleEnabled = true;
    /** Comments closed app-wide (lists hide the comment count, details hide the input). */
    public static boolean commentsDisabled = false;
    /** User profiles reachable from names and avatars; follow buttons. */
    public static boolean userProfileEnabled = true;
    /** Searching users. */
    public static boolean userSearchEnabled = true;
    /** The ranking entrance and its tabs. */
    public static boolean rankingEnabled = true;
    /** The deals channel: its entries on the user page. */
    public static boolean dealsEnabled = true;
    /** The local (city) channel: its entries on the user page. */
    public static boolean localEnabled = true;
    /** Public tests (product trials): the user page's entry. */
    public static boolean publicTestEnabled = true;
    /** Drafts of posts and articles: the user page's entry. */
    public static boolean draftsEnabled = true;
    /** Rewards (points, prizes): the user page's entries. */
    public static boolean rewardsEnabled = true;
    /** The invite feature: invite rewards, the invite entrance and avatar frames on the user page. */
    public static boolean inviteEnabled = true;
    /** The lite build: no quick entrances, medals, folders and other extras. */
    public static boolean liteMode = false;
    /** Extra actions on collection folders. */
    public static boolean collectionExtrasEnabled = true;
    /** The "join" entry on a post's detail page. */
    public static boolean joinEntryEnabled = true;
    /** The sunshine (UGC posts, 晒晒圈) tab in search, and whether it is the only one. */
    public static boolean sunshineEnabled = true;
    public static boolean sunshineOnly = false;
    /** The skin switch row in settings is hidden. */
    public static boolean skinSwitchHidden = true;
    /** The tab bar shows no dot for unread messages. */
    public static boolean hideMessageDot = false;
}
