/*
 * Shows the line items of one account transaction, either as a single recharge summary or as a
 * list of deductions under a month header. start() passes the transaction id and an income flag as
 * extras. onCreate() rejects a bad id, connects the refresh layout to the XRecyclerView, installs
 * a RecordAdapter and sets a refresh listener that calls loadRecords(). The request callback
 * clears old headers at start, stops refreshing at finish, and passes the reply to showRecords()
 * or showError(). The records list is shared state: showRecords() refills it and the adapter reads
 * rows from it by position.
 */
package cn.lorrivo.android.pandaworker.ver2.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.LoginStatusHandler;
import app.util.RecyclerViewSetup;
import app.util.ToastUtils;
import app.util.VolleyHandler;

import cn.lorrivo.android.pandaworker.BaseActivity;
import cn.lorrivo.android.pandaworker.R;
import cn.lorrivo.android.pandaworker.bean.AccountRecordGet;
import cn.lorrivo.android.pandaworker.custom.LoadMoreAdapter;
import cn.lorrivo.android.pandaworker.custom.XRecyclerView;
import cn.lorrivo.android.pandaworker.custom.XSwipeRefreshLayout;

import java.util.ArrayList;

import com.android.volley.Request;

/**
 * 展示流水的具体内容
 */
public class WithHoldRecordDetailActivity extends BaseActivity {
    private static final String TAG = "WithHoldRecordDetail";
    /**
     * Keys shared by start() and onCreate(); they must stay in sync or the defaults (-1, false)
     * are read.
     */
    private static final String TRAN_ID_KEY = "ARGS_TRAN_ID";
    private static final String IS_INCOME_KEY = "ARGS_IS_INCOME";

    private XSwipeRefreshLayout refreshLayout;
    private XRecyclerView recyclerView;
    private RecordAdapter adapter;
    private long tranId;
    private boolean isIncome;

    /**
     * Backs the adapter's rows. Each successful load replaces its contents, and in the income case
     * it is emptied again so that only the header shows.
     */
    private ArrayList<AccountRecordGet.AccountRecordGetData.RecordsBean> records = new ArrayList<>();

    public static void start(Context context, long tranId, boolean isIncome) {
        Intent intent = new Intent(context, WithHoldRecordDetailActivity.class);
        intent.putExtra(TRAN_ID_KEY, tranId);
        intent.putExtra(IS_INCOME_KEY, isIncome);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_withhold_detail);
        // A missing extra gives -1, which the tranId <= 0 check below rejects; start(ctx, 0, true)
        // is rejected the same way.
        tranId = getIntent().getLongExtra(TRAN_ID_KEY, -1);
        isIncome = getIntent().getBooleanExtra(IS_INCOME_KEY, false);
        // isIncome picks both this title and the header layout used in showRecords().
        setTitleText(isIncome ? "充值详情" : "扣款详情");
        initTitleBar();
        initBackButton();
        if (tranId <= 0) {
            ToastUtils.show(this, "交易记录ID获取错误：" + tranId);
            finish();
            // finish() does not end onCreate, so this return is what stops the view setup below
            // from running on a rejected id.
            return;
        }
        refreshLayout = findViewById(R.id.recharge_withhold_refreshLayout);
        recyclerView = findViewById(R.id.recharge_withhold_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setRefreshLayout(refreshLayout);
        // loadRecords() sends no paging parameters, so load-more is turned off and each refresh
        // replaces the whole list.
        recyclerView.disableLoadMore();
        adapter = new RecordAdapter(this);
        recyclerView.setAdapter(adapter.getAdapter());
        recyclerView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadRecords();
            }
        });

        // This is the only place that starts a load on screen entry; loadRecords() is called only
        // from the refresh listener above.
        recyclerView.triggerRefresh();
    }

    private void loadRecords() {
        // Sends the logged-in worker's id and tranId. The request is tagged with TAG so that
        // onDestroy() can cancel it.
        VolleyHandler.request(this, TAG, "https://api.backend.example/accountRecord", new String[]{"workerId", "tranId"},
                new Object[]{LoginStatusHandler.getWorkerId(this), tranId}, AccountRecordGet.class,
                Request.Method.GET, new VolleyHandler.ResponseCallback<AccountRecordGet>() {
                    @Override
                    public void onStart() {
                        // showRecords() adds a new header on each success, so old headers are
                        // removed first; without this, repeated refreshes would stack headers.
                        recyclerView.clearHeaderViews();
                    }

                    @Override
                    public void onFinish() {
                        recyclerView.stopRefresh();
                    }

                    @Override
                    public void onSuccess(AccountRecordGet response) {
                        // A reply that arrives but is not OK toasts the server's message. A
                        // transport error calls showError(null) instead, so no toast is shown.
                        if (response.isOK()) {
                            showRecords(response);
                        } else {
                            showError(response.getMsg());
                        }
                    }

                    @Override
                    public void onError(String error) {
                        showError(null);
                    }
                });
    }

    /**
     * Handles three cases. With no records, the list is redrawn empty under a default header. For
     * income, the first record fills a detail header and the list is then cleared, so no rows
     * show. Otherwise a year-month header sits above one row per record; for example, 3 deduction
     * records give one date header and 3 rows.
     */
    private void showRecords(AccountRecordGet response) {
        records.clear();
        AccountRecordGet.AccountRecordGetData data = response.getData();
        records.addAll(data.getRecords());
        if (records.size() == 0) {
            // The redraw clears any rows left from an earlier load before the default header is
            // placed.
            adapter.getAdapter().notifyDataSetChanged();
            RecyclerViewSetup.setDefaultHeader(recyclerView, this);
        } else {
            if (isIncome) { // 充值流水的话，header就是充值具体内容
                View headerView = getLayoutInflater().inflate(R.layout.item_recharge_detail, recyclerView, false);
                TextView typeView = headerView.findViewById(R.id.item_recharge_detail_type);
                TextView moneyView = headerView.findViewById(R.id.item_recharge_detail_money);
                TextView timeView = headerView.findViewById(R.id.item_recharge_detail_time);
                TextView remarkView = headerView.findViewById(R.id.item_recharge_detail_remark);
                recyclerView.addHeaderView(headerView);
                // Only the first record is shown for income; any further records are dropped by
                // the clear below.
                AccountRecordGet.AccountRecordGetData.RecordsBean bean = records.get(0);
                typeView.setText(bean.getFeeTypeName());
                moneyView.setText(bean.getAmount());
                timeView.setText(bean.getCreateTime());
                remarkView.setText("备注：" + bean.getRemark());
                records.clear();
            } else {
                View view = getLayoutInflater().inflate(R.layout.header_withhold_detail, recyclerView, false);
                TextView dateView = view.findViewById(R.id.header_withhold_detail_date);
                dateView.setText(data.getYearMonth());
                recyclerView.addHeaderView(view);
                adapter.getAdapter().notifyDataSetChanged();
            }
        }
    }

    /**
     * msg is null for transport errors, so only server messages are toasted. The retry header is
     * added only when the list is empty, so a failed refresh keeps earlier rows on screen.
     */
    private void showError(String msg) {
        if (msg != null) {
            ToastUtils.show(this, msg);
        }
        if (records.size() == 0) {
            RecyclerViewSetup.setRefreshableHeader(recyclerView, this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the requests this activity sent under TAG.
        VolleyHandler.cancelRequests(this, TAG);
    }

    /**
     * Rows come straight from the activity's records list: getDataCount() reports its size, and
     * each position indexes into it.
     */
    private class RecordAdapter extends LoadMoreAdapter {
        public RecordAdapter(Activity activity) {
            super(activity);
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Holders made by onCreateItemViewHolder() are always RecordHolder, which is why this cast
            // holds.
            bindRecordHolder((RecordHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int viewType) {
            return createRecordHolder(viewGroup, viewType);
        }

        public RecordHolder createRecordHolder(ViewGroup viewGroup, int viewType) {
            return new RecordHolder(WithHoldRecordDetailActivity.this.getLayoutInflater()
                    .inflate(R.layout.item_withhold_detail, viewGroup, false));
        }

        /**
         * Unlike the income header, the amount here gets a yuan suffix. The bottom divider is
         * hidden on the last row; with 3 records, positions 0 and 1 show it and position 2 does
         * not.
         */
        public void bindRecordHolder(RecordHolder recordHolder, int position) {
            AccountRecordGet.AccountRecordGetData.RecordsBean bean = records.get(position);
            recordHolder.typeView.setText(bean.getFeeTypeName());
            recordHolder.moneyView.setText(bean.getAmount() + "元");
            recordHolder.remarkView.setText("备注：" + bean.getRemark());
            recordHolder.lineBottom.setVisibility(position == getDataCount() - 1 ? View.GONE : View.VISIBLE);
        }

        @Override
        public int getDataCount() {
            return records.size();
        }
    }

    /**
     * Holds the four child views of item_withhold_detail, looked up once per holder, so that
     * binding a row only sets text and visibility.
     */
    class RecordHolder extends RecyclerView.ViewHolder {
        private TextView typeView;
        private TextView moneyView;
        private TextView remarkView;
        private View lineBottom;

        RecordHolder(View itemView) {
            super(itemView);
            typeView = itemView.findViewById(R.id.item_withhold_detail_type);
            moneyView = itemView.findViewById(R.id.item_withhold_detail_money);
            remarkView = itemView.findViewById(R.id.item_withhold_detail_remark);
            lineBottom = itemView.findViewById(R.id.item_withhold_detail_lineBottom);
        }
    }
}
