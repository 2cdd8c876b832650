/*
 * Blends two ARGB colours linearly, one channel at a time: interpolateColor splits both colours
 * into alpha, red, green and blue, and blend mixes each pair and rounds it.
 */
package app.util;

import android.graphics.Color;

public final class ColorUtils {

    private ColorUtils() {
    }

    /**
     * Blends two ARGB colours channel by channel: fraction 0 gives from, 1 gives to.
     */
    public static int interpolateColor(int from, int to, float fraction) {
        return Color.argb(blend(Color.alpha(from), Color.alpha(to), fraction),
                blend(Color.red(from), Color.red(to), fraction),
                blend(Color.green(from), Color.green(to), fraction),
                blend(Color.blue(from), Color.blue(to), fraction));
    }

    private static int blend(int from, int to, float fraction) {
        // For example, from 0 to 255 at fraction 0.5 gives round(127.5) = 128. The fraction is not
        // clamped.
        return Math.round(from + (to - from) * fraction);
    }
}
