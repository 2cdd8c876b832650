package app.util;

import android.content.Context;

/**
 * Small helpers the screens share.
 */
public final class AppUtils {

    private AppUtils() {
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
