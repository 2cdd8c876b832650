/*
 * Home screen for a worker who has not registered yet. It shows orders from the showList endpoint
 * in a pull-to-refresh list with load-more turned off. Tapping an order's take button only shows a
 * toast saying registration is needed, and the register button opens CraftChoseActivity and closes
 * this screen. Each load clears the header views first. On success the order list is replaced; on
 * failure a StateHintView header with a retry button is added, and onFinish stops the refresh
 * indicator.
 */
package cn.lorrivo.android.pandaworker;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.util.LoginStatusHandler;
import app.util.VolleyHandler;

import cn.lorrivo.android.pandaworker.bean.AttractOrderInfo;
import cn.lorrivo.android.pandaworker.custom.LoadMoreAdapter;
import cn.lorrivo.android.pandaworker.custom.StateHintView;
import cn.lorrivo.android.pandaworker.custom.XRecyclerView;
import cn.lorrivo.android.pandaworker.custom.XSwipeRefreshLayout;

import com.android.volley.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：未注册的进入该页面
 */
public class UnregisterActivity extends BaseActivity {

    private static final String TAG = "UnregisterActivity";

    private Button registerButton;

    private XRecyclerView recyclerView;

    private XSwipeRefreshLayout refreshLayout;


    private LoadMoreAdapter<OrderViewHolder> adapter;

    private LoadMoreAdapter.HeaderFooterAdapter footerHolder;


    /**
     * Backing list for the adapter, replaced in place on each successful load.
     */
    private List<AttractOrderInfo.DataBean> orders = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unregister);

        initData();

        initViews();

        // Called after initViews so the refresh listener, which calls loadOrders, and the adapter
        // are already in place.
        recyclerView.triggerRefresh();

    }

    private void initData() {
        hideTitleLeftIcon();
        initTitleBar();
        setTitleText("首页");
    }

    private void initViews() {

        refreshLayout = findViewById(R.id.unregister_refreshLayout);
        recyclerView = findViewById(R.id.unregister_recyclerView);
        registerButton = findViewById(R.id.unregister_regBtn);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setRefreshLayout(refreshLayout);

        // 不需要加载更多
        recyclerView.disableLoadMore();

        recyclerView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadOrders();
            }
        });


        adapter = new LoadMoreAdapter<OrderViewHolder>(this) {

            LayoutInflater inflater = UnregisterActivity.this.getLayoutInflater();

            @Override
            public OrderViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
                return new OrderViewHolder(inflater.inflate(R.layout.item_attract_order, parent, false));
            }

            @Override
            public void onBindItemViewHolder(OrderViewHolder holder, int position) {

                // Rows map one-to-one to orders by position, and the count comes from
                // orders.size().
                final AttractOrderInfo.DataBean order = orders.get(position);

                // 显示订单数据

                holder.timeTextView.setText(order.getTime());
                holder.feeTextView.setText(order.getFee());
                holder.projectTextView.setText(order.getServiceName());
                holder.addressTextView.setText(order.getAddress());

                // The listener is set again on every bind because holders are reused across rows.
                holder.takeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showToast("个人信息未注册，暂时不能抢单");
                    }
                });

            }

            @Override
            public int getDataCount() {
                return orders.size();
            }
        };
        recyclerView.setAdapter(adapter.getAdapter());


        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing after the start means back from the registration flow does not return
                // to this list.
                CraftChoseActivity.start(UnregisterActivity.this);
                finish();
            }
        });

    }

    private void loadOrders() {

        VolleyHandler.request(this, TAG, "https://api.sample-app.example/showList",
                new String[]{"workerId"},
                new Object[]{LoginStatusHandler.getWorkerId(this)},
                AttractOrderInfo.class, Request.Method.GET, new VolleyHandler.ResponseCallback<AttractOrderInfo>() {

                    @Override
                    public void onStart() {
                        // Clears any earlier failure header, so repeated failures never stack more
                        // than one hint.
                        recyclerView.clearHeaderViews();
                    }

                    @Override
                    public void onFinish() {
                        recyclerView.stopRefresh();
                    }

                    @Override
                    public void onSuccess(AttractOrderInfo attractOrderInfo) {
                        // When isOK() is false the orders are left as they are, so items from an
                        // earlier load stay visible under the failure header.
                        if (attractOrderInfo.isOK()) {
                            orders.clear();
                            orders.addAll(attractOrderInfo.getData());
                            adapter.getAdapter().notifyDataSetChanged();
                        } else {

                            recyclerView.addHeaderView(new StateHintView(UnregisterActivity.this, recyclerView)
                                    .showLoadFailed(new StateHintView.RetryListener() {
                                        @Override
                                        public void onRetry() {
                                            // Retry re-runs the same refresh path used when the
                                            // screen opens.
                                            recyclerView.triggerRefresh();
                                        }
                                    }));

                        }
                    }

                    @Override
                    public void onError(String err) {

                        // A network error adds a toast on top of the same retry header used for a
                        // rejected reply.
                        showMessage("获取数据失败");

                        recyclerView.addHeaderView(new StateHintView(UnregisterActivity.this, recyclerView)
                                .showLoadFailed(new StateHintView.RetryListener() {
                                    @Override
                                    public void onRetry() {
                                        recyclerView.triggerRefresh();
                                    }
                                }));

                    }

                    private void showMessage(String msg) {
                        showToast(msg);
                    }

                });

    }

    /**
     * Looks up the row views once per holder so binding only sets text and the click listener.
     */
    class OrderViewHolder extends RecyclerView.ViewHolder {

        TextView timeTextView;
        TextView addressTextView;
        TextView projectTextView;
        TextView feeTextView;
        Button takeButton;


        public OrderViewHolder(View itemView) {
            super(itemView);

            timeTextView = itemView.findViewById(R.id.item_attract_order_timeView);
            addressTextView = itemView.findViewById(R.id.item_attract_order_addrView);
            projectTextView = itemView.findViewById(R.id.item_attract_order_projectView);
            feeTextView = itemView.findViewById(R.id.item_attract_order_feeView);
            takeButton = itemView.findViewById(R.id.item_attract_order_takeBtn);
        }
    }


    /**
     * Cancels in-flight requests tagged with TAG so their callbacks don't touch this screen's
     * views after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        VolleyHandler.cancelRequests(UnregisterActivity.this, TAG);
    }




}
