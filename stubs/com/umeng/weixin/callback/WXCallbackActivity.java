/*
 * Stand-in for the Umeng share SDK's WeChat callback screen
 * (com.umeng.weixin.callback.WXCallbackActivity), which the app's wxapi.WXEntryActivity extends.
 * WeChat is not reachable from here, so no result ever comes back to it: a plain Activity.
 */
package com.umeng.weixin.callback;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
