/*
 * Drives a worker's home screen. It shows monthly statistics in a list header, lists the worker's
 * unfinished orders, and runs a clock-in/clock-out button. Worker info is cached in the static
 * WorkerSession.workerInfo and decides whether the button clocks or sends the worker to find a
 * team leader. A tap may first fetch the clock status, then asks for location permission, takes
 * one location fix and opens BuilderSignActivity for request code 2. onActivityResult flips the
 * local clockedIn state on RESULT_OK. Pull-to-refresh reruns the three initial loads with
 * firstLoad cleared, so no blocking dialogs appear, and onDestroy cancels every tagged request.
 */
package cn.lorrivo.android.pandaworker.fragment;

import logging.Logger;

import drawable.LoadingConfig;
import drawable.LoadingDrawable;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.util.EmptyStateHelper;
import app.util.LoginStatusHandler;
import app.util.PermissionHelper;
import app.util.TimeUtils;
import app.util.UserPrefs;
import app.util.VolleyHandler;

import app.session.WorkerSession;

import cn.lorrivo.android.pandaworker.BaseActivity;
import cn.lorrivo.android.pandaworker.BuilderOrderDetailsActivity;
import cn.lorrivo.android.pandaworker.BuilderSignActivity;
import cn.lorrivo.android.pandaworker.MainActivity;
import cn.lorrivo.android.pandaworker.MyIncomeActivity;
import cn.lorrivo.android.pandaworker.MyOrdersActivity;
import cn.lorrivo.android.pandaworker.NewOrderComeActivity;
import cn.lorrivo.android.pandaworker.R;
import cn.lorrivo.android.pandaworker.bean.ClockStatus;
import cn.lorrivo.android.pandaworker.bean.RenewOrderList;
import cn.lorrivo.android.pandaworker.bean.RenewOrderStatics;
import cn.lorrivo.android.pandaworker.bean.WorkerInfo;
import cn.lorrivo.android.pandaworker.ver2.act.FindTeamworkerActivity;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.android.volley.Request;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 工人首页
 */

public class BuilderFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    /**
     * Sent as the "type" parameter of the unfinished-order request in loadUnfinishedOrders.
     */
    public static final byte TYPE_UNFINISHED = 4;

    private Context context;
    private View rootView;
    private OrderAdapter adapter;
    /**
     * Stays true until the first pull-to-refresh. While true, the statistics and order requests
     * show a loading dialog in onStart and dismiss it in onFinish.
     */
    private boolean firstLoad = true;
    private TextView orderCountText, workTimeText, incomeText;
    /**
     * Backing list of OrderAdapter. Responses clear and refill it in place, so the adapter keeps
     * reading the same list object and only needs notifyDataSetChanged.
     */
    private ArrayList<RenewOrderList.DataBean.OrdersBean> orders = new ArrayList<>();
    private ViewStub mainNoDataStub, unfinishedNoDataStub;
    private SwipeRefreshLayout refreshLayout;
    private TextView nextOrderTimeText;
    public static final byte TYPE_PENDING = 1;
    public static final int TYPE_CANCELLED = 2;
    /**
     * staticsLoaded turns on after the first successful statistics response; only after that do
     * later failures show a toast. clockStatusLoaded turns on after a successful clock-status
     * response, and button taps then skip the status request.
     */
    private boolean staticsLoaded, clockStatusLoaded;
    /**
     * Holds the integer part of the server's income string. It starts at 0 and keeps its last
     * value when a response fails to parse.
     */
    private int monthIncome;
    private String monthOrderCount;
    private View takeOrderLayout;
    private View moneyLayout;
    private String monthWorkTime;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept for the request callbacks, toasts and the adapter's row inflation, all of which run
        // after this method returns.
        context = getActivity();
        rootView = inflater.inflate(R.layout.fragment_builder, null);
        initViews();
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must exist before startClockIn or onRequestPermissionsResult can run; both call into it.
        permissionHelper = new PermissionHelper();
        // The three requests are sent back to back and their responses can arrive in any order;
        // each one updates only its own part of the screen.
        loadStatistics();
        loadUnfinishedOrders();
        loadWorkerInfo();
    }

    /**
     * Stops overlapping worker-info requests. It is cleared on the cached path and in both network
     * callbacks, so a failed request does not block later retries.
     */
    private boolean requesting = false;

    /**
     * 加载工人信息，判断队长状态
     */
    private void loadWorkerInfo() {
        if (!requesting) {
            requesting = true;
            // Cached path with no network call. After a fetch, onSuccess stores the response and
            // calls this method again, so the button logic runs from here in both cases.
            if (WorkerSession.workerInfo != null) {
                requesting = false;
                WorkerInfo.DataBean data = WorkerSession.workerInfo.getData();
                String team = data.getWorkTeamId();
                // A team id of "0" means the worker is on no team. The button then only shows the
                // find-leader state, and no clock status is fetched.
                if (team.equals("0")) {//0表示未加入队伍
                    updateClockButton();
                } else {
                    // Silent status load: false means no toasts and no follow-on clock-in, only a
                    // button update.
                    loadClockStatus(false);
                }
                return;
            }
            // Tagged with TAG, which onDestroy cancels along with the other tags.
            VolleyHandler.request(getContext(),
                    TAG,
                    "https://api.worker-app.example/workerInfo",
                    new String[]{ "workerId" },
                    new Object[]{ LoginStatusHandler.getWorkerId(getContext()) },
                    WorkerInfo.class,
                    Request.Method.GET,
                    new VolleyHandler.ResponseCallback<WorkerInfo>() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onFinish() {

                        }

                        @Override
                        public void onSuccess(WorkerInfo response) {
                            // A non-OK response stores nothing, so the cache stays empty and a
                            // later tap or refresh retries the request.
                            requesting = false;
                            if (response.isOK()) {
                                WorkerSession.workerInfo = response;
                                loadWorkerInfo();
                            }
                        }

                        @Override
                        public void onError(String errMsg) {
                            requesting = false;
                        }
                    });
        }
    }

    /**
     * Sets the loading image and button to the find-leader look when the cached team id matches
     * "0". Otherwise, including when nothing is cached, it falls back to a silent clock-status
     * load.
     */
    private void updateFindLeaderState() {
        if (WorkerSession.workerInfo != null) {
            WorkerInfo.DataBean data = WorkerSession.workerInfo.getData();
            if (data.getWorkTeamId() == "0") {
                loadingImage.setBackgroundResource(R.drawable.bg_order_stop);
                clockButton.setText("找组长");
                return;
            }
        }
        loadClockStatus(false);
    }

    private LoadingDrawable loadingDrawable;
    private ImageView loadingImage;
    /**
     * Local view of whether the worker is on shift. It is set from the server's clock status and
     * flipped locally after a successful sign screen, with no re-fetch.
     */
    private boolean clockedIn;

    private static final String CLOCK_TAG = "BuilderFragment_CLOCK";
    private static final String CLOCK_OUT_CHECK_TAG = "BuilderFragment_CLOCK_OUT_CHECK";
    private static final String ORDER_UNFINISHED_TAG = "BuilderFragment_ORDER_UNFINISHED";
    private static final String STATICS_TAG = "BuilderFragment_STATICS";

    /**
     * 检查是否打卡
     */
    private void loadClockStatus(final boolean clockWithCheck) {
        // clockWithCheck is true when a user tap is waiting on this result. Success then goes
        // straight on to startClockIn, and failures show a toast. When false, the only effect is a
        // quiet button update.
        VolleyHandler.request(getContext(), CLOCK_OUT_CHECK_TAG,
                "https://api.worker-app.example/clockStatus",
                new String[]{ "workerId" },
                new Object[]{ LoginStatusHandler.getWorkerId(getActivity()) },
                ClockStatus.class, Request.Method.GET, new VolleyHandler.ResponseCallback<ClockStatus>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onSuccess(ClockStatus response) {
                        if (response.isOK()) {
                            // Only the exact string "0" means not clocked in; any other value,
                            // null included, counts as clocked in.
                            if ("0".equals(response.getData())) {
                                clockedIn = false;
                            } else {
                                clockedIn = true;
                            }
                            updateClockButton();
                            // Set only after a successful response, so after a failed tap the next
                            // tap fetches the status again before clocking.
                            clockStatusLoaded = true;
                            if (clockWithCheck) {
                                startClockIn();
                            }
                        } else {
                            if (clockWithCheck) {
                                ((BaseActivity) getActivity()).showToast("打卡失败：" + response.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(String errMsg) {
                        if (clockWithCheck) {
                            ((BaseActivity) getActivity()).showToast("打卡失败");
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Handles the three views registered in initViews: the drawer opener, the clock button and
        // the contact button.
        switch (v.getId()) {
            case R.id.tv_bottom_mine:
                ((MainActivity)getActivity()).openDrawer();
                break;
            case R.id.tv_clock:
                // With no cached worker info, a tap only starts loadWorkerInfo, and the worker
                // must tap again once it has arrived.
                if (WorkerSession.workerInfo != null) {
                    WorkerInfo.DataBean data = WorkerSession.workerInfo.getData();
                    // A worker on no team is sent to FindTeamworkerActivity instead of clocking.
                    if (WorkerSession.workerInfo != null && data.getWorkTeamId().equals("0")) {
                        startActivity(new Intent(getContext(), FindTeamworkerActivity.class));
                    } else {
                        if (clockStatusLoaded) {
                            startClockIn();
                        } else {
                            loadClockStatus(true);
                        }
                    }
                } else {
                    loadWorkerInfo();
                }
                break;
            case R.id.tv_bottom_contact:
                // Dials a fixed contact number through callPhone.
                callPhone("13000000000");
                break;
        }
    }

    /**
     * 开始打卡
     */
    private void startClockIn() {
        // The background shows the action being taken: a worker already clocked in gets the stop
        // image, because this tap clocks out.
        if (clockedIn) {
            loadingImage.setBackgroundResource(R.drawable.bg_order_stop);
        } else {
            loadingImage.setBackgroundResource(R.drawable.bg_order_start);
        }
        // The spinner stays visible until location fails, permission is denied or the sign screen
        // returns in onActivityResult.
        loadingImage.setVisibility(View.VISIBLE);
        loadingDrawable.start();

        // The permission result comes back through onRequestPermissionsResult, which forwards it
        // to the helper, and the helper then calls onGranted or onDenied.
        permissionHelper.checkAndRequest(getActivity(), LOCATION_REQUEST_CODE, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                // A new location client is created on every granted tap; one still locating for an
                // earlier tap is released first.
                if (locationClient != null) {
                    locationClient.onDestroy();
                }
                locationClient = new AMapLocationClient(context);
                locationClient.setLocationListener(new AMapLocationListener() {
                    @Override
                    public void onLocationChanged(AMapLocation aMapLocation) {
                        // Only a non-null fix with error code 0 opens the sign screen. Anything
                        // else shows the failure toast and logs the location object.
                        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                            Intent intent = new Intent(getActivity(), BuilderSignActivity.class);
                            // Request code 2 must match the check in onActivityResult, which hides
                            // the spinner again and flips clockedIn on RESULT_OK.
                            startActivityForResult(intent, 2);
                            loadingImage.setVisibility(View.GONE);
                            loadingDrawable.stop();
                        } else {
                            onLocationFailed();
                            Logger.error(TAG, "定位失败：" + aMapLocation);
                        }
                        // Runs after both success and failure, so each client gives one callback
                        // and is then released.
                        locationClient.stopLocation();
                        locationClient.onDestroy();
                    }
                });
                AMapLocationClientOption option = new AMapLocationClientOption();
                option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                // Asks for a single high-accuracy fix with an address; setMockEnable(false) below
                // rejects mock locations.
                option.setOnceLocation(true);
                option.setLocationCacheEnable(true);
                option.setWifiActiveScan(true);
                option.setMockEnable(false);
                option.setInterval(2 * 1000L);
                option.setNeedAddress(true);
                locationClient.setLocationOption(option);
                locationClient.startLocation();
            }

            @Override
            public void onDenied() {
                onLocationFailed();
            }
        }, NewOrderComeActivity.PERMISSIONS);
    }

    /**
     * 更新上下班按钮状态
     */
    private void updateClockButton() {
        WorkerInfo.DataBean data = null;
        if (WorkerSession.workerInfo != null) {
            data = WorkerSession.workerInfo.getData();
            // The team check comes before clockedIn: a worker on no team always sees the
            // find-leader button whatever the clock state.
            if (data.getWorkTeamId().equals("0")) {
                clockButton.setBackgroundResource(R.drawable.selector_order_start);
                clockButton.setText("找组长");
                return;
            }
        }
        // The label shows the next action: clock out while on shift, clock in otherwise.
        if (clockedIn) {
            clockButton.setBackgroundResource(R.drawable.selector_order_stop);
            clockButton.setText("下班\n打卡");
        } else {
            clockButton.setBackgroundResource(R.drawable.selector_order_start);
            clockButton.setText("上班\n打卡");
        }
    }

    /**
     * 定位失败
     */
    private void onLocationFailed() {
        ((BaseActivity) getActivity()).showToast("获取位置失败");
        // Shared by location failure and permission denial; in both cases it hides and stops the
        // spinner that startClockIn started.
        loadingImage.setVisibility(View.GONE);
        loadingDrawable.stop();
    }

    private static final String TAG = "BuilderFragment";

    /**
     * Fills the header's month order count, work time and income, and stores the returned phone
     * number in UserPrefs.
     */
    private void loadStatistics() {
        VolleyHandler.request(getContext(),
                STATICS_TAG,
                "https://api.worker-app.example/renewOrderStatisticsInfo",
                new String[] { "workerId" },
                new Object[] { LoginStatusHandler.getWorkerId(getContext()) },
                RenewOrderStatics.class, Request.Method.GET, new VolleyHandler.ResponseCallback<RenewOrderStatics>() {
                    Dialog progressDialog;

                    @Override
                    public void onStart() {
                        mainNoDataStub.setVisibility(View.GONE);
                        // The dialog is created only while firstLoad is true, and onFinish checks
                        // the same flag before dismissing it. Refreshes rely on the swipe
                        // indicator instead.
                        if (firstLoad) {
                            progressDialog = ((BaseActivity) getActivity()).showLoadingDialog(STATICS_TAG, false, false);
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (firstLoad) {
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onSuccess(RenewOrderStatics response) {
                        if (response.isOK()) {
                            monthOrderCount = response.getData().getMonthFinishOrdersNum();
                            monthWorkTime = response.getData().getMonthWorkTime();
                            try {
                                // Parsed as a double and cut to an int, so "1234.56" becomes 1234
                                // and "-3.7" becomes -3. A parse failure leaves the previous
                                // value, which is still written to the text below.
                                monthIncome = (int) Double.parseDouble(response.getData().getMonthIncome());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            incomeText.setText(monthIncome + "");//收入是double型，只显示整数部分
                            orderCountText.setText(monthOrderCount + "");//获取单数
                            workTimeText.setText("" + monthWorkTime);
                            UserPrefs.setTel(getContext(), response.getData().getTel());
                            // After this, failures on later reloads show a toast. Before the first
                            // success they are only logged.
                            staticsLoaded = true;
                        } else {
                            if (staticsLoaded) {
                                ((BaseActivity) (context)).showToast("获取数据失败");
                            }
                            Logger.error(TAG, "获取首页相关统计信息失败 onResult()：" + response);
                            // The success path does not stop the indicator here; the
                            // unfinished-order request's onFinish does that for the whole refresh.
                            if (refreshLayout.isRefreshing()) {
                                refreshLayout.setRefreshing(false);
                            }
                        }
                    }

                    @Override
                    public void onError(String errMsg) {
                        if (staticsLoaded) {
                            ((BaseActivity) (context)).showToast("获取数据失败");
                        }
                        Logger.error(TAG, "statics onError: ====" + errMsg);
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                    }
                }
        );
    }

    /**
     * 获取未完成订单
     */
    private void loadUnfinishedOrders() {
        // Values line up with the names array by index: worker id, type 4, page 1 and pageNumber
        // 1000.
        VolleyHandler.request(getContext(),
                ORDER_UNFINISHED_TAG,
                "https://api.worker-app.example/renewOrderList",
                new String[]{ "workerId", "type", "page", "pageNumber" },
                new Object[]{ LoginStatusHandler.getWorkerId(getContext()), TYPE_UNFINISHED, 1, 1000 },
                RenewOrderList.class, Request.Method.GET, new VolleyHandler.ResponseCallback<RenewOrderList>() {

                    private Dialog progressDialog;

                    @Override
                    public void onStart() {
                        // Hides any earlier empty or retry view before loading; showEmptyView
                        // shows it again if this load comes back empty or fails.
                        unfinishedNoDataStub.setVisibility(View.GONE);
                        if (firstLoad) {
                            progressDialog = ((BaseActivity) context).showLoadingDialog(ORDER_UNFINISHED_TAG, false, false);
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (firstLoad) {
                            progressDialog.dismiss();
                        }
                        // Stops the swipe indicator whatever the result, which ends the refresh
                        // started in onRefresh.
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onSuccess(RenewOrderList response) {
                        if (response.isOK()) {
                            // This local list shadows the field; the field is reached through
                            // BuilderFragment.this.
                            List<RenewOrderList.DataBean.OrdersBean> orders = response.getData().getOrders();
                            BuilderFragment.this.orders.clear();
                            BuilderFragment.this.orders.addAll(orders);
                            adapter.notifyDataSetChanged();
                            // An empty list shows the no-retry empty view and hides the next-order
                            // line.
                            if (orders.size() == 0) {//没有未完成订单时显示空界面
                                showEmptyView(true, "当前没有未完成订单");
                                nextOrderTimeText.setVisibility(View.GONE);
                                nextOrderTimeText.setText("当前没有未完成订单");
                            } else {
                                nextOrderTimeText.setVisibility(View.VISIBLE);
                                // The string resource is formatted with the number of unfinished
                                // orders.
                                nextOrderTimeText.setText(getString(R.string.unfinished_order_num_next_time, orders.size()));
                            }
                        } else {
                            // This is the field, holding the previous result. If old orders exist
                            // they stay on screen with a toast; otherwise a retry view replaces
                            // the list.
                            if (orders.size() > 0) {
                                ((BaseActivity) context).showToast("未完成订单获取失败，稍后重试");
                            } else {
                                showEmptyView(false, "未完成订单获取失败");
                                nextOrderTimeText.setVisibility(View.GONE);
                            }
                            Logger.error(TAG, "获取未完成订单失败 onResult() ：" + response);
                        }
                    }

                    @Override
                    public void onError(String errMsg) {
                        if (orders.size() > 0) {
                            ((BaseActivity) context).showToast("获取数据失败");
                        } else {
                            showEmptyView(false, "未完成订单获取失败");
                        }
                        Logger.error(TAG, "requestUnfinishedOrder onError: " + errMsg);
                    }
                }
        );
    }

    /**
     * noRetry true shows a plain no-data message. False shows a retry view whose click reruns
     * loadUnfinishedOrders. Both use the unfinished-order stub and hide the main stub first.
     */
    private void showEmptyView(boolean noRetry, @Nullable String text) {
        ViewStub emptyView = unfinishedNoDataStub;
        mainNoDataStub.setVisibility(View.GONE);
        if (noRetry) {
            EmptyStateHelper.showNoData(text, emptyView, getActivity().getWindow().getDecorView());
        } else {
            EmptyStateHelper.showRetry(text, emptyView, getActivity().getWindow().getDecorView(), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadUnfinishedOrders();
                }
            });
        }
    }

    /**
     * 打电话
     */
    private void callPhone(String phone) {
        // ACTION_VIEW with a tel: URI opens the dialer with the number filled in, rather than
        // placing the call directly.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + phone));
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to the helper so the callback given in startClockIn can fire.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private PermissionHelper permissionHelper;
    private AMapLocationClient locationClient;
    private static final int LOCATION_REQUEST_CODE = 0x121;

    @Override
    public void onRefresh() {
        // Cleared for good: every later load, including retries, runs without loading dialogs.
        firstLoad = false;
        loadStatistics();
        loadUnfinishedOrders();
        loadWorkerInfo();
    }

    /**
     * Cached in each row's tag so recycled rows skip the findViewById calls.
     */
    private class ViewHolder {
        View dialPhoneLayout;
        TextView addressText, timeText, projectText, stateText, callMasterText, orderNoText;
        View detailLayout;
    }

    private void initViews() {
        final ListView listView = rootView.findViewById(R.id.list_view_unfinished_order);
        // The header holds the statistics and button views; they are looked up through rootView
        // afterwards because the header is attached under it.
        listView.addHeaderView(View.inflate(context, R.layout.main_content_header_builder, null));

        listView.setAdapter(adapter = new OrderAdapter());
        orderCountText = rootView.findViewById(R.id.tv_already_accept);
        workTimeText = rootView.findViewById(R.id.tv_already_reject);
        incomeText = rootView.findViewById(R.id.tv_total_income);
        mainNoDataStub = rootView.findViewById(R.id.stub_main_no_data);
        unfinishedNoDataStub = rootView.findViewById(R.id.stub_unfinished_order_no_data);
        refreshLayout = rootView.findViewById(R.id.swipe_refresh_main);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));

        rootView.findViewById(R.id.tv_bottom_mine).setOnClickListener(this);
        rootView.findViewById(R.id.tv_bottom_contact).setOnClickListener(this);
        nextOrderTimeText = rootView.findViewById(R.id.tv_next_order_time);

        clockButton = rootView.findViewById(R.id.tv_clock);
        loadingImage = rootView.findViewById(R.id.img_loading_main);

        // Three colors passed to the loading animation, all white.
        loadingDrawable = new LoadingDrawable(new LoadingConfig(context,
                new int[]{Color.WHITE,
                        Color.WHITE,
                        Color.WHITE}));

        loadingImage.setImageDrawable(loadingDrawable);

        takeOrderLayout = rootView.findViewById(R.id.main_content_header_builder_takeOrderLayout);
        moneyLayout = rootView.findViewById(R.id.main_content_header_builder_moneyLayout);
        takeOrderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyOrdersActivity.start(BuilderFragment.this.getActivity(), 1);
            }
        });
        moneyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(BuilderFragment.this.getActivity(),MyIncomeActivity.class);
                startActivity(intent);
            }
        });

        clockButton.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        // Enables swipe refresh only while the list sits at its top, so scrolling up inside the
        // list does not start a refresh. Returning false lets the list handle the touch as usual.
        listView.setOnTouchListener(
                new ListView.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        int action = event.getAction();
                        switch (action) {
                            case MotionEvent.ACTION_DOWN:
                                break;
                            case MotionEvent.ACTION_MOVE:
                                // Checks that the first row is the first visible one and that its
                                // top is not above the list's top padding.
                                if (listView.getFirstVisiblePosition() == 0 &&
                                        listView.getChildAt(0).getTop() >= listView.getListPaddingTop()) {//到达listview顶部
                                    refreshLayout.setEnabled(true);//设置下拉刷新
                                }else{
                                    refreshLayout.setEnabled(false);
                                }
                                break;
                        }
                        return false;
                    }
                });
    }

    private TextView clockButton;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 comes from startClockIn. The spinner is hidden for any result, but
        // clockedIn flips and the button updates only on RESULT_OK.
        if (requestCode == 2) {
            loadingImage.setVisibility(View.GONE);
            loadingDrawable.stop();
            if (resultCode == Activity.RESULT_OK) {
                clockedIn = !clockedIn;
                updateClockButton();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels each request tag this class uses; TAG covers the worker-info request.
        VolleyHandler.cancelRequests(getContext(), STATICS_TAG);
        VolleyHandler.cancelRequests(getContext(), ORDER_UNFINISHED_TAG);
        VolleyHandler.cancelRequests(getContext(), CLOCK_TAG);
        VolleyHandler.cancelRequests(getContext(), CLOCK_OUT_CHECK_TAG);
        VolleyHandler.cancelRequests(getContext(), TAG);
        // Releases a location client that may still be waiting for a fix.
        if (locationClient != null) {
            locationClient.onDestroy();
        }
    }

    private class OrderAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Recreates an empty list if the field is null, so the count is never taken on null.
            return orders != null ? orders.size() : (orders = new ArrayList<>()).size();
        }

        @Override
        public Object getItem(int position) {
            return orders.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, so they change whenever the list is refilled.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are inflated only when there is no recycled view; recycled rows reuse the
            // ViewHolder in their tag.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_order_builder, null);

                ViewHolder holder = new ViewHolder();

                holder.detailLayout = convertView.findViewById(R.id.rl_order_detail);
                holder.addressText = convertView.findViewById(R.id.tv_order_detail_address);
                holder.timeText = convertView.findViewById(R.id.tv_order_detail_time);
                holder.projectText = convertView.findViewById(R.id.tv_order_detail_project);
                holder.stateText = convertView.findViewById(R.id.tv_order_detail_state);
                holder.dialPhoneLayout = convertView.findViewById(R.id.ll_dial_phone);
                holder.callMasterText = convertView.findViewById(R.id.tv_call_master);
                holder.orderNoText = convertView.findViewById(R.id.tv_order_detail_orderNO);

                convertView.setTag(holder);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            final RenewOrderList.DataBean.OrdersBean order = orders.get(position);

            StringBuilder builder = new StringBuilder();
            // Ranges missing a start or end are skipped. A formatted start gives "start 至 end"
            // plus a newline. When end formats empty, the raw start value fills the end slot. When
            // start formats empty, the raw start value stands alone on its line.
            for (RenewOrderList.DataBean.OrdersBean.WorkerTimeListBean workerTimeListBean : order.getWorkerTimeList()) {
                if (workerTimeListBean.getStartTime() == null || workerTimeListBean.getEndTime() == null) {
                    continue;
                }
                String start = TimeUtils.formatChineseDate(workerTimeListBean.getStartTime());
                String end = TimeUtils.formatChineseDate(workerTimeListBean.getEndTime());
                builder.append((TextUtils.isEmpty(start) ? workerTimeListBean.getStartTime() : start + " 至 " + (TextUtils.isEmpty(end) ? workerTimeListBean.getStartTime() : end)) + "\n");
            }
            // Drops the trailing newline, so two ranges give "A 至 B" and "C 至 D" on two lines. No
            // valid ranges leave an empty string.
            if (builder.length() > 0) {
                builder.deleteCharAt(builder.length() - 1);
            }

            holder.orderNoText.setText(order.getOutTradeNo());
            holder.callMasterText.setText("联系组长");
            holder.timeText.setText(builder.toString());
            holder.addressText.setText(order.getAddress() + "");
            holder.projectText.setText(order.getRevServiceName() + "");
            holder.stateText.setText(order.getStatusName());
            holder.dialPhoneLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each bind sets a new listener that captures this row's order, so a recycled
                    // row dials the number of the order it currently shows.
                    callPhone(order.getForemanMobilePhone());
                }
            });
            holder.detailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The order id is parsed as a long. A non-numeric id shows a toast instead of
                    // opening the details screen.
                    try {
                        BuilderOrderDetailsActivity.start(getActivity(), Long.parseLong(order.getOrderId()));
                    } catch (Exception e) {
                        e.printStackTrace();
                        ((BaseActivity)getActivity()).showToast("订单信息异常");
                    }
                }
            });
            return convertView;
        }
    }
}
