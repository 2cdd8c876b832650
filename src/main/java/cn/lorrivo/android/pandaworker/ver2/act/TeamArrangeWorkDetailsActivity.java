package cn.lorrivo.android.pandaworker.ver2.act;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.util.LoginStatusHandler;
import app.util.RecyclerViewSetup;
import app.util.ToastUtils;
import app.util.VolleyHandler;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lorrivo.android.pandaworker.BaseActivity;
import cn.lorrivo.android.pandaworker.R;
import cn.lorrivo.android.pandaworker.bean.BaseBean;
import cn.lorrivo.android.pandaworker.bean.TeamLeaderWorkArrange;
import cn.lorrivo.android.pandaworker.custom.LoadMoreAdapter;
import cn.lorrivo.android.pandaworker.custom.XRecyclerView;
import cn.lorrivo.android.pandaworker.custom.XSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import com.android.volley.Request;

public class TeamArrangeWorkDetailsActivity extends BaseActivity {
    private static final String TAG = TeamArrangeWorkDetailsActivity.class.getSimpleName();
    private static final String EXTRA_ORDER_ID = "ORDER_ID";

    @BindView(R.id.arrange_details_recyclerView)                        XRecyclerView recyclerView;
    @BindView(R.id.arrange_details_refreshLayout)                       XSwipeRefreshLayout refreshLayout;
    @BindView(R.id.arrange_details_modifyBtn)                           Button modifyBtn;

    private String orderId;

    private LoadMoreAdapter<ArrangeViewHolder> adapter;
    private List<TeamLeaderWorkArrange.DataBean.ListBean> workItems = new ArrayList<>();

    //------------------------------
    //  life circles
    //------------------------------

    /**IntentData:
     *  - String orderId;
     * */
    public static void start(Activity activity, String orderId) {
        Intent intent = new Intent(activity, TeamArrangeWorkDetailsActivity.class);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.arrange_details);
        ButterKnife.bind(this);
        setTitleText("排工详情");
        initBackButton();
        initHeaderRight();

        loadOrderId();
        setupRecyclerView();
        setupRefresh();

        recyclerView.triggerRefresh();
    }

    private void loadOrderId() {
        orderId = getIntent().getStringExtra(EXTRA_ORDER_ID);
    }

    private void setupRecyclerView() {
        recyclerView.setRefreshLayout(refreshLayout);
        recyclerView.disableLoadMore();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new LoadMoreAdapter<ArrangeViewHolder>(this) {
            @Override
            public void onBindItemViewHolder(ArrangeViewHolder holder, int position) {
                bindArrangeViewHolder(holder, position);
            }

            @Override
            public ArrangeViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
                return createArrangeViewHolder(parent, viewType);
            }

            public ArrangeViewHolder createArrangeViewHolder(ViewGroup parent, int viewType) {
                return new ArrangeViewHolder(getLayoutInflater().inflate(R.layout.item_arrange_details, parent, false));
            }

            public void bindArrangeViewHolder(ArrangeViewHolder holder, int position) {
                TeamLeaderWorkArrange.DataBean.ListBean arrangeBean = workItems.get(position);
                holder.nameView.setText(arrangeBean.getFullName());
                holder.typeView.setText(arrangeBean.getWorkerTypeName());
                holder.dayView.setText("出工天数：" + arrangeBean.getWorkTime());
                holder.dayPayView.setText("日工资：" + arrangeBean.getDayPay());
                holder.weightView.setText("评分权重：" + arrangeBean.getWeighting());
                holder.finalView.setText("最终工费：" + arrangeBean.getFinalSalary());
                holder.salaryPartView.setText("工费小计：" + arrangeBean.getTotal());
            }

            private void showFinalSalaryDialog(final String scheduleWorkerId) {
                final Dialog dialog = new Dialog(TeamArrangeWorkDetailsActivity.this, R.style.Theme_Dialog);
                View contentView = getLayoutInflater().inflate(R.layout.modify_worker_salary, null);
                final EditText moneyView = contentView.findViewById(R.id.modify_worker_salary_money);
                Button ok = contentView.findViewById(R.id.modify_worker_salary_ok);
                View close = contentView.findViewById(R.id.modify_worker_salary_close);
                dialog.setContentView(contentView);

                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!moneyView.getText().toString().trim().equals("")) {
                            submitFinalSalary(scheduleWorkerId,
                                    Integer.parseInt(moneyView.getText().toString().trim()), dialog);
                        }
                    }
                });
                dialog.show();
            }

            private void submitFinalSalary(String scheduleWorkerId, int finalSalary, final Dialog dialog) {
                VolleyHandler.request(
                        TeamArrangeWorkDetailsActivity.this,
                        TAG,
                        "https://api.example/finalSalary",
                        new String[] {"foremanId", "orderId", "scheduleWorkerId", "finalSalary",},
                        new Object[] {LoginStatusHandler.getWorkerId(getApplicationContext()), orderId, scheduleWorkerId, finalSalary,},
                        BaseBean.class,
                        Request.Method.POST,
                        new VolleyHandler.ResponseCallback<BaseBean>() {

                            Dialog loadingDialog;
                            @Override
                            public void onStart() {
                                loadingDialog = showLoadingDialog(TAG, true, true);
                            }

                            @Override
                            public void onFinish() {
                                loadingDialog.dismiss();
                            }

                            @Override
                            public void onSuccess(BaseBean response) {
                                if (response.isOK()) {
                                    dialog.dismiss();
                                    recyclerView.triggerRefresh();
                                } else {
                                    showToast(response.getMsg());
                                }
                            }

                            @Override
                            public void onError(String message) {
                                showToast("调整工人工费失败，请检查网络后重试");
                            }
                        });
            }

            @Override
            public int getDataCount() {
                return workItems.size();
            }
        };
        recyclerView.setAdapter(adapter.getAdapter());
    }

    private void setupRefresh() {
        recyclerView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadWorkDays();
            }
        });
    }

    private void loadWorkDays() {
        VolleyHandler.request(
                this,
                TAG,
                "https://api.example/workDays",
                new String[] {"foremanId", "orderId",},
                new Object[] {LoginStatusHandler.getWorkerId(this), orderId,},
                TeamLeaderWorkArrange.class,
                Request.Method.GET,
                new VolleyHandler.ResponseCallback<TeamLeaderWorkArrange>() {

                @Override
                public void onStart() {
                    recyclerView.clearHeaderViews();
                }

                @Override
                public void onFinish() {
                    recyclerView.stopRefresh();
                }

                @Override
                public void onSuccess(TeamLeaderWorkArrange response) {
                    workItems.clear();
                    if (response.isOK()) {
                        workItems.addAll(removeEmptyItems(response.getData().getList()));
                        adapter.getAdapter().notifyDataSetChanged();
                        if (workItems.size() == 0) {
                            ToastUtils.show(TeamArrangeWorkDetailsActivity.this, "当前订单未安排工人，没有排工记录");
                        }
                    } else {
                        adapter.getAdapter().notifyDataSetChanged();
                        finishLoading(response.getMsg());
                    }
                }

                @Override
                public void onError(String message) {
                    finishLoading(null);
                }

                private void finishLoading(String msg) {
                    if (msg != null) {
                        showToast(msg);
                    }
                    RecyclerViewSetup.setRefreshableHeader(recyclerView, TeamArrangeWorkDetailsActivity.this);
                }
            });
    }

    private List<TeamLeaderWorkArrange.DataBean.ListBean> removeEmptyItems(List<TeamLeaderWorkArrange.DataBean.ListBean> list) {
        for (int i = 0; i < list.size(); i++) {
            TeamLeaderWorkArrange.DataBean.ListBean item = list.get(i);
            if (item.getWorkTime().isEmpty()) {
                if (list.size() == 1) {
                    list.clear();
                    return list;
                } else {
                    list.remove(i);
                    i--;
                }
            }
        }
        return list;
    }

    class ArrangeViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_arrange_details_name)           TextView nameView;
        @BindView(R.id.item_arrange_details_type)           TextView typeView;
        @BindView(R.id.item_arrange_details_day)            TextView dayView;
        @BindView(R.id.item_arrange_details_dayPay)         TextView dayPayView;
        @BindView(R.id.item_arrange_details_weight)         TextView weightView;
        @BindView(R.id.item_arrange_details_salaryPart)     TextView salaryPartView;
        @BindView(R.id.item_arrange_details_final)          TextView finalView;

        public ArrangeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }
}
