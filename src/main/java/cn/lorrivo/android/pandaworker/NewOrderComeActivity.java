/*
 * Shows a newly arrived order offer with a countdown and lets the worker take it or turn it down
 * before time runs out. onCreate reads the order from the intent, cancels its notification, fills
 * the views, starts a 100 ms tick loop on a Handler, plays an alert sound once it loads, and asks
 * for permissions before locating the device to show the distance to the order. The tick loop and
 * both network calls share remainingTime and the handler's message queue: taking the order pauses
 * the ticks while its request runs, and rejecting or timing out sends a no-accept request and then
 * closes the screen. A successful take or reject is posted on the EventBus along with the order.
 */
package cn.lorrivo.android.pandaworker;

import logging.Logger;

import android.Manifest;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.util.AppUtils;
import app.util.LoginStatusHandler;
import app.util.PermissionHelper;
import app.util.VolleyHandler;

import cn.lorrivo.android.pandaworker.bean.BaseBean;
import cn.lorrivo.android.pandaworker.bean.OrderInfo;
import cn.lorrivo.android.pandaworker.custom.RingProgressView;
import cn.lorrivo.android.pandaworker.others.NotificationID;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.android.volley.Request;

import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;

public class NewOrderComeActivity extends BaseActivity {

	private static final String TAG = "NewOrderComeActivity";

	public static final int PAGE_SIZE = 10;
	public static final String EXTRA_ORDER = "ORDER";
	/**
	 * Used as the "type" value in the no-accept request and as the kind of event posted to
	 * MainActivity.
	 */
	public static final byte TYPE_ACCEPT = 1;
	public static final byte TYPE_REJECT = 2;

	/**
	 * Re-posted every TICK_INTERVAL_MS while the countdown runs.
	 */
	private static final int MSG_TICK = 0;
	private static final int TICK_INTERVAL_MS = 100;
	private static final int MSG_UNUSED = 1;
	private static final int MSG_TIMEOUT = 1;

	/**
	 * Passed together to PermissionHelper, and location only starts from its onGranted callback.
	 */
	public static final String[] PERMISSIONS = new String[] {
			Manifest.permission.ACCESS_COARSE_LOCATION,
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_PHONE_STATE,
	};

	private TextView distanceText, moneyText, leftTimeText;
	private TextView serviceNameText, startTimeText, addressText;
	private RingProgressView ringProgress;
	private Button takeButton, rejectButton;

	private OrderInfo.DataBean order;
	private Handler timerHandler;
	/**
	 * Both are in seconds and both start from the order's remaining time. totalTime stays fixed as
	 * the ring's full span, while remainingTime counts down to 0.
	 */
	private long remainingTime, totalTime;
	/**
	 * Stays null until the permissions are granted, which is why onDestroy checks it before
	 * stopping it.
	 */
	public AMapLocationClient locationClient = null;
	private SoundPool soundPool;
	private int soundId;

	private PermissionHelper permissionHelper = new PermissionHelper();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_trigger);
		initSound();

		setFinishOnTouchOutside(false);

		// Must come before cancelNotification and showOrderInfo, because both of them read order.
		loadOrder();
		cancelNotification();

		// Views must be bound before showOrderInfo and startLocation write to them.
		bindViews();

		showOrderInfo();
		// The handler has to exist before the first tick is queued on the next line.
		initTimerHandler();
		timerHandler.sendEmptyMessageDelayed(MSG_TICK, TICK_INTERVAL_MS);
		startLocation();
	}

	private void initSound() {
		// Allows one stream at a time, since only the single alert sound is played.
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 100);
		soundId = soundPool.load(this, R.raw.new_order, 1);
		// load is asynchronous, so the sound is played from the completion callback. It plays once
		// at full volume with a loop count of 0, meaning no repeat.
		soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
				soundPool.play(sampleId, 1, 1, 1, 0, 1);
			}
		});
	}

	private void cancelNotification() {
		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// The notification is matched by both its tag, which is the order id as text, and its id,
		// which is the enum ordinal. So only this order's notification is removed.
		nm.cancel(String.valueOf(order.getOrderId()),
				NotificationID.NEW_ORDER_COME.ordinal());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Logger.log(TAG, "onnewIntent");
	}

	private void loadOrder() {
		// Precondition: the launching intent carries the order under EXTRA_ORDER. Without it,
		// order is null and the next line throws.
		order = (OrderInfo.DataBean) getIntent().getSerializableExtra(EXTRA_ORDER);
		remainingTime = order.getRemainingTime();
		totalTime = order.getRemainingTime();
	}

	/**
	 * Milliseconds gathered since the last whole second of the countdown, from 0 up to 1000.
	 */
	private int tickMillis = 0;

	private void startLocation() {
		distanceText.setText("定位中");
		// Disabling the text blocks repeat taps while a fix is pending. Only showLocationFailed,
		// which runs when permission is denied, enables it again so that a tap retries.
		distanceText.setEnabled(false);

		permissionHelper.checkAndRequest(NewOrderComeActivity.this,
				1, new PermissionHelper.PermissionCallback() {
					@Override
					public void onGranted() {
						locationClient = new AMapLocationClient(getApplicationContext());
						locationClient.setLocationListener(new AMapLocationListener() {
							@Override
							public void onLocationChanged(AMapLocation location) {
								// Only a non-null location with error code 0 is used. Anything
								// else is just logged, and the text keeps showing that it is still
								// locating.
								if (location != null && location.getErrorCode() == 0) {
									double lat = location.getLatitude();
									// Both points are passed longitude first. The order's
									// coordinates are strings, so a non-numeric value throws
									// NumberFormatException here.
									float distance = AppUtils.getDistance(location.getLongitude(), lat,
											Double.parseDouble(order.getLongitude()), Double.parseDouble(order.getLatitude()));
									// distance is in meters. From 1000 m up it is shown in kilometers,
									// truncated to one decimal: 1580 m shows 1.5. Below that it
									// shows whole meters: 999.7 shows 999.
									if (distance / 1000.0f >= 1) {
										BigDecimal bigDecimal = new BigDecimal(distance / 1000.0f).setScale(1, BigDecimal.ROUND_DOWN);
										distanceText.setText("距您" + AppUtils.formatDouble(bigDecimal.floatValue()) + "公里");
									} else {
										distanceText.setText("距您" + (int)distance + "米");
									}
								} else {
									Logger.info(TAG, "定位失败：" + location);
								}

							}
						});
						AMapLocationClientOption option = new AMapLocationClientOption();
						option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
						option.setNeedAddress(false);
						// Asks for a single fix, so the listener expects one result per
						// startLocation call.
						option.setOnceLocation(true);
						option.setLocationCacheEnable(true);
						option.setWifiActiveScan(true);
						option.setMockEnable(false);
						option.setInterval(2000l);
						locationClient.setLocationOption(option);
						locationClient.startLocation();
					}

					@Override
					public void onDenied() {
						showLocationFailed();
					}
				}, PERMISSIONS);
	}

	private void initTimerHandler() {
		timerHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case MSG_TICK:
						// ten ticks of 100 ms make one second of the countdown
						tickMillis += TICK_INTERVAL_MS;
						if (tickMillis == 1000) {
							tickMillis = 0;
							// Decrements but never goes below 0.
							remainingTime = --remainingTime > 0 ? remainingTime : 0;
							updateLeftTimeText();
						}

						// When the countdown reaches zero, it sends a timeout no-accept and queues
						// no further ticks, so the loop stops.
						if (remainingTime <= 0) {
							submitNoAccept(false);
						} else {
							timerHandler.sendEmptyMessageDelayed(MSG_TICK, TICK_INTERVAL_MS);
						}
						// Progress is elapsed milliseconds. For example, with totalTime 30,
						// remainingTime 28 and tickMillis 300, it shows 2300 of the 30000 maximum.
						ringProgress.setProgress((int)(totalTime-remainingTime)*1000 + tickMillis);
						break;
				}
			}
		};
	}

	private void updateLeftTimeText() {
		// Worked examples: 3725 s gives hour 1 and minute 2, shown as "1时2分" with the seconds
		// dropped. 3600 s shows hours only. 90 s shows "1分30秒". 45 s shows "45秒".
		int hour = (int) (remainingTime / 60 / 60);
		int minute = (int) (remainingTime / 60 % 60);
		int second = (int) (remainingTime % 60);
		if (hour > 0) {
			if (minute > 0) {
				leftTimeText.setText(hour + "时" + minute + "分");
			} else {
				leftTimeText.setText(hour + "小时");
			}
		} else if (minute > 0) {
			if (second > 0) {
				leftTimeText.setText(minute + "分" + second + "秒");
			} else {
				leftTimeText.setText(minute + "分");
			}
		} else {
			leftTimeText.setText(second + "秒");
		}
	}

	@Override
	public void onBackPressed() {
		//do nothing
	}

	private void bindViews() {
		distanceText = findViewById(R.id.order_trigger_distance);

		moneyText = findViewById(R.id.order_trigger_money);
		leftTimeText = findViewById(R.id.order_trigger_leftTime);

		serviceNameText = findViewById(R.id.order_trigger_serviceName);
		ringProgress = findViewById(R.id.order_trigger_ring);
		startTimeText = findViewById(R.id.order_trigger_startTime);
		addressText = findViewById(R.id.order_trigger_addr);

		takeButton = findViewById(R.id.order_trigger_takeIt);
		rejectButton = findViewById(R.id.order_trigger_rejectIt);
	}

	private void showOrderInfo() {
		moneyText.setText(order.getMoneyReward() + "元");
		updateLeftTimeText();

		serviceNameText.setText("项目：" + order.getServiceName());
		// Any start time containing "1970" is shown as "--".
		startTimeText.setText("时间：" + (order.getStartTime().contains("1970") ? "--" : order.getStartTime()));
		addressText.setText("地址：" + order.getAddress());

		// One listener serves the distance text, take and reject, dispatching on the view id.
		Button.OnClickListener onClickListener = new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
					case R.id.order_trigger_distance:
						startLocation();
						break;
					case R.id.order_trigger_takeIt:
						acceptOrder();
						break;
					case R.id.order_trigger_rejectIt:
						submitNoAccept(true);
						break;
				}
			}
		};

		takeButton.setOnClickListener(onClickListener);
		rejectButton.setOnClickListener(onClickListener);
		distanceText.setOnClickListener(onClickListener);

		// The maximum is in milliseconds so that it matches the units the tick handler uses for
		// progress.
		ringProgress.setMax(totalTime * 1000);
		ringProgress.setProgress((int)(totalTime-remainingTime)*1000);
	}

	private void acceptOrder() {
		VolleyHandler.request(getApplicationContext(), TAG, "https://api.service.example/acceptOrders",
				new String[]{"workerId", "orderId"},
				new Object[]{LoginStatusHandler.getWorkerId(getApplicationContext()), order.getOrderId()},
				BaseBean.class, Request.Method.POST,
				new VolleyHandler.ResponseCallback<BaseBean>() {

					// Set in onStart so that onFinish can dismiss the same dialog.
					Dialog dialog;

					@Override
					public void onStart() {
						// Pausing the ticks keeps a timeout from sending a no-accept while the
						// accept request is still pending. onFinish resumes them after 1000 ms
						// without resetting tickMillis.
						timerHandler.removeMessages(MSG_TICK);
						takeButton.setEnabled(false);
						dialog = showLoadingDialog(TAG, true, true);
					}

					@Override
					public void onFinish() {
						takeButton.setEnabled(true);
						timerHandler.sendEmptyMessageDelayed(MSG_TICK, 1000);
						dialog.dismiss();
					}

					@Override
					public void onSuccess(BaseBean response) {
						if (response.isOK()) {
							// On an OK response the accepted order goes to MainActivity and the
							// screen closes. Otherwise the server message is shown and the offer
							// stays open.
							EventBus.getDefault().post(new MainActivity.OrderTypeHolder(TYPE_ACCEPT, order));
							finish();
						} else {
							showToast(response.getMsg());
						}
					}

					@Override
					public void onError(String errorMsg) {
						showToast("处理接单失败，请重试");
					}
				});
	}

	/**
	 * reject is true when the reject button is tapped and false on timeout. It picks TYPE_REJECT
	 * or TYPE_ACCEPT as the request's "type".
	 */
	private void submitNoAccept(final boolean reject) {
		VolleyHandler.request(getApplicationContext(), TAG, "https://api.service.example/noAcceptOrders",
				new String[]{"workerId", "orderId", "type"},
				new Object[]{LoginStatusHandler.getWorkerId(getApplicationContext()),
						order.getOrderId(), reject ? TYPE_REJECT : TYPE_ACCEPT },
				BaseBean.class, Request.Method.POST,
				new VolleyHandler.ResponseCallback<BaseBean>() {
					@Override
					public void onStart() {
						takeButton.setEnabled(false);
						showLoadingDialog(TAG, true, true);
						timerHandler.removeMessages(MSG_TICK);
					}

					@Override
					public void onFinish() {
						// Closes the screen whatever the outcome, so a failed request also
						// dismisses the offer.
						finish();
					}

					@Override
					public void onSuccess(BaseBean response) {
						if (response.isOK()) {
							// Posts TYPE_REJECT on an OK response for both a tapped reject and a
							// timeout.
							EventBus.getDefault().post(new MainActivity.OrderTypeHolder(TYPE_REJECT, order));
							finish();
						}
					}

					@Override
					public void onError(String errorMsg) {
					}
				});
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Forwards the results so that PermissionHelper can call back onGranted or onDenied for
		// the request made in startLocation.
		permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	private void showLocationFailed() {
		distanceText.setText("定位失败");
		distanceText.setEnabled(true);
	}

	@Override
	protected void onDestroy() {
		Logger.log(TAG, "onDestroy");
		super.onDestroy();
		// Removing queued messages stops ticks from running against a destroyed activity and from
		// sending a late timeout request.
		timerHandler.removeMessages(MSG_TICK);
		timerHandler.removeMessages(MSG_TIMEOUT);
		if (locationClient != null) {
			locationClient.stopLocation();
			locationClient.onDestroy();
		}
		// The sound is unloaded and the pool released because it was only needed for the one
		// alert.
		soundPool.unload(soundId);
		soundPool.release();
	}

}
