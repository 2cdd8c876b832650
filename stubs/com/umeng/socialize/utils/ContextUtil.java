/*
 * Stand-in for the Umeng share SDK's context holder (com.umeng.socialize.utils.ContextUtil): the
 * application context that the app handed to the share SDK at start-up through
 * UMShareAPI.get(Context).
 */
package com.umeng.socialize.utils;

import android.content.Context;

public class ContextUtil {

    private static Context context;

    /** The application context given at start-up; null before UMShareAPI.get has been called. */
    public static Context getContext() {
        return context;
    }

    /** Called by {@link com.umeng.socialize.UMShareAPI#get}. */
    public static void setContext(Context applicationContext) {
        context = applicationContext;
    }
}
