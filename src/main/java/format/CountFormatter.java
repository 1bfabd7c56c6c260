package format;

/**
 * Counts as the lists show them (views, likes, comments, followers): up to 9999 the number itself, from
 * 10000 on the whole ten-thousands with "万+" (25000 shows "2万+").
 * It also tidies account input before it is checked or sent.
 */
public final class CountFormatter {

    private CountFormatter() {
    }

    public static String format(long count) {
        if (count >= 10000) {
            return count / 10000 + "万+";
        }
        return String.valueOf(count);
    }

    /** Account input (e-mail, user name, password) without surrounding blanks; null gives "". */
    public static String normalize(String text) {
        return text == null ? "" : text.trim();
    }
}
