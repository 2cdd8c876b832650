/*
 * Shows a team leader's orders as a paged list with pull-to-refresh, together with a panel of
 * income and order counts for one month that is picked from a server list. initData wires the list
 * and listeners, then starts two independent chains. The first fetches the month list and then the
 * statistics for its first month. The second is a refresh that loads page one of the orders. The
 * shared fields orders, page, yearMonths, orderStatistics and isStatisticsLoading carry state
 * between the network callbacks and the click handlers. Every request is tagged with TAG so that
 * onDestroy can cancel them together.
 */
package cn.lorrivo.android.pandaworker.ver2.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.util.LoginStatusHandler;
import app.util.RecyclerViewSetup;
import app.util.TimeUtils;
import app.util.ToastUtils;
import app.util.VolleyHandler;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lorrivo.android.pandaworker.R;
import cn.lorrivo.android.pandaworker.bean.TeamOrderList;
import cn.lorrivo.android.pandaworker.bean.TeamOrderStatistics;
import cn.lorrivo.android.pandaworker.bean.TeamStatisticsYearMonth;
import cn.lorrivo.android.pandaworker.custom.LoadMoreAdapter;
import cn.lorrivo.android.pandaworker.custom.XRecyclerView;
import cn.lorrivo.android.pandaworker.custom.XSwipeRefreshLayout;
import cn.lorrivo.android.pandaworker.fragment.LazyLoadFragment;
import cn.lorrivo.android.pandaworker.ver2.act.TeamLeaderSignActivity;
import cn.lorrivo.android.pandaworker.ver2.act.TeamleaderOrderDetailsActivity;

import java.util.ArrayList;
import java.util.List;

import com.android.volley.Request;

public class Tab0Fragment extends LazyLoadFragment {
    private static final String TAG = "Tab0Fragment";
    /**
     * Sent as "pageNumber" in each order request. Together with the server's total count, it
     * decides when paging stops.
     */
    private static final int PAGE_SIZE = 30;

    @BindView(R.id.tab0_fragment_moneyView)
    TextView incomeView;  //收益
    @BindView(R.id.tab0_fragment_timeView)  //选择月份
            TextView timeView;
    @BindView(R.id.tab0_fragment_workStaticsView0)    //待开工
            TextView startingAmountView;
    @BindView(R.id.tab0_fragment_workStaticsView1)    //施工中
            TextView workingAmountView;

    @BindView(R.id.tab0_fragment_refreshLayout)
    XSwipeRefreshLayout refreshLayout;
    @BindView(R.id.tab0_fragment_recyclerView)
    XRecyclerView recyclerView;

    @BindView(R.id.tab0_fragment_timeLayout)
    View timeLayout;
    @BindView(R.id.tab0_fragment_statisticsLayout)
    View statisticsLayout;
    @BindView(R.id.tab0_fragment_statisticsLoading)
    View statisticsLoading;

    private LoadMoreAdapter<OrderViewHolder> orderAdapter;
    /**
     * Guards the statistics panel click so that repeated taps during a load do not start more
     * requests.
     */
    private boolean isStatisticsLoading = false;

    private List<TeamOrderList.DataBean.OrdersBean> orders = new ArrayList<>();
    /**
     * The next page to fetch when loading more. A successful refresh sets it to 1 and then
     * advances it to 2.
     */
    private int page = 1;
    /**
     * Assigned only from a response whose isOK is true. It stays null until then, and the picker
     * click uses that to refetch the list.
     */
    private TeamStatisticsYearMonth yearMonths;
    /**
     * Set only by a successful statistics load. While it is non-null, the statistics panel click
     * does nothing.
     */
    private TeamOrderStatistics orderStatistics;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.tab0_fragment, container, false);
        // Fills the @BindView fields from this layout. Every method below that touches them needs
        // this to have run first.
        ButterKnife.bind(this, layout);
        return layout;
    }

    private void initRecyclerView() {
        recyclerView.setRefreshLayout(refreshLayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Load-more stays off until the first successful refresh enables it in loadOrders.
        recyclerView.disableLoadMore();
        // The adapter has no list of its own. It reads orders by position and counts it through
        // getDataCount, so any change to orders needs the notify call made in loadOrders.
        orderAdapter = new LoadMoreAdapter<OrderViewHolder>(getActivity()) {
            @Override
            public void onBindItemViewHolder(OrderViewHolder holder, int position) {
                // Held final so that the click listener opens the details for this row's order.
                // Each bind replaces the listener on a recycled row.
                final TeamOrderList.DataBean.OrdersBean order = orders.get(position);
                // Shows the start and end times joined by "至", each formatted from millis.
                holder.timeView.setText(TimeUtils.formatMillis(order.getStartTime()) + "至" + TimeUtils.formatMillis(order.getEndTime()));
                holder.addrView.setText(order.getAddress());
                holder.projectView.setText(order.getRevServiceName());
                holder.statusView.setText(order.getStatusName());
                holder.orderNO.setText(order.getOutTradeNo());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TeamleaderOrderDetailsActivity.start(Tab0Fragment.this.getActivity(), order.getOrderId(), false, false);
                    }
                });
            }

            @Override
            public OrderViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
                return new OrderViewHolder(Tab0Fragment.this.getActivity().getLayoutInflater().inflate(R.layout.item_order_teamleader, parent, false));
            }

            @Override
            public int getDataCount() {
                return orders.size();
            }
        };
        // The adapter given here is the one notified after each page load.
        recyclerView.setAdapter(orderAdapter.getAdapter());
    }

    private void bindListeners() {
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
        timeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens only when a valid month list is held. Otherwise the tap
                // refetches the list, which then loads the first month's statistics instead of
                // opening the picker.
                if (yearMonths == null || !yearMonths.isOK()) {
                    loadYearMonths();
                } else {
                    showTimePicker();
                }
            }
        });
        statisticsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //若未加载才加载第一项
                if (orderStatistics == null && !isStatisticsLoading) {
                    // The flag is set before any request starts, so taps that arrive while the
                    // load is running fall through the check above.
                    isStatisticsLoading = true;
                    if (yearMonths == null) {//若未加载年月单，先加载
                        loadYearMonths();
                    } else {//加载第一项
                        loadStatistics(yearMonths.getData().get(0).getDate(), yearMonths.getData().get(0).getDateStr());
                    }
                }
            }
        });
        // The leader signs at the sites of his team's orders from here, as a builder clocks in
        // from his home.
        getView().findViewById(R.id.tab0_fragment_sign).setOnClickListener(new View.OnClickListener() {
            // Opens TeamLeaderSignActivity from the sign button. It is looked up through getView,
            // because it is not a bound field.
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), TeamLeaderSignActivity.class));
            }
        });
    }

    /**
     * Builds a popup sized to its content. The background drawable and outside touch let a tap
     * outside dismiss it, and focus lets it take key input. Dismissal always restores the window
     * alpha that showTimePicker lowered.
     */
    private PopupWindow createPopupWindow(View view) {
        PopupWindow popupWindow = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
        return popupWindow;
    }

    /**
     * Changes the alpha of the whole activity window. 0.4 dims it while the month picker is open,
     * and 1.0 restores it.
     */
    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        params.alpha = alpha;
        getActivity().getWindow().setAttributes(params);
    }

    /**
     * Requires yearMonths to be loaded, because the list's count and labels read it directly.
     * Tapping a month loads that month's statistics and closes the popup, which undoes the dimming
     * through the dismiss listener.
     */
    private void showTimePicker() {
        View view = getActivity().getLayoutInflater().inflate(R.layout.sign_cal_select, null);
        final PopupWindow popupWindow = createPopupWindow(view);
        setWindowAlpha(0.4f);
        // This list belongs to the popup and hides the fragment's recyclerView field inside this
        // method.
        XRecyclerView recyclerView = view.findViewById(R.id.sign_cal_select_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        LoadMoreAdapter<DateViewHolder> adapter = new LoadMoreAdapter<DateViewHolder>(getActivity()) {
            LayoutInflater inflater = Tab0Fragment.this.getActivity().getLayoutInflater();

            @Override
            public DateViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
                return new DateViewHolder(inflater.inflate(R.layout.item_date, parent, false));
            }

            @Override
            public void onBindItemViewHolder(DateViewHolder holder, final int position) {
                holder.dateView.setText(yearMonths.getData().get(position).getDateStr());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadStatistics(yearMonths.getData().get(position).getDate(),
                                yearMonths.getData().get(position).getDateStr());
                        popupWindow.dismiss();
                    }
                });
            }

            @Override
            public int getDataCount() {
                return yearMonths.getData().size();
            }
        };
        recyclerView.setAdapter(adapter.getAdapter());
        // The popup is anchored below the month selector row.
        popupWindow.showAsDropDown(timeLayout);
    }

    private void loadOrders(final boolean refresh) {
        int foremanType = 6;
        // The name and value arrays pair by index. Refreshing always asks for page 1, and loading
        // more asks for the current page, each with PAGE_SIZE rows.
        VolleyHandler.request(getContext(), TAG, "https://api.app.example/teamOrderList",
                new String[]{"foremanId", "type", "page", "pageNumber"},
                new Object[]{
                        LoginStatusHandler.getWorkerId(getContext()),
                        foremanType, refresh ? 1 : page, PAGE_SIZE
                }, TeamOrderList.class, Request.Method.GET, new VolleyHandler.ResponseCallback<TeamOrderList>() {
                    public void onStart() {
                        // Removes any empty or error header before a new load, so a stale one does
                        // not stay above the results.
                        recyclerView.clearHeaderViews();
                    }

                    public void onFinish() {
                        // Ends whichever indicator matches this request: the pull-to-refresh
                        // spinner or the load-more footer.
                        if (refresh) {
                            recyclerView.stopRefresh();
                        } else {
                            recyclerView.onLoadComplete();
                        }
                    }

                    public void onSuccess(TeamOrderList response) {
                        if (response.isOK()) {
                            // Old rows are dropped only when the refresh succeeds. A failed
                            // refresh leaves the list as it was.
                            if (refresh) {
                                orders.clear();
                                recyclerView.enableLoadMore();
                                recyclerView.setAllDataLoaded(false);
                                page = 1;
                            }
                            orders.addAll(response.getData().getOrders());
                            // With a total of 45, the first page brings 30 rows and the second
                            // brings 15. The list then holds 45, equal to the total, so paging
                            // stops. An empty result never marks the list complete.
                            if (orders.size() == response.getData().getTotal() && orders.size() != 0) {
                                recyclerView.setAllDataLoaded(true);
                            }
                            if (orders.size() == 0) {
                                // Shows the empty-list header when nothing came back.
                                RecyclerViewSetup.setDefaultHeader(recyclerView, getActivity());
                            }
                            orderAdapter.getAdapter().notifyDataSetChanged();
                            // After a refresh, page goes from 1 to 2, so the next load-more asks
                            // for page 2.
                            page++;
                        } else {
                            showLoadError(response.getMsg());
                        }
                    }

                    @Override
                    public void onError(String errorInfo) {
                        // A null message gives no toast, only the empty-list header when no rows
                        // are shown.
                        showLoadError(null);
                    }
                });
    }

    /**
     * When rows are already shown, a failure only shows the toast and leaves the list untouched.
     * The refreshable header appears only over an empty list.
     */
    private void showLoadError(String msg) {
        if (msg != null){
            ToastUtils.show(getContext(), msg);
        }
        if (orders.size() == 0) {
            RecyclerViewSetup.setRefreshableHeader(recyclerView, getActivity());
        }
    }

    /**
     * 加载年月表
     */
    private void loadYearMonths() {
        // Asks for the month list of the logged-in worker. A good response then chains into the
        // statistics for its first entry.
        VolleyHandler.request(getContext(), TAG, "https://api.app.example/statisticsYearMonth",
                new String[]{"foremanId"},
                new Object[]{LoginStatusHandler.getWorkerId(getContext())},
                TeamStatisticsYearMonth.class, Request.Method.GET,
                new VolleyHandler.ResponseCallback<TeamStatisticsYearMonth>() {
            @Override
            public void onStart() {
                statisticsLoading.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                // Only the flag is reset here. The loading indicator made visible in onStart is
                // hidden by loadStatistics' own onFinish, or on a failure here.
                isStatisticsLoading = false;
            }

            @Override
            public void onSuccess(TeamStatisticsYearMonth response) {
                if (response.isOK()) {
                    yearMonths = response;
                    //加载第一项日期的统计信息
                    loadStatistics(response.getData().get(0).getDate(),
                            response.getData().get(0).getDateStr());
                } else {
                    // Hidden here because no statistics load follows a failure.
                    statisticsLoading.setVisibility(View.GONE);
                    getBaseActivity().showToast("获取收入统计日期列表失败");
                }
            }

            @Override
            public void onError(String errorInfo) {
                // Hidden for the same reason on a network error.
                statisticsLoading.setVisibility(View.GONE);
                getBaseActivity().showToast("获取收入统计日期列表失败");
            }
        });
    }

    /**
     * 加载某个时间段的统计信息
     */
    private void loadStatistics(String date, final String dateStr) {
        // A null date starts no request, so the flag and indicator are left as they are.
        if (date != null) {
            VolleyHandler.request(getContext(), TAG, "https://api.app.example/teamOrderStatistics",
                    new String[]{"foremanId", "yearMonth"},
                    new Object[]{LoginStatusHandler.getWorkerId(getContext()), date},
                    TeamOrderStatistics.class, Request.Method.GET,
                    new VolleyHandler.ResponseCallback<TeamOrderStatistics>() {
                        @Override
                        public void onStart() {
                            statisticsLoading.setVisibility(View.VISIBLE);
                            // Set again here, because loadYearMonths' own onFinish clears the same
                            // flag.
                            isStatisticsLoading = true;
                        }

                        @Override
                        public void onFinish() {
                            // This is the single point where a statistics load clears both the
                            // indicator and the flag.
                            statisticsLoading.setVisibility(View.GONE);
                            isStatisticsLoading = false;
                        }

                        @Override
                        public void onSuccess(TeamOrderStatistics response) {
                            if (response.isOK()) {
                                // Storing the response makes later taps on the statistics panel do
                                // nothing. Choosing another month goes only through the picker.
                                orderStatistics = response;
                                incomeView.setText(response.getData().getProfit());
                                // Each count follows its label and a tab.
                                startingAmountView.setText("待开工\t" + response.getData().getStartingAmount());
                                workingAmountView.setText("施工中\t" + response.getData().getWorkingAmount());
                                // The month label changes only on success, so after a failure it
                                // still names the last loaded month.
                                timeView.setText(dateStr);
                            } else {
                                getBaseActivity().showToast("获取收入统计信息失败");
                            }
                        }

                        @Override
                        public void onError(String errorInfo) {

                        }
                    });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every request started here, since all three loads use TAG.
        VolleyHandler.cancelRequests(getContext(), TAG);
    }

    @Override
    public void initData() {
        // Relies on the views bound in onCreateView. bindListeners runs before triggerRefresh, so
        // the refresh listener that calls loadOrders(true) is already set when the first refresh
        // starts.
        initRecyclerView();
        bindListeners();
        // The month list load runs separately from the order refresh below, so either may finish
        // first.
        loadYearMonths();
        recyclerView.triggerRefresh();
    }

    /**
     * Its fields are filled by ButterKnife.bind in the constructor, through the matching
     * OrderViewHolder binder.
     */
    class OrderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_order_teamleader_timeView)
        TextView timeView;
        @BindView(R.id.item_order_teamleader_addr)
        TextView addrView;
        @BindView(R.id.item_order_teamleader_project)
        TextView projectView;
        @BindView(R.id.item_order_teamleader_status)
        TextView statusView;
        @BindView(R.id.item_order_teamleader_orderNO)
        TextView orderNO;

        public OrderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Looks up its single text view by id directly, without Butter Knife.
     */
    class DateViewHolder extends RecyclerView.ViewHolder {
        TextView dateView;

        public DateViewHolder(View itemView) {
            super(itemView);
            dateView = itemView.findViewById(R.id.item_date_timeView);
        }
    }
}
