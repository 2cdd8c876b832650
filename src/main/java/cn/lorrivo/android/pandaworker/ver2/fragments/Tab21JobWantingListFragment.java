/*
 * Shows the logged-in foreman's job-wanting entries in a pull-to-refresh, paged list, with a
 * search bar, an add button and a delete action on each row. initData builds the adapter, attaches
 * the listeners and starts the first refresh. Refresh and load-more both run through loadJobs,
 * which fills the shared jobs list that the adapter reads. Opening or closing the search bar
 * cancels requests tagged with TAG, empties the list and resets paging. A returning add screen
 * triggers a fresh load.
 */
package cn.lorrivo.android.pandaworker.ver2.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.util.AppUtils;
import app.util.LoginStatusHandler;
import app.util.RecyclerViewSetup;
import app.util.VolleyHandler;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lorrivo.android.pandaworker.R;
import cn.lorrivo.android.pandaworker.bean.BaseBean;
import cn.lorrivo.android.pandaworker.bean.JobWantingList;
import cn.lorrivo.android.pandaworker.custom.LoadMoreAdapter;
import cn.lorrivo.android.pandaworker.custom.XRecyclerView;
import cn.lorrivo.android.pandaworker.custom.XSwipeRefreshLayout;
import cn.lorrivo.android.pandaworker.fragment.LazyLoadFragment;
import cn.lorrivo.android.pandaworker.ver2.act.TeamLeaderAddNewJobItemActivity;

import java.util.ArrayList;
import java.util.List;

import com.android.volley.Request;

public class Tab21JobWantingListFragment extends LazyLoadFragment {

    @BindView(R.id.job_wanting_list_search)
    View search;
    @BindView(R.id.job_wanting_list_noSearchLayout)
    View noSearchLayout;
    @BindView(R.id.job_wanting_list_searchLayout)
    View searchLayout;

    @BindView(R.id.job_wanting_list_searchText)
    EditText searchContentView;
    @BindView(R.id.job_wanting_list_doSearch)
    View doSearchView;

    @BindView(R.id.job_wanting_list_add)
    View add;

    @BindView(R.id.job_wanting_list_refreshLayout)
    XSwipeRefreshLayout refreshLayout;
    @BindView(R.id.job_wanting_list_recyclerView)
    XRecyclerView recyclerView;
    /**
     * notifyItemRemoved and notifyDataSetChanged go through getAdapter(), which is also the object
     * handed to the recycler view.
     */
    LoadMoreAdapter<WorkViewHolder> adapter;

    @BindView(R.id.job_wanting_list_searchTextDel)
    View hideSearchLayoutView;

    /**
     * This list is the only row store: the row binder indexes it, getDataCount returns its size,
     * loadJobs fills it and a successful delete removes from it.
     */
    List<JobWantingList.DataBean.ListBean> jobs = new ArrayList<>();
    /**
     * Holds the next page to request on load-more. It is 2 after any successful refresh.
     */
    private int page = 1;
    private static final int PAGE_SIZE = 30;

    /**
     * Tags both the network requests, so cancelRequests can drop them, and the loading dialog.
     */
    private static final String TAG = "Tab21JobWantingListFragment";
    public static final int REQUEST_ADD_JOB = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.job_wanting_list, container, false);
        // This fills the @BindView fields. initRecyclerView and bindListeners dereference them, so
        // they must run after this.
        ButterKnife.bind(this, view);
        return view;
    }

    private void initRecyclerView() {
        recyclerView.setRefreshLayout(refreshLayout);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Load-more stays off until a successful refresh turns it on in loadJobs. This means no
        // page request goes out before page 1 has arrived.
        recyclerView.disableLoadMore();

        adapter = new LoadMoreAdapter<WorkViewHolder>(getActivity()) {
            @Override
            public WorkViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
                return new WorkViewHolder(getActivity().getLayoutInflater()
                        .inflate(R.layout.item_worker_job_seeking, parent, false));
            }

            @Override
            public void onBindItemViewHolder(WorkViewHolder holder, int position) {
                // position indexes straight into jobs. getDataCount returns jobs.size(), which
                // keeps the two aligned.
                final JobWantingList.DataBean.ListBean bean = jobs.get(position);
                holder.titleView.setText(bean.getTitle());
                holder.timeView.setText(bean.getCreateTime());
                holder.jdView.setText(bean.getDescription());
                holder.phoneView.setText(bean.getMobilePhone());
                // Delete sends a PUT with the worker id and this entry's id. The row leaves the
                // list only when the server answers OK.
                holder.delView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        VolleyHandler.request(getContext(), TAG, "https://api.service.example/cancleWanting",
                                new String[]{"foremanId", "wantingId"},
                                new Object[]{LoginStatusHandler.getWorkerId(getContext()), bean.getId()},
                                BaseBean.class,
                                Request.Method.PUT,
                                new VolleyHandler.ResponseCallback<BaseBean>() {

                                    // The dialog belongs to this one request. onStart creates it
                                    // and onFinish dismisses it.
                                    Dialog progressDialog;

                                    @Override
                                    public void onStart() {
                                        progressDialog = getBaseActivity().showLoadingDialog(TAG, true, true);
                                    }

                                    @Override
                                    public void onFinish() {
                                        progressDialog.dismiss();
                                    }

                                    @Override
                                    public void onSuccess(BaseBean response) {
                                        if (response.isOK()) {
                                            // The index is looked up when the response arrives
                                            // rather than taken from position, because earlier
                                            // deletes may have shifted rows since binding. It must
                                            // be read before remove, which shifts every later item
                                            // down by one.
                                            int index = jobs.indexOf(bean);
                                            jobs.remove(bean);
                                            adapter.getAdapter().notifyItemRemoved(index);
                                        } else {
                                            getBaseActivity().showToast(response.getMsg());
                                        }
                                    }

                                    @Override
                                    public void onError(String volleyError) {
                                        getBaseActivity().showToast("删除需求信息失败，请重试");
                                    }
                                });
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

    private void bindListeners() {
        recyclerView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Each refresh reads the current search text, trimmed. An empty field therefore
                // requests the unfiltered list.
                loadJobs(true, searchContentView.getText().toString().trim());
            }
        });

        recyclerView.setOnLoadMoreListener(new XRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadJobs(false, searchContentView.getText().toString().trim());
            }
        });

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startAddJobActivity();
            }
        });

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSearchLayout();
            }
        });

        hideSearchLayoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSearchLayout();
            }
        });

        doSearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doSearch();
            }
        });

        searchContentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Only the Enter key starts a search. Returning true consumes it, and every other
                // key falls through to normal text input.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    doSearch();
                    return true;
                } else {
                    return false;
                }
            }
        });

    }

    /**
     * This does not call loadJobs itself. triggerRefresh leads to the refresh listener, which
     * reads the search text.
     */
    private void doSearch() {
        AppUtils.hideKeyboard(getActivity());
        recyclerView.triggerRefresh();
    }

    private void hideSearchLayout() {
        AppUtils.hideKeyboard(getActivity());

        // Pending requests are cancelled first so that a late response cannot refill the list that
        // is cleared next.
        VolleyHandler.cancelRequests(getContext(), TAG);
        page = 1;
        jobs.clear();
        adapter.getAdapter().notifyDataSetChanged();
        recyclerView.disableLoadMore();
        // The text is emptied before triggerRefresh, so the reload that follows is unfiltered.
        searchContentView.setText("");

        noSearchLayout.setVisibility(View.VISIBLE);
        searchLayout.setVisibility(View.GONE);

        recyclerView.triggerRefresh();
    }

    /**
     * This applies the same reset as hideSearchLayout but starts no refresh. The list stays empty
     * until the user runs a search.
     */
    private void showSearchLayout() {
        VolleyHandler.cancelRequests(getContext(), TAG);
        page = 1;
        jobs.clear();
        adapter.getAdapter().notifyDataSetChanged();
        recyclerView.disableLoadMore();
        searchContentView.setText("");

        searchLayout.setVisibility(View.VISIBLE);
        noSearchLayout.setVisibility(View.GONE);

        AppUtils.showKeyboard(getActivity(), searchContentView);
    }

    private void startAddJobActivity() {
        startActivityForResult(new Intent(getContext(), TeamLeaderAddNewJobItemActivity.class), REQUEST_ADD_JOB);
    }

    /**
     * Refresh always requests page 1, while load-more requests page. Example with total 45: a
     * refresh returns 30 rows and page becomes 2. Load-more then fetches page 2, which brings 15
     * rows, so 45 equals total and the list is marked fully loaded. workerType is always sent as
     * "0".
     */
    private void loadJobs(final boolean isRefresh, final String keyword) {
        VolleyHandler.request(getContext(), TAG, "https://api.service.example/jobWanting",
                new String[]{"foremanId", "page", "pageNumber", "workerType", "keyword"},
                new Object[]{LoginStatusHandler.getWorkerId(getContext()), isRefresh ? 1 : page, PAGE_SIZE, "0", keyword},
                JobWantingList.class,
                Request.Method.GET,
                new VolleyHandler.ResponseCallback<JobWantingList>() {
                    @Override
                    public void onStart() {
                        // Any empty or error header left by an earlier load is removed before each
                        // new request.
                        recyclerView.clearHeaderViews();
                    }

                    @Override
                    public void onFinish() {
                        // Whichever indicator started this request is the one that gets stopped.
                        if (isRefresh) {
                            recyclerView.stopRefresh();
                        } else {
                            recyclerView.onLoadComplete();
                        }
                    }

                    @Override
                    public void onSuccess(JobWantingList jobWorkers) {
                        if (jobWorkers.isOK()) {
                            if (isRefresh) {
                                // Old rows are replaced only on a successful refresh. A failed
                                // refresh keeps whatever was already shown.
                                jobs.clear();
                                page = 1;
                                recyclerView.enableLoadMore();
                                recyclerView.setAllDataLoaded(false);
                            }
                            // page is reset to 1 and then incremented, so after a refresh the next
                            // load-more asks for page 2.
                            page++;
                            jobs.addAll(jobWorkers.getData().getList());
                            adapter.getAdapter().notifyDataSetChanged();
                            // The size check against zero keeps an empty result from being marked
                            // as all loaded. That case goes to the branch below instead.
                            if (jobs.size() == jobWorkers.getData().getTotal() && jobs.size() != 0) {
                                recyclerView.setAllDataLoaded(true);
                            }

                            // With no rows, load-more is switched off and the default header is
                            // shown instead of an empty list.
                            if (jobs.size() == 0) {
                                recyclerView.disableLoadMore();
                                RecyclerViewSetup.setDefaultHeader(recyclerView, getActivity());
                            }

                        } else {
                            getBaseActivity().showToast(jobWorkers.getMsg());
                        }
                    }

                    @Override
                    public void onError(String volleyError) {
                        getBaseActivity().showToast("获取需求列表信息失败，请检查网络后重试");
                        // The retry header appears only when there is nothing to show. Rows that
                        // are already loaded stay visible after a failed page.
                        if (jobs.size() == 0) {
                            RecyclerViewSetup.setRefreshableHeader(recyclerView, getActivity());
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A new entry has been added, so the whole list is reloaded from page 1 with the current
        // search text.
        if (requestCode == REQUEST_ADD_JOB && resultCode == Activity.RESULT_OK) {//进行刷新操作
            recyclerView.triggerRefresh();
        }
    }

    class WorkViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_worker_job_seeking_title)
        TextView titleView;

        @BindView(R.id.item_worker_job_seeking_time)
        TextView timeView;

        @BindView(R.id.item_worker_job_seeking_jd)
        TextView jdView;

        @BindView(R.id.item_worker_job_seeking_phone)
        TextView phoneView;

        @BindView(R.id.item_worker_job_seeking_del)
        View delView;

        public WorkViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    @Override
    public void initData() {
        // The adapter must exist before the listeners and the first refresh, because their
        // callbacks call adapter.getAdapter().
        initRecyclerView();
        bindListeners();
        recyclerView.triggerRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Requests still tagged with TAG are dropped when the fragment is destroyed.
        VolleyHandler.cancelRequests(getContext(), TAG);
    }
}
