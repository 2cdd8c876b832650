/*
 * Shows the details of one withdrawal: payee, account, bank, times, status, remark and amount.
 * WithdrawActivity starts it with the account and withdrawal beans as serializable extras. start()
 * supplies only a transaction id, and then the details are fetched over GET, with a failed fetch
 * hiding the content behind a retry stub. Both paths fill the same text views with the same
 * labels, and the arrival-time row appears only when the status name equals the success text.
 * Requests tagged with TAG are cancelled when the activity is destroyed.
 */
package cn.lorrivo.android.pandaworker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import app.util.EmptyStateHelper;
import app.util.LoginStatusHandler;
import app.util.VolleyHandler;

import cn.lorrivo.android.pandaworker.bean.AccountInfo;
import cn.lorrivo.android.pandaworker.bean.DrawcashResult;
import cn.lorrivo.android.pandaworker.bean.WithdrawDetails;

import com.android.volley.Request;

public class WithdrawDetailsActivity extends BaseActivity {

    private static final String TAG = "WithdrawDetailsActivity";
    public static final String EXTRA_MONEY = "MONEY";
    public static final String EXTRA_WITHDRAW = "WITHDRAW";
    public static final String EXTRA_ACCOUNT = "ACCOUNT";
    /**
     * When this extra is absent it reads as -1, which selects the extras path in showLocalDetails.
     */
    public static final String EXTRA_TRAN_ID = "TRAN_ID";
    private TextView nameView;
    private TextView accountView;
    private TextView bankView;
    private TextView withdrawDateView;
    private TextView arriveDateView;
    private TextView statusView;
    private TextView markView;
    private TextView amountView;
    /**
     * -1 means no id was given; any other value is sent as tranId by loadDetails.
     */
    private long tranId;
    private ViewStub noDataStub;
    private View contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_withdraw);
        initTitleBar();
        setTitleText(R.string.withdraw_details);

        bindViews();
        showLocalDetails();
    }

    private void bindViews() {
        nameView = findViewById(R.id.withdraw_details_name);
        accountView = findViewById(R.id.withdraw_details_account);
        bankView = findViewById(R.id.withdraw_details_bank);
        withdrawDateView = findViewById(R.id.withdraw_details_withdrawDate);
        arriveDateView = findViewById(R.id.withdraw_details_arriveDate);
        statusView = findViewById(R.id.withdraw_details_status);
        markView = findViewById(R.id.withdraw_details_markView);
        amountView = findViewById(R.id.withdraw_details_amountView);
        noDataStub = findViewById(R.id.activity_detail_withdraw_noData);
        contentView = findViewById(R.id.activity_detail_withdraw_contentLayout);
    }

    // With a transaction id the details are loaded from the server, otherwise the passed-in extras are shown
    private void showLocalDetails() {
        Intent intent = getIntent();
        AccountInfo.DataBean accountInfo = (AccountInfo.DataBean) intent.getSerializableExtra(EXTRA_ACCOUNT);
        DrawcashResult.DataBean withdraw = (DrawcashResult.DataBean) intent.getSerializableExtra(EXTRA_WITHDRAW);
        // -1 marks a missing id, so an id of exactly -1 would also take the extras path.
        tranId = intent.getLongExtra(EXTRA_TRAN_ID, -1);
        if (tranId != -1) {
            // The beans read above are not needed on this path, since start() puts in only the id.
            loadDetails();
            return;
        }
        markView.setText(withdraw.getRemark());
        // The minus sign is put in front of the bean's value, so an amount of 50 shows as -50.
        amountView.setText("-"+withdraw.getAmount());
        // The arrival row shows only for the success status name; any other status, including
        // null, hides it, because equals is called on the constant.
        if ("提现成功".equals(withdraw.getStatusName())) {
            arriveDateView.setVisibility(View.VISIBLE);
            arriveDateView.setText("到账时间：" + withdraw.getArriveTime());
        } else
            arriveDateView.setVisibility(View.GONE);
        // Account number and payee name come from the account bean, while bank and status come
        // from the withdrawal bean.
        accountView.setText("收款账号：" + accountInfo.getAccountNumber());
        nameView.setText("收款人：" + accountInfo.getName());
        withdrawDateView.setText("提现时间：" + withdraw.getCreateTime());
        bankView.setText("收款银行：" + withdraw.getBank());
        statusView.setText("提现状态：" + withdraw.getStatusName());
    }

    private void loadDetails() {
        // The worker id and tranId are sent as query parameters, and the response is parsed into
        // WithdrawDetails.
        VolleyHandler.request(this, TAG, "https://api.service.example/tranInfo", new String[]{"workerId", "tranId"}, new Object[]{LoginStatusHandler.getWorkerId(getApplicationContext()), tranId}, WithdrawDetails.class, Request.Method.GET, new VolleyHandler.ResponseCallback<WithdrawDetails>() {

            Dialog dialog;

            @Override
            public void onStart() {
                // Each attempt first switches back to the content view, so a retry from the stub
                // starts from the same layout as the first load.
                noDataStub.setVisibility(View.GONE);
                contentView.setVisibility(View.VISIBLE);
                dialog = showLoadingDialog(TAG, true, true);
            }

            @Override
            public void onFinish() {
                dialog.dismiss();
            }

            @Override
            public void onSuccess(WithdrawDetails response) {
                // data is read before the status check but used only when the check passes.
                WithdrawDetails.DataBean data = response.getData();
                if (response.isOK()) {
                    contentView.setVisibility(View.VISIBLE);
                    noDataStub.setVisibility(View.GONE);
                    markView.setText(data.getRemark());
                    amountView.setText("-"+data.getAmount());
                    // The arrival-row rule is the same as on the extras path.
                    if ("提现成功".equals(data.getStatusName())) {
                        arriveDateView.setVisibility(View.VISIBLE);
                        arriveDateView.setText("到账时间：" + data.getArriveTime());
                    } else
                        arriveDateView.setVisibility(View.GONE);
                    accountView.setText("收款账号：" + data.getAccountNumber());
                    nameView.setText("收款人：" + data.getName());
                    withdrawDateView.setText("提现时间：" + data.getCreateTime());
                    statusView.setText("提现状态：" + data.getStatusName());
                    bankView.setText("收款银行：" + data.getBank());
                } else {
                    // A refused response shows the server's message and the retry stub; the retry
                    // calls loadDetails again, and its onStart swaps the content back in.
                    showToast(response.getMsg());
                    contentView.setVisibility(View.GONE);
                    EmptyStateHelper.showRetry(noDataStub, getWindow().getDecorView().getRootView(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadDetails();
                        }
                    });
                }
            }

            @Override
            public void onError(String error) {
                // Unlike the refused-response branch, a network error shows the retry stub without
                // a toast.
                contentView.setVisibility(View.GONE);
                EmptyStateHelper.showRetry(noDataStub, getWindow().getDecorView().getRootView(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadDetails();
                    }
                });
            }

        });
    }

    /**
     * Puts in only the id, so unless that id is -1 the screen fetches its details from the server.
     */
    public static void start(Activity activity, long tranId) {
        Intent intent = new Intent(activity, WithdrawDetailsActivity.class);
        intent.putExtra(EXTRA_TRAN_ID, tranId);
        activity.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests still pending under TAG once the activity is gone.
        VolleyHandler.cancelRequests(this, TAG);
    }

}
