/*
 * Checks the withdrawal screen for worker 1001 against the backend: a valid amount lowers the
 * stored balance and opens the new withdrawal's details, bad amounts are refused by toast, and a
 * past withdrawal can be read by its id. setUp waits until the balance of 5300 is shown, so every
 * test starts with the account already loaded. The withdraw helper types an amount, taps the
 * button and answers the latest toast.
 */
package cn.lorrivo.android.pandaworker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static cn.lorrivo.android.pandaworker.Backstage.text;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.util.LoginStatusHandler;
import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class WithdrawActivityTest {

    private Backend backend;
    private WithdrawActivity activity;

    @Before
    public void setUp() {
        backend = Backstage.start();
        LoginStatusHandler.login(RuntimeEnvironment.getApplication(), "1001");
        activity = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        // The balance arrives asynchronously; any amount check run before it is shown would
        // compare against nothing.
        Backstage.await(() -> text(activity, R.id.apply_withdraw_remain).equals("余额（元）：5300"));
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private String withdraw(String amount) {
        ((EditText) activity.findViewById(R.id.apply_withdraw_num)).setText(amount);
        activity.findViewById(R.id.apply_withdraw_withdraw).performClick();
        // If the tap shows no toast of its own, this answers whatever toast was shown last.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aWithdrawalLowersTheBalanceAndShowsItsDetails() {
        assertEquals("请输入金额(不得低于100元)", ((EditText) activity.findViewById(R.id.apply_withdraw_num)).getHint().toString());
        withdraw("300");
        Backstage.await(() -> activity.isFinishing());
        // The stored balance drops from 5300 to 5000, and the worker now has two withdrawals: the
        // earlier one plus this one.
        assertEquals("5000", backend.copies("accounts", "workerId", "1001").get(0).get("balance").getAsString());
        assertEquals(2, backend.copies("withdrawals", "workerId", "1001").size());

        // On success the screen starts the new withdrawal's details, which show -300 and a
        // processing status.
        Intent next = shadowOf(activity).getNextStartedActivity();
        Activity details = Robolectric.buildActivity(WithdrawDetailsActivity.class, next).setup().get();
        assertEquals("-300", text(details, R.id.withdraw_details_amountView));
        assertEquals("提现状态：处理中", text(details, R.id.withdraw_details_status));
        assertEquals("收款账号：6222020402001234567", text(details, R.id.withdraw_details_account));
    }

    @Test
    public void anAmountAboveTheBalanceOrBelowTheMinimumOrNoNumberIsRefused() {
        // 6000 is more than the 5300 balance, 50 is under the 100 minimum and "." is no number;
        // each is refused, and the balance stays 5300.
        assertEquals("账户余额不足，请重新输入", withdraw("6000"));
        assertEquals("金额少于100元不可进行操作", withdraw("50"));
        assertEquals("请输入正确的金额", withdraw("."));
        assertEquals("5300", backend.copies("accounts", "workerId", "1001").get(0).get("balance").getAsString());
    }

    @Test
    public void aPastWithdrawalIsReadByItsId() {
        // 9001 is an earlier, completed withdrawal; its details load by id and show the arrival
        // date.
        Intent intent = new Intent(activity, WithdrawDetailsActivity.class).putExtra(WithdrawDetailsActivity.EXTRA_TRAN_ID, 9001L);
        final Activity details = Robolectric.buildActivity(WithdrawDetailsActivity.class, intent).setup().get();
        Backstage.await(() -> text(details, R.id.withdraw_details_amountView).equals("-500"));
        assertEquals(View.VISIBLE, details.findViewById(R.id.withdraw_details_arriveDate).getVisibility());
        assertEquals("提现状态：提现成功", text(details, R.id.withdraw_details_status));
    }

}
