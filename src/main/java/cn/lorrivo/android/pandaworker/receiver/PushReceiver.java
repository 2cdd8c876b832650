package cn.lorrivo.android.pandaworker.receiver;

import common.JsonUtil;
import logging.Logger;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import cn.jpush.android.api.JPushInterface;
import cn.lorrivo.android.pandaworker.InstallerOrderDetailsActivity;
import cn.lorrivo.android.pandaworker.LoginActivity;
import cn.lorrivo.android.pandaworker.NewOrderComeActivity;
import cn.lorrivo.android.pandaworker.R;
import cn.lorrivo.android.pandaworker.bean.OrderInfo;
import cn.lorrivo.android.pandaworker.others.NotificationID;
import cn.lorrivo.android.pandaworker.ver2.act.TeamleaderJoinReplyActivity;
import cn.lorrivo.android.pandaworker.ver2.act.WelcomeWorkerJoinActivity;
import cn.lorrivo.android.pandaworker.ver2.act.WorkerApplyTriggerActivity;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the pushes, which JPush delivers as custom messages: the broadcast
 * {@link JPushInterface#ACTION_MESSAGE_RECEIVED} whose extra {@link JPushInterface#EXTRA_MESSAGE}
 * is the text of one JSON object. Its field {@code type} tells the kind of push; {@code data}
 * carries what that kind needs:
 * <pre>
 * {"type": "newOrder", "data": {"orderId": 1001, "moneyReward": "80", "remainingTime": 60,
 *      "serviceName": "...", "startTime": "...", "address": "...", "longitude": "...", "latitude": "..."}}
 *      a new order offered to this worker; data holds the order's fields as OrderInfo.DataBean
 *      names them. Posts the new-order notification and opens NewOrderComeActivity.
 * {"type": "goodsTaken", "data": "1001"}
 *      the goods of the order with this id were taken: posts
 *      InstallerOrderDetailsActivity.GoodTakeEvent(orderId, true).
 * {"type": "notice"}
 *      a new notice in the message centre: posts {@link PushMessageEvent} (the unread red dot).
 * {"type": "workerApply", "data": {"foreignId": "...", "content": "...", "mobilePhone": "..."}}
 *      a worker applies to join this leader's team (foreignId: the application's id, mobilePhone:
 *      the worker's): opens WorkerApplyTriggerActivity, where the leader agrees or refuses.
 * {"type": "joinReply", "data": {the same fields}}
 *      the leader's reply to this worker's application (mobilePhone: the leader's): opens
 *      TeamleaderJoinReplyActivity.
 * {"type": "joinWelcome", "data": {the same fields}}
 *      the welcome to this worker, who joined a team: opens WelcomeWorkerJoinActivity.
 * </pre>
 * Other types are only logged. onReceive runs on the main thread, so the events are posted there.
 */
public class PushReceiver extends BroadcastReceiver {

    private static final String TAG = "PushReceiver";

    private static final String TYPE_NEW_ORDER = "newOrder";
    private static final String TYPE_GOODS_TAKEN = "goodsTaken";
    private static final String TYPE_NOTICE = "notice";
    private static final String TYPE_WORKER_APPLY = "workerApply";
    private static final String TYPE_JOIN_REPLY = "joinReply";
    private static final String TYPE_JOIN_WELCOME = "joinWelcome";

    @Override
    public void onReceive(Context context, Intent intent) {
        String message = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE);
        Logger.log(TAG, "收到推送：" + message);
        JSONObject push;
        try {
            push = new JSONObject(message);
        } catch (JSONException e) {
            Logger.error(TAG, "推送内容无法解析：" + message);
            return;
        }

        String type = JsonUtil.getString(push, "type");
        // The join-application cards' data object; null for the types whose data is not one.
        JSONObject card = push.optJSONObject("data");
        switch (type) {
            case TYPE_NEW_ORDER:
                OrderInfo.DataBean order = new Gson().fromJson(JsonUtil.getString(push, "data"), OrderInfo.DataBean.class);
                showNewOrderNotification(context, order);
                Intent orderIntent = new Intent(context, NewOrderComeActivity.class);
                orderIntent.putExtra(NewOrderComeActivity.EXTRA_ORDER, order);
                // Needed to start an activity from a context that is not an activity.
                orderIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(orderIntent);
                break;
            case TYPE_GOODS_TAKEN:
                EventBus.getDefault().post(new InstallerOrderDetailsActivity.GoodTakeEvent(JsonUtil.getString(push, "data"), true));
                break;
            case TYPE_NOTICE:
                EventBus.getDefault().post(new PushMessageEvent());
                break;
            case TYPE_WORKER_APPLY:
                WorkerApplyTriggerActivity.start(context, JsonUtil.getString(card, "foreignId"), JsonUtil.getString(card, "content"), JsonUtil.getString(card, "mobilePhone"));
                break;
            case TYPE_JOIN_REPLY:
                TeamleaderJoinReplyActivity.start(context, JsonUtil.getString(card, "foreignId"), JsonUtil.getString(card, "content"), JsonUtil.getString(card, "mobilePhone"));
                break;
            case TYPE_JOIN_WELCOME:
                WelcomeWorkerJoinActivity.start(context, JsonUtil.getString(card, "foreignId"), JsonUtil.getString(card, "content"), JsonUtil.getString(card, "mobilePhone"));
                break;
            default:
                Logger.info(TAG, "未知的推送类型：" + type);
                break;
        }
    }

    /**
     * Posts the notification of a new order, tagged with the order id, so that
     * NewOrderComeActivity cancels it when it shows the order. Tapping it brings the app forward.
     */
    private void showNewOrderNotification(Context context, OrderInfo.DataBean order) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.drawable.notification_icon);
        builder.setContentTitle("你有一个新订单");
        builder.setContentText("点击查看订单详情(倒计时：" + order.getRemainingTime() + "秒)");
        builder.setAutoCancel(true);
        builder.setDefaults(Notification.DEFAULT_LIGHTS);
        builder.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.vibart));
        builder.setWhen(System.currentTimeMillis());

        // The launcher action and category with REORDER_TO_FRONT bring the running app forward
        // instead of stacking a new LoginActivity.
        Intent toLogin = new Intent(context, LoginActivity.class);
        toLogin.setAction(Intent.ACTION_MAIN);
        toLogin.addCategory(Intent.CATEGORY_LAUNCHER);
        toLogin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        toLogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // FLAG_IMMUTABLE: Android 12 and later refuse a PendingIntent without a mutability flag.
        builder.setContentIntent(PendingIntent.getActivity(context, 0, toLogin,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(String.valueOf(order.getOrderId()), NotificationID.NEW_ORDER_COME.ordinal(), builder.build());
    }

    /**
     * Posted for a new notice; MainActivity and TeamLeaderActivity show the unread red dot on it.
     */
    public static class PushMessageEvent {
    }
}
