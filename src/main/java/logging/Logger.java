package logging;

import android.util.Log;

/**
 * The app's one logger: debug lines through {@link #log}, then info and error.
 */
public final class Logger {

    private Logger() {
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
