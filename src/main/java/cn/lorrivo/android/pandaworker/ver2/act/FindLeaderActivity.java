/*
 * Lists posted job requests in a pull-to-refresh RecyclerView and lets the user call the phone
 * number of each one. onCreate builds the list and its listeners, then triggers a refresh. A
 * refresh fetches page 1 and replaces the list, while a load-more fetches the page held in page
 * and appends it. Every row lives in the shared jobs list, which the adapter reads by position,
 * and the page counter moves only after a successful response. Load failures and empty results are
 * shown as a header hint, which is cleared at the start of each request.
 */
package cn.lorrivo.android.pandaworker.ver2.act;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.AppUtils;
import app.util.LoginStatusHandler;
import app.util.VolleyHandler;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lorrivo.android.pandaworker.BaseActivity;
import cn.lorrivo.android.pandaworker.R;
import cn.lorrivo.android.pandaworker.bean.JobWantingList;
import cn.lorrivo.android.pandaworker.custom.LoadMoreAdapter;
import cn.lorrivo.android.pandaworker.custom.StateHintView;
import cn.lorrivo.android.pandaworker.custom.XRecyclerView;
import cn.lorrivo.android.pandaworker.custom.XSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import com.android.volley.Request;

/**
 * 找领班
 */
public class FindLeaderActivity extends BaseActivity{

    private static final String TAG = "FindLeaderActivity";

    /**
     * Sent as the pageNumber parameter of every request.
     */
    public static final int PAGE_SIZE = 30;

    @BindView(R.id.find_teamleader_add)
    View addView;//添加
    @BindView(R.id.find_teamleader_search)
    View searchView;//搜索

    @BindView(R.id.find_teamleader_recyclerView)
    XRecyclerView recyclerView;
    @BindView(R.id.find_teamleader_refreshLayout)
    XSwipeRefreshLayout refreshLayout;

    private LoadMoreAdapter<JobViewHolder> adapter;

    /**
     * Backing data for the adapter: replaced on refresh, appended on load-more, and read by
     * position when rows are bound.
     */
    private List<JobWantingList.DataBean.ListBean> jobs = new ArrayList<>();

    /**
     * Next page for load-more to request; a successful refresh leaves it at 2, and each later
     * successful load adds 1.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_teamleader);
        ButterKnife.bind(this);
        setTitleText("需求信息");

        setupRecyclerView();
        setupListeners();

        // Starts the first load through the refresh listener, so setupListeners must run before
        // this line.
        recyclerView.triggerRefresh();
    }

    private void setupRecyclerView(){
        recyclerView.setRefreshLayout(refreshLayout);
        // Without a layout manager the list lays out no rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.disableLoadMore();

        adapter = new LoadMoreAdapter<JobViewHolder>(this) {
            @Override
            public JobViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
                return new JobViewHolder(getLayoutInflater().inflate(R.layout.item_find_leader, parent, false));
            }

            @Override
            public void onBindItemViewHolder(JobViewHolder holder, int position) {
                // Position indexes jobs directly, so getDataCount must return jobs.size() and
                // every change to the list must be followed by notifyDataSetChanged.
                final JobWantingList.DataBean.ListBean job = jobs.get(position);

                holder.applyView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                // The label and the description are joined in two colors, paired with the strings
                // by index.
                holder.jdView.setText(AppUtils.concatWithColors(new String[]{"招工要求：", job.getDescription()},
                        new int[]{Color.parseColor("#494949"), Color.parseColor("#000000")}));
                holder.publishTimeView.setText(job.getCreateTime());
                holder.workerTypeView.setText(job.getTitle());
                holder.phoneView.setText(job.getMobilePhone());
                holder.phoneView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ACTION_VIEW with a tel: URI opens the dialer with the number filled in
                        // instead of placing the call, and job is this row's captured item.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + job.getMobilePhone())));
                    }
                });
            }

            @Override
            public int getDataCount() {
                return jobs.size();
            }
        };

        recyclerView.setAdapter(adapter.getAdapter());
    }

    private void setupListeners(){
        recyclerView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadJobs(true);
            }
        });
        recyclerView.setOnLoadMoreListener(new XRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadJobs(false);
            }
        });
    }

    /**
     * When refresh is true, it asks for page 1 and replaces the data; when false, it asks for the
     * current page and appends.
     */
    private void loadJobs(final boolean refresh){

        VolleyHandler.request(this, TAG, "https://api.service.example/jobWanting",
                new String[]{"workerId", "page", "pageNumber"},
                new Object[]{LoginStatusHandler.getWorkerId(getApplicationContext()),
                        refresh ? 1 : page, PAGE_SIZE},
                JobWantingList.class, Request.Method.GET,
                new VolleyHandler.ResponseCallback<JobWantingList>() {
                    @Override
                    public void onStart() {
                        // Removes any earlier empty or failure hint before the new result arrives.
                        recyclerView.clearHeaderViews();
                    }

                    @Override
                    public void onFinish() {
                        // Ends whichever indicator started this request: the pull spinner for a
                        // refresh, or the load-more footer otherwise.
                        if(refresh)
                            recyclerView.stopRefresh();
                        else
                            recyclerView.onLoadComplete();
                    }

                    @Override
                    public void onSuccess(JobWantingList response) {
                        if(response.isOK()) {
                            // Resetting before the increment means a successful refresh leaves
                            // page at 2, so the next load-more asks for page 2.
                            if(refresh)
                                page = 1;
                            page ++;
                            if(refresh){
                                // Clears any all-loaded state left from an earlier, complete list.
                                recyclerView.setAllDataLoaded(false);
                                jobs.clear();
                            }
                            List<JobWantingList.DataBean.ListBean> list = response.getData().getList();
                            jobs.addAll(list);
                            adapter.getAdapter().notifyDataSetChanged();
                            // All rows are in once the local count equals the server total. For
                            // example, with a total of 45 and pages of 30, page 1 gives 30 rows
                            // and page 2 brings the count to 45, which marks the end. A total of 0
                            // is handled below instead.
                            if(jobs.size() == response.getData().getTotal() && response.getData().getTotal() != 0)
                                recyclerView.setAllDataLoaded(true);
                            // A total of 0 shows an empty hint with no retry button.
                            if(response.getData().getTotal() == 0)
                                recyclerView.addHeaderView(new StateHintView(FindLeaderActivity.this, recyclerView)
                                        .showEmptyWithoutRetry());
                        } else {
                            showEmptyState();
                        }
                    }

                    @Override
                    public void onError(String errTip) {
                        showEmptyState();
                    }
                });

    }

    /**
     * Shows the load-failed hint only when nothing is listed yet; rows already shown are kept, and
     * the failure is not displayed. Retry runs a full refresh from page 1.
     */
    private void showEmptyState(){
        if(jobs.size() == 0){
            recyclerView.addHeaderView(new StateHintView(FindLeaderActivity.this, recyclerView)
                    .showLoadFailed(new StateHintView.RetryListener() {
                        @Override
                        public void onRetry() {
                            recyclerView.triggerRefresh();
                        }
                    }));
        }
    }

    /**
     * Holds one row's five text views, bound from the inflated item layout in the constructor.
     */
    class JobViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.item_find_leader_titleView)
        TextView workerTypeView;
        @BindView(R.id.item_find_leader_timeView)
        TextView publishTimeView;
        @BindView(R.id.item_find_leader_detailsView)
        TextView jdView;
        @BindView(R.id.item_find_leader_phoneView)
        TextView phoneView;
        @BindView(R.id.item_find_leader_applyView)
        TextView applyView;

        public JobViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
