package cn.lorrivo.android.pandaworker.service;

import logging.Logger;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import cn.jpush.android.api.JPushInterface;

/**
 * Keeps the push service running so that pushes keep arriving. LoginActivity starts it on every
 * launch; it (re)starts the push connection and stays started, and the system starts it again
 * (and so the push connection) when it has killed the process. The pushes themselves are handled
 * by receiver.PushReceiver.
 */
public class HandlePushService extends Service {

    private static final String TAG = "HandlePushService";

    /**
     * Started-only service: binding returns null.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.log(TAG, "启动推送服务");
        JPushInterface.init(getApplicationContext());
        return START_STICKY;
    }
}
