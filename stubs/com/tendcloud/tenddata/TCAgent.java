/*
 * Stand-in for the TalkingData analytics SDK's entry point (com.tendcloud.tenddata.TCAgent).
 * There is no analytics service here: every call has no effect.
 */
package com.tendcloud.tenddata;

import android.content.Context;

public class TCAgent {

    /** Starts the analytics SDK at app start-up. No effect. */
    public static void init(Context context) {
    }

    /** A page became visible. No effect. */
    public static void onPageStart(Context context, String pageName) {
    }

    /** A page stopped being visible. No effect. */
    public static void onPageEnd(Context context, String pageName) {
    }
}
