package cn.lorrivo.android.pandaworker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import app.util.EmptyStateHelper;
import app.util.LoginStatusHandler;
import app.util.TimeUtils;
import app.util.VolleyHandler;

import cn.lorrivo.android.pandaworker.bean.TeamOrderInfo;

import com.android.volley.Request;

/**
 * 施工人员的订单详情：施工人员所在团队的一个订单（编号、项目、地址、工期、状态）。
 * The builder counterpart of {@link InstallerOrderDetailsActivity}: it only shows the order, which
 * it loads with the team-order endpoint (teamOrderInfo) as the leader's details screen does.
 */
public class BuilderOrderDetailsActivity extends BaseActivity {
    public static final String TAG = "BuilderOrderDetailsActivity";

    private static final String EXTRA_ORDER_ID = "BuilderOrderDetailsActivity";

    /** Construction status of a team order: not started, under construction, finished. */
    private static final int CONSTRUCTION_WAITING = 10;
    private static final int CONSTRUCTION_WORKING = 20;
    private static final int CONSTRUCTION_DONE = 30;

    private View contentView;
    private ViewStub noDataStub;
    private TextView numberView, projectView, addrView, timeView, stateView, finishTimeView;
    private View finishTimeRoot;

    private long orderId;

    /**
     * 进入订单详情页
     */
    public static void start(Activity activity, long orderId) {
        Intent intent = new Intent(activity, BuilderOrderDetailsActivity.class);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.builder_order_details);
        setTitleText(R.string.order_details);
        initBackButton();
        initTitleBar();
        initViews();
        orderId = getIntent().getLongExtra(EXTRA_ORDER_ID, -1);
        loadOrder();
    }

    private void initViews() {
        contentView = findViewById(R.id.builder_order_details_content);
        noDataStub = findViewById(R.id.builder_order_details_noDataStub);
        numberView = findViewById(R.id.builder_order_details_number);
        projectView = findViewById(R.id.builder_order_details_project);
        addrView = findViewById(R.id.builder_order_details_addr);
        timeView = findViewById(R.id.builder_order_details_time);
        stateView = findViewById(R.id.builder_order_details_state);
        finishTimeRoot = findViewById(R.id.builder_order_details_finishTimeRoot);
        finishTimeView = findViewById(R.id.builder_order_details_finishTime);
    }

    /**
     * 加载订单详情信息. Sends the same parameters as the leader's details screen: the order id as
     * a string and the logged-in worker's id as foremanId. A refusal toasts the server's message;
     * a refusal or a network error shows a retry view that loads again.
     */
    private void loadOrder() {
        VolleyHandler.request(this,
                TAG,
                "https://api.orders.example/teamOrderInfo",
                new String[]{"orderId", "foremanId"},
                new Object[]{String.valueOf(orderId), LoginStatusHandler.getWorkerId(getApplicationContext())},
                TeamOrderInfo.class,
                Request.Method.GET,
                new VolleyHandler.ResponseCallback<TeamOrderInfo>() {
                    Dialog progressDialog;

                    @Override
                    public void onStart() {
                        // Clears the retry view of an earlier failed attempt.
                        noDataStub.setVisibility(View.GONE);
                        contentView.setVisibility(View.VISIBLE);
                        progressDialog = showLoadingDialog(TAG, true, true);
                    }

                    @Override
                    public void onFinish() {
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(TeamOrderInfo response) {
                        if (response.isOK()) {
                            showOrder(response.getData());
                        } else {
                            showToast(response.getMsg());
                            showLoadFailed();
                        }
                    }

                    @Override
                    public void onError(String error) {
                        showLoadFailed();
                    }
                });
    }

    private void showOrder(TeamOrderInfo.DataBean data) {
        numberView.setText(data.getOutTradeNo());
        projectView.setText(data.getRevServiceName());
        addrView.setText(data.getAddress());
        timeView.setText(TimeUtils.formatChineseDate(data.getStartTime()) + " 至 " + TimeUtils.formatChineseDate(data.getEndTime()));
        switch (data.getConstructionStatus()) {
            case CONSTRUCTION_WAITING:
                stateView.setText("待开工");
                break;
            case CONSTRUCTION_WORKING:
                stateView.setText("施工中");
                break;
            case CONSTRUCTION_DONE:
                stateView.setText("已完工");
                break;
            default:
                stateView.setText("--");
                break;
        }
        // As on the leader's screen: status 19 means the leader has finished the work, 20 or
        // higher that the order is completed, which is when the workers' finish time is known.
        int status = parseStatus(data.getStatus());
        if (status >= 20) {
            finishTimeRoot.setVisibility(View.VISIBLE);
            finishTimeView.setText(data.getPsrFinishTime());
        } else if (status == 19) {
            finishTimeRoot.setVisibility(View.VISIBLE);
            finishTimeView.setText(data.getLeaderFinishTime());
        } else {
            finishTimeRoot.setVisibility(View.GONE);
        }
    }

    /**
     * The numeric status string as an int; 0 when it is missing or not a number.
     */
    private static int parseStatus(String status) {
        try {
            return Integer.parseInt(status);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Hides the order and shows a retry view that reruns loadOrder.
     */
    private void showLoadFailed() {
        contentView.setVisibility(View.GONE);
        EmptyStateHelper.showRetry(noDataStub,
                getWindow().getDecorView(),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadOrder();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        VolleyHandler.cancelRequests(this, TAG);
    }
}
