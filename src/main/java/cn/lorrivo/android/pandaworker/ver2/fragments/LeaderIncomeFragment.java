/*
 * Shows the worker's account amounts (team balance, deposit, balance, total income and total
 * withdrawal) above a paged list of bill records grouped by month. onCreateView binds the views,
 * and onActivityCreated sets up the list before triggering the first refresh. Each refresh or
 * load-more calls loadBills, whose callback passes the response to handleBillInfo; that fills the
 * header and flattens the records into the shared items list that BillAdapter renders. The
 * withdraw button opens the withdraw screen, and withdrawState makes onResume refresh once the
 * user comes back. Tapping a transaction opens the detail screen that matches its ids.
 */
package cn.lorrivo.android.pandaworker.ver2.fragments;

import logging.Logger;

import drawable.ArcProgressDrawable;
import drawable.LoadingDrawable;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.AppUtils;
import app.util.EmptyStateHelper;
import app.util.LoginStatusHandler;
import app.util.UserPrefs;
import app.util.VolleyHandler;

import cn.lorrivo.android.pandaworker.BaseActivity;
import cn.lorrivo.android.pandaworker.BuilderOrderDetailsActivity;
import cn.lorrivo.android.pandaworker.InstallerOrderDetailsActivity;
import cn.lorrivo.android.pandaworker.R;
import cn.lorrivo.android.pandaworker.WithdrawActivity;
import cn.lorrivo.android.pandaworker.WithdrawDetailsActivity;
import cn.lorrivo.android.pandaworker.bean.BillInfo;
import cn.lorrivo.android.pandaworker.custom.LoadMoreAdapter;
import cn.lorrivo.android.pandaworker.custom.XRecyclerView;
import cn.lorrivo.android.pandaworker.custom.XSwipeRefreshLayout;
import cn.lorrivo.android.pandaworker.ver2.act.TeamleaderOrderDetailsActivity;
import cn.lorrivo.android.pandaworker.ver2.act.WithHoldRecordDetailActivity;

import java.util.ArrayList;
import java.util.List;

import com.android.volley.Request;

/**
 * 提现风格界面
 */
public class LeaderIncomeFragment extends Fragment {

    /**
     * Also serves as the Volley request tag, so onDestroy can cancel every request this fragment
     * started, and as the log tag.
     */
    private static final String TAG = "LeaderIncomeFragment";
    /**
     * Sent as the "type" query parameter of every bill request.
     */
    private static final byte BILL_TYPE = 2;
    /**
     * Sent as the "pageNumber" parameter, alongside the page index.
     */
    private static final int PAGE_SIZE = 30;    // 请求数据的每页个数
    /**
     * Marker value stored in withdrawState; onResume compares against it.
     */
    private static final int REQ_WITHDRAW = 0;    // 进入提现界面后返回时需要刷新
    // view
    private TextView remainMoneyView;   // 余额
    /**
     * Filled from the team balance; hidden and made unclickable while a refresh request is
     * running.
     */
    private TextView availableView;     // 可提现金额
    private TextView depositView;       // 保证金
    private TextView totalIncomeView;   // 累积收入
    private TextView totalWithdrawView; // 累积提现
    private Button withdrawButton;      // 提现
    private XRecyclerView recyclerView;
    private XSwipeRefreshLayout refreshLayout;
    private ViewStub noDataStub;
    // list view
    private ImageView moneyLoadingView;
    private LoadingDrawable loadingDrawable;
    private LoadMoreAdapter adapter;
    // data
    private List<BillInfo.DataBean.RecordsBean> records;
    /**
     * Flat list shared with BillAdapter; it may hold only MonthItem and ListBean objects, because
     * the adapter casts each entry by its view type.
     */
    private List<Object> items = new ArrayList<>();
    // req
    private int page = 1;   // 请求的页数
    /**
     * -1 means no refresh is pending; REQ_WITHDRAW means the withdraw screen was opened and the
     * next onResume must reload.
     */
    private int withdrawState = -1;

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                      @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.myincome_leader, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // setupList needs the views bound in onCreateView, and it must run before triggerRefresh
        // so the adapter and listeners exist when the first load starts.
        super.onActivityCreated(savedInstanceState);
        setupList();
        recyclerView.triggerRefresh();
    }

    private void bindViews(View view) {
        // header layout
        availableView = view.findViewById(R.id.my_income_leader_available);
        depositView = view.findViewById(R.id.my_income_leader_deposit);
        remainMoneyView = view.findViewById(R.id.my_income_leader_remainMoney);
        totalIncomeView = view.findViewById(R.id.myincome_leader_totalIncomeView);
        totalWithdrawView = view.findViewById(R.id.myincome_leader_totalWithdrawView);
        withdrawButton = view.findViewById(R.id.my_income_leader_withdraw);
        // list layout
        recyclerView = view.findViewById(R.id.my_income_leader_recyclerView);
        refreshLayout = view.findViewById(R.id.my_income_leader_refreshLayout);
        noDataStub = view.findViewById(R.id.my_income_leader_noData);
        moneyLoadingView = view.findViewById(R.id.my_income_leader_moneyLoading);
        // loading view
        loadingDrawable = new LoadingDrawable(new ArcProgressDrawable(getContext(), getResources().getColor(R.color.colorPrimary)));
        moneyLoadingView.setImageDrawable(loadingDrawable);
    }

    private void setupList() {
        recyclerView.setRefreshLayout(refreshLayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The RecyclerView gets the wrapped adapter from getAdapter(), so later
        // notifyDataSetChanged calls go through adapter.getAdapter() as well.
        adapter = new BillAdapter(getActivity());
        recyclerView.setAdapter(adapter.getAdapter());
        // Load-more stays off until a refresh returns at least one record; handleBillInfo turns it
        // on.
        recyclerView.disableLoadMore();
        recyclerView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-down always asks for page 1 and replaces the list.
                loadBills(true);
            }
        });
        recyclerView.setOnLoadMoreListener(new XRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more asks for the current value of page and appends to the list.
                loadBills(false);
            }
        });
        // 设置点击事件
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.my_income_leader_withdraw:
                        // Set before starting the activity so onResume refreshes the amounts and
                        // list after a withdrawal.
                        withdrawState = REQ_WITHDRAW;
                        Intent intent = new Intent(getActivity(), WithdrawActivity.class);
                        startActivity(intent);
                        break;
                }
            }
        };
        withdrawButton.setOnClickListener(clickListener);
        remainMoneyView.setOnClickListener(clickListener);
    }

    private void showError(String error) {
        // A null message skips the toast but can still show the retry state.
        if (null != error) ((BaseActivity) getActivity()).showToast(error);
        // The retry view appears only when nothing is listed, so a failed load-more keeps the rows
        // already shown.
        if (items.size() == 0)
            EmptyStateHelper.showRetry(noDataStub, getActivity().getWindow().getDecorView(),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            recyclerView.triggerRefresh();
                        }
                    });
    }

    private void loadBills(final boolean refresh) {
        // Sends workerId, page (1 on refresh, otherwise the page field), PAGE_SIZE and BILL_TYPE
        // as a GET request tagged with TAG.
        VolleyHandler.request(getContext(), TAG, "https://api.service.example/bill",
                new String[]{"workerId", "page", "pageNumber", "type"},
                new Object[]{LoginStatusHandler.getWorkerId(getContext()),
                        refresh ? 1 : page, PAGE_SIZE, BILL_TYPE},
                BillInfo.class, Request.Method.GET, new VolleyHandler.ResponseCallback<BillInfo>() {
                    @Override
                    public void onStart() {
                        // 下拉刷新时
                        if (refresh) {
                            // The header spinner replaces the available amount only on refresh; a
                            // load-more leaves the header as it is.
                            moneyLoadingView.setVisibility(View.VISIBLE);
                            loadingDrawable.start();
                            availableView.setVisibility(View.INVISIBLE);
                            availableView.setClickable(false);
                        }
                        // Any earlier empty or retry view is hidden before each request, whichever
                        // kind it is.
                        noDataStub.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFinish() {
                        // Ends whichever indicator started this request: the pull-down indicator
                        // on refresh, the load-more footer otherwise.
                        if (refresh) recyclerView.stopRefresh();
                        else recyclerView.onLoadComplete();
                        // The spinner is stopped and the available amount restored on every
                        // finish, even after a load-more that never hid them.
                        loadingDrawable.stop();
                        moneyLoadingView.setVisibility(View.GONE);
                        availableView.setVisibility(View.VISIBLE);
                        availableView.setClickable(true);
                    }

                    @Override
                    public void onSuccess(BillInfo response) {
                        handleBillInfo(response, refresh);
                    }

                    @Override
                    public void onError(String error) {
                        // The error text from the callback is not shown; a fixed message is used
                        // in its place.
                        showError("获取账户流水信息失败，请重试");
                    }
                });
    }

    private void handleBillInfo(BillInfo response, boolean refresh) {
        // A response that is not OK leaves the header and list unchanged and only reports the
        // server message.
        if (response.isOK()) {
            noDataStub.setVisibility(View.GONE);
            // 设置头部金额
            BillInfo.DataBean data = response.getData();
            // The amounts arrive as strings; Double.parseDouble throws NumberFormatException on
            // non-numeric text and NullPointerException on null.
            availableView.setText(AppUtils.formatDouble(Double.parseDouble(data.getTeamBalance())));
            depositView.setText(AppUtils.formatDouble(Double.parseDouble(data.getDeposit())));
            remainMoneyView.setText(AppUtils.formatDouble(Double.parseDouble(data.getBalance())));
            // 设置总收入和提现信息
            totalIncomeView.setText("累计收入：" + AppUtils.formatDouble(Double.parseDouble(data.getTotalIncome())));
            totalWithdrawView.setText("累计提现：" + AppUtils.formatDouble(Double.parseDouble(data.getTotalWithdrawal())));
            // 加载订单流水数据
            if (data.getRecords().size() == 0) {
                // A refresh with no records leaves none of the earlier ones listed.
                if (refresh) {
                    items.clear();
                    adapter.getAdapter().notifyDataSetChanged();
                }
                // Shows the no-data view for a refresh with no records, or for a load-more when
                // nothing had been loaded.
                if (items.size() == 0) {
                    EmptyStateHelper.showNoData(noDataStub, getActivity().getWindow().getDecorView());
                }
                else {
                    // A load-more that comes back empty after earlier pages marks the end of the
                    // list, so no further pages are requested.
                    recyclerView.setAllDataLoaded(true);
                }
            }
            else {
                if (refresh) {
                    // 下拉刷新时，清空原有的数据
                    items.clear();
                    // After a refresh has loaded page 1, the next load-more must ask for page 2,
                    // e.g. refresh gives page=2, load-more requests 2 and then sets page=3.
                    page = 2;
                    // A refresh resets any end-of-list mark left by an earlier empty page and
                    // turns load-more back on.
                    recyclerView.setAllDataLoaded(false);
                    recyclerView.enableLoadMore();
                } else {
                    // page only advances when a load-more returns records, so an empty or failed
                    // page is requested again next time.
                    ++page;
                }
                records = data.getRecords();
                for (int i = 0; i < records.size(); i++) {
                    BillInfo.DataBean.RecordsBean recordsBean = records.get(i);
                    // Each month becomes one MonthItem header followed by its transactions; e.g.
                    // months with 3 and 2 entries give 7 items, with headers at positions 0 and 4.
                    items.add(new MonthItem(recordsBean.getMonth(), recordsBean.getTotalOut(), recordsBean.getTotalIn()));
                    items.addAll(recordsBean.getList());
                }
                adapter.getAdapter().notifyDataSetChanged();
            }
        }
        else {
            // The message from a failed response may be null, in which case showError shows no
            // toast.
            showError(response.getMsg());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any request still in flight, so its callbacks do not touch the views after the
        // fragment is destroyed.
        VolleyHandler.cancelRequests(getContext(), TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs once per trip to the withdraw screen, because withdrawState is reset before the
        // refresh is triggered.
        if (withdrawState == REQ_WITHDRAW) {
            withdrawState = -1;
            // 重新刷新界面
            recyclerView.triggerRefresh();
        }
    }

    /**
     * Renders items as either month header rows or transaction rows; LoadMoreAdapter gets only the
     * data positions and counts from it.
     */
    class BillAdapter extends LoadMoreAdapter<RecyclerView.ViewHolder> {
        private LayoutInflater inflater;

        public BillAdapter(Activity activity) {
            super(activity);
            inflater = LayoutInflater.from(LeaderIncomeFragment.this.getContext());
        }

        @Override
        public int getDataViewType(int position) {
            // The row type is picked by the class of the item: a MonthItem gives MONTH (0),
            // anything else gives Transaction (1).
            return items.get(position) instanceof MonthItem ? ViewType.MONTH.ordinal() : ViewType.Transaction.ordinal();
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            // Any view type other than Transaction gets a month row.
            return viewType == ViewType.Transaction.ordinal() ?
                    new TransactionViewHolder(inflater.inflate(R.layout.item_withdraw_stream, parent, false)) :
                    new MonthViewHolder(inflater.inflate(R.layout.item_withdraw_month, parent, false));
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The holder class is checked in place of the view type, and the item is cast to
            // match; both depend on getDataViewType choosing from the same items list.
            if (holder instanceof TransactionViewHolder) {
                TransactionViewHolder viewHolder = ((TransactionViewHolder) holder);
                final BillInfo.DataBean.RecordsBean.ListBean item = (BillInfo.DataBean.RecordsBean.ListBean) items.get(position);
                viewHolder.descView.setText(item.getTitle());
                viewHolder.timeView.setText(item.getCreateTime());
                // 设置收入/支出的文字和颜色
                double amount = item.getAmount();    // 支出为负数 收入为正数
                // Positive amounts get an explicit "+"; zero and negative amounts are printed
                // without an added sign.
                viewHolder.streamView.setText(amount > 0 ? ("+" + AppUtils.formatDouble(amount)) : ("" + AppUtils.formatDouble(amount)));
                // Negative amounts are green, zero and positive amounts are red; e.g. -3 shows
                // green and 12.5 shows red as "+" and the formatted amount.
                viewHolder.streamView.setTextColor(LeaderIncomeFragment.this.getResources().getColor(amount < 0 ? R.color.green : R.color.red));
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears any pending withdraw flag, so returning from a detail screen does
                        // not trigger a refresh.
                        withdrawState = -1;
                        // Ids are checked in order recordId, drawcashId, orderId, and the first
                        // positive one picks the screen; when none is positive nothing opens, but
                        // the ids are still logged.
                        if (item.getRecordId() > 0) {
                            // 代扣记录
                            WithHoldRecordDetailActivity.start(LeaderIncomeFragment.this.getActivity(), item.getTranId(), item.getType() == 1);
                        }
                        else if (item.getDrawcashId() > 0) {
                            // 提现
                            WithdrawDetailsActivity.start(LeaderIncomeFragment.this.getActivity(), item.getTranId());
                        }
                        else if (item.getOrderId() > 0) {
                            // 任务
                            // 根据角色不同跳转不同界面
                            if (UserPrefs.getRole(LeaderIncomeFragment.this.getContext()) == 3){
                                TeamleaderOrderDetailsActivity.start(LeaderIncomeFragment.this.getActivity(), String.valueOf(item.getOrderId()), true, true);
                            }else if(UserPrefs.getRole(LeaderIncomeFragment.this.getContext()) == 1){
                                // Role 1 opens the builder order details; any role other than 1 or
                                // 3 falls through to the installer screen.
                                BuilderOrderDetailsActivity.start(LeaderIncomeFragment.this.getActivity(), item.getOrderId());
                            }else {
                                InstallerOrderDetailsActivity.start(LeaderIncomeFragment.this.getActivity(), item.getOrderId());
                            }

                        }
                        // Logs every id and the current role on each tap, whichever branch ran.
                        Logger.log(TAG, "\nRecordId == " + item.getRecordId() + "\nDrawCashId == " + item.getDrawcashId() + "\nOrderId == " + item.getOrderId()+"\nType == " + item.getType()+"\nRole == " + UserPrefs.getRole(LeaderIncomeFragment.this.getContext()));
                    }
                });
            }
            else {
                MonthViewHolder viewHolder = ((MonthViewHolder) holder);
                final MonthItem item = (MonthItem) items.get(position);
                // 月份标题条目
                ((View) viewHolder.monthView.getParent()).setBackgroundColor(LeaderIncomeFragment.this.getResources().getColor(R.color.bg_color_v2));
                viewHolder.monthView.setText(item.getMonth());
                // The totals are joined to an empty string, so they show as raw doubles, e.g.
                // 120.0, and not through AppUtils.formatDouble like the other amounts.
                viewHolder.inView.setText("" + item.getTotalIn());
                viewHolder.outView.setText("" + item.getTotalOut());
            }
        }

        @Override
        public int getDataCount() {
            // Counts month headers and transactions together, since both are entries of items.
            return items.size();
        }

        class TransactionViewHolder extends RecyclerView.ViewHolder {
            TextView descView;
            TextView timeView;
            TextView streamView;

            public TransactionViewHolder(View itemView) {
                super(itemView);
                descView = itemView.findViewById(R.id.item_withdraw_stream_desc);
                timeView = itemView.findViewById(R.id.item_withdraw_stream_time);
                streamView = itemView.findViewById(R.id.item_withdraw_stream_stream);
            }
        }

        class MonthViewHolder extends RecyclerView.ViewHolder {
            TextView monthView;
            TextView inView;
            TextView outView;

            public MonthViewHolder(View itemView) {
                super(itemView);
                monthView = itemView.findViewById(R.id.item_withdraw_month_month);
                inView = itemView.findViewById(R.id.item_withdraw_month_inView);
                outView = itemView.findViewById(R.id.item_withdraw_month_outView);
            }
        }
    }

    /**
     * Header row data built from one month record; the constructor takes totalOut before totalIn,
     * in the same order handleBillInfo passes them.
     */
    class MonthItem {
        private String month;
        private double totalOut;
        private double totalIn;

        public MonthItem(String month, double totalOut, double totalIn) {
            this.month = month;
            this.totalOut = totalOut;
            this.totalIn = totalIn;
        }

        public String getMonth() {
            return month;
        }

        public double getTotalOut() {
            return totalOut;
        }

        public double getTotalIn() {
            return totalIn;
        }
    }

    /**
     * Only the ordinals are used as view type ids, so reordering the constants changes the ids
     * that both getDataViewType and onCreateItemViewHolder rely on.
     */
    enum ViewType {
        MONTH, Transaction
    }

}
