/*
 * Shows an order from the team order hall that has not yet been grabbed, and lets the team leader
 * grab it. start opens the screen for a result, with the order id as an extra. onCreate binds the
 * views, reads that id, requests the order details with the id and the logged-in worker id, and
 * wires the grab button. A successful detail reply fills the text views; a failed or rejected one
 * hides the content and shows a retry state that repeats the same request. A successful grab sets
 * RESULT_OK with the order id.
 */
package cn.lorrivo.android.pandaworker.ver2.act;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;

import app.util.EmptyStateHelper;
import app.util.LoginStatusHandler;
import app.util.TimeUtils;
import app.util.VolleyHandler;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lorrivo.android.pandaworker.BaseActivity;
import cn.lorrivo.android.pandaworker.R;
import cn.lorrivo.android.pandaworker.bean.BaseBean;
import cn.lorrivo.android.pandaworker.bean.TeamOrderInfo;
import cn.lorrivo.android.pandaworker.ver2.fragments.Tab1OrderHallFragment;

import com.android.volley.Request;

// 团队订单大厅的还未抢单的订单详情

public class TeamLeaderHallOrderDetailsActivity extends BaseActivity {

	@BindView(R.id.team_leader_order_hall_time)
	TextView timeView;
	@BindView(R.id.team_leader_order_hall_addr)
	TextView addrView;
	@BindView(R.id.team_leader_order_hall_project)
	TextView projectView;
	@BindView(R.id.team_leader_order_hall_money)
	TextView moneyView;
	@BindView(R.id.team_leader_order_hall_details)
	TextView detailsView;

	@BindView(R.id.team_leader_order_hall_view)
	View contentView;
	@BindView(R.id.team_leader_order_hall_viewstub)
	ViewStub viewStub;

	@BindView(R.id.team_leader_order_hall_catchBtn)
	Button catchBtn;
	@BindView(R.id.team_leader_order_hall_catching)
	View catching;

	/**
	 * Key for the order id in both the launching intent and the result intent after a grab.
	 */
	public static final String EXTRA_ORDER_ID = "ORDER_ID";
	private String orderId;

	private static final String requestTag = "TeamLeaderHallOrderDetailsActivity";

	/**
	 * Holds the last successful detail reply. It is set only in onSuccess and read by
	 * showOrderDetails.
	 */
	private TeamOrderInfo orderInfo;

	public static void start(Activity context, String id) {
		Intent starter = new Intent(context, TeamLeaderHallOrderDetailsActivity.class);
		starter.putExtra(EXTRA_ORDER_ID, id);
		// The result returns to the passed activity's onActivityResult under the request code
		// Tab1OrderHallFragment.REQUEST_DETAIL.
		context.startActivityForResult(starter, Tab1OrderHallFragment.REQUEST_DETAIL);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.team_leader_order_hall);
		ButterKnife.bind(this);

		setTitleText("订单详情");
		initBackButton();
		initStatusBar();

		// The id must be read before loadOrderDetails, which sends it. If the extra is missing,
		// orderId stays null.
		readOrderId();
		loadOrderDetails();
		setupCatchButton();
	}

	private void readOrderId() {
		orderId = getIntent().getStringExtra(EXTRA_ORDER_ID);
	}

	private void loadOrderDetails() {
		VolleyHandler.request(this, requestTag, "https://api.service.example/teamOrderInfo",
				new String[]{
						"orderId", "foremanId"
				},
				new Object[]{
						orderId, LoginStatusHandler.getWorkerId(getApplicationContext())
				},
				TeamOrderInfo.class, Request.Method.GET, new VolleyHandler.ResponseCallback<TeamOrderInfo>() {

					// The dialog for this attempt. Each retry calls loadOrderDetails again and
					// builds a new callback, so each attempt has its own dialog.
					Dialog progressDialog;

					@Override
					public void onStart() {
						progressDialog = showLoadingDialog(requestTag, true, true);
						// Resets any earlier error state: the retry stub is hidden and the content
						// is shown again before the reply arrives.
						viewStub.setVisibility(View.GONE);
						contentView.setVisibility(View.VISIBLE);
					}

					@Override
					public void onFinish() {
						// Relies on onStart having run first, because progressDialog is assigned
						// only there.
						progressDialog.dismiss();
					}

					@Override
					public void onSuccess(TeamOrderInfo response) {
						if (response.isOK()) {
							orderInfo = response;
							showOrderDetails();
						} else {
							// A reply not marked OK takes the same path as a network failure, but
							// also toasts the server's message.
							showError(response.getMsg());
						}
					}

					@Override
					public void onError(String msg) {
						// Passing null skips the toast, so only the retry state is shown.
						showError(null);
					}

					// 隐藏内容并显示可点击重试的空状态
					private void showError(String text) {
						if (text != null) {
							showToast(text);
						}
						contentView.setVisibility(View.GONE);
						// The retry handler reruns the whole detail request, including its loading
						// dialog.
						EmptyStateHelper.showRetry(viewStub, getWindow().getDecorView(), new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								loadOrderDetails();
							}
						});
					}
				});
	}

	private void showOrderDetails() {
		TeamOrderInfo.DataBean dataBean = orderInfo.getData();
		// Start and end are formatted separately and joined with "至", giving text of the form
		// start至end.
		timeView.setText(TimeUtils.formatMillis(dataBean.getStartTime()) + "至" + TimeUtils.formatMillis(dataBean.getEndTime()));
		addrView.setText(dataBean.getAddress());
		projectView.setText(dataBean.getRevServiceName());
		moneyView.setText(dataBean.getTotalFee());
		detailsView.setText(dataBean.getDescription());
	}

	private void setupCatchButton() {
		catchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the logged-in worker id and the orderId read in onCreate.
				VolleyHandler.request(getApplicationContext(), requestTag, "https://api.service.example/grabOrder",
						new String[]{
								"foremanId", "orderId"
						},
						new Object[]{
								LoginStatusHandler.getWorkerId(getApplicationContext()), orderId
						},
						BaseBean.class, Request.Method.POST,
						new VolleyHandler.ResponseCallback<BaseBean>() {
							@Override
							public void onStart() {
								catching.setVisibility(View.VISIBLE);
								catchBtn.setText("");
								// Disabling the button blocks a second grab while one is pending.
								// onFinish only hides the spinner, so each outcome below sets the
								// label and enabled state itself.
								catchBtn.setEnabled(false);
							}

							@Override
							public void onFinish() {
								catching.setVisibility(View.GONE);
							}

							@Override
							public void onSuccess(BaseBean response) {
								if (response.isOK()) {
									showToast("抢单成功");
									// After a successful grab the button stays disabled, so the
									// same order can't be grabbed again from this screen.
									catchBtn.setEnabled(false);
									catchBtn.setText("已抢单");
									Intent data = new Intent();
									data.putExtra(EXTRA_ORDER_ID, orderId);
									// The result carries the grabbed order id. The screen stays
									// open, and Android delivers the result when it finishes.
									setResult(RESULT_OK, data);
								} else {
									showToast(response.getMsg());
									catchBtn.setText("抢单");
									catchBtn.setEnabled(true);
								}
							}

							@Override
							public void onError(String msg) {
								showToast("抢单失败，请检查网络后重试");
								catchBtn.setText("抢单");
								// A network failure restores the button so the user can tap it
								// again.
								catchBtn.setEnabled(true);
							}
						});
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		VolleyHandler.cancelRequests(this, requestTag);
	}
}
