/*
 * Shows a team leader the details of one order and lets them move its construction forward. start
 * packs the order id and two display flags into an Intent. onCreate binds the views, reads those
 * extras, fetches the order with a GET request and registers the click handlers. A successful
 * fetch is kept in orderInfo and drawn by bindOrderInfo: first the summary, then the fee breakdown
 * when enabled, then the action buttons through updateActionViews. The start and end actions send
 * PUT requests and, on success, patch orderInfo locally and rebuild the buttons, so every action
 * handler needs orderInfo to be loaded first.
 */
package cn.lorrivo.android.pandaworker.ver2.act;

import logging.Logger;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import app.util.AppUtils;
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

import com.android.volley.Request;

/**
 * Screen state lives in four fields: orderId and the two flags, set once from the Intent, and
 * orderInfo, replaced on each successful load and edited in place by the start and end callbacks.
 */
public class TeamleaderOrderDetailsActivity extends BaseActivity {
    private final static String TAG = "TeamleaderOrderDetailsActivity";

    /**
     * Extra keys shared by start, which writes them, and readIntentExtras, which reads them back;
     * both sides must use the same constant.
     */
    private final static String EXTRA_ORDER_ID = "ORDER_ID";
    private final static String EXTRA_SHOW_FEE_DETAIL = "ARGS_SHOW_FEE_DETAIL";
    private static final String EXTRA_SHOW_PAYOUT_COMPONENT = "ARGS_SHOW_PAYOUT_COMPONENT";
    /**
     * Construction status values: updateActionViews switches on them, and the start and end
     * callbacks write the last two into the local order data.
     */
    private static final int CONSTRUCTION_NOT_STARTED = 10;
    private static final int CONSTRUCTION_UNDER_WAY = 20;
    private static final int CONSTRUCTION_ENDED = 30;
    /**
     * Package-visible so the ViewBinder can assign and later null them; they are non-null only
     * between ButterKnife.bind in onCreate and unbind.
     */
    @BindView(R.id.team_leader_order_details_time)
    TextView timeView;
    @BindView(R.id.team_leader_order_details_addr)
    TextView addrView;
    @BindView(R.id.team_leader_order_details_project)
    TextView projectView;
    @BindView(R.id.team_leader_order_details_moneyRoot)
    View moneyViewRoot;
    @BindView(R.id.team_leader_order_details_money)
    TextView moneyView;
    @BindView(R.id.team_leader_order_details_details)
    TextView detailsView;
    @BindView(R.id.team_leader_order_details_arrangeRecord)
    View arrangeRecordView;
    @BindView(R.id.team_leader_order_details_arrange)
    View arrangeView;
    @BindView(R.id.team_leader_order_details_arrangeRoot)
    View arrangeBottomRoot;
    @BindView(R.id.team_leader_order_details_start)
    View startView;
    @BindView(R.id.team_leader_order_details_end)
    View endView;
    @BindView(R.id.team_leader_order_details_judge)
    View judgeView;
    @BindView(R.id.team_leader_order_details_view)
    View contentView;
    @BindView(R.id.team_leader_order_details_viewstub)
    ViewStub viewStub;
    @BindView(R.id.team_leader_order_details_number)
    TextView orderNumberView;
    @BindView(R.id.team_leader_order_details_middle_root)
    View mMiddleRoot;
    @BindView(R.id.team_leader_order_details_middle_projectMoney)
    TextView mProjectMoney;
    @BindView(R.id.team_leader_order_details_middle_materialCostRoot)
    View mMaterialRoot;
    @BindView(R.id.team_leader_order_details_middle_materialCost)
    TextView mMaterialCost;
    @BindView(R.id.team_leader_order_details_middle_laborCostRoot)
    View mLaborRoot;
    @BindView(R.id.team_leader_order_details_middle_laborCost)
    TextView mLaborCost;
    @BindView(R.id.team_leader_order_details_middle_logisticsCostRoot)
    View mLogisticsRoot;
    @BindView(R.id.team_leader_order_details_middle_logisticsCost)
    TextView mLogisticsCost;
    @BindView(R.id.team_leader_order_details_middle_punishRoot)
    View mPunishRoot;
    @BindView(R.id.team_leader_order_details_middle_punish)
    TextView mPunish;
    @BindView(R.id.team_leader_order_details_middle_rewardRoot)
    View mRewardRoot;
    @BindView(R.id.team_leader_order_details_middle_reward)
    TextView mReward;
    @BindView(R.id.team_leader_order_details_middle_profitRoot)
    View mProfitRoot;
    @BindView(R.id.team_leader_order_details_middle_profit)
    TextView mProfit;
    @BindView(R.id.team_leader_order_details_middle_gradePunishmentRoot)
    View mGradePunishmentRoot;
    @BindView(R.id.team_leader_order_details_middle_gradePunishment)
    TextView mGradePunishment;
    @BindView(R.id.team_leader_order_details_middle_customEvaluation)
    TextView mCustomEvaluation;
    @BindView(R.id.team_leader_order_details_middle_payoutText)
    View mPayoutText;
    @BindView(R.id.team_leader_order_details_middle_bottom_space)
    View mPayoutSpace;
    @BindView(R.id.team_leader_order_details_middle_pay_line_top)
    View mPayoutLineTop;
    @BindView(R.id.team_leader_order_details_middle_payoutMoney)
    TextView mPayoutMoney;
    @BindView(R.id.team_leader_order_details_psrFinishTimeRoot)
    View mPsrFinishRoot;
    @BindView(R.id.team_leader_order_details_leaderFinishTimeRoot)
    View mLeaderFinishRoot;
    @BindView(R.id.team_leader_order_details_psrFinishTime)
    TextView mPsrFinishTime;
    @BindView(R.id.team_leader_order_details_leaderFinishTime)
    TextView mLeaderFinishTime;
    @BindView(R.id.team_leader_order_details_middle_payoutComponent)
    TextView mPayoutComponent;

    /**
     * Sent as the order id on every request and passed to each screen opened from here; null if
     * the Intent carried no such extra.
     */
    private String orderId;
    /**
     * When true, bindOrderInfo replaces the single total with the fee breakdown.
     */
    private boolean showFeeDetail;
    /**
     * Only matters when showFeeDetail is also true, because the payout line is set inside that
     * branch.
     */
    private boolean showPayoutComponent;
    /**
     * Null until the first successful load; bindOrderInfo, updateActionViews, openArrangeScreen
     * and both status updates read it without a check.
     */
    private TeamOrderInfo orderInfo;

    /**
     * The keys written here are exactly the ones readIntentExtras reads, so a caller must open the
     * screen through this method or supply the same extras.
     */
    public static void start(Activity activity, String orderId
            , boolean showFeeDetail, boolean showPayoutComponents) {
        Intent intent = new Intent(activity, TeamleaderOrderDetailsActivity.class);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        intent.putExtra(EXTRA_SHOW_FEE_DETAIL, showFeeDetail);
        intent.putExtra(EXTRA_SHOW_PAYOUT_COMPONENT, showPayoutComponents);
        activity.startActivity(intent);
    }

    /**
     * The order of steps matters: views are bound before loadOrderInfo because its callbacks use
     * viewStub and contentView, and the extras are read before it because orderId is a request
     * parameter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.team_leader_order_details);
        ButterKnife.bind(this);
        readIntentExtras();
        loadOrderInfo();
        bindClickListeners();

        setTitleText("订单详情");
        initTitleBar();
        initStatusBar();
    }

    /**
     * Both flags default to false when absent, so a caller that omits them gets the plain summary
     * without a fee breakdown.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        orderId = intent.getStringExtra(EXTRA_ORDER_ID);
        showFeeDetail = intent.getBooleanExtra(EXTRA_SHOW_FEE_DETAIL, false);
        showPayoutComponent = intent.getBooleanExtra(EXTRA_SHOW_PAYOUT_COMPONENT, false);
    }

    /**
     * Parameter names and values pair up by position, so orderId goes out as "orderId" and the
     * logged-in worker id as "foremanId". Each call builds a new callback object, so a retry gets
     * its own dialog field.
     */
    private void loadOrderInfo() {
        VolleyHandler.request(this, TAG, "https://api.orders.example/teamOrderInfo"
                , new String[]{"orderId", "foremanId"}
                , new Object[]{orderId, LoginStatusHandler.getWorkerId(getApplicationContext())}
                , TeamOrderInfo.class, Request.Method.GET
                , new VolleyHandler.ResponseCallback<TeamOrderInfo>() {
                    // Set in onStart and dismissed in onFinish, so it belongs to one request only.
                    Dialog progressDialog;

                    @Override
                    public void onStart() {
                        // Hiding the stub and showing the content again undoes an earlier error
                        // state before each attempt, including retries.
                        progressDialog = showLoadingDialog(TAG, true, true);
                        viewStub.setVisibility(View.GONE);
                        contentView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFinish() {
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(TeamOrderInfo response) {
                        // A response that arrives but is not OK takes the same retry path as a
                        // network error, and in addition shows the server's message.
                        if (response.isOK()) {
                            orderInfo = response;
                            bindOrderInfo();
                        } else {
                            showError(response.getMsg());
                        }
                    }

                    @Override
                    public void onError(String error) {
                        // Passes null so that only the retry view appears, with no toast.
                        showError(null);
                    }

                    // The toast appears only for a non-null message; the retry view is installed
                    // either way, and its click starts the whole load again.
                    private void showError(String error) {
                        if (error != null) {
                            showToast(error);
                        }
                        EmptyStateHelper.showRetry(viewStub
                                , getWindow().getDecorView()
                                , new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        loadOrderInfo();
                                    }
                                });
                    }
                });

    }

    /**
     * Requires a loaded orderInfo. It fills the summary, then the optional fee block, then the
     * buttons; every amount string is parsed with Double.parseDouble and passed through
     * AppUtils.formatDouble before the currency suffix is added.
     */
    private void bindOrderInfo() {
        TeamOrderInfo.DataBean dataBean = orderInfo.getData();

        // The start and end dates are each formatted by TimeUtils and joined by a fixed separator
        // into a single range.
        timeView.setText(TimeUtils.formatChineseDate(dataBean.getStartTime()) + "至" + TimeUtils.formatChineseDate(dataBean.getEndTime()));
        orderNumberView.setText(dataBean.getOutTradeNo());
        addrView.setText(dataBean.getAddress());
        projectView.setText(dataBean.getRevServiceName());
        moneyView.setText(AppUtils.formatDouble(Double.parseDouble(dataBean.getTotalFee())) + "元");

        String orderDescription = dataBean.getDescription();
        detailsView.setText(orderDescription);
        Logger.log(TAG, "orderDescription === " + orderDescription);

        // Status "19" is matched as a string before any parsing and shows only the leader finish
        // row. Any other status is parsed as an integer, and 20 or more shows both rows. For
        // example, "25" shows both, while "15" changes neither, so both rows keep their layout
        // visibility.
        if ("19".equals(dataBean.getStatus())) {
            mLeaderFinishRoot.setVisibility(View.VISIBLE);
            mLeaderFinishTime.setText(dataBean.getLeaderFinishTime());
        } else if (Integer.parseInt(dataBean.getStatus()) >= 20) {
            mLeaderFinishRoot.setVisibility(View.VISIBLE);
            mLeaderFinishTime.setText(dataBean.getLeaderFinishTime());
            mPsrFinishRoot.setVisibility(View.VISIBLE);
            mPsrFinishTime.setText(dataBean.getPsrFinishTime());
        }

        // The breakdown replaces the single total row, so the total reappears below as the project
        // money.
        if (showFeeDetail) {
            moneyViewRoot.setVisibility(View.GONE);
            mMiddleRoot.setVisibility(View.VISIBLE);

            mProjectMoney.setText(AppUtils.formatDouble(Double.parseDouble(dataBean.getTotalFee())) + "元");

            // Null or empty hides the material row. Only non-blank strings reach parseDouble; the
            // labor and profit rows follow the same rule.
            if (dataBean.getMaterialCost() == null || dataBean.getMaterialCost().isEmpty()) {
                mMaterialRoot.setVisibility(View.GONE);
            } else {
                mMaterialCost.setText(AppUtils.formatDouble(Double.parseDouble(dataBean.getMaterialCost())) + "元");
            }

            if (dataBean.getLaborCost() == null || dataBean.getLaborCost().isEmpty()) {
                mLaborRoot.setVisibility(View.GONE);
            } else {
                mLaborCost.setText(AppUtils.formatDouble(Double.parseDouble(dataBean.getLaborCost())) + "元");
            }

            // Without extra-fee data, the block behaves as if every extra fee were blank:
            // logistics reads zero, and punish and reward are hidden.
            TeamOrderInfo.DataBean.ExtraFeeBean extraFeeBean = dataBean.getExtraFee();
            if (extraFeeBean != null) {
                // The logistics row is never hidden: empty or a value of zero or less shows a
                // fixed zero amount. isEmpty is checked first, so "" never reaches parseDouble.
                if (extraFeeBean.getLogisticsCharge().isEmpty() || Double.parseDouble(extraFeeBean.getLogisticsCharge()) <= 0) {
                    mLogisticsCost.setText("0.00元");
                } else {
                    mLogisticsCost.setText(AppUtils.formatDouble(Double.parseDouble(extraFeeBean.getLogisticsCharge())) + "元");
                }

                // Punish and reward hide their rows unless the value is above zero; for example,
                // "0" hides the row and "3.5" shows 3.5 formatted.
                if (extraFeeBean.getPunish().isEmpty() || Double.parseDouble(extraFeeBean.getPunish()) <= 0) {
                    mPunishRoot.setVisibility(View.GONE);
                } else {
                    mPunish.setText(AppUtils.formatDouble(Double.parseDouble(extraFeeBean.getPunish())) + "元");
                }

                if (extraFeeBean.getReward().isEmpty() || Double.parseDouble(extraFeeBean.getReward()) <= 0) {
                    mRewardRoot.setVisibility(View.GONE);
                } else {
                    mReward.setText(AppUtils.formatDouble(Double.parseDouble(extraFeeBean.getReward())) + "元");
                }
            } else {
                mLogisticsCost.setText("0.00元");
                mPunishRoot.setVisibility(View.GONE);
                mRewardRoot.setVisibility(View.GONE);
            }

            if (dataBean.getProfit() == null || dataBean.getProfit().isEmpty()) {
                mProfitRoot.setVisibility(View.GONE);
            } else {
                mProfit.setText(AppUtils.formatDouble(Double.parseDouble(dataBean.getProfit())) + "元");
            }

            // Unlike the rows above, the grade row always stays visible and falls back to a fixed
            // zero amount when the extra reward is blank.
            if (dataBean.getExtraReward() == null || dataBean.getExtraReward().isEmpty()) {
                mGradePunishment.setText("0.00元");
            } else {
                mGradePunishment.setText(AppUtils.formatDouble(Double.parseDouble(dataBean.getExtraReward())) + "元");
            }

            // Hides the parent, which removes the whole rating row rather than just its value;
            // otherwise the rating gets a unit suffix.
            if (dataBean.getCustomerEvaluation() == null || dataBean.getCustomerEvaluation().isEmpty()) {
                ((View) mCustomEvaluation.getParent()).setVisibility(View.GONE);
            } else {
                mCustomEvaluation.setText(dataBean.getCustomerEvaluation() + "分");
            }

            // The final amount shows only when settlement equals 20 and the amount is
            // non-blank. A negative amount is green and zero or more is red, so "-12.5" shows
            // green.
            if (dataBean.getFinalAmount() == null || dataBean.getSettlement() != 20
                    || dataBean.getFinalAmount().isEmpty()) {
                ((View) mPayoutText.getParent()).setVisibility(View.GONE);
            } else {
                mPayoutMoney.setText(AppUtils.formatDouble(Double.parseDouble(dataBean.getFinalAmount())) + "元");
                mPayoutMoney.setTextColor(getResources().getColor(Double.parseDouble(dataBean.getFinalAmount()) < 0 ? R.color.green : R.color.red));
            }

            // Reads the visibility set by the two branches above, so it must come after them; when
            // neither the payout nor the rating row is showing, the spacer and divider above them
            // go too.
            if (((View) mPayoutText.getParent()).getVisibility() == View.GONE && ((View) mCustomEvaluation.getParent()).getVisibility() == View.GONE) {
                mPayoutSpace.setVisibility(View.GONE);
                mPayoutLineTop.setVisibility(View.GONE);
            }

            // This line shows final amount minus deposit, with the deposit as its raw string. For
            // example, final "500" and deposit "100" show a payout of 400. It needs both amounts.
            if (showPayoutComponent && (dataBean.getDeposit() != null) && (!dataBean.getDeposit().isEmpty())
                    && dataBean.getFinalAmount() != null && !dataBean.getFinalAmount().isEmpty()) {
                mPayoutComponent.setVisibility(View.VISIBLE);
                double payoutAmount = Double.parseDouble(dataBean.getFinalAmount()) - Double.parseDouble(dataBean.getDeposit());
                mPayoutComponent.setText(getResources().
                        getString(R.string.final_amount_component
                                , AppUtils.formatDouble(payoutAmount)
                                , dataBean.getDeposit()));
            }
        }

        // 更新班组长能执行的对应操作
        updateActionViews();
    }

    /**
     * One listener serves all five views and dispatches on the clicked view's id; both arrange and
     * arrangeRecord lead to openArrangeScreen, which chooses the target screen from the order
     * status.
     */
    private void bindClickListeners() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.team_leader_order_details_arrange:
                        openArrangeScreen();
                        break;

                    case R.id.team_leader_order_details_arrangeRecord:
                        openArrangeScreen();
                        break;

                    case R.id.team_leader_order_details_start:
                        startWork();
                        break;

                    case R.id.team_leader_order_details_end:
                        endWork();
                        break;

                    case R.id.team_leader_order_details_judge:
                        openJudgeScreen();
                        break;
                }
            }
        };

        // Only views that updateActionViews left visible can be tapped, so the handlers run only
        // in the construction state that shows them.
        arrangeView.setOnClickListener(onClickListener);
        startView.setOnClickListener(onClickListener);
        endView.setOnClickListener(onClickListener);
        judgeView.setOnClickListener(onClickListener);
        arrangeRecordView.setOnClickListener(onClickListener);
    }

    /**
     * A numeric status of 14 or less opens the arranging screen, and anything higher or a null
     * status opens the arrangement details. For example, "14" arranges, and "15" (set after a
     * successful start) shows details.
     */
    private void openArrangeScreen() {
        if (orderInfo.getData().getStatus() != null
                && Integer.parseInt(orderInfo.getData().getStatus()) <= 14) {
            TeamArrangeWorkActivity.start(this, orderId);
        } else {
            TeamArrangeWorkDetailsActivity.start(this, orderId);
        }
    }

    /**
     * The parameter order here is foremanId then orderId, the reverse of the load request; pairing
     * is still by position.
     */
    private void startWork() {
        VolleyHandler.request(this, TAG, "https://api.orders.example/startWork"
                , new String[]{"foremanId", "orderId"}
                , new Object[]{LoginStatusHandler.getWorkerId(getApplicationContext()), orderId}
                , BaseBean.class, Request.Method.PUT
                , new VolleyHandler.ResponseCallback<BaseBean>() {
                    Dialog progressDialog;

                    @Override
                    public void onStart() {
                        progressDialog = showLoadingDialog(TAG, true, true);
                    }

                    @Override
                    public void onFinish() {
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(BaseBean response) {
                        // On success the screen is updated from local state rather than by
                        // reloading the order.
                        if (response.isOK()) {
                            updateStatusAfterStart();
                        } else {
                            showToast(response.getMsg());
                        }
                    }

                    @Override
                    public void onError(String error) {
                        showToast("施工开始操作失败，请检查网路后重试");
                    }

                    // The server is not asked again here. The local copy gets construction status
                    // CONSTRUCTION_UNDER_WAY and order status "15", and the buttons are rebuilt from
                    // it: only the end action shows.
                    private void updateStatusAfterStart() {
                        // 更新订单状态并且重新绑定UI
                        orderInfo.getData().setConstructionStatus(CONSTRUCTION_UNDER_WAY);
                        // Because this value is above 14, openArrangeScreen now opens the details
                        // screen instead of the arranging screen.
                        orderInfo.getData().setStatus("15");
                        updateActionViews();
                    }
                });
    }

    /**
     * Mirrors startWork with a different PUT target; a failure leaves orderInfo and the buttons
     * unchanged.
     */
    private void endWork() {
        VolleyHandler.request(this, TAG, "https://api.orders.example/endWork"
                , new String[]{"foremanId", "orderId"}
                , new Object[]{LoginStatusHandler.getWorkerId(getApplicationContext()), orderId}
                , BaseBean.class, Request.Method.PUT
                , new VolleyHandler.ResponseCallback<BaseBean>() {
                    Dialog progressDialog;

                    @Override
                    public void onStart() {
                        progressDialog = showLoadingDialog(TAG, true, true);
                    }

                    @Override
                    public void onFinish() {
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(BaseBean response) {
                        // A response that is not OK only shows the server's message; the
                        // construction status stays as it was.
                        if (response.isOK()) {
                            updateStatusAfterEnd();
                        } else {
                            showToast(response.getMsg());
                        }
                    }

                    @Override
                    public void onError(String error) {
                        showToast("施工结束操作失败，请检查网路后重试");
                    }

                    // Only the construction status changes locally. CONSTRUCTION_ENDED makes
                    // updateActionViews show the arrangement record and the rating.
                    private void updateStatusAfterEnd() {
                        // 更新订单状态并且重新绑定UI
                        orderInfo.getData().setConstructionStatus(CONSTRUCTION_ENDED);
                        // The order status string is left as is, so which screen the arrangement
                        // record opens still depends on the status loaded from the server.
                        updateActionViews();
                    }
                });
    }

    /**
     * Only the order id is passed on; the rating screen gets nothing else from this screen.
     */
    private void openJudgeScreen() {
        TeamWorkerJudgeActivity.start(this, orderId);
    }

    /**
     * Every action view is hidden first, so a status change leaves no stale buttons. Then the
     * construction status shows its actions: CONSTRUCTION_NOT_STARTED arrange and start,
     * CONSTRUCTION_UNDER_WAY end, CONSTRUCTION_ENDED the arrangement record and the workers'
     * rating.
     */
    private void updateActionViews() {
        // arrangeBottomRoot is hidden along with the buttons and shown again by each of the three
        // known states.
        arrangeView.setVisibility(View.GONE);
        arrangeBottomRoot.setVisibility(View.GONE);
        startView.setVisibility(View.GONE);
        endView.setVisibility(View.GONE);
        judgeView.setVisibility(View.GONE);
        arrangeRecordView.setVisibility(View.GONE);

        // A construction status outside the three constants matches no case, so all six action
        // views stay hidden.
        switch (orderInfo.getData().getConstructionStatus()) {
            case CONSTRUCTION_NOT_STARTED:
                arrangeBottomRoot.setVisibility(View.VISIBLE);
                arrangeView.setVisibility(View.VISIBLE);
                startView.setVisibility(View.VISIBLE);
                break;
            case CONSTRUCTION_UNDER_WAY:
                arrangeBottomRoot.setVisibility(View.VISIBLE);
                endView.setVisibility(View.VISIBLE);
                break;
            case CONSTRUCTION_ENDED:
                arrangeBottomRoot.setVisibility(View.VISIBLE);
                arrangeRecordView.setVisibility(View.VISIBLE);
                judgeView.setVisibility(View.VISIBLE);
                break;
        }
    }

}
