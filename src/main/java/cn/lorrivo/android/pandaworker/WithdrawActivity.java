/*
 * Lets a logged-in worker request a cash withdrawal. On creation it binds the views, fetches the
 * account's balance, payee and minimum amount over GET, and enables the submit button only while
 * the amount field holds non-blank text. The balance and account data from that fetch are kept in
 * fields, and the submit handler checks the typed amount against them before POSTing it. A
 * successful withdrawal passes the account data, the server's result and the typed amount to
 * WithdrawDetailsActivity and closes this screen. A failed load hides the form and offers a retry,
 * and requests tagged with TAG are cancelled on destroy.
 */
package cn.lorrivo.android.pandaworker;

import logging.Logger;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.util.EmptyStateHelper;
import app.util.LoginStatusHandler;
import app.util.ToastUtils;
import app.util.VolleyHandler;

import cn.lorrivo.android.pandaworker.bean.AccountInfo;
import cn.lorrivo.android.pandaworker.bean.DrawcashResult;

import com.android.volley.Request;

public class WithdrawActivity extends BaseActivity {

    /**
     * Tags every request made here so onDestroy can cancel them as a group, and is also passed to
     * showLoadingDialog.
     */
    private static final String TAG = "WithdrawActivity";
    /**
     * Parsed from the account info response; it stays 0 until a load succeeds, so before then
     * every positive amount fails the balance check.
     */
    private double balance;
    /**
     * Set only on a successful load; it supplies the minimum amount for the submit check and is
     * handed on to the details screen.
     */
    private AccountInfo.DataBean accountData;
    private TextView balanceView;
    private EditText amountInput;
    private Button submitButton;
    private TextView payeeNameView;
    private TextView accountView;
    private View contentView;
    /**
     * Retry placeholder shown through EmptyStateHelper when the account load fails.
     */
    private ViewStub noDataStub;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_withdraw);
        initTitleBar();
        setTitleText(R.string.apply_withdraw);

        // Views must be bound first, since both the load callbacks and the text watcher write to
        // these fields.
        bindViews();
        loadAccountInfo();
        // The button state follows text changes only, so it keeps whatever state the layout gives
        // it until the first edit.
        watchAmountInput();
    }

    private void loadAccountInfo() {
        // Parameters go as parallel name and value arrays, and the response is parsed into
        // AccountInfo for the callbacks below.
        VolleyHandler.request(this, TAG, "https://api.service.example/accountInfo", new String[]{"workerId"}, new Object[]{LoginStatusHandler.getWorkerId(this)}, AccountInfo.class, Request.Method.GET, new VolleyHandler.ResponseCallback<AccountInfo>() {

            Dialog dialog;

            @Override
            public void onStart() {
                // The dialog is created in onStart and dismissed in onFinish, so it covers the
                // whole request.
                dialog = showLoadingDialog(TAG, true, false);
            }

            @Override
            public void onFinish() {
                dialog.dismiss();
            }

            @Override
            public void onSuccess(AccountInfo response) {
                if (response.isOK()) {
                    AccountInfo.DataBean data = response.getData();
                    balanceView.setText(String.format("余额（元）：%s", String.valueOf(data.getBalance())));
                    payeeNameView.setText(String.format("收款人：%s", data.getName()));
                    accountView.setText(String.format("收款账号：%s", data.getBank() + "(" + data.getAccountNumber() + ")"));
                    // balance is parsed from the same string shown above, e.g. "128.50" gives
                    // 128.5.
                    balance = Double.parseDouble(data.getBalance());
                    accountData = data;
                    int limit = accountData.getLimit();
                    // A limit of 0 or less keeps the layout's default hint, but the submit check
                    // still compares against it.
                    if (limit > 0) {
                        amountInput.setHint("请输入金额(不得低于" + limit + "元)");
                    }
                } else {
                    // A refusal from the server is handled like a network error: its message is
                    // shown along with the retry stub.
                    showLoadError(response.getMsg());
                }
            }

            @Override
            public void onError(String error) {
                showLoadError("获取账户信息失败，请重试");
            }

        });
    }

    /**
     * The retry click brings the form back before loading again, so the outcome of the new load
     * decides what stays visible.
     */
    private void showLoadError(String msg) {
        contentView.setVisibility(View.GONE);
        showToast(msg);
        EmptyStateHelper.showRetry(noDataStub, getWindow().getDecorView(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noDataStub.setVisibility(View.GONE);
                contentView.setVisibility(View.VISIBLE);
                loadAccountInfo();
            }
        });
    }

    private void bindViews() {
        balanceView = findViewById(R.id.apply_withdraw_remain);
        payeeNameView = findViewById(R.id.apply_withdraw_name);
        accountView = findViewById(R.id.apply_withdraw_account);
        amountInput = findViewById(R.id.apply_withdraw_num);
        submitButton = findViewById(R.id.apply_withdraw_withdraw);
        contentView = findViewById(R.id.apply_withdraw_rootContent);
        noDataStub = findViewById(R.id.apply_withdraw_noData);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text is parsed here and also posted as is, so "  50 " is checked as
                // 50 and sent as "50".
                final String amount = amountInput.getText().toString().trim();
                double cash;
                try {
                    cash = Double.parseDouble(amount);
                } catch (NumberFormatException e) {
                    ToastUtils.show(WithdrawActivity.this, "请输入正确的金额");
                    return;
                }
                // Written as a negated conjunction so that NaN, which fails every comparison, is
                // rejected too; e.g. with balance 100, a cash value of 120 or of 0 stops here.
                if (!(balance >= cash && cash > 0)) {
                    ToastUtils.showLong(WithdrawActivity.this, "账户余额不足，请重新输入");
                    return;
                }
                // Runs after the balance check, so with balance 5 and limit 10 an amount of 8
                // reports insufficient balance, not the minimum.
                if (cash < accountData.getLimit()) {
                    ToastUtils.show(WithdrawActivity.this, "金额少于" + accountData.getLimit() + "元不可进行操作");
                    return;
                }
                // The trimmed string, not the parsed double, is posted as amount.
                VolleyHandler.request(getApplicationContext(), TAG, "https://api.service.example/drawCash", new String[]{"workerId", "amount"}, new Object[]{LoginStatusHandler.getWorkerId(getApplicationContext()), amount}, DrawcashResult.class, Request.Method.POST, new VolleyHandler.ResponseCallback<DrawcashResult>() {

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
                    public void onSuccess(DrawcashResult response) {
                        // Success here only means a response arrived; handleDrawcashResult checks
                        // its status.
                        handleDrawcashResult(response);
                    }

                    @Override
                    public void onError(String error) {
                        showError("提现操作失败，请重试");
                    }

                });
            }
        });
    }

    private void showError(String msg) {
        showToast(msg);
    }

    /**
     * On success no transaction id is put in, so the details screen shows these extras without
     * fetching; this screen then finishes, and back does not return to the filled form.
     */
    private void handleDrawcashResult(DrawcashResult drawcashResult) {
        if (drawcashResult.isOK()) {
            Logger.info(TAG, "提现申请成功，跳转到提现详情界面...");
            Intent intent = new Intent(this, WithdrawDetailsActivity.class);
            intent.putExtra(WithdrawDetailsActivity.EXTRA_ACCOUNT, accountData);
            intent.putExtra(WithdrawDetailsActivity.EXTRA_WITHDRAW, drawcashResult.getData());
            // The amount is read from the field again when the response arrives, not captured at
            // click time.
            intent.putExtra(WithdrawDetailsActivity.EXTRA_MONEY, amountInput.getText().toString().trim());
            startActivity(intent);
            finish();
        } else {
            Logger.info(TAG, "提现失败：" + drawcashResult.getMsg());
            showError(drawcashResult.getMsg());
        }
    }

    private void watchAmountInput() {
        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitButton(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Input that is only whitespace counts as empty, so "   " disables the button.
     */
    private void updateSubmitButton(String text) {
        if (text.trim().length() > 0) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any requests still pending under TAG once this activity is gone.
        VolleyHandler.cancelRequests(this, TAG);
    }

}
