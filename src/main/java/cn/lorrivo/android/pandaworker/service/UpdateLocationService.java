/*
 * Runs as an unbound background service that keeps an AMap location client reporting continuously
 * and, for each successful fix, stores the coordinates locally and posts them to the server with
 * the logged-in worker id. onCreate registers with the default EventBus and starts locating.
 * Posting a StopLocateEvent on that bus makes the service call stopSelf, and onDestroy then stops
 * and destroys the client, unregisters from the bus and cancels requests queued under TAG. The
 * client field is created in startLocating and is used again only in onDestroy.
 */
package cn.lorrivo.android.pandaworker.service;

import logging.Logger;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import app.util.AppUtils;
import app.util.LoginStatusHandler;
import app.util.VolleyHandler;

import cn.lorrivo.android.pandaworker.bean.BaseBean;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.android.volley.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 定位上传
 */
public class UpdateLocationService extends Service {

    /**
     * Passed as the tag of each upload request and again to VolleyHandler.cancelRequests in
     * onDestroy, so both uses must stay the same string.
     */
    private static final String TAG = "UpdateLocationService";

    /**
     * Set in startLocating, which onCreate calls, and stopped and released in onDestroy.
     */
    private AMapLocationClient locationClient;

    public UpdateLocationService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service runs through its started lifecycle and ends itself
        // when the stop event arrives.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.log(TAG, "定位服务启动..");
        // Paired with EventBus.getDefault().unregister(this) in onDestroy; receiveStopLocateEvent depends on this
        // call.
        EventBus.getDefault().register(this);
        startLocating();
    }

    /**
     * Builds a new client, attaches a listener that handles each fix, applies the options below
     * and starts it, so results arrive on the listener repeatedly rather than once.
     */
    private void startLocating(){
        locationClient = new AMapLocationClient(getApplicationContext());
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                Logger.log(TAG, "位置更新：" + aMapLocation);
                // Only a non-null location whose getErrorCode() returns 0 is saved and uploaded. Any other
                // result is just logged, and a null location logs as "null".
                if(aMapLocation != null && aMapLocation.getErrorCode() == 0){
                    // Both saveLocation and the upload take longitude first, so keep the argument
                    // order.
                    final double lat = aMapLocation.getLatitude();
                    final double lng = aMapLocation.getLongitude();
                    //保存位置
                    AppUtils.saveLocation(UpdateLocationService.this, lng, lat);
                    //通知服务器
                    VolleyHandler.request(getApplicationContext(), TAG, "https://api.service.example/uploadPosition",
                            new String[]{"workerId", "longitude", "latitude"},
                            new Object[]{LoginStatusHandler.getWorkerId(getApplicationContext()), lng, lat},
                            BaseBean.class, Request.Method.POST, new VolleyHandler.ResponseCallback<BaseBean>() {
                                @Override
                                public void onStart() {
                                    Logger.log(TAG, "通知服务器位置更新");
                                }

                                @Override
                                public void onFinish() {
                                    Logger.log(TAG, "通知位置更新结束");
                                }

                                @Override
                                public void onSuccess(BaseBean baseBean) {
                                    //通知成功
                                }

                                @Override
                                public void onError(String errTip) {
                                    //通知失败
                                }
                            });
                } else {
                    Logger.log(TAG, "定位失败：" + aMapLocation);
                }
            }
        });
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度模式
        option.setNeedAddress(false);
        // Continuous mode: the client keeps reporting every interval instead of stopping after the
        // first fix.
        option.setOnceLocation(false);
        // With the cache off, each reported fix is a fresh one rather than a reused earlier
        // result.
        option.setLocationCacheEnable(false);
        option.setWifiActiveScan(true);
        // Mock locations are refused, so only real positions reach the upload.
        option.setMockEnable(false);
        // 30*1000L is 30000 ms, so a fix comes about every 30 seconds; the L keeps the product a
        // long.
        option.setInterval(30*1000L);
        locationClient.setLocationOption(option);
        // From here on, results are delivered to the listener set above.
        locationClient.startLocation();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log(TAG, "停止位置更新服务");

        // Updates are stopped before the client is released.
        locationClient.stopLocation();
        locationClient.onDestroy();

        // Balances the register call in onCreate so the bus no longer holds this service.
        EventBus.getDefault().unregister(this);
        // Cancels requests this service queued under TAG.
        VolleyHandler.cancelRequests(this, TAG);

        Logger.log(TAG, "定位服务停止");
    }

    /**
     * Called by EventBus, on the posting thread by default, for any StopLocateEvent posted to the
     * default bus; stopSelf then ends the service and leads to onDestroy.
     */
    @Subscribe
    public void receiveStopLocateEvent(StopLocateEvent event){
        stopSelf();
    }

    /**
     * Carries no data; posting an instance to the default EventBus is the whole signal to stop the
     * service.
     */
    public static class StopLocateEvent{

        public StopLocateEvent() {
        }
    }
}
