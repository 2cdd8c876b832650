/*
 * Shows one type of a foreman's team orders as a list with swipe-to-refresh and load-more; the
 * type comes from the order_type argument. initData sets up the recycler view, adapter and
 * listeners, then triggers a refresh. Both refresh and load-more go through loadOrders, which
 * requests a page of 30 and fills the shared orders list that the adapter reads. The page counter
 * and the orders list change only in the success callback. Failures go to handleError, which may
 * show a toast and, when nothing is loaded, a refreshable header.
 */
package cn.lorrivo.android.pandaworker.ver2.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.RecyclerViewSetup;
import app.util.LoginStatusHandler;
import app.util.TimeUtils;
import app.util.ToastUtils;
import app.util.VolleyHandler;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lorrivo.android.pandaworker.R;
import cn.lorrivo.android.pandaworker.bean.TeamOrderList;
import cn.lorrivo.android.pandaworker.custom.LoadMoreAdapter;
import cn.lorrivo.android.pandaworker.custom.XRecyclerView;
import cn.lorrivo.android.pandaworker.custom.XSwipeRefreshLayout;
import cn.lorrivo.android.pandaworker.fragment.LazyLoadFragment;
import cn.lorrivo.android.pandaworker.ver2.act.TeamleaderOrderDetailsActivity;

import java.util.ArrayList;
import java.util.List;

import com.android.volley.Request;

public class TeamOrdersFragment extends LazyLoadFragment {
    /**
     * These values are sent unchanged as the request's type parameter. Any type other than
     * TYPE_ALL opens details with the first flag set to true.
     */
    public static final int TYPE_ALL = 1;
    public static final int TYPE_PENDING = 2;
    public static final int TYPE_COMPLETED = 3;
    @BindView(R.id.team_orders_list_refreshLayout)
    XSwipeRefreshLayout refreshLayout;
    @BindView(R.id.team_orders_list_recyclerView)
    XRecyclerView recyclerView;

    private LoadMoreAdapter<OrderViewHolder> adapter;
    /**
     * Shared by the adapter and the load callbacks. A refresh replaces its contents and a
     * load-more appends to it. Its size drives getDataCount and the empty-state header.
     */
    private List<TeamOrderList.DataBean.OrdersBean> orders = new ArrayList<>();
    public static final String ARG_ORDER_TYPE = "order_type";
    private int orderType;
    private static final String TAG = "TeamOrdersFragment";
    private static final int PAGE_SIZE = 30;
    /**
     * Next page to request on load-more. It starts at 1 and advances only on an OK response; a
     * refresh requests page 1 and leaves this at 2.
     */
    private int page = 1; //当前请求的第几页

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with an arguments bundle. A missing ARG_ORDER_TYPE key
        // reads as 0, which matches none of the TYPE_ constants.
        orderType = getArguments().getInt(ARG_ORDER_TYPE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.team_orders_list, container, false);
        // This bind fills refreshLayout and recyclerView. initData uses both fields, so it must
        // not run before this point.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void initData() {
        initRecyclerView();
        initListeners();
        // The adapter and both listeners are in place before the first refresh is triggered.
        recyclerView.triggerRefresh();
    }

    private void initRecyclerView() {
        recyclerView.setRefreshLayout(refreshLayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Load-more stays disabled until a refresh succeeds, which is the only place
        // enableLoadMore is called.
        recyclerView.disableLoadMore();
        adapter = new LoadMoreAdapter<OrderViewHolder>(getActivity()) {
            @Override
            public OrderViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
                return new OrderViewHolder(TeamOrdersFragment.this.getActivity().getLayoutInflater().inflate(R.layout.item_order_teamleader, parent, false));
            }

            @Override
            public void onBindItemViewHolder(OrderViewHolder holder, int position) {
                final TeamOrderList.DataBean.OrdersBean order = orders.get(position);
                holder.addrView.setText(order.getAddress());
                holder.projectView.setText(order.getRevServiceName());
                holder.statusView.setText(order.getStatusName());
                holder.orderNO.setText(order.getOutTradeNo()); //订单号
                // Rows take one of three layouts. A status of exactly "19" shows only the
                // foreman's finish time. Any other status that parses to 20 or more shows both
                // finish times and may show the badge. Everything else shows the start-to-end
                // construction period. For example, "21" takes the middle branch and "5" takes the
                // last.
                if ("19".equals(order.getStatus())) {
                    //状态19：隐藏第二行时间
                    holder.time2Root.setVisibility(View.GONE);
                    holder.time1Title.setText("完工时间：");
                    holder.time1View.setText(order.getLeaderFinishTime());
                    holder.ratingBadge.setVisibility(View.GONE);
                } else if (Integer.parseInt(order.getStatus()) >= 20) {
                    //已完工
                    int settlement = 0;
                    // A missing settlement counts as 0, which keeps the badge hidden.
                    if (order.getSettlement() == null) {
                        settlement = 0;
                    } else {
                        settlement = Integer.parseInt(order.getSettlement());
                    }
                    // The badge shows only for settlement values from 20 up to 99. For example,
                    // "50" shows it, while "100" or a null value hides it.
                    if (settlement >= 20 && settlement < 100) {
                        holder.ratingBadge.setVisibility(View.VISIBLE);
                    } else {
                        holder.ratingBadge.setVisibility(View.GONE);
                    }
                    holder.time2Root.setVisibility(View.VISIBLE);
                    holder.time2View.setText(order.getPsrFinishTime()); //服务人员完工时间
                    holder.time1Title.setText("完工时间：");
                    holder.time1View.setText(order.getLeaderFinishTime()); //工长完工时间
                } else {
                    // Every branch sets the badge, the second time row and the title explicitly,
                    // because a recycled holder still carries the state of the row it showed
                    // before.
                    holder.ratingBadge.setVisibility(View.GONE);
                    holder.time1Title.setText("施工周期：");
                    holder.time2Root.setVisibility(View.GONE);
                    holder.time1View.setText(TimeUtils.formatChineseDate(order.getStartTime()) + "至" + TimeUtils.formatChineseDate(order.getEndTime())); //施工周期
                }

                //点击进入详情
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The order id comes from the final row item captured above, so each click
                        // opens its own row's order.
                        TeamleaderOrderDetailsActivity.start(TeamOrdersFragment.this.getActivity(), order.getOrderId(),
                                orderType != TYPE_ALL, false);
                    }
                });
            }

            @Override
            public int getDataCount() {
                return orders.size();
            }
        };
        recyclerView.setAdapter(adapter.getAdapter());
    }

    private void initListeners() {
        recyclerView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadOrders(true);
            }
        });
        recyclerView.setOnLoadMoreListener(new XRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadOrders(false);
            }
        });
    }

    private void loadOrders(final boolean refresh) {
        // Parameter names and values are paired by position, so the two arrays must keep the same
        // length and order. A refresh always sends page 1, whatever page holds.
        VolleyHandler.request(getContext(), TAG, "https://api.orders-backend.example/teamOrderList",
                new String[]{
                    "foremanId",
                    "type",
                    "page",
                    "pageNumber"
                },
                new Object[]{
                    LoginStatusHandler.getWorkerId(getContext()),
                    orderType,
                    refresh ? 1 : page,
                    PAGE_SIZE
                },
                TeamOrderList.class, Request.Method.GET, new VolleyHandler.ResponseCallback<TeamOrderList>() {
            @Override
            public void onStart() {
                // Header views are cleared at the start of every request, so an empty or error
                // header from the last load is removed.
                recyclerView.clearHeaderViews();
            }

            @Override
            public void onFinish() {
                // This ends whichever state this request started: the refresh state for a refresh,
                // and the load-more state otherwise.
                if (refresh) {
                    recyclerView.stopRefresh();
                } else {
                    recyclerView.onLoadComplete();
                }
            }

            @Override
            public void onSuccess(TeamOrderList response) {
                if (response.isOK()) {
                    if (refresh) {
                        // Old rows, the all-loaded flag and the page counter are reset only after
                        // the new first page has arrived, so a failed refresh keeps the current
                        // list.
                        orders.clear();
                        recyclerView.enableLoadMore();
                        recyclerView.setAllDataLoaded(false);
                        page = 1;
                    }
                    orders.addAll(response.getData().getOrders());
                    // Everything counts as loaded once the accumulated rows equal the server
                    // total. With a total of 45, page one gives 30 rows and load-more adds 15,
                    // making 45. An empty result gets the default header instead.
                    if (orders.size() == response.getData().getTotal() && orders.size() != 0) {
                        recyclerView.setAllDataLoaded(true);
                    }
                    if (orders.size() == 0) {
                        RecyclerViewSetup.setDefaultHeader(recyclerView, getActivity());
                    }
                    adapter.getAdapter().notifyDataSetChanged();
                    // After a refresh, page goes from 1 to 2, so the next load-more fetches the
                    // second page.
                    page++;
                } else {
                    handleError(response.getMsg());
                }
            }

            @Override
            public void onError(String error) {
                // Request errors pass no message, so no toast appears and only the empty-list
                // header can show.
                handleError(null);
            }
        });
    }

    private void handleError(String msg) {
        if (msg != null) {
            ToastUtils.show(getContext(), msg);
        }
        // An error leaves rows that are already loaded in place. Only an empty list gets the
        // refreshable header.
        if (orders.size() == 0) {
            RecyclerViewSetup.setRefreshableHeader(recyclerView, getActivity());
        }
    }

    /**
     * Holder for one item_order_teamleader row. Its fields are package-visible because the
     * matching view binder assigns them directly. The constructor's bind fills them before any row
     * is bound.
     */
    class OrderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_order_teamleader_timeView)
        TextView time1View;
        @BindView(R.id.item_order_timeLabel)
        TextView time1Title;
        @BindView(R.id.item_orders_timeLabel2Root)
        View time2Root;
        @BindView(R.id.item_orders_timeLabel2)
        TextView time2View;
        @BindView(R.id.item_order_teamleader_addr)
        TextView addrView;
        @BindView(R.id.item_order_teamleader_project)
        TextView projectView;
        @BindView(R.id.item_order_teamleader_status)
        TextView statusView;
        @BindView(R.id.item_order_teamleader_ratingBadge)
        ImageView ratingBadge;
        @BindView(R.id.item_order_teamleader_orderNO)
        TextView orderNO;

        public OrderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
