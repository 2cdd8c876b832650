/*
 * Stand-in for the Umeng share SDK's entry point (com.umeng.socialize.UMShareAPI). Getting it
 * hands the application context to the share SDK; sharing itself is not available here (see
 * ShareAction).
 */
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.utils.ContextUtil;

public class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    private UMShareAPI() {
    }

    /** The share SDK, keeping the application context of the given context. */
    public static UMShareAPI get(Context context) {
        ContextUtil.setContext(context.getApplicationContext());
        return INSTANCE;
    }

    /**
     * Hands an activity result to the share SDK. No share screen is ever opened here, so there
     * is no result of its own to pick out.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
