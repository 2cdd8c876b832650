package common;

import android.content.Context;

public final class ResourceUtils {

    private ResourceUtils() {
    }

    /**
     * The id resource of that name in the app's package, or 0 when there is none.
     */
    public static int getId(Context context, String idName) {
        return context.getResources().getIdentifier(idName, "id", context.getPackageName());
    }

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }
}
