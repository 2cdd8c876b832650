package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.greenrobot.eventbus.EventBus;

import app.session.WorkerSession;
import cn.lorrivo.android.pandaworker.service.UpdateLocationService;

/**
 * The logged-in worker, kept in the app's one preferences file ("worker_prefs").
 */
public final class LoginStatusHandler {

    /** The one SharedPreferences file of the app (also read by UserPrefs and AppUtils). */
    static final String PREFS_NAME = "worker_prefs";

    private static final String KEY_WORKER_ID = "worker_id";
    static final String KEY_ROLE = "role";
    static final String KEY_TEL = "tel";

    private LoginStatusHandler() {
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The stored worker id, or "" when nobody is logged in.
     */
    public static String getWorkerId(Context context) {
        return prefs(context).getString(KEY_WORKER_ID, "");
    }

    public static void login(Context context, String workerId) {
        prefs(context).edit().putString(KEY_WORKER_ID, workerId).apply();
    }

    public static boolean isLoggedIn(Context context) {
        return !getWorkerId(context).isEmpty();
    }

    /**
     * Clears the worker id, role and phone number, and stops the location upload (every logout,
     * the session's expiry too, passes here). The last location stays.
     */
    public static void logout(Context context) {
        prefs(context).edit().remove(KEY_WORKER_ID).remove(KEY_ROLE).remove(KEY_TEL).apply();
        WorkerSession.workerInfo = null;
        EventBus.getDefault().post(new UpdateLocationService.StopLocateEvent());
    }
}
