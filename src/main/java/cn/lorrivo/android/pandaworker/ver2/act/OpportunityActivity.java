/*
 * Shows the signed-in worker's opportunities in a pull-to-refresh list that loads further pages on
 * demand, and opens a details screen or an add screen from it. onCreate binds the views, builds
 * the adapter, registers the listeners and asks for a first refresh. Refresh and load-more both go
 * through loadOpportunities, which fetches one page over Volley and appends it to the
 * opportunities list that the adapter reads by position. page holds the next page to request and
 * is shared by both paths. A successful add, reported back through onActivityResult, starts
 * another refresh.
 */
package cn.lorrivo.android.pandaworker.ver2.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.util.RecyclerViewSetup;
import app.util.LoginStatusHandler;
import app.util.VolleyHandler;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lorrivo.android.pandaworker.BaseActivity;
import cn.lorrivo.android.pandaworker.R;
import cn.lorrivo.android.pandaworker.bean.Opportunities;
import cn.lorrivo.android.pandaworker.custom.LoadMoreAdapter;
import cn.lorrivo.android.pandaworker.custom.XRecyclerView;
import cn.lorrivo.android.pandaworker.custom.XSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import com.android.volley.Request;

/**
 * <p>Description: 商机管理
 */
public class OpportunityActivity
        extends BaseActivity
{
    private static final String TAG = "OpportunityActivity";
    /**
     * This code is passed when AddNewOpportunityActivity is started, and onActivityResult
     * refreshes only when a result carries it together with RESULT_OK.
     */
    public static final int ADD_REQUEST_CODE = 1;

    // 列表PageSize
    private static final int PAGE_SIZE = 30;


    @BindView(R.id.opportunity_refreshLayout)
    XSwipeRefreshLayout refreshLayout;
    @BindView(R.id.opportunity_recyclerView)
    XRecyclerView recyclerView;

    @BindView(R.id.opportunity_addBtn)
    Button addBtn;


    // 当前页 
    private int page = 1;
    // 商机列表 
    private List<Opportunities.DataBean.ListBean> opportunities = new ArrayList<>();

    /**
     * Wraps the row logic. Its getAdapter() result is both what the RecyclerView holds and what is
     * notified after each load.
     */
    private LoadMoreAdapter<OpportunityViewHolder> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.opportunity);
        ButterKnife.bind(this);

        setTitleText("我的商机");
        initTitleBar();
        initBackButton();

        initRecyclerView();
        // Listeners are registered before triggerRefresh, so the refresh listener is already in
        // place when the first load is requested.
        setListeners();

        recyclerView.triggerRefresh();
    }

    // 初始化列表 
    private void initRecyclerView()
    {
        recyclerView.setRefreshLayout(refreshLayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new LoadMoreAdapter<OpportunityViewHolder>(this)
        {
            @Override
            public void onBindItemViewHolder(OpportunityViewHolder holder, int position)
            {
                bindViewHolder(holder, position);
            }

            @Override
            public OpportunityViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType)
            {
                return createViewHolder(parent, viewType);
            }

            public OpportunityViewHolder createViewHolder(ViewGroup parent, int viewType)
            {
                return new OpportunityViewHolder(OpportunityActivity.this.getLayoutInflater().inflate(R.layout.item_opportunity, parent, false));
            }

            public void bindViewHolder(OpportunityViewHolder holder, int position)
            {
                // position indexes straight into opportunities, which holds because getDataCount
                // reports that same list's size. bean is final so that the click listener can
                // capture this row's item.
                final Opportunities.DataBean.ListBean bean = opportunities.get(position);

                holder.nameView.setText(bean.getUserCalled());
                holder.phoneView.setText(bean.getMobilePhone());
                holder.addrView.setText(bean.getAddress());
                holder.statusView.setText(bean.getStatusName());
                holder.statusView.setText(bean.getStatusName());
                holder.dateView.setText(bean.getCreateTime());

                // The listener is replaced on every bind, so a recycled row opens the item it
                // currently shows.
                holder.itemView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        OpportunityDetailsActivity.start(OpportunityActivity.this, bean);
                    }
                });
            }

            @Override
            public int getDataCount()
            {
                return opportunities.size();
            }
        };

        recyclerView.setAdapter(adapter.getAdapter());
    }

    private void setListeners()
    {
        // 监听列表刷新 
        recyclerView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                loadOpportunities(true);
            }
        });

        // 监听加载更多 
        recyclerView.setOnLoadMoreListener(new XRecyclerView.OnLoadMoreListener()
        {
            @Override
            public void onLoadMore()
            {
                loadOpportunities(false);
            }
        });

        // 新增商机 
        addBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AddNewOpportunityActivity.start(OpportunityActivity.this, ADD_REQUEST_CODE, null);
            }
        });
    }

    // 加载商机信息
    private void loadOpportunities(final boolean refresh)
    {
        // A refresh always asks for page 1, whatever page holds, while load more asks for page.
        // The list itself changes only in onSuccess, so a failed refresh leaves the old rows on
        // screen.
        VolleyHandler.request(this,
                TAG,
                "https://api.example/opportunities",
                new String[]{"workerId", "page", "pageNumber"},
                new Object[]{LoginStatusHandler.getWorkerId(this), refresh ? 1 : page, PAGE_SIZE},
                Opportunities.class,
                Request.Method.GET,
                new VolleyHandler.ResponseCallback<Opportunities>()
                {
                    @Override
                    public void onStart()
                    {
                        // Removes any empty-state header left by an earlier load, so that this
                        // request's outcome decides whether one is shown.
                        recyclerView.clearHeaderViews();
                    }

                    @Override
                    public void onFinish()
                    {
                        // Stops the indicator that matches how this request began, using the
                        // captured refresh flag.
                        if (refresh)
                        {
                            recyclerView.stopRefresh();
                        }
                        else
                        {
                            recyclerView.onLoadComplete();
                        }
                    }

                    @Override
                    public void onSuccess(Opportunities response)
                    {
                        if (response.isOK())
                        {
                            if (refresh)
                            {
                                // page is reset here before the increment below, so after a
                                // successful refresh it is 2 and the next load more asks for the
                                // second page.
                                page = 1;
                                // Load more is re-enabled and the end flag cleared, since an
                                // earlier short page may have set it. Old rows are dropped only
                                // now, after the new first page has arrived.
                                recyclerView.enableLoadMore();
                                recyclerView.setAllDataLoaded(false);
                                OpportunityActivity.this.opportunities.clear();
                            }

                            OpportunityActivity.this.opportunities.addAll(response.getData().getList());
                            adapter.getAdapter().notifyDataSetChanged();
                            // A short page is the last one: load more stops asking.
                            if (response.getData().getList().size() < PAGE_SIZE)
                            {
                                recyclerView.setAllDataLoaded(true);
                            }
                            // page advances on every successful page. Example: a refresh gets 30
                            // items and page goes from 1 to 2. Load more then asks for page 2,
                            // gets 12 items, marks all data loaded and leaves page at 3. With
                            // exactly 60 items, the end is only marked when page 3 comes back with
                            // 0 items.
                            page++;
                            // A successful but empty result shows the default header, while the
                            // failure paths go through updateEmptyState instead.
                            if (OpportunityActivity.this.opportunities.size() == 0) { RecyclerViewSetup.setDefaultHeader(recyclerView, OpportunityActivity.this);}
                        }
                        else
                        {
                            showToast(response.getMsg());
                            updateEmptyState();
                        }
                    }

                    @Override
                    public void onError(String error)
                    {
                        // page is left unchanged on any failure, so the next load more asks for
                        // the same page again.
                        showToast("获取商机信息失败，请检查网络后重试");
                        updateEmptyState();
                    }

                    private void updateEmptyState()
                    {
                        // Only an empty list gets the refreshable header. Rows from earlier loads
                        // stay, and the toast alone reports the failure.
                        if (OpportunityActivity.this.opportunities.size() == 0) RecyclerViewSetup.setRefreshableHeader(recyclerView, OpportunityActivity.this);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // 新增商机成功后，刷新商机列表 
        if (resultCode == Activity.RESULT_OK && requestCode == ADD_REQUEST_CODE)
        {
            // Any other result, such as an add that returned without RESULT_OK, leaves the list as
            // it is.
            recyclerView.triggerRefresh();
        }
    }

    // 列表项 
    class OpportunityViewHolder
            extends RecyclerView.ViewHolder
    {
        @BindView(R.id.item_opportunity_nameView)
        TextView nameView;
        @BindView(R.id.item_opportunity_phoneView)
        TextView phoneView;
        @BindView(R.id.item_opportunity_addrView)
        TextView addrView;
        @BindView(R.id.item_opportunity_statusView)
        TextView statusView;
        @BindView(R.id.item_opportunity_dateView)
        TextView dateView;


        public OpportunityViewHolder(View itemView)
        {
            super(itemView);
            // Fills the five TextView fields from views inside this row, so that bindViewHolder
            // can set their text.
            ButterKnife.bind(this, itemView);
        }
    }
}
