/*
 * Shows one installer worker's orders as a paged, swipe-to-refresh list, unfinished or finished by
 * the "KEY_IS_UNFINISHED" argument. The flow matches the builder list: initData runs once on first
 * visibility, both gestures go through requestOrders, and handleOrderList posts the total, updates
 * the shared orders list and moves pageIndex on. Here the request also sends an empty searchKey,
 * and the total arrives as a number. Rows show an appointment or completion time and the customer
 * name, and a tap passes the order id to InstallerOrderDetailsActivity.
 */
package cn.lorrivo.android.pandaworker.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.LoginStatusHandler;
import app.util.VolleyHandler;

import cn.lorrivo.android.pandaworker.BaseActivity;
import cn.lorrivo.android.pandaworker.InstallerOrderDetailsActivity;
import cn.lorrivo.android.pandaworker.MyOrdersActivity;
import cn.lorrivo.android.pandaworker.R;
import cn.lorrivo.android.pandaworker.bean.OrderList;
import cn.lorrivo.android.pandaworker.custom.LoadMoreAdapter;
import cn.lorrivo.android.pandaworker.custom.StateHintView;
import cn.lorrivo.android.pandaworker.custom.XRecyclerView;
import cn.lorrivo.android.pandaworker.custom.XSwipeRefreshLayout;

import com.android.volley.Request;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class InstallerOrdersFragment extends LazyLoadFragment {

	/**
	 * Sent as the "type" query parameter; requestOrders picks one of the two from isUnfinished.
	 */
	private static final byte TYPE_UNFINISHED = 1;
	private static final byte TYPE_FINISHED = 3;

	/**
	 * Page numbers start at PAGE_START + 1, so a refresh asks for page 1 with up to PAGE_SIZE
	 * orders.
	 */
	private static final int PAGE_START = 0;
	private static final int PAGE_SIZE = 30;

	private static final String TAG = "InstallerOrdersFragment";
	private XRecyclerView orderList;
	private XSwipeRefreshLayout refreshLayout;
	private LoadMoreAdapter adapter;
	/**
	 * Shared with the adapter and replaced only when a refresh returns at least one order.
	 */
	private List<OrderList.DataBean.OrdersBean> orders = new ArrayList<>();
	/**
	 * Next page for load-more: 2 after a non-empty refresh, then one higher after each non-empty
	 * load-more.
	 */
	private int pageIndex = 1;
	private boolean isUnfinished = true;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.orders_fragment, container, false);
	}

	private void initViews() {
		orderList = getView().findViewById(R.id.my_orders_ordersList);
		refreshLayout = getView().findViewById(R.id.my_orders_refreshLayout);
	}

	private void refresh() {
		requestOrders(true);
	}

	private void loadNextPage() {
		requestOrders(false);
	}

	private void requestOrders( final boolean refresh) {
		// The name and value arrays are matched by position; "searchKey" is always sent empty, and
		// the page is 1 on refresh or pageIndex on load-more.
		VolleyHandler.request(
				getContext(),
				TAG,
				"https://api.service.example/orderList",
				new String[]{"workerId", "type", "page", "pageNumber", "searchKey"},
				new Object[]{LoginStatusHandler.getWorkerId(getContext()), isUnfinished ? TYPE_UNFINISHED : TYPE_FINISHED, refresh ? PAGE_START + 1 : pageIndex, PAGE_SIZE, ""},
				OrderList.class,
				Request.Method.GET,
				new VolleyHandler.ResponseCallback<OrderList>() {
					@Override
					public void onStart() {
						// Clears an earlier empty or failed hint before this result decides
						// whether to show one.
						orderList.clearHeaderViews();
					}

					@Override
					public void onFinish() {
						// The captured refresh flag stops only the indicator this request started.
						if (refresh) {
							orderList.stopRefresh();
						} else {
							orderList.onLoadComplete();
						}
					}

					@Override
					public void onSuccess(OrderList result) {
						handleOrderList(result, refresh);
					}

					@Override
					public void onError(String msg) {
						// Shows the fixed failure text rather than msg; the retry hint appears
						// only when the list is empty.
						showError("获取订单数据失败");
					}
				}
		);
	}

	private void handleOrderList(OrderList result, boolean refresh) {
		if (result.isOK()) {
			// The total is used directly as a number; the flag is true for the finished list.
			EventBus.getDefault().post(new MyOrdersActivity.OrderCountEvent(result.getData().getTotal(), !isUnfinished));
			// An empty reply shows an empty hint if nothing is listed yet. Otherwise it shows a
			// toast that all orders are loaded and stops further load-more.
			if (result.getData().getOrders().size() == 0) {
				if (orders.size() == 0) {
					orderList.addHeaderView(new StateHintView(getActivity(), orderList).showEmptyWithoutRetry());
				} else {
					((BaseActivity) getActivity()).showToast("订单数据全部加载完毕");
					orderList.setAllDataLoaded(true);
				}
			} else {
				// Example: a refresh with 30 orders sets pageIndex to 2 and replaces the list; the
				// next load-more asks for page 2.
				if (refresh) {
					// the first page has just been loaded, so the next one is page 2
					pageIndex = PAGE_START + 2;
					orderList.enableLoadMore();
					orderList.setAllDataLoaded(false);
					orders.clear();
				} else {
					pageIndex++;
				}
				orders.addAll(result.getData().getOrders());
				// Notifies the inner adapter that LoadMoreAdapter wraps.
				adapter.getAdapter().notifyDataSetChanged();
			}
		} else {
			showError(result.getMsg());
		}
	}

	private void showError(String msg) {
		((BaseActivity) getActivity()).showToast(msg);
		// Keeps the existing rows on a failed load-more, and adds a retry hint that starts a
		// refresh only over an empty list.
		if (orders.size() == 0) {
			orderList.addHeaderView(new StateHintView(getActivity(), orderList).showLoadFailed(new StateHintView.RetryListener() {
				@Override
				public void onRetry() {
					orderList.triggerRefresh();
				}
			}));
		}
	}

	private void setupRecyclerView() {
		orderList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
		adapter = new InstallerOrderAdapter(getActivity());
		orderList.setAdapter(adapter.getAdapter());
		orderList.setRefreshLayout(refreshLayout);
		// Load-more stays disabled until a refresh returns orders, so page 1 always comes first.
		orderList.disableLoadMore();
		orderList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refresh();
			}
		});
		orderList.setOnLoadMoreListener(new XRecyclerView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				loadNextPage();
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels requests queued under TAG, the same tag requestOrders uses.
		VolleyHandler.cancelRequests(getContext(), TAG);
	}

	@Override
	public void initData() {
		// A missing flag defaults to the unfinished list.
		isUnfinished = getArguments().getBoolean("KEY_IS_UNFINISHED", true);
		initViews();
		setupRecyclerView();
		orderList.triggerRefresh();
	}

	class InstallerOrderAdapter extends LoadMoreAdapter<RecyclerView.ViewHolder> {

		private LayoutInflater inflater = LayoutInflater.from(getActivity());

		public InstallerOrderAdapter(Activity activity) {
			super(activity);
		}

		@Override
		public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
			return new InstallerOrderViewHolder(inflater.inflate(R.layout.item_order_installer, parent, false));
		}

		@Override
		public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
			InstallerOrderViewHolder vh = (InstallerOrderViewHolder) holder;
			final OrderList.DataBean.OrdersBean order = orders.get(position);
			// Unfinished rows show the start time and finished rows the end time. A time string
			// containing "1970" is shown as "--".
			if (isUnfinished) {
				vh.timeLabel.setText("预约时间：");
				if(order.getStartTime().contains("1970")){
					vh.time.setText("--");
				}else {
					vh.time.setText(order.getStartTime());
				}
			}else{
				// isUnfinished is fixed for each fragment instance, so every row in the finished
				// list hides this view and no unfinished row needs to show it again.
				vh.opportunityView.setVisibility(View.GONE);
				vh.timeLabel.setText("完工时间：");
				if(order.getEndTime().contains("1970")){
					vh.time.setText("--");
				}else {
					vh.time.setText(order.getEndTime());
				}
			}

			vh.orderNo.setText(order.getOutTradeNo());
			vh.address.setText(order.getAddress());
			vh.project.setText(order.getServiceName()+"");
			vh.state.setText(order.getShowStatusName());
			vh.customerName.setText(order.getUserCalled());

			// Listeners are set again on every bind so a reused holder acts on the current order.
			vh.dialPhone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("tel:" + order.getMobilePhone() ));
					startActivity(intent);
				}
			});
			vh.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The order id goes into the intent unparsed, under a key equal to the
					// activity's class name.
					Intent intent = new Intent(getActivity(), InstallerOrderDetailsActivity.class);
					intent.putExtra("InstallerOrderDetailsActivity", order.getOrderId());
					InstallerOrdersFragment.this.startActivity(intent);
				}
			});
		}

		@Override
		public int getDataCount() {
			return orders.size();
		}

		/**
		 * Looks up each row view once when the holder is created.
		 */
		class InstallerOrderViewHolder extends RecyclerView.ViewHolder {
			TextView address;
			TextView time;
			TextView project;
			TextView state;
			TextView timeLabel;
			TextView customerName;
			TextView orderNo;
			View dialPhone;
			View opportunityView;


			public InstallerOrderViewHolder(View itemView) {
				super(itemView);
				address = itemView.findViewById(R.id.tv_order_detail_address);
				time = itemView.findViewById(R.id.tv_order_detail_time);
				project = itemView.findViewById(R.id.tv_order_detail_project);
				state = itemView.findViewById(R.id.tv_order_detail_state);
				timeLabel = itemView.findViewById(R.id.item_order_installer_timeLabel);
				customerName = itemView.findViewById(R.id.tv_order_detail_customerNameView);
				orderNo = itemView.findViewById(R.id.tv_order_detail_orderNO);
				dialPhone = itemView.findViewById(R.id.ll_dial_phone);
				opportunityView = itemView.findViewById(R.id.item_order_installer_opportunityView);
			}
		}
	}
}
