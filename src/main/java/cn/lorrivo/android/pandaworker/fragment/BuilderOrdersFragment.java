/*
 * Shows one builder worker's orders as a paged, swipe-to-refresh list. The "KEY_IS_UNFINISHED"
 * argument picks unfinished or finished orders. LazyLoadFragment calls initData once the fragment
 * is first visible. initData binds the views, wires the refresh and load-more listeners, then
 * starts the first load. Both gestures go through requestOrders, whose callback passes each
 * response to handleOrderList; that method posts the total on the EventBus, replaces or extends
 * the shared orders list and moves pageIndex on. The inner adapter reads the same orders list and
 * isUnfinished flag, so it is notified only after handleOrderList has changed them.
 */
package cn.lorrivo.android.pandaworker.fragment;

import logging.Logger;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.LoginStatusHandler;
import app.util.TimeUtils;
import app.util.VolleyHandler;

import cn.lorrivo.android.pandaworker.BaseActivity;
import cn.lorrivo.android.pandaworker.BuilderOrderDetailsActivity;
import cn.lorrivo.android.pandaworker.MyOrdersActivity;
import cn.lorrivo.android.pandaworker.R;
import cn.lorrivo.android.pandaworker.bean.RenewOrderList;
import cn.lorrivo.android.pandaworker.custom.LoadMoreAdapter;
import cn.lorrivo.android.pandaworker.custom.StateHintView;
import cn.lorrivo.android.pandaworker.custom.XRecyclerView;
import cn.lorrivo.android.pandaworker.custom.XSwipeRefreshLayout;

import com.android.volley.Request;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class BuilderOrdersFragment extends LazyLoadFragment {

	private static final byte TYPE_OTHER = 2;
	/**
	 * Sent as the "type" query parameter; requestOrders picks TYPE_UNFINISHED or TYPE_FINISHED
	 * from isUnfinished.
	 */
	private static final byte TYPE_UNFINISHED = 1;
	private static final byte TYPE_FINISHED = 3;

	/**
	 * Pages are numbered from PAGE_START + 1, so a refresh always asks for page 1, and each
	 * request asks for up to PAGE_SIZE orders.
	 */
	private static final int PAGE_START = 0;
	private static final int PAGE_SIZE = 30;

	private static final String TAG = "BuilderOrdersFragment";
	private XRecyclerView orderList;
	private XSwipeRefreshLayout refreshLayout;
	private LoadMoreAdapter adapter;
	/**
	 * Backing list for the adapter. It is cleared only when a refresh returns at least one order,
	 * so a failed or empty refresh keeps the rows already shown.
	 */
	private List<RenewOrderList.DataBean.OrdersBean> orders = new ArrayList<>();
	/**
	 * Page to ask for on the next load-more: set to 2 after a refresh that returns orders, and
	 * raised by one after each non-empty load-more.
	 */
	private int pageIndex = 1;
	/**
	 * Read from the arguments in initData; it picks the type code, the time text shown on each row
	 * and its label.
	 */
	private boolean isUnfinished = true;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.orders_fragment, container, false);
	}

	private void initViews() {
		// Needs getView() to be non-null, which holds because LazyLoadFragment calls initData only
		// once the view exists.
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
		// The name and value arrays are matched by position. A refresh asks for page 1 and a
		// load-more asks for pageIndex; both use the same type and page size.
		VolleyHandler.request(
				getContext(),
				TAG,
				"https://api.service.example/renewOrderList",
				new String[]{"workerId", "type", "page", "pageNumber"},
				new Object[]{LoginStatusHandler.getWorkerId(getContext()), isUnfinished ? TYPE_UNFINISHED : TYPE_FINISHED, refresh ? PAGE_START + 1 : pageIndex, PAGE_SIZE},
				RenewOrderList.class,
				Request.Method.GET,
				new VolleyHandler.ResponseCallback<RenewOrderList>() {
					@Override
					public void onStart() {
						// Removes any earlier empty or failed hint before the new result decides
						// whether a hint is needed again.
						orderList.clearHeaderViews();
					}

					@Override
					public void onFinish() {
						// The captured refresh flag says which indicator this request started, so
						// a refresh and a load-more each stop only their own.
						if (refresh) {
							orderList.stopRefresh();
						} else {
							orderList.onLoadComplete();
						}
					}

					@Override
					public void onSuccess(RenewOrderList result) {
						handleOrderList(result, refresh);
					}

					@Override
					public void onError(String msg) {
						// Always shows the fixed failure text, not msg; showError adds a retry
						// hint only when no rows are shown.
						showError("获取订单数据失败");
					}
				}
		);
	}

	private void handleOrderList(RenewOrderList result, boolean refresh) {
		if (result.isOK()) {
			// The total comes as a string and is parsed here, so a non-numeric total throws
			// NumberFormatException. The second argument is true for the finished list.
			EventBus.getDefault().post(new MyOrdersActivity.OrderCountEvent(Integer.parseInt(result.getData().getTotal()), !isUnfinished));
			// An empty page means an empty hint when nothing is shown yet. If rows are already
			// shown, the end has been reached: a toast appears and further load-more is stopped.
			if (result.getData().getOrders().size() == 0) {
				if (orders.size() == 0) {
					orderList.addHeaderView(new StateHintView(getActivity(), orderList).showEmptyWithoutRetry());
				} else {
					((BaseActivity) getActivity()).showToast("订单数据全部加载完毕");
					orderList.setAllDataLoaded(true);
				}
			} else {
				// Example: a refresh that returns 30 orders replaces the list and sets pageIndex
				// to 2; the next load-more asks for page 2, and a non-empty reply makes pageIndex
				// 3.
				if (refresh) {
					// the first page has just been loaded, so the next one is page 2
					pageIndex = PAGE_START + 2;
					orderList.enableLoadMore();
					orderList.setAllDataLoaded(false);
					orders.clear();
				} else {
					pageIndex++;
				}
				// Reached only when the page holds at least one order, so get(0) exists.
				Logger.log(TAG,result.getData().getOrders().get(0).getStatus()+"");
				orders.addAll(result.getData().getOrders());
				// LoadMoreAdapter wraps the real adapter, and the notification goes to that inner
				// adapter.
				adapter.getAdapter().notifyDataSetChanged();
			}
		} else {
			// The server rejected the request, so its own message is shown.
			showError(result.getMsg());
		}
	}

	private void showError(String msg) {
		((BaseActivity) getActivity()).showToast(msg);
		// The retry hint appears only over an empty list, so a failed load-more keeps the rows
		// already shown. Retry starts a fresh refresh.
		if (orders.size() == 0) {
			orderList.addHeaderView(new StateHintView(getActivity(), orderList).showLoadFailed(new StateHintView.RetryListener() {
				@Override
				public void onRetry() {
					orderList.triggerRefresh();
				}
			}));
		}
	}

	/**
	 * Load-more starts disabled and is enabled only after a refresh returns orders, so scrolling
	 * cannot ask for a later page before page 1 has arrived.
	 */
	private void setupRecyclerView() {
		orderList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
		adapter = new BuilderOrderAdapter(getActivity());
		orderList.setAdapter(adapter.getAdapter());
		orderList.setRefreshLayout(refreshLayout);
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
		// Cancels requests queued under TAG, the same tag requestOrders passes.
		VolleyHandler.cancelRequests(getContext(), TAG);
	}

	@Override
	public void initData() {
		// A missing flag defaults to the unfinished list; getArguments() must not be null here.
		isUnfinished = getArguments().getBoolean("KEY_IS_UNFINISHED", true);
		initViews();
		setupRecyclerView();
		// Starts the first load the same way the retry hint does.
		orderList.triggerRefresh();
	}

	/**
	 * Rows come from the outer orders list, and getDataCount reports its size.
	 */
	class BuilderOrderAdapter extends LoadMoreAdapter<RecyclerView.ViewHolder> {

		private LayoutInflater inflater = LayoutInflater.from(getActivity());

		public BuilderOrderAdapter(Activity activity) {
			super(activity);
		}

		@Override
		public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
			return new BuilderOrderViewHolder(inflater.inflate(R.layout.item_order_builder, parent, false));
		}

		@Override
		public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
			BuilderOrderViewHolder vh = (BuilderOrderViewHolder) holder;
			final RenewOrderList.DataBean.OrdersBean order = orders.get(position);
			StringBuilder timesBuilder = new StringBuilder();
			// Each range whose start and end are both set becomes one line, "start 至 end". If the
			// end does not format, the raw start time is used as the end; if the start does not
			// format, the raw start time is the line.
			for (RenewOrderList.DataBean.OrdersBean.WorkerTimeListBean times : order.getWorkerTimeList()) {
				if (times.getStartTime() != null && times.getEndTime() != null) {
					String start = TimeUtils.formatChineseDate(times.getStartTime());
					String end = TimeUtils.formatChineseDate(times.getEndTime());
					timesBuilder.append((TextUtils.isEmpty(start) ? times.getStartTime() : start + " 至 " + (TextUtils.isEmpty(end) ? times.getStartTime() : end)) + "\n");
				}
			}
			// Drops the last character, which is the newline after the final range.
			if (timesBuilder.length() > 0) {
				timesBuilder.deleteCharAt(timesBuilder.length() - 1);
			}
			vh.orderNo.setText(order.getOutTradeNo());
			// Unfinished orders show the built time ranges; finished orders show the finish time
			// string as it comes.
			vh.time.setText(isUnfinished ? timesBuilder.toString() : order.getPsrFinishTime());
			vh.address.setText(order.getAddress());
			vh.project.setText(order.getRevServiceName()+"");
			vh.state.setText(order.getStatusName());

			vh.callMaster.setText("联系组长");
			vh.timeLabel.setText(isUnfinished ? "服务时间：" : "完成时间：");

			// Both listeners are set again on every bind, so a recycled holder always acts on the
			// order now bound to it.
			vh.dialPhone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("tel:" + order.getForemanMobilePhone()));
					startActivity(intent);
				}
			});
			vh.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// The order id arrives as a string; if it does not parse, the exception is
						// caught and a toast is shown instead of opening the details.
						BuilderOrderDetailsActivity.start(getActivity(), Long.parseLong(order.getOrderId()));
					} catch (Exception e) {
						e.printStackTrace();
						((BaseActivity) getActivity()).showToast("订单信息异常");
					}
				}
			});
			// A null settlement counts as 0. The badge shows only for 15 to 99 inclusive, so 15
			// shows it and 100 hides it. Both branches set visibility because holders are reused.
			int rating = order.getSettlement() == null ? 0 : Integer.parseInt(order.getSettlement());
			if (rating >= 15 && rating < 100) {
				vh.ratingBadge.setVisibility(View.VISIBLE);
			} else {
				vh.ratingBadge.setVisibility(View.GONE);
			}

		}

		@Override
		public int getDataCount() {
			return orders.size();
		}

		/**
		 * Looks up each row view once, when the holder is created, so binding only sets values.
		 */
		class BuilderOrderViewHolder extends RecyclerView.ViewHolder {

			TextView address;
			TextView time;
			TextView project;
			TextView state;
			View dialPhone;
			TextView callMaster;
			TextView timeLabel;
			ImageView ratingBadge;
			TextView orderNo;

			public BuilderOrderViewHolder(View itemView) {
				super(itemView);
				address = itemView.findViewById(R.id.tv_order_detail_address);
				time = itemView.findViewById(R.id.tv_order_detail_time);
				project = itemView.findViewById(R.id.tv_order_detail_project);
				state = itemView.findViewById(R.id.tv_order_detail_state);
				dialPhone = itemView.findViewById(R.id.ll_dial_phone);
				callMaster = itemView.findViewById(R.id.tv_call_master);
				timeLabel = itemView.findViewById(R.id.item_order_timeLabel);
				ratingBadge = itemView.findViewById(R.id.item_order_builder_ratingBadge);
				orderNo = itemView.findViewById(R.id.tv_order_detail_orderNO);
			}
		}
	}
}
