/*
 * Runs the builder's screens (role 1) under Robolectric against the backend that Backstage.start()
 * returns before each test and that tearDown stops after it. setUp logs worker 1001 in and sets
 * the role before any activity is built, because the screens read both when they are created. Each
 * test taps views, waits with Backstage.await until asynchronous answers show, and then checks the
 * visible text and the rows in the backend's table copies. Helpers pop started intents, count list
 * rows without the load-more item, total the month's clocked minutes and read the newest row of a
 * table.
 */
package cn.lorrivo.android.pandaworker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static cn.lorrivo.android.pandaworker.Backstage.row;
import static cn.lorrivo.android.pandaworker.Backstage.text;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.temporal.ChronoUnit;

import app.session.WorkerSession;
import app.util.LoginStatusHandler;
import app.util.UserPrefs;
import backend.Backend;
import cn.lorrivo.android.pandaworker.custom.XRecyclerView;
import cn.lorrivo.android.pandaworker.fragment.BuilderFragment;
import cn.lorrivo.android.pandaworker.ver2.act.FindTeamworkerActivity;
import cn.lorrivo.android.pandaworker.ver2.act.WorkerModifyJobProfileActivity;

/** The builder's jobs (workerRole 1): home, clock, sign, statistics, orders, finding a team. */
@RunWith(RobolectricTestRunner.class)
public class BuilderJobsTest {

    /**
     * Robolectric's application for this test, used for login, role, permission grants and the
     * location shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private Backend backend;

    @Before
    public void setUp() {
        // The field keeps the backend so tearDown can stop it, which JUnit also does when a test
        // fails.
        backend = Backstage.start();
        // Logging out, logging in as 1001 and setting role 1 all happen before any test builds an
        // activity.
        LoginStatusHandler.logout(app);
        LoginStatusHandler.login(app, "1001");
        UserPrefs.setRole(app, 1);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Pops the next activity the screen started and fails unless its component is the given class.
     * The intent is returned so the caller can build that screen with the same extras. If nothing
     * was started, the intent is null and the call throws instead of failing the assertion.
     */
    private static Intent next(Activity from, Class<?> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Adapter count minus one when load-more is on, because the XRecyclerView then holds one extra
     * item that is not a record. For example, 7 items with load-more on give 6. Any list passed
     * here must be an XRecyclerView or the cast throws.
     */
    private static int count(RecyclerView list) {
        return list.getAdapter().getItemCount() - (((XRecyclerView) list).isLoadMoreEnabled() ? 1 : 0);
    }

    /** The minutes of the builder's closed work periods this month, as the stand-in holds them. */
    private long monthMinutes() {
        long minutes = 0;
        for (JsonObject work : backend.copies("workTimes", "workerId", "1001")) {
            // A period counts only when its start text begins with YearMonth.now() as text, which
            // is the four-digit year, a dash and the two-digit month.
            if (work.get("startTime").getAsString().startsWith(YearMonth.now().toString())) {
                // The stored times put a space between date and time. Swapping it for 'T' gives
                // ISO text that LocalDateTime.parse accepts. toMinutes truncates, so a period of
                // 90 minutes and 40 seconds adds 90. Each row of 1001 is expected to have an
                // endTime here.
                minutes += Duration.between(LocalDateTime.parse(work.get("startTime").getAsString().replace(' ', 'T')),
                        LocalDateTime.parse(work.get("endTime").getAsString().replace(' ', 'T'))).toMinutes();
            }
        }
        return minutes;
    }

    /**
     * Grants the permissions NewOrderComeActivity declares and sets a GPS last-known fix, so any
     * screen reading the last known location gets these coordinates.
     */
    private void locateAt(double latitude, double longitude) {
        shadowOf(app).grantPermissions(NewOrderComeActivity.PERMISSIONS);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // This must run before the activity is built so that its first location read finds the
        // fix.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /**
     * Returns the last element of a fresh table copy as an object. An empty table throws because
     * the index would be -1.
     */
    private JsonObject last(String table) {
        return backend.tableCopy(table).get(backend.tableCopy(table).size() - 1).getAsJsonObject();
    }

    @Test
    public void homeShowsTheMonthAndTheUnfinishedTeamOrdersAndDialsTheLeader() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both the income and the next-order text must be filled before the rest of the home is
        // read.
        Backstage.await(() -> text(main, R.id.tv_total_income).equals("1800")
                && text(main, R.id.tv_next_order_time).contains("2"));
        assertEquals("1", text(main, R.id.tv_already_accept));
        // Expected hours are the month's minutes over 60, rounded half-up to one decimal with
        // trailing zeros stripped. For example, 150 minutes gives "2.5" and 120 minutes gives 2.0,
        // which prints as "2".
        assertEquals(BigDecimal.valueOf(monthMinutes()).divide(BigDecimal.valueOf(60), 1, RoundingMode.HALF_UP)
                .stripTrailingZeros().toPlainString(), text(main, R.id.tv_already_reject));
        ListView list = (ListView) main.findViewById(R.id.list_view_unfinished_order);
        // getView builds the row at adapter position 1 straight from the adapter, so no layout
        // pass is needed to read it.
        View order = list.getAdapter().getView(1, null, list);
        assertEquals("SG8002", text(order, R.id.tv_order_detail_orderNO));
        assertTrue(text(order, R.id.tv_order_detail_time).contains(" 至 "));
        // The dial tap starts an activity whose data is the tel: URI of the team leader's number.
        order.findViewById(R.id.ll_dial_phone).performClick();
        assertEquals("tel:13800000003", shadowOf(main).getNextStartedActivity().getData().toString());
    }

    @Test
    public void theClockButtonAsksForLocationThenOpensSigningAndFollowsItsResult() {
        locateAt(30.667990, 104.035340);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The clock tap is made only after the worker info has loaded.
        Backstage.await(() -> WorkerSession.workerInfo != null);
        // Denying after the home is up means the tap must ask for the permissions rather than go
        // straight to signing.
        shadowOf(app).denyPermissions(NewOrderComeActivity.PERMISSIONS);
        main.findViewById(R.id.tv_clock).performClick();
        // The tap asks for the permission once the clock state is known, which may take a request.
        Backstage.await(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        // While the request is pending, the label still shows the clock-in text.
        assertEquals("上班\n打卡", text(main, R.id.tv_clock));
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS,
                shadowOf(main).getNextStartedActivityForResult().intent.getAction());
        shadowOf(app).grantPermissions(NewOrderComeActivity.PERMISSIONS);
        int granted = PackageManager.PERMISSION_GRANTED;
        // Replays the system's answer as four grants. It is delivered with the request code the
        // home asked with, so the home continues on to open the sign screen.
        main.onRequestPermissionsResult(0x121, NewOrderComeActivity.PERMISSIONS, new int[]{granted, granted, granted, granted});
        Backstage.await(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        Intent sign = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(BuilderSignActivity.class.getName(), sign.getComponent().getClassName());
        // Handing RESULT_OK back from the sign screen switches the label to the clock-out text at
        // once, with no server wait before the assertion.
        shadowOf(main).receiveResult(sign, Activity.RESULT_OK, null);
        assertEquals("下班\n打卡", text(main, R.id.tv_clock));
    }

    @Test
    public void aHomeLeftWhileItLocatesAndLoadsGetsNoAnswer() {
        locateAt(30.667990, 104.035340);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        Backstage.await(() -> text(main, R.id.tv_clock).equals("上班\n打卡"));
        main.findViewById(R.id.tv_clock).performClick();
        // Clearing the worker info lets the assertions show whether any answer landed after
        // destroy. A handler running late would set it again or start the sign screen.
        WorkerSession.workerInfo = null;
        ((BuilderFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_container_fragment)).onRefresh();
        // The home is torn down while the clock tap's location work and the refresh are still
        // outstanding.
        home.pause().stop().destroy();
        // Pending work is settled before the checks, so any late answer has had its chance to
        // arrive.
        Backstage.settle();
        assertNull(WorkerSession.workerInfo);
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }

    @Test
    public void signingAtANearbySiteClocksInAndTopsTheHistory() {
        locateAt(30.667990, 104.035340);
        BuilderSignActivity activity = Robolectric.buildActivity(BuilderSignActivity.class).setup().get();
        RecyclerView history = (RecyclerView) activity.findViewById(R.id.activity_builder_locate_recyclerView);
        // The screen is ready once the site address and all six history rows are shown.
        Backstage.await(() -> text(activity, R.id.builder_locate_location).equals("施工地址：成都市青羊区清江东路120号8栋302")
                && count(history) == 6);
        activity.findViewById(R.id.builder_locate_tv_signView).performClick();
        Backstage.await(() -> text(activity, R.id.builder_locate_tv_signView).equals("已签到"));
        // The sign screen sets RESULT_OK, which is what flips the home's clock label in the clock
        // test.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The new sign is listed first, at row 0 of the history.
        assertEquals("成都市青羊区清江东路120号8栋302", text(row(history, 0), R.id.item_sign_addrView));
        assertEquals("8002", last("signs").get("orderId").getAsString());
        JsonObject work = last("workTimes");
        // Checks three facts in one string: the worker, the order, and an open period whose
        // endTime is JSON null.
        assertEquals("1001 8002 true", work.get("workerId").getAsString() + " "
                + work.get("orderId").getAsString() + " " + work.get("endTime").isJsonNull());
    }

    @Test
    public void signingWithNoSiteNearbyIsRefused() {
        // A fix with no site near it, so the sign screen shows its hint instead of an address.
        locateAt(39.9087, 116.3975);
        BuilderSignActivity activity = Robolectric.buildActivity(BuilderSignActivity.class).setup().get();
        // The hint view exists only after the screen has decided that no site is close.
        Backstage.await(() -> activity.findViewById(R.id.hint_view_tips) != null);
        assertEquals("附近没有施工工地，请确认您的地理位置后重试", text(activity, R.id.hint_view_tips));
        // The sign count before and after the tap shows that the refused tap sends nothing.
        int signs = backend.tableCopy("signs").size();
        activity.findViewById(R.id.builder_locate_tv_signView).performClick();
        assertEquals(signs, backend.tableCopy("signs").size());
    }

    @Test
    public void statisticsShowTheMonthAndSwitchToAnEarlierOne() {
        SignStaticsActivity activity = Robolectric.buildActivity(SignStaticsActivity.class).setup().get();
        YearMonth now = YearMonth.now();
        // The date label is the year, 年, the month number without zero padding, and 月.
        Backstage.await(() -> text(activity, R.id.sign_statics_date).equals(now.getYear() + "年" + now.getMonthValue() + "月"));
        RecyclerView records = (RecyclerView) activity.findViewById(R.id.sign_statics_recyclerView);
        // Expected values are 1 day, the month's minutes divided by 60 as whole hours, and 4
        // records. For example, 150 minutes shows 2 hours, and the remainder is dropped.
        assertEquals("1 " + monthMinutes() / 60 + " 4", text(activity, R.id.sign_statics_dayNum) + " " + text(activity, R.id.sign_statics_hourNum)
                + " " + count(records));
        activity.findViewById(R.id.sign_statics_changeDateView).performClick();
        // The month picker is a popup window, so its list is taken from the latest popup's content
        // view.
        RecyclerView months = (RecyclerView) shadowOf(app).getLatestPopupWindow().getContentView()
                .findViewById(R.id.sign_cal_select_recyclerView);
        // There is one row per month from April 2024 through the current month inclusive. For
        // example, months two apart give 3 rows.
        assertEquals(YearMonth.of(2024, 4).until(now, ChronoUnit.MONTHS) + 1,
                count(months));
        // Row 0 is the earliest month, as the wait for its label confirms.
        row(months, 0).performClick();
        Backstage.await(() -> text(activity, R.id.sign_statics_date).equals("2024年4月"));
        // For that month the screen shows 1 day, 10 hours and 2 records.
        assertEquals("1 10 2", text(activity, R.id.sign_statics_dayNum) + " " + text(activity, R.id.sign_statics_hourNum)
                + " " + count(records));
    }

    @Test
    public void myOrdersCountBothTabsAndARowOpensItsDetails() {
        MyOrdersActivity activity = Robolectric.buildActivity(MyOrdersActivity.class).setup().get();
        // The title2 tab is tapped before its count is awaited; the first fragment still holds the
        // unfinished list.
        activity.findViewById(R.id.my_orders_title2).performClick();
        Backstage.await(() -> text(activity, R.id.my_orders_unfinishedInstallOrdersNum).equals("(2)")
                && text(activity, R.id.my_orders_finishedInstallOrdersNum).equals("(2)"));
        RecyclerView unfinished = (RecyclerView) activity.getSupportFragmentManager().getFragments().get(0)
                .getView().findViewById(R.id.my_orders_ordersList);
        row(unfinished, 0).performClick();
        // The details screen is built from the very intent the row tap started, so it receives the
        // row's extras.
        BuilderOrderDetailsActivity order = Robolectric.buildActivity(BuilderOrderDetailsActivity.class,
                next(activity, BuilderOrderDetailsActivity.class)).setup().get();
        Backstage.await(() -> text(order, R.id.builder_order_details_number).equals("SG8002"));
        assertEquals("施工中", text(order, R.id.builder_order_details_state));
    }

    @Test
    public void aBuilderWithoutTeamFindsAPostAppliesAndEditsHisJobSeekingProfile() {
        // Logging in as 1004 replaces setUp's worker 1001, and the role stays 1.
        LoginStatusHandler.login(app, "1004");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A builder without a team sees the find-leader text on the clock button, and tapping it
        // opens the team search instead of signing.
        Backstage.await(() -> text(main, R.id.tv_clock).equals("找组长"));
        main.findViewById(R.id.tv_clock).performClick();
        FindTeamworkerActivity find = Robolectric.buildActivity(FindTeamworkerActivity.class,
                next(main, FindTeamworkerActivity.class)).setup().get();
        RecyclerView posts = (RecyclerView) find.findViewById(R.id.worker_find_team_recyclerView);
        // The post list holds 3 rows before any search.
        Backstage.await(() -> count(posts) == 3);
        find.findViewById(R.id.worker_find_team_search).performClick();
        ((TextView) find.findViewById(R.id.worker_find_team_searchText)).setText("水电");
        find.findViewById(R.id.worker_find_team_doSearch).performClick();
        // Searching for the trade text leaves one post.
        Backstage.await(() -> count(posts) == 1);
        View post = row(posts, 0);
        assertEquals("招水电工2名", text(post, R.id.item_find_leader_titleView));
        post.findViewById(R.id.item_find_leader_applyView).performClick();
        Backstage.await(() -> "申请成功，请耐心等待组长回复".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject notice = last("notices");
        JsonObject apply = last("applications");
        // Joins five facts into one string: the notice goes to 1003 with type 3 and points at the
        // new application's id, and the application is from 1004 with status 0. Type and status
        // are compared as raw JSON, so they pass only as numbers, not as quoted strings.
        assertEquals("1003 3 " + apply.get("applyId").getAsString() + " 1004 0", notice.get("workerId").getAsString()
                + " " + notice.get("type") + " " + notice.get("foreignId").getAsString()
                + " " + apply.get("workerId").getAsString() + " " + apply.get("status"));

        // The same search screen also opens the job-seeking profile editor.
        find.findViewById(R.id.worker_find_team_add).performClick();
        WorkerModifyJobProfileActivity profile = Robolectric.buildActivity(WorkerModifyJobProfileActivity.class,
                next(find, WorkerModifyJobProfileActivity.class)).setup().get();
        // The editor is ready once it has loaded the worker's name.
        Backstage.await(() -> text(profile, R.id.worker_modify_job_wanting_nameView).equals("赵小军"));
        assertEquals("水电工", text(profile, R.id.worker_modify_job_wanting_workerTypeView));
        ((TextView) profile.findViewById(R.id.worker_modify_job_wanting_descView)).setText("可接水电和泥瓦活。");
        profile.findViewById(R.id.worker_modify_job_wanting_addBtn).performClick();
        Backstage.await(profile::isFinishing);
        // Row 0 of jobSeekings is checked, so the saved description is expected in the first row.
        assertEquals("可接水电和泥瓦活。", backend.tableCopy("jobSeekings").get(0).getAsJsonObject().get("description").getAsString());
    }
}
