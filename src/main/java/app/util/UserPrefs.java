package app.util;

import android.content.Context;

/**
 * The worker's role and phone number, in the same preferences file as the login.
 */
public final class UserPrefs {

    private UserPrefs() {
    }

    /**
     * 1 builder, 2 installer, 3 team leader.
     */
    public static void setRole(Context context, int role) {
        LoginStatusHandler.prefs(context).edit().putInt(LoginStatusHandler.KEY_ROLE, role).apply();
    }

    /**
     * The stored role, or -1 until one is set (and after logout).
     */
    public static int getRole(Context context) {
        return LoginStatusHandler.prefs(context).getInt(LoginStatusHandler.KEY_ROLE, -1);
    }

    public static void setTel(Context context, String tel) {
        LoginStatusHandler.prefs(context).edit().putString(LoginStatusHandler.KEY_TEL, tel).apply();
    }
}
