/*
 * Runs installer 1002's home under Robolectric: the day's counts, the unfinished list and its
 * refresh, the order-taking switch, pushed and direct order offers, and the location upload
 * service. setUp grants the permissions up front, so every started screen comes from the flow
 * under test and none is a permission request. The static helpers home, rows, text, push and app
 * are package-visible so InstallerOrdersTest reuses them. offer builds NewOrderComeActivity
 * directly from a backend order, and push delivers a JPush message the way a broadcast would.
 */
package cn.lorrivo.android.pandaworker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;

import app.util.AppUtils;
import app.util.LoginStatusHandler;
import backend.Backend;
import cn.jpush.android.api.JPushInterface;
import cn.lorrivo.android.pandaworker.bean.OrderInfo;
import cn.lorrivo.android.pandaworker.bean.OrderList;
import cn.lorrivo.android.pandaworker.bean.WorkerInfo;
import cn.lorrivo.android.pandaworker.custom.CounterTimeView;
import cn.lorrivo.android.pandaworker.fragment.InstallerFragment;
import cn.lorrivo.android.pandaworker.service.UpdateLocationService;

/** The installer's home, the order-taking switch, new orders and the location upload. */
@RunWith(RobolectricTestRunner.class)
public class InstallerHomeTest {

    /**
     * The Robolectric application, shared with InstallerOrdersTest.
     */
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private Backend backend;

    @Before
    public void setUp() {
        // A new backend for each test. Some tests stop and restart it, and they reassign this
        // field so that tearDown stops the current one.
        backend = Backstage.start();
        LoginStatusHandler.login(app(), "1002");
        // Granted, so that no screen asks for them and the started screens are the jobs' own.
        shadowOf(app()).grantPermissions(NewOrderComeActivity.PERMISSIONS);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** MainActivity of the logged-in installer, showing the home with its orders loaded. */
    static MainActivity home(int rows) {
        // Builds the home and waits until the order list exists and holds the given number of
        // rows.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backstage.await(() -> main.findViewById(R.id.list_view_unfinished_order) != null && rows(main) == rows);
        return main;
    }

    static int rows(MainActivity main) {
        // The adapter's count minus one, because the list carries one item besides the orders. For
        // example, 5 adapter items mean 4 orders.
        return ((ListView) main.findViewById(R.id.list_view_unfinished_order)).getAdapter().getCount() - 1;
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Simulates a JPush custom message by broadcasting the message action with the JSON as its
     * extra.
     */
    static void push(String json) {
        app().sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_MESSAGE, json));
        // Idling the main looper delivers the broadcast before push returns, so callers can assert
        // right after it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void locateAt(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    private JsonObject order(String orderId) {
        return backend.copies("orders", "orderId", orderId).get(0);
    }

    /** The offer screen for the stand-in's order, with the seconds left to take it. */
    private NewOrderComeActivity offer(String orderId, int seconds) {
        // remainingTime becomes the offer's countdown start. Gson maps the row onto the bean the
        // screen takes as its extra.
        JsonObject order = order(orderId);
        order.addProperty("remainingTime", seconds);
        Intent intent = new Intent(app(), NewOrderComeActivity.class)
                .putExtra(NewOrderComeActivity.EXTRA_ORDER, new Gson().fromJson(order, OrderInfo.DataBean.class));
        return Robolectric.buildActivity(NewOrderComeActivity.class, intent).setup().get();
    }

    @Test
    public void theHomeShowsTodayAndTheUnfinishedOrdersAndRefreshes() throws IOException {
        // Installer 1002 starts with 4 unfinished orders.
        final MainActivity main = home(4);
        assertEquals("4", text(main, R.id.tv_already_accept));
        assertEquals("1", text(main, R.id.tv_already_reject));
        assertEquals("150", text(main, R.id.tv_total_income));
        assertEquals("您当前有4个未完成订单", text(main, R.id.tv_next_order_time));

        // The pickup of AZ5001 (the third row) is confirmed elsewhere; a pull to refresh shows it.
        Intent pick = new Intent(app(), QRCodeActivity2.class).putExtra("QR_ORDERID", "5001");
        // The code screen is built on its own, outside the home, as if another screen had
        // confirmed the pickup.
        QRCodeActivity2 code = Robolectric.buildActivity(QRCodeActivity2.class, pick).setup().get();
        code.findViewById(R.id.qr_code_complete).performClick();
        // The pickup request has finished once the code screen closes.
        Backstage.await(code::isFinishing);
        ((InstallerFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_container_fragment)).onRefresh();
        final ListView list = (ListView) main.findViewById(R.id.list_view_unfinished_order);
        // The wait ends when adapter item 3, AZ5001, shows its new status name.
        Backstage.await(() -> "待上门".equals(((OrderList.DataBean.OrdersBean) list.getAdapter().getItem(3)).getShowStatusName()));
        // After the answer, the pull-to-refresh spinner must also have stopped.
        assertFalse(((SwipeRefreshLayout) main.findViewById(R.id.swipe_refresh_main)).isRefreshing());

        // The installer finishes every order elsewhere; the next refresh lists none.
        for (String step : new String[]{"finishPick", "sign", "finishWork"}) {
            // The outer loop runs over steps, so all four orders are picked up, then signed, then
            // finished. This is the same order the details screen walks.
            for (String orderId : new String[]{"5001", "5002", "5003", "5008"}) {
                Backstage.post(backend.baseUrl() + "/" + step, "workerId=1002&orderId=" + orderId);
            }
        }
        ((InstallerFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_container_fragment)).onRefresh();
        // With every order finished, the refreshed list holds no rows and the header text changes.
        Backstage.await(() -> rows(main) == 0);
        assertEquals("您当前尚无未完成订单，赶紧去接单吧", text(main, R.id.tv_next_order_time));
    }

    @Test
    public void aHomeLeftWhileItRefreshesGetsNoAnswer() {
        // This test has no assertion. It passes when answers that arrive after destroy throw
        // nothing.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        ((InstallerFragment) home.get().getSupportFragmentManager().findFragmentById(R.id.fl_container_fragment)).onRefresh();
        home.pause().stop().destroy();
        Backstage.settle();
    }

    @Test
    public void theSwitchStartsAndStopsTakingOrders() {
        MainActivity main = home(4);
        final TextView button = (TextView) main.findViewById(R.id.tv_order_start);
        button.performClick();
        // The label changes only after the server's answer, which is why the test waits for it.
        Backstage.await(() -> "停止接单".equals(button.getText().toString()));
        // acceptStatus is 10 while taking orders and 20 after stopping.
        assertEquals(10, backend.worker("1002").get("acceptStatus").getAsInt());
        button.performClick();
        Backstage.await(() -> "开始接单".equals(button.getText().toString()));
        assertEquals(20, backend.worker("1002").get("acceptStatus").getAsInt());
    }

    @Test
    public void aRestrictedWorkerIsRefusedAndAfterARetrySeesTheCountdown() {
        // With the backend stopped, every request the new home makes fails.
        backend.stop();
        LoginStatusHandler.login(app(), "1009");
        // backend.worker still reads the row after stop. Passing it as ARGS_WORKERINFO means the
        // home needs no request for the worker itself.
        WorkerInfo.DataBean worker = new Gson().fromJson(backend.worker("1009"), WorkerInfo.DataBean.class);
        Intent intent = new Intent(app(), MainActivity.class).putExtra("ARGS_WORKERINFO", worker);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Backstage.await(() -> main.findViewById(R.id.hint_view_refreshBtn) != null);
        assertEquals("获取数据失败", text(main, R.id.hint_view_tips));

        // The check failed too, so the button still offers to start: the server refuses.
        backend = Backstage.start();
        // Because the restriction check failed, the button still offers to start. The tap
        // therefore reaches the server, which refuses.
        main.findViewById(R.id.tv_order_start).performClick();
        Backstage.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("您已被限制接单"));

        // With the backend back, a retry loads the restriction and shows the countdown.
        main.findViewById(R.id.hint_view_refreshBtn).performClick();
        final CounterTimeView counter = (CounterTimeView) main.findViewById(R.id.counter_time_view);
        Backstage.await(() -> counter.getVisibility() == View.VISIBLE);
        assertFalse(main.findViewById(R.id.hint_view_refreshBtn).isShown());
        assertEquals("禁止接单", text(main, R.id.tv_order_start));
        main.findViewById(R.id.tv_order_start).performClick();
        // The popup's hour text must equal the first character of the counter's time.
        assertEquals(counter.getTime().substring(0, 1),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_hour_popup)).getText().toString());
        // Stops the counter so its ticks do not keep running after the test.
        counter.stop();
    }

    @Test
    public void aPushedOrderIsShownCountedDownAndAccepted() {
        final MainActivity main = home(4);
        JsonObject order = order("5006");
        // The fix is placed at the order's own coordinates, so the screen shows a distance of 0
        // metres.
        locateAt(order.get("latitude").getAsDouble(), order.get("longitude").getAsDouble());
        order.addProperty("remainingTime", 30);
        // The order object is embedded through JsonObject's toString as the message's data.
        push("{\"type\": \"newOrder\", \"data\": " + order + "}");
        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The push posts exactly one notification and also starts the offer screen.
        assertEquals(1, shadowOf(notifications).size());
        Intent started = shadowOf(app()).getNextStartedActivity();
        final NewOrderComeActivity screen = Robolectric.buildActivity(NewOrderComeActivity.class, started).setup().get();
        // Opening the offer screen clears that notification.
        assertEquals(0, shadowOf(notifications).size());
        assertEquals("200元", text(screen, R.id.order_trigger_money));
        // One second of looper time brings the countdown from 30 to 29.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("29秒", text(screen, R.id.order_trigger_leftTime));
        assertEquals("距您0米", text(screen, R.id.order_trigger_distance));

        screen.findViewById(R.id.order_trigger_takeIt).performClick();
        Backstage.await(screen::isFinishing);
        // Taking the order assigns it to 1002 on the server.
        assertEquals("1002", order("5006").get("workerId").getAsString());
        // The home gains the fifth row without a manual refresh.
        Backstage.await(() -> rows(main) == 5);
        assertEquals("5", text(main, R.id.tv_already_accept));
    }

    @Test
    public void aDeclinedAndAnExpiredOfferAreReported() {
        // A decline finishes the screen once the refusal has been sent.
        NewOrderComeActivity declined = offer("5007", 30);
        declined.findViewById(R.id.order_trigger_rejectIt).performClick();
        Backstage.await(declined::isFinishing);
        // With 0 seconds left, the offer expires without any tap.
        NewOrderComeActivity expired = offer("5006", 0);
        // Its ring is drawn with no time to count down.
        expired.findViewById(R.id.order_trigger_ring).draw(new Canvas());
        // Three seconds of looper time let the expiry handling run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Backstage.await(expired::isFinishing);
        // A decline is stored as refusal type 2 and an expiry as type 1.
        assertEquals(2, backend.copies("refusals", "orderId", "5007").get(0).get("type").getAsInt());
        // After the seed's own refusal of 5006.
        assertEquals(1, backend.copies("refusals", "orderId", "5006").get(1).get("type").getAsInt());
        // workerId stays empty because nobody took 5006.
        assertEquals("", order("5006").get("workerId").getAsString());
    }

    @Test
    public void anAcceptTheServerRefusesShowsItsMessageAndKeepsTheOffer() {
        // 5004 is already taken on the server, so accepting it is refused.
        NewOrderComeActivity screen = offer("5004", 30);
        screen.findViewById(R.id.order_trigger_takeIt).performClick();
        Backstage.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("该订单已被接走", ShadowToast.getTextOfLatestToast());
        // After the refusal the offer stays open.
        assertFalse(screen.isFinishing());
        // The countdown keeps running after the refused accept.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("29秒", text(screen, R.id.order_trigger_leftTime));
    }

    @Test
    public void theLocationServiceRunsForTheInstallerAndStopsOnLogout() {
        // The fix must exist before the home starts the service.
        locateAt(30.6, 104.1);
        MainActivity main = home(4);
        // Building the home for an installer starts UpdateLocationService.
        assertEquals(UpdateLocationService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        // Robolectric only records the started intent, so the service is built and created here to
        // make it run.
        UpdateLocationService service = Robolectric.buildService(UpdateLocationService.class).create().get();
        Backstage.await(() -> backend.worker("1002").has("positionLongitude"));
        // The app's stored location carries the fix's longitude, compared within 1e-9.
        assertEquals(104.1, AppUtils.getLocation(app()).getLon(), 1e-9);
        // The server keeps the latitude in a form that reads back as "30.6".
        assertEquals("30.6", backend.worker("1002").get("positionLatitude").getAsString());

        // Logging out opens a confirmation dialog. Its positive button finishes the home and stops
        // the service.
        main.findViewById(R.id.left_logout_root).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Backstage.await(main::isFinishing);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
