package diagnostics;

import android.content.Context;

import cn.lorrivo.android.pandaworker.DCApplication;

/**
 * The persisted debug flag, in the app's one preferences file ("worker_prefs").
 */
public final class AppStorage {

    private static final String PREFS_NAME = "worker_prefs";
    private static final String KEY_DEBUG_MODE = "debug_mode";

    private AppStorage() {
    }

    /**
     * Turns debug mode on for good (it survives restarts). Logger then prints its debug and info
     * lines in a release build too.
     */
    public static void enableDebugMode() {
        DCApplication.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putBoolean(KEY_DEBUG_MODE, true).apply();
    }

    /**
     * Whether enableDebugMode has run; false before the application has started.
     */
    public static boolean isDebugMode() {
        Context context = DCApplication.context;
        return context != null && context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getBoolean(KEY_DEBUG_MODE, false);
    }
}
