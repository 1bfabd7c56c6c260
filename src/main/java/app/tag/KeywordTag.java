package app.tag;

import topic.TopicTag;

/** A keyword tag (a brand or store's sibling tags, a custom tag typed by the user): a tag with id and title. */
public class KeywordTag extends TopicTag {
    private static final long serialVersionUID = 1L;
}
