/*
 * Shows the logged-in foreman's workers in a pull-to-refresh list, and lets the user open the
 * dialer by tapping a worker's phone number. onCreate binds the views, builds the adapter over the
 * workers list, registers loadWorkers as the refresh listener and only then calls triggerRefresh.
 * loadWorkers fetches the whole list in one GET keyed by the foreman id, replaces workers and
 * notifies the adapter. The adapter reads nothing but that shared list, through getDataCount and
 * bindWorker. Headers on the list report an empty result or a failed load, and each request's
 * onStart clears the one left before.
 */
package cn.lorrivo.android.pandaworker.ver2.act;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.RecyclerViewSetup;
import app.util.LoginStatusHandler;
import app.util.ToastUtils;
import app.util.VolleyHandler;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lorrivo.android.pandaworker.BaseActivity;
import cn.lorrivo.android.pandaworker.R;
import cn.lorrivo.android.pandaworker.bean.TeamWorkersList;
import cn.lorrivo.android.pandaworker.custom.LoadMoreAdapter;
import cn.lorrivo.android.pandaworker.custom.XRecyclerView;
import cn.lorrivo.android.pandaworker.custom.XSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import com.android.volley.Request;

/**
 * 班组长我的工人列表功能
 */
public class TeamLeaderWorkersListActivity extends BaseActivity {
    private static final String TAG = "TeamLeaderWorkersListActivity";

    @BindView(R.id.team_workers_recyclerView)
    XRecyclerView recyclerView;
    @BindView(R.id.team_workers_refreshLayout)
    XSwipeRefreshLayout refreshLayout;

    /**
     * Shared by the adapter and the request callback. It is only ever replaced as a whole on a
     * good response and load more is disabled, so this one list holds every row shown.
     */
    private List<TeamWorkersList.DataBean> workers = new ArrayList<>();
    private LoadMoreAdapter<WorkerViewHolder> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks the views up by id
        // in it.
        setContentView(R.layout.team_workers);

        ButterKnife.bind(this);
        initTitleBar();
        setTitleText("我的工人");
        initBackButton();

        initList();
        initRefreshListener();

        recyclerView.triggerRefresh();
    }

    private void initList() {
        recyclerView.setRefreshLayout(refreshLayout);
        recyclerView.disableLoadMore();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // LoadMoreAdapter gets counts and rows through getDataCount and the two ItemViewHolder
        // hooks. The RecyclerView is given the adapter it wraps, through getAdapter.
        adapter = new LoadMoreAdapter<WorkerViewHolder>(this) {
            @Override
            public void onBindItemViewHolder(WorkerViewHolder holder, int position) {
                bindWorker(holder, position);
            }

            @Override
            public WorkerViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
                return createWorkerViewHolder(parent, viewType);
            }

            public WorkerViewHolder createWorkerViewHolder(ViewGroup parent, int viewType) {
                return new WorkerViewHolder(getLayoutInflater().inflate(R.layout.item_team_worker, parent, false));
            }

            public void bindWorker(WorkerViewHolder holder, int position) {
                // position indexes workers directly, so it must stay below workers.size(), which
                // is the value getDataCount reports.
                final TeamWorkersList.DataBean item = workers.get(position);
                holder.nameView.setText(item.getFullName());
                holder.ageView.setText(item.getAge());
                holder.joinDateView.setText(item.getJoinDate());
                holder.phoneView.setText(item.getMobilePhone());
                holder.salaryView.setText(item.getDayPay());
                holder.typeView.setText(item.getWorkerTypeName());

                // The listener is replaced on every bind, so a recycled row always dials the
                // worker it now shows. ACTION_VIEW with a tel: URI opens the dialer with the
                // number filled in; it does not place the call.
                holder.phoneView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + item.getMobilePhone())));
                    }
                });
            }

            @Override
            public int getDataCount() {
                return workers.size();
            }
        };
        recyclerView.setAdapter(adapter.getAdapter());
    }

    private void initRefreshListener() {
        recyclerView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadWorkers();
            }
        });
    }

    private void loadWorkers() {
        // The parameter names and values line up by index, so foremanId is sent as the logged-in
        // worker id. The reply is parsed into TeamWorkersList.
        VolleyHandler.request(this, TAG, "https://api.example/myWorkers",
                new String[]{"foremanId"},
                new Object[]{LoginStatusHandler.getWorkerId(this)},
                TeamWorkersList.class, Request.Method.GET, new VolleyHandler.ResponseCallback<TeamWorkersList>() {
                    @Override
                    public void onStart() {
                        // Removes a header left by an earlier empty or failed load, before the new
                        // result decides whether a header is needed.
                        recyclerView.clearHeaderViews();
                    }

                    @Override
                    public void onFinish() {
                        // Ends the refresh indicator started by the pull or by triggerRefresh.
                        recyclerView.stopRefresh();
                    }

                    @Override
                    public void onSuccess(TeamWorkersList response) {
                        if (response.isOK()) {
                            // Clearing before addAll replaces the rows rather than adding to them.
                            // A second pull that returns the same 3 workers still shows 3 rows,
                            // not 6.
                            workers.clear();
                            workers.addAll(response.getData());
                            // A successful but empty reply shows the default header, not the
                            // refreshable one used for failures.
                            if (workers.size() == 0) {
                                RecyclerViewSetup.setDefaultHeader(recyclerView, TeamLeaderWorkersListActivity.this);
                            }
                            adapter.getAdapter().notifyDataSetChanged();
                        } else {
                            handleFailure(response.getMsg());
                        }
                    }

                    @Override
                    public void onError(String error) {
                        // Passing null skips the toast. A network error therefore only shows the
                        // refreshable header, and only when the list is empty.
                        handleFailure(null);
                    }

                    private void handleFailure(String errorMsg) {
                        if (errorMsg != null) {
                            ToastUtils.show(TeamLeaderWorkersListActivity.this, errorMsg);
                        }
                        // Rows from an earlier good load stay on screen after a failure. The
                        // header appears only when there is nothing to show, for example when the
                        // first load fails.
                        if (workers.size() == 0) {
                            RecyclerViewSetup.setRefreshableHeader(recyclerView, TeamLeaderWorkersListActivity.this);
                        }
                    }
                });
    }

    class WorkerViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_team_worker_name)
        TextView nameView;
        @BindView(R.id.item_team_worker_type)
        TextView typeView;
        @BindView(R.id.item_team_worker_age)
        TextView ageView;
        @BindView(R.id.item_team_worker_salary)
        TextView salaryView;
        @BindView(R.id.item_team_worker_joinDate)
        TextView joinDateView;
        @BindView(R.id.item_team_worker_phone)
        TextView phoneView;
        @BindView(R.id.item_team_worker_removing)
        View indicatorView;

        public WorkerViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields from the inflated row, so each holder looks its views up
            // once rather than on every bind.
            ButterKnife.bind(this, itemView);
        }
    }
}
