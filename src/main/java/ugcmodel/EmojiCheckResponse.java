package ugcmodel;

import java.io.Serializable;

/**
 * Whether a text holds emoji, as the content-safe check returns it (no envelope).
 */
public class EmojiCheckResponse implements Serializable {

    private boolean hasEmoji;

    public boolean isHasEmoji() {
        return hasEmoji;
    }
}
