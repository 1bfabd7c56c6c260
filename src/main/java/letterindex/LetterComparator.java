package letterindex;

import java.util.Comparator;

/**
 * Orders brand rows as the side index lists its letters: "#" first, then A to Z. Rows under the same letter keep
 * their order (the sort that uses this is stable).
 */
public class LetterComparator implements Comparator<BrandIndexItem> {
    @Override
    public int compare(BrandIndexItem a, BrandIndexItem b) {
        String la = a.getLetter() == null ? "#" : a.getLetter();
        String lb = b.getLetter() == null ? "#" : b.getLetter();
        boolean hashA = "#".equals(la);
        boolean hashB = "#".equals(lb);
        if (hashA || hashB) {
            return hashA == hashB ? 0 : (hashA ? -1 : 1);
        }
        return la.compareTo(lb);
    }
}
