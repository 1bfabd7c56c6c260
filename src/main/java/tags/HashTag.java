package tags;

/** A hashtag (a user-made tag, or a category tag): a tag with the keyword its deals are searched by. */
public class HashTag extends TagBase {
    private static final long serialVersionUID = 1L;

    public boolean isCategory;
    public String dealKeyword;
}
