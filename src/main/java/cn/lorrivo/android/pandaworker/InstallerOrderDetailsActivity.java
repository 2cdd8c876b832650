/*
 * Shows one installer order and moves it through four steps: waiting for pickup (10), waiting for
 * the visit (20), in service (30) and done (40). onCreate reads the order id and loadOrder fetches
 * the order. showOrder then fills the views and binds the bottom button to fetchGoods, sign or
 * finishWork, chosen by the current status. When a sign-in or a finish request succeeds,
 * updateStatus changes the shared order, redraws the screen and posts an OrderStatusChangeEvent. A
 * pickup only moves the order on when a matching GoodTakeEvent arrives on EventBus after the QR
 * screen.
 */
package cn.lorrivo.android.pandaworker;

import logging.Logger;
import common.ResourceUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.util.AppUtils;
import app.util.EmptyStateHelper;
import app.util.LoginStatusHandler;
import app.util.TimeUtils;
import app.util.VolleyHandler;

import cn.lorrivo.android.pandaworker.bean.BaseBean;
import cn.lorrivo.android.pandaworker.bean.OrderInfo;
import cn.lorrivo.android.pandaworker.bean.QRCode;

import com.android.volley.Request;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 订单详情（包括待取货、待上门 、服务中 ）
 */
public class InstallerOrderDetailsActivity extends BaseActivity {
    public static final String TAG = "InstallerOrderDetailsActivity";

    /**
     * Intent extra key that start writes and readIntent reads; both must use it for the order id
     * to arrive.
     */
    private static final String EXTRA_ORDER_ID = "InstallerOrderDetailsActivity";
    /**
     * Server status codes; showOrder and updateStatusButton map 10, 20, 30 and 40 to progress
     * steps 1 to 4.
     */
    public static final int STATUS_IN_SERVICE = 30; // 服务中
    private static final int STATUS_PENDING_VISIT = 20; // 待上门
    private static final int STATUS_PENDING_FETCH = 10; // 待取货
    private static final int STATUS_DONE = 40; // 已完成


    /**
     * Request code used to open QRCodeActivity; handleTakeGoodEvent passes it to finishActivity to
     * close that screen.
     */
    public static final int REQUEST_CODE_QR = 1;

	/**
	 * Progress bar parts: circleN and statusN mark step N, and lineN joins step N to step N+1;
	 * updateProgress selects them.
	 */
	private View
			circle1,
			circle2,
			circle3,
			circle4,
			line1,
			line2,
			line3,
			status1,
			status2,
			status3,
			status4,
			takeAddrLayout,
			takePhoneLayout,
			callView,
			infoLayout;
    private TextView
			orderIdView,
			nameView,
			projectView,
			addrView,
			takeAddrView,
			takePhoneView,
			moneyView;
    TextView timeView;
    private Button
			bottomButton,
			changeTimeButton;
    /**
     * Passed to EmptyStateHelper.showRetry when loading fails; onStart in loadOrder hides it
     * again.
     */
    private ViewStub noDataStub;

    /**
     * 进入订单详情页
     */
    public static void start(Activity activity, long orderId) {
        Intent intent = new Intent(activity, InstallerOrderDetailsActivity.class);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        activity.startActivity(intent);
    }

    /**
     * Read from the intent, and -1 when the caller supplied no id; every request on this screen
     * sends it.
     */
    long orderId;
    /**
     * Null until the first successful load; showOrder sets it and updateStatus changes it in
     * place.
     */
    OrderInfo.DataBean order;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_details);
        // Registered before the load so a GoodTakeEvent can be received; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        checkNetwork();
        setTitleText(R.string.order_details);
        initBackButton();
        initTitleBar();
        initViews();
        // readIntent must run before loadOrder, because loadOrder sends orderId.
        readIntent();
        loadOrder();
    }
    
    private void initViews() {
        circle1 = findViewById(R.id.order_details_circle1);
        circle2 = findViewById(R.id.order_details_circle2);
        circle3 = findViewById(R.id.order_details_circle3);
        circle4 = findViewById(R.id.order_details_circle4);

        line1 = findViewById(R.id.order_details_line1);
        line2 = findViewById(R.id.order_details_line2);
        line3 = findViewById(R.id.order_details_line3);

        status1 = findViewById(R.id.order_details_status1);
        status2 = findViewById(R.id.order_details_status2);
        status3 = findViewById(R.id.order_details_status3);
        status4 = findViewById(R.id.order_details_status4);
        
        orderIdView = findViewById(R.id.order_details_orderIDView);
        nameView = findViewById(R.id.order_details_name);
        projectView = findViewById(R.id.order_details_project);
        timeView = findViewById(R.id.order_details_time);
        addrView = findViewById(R.id.order_details_addr);
        takeAddrView = findViewById(R.id.order_details_takeAddr);
        takePhoneLayout = findViewById(R.id.order_details_takePhoneLayout);
        takeAddrLayout = findViewById(R.id.order_details_takeAddrLayout);
        takePhoneView = findViewById(R.id.order_details_takePhone);
        moneyView = findViewById(R.id.order_details_money);
        callView = findViewById(R.id.order_details_call);
        bottomButton = findViewById(R.id.order_details_bottom);
        infoLayout = findViewById(R.id.order_details_infoLayout);
        noDataStub = findViewById(R.id.order_details_noDataStub);
        changeTimeButton = findViewById(R.id.order_details_changeTimeBtn);
    }
    
    private void readIntent() {
        orderId = getIntent().getLongExtra(EXTRA_ORDER_ID, -1);
    }

    /**
     * 加载订单详情信息
     */
    private void loadOrder() {
        VolleyHandler.request(this,
                TAG,
                "https://api.service-app.example/orderInfo",
                new String[]{"workerId", "orderId"},
                new Object[]{LoginStatusHandler.getWorkerId(getApplicationContext()), orderId},
                OrderInfo.class,
                Request.Method.GET,
                new VolleyHandler.ResponseCallback<OrderInfo>() {
                    Dialog progressDialog;
                    @Override
                    public void onStart() {
                        // Undoes what showLoadFailed did, so a retry starts from the normal
                        // layout.
                        infoLayout.setVisibility(View.VISIBLE);
                        noDataStub.setVisibility(View.GONE);
                        progressDialog = showLoadingDialog(TAG, true, true);
                    }

                    @Override
                    public void onFinish() {
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(OrderInfo response) {
                        if (response.isOK()) {
                            showOrder(response.getData());
                        } else {
                            showLoadFailed();
                        }
                    }

                    @Override
                    public void onError(String error) {
                        showLoadFailed();
                    }
                });
    }

    private void updateStatusButton() {
        // Sets the button label, its enabled state, the progress step and the order's display name
        // from the status; an unknown code hits default and leaves the button as it was.
        switch (order.getShowStatus()) {
            case STATUS_PENDING_FETCH: // 待取货
                bottomButton.setText("完成取货");
                updateProgress(1);
                order.setShowStatusName("待取货");
                bottomButton.setEnabled(true);
                break;
            case STATUS_PENDING_VISIT: // 待上门
                bottomButton.setText("上门签到");
                updateProgress(2);
                bottomButton.setEnabled(true);
                order.setShowStatusName("待上门");
                break;
            case STATUS_IN_SERVICE: // 服务中
                bottomButton.setText("完成施工");
                updateProgress(3);
                order.setShowStatusName("服务中");
                bottomButton.setEnabled(true);
                break;
            case STATUS_DONE: // 已完成
                bottomButton.setEnabled(false);
                updateProgress(4);
                order.setShowStatusName("已完成");
                bottomButton.setText("已完成");
                // This runs after showOrder has made the change-time button visible, so a finished
                // order ends up with that button hidden.
                changeTimeButton.setVisibility(View.GONE);
                break;
            default: // 异常
                break;
        }
    }

    private void updateProgress(int status) {
        switch (status) {
            case 4:
                line3.setSelected(true);
                circle4.setSelected(true);
                status4.setSelected(true);
            case 3:
                line2.setSelected(true);
                circle3.setSelected(true);
                status3.setSelected(true);
            case 2:
                line1.setSelected(true);
                circle2.setSelected(true);
                status2.setSelected(true);
            case 1:
                circle1.setSelected(true);
                status1.setSelected(true);
        }
    }
    
    private void showOrder(final OrderInfo.DataBean data) {
        Logger.log(TAG, "获取到的order信息：" + data.toString());
        // order and data are the same object, so setShowStatus in updateStatus changes what the
        // bottom button's switch below reads.
        order = data;
        orderIdView.setText(data.getOutTradeNo());
        int status = data.getShowStatus();
        // Maps 10, 20, 30 and 40 to steps 1 to 4; any other code gives -1 and leaves the bar
        // empty. updateStatusButton does the same again for known codes.
        updateProgress(status == STATUS_PENDING_FETCH ? 1 : status == STATUS_PENDING_VISIT ? 2 : status == STATUS_IN_SERVICE ? 3 : status == STATUS_DONE ? 4 : -1);
        nameView.setText(data.getUserCalled());
        projectView.setText(data.getServiceName());
        String time = data.getStartTime();
        // A start time containing 1970 is shown as -- instead of a time.
        if (time.contains("1970")) {
            timeView.setText("--");
        } else {
            timeView.setText(time.substring(0, time.length() - 3)); // 去掉秒数
        }
        addrView.setText(data.getAddress());
        takeAddrView.setText(data.getStoreName());
        takePhoneView.setText(data.getStoreTel());
        moneyView.setText(ResourceUtils.getString(this, R.string.rmb_symbol) + data.getMoneyReward());
        callView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW with a tel: URI opens the dialer prefilled with the order's mobile
                // number; it does not place the call.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + data.getMobilePhone())));
            }
        });
        changeTimeButton.setVisibility(View.VISIBLE);
        changeTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChangeTimeDialog();
            }
        });
        takePhoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + data.getStoreTel())));
            }
        });
        bottomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status is read at click time, so after updateStatus the same button runs the
                // next step; a finished order does nothing.
                switch (data.getShowStatus()) {
                    case STATUS_PENDING_FETCH:
                        fetchGoods();
                        break;
                    case STATUS_PENDING_VISIT:
                        sign();
                        break;
                    case STATUS_IN_SERVICE:
                        finishWork();
                        break;
                    case STATUS_DONE:
                        break;
                }
            }
        });
        updateStatusButton();
        if (data.getFetchType() == 0) { // 服务不需要取货
            takePhoneLayout.setVisibility(View.GONE);
            takeAddrLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化为订单服务时间
     * @param field 时间域，如Calendar.YEAR
     * @return 该域表示的时间值
     */
    final int getOrderDateField(int field) {
       String time = order.getStartTime();
        // The start time is parsed with this pattern on every call; if parsing fails, result stays
        // 0 and 0 is returned.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        int result = 0;
        try {
            Date date = dateFormat.parse(order.getStartTime());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // Calendar.MONTH counts from 0, so a March time gives 2 and the +1 turns it into 3,
            // the number a user would type.
            if (field == Calendar.MONTH) { // 月份加一
                result = calendar.get(field) + 1;
            } else {
                result = calendar.get(field);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 显示修改预约时间dialog
     */
    private void showChangeTimeDialog() {
        final Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
        View parent = getLayoutInflater().inflate(R.layout.change_service_time, null);
        dialog.setContentView(parent);
        
        View back = parent.findViewById(R.id.change_service_time_back);
        View ok = parent.findViewById(R.id.change_service_time_ok);
        final EditText monthInput = parent.findViewById(R.id.change_service_time_month);
        final EditText dayInput = parent.findViewById(R.id.change_service_time_day);
        final EditText hourInput = parent.findViewById(R.id.change_service_time_hour);
        final EditText yearInput = parent.findViewById(R.id.change_service_time_year);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // The current year is the earliest year the ok button accepts.
        final int minYear = TimeUtils.getYear(calendar);
        // The inputs start from the order's current time; a start time that fails to parse shows 0
        // in each field.
        monthInput.setText(getOrderDateField(Calendar.MONTH) + "");
        dayInput.setText(getOrderDateField(Calendar.DAY_OF_MONTH) + "");
        hourInput.setText(getOrderDateField(Calendar.HOUR_OF_DAY) + "");
        yearInput.setText(getOrderDateField(Calendar.YEAR) + "");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                try {
                    AppUtils.hideKeyboard(InstallerOrderDetailsActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // An empty or non-numeric field makes parseInt throw, and the outer catch
                    // turns that into the same invalid-input toast.
                    final int year = Integer.parseInt(yearInput.getText().toString());
                    final int month = Integer.parseInt(monthInput.getText().toString());
                    final int day = Integer.parseInt(dayInput.getText().toString());
                    final int hour = Integer.parseInt(hourInput.getText().toString());
                    // The minute cannot be edited: the order's existing minute is kept, so only
                    // the date and the hour change.
                    final int minute = getOrderDateField(Calendar.MINUTE);
                    // 检查合法性
                    if (year < minYear ||
                            !(month > 0 && month <= 12) || // 检查月份
                            !(day > 0 && day <= TimeUtils.getMaxDayOfMonth(year, Integer.parseInt(monthInput.getText().toString())))||
                            !(hour >= 0 && hour <= 23) || // 检查小时(24小时制)
                            !(minute >= 0 && minute < 60)
                            ) {
                        // Shown when the year is before this year, the month is outside 1 to 12,
                        // the day is past the month's last day as given by
                        // TimeUtils.getMaxDayOfMonth, or the hour is outside 0 to 23; for example,
                        // hour 24 ends up here.
                        showToast("日期/时间输入不正确，请检查后重新输入");
                    } else {
                        // 只修改服务时间
                        VolleyHandler.request(getApplicationContext(),
                                TAG,
                                "https://api.service-app.example/startTime",
                                new String[]{"workerId", "orderId", "startTime"},
                                new Object[]{LoginStatusHandler.getWorkerId(getApplicationContext()),
                                        orderId, TimeUtils.formatDateTime(year, month, day, hour, minute)},
                                BaseBean.class,
                                Request.Method.POST,
                                new VolleyHandler.ResponseCallback<BaseBean>() {
                                    Dialog progressDialog;
                                    @Override
                                    public void onStart() {
                                        progressDialog = showLoadingDialog(TAG, true, true);
                                    }

                                    @Override
                                    public void onFinish() {
                                        progressDialog.dismiss();
                                    }

                                    @Override
                                    public void onSuccess(BaseBean response) {
                                        if (response.isOK()) {
                                            showToast("服务时间修改成功");
                                            // The dialog closes only on an OK response, so a
                                            // failed attempt keeps the typed values for another
                                            // try.
                                            dialog.dismiss();
                                            // The local order and timeView are updated from the
                                            // values that were sent, instead of loading the order
                                            // again.
                                            order.setStartTime(TimeUtils.formatDateTime(year, month, day, hour, minute));
                                            // Drops the last three characters, the same way
                                            // showOrder does for the loaded time.
                                            timeView.setText(order.getStartTime().substring(0, order.getStartTime().length() - 3));
                                            try {
                                                AppUtils.hideKeyboard(InstallerOrderDetailsActivity.this);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            // For a response that is not OK, the server's own
                                            // message is shown.
                                            showToast(response.getMsg());
                                        }
                                    }

                                    @Override
                                    public void onError(String error) {
                                        showToast("服务时间修改失败");
                                    }
                                });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("日期/时间输入不正确，请检查后重新输入");
                }
            }
        });
        dialog.show();
        AppUtils.showKeyboard(this, yearInput);
    }

    private void sign() {
        // The current location is sent with the sign-in as longitude and latitude.
        AppUtils.GeoPoint location = AppUtils.getLocation(this);
        VolleyHandler.request(this,
                TAG,
                "https://api.service-app.example/sign",
                new String[]{"workerId", "orderId", "longitude", "latitude"},
                new Object[]{LoginStatusHandler.getWorkerId(this), orderId, location.getLon(), location.getLat()},
                BaseBean.class,
                Request.Method.POST,
                new VolleyHandler.ResponseCallback<BaseBean>() {
                    Dialog progressDialog;
                    @Override
                    public void onStart() {
                        progressDialog = showLoadingDialog(TAG, true, true);
                    }

                    @Override
                    public void onFinish() {
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(BaseBean response) {
                        onSignResult(response);
                    }

                    @Override
                    public void onError(String error) {
                        showError();
                    }
                });
    }

    private void showError() {
        showToast("操作失败");
    }

    private void updateStatus(int status) {
        // The codes 10 to 40 fit in a byte. The shared order is changed first so that both the
        // redraw and the posted event see the new status.
        order.setShowStatus((byte) status);
        updateStatusButton();
        EventBus.getDefault().post(new OrderStatusChangeEvent(order));
    }

    private void onSignResult(BaseBean result) {
        Logger.log(TAG, "签到结果：" + result);
        if (result.isOK()) {
            // A successful sign-in moves the order to in service, so the button's next action
            // becomes finishWork.
            updateStatus(STATUS_IN_SERVICE);
        } else {
            showError();
        }
    }

    private void onFetchResult(QRCode result) {
        Logger.log(TAG, "取货操作结果：" + result);
        if (result.isOK()) {
            String qrLink = result.getData().getQRCodeLink();
            String code = result.getData().getFetchCode();
            // With no QR image link, QRCodeActivity2 gets the fetch code and the order id;
            // otherwise QRCodeActivity gets the image link and the code.
            if (qrLink == null || qrLink.equals("")) { // 没有二维码链接，显示取货码
                Intent intent = new Intent(this, QRCodeActivity2.class);
                intent.putExtra("QR_CODE", code);
                intent.putExtra("QR_ORDERID", String.valueOf(orderId));
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, QRCodeActivity.class);
                intent.putExtra("QR_CODE_IMG", qrLink);
                intent.putExtra("QR_CODE", code);
                // Started for a result with REQUEST_CODE_QR so that handleTakeGoodEvent can close
                // it through finishActivity; QRCodeActivity2 above is started plainly, without a
                // request code.
                startActivityForResult(intent, REQUEST_CODE_QR);
            }
        } else {
            showError();
        }
    }

    private void onFinishResult(BaseBean result) {
        Logger.log(TAG, "完成施工结果：" + result);
        if (result.isOK()) {
            // Along with the status event, an OrderTypeHolder of type TYPE_FINISHED that carries
            // this order is posted on EventBus.
            updateStatus(STATUS_DONE);
            EventBus.getDefault().post(new MainActivity.OrderTypeHolder(MainActivity.OrderTypeHolder.TYPE_FINISHED, order));
        } else {
            showError();
        }
    }



    private void fetchGoods() {
        VolleyHandler.request(this,
                TAG,
                "https://api.service-app.example/fetchGoods",
                new String[]{"workerId", "orderId"},
                new Object[]{LoginStatusHandler.getWorkerId(this), String.valueOf(orderId)},
                QRCode.class,
                Request.Method.POST,
                new VolleyHandler.ResponseCallback<QRCode>() {
                    Dialog progressDialog;
                    @Override
                    public void onStart() {
                        progressDialog = showLoadingDialog(TAG, true, true);
                    }

                    @Override
                    public void onFinish() {
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(QRCode response) {
                        onFetchResult(response);
                    }

                    @Override
                    public void onError(String error) {
                        showError();
                    }
                });
    }

    private void finishWork() {
        // As with sign, the current longitude and latitude go with the finish request.
        AppUtils.GeoPoint location = AppUtils.getLocation(this);
        VolleyHandler.request(this,
                TAG,
                "https://api.service-app.example/finishWork",
                new String[]{"workerId", "orderId", "longitude", "latitude"},
                new Object[]{LoginStatusHandler.getWorkerId(getApplicationContext()), orderId, location.getLon(), location.getLat()},
                BaseBean.class,
                Request.Method.POST,
                new VolleyHandler.ResponseCallback<BaseBean>() {
                    Dialog progressDialog;
                    @Override
                    public void onStart() {
                        progressDialog = showLoadingDialog(TAG, true, true);
                    }

                    @Override
                    public void onFinish() {
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(BaseBean response) {
                        onFinishResult(response);
                    }

                    @Override
                    public void onError(String error) {
                        showError();
                    }
                });
    }

    private void showLoadFailed() {
        // Hides the details so that only the retry view shows; clicking it runs loadOrder again.
        infoLayout.setVisibility(View.GONE);
        EmptyStateHelper.showRetry(noDataStub,
                getWindow().getDecorView(),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadOrder();
                    }
                });
    }


    /**
     * 订单状态改变事件
     */
    public static class OrderStatusChangeEvent {
        /**
         * Holds the shared order object itself, so subscribers see whatever status it has at the
         * time they read it.
         */
        private OrderInfo.DataBean order;

        public OrderStatusChangeEvent(OrderInfo.DataBean order) {
            this.order = order;
        }

        public OrderInfo.DataBean getOrder() {
            return order;
        }

        @Override
        public String toString() {
            return "OrderStatusChangeEvent{" +
                    "order=" + order +
                    '}';
        }
    }

    /**
     * 取货完成事件
     */
    public static class GoodTakeEvent {
        /**
         * 订单id
         */
        private String orderId;
        /**
         * 取货是否成功(true=成功，false=失败)
         */
        private boolean success;

        /**
         * orderId is a String that handleTakeGoodEvent compares with String.valueOf(orderId), so
         * it must hold the id written in plain decimal digits.
         */
        public GoodTakeEvent(String orderId, boolean success) {
            this.orderId = orderId;
            this.success = success;
        }

        public String getOrderId() {
            return orderId;
        }

        public boolean isSuccess() {
            return success;
        }

        @Override
        public String toString() {
            return "GoodTakeEvent{" +
                    "orderID=" + orderId +
                    ", success=" + success +
                    '}';
        }
    }

    /**
     * 处理取货成功事件
     */
    @Subscribe
    public void handleTakeGoodEvent(GoodTakeEvent event) {
        Logger.log(TAG, "处理取货状态事件：" + event);
        // A failed pickup event, one for another order, or one before this order has loaded
        // changes nothing here.
        if (event.isSuccess() && order != null && String.valueOf(orderId).equals(event.getOrderId())) {
            // Moves the order to waiting for the visit, so the bottom button now runs sign.
            updateStatus(STATUS_PENDING_VISIT);
            // finishActivity(REQUEST_CODE_QR) acts only on an activity started for a result with
            // that code, which here is the QRCodeActivity branch of onFetchResult.
            finishActivity(REQUEST_CODE_QR); // 关闭二维码页面
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending requests are cancelled by TAG, and the EventBus registration from onCreate is
        // removed so no later event is delivered to this destroyed activity.
        VolleyHandler.cancelRequests(this, TAG);
        EventBus.getDefault().unregister(this);
    }
}
