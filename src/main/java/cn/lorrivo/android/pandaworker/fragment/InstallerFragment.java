/*
 * Drives an installer worker's home screen, which shows today's accepted, rejected and income
 * figures, a list of unfinished orders, and a button that moves between starting, stopping and a
 * forbidden state with a countdown. On startup it registers for EventBus events, starts the
 * location service, loads statistics and checks whether orders can be accepted. A successful
 * statistics load then triggers the unfinished-order load when the server reports any. Events from
 * other screens change the counters and the list in place. The flags staticsLoaded,
 * unfinishedLoaded, refreshing, accepting and orderForbidden are shared by the request callbacks
 * and the event handlers, and each network request carries a tag so onDestroy can cancel it.
 */
package cn.lorrivo.android.pandaworker.fragment;

import logging.Logger;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import drawable.LoadingConfig;
import drawable.LoadingDrawable;

import app.util.AppUtils;
import app.util.EmptyStateHelper;
import app.util.LoginStatusHandler;
import app.util.UserPrefs;
import app.util.VolleyHandler;

import cn.lorrivo.android.pandaworker.BaseActivity;
import cn.lorrivo.android.pandaworker.InstallerOrderDetailsActivity;
import cn.lorrivo.android.pandaworker.MainActivity;
import cn.lorrivo.android.pandaworker.MyIncomeActivity;
import cn.lorrivo.android.pandaworker.MyOrdersActivity;
import cn.lorrivo.android.pandaworker.R;
import cn.lorrivo.android.pandaworker.bean.AcceptOrderCheckResult;
import cn.lorrivo.android.pandaworker.bean.BaseBean;
import cn.lorrivo.android.pandaworker.bean.OrderInfo;
import cn.lorrivo.android.pandaworker.bean.OrderList;
import cn.lorrivo.android.pandaworker.bean.OrderStaticsInfo;
import cn.lorrivo.android.pandaworker.custom.CounterTimeView;
import cn.lorrivo.android.pandaworker.service.UpdateLocationService;
import cn.lorrivo.android.pandaworker.ver2.act.AddNewOpportunityActivity;

import com.android.volley.Request;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Listens for pull-to-refresh, clicks and the countdown view's tick and finish callbacks. Every
 * listener is registered in initViews.
 */
public class InstallerFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, CounterTimeView.OnCounterTimeFinishedListener {

    /**
     * Sent as the "type" query value in loadUnfinishedOrders.
     */
    public static final byte TYPE_UNFINISHED = 0x01;

    /**
     * Status codes read from the canAcceptOrders response. STATE_NONE and STATUS_PENDING switch
     * the button to MODE_STOP, STATUS_AVAILABLE to MODE_START and STATUS_FORBIDDEN to MODE_FORBID.
     * Any other status leaves the button as it is.
     */
    public static final int STATE_NONE = 0;
    public static final int STATUS_PENDING = 10;
    public static final int STATUS_AVAILABLE = 20;
    public static final int STATUS_FORBIDDEN = 100;

    /**
     * The only values updateOrderButton accepts. Anything else throws IllegalArgumentException.
     */
    public static final int MODE_START = 1;
    public static final int MODE_STOP = 2;
    public static final int MODE_FORBID = 3;
    private static final String TAG = "InstallerFragment";
    /**
     * Each request below is registered under one of these tags, and onDestroy cancels all five by
     * tag.
     */
    private static final String TAG_STATICS = "InstallerFragment_STATICS";
    private static final String TAG_ORDER_OR_NOT = "InstallerFragment_ORDER_OR_NOT";
    private static final String TAG_ORDER_UNFINISHED = "InstallerFragment_ORDER_UNFINISHED";
    private static final String TAG_ORDER_START = "InstallerFragment_ORDER_START";
    private static final String TAG_ORDER_STOP = "InstallerFragment_ORDER_STOP";

    private static final int PAGE_SIZE_DEFAULT = 2;

    private View takeLayout;
    private View moneyLayout;

    private Context context;

    /**
     * Local copies of the server's daily figures. They are set by loadStatistics and then
     * incremented by events. totalIncome is an int, so any fraction is dropped, e.g. 88.9 becomes
     * 88.
     */
    private int acceptedCount;
    private int rejectedCount;
    private int totalIncome;


    /**
     * Event handlers that touch the counters check this flag, so local increments never land on a
     * value that a pending load would overwrite.
     */
    private boolean staticsLoaded;//页面统计信息加载完成标识，用来判断视图显示
    private boolean orderForbidden;//接单禁用状态，用来配合页面逻辑
    /**
     * Set on any OK unfinished-order response, including an empty one, and also when the
     * statistics report zero unfinished orders.
     */
    private boolean unfinishedLoaded;//未完成订单加载完成标志
    /**
     * Only updateOrderButton writes accepting and orderForbidden, and it never leaves both true at
     * once.
     */
    private boolean accepting;//是否正在接单标志
    /**
     * When true, the statistics and unfinished-order requests skip their loading dialogs.
     * Pull-to-refresh sets it to true, and only a retry button sets it back to false.
     */
    private boolean refreshing;
    /**
     * A new dialog is built on every showCounterPopup call. onTick and onFinish only touch it
     * while it is showing.
     */
    private Dialog counterDialog;//接单倒计时弹窗
    /**
     * These are reassigned to the newest popup's views each time it is built, so onTick always
     * writes into the visible dialog.
     */
    private TextView tvHourPopup;//弹窗布局时分秒
    private TextView tvMinutePopup;
    private TextView tvSecondPopup;
    private TextView tvHourPopupUnit;
    private TextView tvMinutePopupUnit;
    private TextView tvSecondPopupUnit;

    private View rootView;
    private CounterTimeView counterTimeView;

    private TextView tvAlreadyAccept;
    private TextView tvAlreadyReject;
    private TextView tvTotalIncome;
    private TextView tvNextOrderTime;

    private OrderAdapter orderAdapter;
    /**
     * Backing list for OrderAdapter. Loads replace its contents, and events edit it in place.
     * Every change is followed by notifyDataSetChanged.
     */
    private ArrayList<OrderList.DataBean.OrdersBean> orders = new ArrayList<>();

    /**
     * Empty-state placeholders. showNoData shows at most one of them and hides the other.
     */
    private ViewStub noDataMainStub;
    private ViewStub noDataUnfinishedStub;
    private SwipeRefreshLayout swipeRefresh;
    private TextView tvOrderStart;

    /**
     * Overlay with an animated drawable, shown only while a start or stop request is running.
     */
    private ImageView imgLoading;
    private LoadingDrawable loadingDrawable;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored here because initViews and every callback use it, so no other method may run
        // before onCreateView.
        context = getActivity();
        rootView = inflater.inflate(R.layout.fragment_installer, null);

        initViews();

        return rootView;
    }

    private void initViews() {

        // Effectively final because the touch listener below reads it.
        final ListView listView = rootView.findViewById(R.id.list_view_unfinished_order);

        View header = View.inflate(context, R.layout.main_content_header, null);
        // The header is added before setAdapter, which older platform versions require. The
        // ListView also counts it as position 0 ahead of the adapter's rows.
        listView.addHeaderView(header);
        listView.setAdapter(orderAdapter = new OrderAdapter());

        counterTimeView = rootView.findViewById(R.id.counter_time_view);
        counterTimeView.setOnCounterTimeFinishedListener(this);

        tvAlreadyAccept = rootView.findViewById(R.id.tv_already_accept);
        tvAlreadyReject = rootView.findViewById(R.id.tv_already_reject);
        tvTotalIncome = rootView.findViewById(R.id.tv_total_income);

        // 接单和我的收入布局，加点击事件
        takeLayout = rootView.findViewById(R.id.main_content_header_takeLayout);
        moneyLayout = rootView.findViewById(R.id.main_content_header_moneyLayout);

        tvNextOrderTime = rootView.findViewById(R.id.tv_next_order_time);
        noDataMainStub = rootView.findViewById(R.id.stub_main_no_data);
        noDataUnfinishedStub = rootView.findViewById(R.id.stub_unfinished_order_no_data);
        swipeRefresh = rootView.findViewById(R.id.swipe_refresh_main);
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));

        rootView.findViewById(R.id.tv_bottom_mine).setOnClickListener(this);
        rootView.findViewById(R.id.tv_bottom_contact).setOnClickListener(this);
        tvOrderStart = rootView.findViewById(R.id.tv_order_start);

        imgLoading = rootView.findViewById(R.id.img_loading_main);
        loadingDrawable = new LoadingDrawable(new LoadingConfig(context, new int[]{Color.WHITE, Color.WHITE, Color.WHITE}));
        imgLoading.setImageDrawable(loadingDrawable);

        counterTimeView.setOnClickListener(this);

        swipeRefresh.setOnRefreshListener(this);

        tvOrderStart.setOnClickListener(this);

        // Swipe refresh is enabled only while the list is scrolled to its very top, so pulling
        // down inside a scrolled list scrolls it instead of refreshing.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // At position 0 the first child is the header. A top at or below the list
                    // padding means nothing is scrolled off above it.
                    if (listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= listView.getListPaddingTop()) {
                        swipeRefresh.setEnabled(true);
                    } else {
                        swipeRefresh.setEnabled(false);
                    }
                }
                // Returning false leaves the event for ListView's own scrolling.
                return false;
            }
        });

        takeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the orders screen with argument 0.
                MyOrdersActivity.start(getActivity(), 0);
            }
        });
        moneyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyIncomeActivity.class);
                startActivity(intent);
            }
        });

    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registration comes before the first loads so that events posted while they run are not
        // lost. onDestroy unregisters.
        EventBus.getDefault().register(this);
        // Keeps the stored location (AppUtils.getLocation) that the requests here send up to date.
        context.startService(new Intent(context, UpdateLocationService.class));

        // The two requests run independently. loadStatistics may also chain a third request,
        // loadUnfinishedOrders.
        loadStatistics();
        checkCanAcceptOrders();
    }

    /**
     * 响应 EventBus 分发的消息--刷新订单状态，
     * 判断刷新的订单是否当前 fragment 正在展示的订单的一部分
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshOrderState(InstallerOrderDetailsActivity.OrderStatusChangeEvent event) {
        // Looks for the changed order by orderId and copies only its status name. If the order is
        // not in the list, nothing changes.
        OrderInfo.DataBean order = event.getOrder();
        int size = orders.size();
        for (int i = 0; i < size; i++) {
            if (orders.get(i).getOrderId() == order.getOrderId()) {
                orders.get(i).setShowStatusName(order.getShowStatusName());
                orderAdapter.notifyDataSetChanged();
                break;
            }
        }
    }


    /**
     * 响应 EventBus 分发的消息，刷新已接单，已拒单数量，收入的显示，
     * 刷新未完成订单的 ListView
     * 刷新完成订单的收入
     *
     * @param holder Event bus object encapsulate the data to be send
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void orderAccept(MainActivity.OrderTypeHolder holder) {
        switch (holder.getType()) {
            case MainActivity.OrderTypeHolder.TYPE_ACCEPTED: // 新接订单
                // Ignored until both loads have finished, because those loads set the counter and
                // the list from the server.
                if (unfinishedLoaded && staticsLoaded) {

                    tvAlreadyAccept.setText("" + ++acceptedCount);
                    // Both placeholders are hidden because the list is about to be reloaded and
                    // should not be covered.
                    if (orders.size() == 0) {
                        noDataMainStub.setVisibility(View.GONE);
                        noDataUnfinishedStub.setVisibility(View.GONE);
                    }
                    loadUnfinishedOrders();
                    // Shows the refresh spinner, which loadUnfinishedOrders' onFinish turns off.
                    // Whether a loading dialog also appears depends on the current refreshing
                    // value.
                    swipeRefresh.setRefreshing(true);

                }
                break;
            case MainActivity.OrderTypeHolder.TYPE_REJECTED: // 拒单
                if (!staticsLoaded) {
                    return;
                }
                tvAlreadyReject.setText("" + ++rejectedCount);
                // Re-queries the acceptance status after a rejection. The answer may switch the
                // button to forbidden and start the countdown.
                checkCanAcceptOrders();

                break;
            case MainActivity.OrderTypeHolder.TYPE_FINISHED: // 订单完成

                Logger.log(TAG, "orderAccept: 订单完成");
                if (staticsLoaded) {
                    try {
                        // Adds the reward to the running total, formats it with
                        // AppUtils.formatDouble, parses it back and truncates it to int. For
                        // example, a total of 120 plus a reward of "35.5" gives 155.5 and then
                        // 155.
                        BigDecimal bigDecimal = new BigDecimal(totalIncome);
                        BigDecimal newIncome = new BigDecimal(Double.parseDouble(holder.getOrder().getMoneyReward()));
                        bigDecimal = bigDecimal.add(newIncome);
                        String income = AppUtils.formatDouble(bigDecimal.doubleValue());
                        totalIncome = (int) Double.parseDouble(income);
                        tvTotalIncome.setText("" + totalIncome);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                // Removes only the first order with a matching id. Without a match the list is
                // left as it is but still redrawn.
                if (unfinishedLoaded) {
                    for (int i = 0; i < orders.size(); i++) {
                        if (orders.get(i).getOrderId() == holder.getOrder().getOrderId()) {
                            orders.remove(i);
                            break;
                        }
                    }
                    orderAdapter.notifyDataSetChanged();
                    // Recomputes the next-order text for the new order count.
                    updateNextOrderTime();
                }

                break;
            default:
                break;
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.counter_time_view:
                // Opens the popup with the countdown view's current time string.
                showCounterPopup(counterTimeView.getTime());
                break;
            case R.id.tv_bottom_mine:
                ((MainActivity) getActivity()).openDrawer();
                break;
            case R.id.tv_bottom_contact:
                callPhone("13000000000");
                break;
            case R.id.tv_order_start:
                // While forbidden, pressing the button only shows the remaining time and sends no
                // request.
                if (orderForbidden) {
                    showCounterPopup(counterTimeView.getTime());
                    return;
                }
                if (accepting) {
                    stopAcceptOrders();
                } else {//当前状态为停止接单状态
                    // 当前剩余时间为空，并且状态不是禁用状态
                    if (counterTimeView.getTime().equals("null") && !orderForbidden) {
                        startAcceptOrders();
                    }
                }
                break;
            default:
                break;

        }
    }
    //加载统计数据
    private void loadStatistics() {
        // Requests today's statistics for the logged-in worker. A successful response drives what
        // happens to the unfinished-order list.
        VolleyHandler.request(getContext(), TAG_STATICS,
                "https://api.service.example/orderStatisticsInfo",
                new String[]{"workerId"},
                new Object[]{LoginStatusHandler.getWorkerId(getContext())},
                OrderStaticsInfo.class,
                Request.Method.GET,
                new VolleyHandler.ResponseCallback<OrderStaticsInfo>() {
                    // The dialog is created in onStart and dismissed in onFinish only when
                    // refreshing is false. Both callbacks assume refreshing keeps the same value
                    // in between.
                    Dialog dialog;

                    @Override
                    public void onStart() {
                        noDataMainStub.setVisibility(View.GONE);
                        if (!refreshing) {
                            dialog = ((BaseActivity) getActivity()).showLoadingDialog(TAG_STATICS, false, false);
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (!refreshing) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onSuccess(OrderStaticsInfo orderStaticsInfo) {
                        if (orderStaticsInfo.isOK()) {
                            OrderStaticsInfo.DataBean data = orderStaticsInfo.getData();
                            // Replaces the locally incremented counters with the server's totals.
                            acceptedCount = data.getTodayAcceptOrdersNum();
                            rejectedCount = data.getTodayNoAcceptOrdersNum();
                            totalIncome = (int) data.getTodayIncome();
                            // Stores the telephone number from the response in user preferences.
                            UserPrefs.setTel(getContext(), data.getTel());
                            tvAlreadyAccept.setText("" + acceptedCount);
                            tvAlreadyReject.setText("" + rejectedCount);
                            tvTotalIncome.setText("" + totalIncome);

                            // A second request is made only when the server reports more than zero
                            // unfinished orders. Otherwise the list is cleared here and the
                            // spinner is stopped here, because no other request will stop it.
                            if (data.getUnfinishedOrderNum() > 0) {
                                loadUnfinishedOrders();
                            } else {
                                unfinishedLoaded = true;
                                orders.clear();
                                orderAdapter.notifyDataSetChanged();
                                updateNextOrderTime();
                                if (swipeRefresh.isRefreshing()) {
                                    swipeRefresh.setRefreshing(false);
                                }
                            }
                            staticsLoaded = true;

                        } else {
                            // Before the first success, failures show the full-screen retry
                            // placeholder. After that, a toast is shown and the figures already on
                            // screen stay.
                            if (staticsLoaded) {
                                ((BaseActivity) context).showToast("获取数据失败");
                            } else {
                                showNoData(true, false, null);
                            }

                            Logger.error(TAG, "获取首页相关统计信息失败 onResult()：" + orderStaticsInfo);
                            if (swipeRefresh.isRefreshing()) {
                                swipeRefresh.setRefreshing(false);
                            }

                        }

                    }

                    @Override
                    public void onError(String error) {
                        if (staticsLoaded) {
                            ((BaseActivity) context).showToast("获取数据失败");
                        } else {
                            showNoData(true, false, null);
                        }

                        Logger.error(TAG, "statics onError: ====" + error);
                        if (swipeRefresh.isRefreshing()) {
                            swipeRefresh.setRefreshing(false);
                        }
                    }
                });
    }
    //加载未完成订单
    private void loadUnfinishedOrders() {
        // Requests page 1 with a page size of 1000, so all unfinished orders up to that number
        // arrive in one response.
        VolleyHandler.request(getContext(), TAG_ORDER_UNFINISHED,
                "https://api.service.example/orderList",
                new String[]{"workerId", "type", "page", "pageNumber", "searchKey"},
                new Object[]{LoginStatusHandler.getWorkerId(getContext()), TYPE_UNFINISHED, 1, 1000, ""},
                OrderList.class,
                Request.Method.GET,
                new VolleyHandler.ResponseCallback<OrderList>() {
                    private Dialog dialog;

                    @Override
                    public void onStart() {
                        noDataUnfinishedStub.setVisibility(View.GONE);
                        if (!refreshing) {
                            dialog = ((BaseActivity) context).showLoadingDialog(TAG_ORDER_UNFINISHED, false, false);
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (!refreshing) {
                            dialog.dismiss();
                        }
                        if (swipeRefresh.isRefreshing()) {
                            swipeRefresh.setRefreshing(false);
                        }
                        updateNextOrderTime();
                    }

                    @Override
                    public void onSuccess(OrderList orderList) {
                        if (orderList.isOK()) {
                            // Replaces the list's contents rather than appending to them.
                            List<OrderList.DataBean.OrdersBean> newOrders = orderList.getData().getOrders();
                            unfinishedLoaded = true;
                            if (newOrders.size() == 0) {
                                orders.clear();
                                orderAdapter.notifyDataSetChanged();
                                // withoutRetry is true, so an empty list shows a plain message
                                // without a retry button.
                                showNoData(false, true, "当前没有未完成订单");
                            } else {
                                if (orders == null) {
                                    orders = new ArrayList<>();
                                    orders.addAll(newOrders);
                                    orderAdapter.notifyDataSetChanged();
                                } else {
                                    orders.clear();
                                    orders.addAll(newOrders);
                                    orderAdapter.notifyDataSetChanged();
                                }

                            }

                        } else {
                            // When orders are already shown, they stay and a toast is shown. With
                            // an empty list, the retry placeholder is shown instead.
                            if (orders != null && orders.size() > 0) {
                                ((BaseActivity) context).showToast("未完成订单获取失败，稍后重试");
                            } else {
                                showNoData(false, false, "未完成订单获取失败");
                            }
                        }
                    }

                    @Override
                    public void onError(String error) {
                        if (orders != null && orders.size() > 0) {
                            ((BaseActivity) context).showToast("未完成订单获取失败，稍后重试");
                        } else {
                            showNoData(false, false, "未完成订单获取失败");
                        }
                    }
                });
    }
    //启动接单
    private void startAcceptOrders() {
        AppUtils.GeoPoint geoPoint = AppUtils.getLocation(context);
        VolleyHandler.request(getContext(), TAG_ORDER_START,
                "https://api.service.example/startAcceptOrders",
                new String[]{"workerId", "latitude", "longitude"},
                new Object[]{LoginStatusHandler.getWorkerId(getContext()), geoPoint.getLat(), geoPoint.getLon()},
                BaseBean.class,
                Request.Method.POST,
                new VolleyHandler.ResponseCallback<BaseBean>() {
                    @Override
                    public void onStart() {
                        // The overlay uses the start background while the request runs. onFinish
                        // hides it after success or error.
                        imgLoading.setVisibility(View.VISIBLE);
                        imgLoading.setBackgroundResource(R.drawable.bg_order_start);
                        loadingDrawable.start();
                    }

                    @Override
                    public void onFinish() {
                        imgLoading.setVisibility(View.GONE);
                        loadingDrawable.stop();
                    }

                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        if (baseBean.isOK()) {
                            updateOrderButton(MODE_STOP);
                        } else {
                            ((BaseActivity) context).showToast(baseBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(String error) {
                        ((BaseActivity) context).showToast("开始接单出错,请重试");
                    }
                });
    }

    /**
     * Asks the server to stop taking orders. On an OK response the button returns to forbidden if
     * a ban is active, and otherwise to start.
     */
    private void stopAcceptOrders() {
        VolleyHandler.request(getContext(), TAG_ORDER_STOP,
                "https://api.service.example/stopAcceptOrders",
                new String[]{"workerId"},
                new Object[]{LoginStatusHandler.getWorkerId(getContext())},
                BaseBean.class,
                Request.Method.POST,
                new VolleyHandler.ResponseCallback<BaseBean>() {
                    @Override
                    public void onStart() {
                        imgLoading.setVisibility(View.VISIBLE);
                        imgLoading.setBackgroundResource(R.drawable.bg_order_stop);
                        loadingDrawable.start();

                    }

                    @Override
                    public void onFinish() {
                        imgLoading.setVisibility(View.GONE);
                        loadingDrawable.stop();
                    }

                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        if (baseBean.isOK()) {
                            if (orderForbidden) {
                                updateOrderButton(MODE_FORBID);
                            } else {
                                updateOrderButton(MODE_START);
                            }
                        } else {
                            ((BaseActivity) context).showToast("停止接单出错,稍后重试");
                        }
                    }

                    @Override
                    public void onError(String error) {
                        ((BaseActivity) context).showToast("停止接单出错，稍后重试。");
                    }
                });
    }
    //检查是否能够接单
    private void checkCanAcceptOrders() {
        // Queries whether the worker may accept orders from the current location. Errors and
        // non-OK responses are ignored, so the button keeps its previous mode.
        AppUtils.GeoPoint geoPoint = AppUtils.getLocation(context);
        VolleyHandler.request(getContext(), TAG_ORDER_OR_NOT,
                "https://api.service.example/canAcceptOrders",
                new String[]{"workerId", "longitude", "latitude"},
                new Object[]{LoginStatusHandler.getWorkerId(getContext()), geoPoint.getLon(), geoPoint.getLat()},
                AcceptOrderCheckResult.class,
                Request.Method.GET,
                new VolleyHandler.ResponseCallback<AcceptOrderCheckResult>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onSuccess(AcceptOrderCheckResult acceptOrderCheckResult) {
                        if (acceptOrderCheckResult.isOK()) {
                            if (!acceptOrderCheckResult.getData().isIsCan()) {
                                // The residual time is in seconds and the countdown needs
                                // milliseconds, so 90 becomes 90000.
                                long residualTime = acceptOrderCheckResult.getData().getResidualTime();
                                Logger.log(TAG, "residualTime === " + residualTime);
                                // If acceptance is refused but no time remains, the button is left
                                // unchanged.
                                if (residualTime > 0) {
                                    counterTimeView.setVisibility(View.VISIBLE);
                                    counterTimeView.setTimeMillis(residualTime * 1000).start();
                                    updateOrderButton(MODE_FORBID);
                                }
                            } else {
                                switch (acceptOrderCheckResult.getData().getStatus()) {
                                    case STATE_NONE:
                                    case STATUS_PENDING:
                                        updateOrderButton(MODE_STOP);
                                        break;
                                    case STATUS_AVAILABLE:
                                        updateOrderButton(MODE_START);
                                        break;
                                    case STATUS_FORBIDDEN:
                                        updateOrderButton(MODE_FORBID);
                                        break;
                                    default:

                                        break;
                                }
                            }
                        }


                    }

                    @Override
                    public void onError(String error) {
                    }
                });
    }
    //更新接单按钮的显示
    private void updateOrderButton(int mode) {
        switch (mode) {
            case MODE_START:
                accepting = false;
                orderForbidden = false;
                tvOrderStart.setText(getString(R.string.order_start));
                tvOrderStart.setBackgroundResource(R.drawable.selector_order_start);
                break;
            case MODE_STOP:
                accepting = true;
                orderForbidden = false;
                tvOrderStart.setText(getString(R.string.order_stop));
                tvOrderStart.setBackgroundResource(R.drawable.selector_order_stop);
                break;
            case MODE_FORBID:
                accepting = false;
                orderForbidden = true;
                tvOrderStart.setText(getString(R.string.order_forbid));
                tvOrderStart.setBackgroundResource(R.drawable.bg_order_forbid);
                break;
            default:
                throw new IllegalArgumentException("只能接受1、2、3，三种数值的参数");

        }
    }
    //没有数据时的无数据提示
    private void showNoData(final boolean mainStub, boolean withoutRetry, @Nullable String text) {
        ViewStub viewStub;
        if (mainStub) {
            viewStub = noDataMainStub;
            noDataUnfinishedStub.setVisibility(View.GONE);
        } else {
            viewStub = noDataUnfinishedStub;
            noDataMainStub.setVisibility(View.GONE);
        }

        if (withoutRetry) {
            EmptyStateHelper.showNoData(text, viewStub, getActivity().getWindow().getDecorView());
        } else {
            EmptyStateHelper.showRetry(text, viewStub, getActivity().getWindow().getDecorView(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cleared so that the retried loads show their loading dialogs again.
                    refreshing = false;
                    if (mainStub) {
                        // The main placeholder stands for the whole screen, so both startup
                        // requests are repeated.
                        loadStatistics();
                        checkCanAcceptOrders();
                    } else {
                        loadUnfinishedOrders();
                    }

                }
            });
        }

    }
    //显示剩余禁止接单时间的弹窗
    private void showCounterPopup(String time) {
        // A new view and dialog are built on each call, and the popup field references move to
        // them.
        View v = View.inflate(context, R.layout.popup_counter_order_take, null);

        counterDialog = new Dialog(context, R.style.dialog);
        counterDialog.setContentView(v);
        counterDialog.setCancelable(true);

        ImageView imgClose = v.findViewById(R.id.img_popup_close);
        tvHourPopup = v.findViewById(R.id.tv_hour_popup);
        tvMinutePopup = v.findViewById(R.id.tv_minute_popup);
        tvSecondPopup = v.findViewById(R.id.tv_second_popup);
        tvHourPopupUnit = v.findViewById(R.id.tv_hour_popup_unit);
        tvMinutePopupUnit = v.findViewById(R.id.tv_minute_popup_unit);
        tvSecondPopupUnit = v.findViewById(R.id.tv_second_popup_unit);

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                counterDialog.dismiss();
            }
        });

        // The time must be exactly 6 characters. Any other length throws before the dialog is
        // shown.
        if (time.length() != 6) {
            throw new IllegalArgumentException("时间参数格式不对");
        }

        // The string is split into three value and unit pairs at indexes 0–1, 2–3 and 4–5.
        tvHourPopup.setText(time.substring(0, 1));
        tvHourPopupUnit.setText(time.substring(1, 2));
        tvMinutePopup.setText(time.substring(2, 3));
        tvMinutePopupUnit.setText(time.substring(3, 4));
        tvSecondPopup.setText(time.substring(4, 5));
        tvSecondPopupUnit.setText(time.substring(5));

        counterDialog.show();
    }

    //拨打电话
    private void callPhone(String number) {
        // ACTION_VIEW with a tel: URI opens the dialer with the number filled in rather than
        // placing the call.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + number));
        startActivity(intent);
    }
    // 计时结束后，改变按钮状态
    @Override
    public void onFinish() {
        if (counterDialog != null && counterDialog.isShowing()) {
            counterDialog.dismiss();
        }

        updateOrderButton(MODE_START);
    }
    // 计时中，刷新弹窗中的剩余时间
    @Override
    public void onTick() {
        if (counterDialog != null && counterDialog.isShowing()) {
            // Uses the same 6-character layout as showCounterPopup. A shorter string would throw
            // in substring.
            String time = counterTimeView.getTime();
            tvHourPopup.setText(time.substring(0, 1));
            tvHourPopupUnit.setText(time.substring(1, 2));
            tvMinutePopup.setText(time.substring(2, 3));
            tvMinutePopupUnit.setText(time.substring(3, 4));
            tvSecondPopup.setText(time.substring(4, 5));
            tvSecondPopupUnit.setText(time.substring(5));
        }
    }

    public void updateNextOrderTime() {

        // With no orders, a fixed prompt is shown.
        int size = orders.size();
        if (size <= 0) {
            tvNextOrderTime.setText("您当前尚无未完成订单，赶紧去接单吧");
        } else {
            String earliest = orders.get(0).getStartTime();
            for (OrderList.DataBean.OrdersBean order : orders) {
                String time = order.getStartTime();
                earliest = earliest.compareToIgnoreCase(time) > 0 ? time : earliest;
            }

            if (earliest.contains("1970")) {
            }

            // The message resource is formatted with the number of unfinished orders, e.g. 3.
            tvNextOrderTime.setText(getString(R.string.unfinished_order_num_next_time, size));
        }
    }
    @Override
    public void onRefresh() {
        // Loading dialogs are suppressed for this refresh and for later loads, until a retry
        // button resets the flag.
        refreshing = true;
        loadStatistics();
        checkCanAcceptOrders();
    }

    /**
     * Reads the fragment's orders list directly. Adapter positions are list indexes, and the
     * ListView offsets them by its header.
     */
    private class OrderAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Recreates the list if it is null, so getCount never fails on a missing list.
            if (orders == null) {
                orders = new ArrayList<>();
            }
            return orders.size();
        }

        @Override
        public Object getItem(int position) {
            return orders.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates each row once and keeps its views in a holder stored as the tag. Recycled
            // rows skip the lookups.
            if (convertView == null) {
                OrderViewHolder holder = new OrderViewHolder();
                convertView = View.inflate(context, R.layout.item_order_installer, null);

                holder.dialPhone = convertView.findViewById(R.id.ll_dial_phone);

                holder.orderNo = convertView.findViewById(R.id.tv_order_detail_orderNO);
                holder.address = convertView.findViewById(R.id.tv_order_detail_address);
                holder.time = convertView.findViewById(R.id.tv_order_detail_time);
                holder.state = convertView.findViewById(R.id.tv_order_detail_state);
                holder.project = convertView.findViewById(R.id.tv_order_detail_project);

                holder.infoRoot = convertView.findViewById(R.id.ll_order_info_root);
                holder.infoRoot = convertView.findViewById(R.id.ll_order_info_root);

                holder.timeLabel = convertView.findViewById(R.id.item_order_installer_timeLabel);
                holder.customerName = convertView.findViewById(R.id.tv_order_detail_customerNameView);

                holder.opportunityView = convertView.findViewById(R.id.item_order_installer_opportunityView);
                convertView.setTag(holder);
            }
            OrderViewHolder holder = (OrderViewHolder) convertView.getTag();

            final OrderList.DataBean.OrdersBean order = orders.get(position);

            holder.address.setText(order.getAddress());
            String startTime = order.getStartTime();
            // Drops the last three characters, so a start time shorter than three characters
            // throws. Any value containing "1970" is shown as "--".
            startTime = startTime.substring(0, startTime.length() - 3);
            startTime = startTime.contains("1970") ? "--" : startTime;
            holder.orderNo.setText(order.getOutTradeNo());
            holder.time.setText(startTime);
            holder.state.setText(order.getShowStatusName());
            holder.project.setText(order.getServiceName());

            holder.timeLabel.setText("预约时间：");
            holder.customerName.setText(order.getUserCalled());

            // Listeners are created on each bind, so a recycled row always acts on the order it
            // currently shows.
            View.OnClickListener opportunityOnClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AddNewOpportunityActivity.start(getActivity(), 2, order);
                }
            };


            holder.opportunityView.setOnClickListener(opportunityOnClickListener);
            holder.dialPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callPhone(order.getMobilePhone());
                }
            });

            holder.infoRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent detailsIntent = new Intent(context, InstallerOrderDetailsActivity.class);
                    // The order id is passed under an extra whose key is the details activity's
                    // name.
                    detailsIntent.putExtra("InstallerOrderDetailsActivity", order.getOrderId());
                    startActivity(detailsIntent);
                }
            });

            return convertView;
        }

        class OrderViewHolder { //订单信息，状态，标题信息
            LinearLayout infoRoot;

            TextView orderNo;
            TextView address;
            TextView time;
            TextView state;
            TextView project;
            TextView timeLabel;
            TextView customerName;

            LinearLayout dialPhone;
            View opportunityView;
        }
    }

    @Override
    public void onDestroy() {
        // The listener is cleared first, so countdown callbacks arriving after destruction do not
        // touch released views.
        counterTimeView.setOnCounterTimeFinishedListener(null);
        super.onDestroy();
        // Cancels every tagged request so that no callback runs against this destroyed fragment.
        VolleyHandler.cancelRequests(getContext(), TAG_STATICS);
        VolleyHandler.cancelRequests(getContext(), TAG_ORDER_OR_NOT);
        VolleyHandler.cancelRequests(getContext(), TAG_ORDER_UNFINISHED);
        VolleyHandler.cancelRequests(getContext(), TAG_ORDER_START);
        VolleyHandler.cancelRequests(getContext(), TAG_ORDER_STOP);
        EventBus.getDefault().unregister(this);
    }
}
