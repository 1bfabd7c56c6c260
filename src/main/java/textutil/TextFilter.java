package textutil;

/** Text clean-up for names put into tags. */
public final class TextFilter {

    private TextFilter() {
    }

    /**
     * The text without emoji and other pictographs: code points outside the Basic Multilingual Plane
     * (surrogate pairs), and the BMP symbol blocks used as emoji (misc symbols, dingbats, variation
     * selectors, zero-width joiner). Null gives "".
     */
    public static String filterEmoji(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder out = new StringBuilder(text.length());
        int i = 0;
        while (i < text.length()) {
            int cp = text.codePointAt(i);
            i += Character.charCount(cp);
            if (!isEmoji(cp)) {
                out.appendCodePoint(cp);
            }
        }
        return out.toString();
    }

    private static boolean isEmoji(int cp) {
        return cp > 0xFFFF
                || (cp >= 0x2600 && cp <= 0x27BF)
                || (cp >= 0xFE00 && cp <= 0xFE0F)
                || cp == 0x200D
                || cp == 0x20E3;
    }
}
