package app.user;

/**
 * A microblog user as users/show answers it (the fields the app reads: id, screen name, avatar).
 */
public class WeiboUser {
    public String idstr;
    public String screen_name;
    public String name;
    public String profile_image_url;
    public String avatar_large;
}
