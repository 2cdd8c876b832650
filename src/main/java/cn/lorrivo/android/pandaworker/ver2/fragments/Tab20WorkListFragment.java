/*
 * Shows pages of job-seeking workers for the logged-in foreman, filtered by worker type, and lets
 * the foreman call a worker or add one to the work team. initData builds the list in
 * setupRecyclerView and then triggers a refresh. The refresh and load-more listeners both go
 * through loadJobs, which fetches one page into the shared jobs list that the adapter reads. The
 * type selector fetches worker types when none are cached, then shows a popup; a new choice is
 * stored in workTypeId and workTypeName and refreshes the list. Adding a worker sends a PUT
 * request, marks the row busy through addedIds while it runs, and removes the row on an OK reply.
 */
package cn.lorrivo.android.pandaworker.ver2.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.util.LoginStatusHandler;
import app.util.RecyclerViewSetup;
import app.util.VolleyHandler;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lorrivo.android.pandaworker.R;
import cn.lorrivo.android.pandaworker.bean.BaseBean;
import cn.lorrivo.android.pandaworker.bean.JobSeekingList;
import cn.lorrivo.android.pandaworker.bean.WorkerTypeBean;
import cn.lorrivo.android.pandaworker.custom.LoadMoreAdapter;
import cn.lorrivo.android.pandaworker.custom.XRecyclerView;
import cn.lorrivo.android.pandaworker.custom.XSwipeRefreshLayout;
import cn.lorrivo.android.pandaworker.fragment.LazyLoadFragment;

import java.util.ArrayList;
import java.util.List;

import com.android.volley.Request;

/**
 * 工人招聘
 */

public class Tab20WorkListFragment extends LazyLoadFragment {
    /**
     * Tag passed to VolleyHandler when loading worker types; the other two requests pass the same
     * text as a literal.
     */
    private static final String TAG = "Tab20WorkListFragment";
    /**
     * The view fields are package-private because the binder class in this package assigns them
     * directly and nulls them on unbind.
     */
    @BindView(R.id.worker_worklist_refreshLayout)
    XSwipeRefreshLayout refreshLayout;
    @BindView(R.id.worker_worklist_recyclerView)
    XRecyclerView recyclerView;
    //工种
    @BindView(R.id.worker_worklist_type)
    TextView typeView;
    @BindView(R.id.worker_worklist_typeLayout)
    View typeLayout;
    @BindView(R.id.worker_worklist_typeLoading)
    View workTypeLoading;

    //每页加载30个
    private static final int PAGE_SIZE = 30;
    /**
     * Created in setupRecyclerView; every change notification to the list goes through
     * adapter.getAdapter().
     */
    private LoadMoreAdapter<WorkViewHolder> adapter;
    //当前选择的工种
    private int workTypeId = 0;
    /**
     * Together with workTypeId, which starts at 0 for this "全部" choice, this is the filter that
     * every refresh and load-more resends. loadJobs writes both back and shows the name.
     */
    private String workTypeName = "全部";
    /**
     * Shared by the adapter, the paging logic and removeJobById. The adapter reads its size and
     * items directly, so any change must be followed by a notify call.
     */
    private List<JobSeekingList.DataBean.ListBean> jobs = new ArrayList<>();
    /**
     * Empty until loadWorkTypes succeeds; showWorkTypePopup uses that emptiness to decide whether
     * to fetch first.
     */
    private List<WorkerTypeBean.WorkerTypeData.Child> workerTypes = new ArrayList<>();
    //分页page
    private int page = 1;
    //已点击添加的工人求职id集合(点击后不消失)
    private List<String> addedIds = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching, as a fragment's root view must be. Binding here makes the
        // @BindView fields usable by the time initData runs.
        View v = inflater.inflate(R.layout.worker_worklist, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    /**
     * Must run before any loading, because it creates the adapter, links the list to the refresh
     * layout, and registers the refresh, load-more and type-selector listeners.
     */
    private void setupRecyclerView() {
        // The anonymous adapter extends the raw LoadMoreAdapter type, so the base callbacks take a
        // plain RecyclerView.ViewHolder and forward to the typed helpers below.
        adapter = new LoadMoreAdapter(getActivity()) {
            @Override
            public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
                // Item holders come from onCreateItemViewHolder, which returns a WorkViewHolder,
                // so the cast holds and selects the typed overload below.
                onBindItemViewHolder((WorkViewHolder) holder, position);
            }

            @Override
            public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
                return createWorkViewHolder(parent, viewType);
            }

            public WorkViewHolder createWorkViewHolder(ViewGroup parent, int viewType) {
                // Inflating against parent without attaching gives the row the list's layout
                // params; the holder constructor then binds its views.
                return new WorkViewHolder(getActivity().getLayoutInflater().inflate(R.layout.item_worker_job_wanting, parent, false));
            }

            public void onBindItemViewHolder(WorkViewHolder holder, int position) {
                // Position indexes jobs directly, matching getDataCount, which reports
                // jobs.size().
                final JobSeekingList.DataBean.ListBean item = jobs.get(position);
                holder.nameView.setText(item.getFullName());
                holder.typeView.setText(item.getWorkerTypeName());
                holder.addrView.setText(item.getCityName());
                holder.ageView.setText(item.getAge());
                holder.wantView.setText(item.getDescription());
                //手机号
                holder.phoneView.setText(item.getMobilePhone());
                //手机号 拨打
                holder.phoneView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ACTION_VIEW with a tel: URI opens the dialer with the number filled in
                        // rather than placing the call.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + item.getMobilePhone())));
                    }
                });
                //添加到组内
                holder.addBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // Listeners are set anew on every bind, so a recycled holder acts on the
                        // item it currently shows. The request sends the row's worker id and
                        // seeking id plus the logged-in foreman's id, in the same order as the
                        // parameter names.
                        VolleyHandler.request(getContext(), "Tab20WorkListFragment", "https://api.service.example/addToWorkTeam",
                                new String[]{"workerId", "seekingId", "foremanId"},
                                new Object[]{item.getWorkerId(), item.getId(), LoginStatusHandler.getWorkerId(getContext())},
                                BaseBean.class, Request.Method.PUT, new VolleyHandler.ResponseCallback<BaseBean>() {
                                    @Override
                                    public void onStart() {
                                        // The id is recorded before any reply comes back, so a
                                        // recycled holder rebound to this row still shows the busy
                                        // state until the reply.
                                        addedIds.add(item.getId());
                                        // Busy state: the progress view is shown, the button is
                                        // disabled and its label cleared. The bind code below
                                        // repeats these three steps for any id in addedIds.
                                        holder.addingProgress.setVisibility(View.VISIBLE);
                                        holder.addBtn.setEnabled(false);
                                        holder.addBtn.setText("");
                                    }

                                    @Override
                                    public void onFinish() {
                                        // Removing the id here also ends the busy state for later
                                        // binds, so a rebound row shows the normal button again.
                                        addedIds.remove(item.getId());
                                        holder.addingProgress.setVisibility(View.GONE);
                                        holder.addBtn.setEnabled(true);
                                        holder.addBtn.setText("加到组内");
                                    }

                                    @Override
                                    public void onSuccess(BaseBean baseBean) {
                                        // Only an OK reply removes the row. Otherwise the server's
                                        // message is shown and the row stays, so the add can be
                                        // tried again.
                                        if (baseBean.isOK()) {
                                            //提示成功
                                            getBaseActivity().showToast("已添加" + item.getWorkerTypeName() + item.getFullName() + "到组内");
                                            // Removal goes by id rather than by the bound
                                            // position, since the list can be refreshed while the
                                            // request is pending.
                                            removeJobById(item.getId());
                                        } else {
                                            getBaseActivity().showToast(baseBean.getMsg());
                                        }
                                    }

                                    @Override
                                    public void onError(String error) {
                                        getBaseActivity().showToast("添加到组内失败，请检查网络后重试");
                                    }
                                });
                    }
                });
                //已点击添加
                if (addedIds.contains(item.getId())) {
                    // This branch mirrors onStart and onFinish so that a recycled holder never
                    // keeps another row's busy state.
                    holder.addingProgress.setVisibility(View.VISIBLE);
                    holder.addBtn.setEnabled(false);
                    holder.addBtn.setText("");
                } else {
                    holder.addingProgress.setVisibility(View.GONE);
                    holder.addBtn.setEnabled(true);
                    holder.addBtn.setText("加到组内");
                }
            }

            @Override
            public int getDataCount() {
                return jobs.size();
            }
        };

        // Refresh actions (the listener, triggerRefresh, stopRefresh) all go through recyclerView,
        // which is why it is linked to the refresh layout first.
        recyclerView.setRefreshLayout(refreshLayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The list gets the adapter object returned by getAdapter(), the same object later
        // notified of changes.
        recyclerView.setAdapter(adapter.getAdapter());
        //不允许加载更多
        recyclerView.disableLoadMore();

        // A refresh reloads page 1 with the current filter, and load more asks for the next page
        // with the same filter. Load more stays disabled until a successful refresh in loadJobs
        // enables it.
        recyclerView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadJobs(true, workTypeId, workTypeName);
            }
        });
        recyclerView.setOnLoadMoreListener(new XRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadJobs(false, workTypeId, workTypeName);
            }
        });
        //弹出工种选择
        typeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWorkTypePopup();
            }
        });
    }

    /**
     * Removes the first job whose id equals the given id and notifies only that position. The
     * method returns right after the removal, so the list is not iterated further after it
     * changes, and an unknown id changes nothing. Example: removing the id at index 3 of 10 jobs
     * leaves 9 jobs and animates the removal of row 3.
     */
    private void removeJobById(String id) {
        for (JobSeekingList.DataBean.ListBean item : jobs) {
            if (item.getId().equals(id)) {
                int index = jobs.indexOf(item);
                jobs.remove(item);
                adapter.getAdapter().notifyItemRemoved(index);
                return;
            }
        }
    }

    /**
     * Inner row holder; its fields are package-private so the holder binder in this package can
     * set and clear them.
     */
    class WorkViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_worker_job_wanting_name)
        TextView nameView;
        @BindView(R.id.item_worker_job_wanting_type)
        TextView typeView;
        @BindView(R.id.item_worker_job_wanting_phone)
        TextView phoneView;
        @BindView(R.id.item_worker_job_wanting_addr)
        TextView addrView;
        @BindView(R.id.item_worker_job_wanting_age)
        TextView ageView;
        @BindView(R.id.item_worker_job_wanting_add)
        Button addBtn;
        @BindView(R.id.item_worker_job_wanting_adding)
        View addingProgress;
        @BindView(R.id.item_worker_job_wanting_jd)
        TextView wantView;

        public WorkViewHolder(View itemView) {
            super(itemView);
            // Binding in the constructor gives each holder its eight view references once, and
            // they are reused on every rebind.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * 工种选择
     */
    private void showWorkTypePopup() {
        // With no cached types, a tap fetches them instead. On success with a non-empty list,
        // loadWorkTypes calls this method again, so the popup appears after the load.
        if (workerTypes.size() == 0) {
            loadWorkTypes();
        } else {
            View view = View.inflate(getContext(), R.layout.worker_type_select, null);
            final PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Focusable and outside-touchable with a transparent background drawable, so a tap
            // outside dismisses the popup. It opens full width, anchored below typeLayout.
            popup.setFocusable(true);
            popup.setOutsideTouchable(true);
            popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popup.showAsDropDown(typeLayout);

            GridView gridView = view.findViewById(R.id.worker_type_select_grdiView);
            gridView.setAdapter(new BaseAdapter() {
                @Override
                public int getCount() {
                    return workerTypes.size();
                }

                @Override
                public Object getItem(int position) {
                    return workerTypes.get(position);
                }

                @Override
                public long getItemId(int position) {
                    // The position doubles as the id; the click handler reads the item from
                    // workerTypes by position instead.
                    return position;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // Reuses the grid's recycled cell when one is given and inflates only when
                    // there is none.
                    if (convertView == null)
                        convertView = getActivity().getLayoutInflater().inflate(R.layout.item_work_type, parent, false);
                    WorkerTypeBean.WorkerTypeData.Child item = workerTypes.get(position);
                    TextView typeText = convertView.findViewById(R.id.item_work_type_type);
                    typeText.setText(item.getName());
                    //当前选择的工种
                    if (item.getId().equals(workTypeId + "")) {
                        typeText.setBackgroundResource(R.drawable.shape_white_bg_red_border);
                    } else {
                        typeText.setBackgroundResource(R.drawable.shape_work_type);
                    }
                    return convertView;
                }
            });

            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    WorkerTypeBean.WorkerTypeData.Child item = workerTypes.get(position);
                    // The popup closes on every pick; picking the type already selected does
                    // nothing more.
                    popup.dismiss();
                    if (!item.getId().equals(workTypeId + "")) {
                        // Type ids must be numeric text, since Integer.parseInt throws otherwise.
                        // The new filter is stored before triggerRefresh so that the refresh
                        // listener passes it on to loadJobs.
                        workTypeId = Integer.parseInt(item.getId());
                        workTypeName = item.getName();
                        recyclerView.triggerRefresh();
                    }
                }
            });
        }
    }

    //加载工种
    private void loadWorkTypes() {
        // Sends the logged-in worker id; onStart and onFinish show and hide workTypeLoading around
        // the request.
        VolleyHandler.request(getContext(), TAG, "https://api.service.example/workerTypeList", new String[]{"workerId"}, new Object[]{LoginStatusHandler.getWorkerId(getContext())}, WorkerTypeBean.class, Request.Method.GET, new VolleyHandler.ResponseCallback<WorkerTypeBean>() {
            @Override
            public void onStart() {
                workTypeLoading.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                workTypeLoading.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(WorkerTypeBean workerTypeBean) {
                if (workerTypeBean.isOK()) {
                    workerTypes.clear();
                    // Only the children of the first entry in data become the type list, replacing
                    // any earlier list.
                    workerTypes.addAll(workerTypeBean.getData().get(0).getChild());
                    //显示 选择弹窗; with no types it would only ask again
                    if (workerTypes.size() > 0) {
                        showWorkTypePopup();
                    }
                } else {
                    getBaseActivity().showToast(workerTypeBean.getMsg());
                }
            }

            @Override
            public void onError(String error) {
                getBaseActivity().showToast("获取工种信息失败，请检查网络后重试");
            }
        });
    }

    /**
     * 加载工人求职 招聘
     *
     * @param workerType 工种
     */
    private void loadJobs(final boolean refresh, int workerType, String workerTypeName) {
        // The filter passed in is stored and shown first, so the label matches the request before
        // any reply arrives. A refresh always asks for page 1 and a load more asks for the current
        // page value; pageNumber carries the page size of 30.
        this.workTypeId = workerType;
        this.workTypeName = workerTypeName;
        typeView.setText(workTypeName);
        VolleyHandler.request(getContext(), "Tab20WorkListFragment", "https://api.service.example/jobSeeking",
                new String[]{"foremanId", "page", "pageNumber", "workerType"},
                new Object[]{LoginStatusHandler.getWorkerId(getContext()), refresh ? 1 : page, PAGE_SIZE, workerType},
                JobSeekingList.class, Request.Method.GET, new VolleyHandler.ResponseCallback<JobSeekingList>() {
                    @Override
                    public void onStart() {
                        // Clears any empty-state or error header from an earlier load before the
                        // new request runs.
                        recyclerView.clearHeaderViews();
                    }

                    @Override
                    public void onFinish() {
                        // Each mode ends its own indicator: a refresh stops the pull-to-refresh
                        // state, and a load more marks loading complete.
                        if (refresh)
                            recyclerView.stopRefresh();
                        else
                            recyclerView.onLoadComplete();
                    }

                    @Override
                    public void onSuccess(JobSeekingList jobSeekingList) {
                        if (jobSeekingList.isOK()) {
                            //刷新时重置page
                            if (refresh) {
                                // A successful refresh replaces the whole list and turns load more
                                // back on; a failed refresh leaves the old jobs in place.
                                page = 1;
                                jobs.clear();
                                recyclerView.enableLoadMore();
                                recyclerView.setAllDataLoaded(false);
                            }
                            //有数据时追加
                            if (jobSeekingList.getData().getList().size() != 0) {
                                jobs.addAll(jobSeekingList.getData().getList());
                            }
                            //加载所有 接口返回的所有list长度和数据总数相等
                            if (jobs.size() == jobSeekingList.getData().getTotal() && jobs.size() != 0) {
                                recyclerView.setAllDataLoaded(true);
                            }
                            // page advances after every OK reply, even an empty one. After a
                            // refresh it becomes 2, so the next load more asks for page 2.
                            page++;
                            //空状态提示
                            if (jobs.size() == 0) {
                                RecyclerViewSetup.setDefaultHeader(recyclerView, getActivity());
                            }
                            // A full notify is used because a refresh may have replaced every row.
                            adapter.getAdapter().notifyDataSetChanged();
                        } else {
                            getBaseActivity().showToast(jobSeekingList.getMsg());
                            // The refreshable header appears only when nothing is listed; jobs
                            // already on screen stay visible after a failed reply.
                            if (jobs.size() == 0) {
                                RecyclerViewSetup.setRefreshableHeader(recyclerView, getActivity());
                            }
                        }
                    }

                    @Override
                    public void onError(String error) {
                        // Network errors follow the same rule as a failed reply, but without a
                        // toast.
                        if (jobs.size() == 0) {
                            RecyclerViewSetup.setRefreshableHeader(recyclerView, getActivity());
                        }
                    }
                });

    }

    @Override
    public void initData() {
        // setupRecyclerView must come first, because it creates the adapter and the refresh
        // listener that this refresh relies on.
        setupRecyclerView();
        recyclerView.triggerRefresh();
    }
}
