/*
 * Stand-in for the JPush push SDK's entry point (cn.jpush.android.api.JPushInterface). There is no
 * push connection here: a push reaches the app as the broadcast JPush would send, with the action
 * and extra names below, and setting an alias always succeeds.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JPushInterface {

    /** Broadcast action: the device got its registration id ({@link #EXTRA_REGISTRATION_ID}). */
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    /** Broadcast action: a custom message arrived ({@link #EXTRA_MESSAGE}, {@link #EXTRA_EXTRA}). */
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    /** Broadcast action: a notification was shown ({@link #EXTRA_ALERT}, {@link #EXTRA_EXTRA}). */
    public static final String ACTION_NOTIFICATION_RECEIVED =
            "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    /** Broadcast action: the user opened a notification. */
    public static final String ACTION_NOTIFICATION_OPENED =
            "cn.jpush.android.intent.NOTIFICATION_OPENED";

    /** Extra: the registration id. */
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    /** Extra: the body of a custom message. */
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    /** Extra: the sender's additional fields, as a JSON object text. */
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    /** Extra: the text of a notification. */
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    /** Extra: the title of a custom message. */
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";

    /**
     * Starts the push service. There is no push connection to open here, so this has no effect.
     */
    public static void init(Context context) {
    }

    /**
     * Sets (or, with "", clears) the device's alias. The result arrives later, once, on the main
     * looper, and is always 0: there is no push server to refuse it.
     */
    public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(0, alias, null);
            }
        });
    }
}
