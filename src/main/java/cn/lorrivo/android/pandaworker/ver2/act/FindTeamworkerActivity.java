/*
 * Shows a paged list of job-wanting entries loaded over HTTP, with an optional keyword search and
 * an apply button on each row. onCreate binds views, sets up the adapter and listeners, then
 * starts a refresh. Refresh and load-more both call loadJobs with the trimmed search text.
 * loadJobs fills the shared items list and page counter, which the adapter reads. showSearch and
 * hideSearch cancel pending requests and reset that state. Every request carries TAG, so those
 * methods and onDestroy can cancel them as a group.
 */
package cn.lorrivo.android.pandaworker.ver2.act;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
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

import cn.lorrivo.android.pandaworker.BaseActivity;
import cn.lorrivo.android.pandaworker.R;
import cn.lorrivo.android.pandaworker.bean.BaseBean;
import cn.lorrivo.android.pandaworker.bean.JobWantingList;
import cn.lorrivo.android.pandaworker.custom.LoadMoreAdapter;
import cn.lorrivo.android.pandaworker.custom.XRecyclerView;
import cn.lorrivo.android.pandaworker.custom.XSwipeRefreshLayout;

import com.umeng.socialize.utils.ContextUtil;

import java.util.ArrayList;
import java.util.List;

import com.android.volley.Request;

public class FindTeamworkerActivity extends BaseActivity {

	private static final String TAG = "FindTeamworkerActivity";
	/**
	 * Sent as the pageNumber parameter, i.e. how many entries one request asks for.
	 */
	private static final int PAGE_SIZE = 30;

	@BindView(R.id.worker_find_team_search)
	View search;

	@BindView(R.id.worker_find_team_add)
	View add;

	@BindView(R.id.worker_find_team_refreshLayout)
	XSwipeRefreshLayout refreshLayout;

	@BindView(R.id.worker_find_team_recyclerView)
	XRecyclerView recyclerView;

	@BindView(R.id.worker_find_team_noSearchLayout)
	View noSearchLayout;

	@BindView(R.id.worker_find_team_searchLayout)
	View searchLayout;

	@BindView(R.id.worker_find_team_searchText)
	EditText searchContentView;

	@BindView(R.id.worker_find_team_searchTextDel)
	View hideSearchLayoutView;

	@BindView(R.id.worker_find_team_doSearch)
	View doSearchView;

	/**
	 * Backing list for the adapter; it is changed only by loadJobs, showSearch and hideSearch,
	 * each followed by notifyDataSetChanged.
	 */
	private List<JobWantingList.DataBean.ListBean> items = new ArrayList<>();
	private LoadMoreAdapter<FindLeaderViewHolder> adapter;

	/**
	 * Next page to request on load-more; loadJobs resets it to 1 on refresh and increments it
	 * after each successful load.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.worker_find_team);
		ButterKnife.bind(this);

		initTitleBar();
		setTitleText("需求信息");
		initBackButton();
		setupAdapter();
		setupListeners();

		// The first load uses the same refresh trigger as doSearch and hideSearch.
		recyclerView.triggerRefresh();
	}

	private void setupAdapter() {

		recyclerView.setRefreshLayout(refreshLayout);
		recyclerView.setLayoutManager(new LinearLayoutManager(ContextUtil.getContext()));
		// Load-more stays off until a successful refresh enables it in loadJobs.
		recyclerView.disableLoadMore();
		adapter = new LoadMoreAdapter<FindLeaderViewHolder>(this) {
			@Override
			public FindLeaderViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
				return new FindLeaderViewHolder(getLayoutInflater()
						.inflate(R.layout.item_find_leader, parent, false));
			}

			@Override
			public void onBindItemViewHolder(FindLeaderViewHolder holder, final int position) {
				// Adapter positions index items directly, so getDataCount must match items.size().
				final JobWantingList.DataBean.ListBean item = items.get(position);
				holder.titleView.setText(item.getTitle());
				holder.timeView.setText(item.getCreateTime());
				holder.jdView.setText(item.getDescription());
				holder.phoneView.setText(item.getMobilePhone());

				holder.applyView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Posts the logged-in worker id and this row's item id. item is captured
						// as final, so the click applies to the row as bound.
						VolleyHandler.request(ContextUtil.getContext(),
								TAG, "https://api.service.example/apply",
								new String[] {"workerId", "wantingId"},
								new Object[] {LoginStatusHandler.getWorkerId(ContextUtil.getContext()), item.getId()},
								BaseBean.class, Request.Method.POST,
								new VolleyHandler.ResponseCallback<BaseBean>() {
									// Held per request: it is set in onStart and dismissed in
									// onFinish, so it depends on onStart running first.
									Dialog dialog;

									@Override
									public void onStart() {
										dialog = showLoadingDialog(TAG, true, true);
									}

									@Override
									public void onFinish() {
										dialog.dismiss();
									}

									@Override
									public void onSuccess(BaseBean response) {

										if (response.isOK()) {
											showToast("申请成功，请耐心等待组长回复");
										} else {
											showToast(response.getMsg());
										}
									}

									@Override
									public void onError(String error) {
										showToast("申请入组失败，请检查网络后重试");
									}
								});
					}
				});
			}

			@Override
			public int getDataCount() {
				return items.size();
			}
		};
		recyclerView.setAdapter(adapter.getAdapter());
	}

	private void setupListeners() {
		// The search box is read at each load, so a refresh after hideSearch sends an empty
		// keyword.
		recyclerView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// 下拉刷新
				loadJobs(true, searchContentView.getText().toString().trim());
			}
		});

		recyclerView.setOnLoadMoreListener(new XRecyclerView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// 加载更多
				loadJobs(false, searchContentView.getText().toString().trim());
			}
		});

		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openModifyProfile();
			}
		});
		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSearch();
			}
		});

		hideSearchLayoutView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideSearch();
			}
		});

		doSearchView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doSearch();
			}
		});
		searchContentView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean handled = false;
				// Only Enter is consumed; every other key returns false and reaches the EditText
				// as normal input.
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					handled = true;
					doSearch();
				}
				return handled;
			}
		});

	}

	private void doSearch() {
		AppUtils.hideKeyboard(this);
		// The keyword is taken from the search box inside the refresh listener, not passed here.
		recyclerView.triggerRefresh();
	}

	/**
	 * Cancels pending loads, empties the list and the search text, restores the normal header,
	 * then refreshes without a keyword.
	 */
	private void hideSearch() {
		AppUtils.hideKeyboard(this);
		VolleyHandler.cancelRequests(ContextUtil.getContext(), TAG);

		page = 1;
		items.clear();
		adapter.getAdapter().notifyDataSetChanged();

		recyclerView.disableLoadMore();

		searchContentView.setText("");
		noSearchLayout.setVisibility(View.VISIBLE);
		searchLayout.setVisibility(View.GONE);

		recyclerView.triggerRefresh();
	}

	/**
	 * Clears the list and opens the search bar, but loads nothing until doSearch runs.
	 */
	private void showSearch() {
		VolleyHandler.cancelRequests(ContextUtil.getContext(), TAG);

		page = 1;
		items.clear();
		adapter.getAdapter().notifyDataSetChanged();

		recyclerView.disableLoadMore();

		searchContentView.setText("");
		searchLayout.setVisibility(View.VISIBLE);
		noSearchLayout.setVisibility(View.GONE);

		AppUtils.showKeyboard(this, searchContentView);
	}

	private void openModifyProfile() {
		startActivity(new Intent(ContextUtil.getContext(), WorkerModifyJobProfileActivity.class));
	}

	/**
	 * refresh always asks for page 1; load-more asks for the current page. workerType is fixed at
	 * "0".
	 */
	private void loadJobs(final boolean refresh, String keyword) {

		VolleyHandler.request(ContextUtil.getContext(),
				TAG, "https://api.service.example/jobWanting",
				new String[] {"workerId", "page", "pageNumber",
				"workerType", "keyword"},
				new Object[] {LoginStatusHandler.getWorkerId(ContextUtil.getContext()), refresh ? 1 : page, PAGE_SIZE,
						"0", keyword},
				JobWantingList.class, Request.Method.GET,
				new VolleyHandler.ResponseCallback<JobWantingList>() {
					@Override
					public void onStart() {
						// Removes any empty-list or retry header left by an earlier load before
						// new results arrive.
						recyclerView.clearHeaderViews();
					}

					@Override
					public void onFinish() {
						// Stops whichever indicator this kind of load started.
						if (refresh) {
							recyclerView.stopRefresh();
						} else {
							recyclerView.onLoadComplete();
						}
					}

					@Override
					public void onSuccess(JobWantingList response) {
						if (response.isOK()) {

							// Refresh replaces the list and restarts paging. Example: refresh sets
							// page to 1 and then 2, the next load-more requests page 2, and page
							// becomes 3.
							if (refresh) {
								items.clear();
								page = 1;
								recyclerView.enableLoadMore();
								recyclerView.setAllDataLoaded(false);
							}
							page++;

							items.addAll(response.getData().getList());
							adapter.getAdapter().notifyDataSetChanged();

							// Example: total 45 with 30 per page; the first load gives 30 items,
							// the second gives 15, and 45 equals the total, so paging stops. The
							// non-zero check leaves an empty result to the branch below.
							if (items.size() == response.getData().getTotal() && items.size() != 0) {
								recyclerView.setAllDataLoaded(true);
							}
							if (items.size() == 0) {
								recyclerView.disableLoadMore();
								RecyclerViewSetup.setDefaultHeader(recyclerView, FindTeamworkerActivity.this);
							}
						} else {
							// A failed server status leaves items and page unchanged.
							showToast(response.getMsg());
						}
					}

					@Override
					public void onError(String error) {
						showToast("获取需求列表信息失败，请检查网络后重试");
						// The retry header appears only when nothing is shown, so a failed
						// load-more keeps the existing rows.
						if (items.size() == 0) {
							RecyclerViewSetup.setRefreshableHeader(recyclerView, FindTeamworkerActivity.this);
						}
					}
				});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels any request still tagged with TAG when the activity is destroyed.
		VolleyHandler.cancelRequests(ContextUtil.getContext(), TAG);
	}

	/**
	 * Non-static inner class; its fields are filled by the generated binder for
	 * FindLeaderViewHolder when the constructor runs.
	 */
	class FindLeaderViewHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.item_find_leader_titleView)
		TextView titleView;

		@BindView(R.id.item_find_leader_timeView)
		TextView timeView;

		@BindView(R.id.item_find_leader_detailsView)
		TextView jdView;

		@BindView(R.id.item_find_leader_phoneView)
		TextView phoneView;

		@BindView(R.id.item_find_leader_applyView)
		View applyView;

		public FindLeaderViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}
}
