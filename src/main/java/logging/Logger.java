package logging;

import android.util.Log;

import cn.lorrivo.android.pandaworker.BuildConfig;
import diagnostics.AppStorage;

/**
 * The app's one logger. Debug ({@link #log}) and info lines are printed only in a debug build or
 * after {@link AppStorage#enableDebugMode()}; error lines always.
 */
public final class Logger {

    private Logger() {
    }

    public static void log(String tag, String msg) {
        if (isDebug()) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void info(String tag, String msg) {
        if (isDebug()) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    private static boolean isDebug() {
        return BuildConfig.DEBUG || AppStorage.isDebugMode();
    }
}
