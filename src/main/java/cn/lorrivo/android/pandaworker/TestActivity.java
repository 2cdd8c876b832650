/*
 * An activity that only sets a layout on creation. It also keeps private helpers, none of them
 * called from onCreate, that launch NewOrderComeActivity with a sample order, perform a plain
 * HTTPS GET and print the reply to stdout, and post a new-order notification that opens
 * LoginActivity. onDestroy cancels any Volley requests tagged with TAG.
 */
package cn.lorrivo.android.pandaworker;

import common.JsonUtil;
import logging.Logger;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;

import app.util.VolleyHandler;

import cn.lorrivo.android.pandaworker.bean.OrderInfo;
import cn.lorrivo.android.pandaworker.others.NotificationID;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class TestActivity extends BaseActivity {

    private static final String TAG = "TestActivity";

    public static void main(String[] args) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.team_leader_mine);

    }

    /**
     * Builds an order with only its start time set and passes it as the "ORDER" extra; putExtra
     * accepts it only if DataBean is Serializable or Parcelable.
     */
    private void testNewOrderActivity() {
        Intent intent = new Intent(this, NewOrderComeActivity.class);
        OrderInfo.DataBean order = new OrderInfo.DataBean();
        order.setStartTime("2016");
        intent.putExtra("ORDER", order);
        startActivity(intent);
    }

    /**
     * readLine strips line endings, so the lines are joined without newlines. try-with-resources
     * closes the reader, and the finally block disconnects even when reading throws.
     */
    private void testAccountRequest() throws Exception {
        URL url = new URL("https://api.sample-app.example/accountInfo");
        HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
        conn.setRequestMethod("GET");
        // BufferedReader功能：对字符输入流进行缓存
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                conn.getInputStream()))) {
            StringBuffer buffer = new StringBuffer();
            String line = "";
            while ((line = in.readLine()) != null) {
                buffer.append(line);
            }
            System.out.println(buffer.toString());
        } finally {
            conn.disconnect();
        }
    }

    /**
     * 弹出一条新订单通知，点击跳转到登录界面
     */
    private void showPushNotification(JSONObject data) {

        Logger.log(TAG, "处理普通消息的通知");

        // The "data" value is only logged; the notification text is fixed.
        String message = JsonUtil.getString(data, "data");
        Logger.log(TAG, "获取到的消息：" + message);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext());
        builder.setSmallIcon(R.drawable.notification_icon);
        builder.setContentTitle("你有一个新订单");
        builder.setContentText("点击查看订单详情(倒计时：xxx)");
        builder.setAutoCancel(true);

        // Only the lights come from the defaults, so the sound set below is not overridden by the
        // default sound.
        builder.setDefaults(Notification.DEFAULT_LIGHTS);      // 灯

        Uri alarmSound = Uri.parse("android.resource://cn.lorrivo.android.worker/" + R.raw.vibart);
        builder.setSound(alarmSound);      // 自定义提示音

        builder.setWhen(System.currentTimeMillis());

        // The launcher action and category plus REORDER_TO_FRONT let a tap bring a running
        // LoginActivity to the front instead of stacking a new one.
        Intent toLogin = new Intent(this, LoginActivity.class);
        toLogin.setAction(Intent.ACTION_MAIN);
        toLogin.addCategory(Intent.CATEGORY_LAUNCHER);
        toLogin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        toLogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        // Request code 0 with FLAG_UPDATE_CURRENT makes later calls reuse and update the same
        // PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, toLogin, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);

        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Notifications are keyed by tag and id together. The id is fixed, but the tag is the
        // current elapsed time, so each call posts a separate notification instead of replacing
        // the previous one.
        nm.notify(SystemClock.elapsedRealtime() + "", NotificationID.NEW_PUSH_MSG.ordinal(), builder.build());


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        VolleyHandler.cancelRequests(TestActivity.this, TAG);
    }

}
