/*
 * At class initialization, reflection reads every int constant from the listed nested holders into
 * allSizes, adds 0, and exposes the distinct values as the ascending array sortedSizes. Values
 * repeated across holders collapse to a single entry because allSizes is a HashSet. sortedSizes is
 * fixed once built, so later additions to the public allSizes set do not appear in it.
 */
package app.image;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;

public final class ScreenSizes {

    public static final HashSet<Integer> allSizes = new HashSet<Integer>();
    public static final Integer[] sortedSizes;

    // Collects every size constant declared in the nested holders, plus 0, into one sorted array
    static {
        // Only holders named in this array are scanned; a new nested holder must also be added
        // here.
        final Class<?>[] containers = {
                FullWidths.class,
                StandardWidths.class,
                PhoneWidths.class,
                ShortWidths.class,
                ArticleWidths.class,
                WideWidths.class,
                CompactWidths.class
        };
        for (final Class<?> container : containers) {
            for (final Field field : container.getDeclaredFields()) {
                try {
                    // getInt(null) reads a static int. A non-static field throws
                    // NullPointerException and a non-int field throws IllegalArgumentException,
                    // and the catch below skips both.
                    final int value = field.getInt(null);
                    allSizes.add(value);
                } catch (final Exception e) {
                    // fields that are not readable ints are skipped
                }
            }
        }
        // 0 is always present, so sortedSizes[0] is 0.
        allSizes.add(0);
        sortedSizes = allSizes.toArray(new Integer[allSizes.size()]);
        // With the constants below, the 14 distinct widths plus 0 give 15 entries, ascending from
        // 0 to 1920.
        Arrays.sort(sortedSizes);
    }

    @sizes.SizeGroup
    public static class FullWidths {
        /**
         * Within a holder, names do not follow value order: TINY is 185 and XTINY is 200, SMALL is
         * 300 and XSMALL is 320. Only sortedSizes is ordered.
         */
        public static final int XTINY = 200;
        public static final int TINY = 185;
        public static final int XSMALL = 320;
        public static final int SMALL = 300;
        public static final int XXSMALL = 400;
        public static final int MEDIUM = 480;
        public static final int XMEDIUM = 500;
        public static final int LARGE = 640;
        public static final int XXMEDIUM = 600;
        public static final int XXLARGE = 1080;
    }

    @sizes.SizeGroup
    public static class StandardWidths {
        public static final int SMALL_XS = 200;
        public static final int SMALL = 320;
        public static final int SMALL_S = 300;
        public static final int MEDIUM_S = 480;
        public static final int MEDIUM = 600;
        public static final int XXLARGE = 1080;
    }

    @sizes.SizeGroup
    public static class PhoneWidths {
        public static final int SMALL = 320;
        public static final int MEDIUM_S = 480;
        public static final int MEDIUM = 600;
    }

    @sizes.SizeGroup
    public static class ShortWidths {
        public static final int SMALL_S = 200;
        public static final int SMALL = 320;
        public static final int MEDIUM = 600;
        public static final int XXLARGE = 1080;
    }

    @sizes.SizeGroup
    public static class ArticleWidths {
        public static final int XSMALL = 240;
        public static final int SMALL = 320;
        public static final int MEDIUM = 480;
        public static final int LARGE = 640;
        public static final int XXLARGE = 1080;
        public static final int XXXLARGE_ARTICLE = 1280;
        public static final int XXXLARGE_POST = 1920;
    }

    @sizes.SizeGroup
    public static class WideWidths {
        public static final int XXSMALL = 240;
        public static final int XSMALL = 300;
        public static final int SMALL = 320;
        public static final int MEDIUM = 480;
        public static final int LARGE = 640;
        public static final int XXLARGE = 1080;
    }

    @sizes.SizeGroup
    public static class CompactWidths {
        public static final int SMALL = 370;
        public static final int MEDIUM = 500;
    }
}
