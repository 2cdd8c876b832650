/*
 * Shows a worker's income. Once the activity is created it finds the views, sets up a vertical
 * list with load more off, then requests the income record for the logged-in worker over Volley.
 * On an OK response it fills the month and balance text and flattens this and last month's records
 * into one list, with String headings that the inner adapter turns into month rows. An error or a
 * non-OK response shows a retry state that reloads. Requests sent with this tag are cancelled when
 * the fragment is destroyed.
 */
package cn.lorrivo.android.pandaworker.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import app.util.EmptyStateHelper;
import app.util.LoginStatusHandler;
import app.util.VolleyHandler;

import cn.lorrivo.android.pandaworker.BaseActivity;
import cn.lorrivo.android.pandaworker.R;
import cn.lorrivo.android.pandaworker.bean.IncomeRecord;
import cn.lorrivo.android.pandaworker.custom.LoadMoreAdapter;
import cn.lorrivo.android.pandaworker.custom.XRecyclerView;

import com.android.volley.Request;

import java.util.ArrayList;
import java.util.List;

public class BuilderIncomeFragment extends Fragment {
    private final static String TAG = "BuilderIncomeFragment";

    /**
     * The ordinals serve as view types, MONTH as 0 and Transaction as 1; both are above -3000 and
     * not -119, so LoadMoreAdapter accepts them.
     */
    enum ViewType {
        MONTH, Transaction
    }

    private TextView remainMoneyView, dateView;
    private XRecyclerView recyclerView;
    /**
     * Holds String headings and record beans side by side; the class of each element decides which
     * kind of row it becomes.
     */
    private List<Object> records = new ArrayList<>();
    private LoadMoreAdapter adapter;
    private View contentView;
    private ViewStub noDataStub;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.myincome_builder, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: the adapter and the request callbacks use the views found by
        // bindViews.
        bindViews();
        setupRecyclerView();
        loadRecords();
    }


    private void bindViews() {
        contentView = getView().findViewById(R.id.myincome_builder_contentView);

        remainMoneyView = getView().findViewById(R.id.my_income_remainMoney);
        dateView = getView().findViewById(R.id.my_income_dateView);
        recyclerView = getView().findViewById(R.id.my_income_recyclerView);
        noDataStub = getView().findViewById(R.id.my_income_noData);
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new IncomeAdapter(getActivity());
        recyclerView.setAdapter(adapter.getAdapter());
        // Load more is turned off after the adapter is set; the wrapped adapter adds a load-more
        // row only while isLoadMoreEnabled reports true.
        recyclerView.disableLoadMore();
    }

    private void loadRecords() {
        // The key and value arrays pair by index, so workerId is sent with the logged-in worker's
        // id.
        VolleyHandler.request(getContext(), TAG,
                "https://api.app.example/incomeRecord",
                new String[]{"workerId"},
                new Object[]{LoginStatusHandler.getWorkerId(getActivity())},
                IncomeRecord.class, Request.Method.GET,
                new VolleyHandler.ResponseCallback<IncomeRecord>() {
                    Dialog dialog;
                    @Override
                    public void onStart() {
                        contentView.setVisibility(View.VISIBLE);
                        noDataStub.setVisibility(View.GONE);
                        // The cast requires the host activity to be a BaseActivity. The dialog is
                        // assigned only here, so onFinish relies on onStart having run first.
                        dialog = ((BaseActivity)getActivity()).showLoadingDialog(TAG, true, true);
                    }

                    @Override
                    public void onFinish() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onSuccess(IncomeRecord response) {
                        showRecord(response);
                    }

                    @Override
                    public void onError(String error) {
                        showNoData();
                    }
                });
    }

    private void showNoData() {
        // The retry click calls loadRecords again, whose onStart shows the content and hides the
        // stub once more.
        EmptyStateHelper.showRetry(noDataStub, getActivity().getWindow().getDecorView(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadRecords();
            }
        });
        contentView.setVisibility(View.GONE);
    }

    private void showRecord(IncomeRecord incomeRecord) {
        // A response that is not OK goes to the same empty state as a network error.
        if (incomeRecord.isOK()) {
            noDataStub.setVisibility(View.GONE);
            dateView.setText(incomeRecord.getData().getIncomeMonth() + "(元)");
            // Concatenating with an empty string passes text, so a numeric income is never taken
            // by TextView.setText(int) as a resource id.
            remainMoneyView.setText("" + incomeRecord.getData().getIncome());
            // Each month's heading is placed before its entries. For example, 2 entries this month
            // and 1 last month give 5 rows: heading, 2 entries, heading, 1 entry. The rows of an
            // earlier load of this fragment go first.
            records.clear();
            records.add("本月收入");
            records.addAll(incomeRecord.getData().getMonthRecord());
            records.add("上月收入");
            records.addAll(incomeRecord.getData().getLastMonthRecord());
            // Rebuilding the list and then notifying makes the adapter count the records again,
            // headings included.
            adapter.getAdapter().notifyDataSetChanged();
        } else {
            showNoData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every request sent with this fragment's tag.
        VolleyHandler.cancelRequests(getContext(), TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    class IncomeAdapter extends LoadMoreAdapter<RecyclerView.ViewHolder> {

        private LayoutInflater inflater;

        public IncomeAdapter(Activity activity) {
            super(activity);
            // getContext here is the fragment's, which is set because the adapter is created in
            // onActivityCreated.
            inflater = LayoutInflater.from(getContext());
        }

        @Override
        public int getDataViewType(int position) {
            // The position is already a data index. A String heading gives 0, anything else gives
            // 1.
            return records.get(position) instanceof String ? ViewType.MONTH.ordinal() : ViewType.Transaction.ordinal();
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            // Any type other than Transaction, including MONTH, gets a month heading holder.
            if (viewType == ViewType.Transaction.ordinal()) {
                return new TransactionViewHolder(inflater.inflate(R.layout.item_withdraw_stream, parent, false));
            } else {
                return new MonthViewHolder(inflater.inflate(R.layout.item_withdraw_month, parent, false));
            }
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof TransactionViewHolder) {
                TransactionViewHolder transactionHolder = (TransactionViewHolder) holder;
                // Every non-String element is cast to MonthRecordBean, so last month's records
                // must be of that type too.
                IncomeRecord.DataBean.MonthRecordBean record = (IncomeRecord.DataBean.MonthRecordBean) records.get(position);

                transactionHolder.descView.setText(record.getDesc());
                transactionHolder.timeView.setText(record.getCreateTime());
                // Type 0 is shown as money going out: an amount of 50 becomes "-50" in green, and
                // any other type becomes "+50" in red.
                transactionHolder.amountView.setText(record.getType() == 0 ? "-" + record.getAmount() : "+" + record.getAmount());
                transactionHolder.amountView.setTextColor(getResources().getColor(record.getType() == 0 ? R.color.green : R.color.red));
                // The running balance is hidden on every income row.
                transactionHolder.remainView.setVisibility(View.GONE);
            }
            else {
                ((MonthViewHolder) holder).monthView.setText((String) records.get(position));
            }
        }

        @Override
        public int getDataCount() {
            // The count includes the two heading strings, so one entry each month gives 4.
            return records.size();
        }

        class MonthViewHolder extends RecyclerView.ViewHolder {
            TextView monthView;
            public MonthViewHolder(View itemView) {
                super(itemView);
                monthView = itemView.findViewById(R.id.item_withdraw_month_month);
            }
        }

        class TransactionViewHolder extends RecyclerView.ViewHolder {
            TextView descView, remainView, amountView, timeView;
            public TransactionViewHolder(View itemView) {
                super(itemView);
                descView = itemView.findViewById(R.id.item_withdraw_stream_desc);
                timeView = itemView.findViewById(R.id.item_withdraw_stream_time);
                amountView = itemView.findViewById(R.id.item_withdraw_stream_stream);
                remainView = itemView.findViewById(R.id.item_withdraw_stream_remain);

            }
        }
    }

}
