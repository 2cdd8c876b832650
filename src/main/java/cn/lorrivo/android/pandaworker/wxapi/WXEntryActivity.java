/*
 * Activity that takes all of its behavior from WXCallbackActivity and adds nothing.
 */
package cn.lorrivo.android.pandaworker.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
