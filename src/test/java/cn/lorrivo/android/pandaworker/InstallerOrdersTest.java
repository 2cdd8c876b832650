/*
 * Walks installer 1002's order details through pickup, sign and finish, and checks each
 * showStatus, the income row and the home's totals. It also covers the QR pickup, which completes
 * only when the store till posts the right code and a JPush message names the order. It covers
 * changing the service time and paging the my-orders lists as well. The tests reuse
 * InstallerHomeTest's static helpers and wait on the details screen's bottom button, whose text
 * names the next step.
 */
package cn.lorrivo.android.pandaworker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.LocalDate;

import app.util.LoginStatusHandler;
import app.util.UserPrefs;
import backend.Backend;
import cn.lorrivo.android.pandaworker.custom.XRecyclerView;

/** The installer's order details with pickup, sign and finish, and the order lists. */
@RunWith(RobolectricTestRunner.class)
public class InstallerOrdersTest {

    private Backend backend;

    @Before
    public void setUp() {
        backend = Backstage.start();
        // The same installer and permission grants as InstallerHomeTest, so the same screens
        // start.
        LoginStatusHandler.login(InstallerHomeTest.app(), "1002");
        shadowOf(InstallerHomeTest.app()).grantPermissions(NewOrderComeActivity.PERMISSIONS);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * The order id travels as a long extra keyed by the details class's simple name. Opening waits
     * until the bottom button offers the first step.
     */
    private InstallerOrderDetailsActivity details(long orderId) {
        Intent intent = new Intent(InstallerHomeTest.app(), InstallerOrderDetailsActivity.class)
                .putExtra("InstallerOrderDetailsActivity", orderId);
        InstallerOrderDetailsActivity details = Robolectric.buildActivity(InstallerOrderDetailsActivity.class, intent).setup().get();
        tapAndAwait(details, null, "完成取货");
        return details;
    }

    /** Taps the bottom button (unless null) and waits until it reads the text. */
    private static void tapAndAwait(Activity details, final String before, final String after) {
        final TextView button = (TextView) details.findViewById(R.id.order_details_bottom);
        // A null before skips the tap and only waits. This is used when another screen or a push
        // moves the order on.
        if (before != null) {
            assertEquals(before, button.getText().toString());
            button.performClick();
        }
        // Every step's text comes back from the server, so the method waits instead of reading the
        // text at once.
        Backstage.await(() -> after.equals(button.getText().toString()));
    }

    /**
     * Waits for a started activity and then pops it, because some taps start screens only after a
     * request returns.
     */
    private static Intent next(final Activity screen) {
        Backstage.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    /**
     * Reads one field of the order's row as text.
     */
    private String field(String orderId, String field) {
        return backend.copies("orders", "orderId", orderId).get(0).get(field).getAsString();
    }

    @Test
    public void anOrderIsPickedUpSignedAndFinishedAndTheHomeCountsTheIncome() {
        MainActivity main = InstallerHomeTest.home(4);
        InstallerOrderDetailsActivity details = details(5001);
        assertEquals("AZ5001", InstallerHomeTest.text(details, R.id.order_details_orderIDView));
        // On this order the first bottom tap opens the pickup-code screen rather than changing the
        // state.
        details.findViewById(R.id.order_details_bottom).performClick();
        QRCodeActivity2 code = Robolectric.buildActivity(QRCodeActivity2.class, next(details)).setup().get();
        assertEquals("362815", InstallerHomeTest.text(code, R.id.qr_code_code));
        code.findViewById(R.id.qr_code_complete).performClick();
        // Completing on the code screen moves the details to the sign step without a tap.
        tapAndAwait(details, null, "上门签到");
        // showStatus goes 20 after pickup, 30 after signing and 40 after finishing.
        assertEquals("20", field("5001", "showStatus"));
        tapAndAwait(details, "上门签到", "完成施工");
        assertEquals("30", field("5001", "showStatus"));
        tapAndAwait(details, "完成施工", "已完成");
        assertEquals("40", field("5001", "showStatus"));
        assertEquals("120", backend.copies("incomes", "desc", "订单收入 AZ5001").get(0).get("amount").getAsString());
        // The home's earlier 150 plus 120 gives 270, and one order fewer leaves 3 rows. The home
        // updates without a refresh.
        assertEquals("270", InstallerHomeTest.text(main, R.id.tv_total_income));
        assertEquals(3, InstallerHomeTest.rows(main));
    }

    @Test
    public void aQrPickupEndsWhenTheStoresTillScansTheCodeAndTheScreenDials() throws IOException {
        InstallerOrderDetailsActivity details = details(5008);
        // The two dial views open the tel: URIs of two different numbers.
        details.findViewById(R.id.order_details_call).performClick();
        assertEquals("tel:13900000018", next(details).getData().toString());
        details.findViewById(R.id.order_details_takePhone).performClick();
        assertEquals("tel:02886660003", next(details).getData().toString());

        details.findViewById(R.id.order_details_bottom).performClick();
        Intent pickup = next(details);
        // For 5008 the bottom tap opens the QR image screen, with the image URL served by the
        // backend.
        assertEquals(backend.baseUrl() + "/files/qrcode.png", pickup.getStringExtra("QR_CODE_IMG"));
        QRCodeActivity qr = Robolectric.buildActivity(QRCodeActivity.class, pickup).setup().get();
        final ImageView image = (ImageView) qr.findViewById(R.id.qr_code_img);
        // The image loads asynchronously, so the test waits for its drawable.
        Backstage.await(() -> image.getDrawable() != null);
        // The store's till scans the code: a wrong code is refused, the order's code takes the
        // goods, and JPush tells the installer. The goods of another order change nothing here.
        assertEquals(1, till("000000"));
        // The push names 5001, not the open 5008, so the bottom button keeps the pickup text.
        InstallerHomeTest.push("{\"type\": \"goodsTaken\", \"data\": \"5001\"}");
        assertEquals("完成取货", InstallerHomeTest.text(details, R.id.order_details_bottom));
        // The order's own code is accepted with 0, where the wrong code gave 1.
        assertEquals(0, till("693027"));
        InstallerHomeTest.push("{\"type\": \"goodsTaken\", \"data\": \"5008\"}");
        // Only the push for 5008 moves the details to the sign step.
        tapAndAwait(details, null, "上门签到");
        tapAndAwait(details, "上门签到", "完成施工");
    }

    /** The code of the answer to the store till's pickup request with this pickup code. */
    private int till(String fetchCode) throws IOException {
        // Posts the pickup code as the store's till would, from outside the app.
        return Backstage.post(backend.baseUrl() + "/storePickup", "fetchCode=" + fetchCode);
    }

    @Test
    public void theServiceTimeChangesOnlyToAPossibleDate() {
        InstallerOrderDetailsActivity details = details(5001);
        details.findViewById(R.id.order_details_changeTimeBtn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Next year, so the chosen date is never in the past.
        String year = String.valueOf(LocalDate.now().getYear() + 1);
        ((EditText) dialog.findViewById(R.id.change_service_time_year)).setText(year);
        ((EditText) dialog.findViewById(R.id.change_service_time_month)).setText("2");
        ((EditText) dialog.findViewById(R.id.change_service_time_day)).setText("30");
        ((EditText) dialog.findViewById(R.id.change_service_time_hour)).setText("10");
        // February 30 is not a date in any year, so this OK is refused with a toast.
        dialog.findViewById(R.id.change_service_time_ok).performClick();
        assertEquals("日期/时间输入不正确，请检查后重新输入", ShadowToast.getTextOfLatestToast());

        ((EditText) dialog.findViewById(R.id.change_service_time_day)).setText("28");
        // Day 28 exists in February in every year, so this change is accepted.
        dialog.findViewById(R.id.change_service_time_ok).performClick();
        Backstage.await(() -> "服务时间修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // The server stores the time with zero minutes and seconds, such as 10:00:00.
        assertEquals(year + "-02-28 10:00:00", field("5001", "startTime"));
        // The details screen shows the same time without seconds.
        assertEquals(year + "-02-28 10:00", InstallerHomeTest.text(details, R.id.order_details_time));
    }

    @Test
    public void myOrdersCountBothTabsPageToTheEndAndOpenAnOrder() {
        // Role 2 makes MyOrdersActivity load the installer's orders.
        UserPrefs.setRole(InstallerHomeTest.app(), 2);
        final MyOrdersActivity screen = Robolectric.buildActivity(MyOrdersActivity.class).setup().get();
        // The unfinished tab loads first and counts 4.
        Backstage.await(() -> "(4)".equals(InstallerHomeTest.text(screen, R.id.my_orders_unfinishedInstallOrdersNum)));
        screen.findViewById(R.id.my_orders_title2).performClick();
        Backstage.await(() -> "(2)".equals(InstallerHomeTest.text(screen, R.id.my_orders_finishedInstallOrdersNum)));
        // Fragment index 1 holds the finished tab's list.
        XRecyclerView finished = (XRecyclerView) screen.getSupportFragmentManager().getFragments().get(1)
                .getView().findViewById(R.id.my_orders_ordersList);
        // Asking for another page when none is left brings up the toast saying all orders are
        // loaded.
        finished.loadMore();
        Backstage.await(() -> "订单数据全部加载完毕".equals(ShadowToast.getTextOfLatestToast()));

        finished.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent details = next(screen);
        assertEquals(InstallerOrderDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The row passes its order id, here 5004, as a long extra under the details class's key.
        // The -1 default makes a missing extra fail the check.
        assertEquals(5004L, details.getLongExtra("InstallerOrderDetailsActivity", -1));
    }
}
