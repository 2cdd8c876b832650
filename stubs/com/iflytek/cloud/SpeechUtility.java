/*
 * Stand-in for the iFlytek speech SDK's set-up class (com.iflytek.cloud.SpeechUtility). There is
 * no speech service here: creating it has no effect.
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    private SpeechUtility() {
    }

    /** Sets up the speech SDK with the given parameters ("appid=..."). No effect. */
    public static SpeechUtility createUtility(Context context, String params) {
        return new SpeechUtility();
    }
}
