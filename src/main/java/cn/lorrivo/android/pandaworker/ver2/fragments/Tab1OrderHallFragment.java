/*
 * Shows a paged list of team orders that the signed-in foreman can grab, inside a swipe-to-refresh
 * recycler view. initData sets up the list and listeners and then triggers a refresh. Both refresh
 * and load-more go through loadOrders, which fetches one page of PAGE_SIZE orders into the shared
 * orders list that the adapter reads for its count and rows. Tapping a row opens the details
 * screen, and tapping the grab button posts a grab request. An order leaves the list when a grab
 * succeeds, or when a REQUEST_DETAIL result comes back as RESULT_OK with that order's id.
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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.util.LoginStatusHandler;
import app.util.RecyclerViewSetup;
import app.util.TimeUtils;
import app.util.ToastUtils;
import app.util.VolleyHandler;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lorrivo.android.pandaworker.R;
import cn.lorrivo.android.pandaworker.bean.BaseBean;
import cn.lorrivo.android.pandaworker.bean.TeamOrderList;
import cn.lorrivo.android.pandaworker.custom.LoadMoreAdapter;
import cn.lorrivo.android.pandaworker.custom.XRecyclerView;
import cn.lorrivo.android.pandaworker.custom.XSwipeRefreshLayout;
import cn.lorrivo.android.pandaworker.fragment.LazyLoadFragment;
import cn.lorrivo.android.pandaworker.ver2.act.TeamLeaderHallOrderDetailsActivity;

import java.util.ArrayList;
import java.util.List;

import com.android.volley.Request;

public class Tab1OrderHallFragment extends LazyLoadFragment {

    @BindView(R.id.tab1_fragment_refreshlayout)
    XSwipeRefreshLayout refreshLayout;
    @BindView(R.id.tab1_fragment_recyclerView)
    XRecyclerView recyclerView;

    /**
     * This is the only source of rows: the adapter counts and binds straight from this list. Every
     * change to it must be paired with a notify call on the adapter.
     */
    List<TeamOrderList.DataBean.OrdersBean> orders = new ArrayList<>();
    private static final String TAG = "Tab1OrderHallFragment";
    private static final int PAGE_SIZE = 30;
    /**
     * The next page to request. After a refresh loads page 1 it becomes 2, so the first load-more
     * asks for page 2.
     */
    private int page = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab1_fragment, container, false);
        // Fills refreshLayout and recyclerView from the inflated view; initRecycler and
        // setListeners dereference both.
        ButterKnife.bind(this, view);
        return view;
    }

    private void initRecycler() {
        recyclerView.setRefreshLayout(refreshLayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Load-more stays off until a successful refresh enables it. This stops a page request
        // from running before page one has reset the list.
        recyclerView.disableLoadMore();
        adapter = new HallOrderAdapter(this, getActivity());
        // The recycler receives the object from getAdapter, and every notify call in this class
        // targets that same object.
        recyclerView.setAdapter(adapter.getAdapter());

    }

    /**
     * The request code checked in onActivityResult; results with other codes are only passed to
     * the superclass.
     */
    public static final int REQUEST_DETAIL = 0;

    private void setListeners() {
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
    }

    /**
     * When refresh is true it always asks for page 1 and, on an OK response, replaces the list.
     * Otherwise it asks for the current page and appends. Example: with 30 per page and a total of
     * 75, a refresh loads 30 and page becomes 2. Two load-mores then bring the count to 60 and
     * then 75, and the match with the total marks all data loaded.
     */
    private void loadOrders(final boolean refresh) {
        VolleyHandler.request(getContext(), TAG, "https://api.orders.example/teamOrderList",
                new String[]{"foremanId", "type", "page", "pageNumber"},
                new Object[]{LoginStatusHandler.getWorkerId(getContext()),
                        "5", refresh ? 1 : page,
                        PAGE_SIZE}, TeamOrderList.class, Request.Method.GET,
                new VolleyHandler.ResponseCallback<TeamOrderList>() {
                    @Override
                    public void onStart() {
                        // Clears any empty or error header left by an earlier request before this
                        // result arrives.
                        recyclerView.clearHeaderViews();
                    }

                    @Override
                    public void onFinish() {
                        // Ends whichever indicator this request used: the refresh spinner or the
                        // load-more state.
                        if (refresh) {
                            recyclerView.stopRefresh();
                        } else {
                            recyclerView.onLoadComplete();
                        }
                    }

                    @Override
                    public void onSuccess(TeamOrderList teamOrderList) {
                        if (teamOrderList.isOK()) {
                            if (refresh) {
                                // The reset happens only for an OK response. A failed refresh
                                // therefore keeps the old rows and paging position.
                                page = 1;
                                orders.clear();
                                recyclerView.enableLoadMore();
                                recyclerView.setAllDataLoaded(false);
                            }
                            orders.addAll(teamOrderList.getData().getOrders());
                            // Marks the end only when the running count equals the server total.
                            // The non-zero check keeps an empty result from being flagged as fully
                            // loaded; that case gets the default header below instead.
                            if (orders.size() == teamOrderList.getData().getTotal() && orders.size() != 0) {
                                recyclerView.setAllDataLoaded(true);
                            }
                            adapter.getAdapter().notifyDataSetChanged();
                            // Also runs after a refresh: page goes from 1 to 2, one past the page
                            // just loaded.
                            ++page;
                            if (teamOrderList.getData().getTotal() == 0) {
                                RecyclerViewSetup.setDefaultHeader(recyclerView, getActivity());
                            }
                        } else {
                            showError(teamOrderList.getMsg());
                        }
                    }

                    @Override
                    public void onError(String error) {
                        showError(null);
                    }

                    // Toasts msg only when it is non-null, so onError shows no toast. The
                    // refreshable header is added only when the list is empty; existing rows stay
                    // on screen.
                    private void showError(String msg) {
                        if (msg != null) {
                            ToastUtils.show(getContext(), msg);
                        }
                        if (orders.size() == 0) {
                            RecyclerViewSetup.setRefreshableHeader(recyclerView, getActivity());
                        }
                    }

                });
    }

    /**
     * Set in initRecycler and used by loadOrders, removeOrder and GrabCallback to notify row
     * changes.
     */
    LoadMoreAdapter<OrderViewHolder> adapter;

    /**
     * A non-static inner class, so createHolder has to build it through a fragment instance; the
     * bind call fills its five views from the row.
     */
    class OrderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_hall_order_time)
        TextView timeView;
        @BindView(R.id.item_hall_order_addr)
        TextView addrView;
        @BindView(R.id.item_hall_order_project)
        TextView projectView;
        @BindView(R.id.item_hall_order_status)
        TextView statusView;
        @BindView(R.id.item_hall_order_catch)
        Button catchBtn;

        public OrderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK answer to REQUEST_DETAIL removes a row, using the order id taken from
        // the returned intent.
        if (requestCode == REQUEST_DETAIL) {
            if (resultCode == Activity.RESULT_OK) {
                removeOrder(data.getStringExtra(TeamLeaderHallOrderDetailsActivity.EXTRA_ORDER_ID));
            }
        }

    }

    /**
     * Scans for the first order whose id equals orderId, where TextUtils.equals also treats two
     * nulls as equal. The break right after the removal keeps the for-each iterator from stepping
     * over the changed list. If no id matches, nothing changes.
     */
    private void removeOrder(String orderId) {
        for (TeamOrderList.DataBean.OrdersBean bean : orders) {
            if (TextUtils.equals(bean.getOrderId(), orderId)) {
                int position = orders.indexOf(bean);
                adapter.getAdapter().notifyItemRemoved(position);
                orders.remove(position);
                break;
            }
        }
    }

    @Override
    public void initData() {
        initRecycler();
        setListeners();
        // Comes last, after the adapter and both listeners are in place.
        recyclerView.triggerRefresh();
    }

    /**
     * A static adapter that reaches the fragment through its stored reference. The item count and
     * row data come from fragment.orders, and rows are inflated from item_hall_order. Each bind
     * attaches new click listeners that capture that row's order.
     */
    static class HallOrderAdapter extends LoadMoreAdapter {
        HallOrderAdapter(Tab1OrderHallFragment fragment, Activity activity) {
            super(activity);
            this.fragment = fragment;
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            bindHolder((Tab1OrderHallFragment.OrderViewHolder) viewHolder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int viewType) {
            return createHolder(viewGroup, viewType);
        }

        @Override
        public int getDataCount() {
            return fragment.orders.size();
        }

        public Tab1OrderHallFragment.OrderViewHolder createHolder(ViewGroup parent, int viewType) {
            return fragment.new OrderViewHolder(fragment.getActivity().getLayoutInflater().inflate(R.layout.item_hall_order, parent, false));
        }

        public void bindHolder(Tab1OrderHallFragment.OrderViewHolder holder, int position) {
            TeamOrderList.DataBean.OrdersBean bean = fragment.orders.get(position);
            // Shows the start and end times, each formatted by TimeUtils.formatChineseDate and
            // joined by a separator character.
            holder.timeView.setText(TimeUtils.formatChineseDate(bean.getStartTime()) + "至" + TimeUtils.formatChineseDate(bean.getEndTime()));
            holder.addrView.setText(bean.getAddress());
            holder.projectView.setText(bean.getRevServiceName());
            holder.statusView.setText(bean.getStatusName());
            // Listeners are replaced on every bind because a recycled holder may now show a
            // different order. Each listener keeps the bean for this position.
            holder.catchBtn.setOnClickListener(new GrabClickListener(this, bean));
            holder.itemView.setOnClickListener(new RowClickListener(this, bean));
        }

        final Tab1OrderHallFragment fragment;
    }

    /**
     * Posts a grab for the captured order, sending the signed-in worker id as foremanId. The
     * result goes to a GrabCallback, which reaches the fragment and the bean through this
     * listener.
     */
    static class GrabClickListener implements View.OnClickListener {
        final HallOrderAdapter adapter;
        final TeamOrderList.DataBean.OrdersBean bean;

        @Override
        public void onClick(View view) {
            VolleyHandler.request(adapter.fragment.getContext(), TAG, "https://api.orders.example/grabOrder", new String[]{"foremanId", "orderId"}, new Object[]{LoginStatusHandler.getWorkerId(adapter.fragment.getContext()), bean.getOrderId()}, BaseBean.class, Request.Method.POST, new GrabCallback(this));
        }

        GrabClickListener(HallOrderAdapter adapter, TeamOrderList.DataBean.OrdersBean ordersBean) {
            this.adapter = adapter;
            bean = ordersBean;
        }
    }

    /**
     * Opens the details screen with the captured order's id.
     */
    static class RowClickListener implements View.OnClickListener {
        final HallOrderAdapter adapter;
        final TeamOrderList.DataBean.OrdersBean bean;

        @Override
        public void onClick(View view) {
            TeamLeaderHallOrderDetailsActivity.start(adapter.fragment.getActivity(), bean.getOrderId());
        }

        RowClickListener(HallOrderAdapter adapter, TeamOrderList.DataBean.OrdersBean ordersBean) {
            this.adapter = adapter;
            bean = ordersBean;
        }
    }

    /**
     * Holds the loading dialog from onStart until onFinish dismisses it, and updates the
     * fragment's list when the grab is accepted.
     */
    static class GrabCallback implements VolleyHandler.ResponseCallback<BaseBean> {
        Dialog dialog;
        final GrabClickListener listener;

        GrabCallback(final GrabClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onStart() {
            this.dialog = this.listener.adapter.fragment.getBaseActivity().showLoadingDialog(TAG, true, true);
        }

        @Override
        public void onFinish() {
            this.dialog.dismiss();
        }

        @Override
        public void onSuccess(final BaseBean baseBean) {
            if (baseBean.isOK()) {
                ToastUtils.show(this.listener.adapter.fragment.getContext(), "\u62a2\u5355\u6210\u529f");
                // The index is read with indexOf before the removal, because afterwards the bean
                // is no longer in the list.
                this.listener.adapter.fragment.adapter.getAdapter().notifyItemRemoved(this.listener.adapter.fragment.orders.indexOf(this.listener.bean));
                this.listener.adapter.fragment.orders.remove(this.listener.bean);
            }
            else {
                // A rejected grab shows the server's message and leaves the row in place.
                ToastUtils.show(this.listener.adapter.fragment.getContext(), baseBean.getMsg());
            }
        }

        @Override
        public void onError(final String error) {
            // A network failure shows a fixed message and leaves the list unchanged.
            ToastUtils.show(this.listener.adapter.fragment.getContext(), "\u62a2\u5355\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u540e\u91cd\u8bd5");
        }
    }
}
