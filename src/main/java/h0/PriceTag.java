package h0;

import topic.TopicTag;

/** A price put on a photo as a label (e.g. "$19.99"): a tag of type "price" whose title is the price. */
public class PriceTag extends TopicTag {
    private static final long serialVersionUID = 1L;

    public PriceTag() {
        type = "price";
    }
}
