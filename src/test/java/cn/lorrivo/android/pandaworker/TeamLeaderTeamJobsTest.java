/*
 * Drives the team leader's screens, and the worker's list of leaders' posts, end to end against a
 * backend started before each test and stopped after it. Each test builds an activity with
 * Robolectric and polls with Backstage.await until the asynchronous data is on screen. It then
 * checks the rendered rows, the intents that taps start, and the rows the backend stored, read
 * through tableCopy or copies. The helpers count list rows through the LoadMoreAdapter wrapper,
 * take the next started activity, fake a GPS fix, find view-pager pages by fragment tag and
 * deliver JPush messages as broadcasts.
 */
package cn.lorrivo.android.pandaworker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static cn.lorrivo.android.pandaworker.Backstage.row;
import static cn.lorrivo.android.pandaworker.Backstage.text;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.time.YearMonth;

import app.util.LoginStatusHandler;
import app.util.UserPrefs;
import backend.Backend;
import cn.jpush.android.api.JPushInterface;
import cn.lorrivo.android.pandaworker.custom.LoadMoreAdapter;
import cn.lorrivo.android.pandaworker.ver2.act.FindLeaderActivity;
import cn.lorrivo.android.pandaworker.ver2.act.TeamLeaderActivity;
import cn.lorrivo.android.pandaworker.ver2.act.TeamLeaderOrdersListActivity;
import cn.lorrivo.android.pandaworker.ver2.act.TeamLeaderSignActivity;
import cn.lorrivo.android.pandaworker.ver2.act.TeamLeaderWorkersListActivity;
import cn.lorrivo.android.pandaworker.ver2.act.TeamleaderJoinReplyActivity;
import cn.lorrivo.android.pandaworker.ver2.act.TeamleaderOrderDetailsActivity;
import cn.lorrivo.android.pandaworker.ver2.act.WelcomeWorkerJoinActivity;
import cn.lorrivo.android.pandaworker.ver2.act.WithHoldRecordDetailActivity;
import cn.lorrivo.android.pandaworker.ver2.act.WorkerApplyTriggerActivity;

/**
 * The team leader's orders, workers, site sign-in, income and join applications; a worker's list
 * of the leaders' posts (FindLeaderActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class TeamLeaderTeamJobsTest {

    /**
     * Shared by every helper; Robolectric shadows of it record started activities, granted
     * permissions and popup windows.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private Backend backend;

    @Before
    public void setUp() {
        backend = Backstage.start();
        // Most tests act as user 1003, the leader; the worker-side tests switch to 1004 with a
        // second login call.
        LoginStatusHandler.login(app, "1003");
        Backstage.enter();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Answers 0 while the list has no adapter yet, so await predicates can poll before loading
     * ends without a NullPointerException; otherwise it reads the data count of the header/footer
     * wrapper.
     */
    private static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : ((LoadMoreAdapter.HeaderFooterAdapter) list.getAdapter()).getDataCount();
    }

    /** The screen started last, which must be this one. */
    private Intent next(Class<?> screen) {
        // getNextStartedActivity removes the intent from the queue, so each call checks the
        // following one; if nothing was started, getComponent fails with a NullPointerException.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Taps the view and answers the number of the dialer it opened. */
    private String dial(View view) {
        view.performClick();
        // The started intent's data is a tel: URI, so the answer looks like "tel:13800000001";
        // this also consumes that intent.
        return shadowOf(app).getNextStartedActivity().getData().toString();
    }

    private void locateAt(double latitude, double longitude) {
        // Any later request to the LocationManager for the last GPS location gets these
        // coordinates.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    private static RecyclerView page(FragmentActivity activity, int position) {
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", so
        // position 1 finds the second tab's fragment; a page that has not been created yet makes
        // findFragmentByTag return null.
        return (RecyclerView) activity.getSupportFragmentManager().findFragmentByTag("android:switcher:"
                + R.id.team_orders_viewPager + ":" + position).getView().findViewById(R.id.team_orders_list_recyclerView);
    }

    @Test
    public void myOrdersListEachTypeAndARowOpensItsFees() {
        TeamLeaderOrdersListActivity orders = Robolectric.buildActivity(TeamLeaderOrdersListActivity.class).setup().get();
        // Page 0 is the "all" tab and holds four orders once loading ends; the first row labels
        // its dates as a construction period.
        Backstage.await(() -> count(page(orders, 0)) == 4);
        assertEquals("施工周期：", text(row(page(orders, 0), 0), R.id.item_order_timeLabel));
        assertEquals("全部 未完工 已完工", text(orders, R.id.team_orders_waitView) + " "
                + text(orders, R.id.team_orders_ingView) + " " + text(orders, R.id.team_orders_doneView));
        // Tapping a tab's layout switches the pager, and the page it selects loads its own list,
        // which is why each page is awaited separately.
        orders.findViewById(R.id.team_orders_ingLayout).performClick();
        Backstage.await(() -> count(page(orders, 1)) == 2);
        assertEquals("SG8001 SG8002", text(row(page(orders, 1), 0), R.id.item_order_teamleader_orderNO)
                + " " + text(row(page(orders, 1), 1), R.id.item_order_teamleader_orderNO));
        orders.findViewById(R.id.team_orders_doneLayout).performClick();
        Backstage.await(() -> count(page(orders, 2)) == 2);
        View done = row(page(orders, 2), 0);
        assertEquals("SG8003 完工时间：", text(done, R.id.item_order_teamleader_orderNO) + " " + text(done, R.id.item_order_timeLabel));
        // A finished order shows the rating badge, and tapping it opens the details with ORDER_ID
        // 8003 and the fee-detail flag set to true.
        assertEquals(View.VISIBLE, done.findViewById(R.id.item_order_teamleader_ratingBadge).getVisibility());
        done.performClick();
        Intent details = next(TeamleaderOrderDetailsActivity.class);
        assertEquals("8003 true", details.getStringExtra("ORDER_ID") + " " + details.getBooleanExtra("ARGS_SHOW_FEE_DETAIL", false));
    }

    @Test
    public void myWorkersShowTheTeamAndDialOne() {
        Activity workers = Robolectric.buildActivity(TeamLeaderWorkersListActivity.class).setup().get();
        RecyclerView list = (RecyclerView) workers.findViewById(R.id.team_workers_recyclerView);
        Backstage.await(() -> count(list) == 1);
        View worker = row(list, 0);
        assertEquals("张建国 水电工 300 2024-04-01", text(worker, R.id.item_team_worker_name) + " " + text(worker, R.id.item_team_worker_type)
                + " " + text(worker, R.id.item_team_worker_salary) + " " + text(worker, R.id.item_team_worker_joinDate));
        // The phone view starts a dial intent for the worker's number.
        assertEquals("tel:13800000001", dial(worker.findViewById(R.id.item_team_worker_phone)));
    }

    @Test
    public void aPhotoSignsTheChosenNodeAtTheNearbySiteTopsItsHistoryAndSharingReportsTheSdksAnswer() throws Exception {
        // The sign screen uses the same location permissions as NewOrderComeActivity, and the fix
        // is close to a site in the backend data, so the screen resolves it to that site's
        // address.
        shadowOf(app).grantPermissions(NewOrderComeActivity.PERMISSIONS);
        locateAt(30.667990, 104.035340);
        TeamLeaderActivity home = Robolectric.buildActivity(TeamLeaderActivity.class).setup().get();
        // A tap before a click listener is attached would do nothing, so the test waits for one.
        Backstage.await(() -> home.findViewById(R.id.tab0_fragment_sign).hasOnClickListeners());
        home.findViewById(R.id.tab0_fragment_sign).performClick();
        // Built from the intent the tap started, so that intent's extras reach the sign screen.
        Activity sign = Robolectric.buildActivity(TeamLeaderSignActivity.class, next(TeamLeaderSignActivity.class)).setup().get();
        RecyclerView history = (RecyclerView) sign.findViewById(R.id.team_leader_sign_recyclerView);
        // Choosing a node only makes sense once the site address, the default node "开工" and the
        // single earlier sign-in row are all on screen.
        Backstage.await(() -> text(sign, R.id.team_leader_sign_location).equals("成都市青羊区清江东路120号8栋302")
                && text(sign, R.id.team_leader_sign_step).equals("开工") && count(history) == 1);
        // The node picker is a popup grid; item 1 is the second node, which later shows as "水电验收"
        // and is stored as signatureNodeId 2.
        sign.findViewById(R.id.team_leader_sign_step).performClick();
        ((GridView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.worker_type_select_grdiView))
                .performItemClick(null, 1, 1);

        // Camera is not granted yet and a rationale is requested, so the tap shows the "not
        // authorised" toast instead of opening the camera.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        sign.findViewById(R.id.team_leader_sign_signView).performClick();
        assertEquals("您没有授权", ShadowToast.getTextOfLatestToast());
        // Camera and storage permissions plus mounted external storage let the second tap launch
        // the camera for a result.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        sign.findViewById(R.id.team_leader_sign_signView).performClick();
        // The camera intent names its output URI in EXTRA_OUTPUT; the test writes a 1600x1200 JPEG
        // at quality 90 there, as the camera app would.
        Intent camera = shadowOf(sign).getNextStartedActivityForResult().intent;
        try (OutputStream photo = sign.getContentResolver().openOutputStream((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, photo);
        }
        // A RESULT_OK answer starts the upload and sign-in; success shows "签到成功" and grows the
        // history from one row to two.
        shadowOf(sign).receiveResult(camera, Activity.RESULT_OK, null);
        Backstage.await(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast()) && count(history) == 2);
        // The new sign-in sits on top of the history.
        assertEquals("水电验收", text(row(history, 0), R.id.item_team_leader_sign_nodeView));
        JsonArray signs = backend.tableCopy("signatures");
        // The last row of the signatures table is the new one: order 8002, node 2, with a photo
        // URL served from the backend's /files/ path.
        JsonObject signed = signs.get(signs.size() - 1).getAsJsonObject();
        assertEquals("8002 2", signed.get("orderId").getAsString() + " " + signed.get("signatureNodeId").getAsString());
        assertTrue(signed.get("photos").getAsString().startsWith(backend.baseUrl() + "/files/"));

        // Sharing the newest row ends with the share-failed toast "分享失败啦".
        row(history, 0).findViewById(R.id.item_team_leader_sign_wx_root).performClick();
        Backstage.await(() -> "分享失败啦".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void withoutLocationPermissionOrASiteNearbyThereIsNothingToSign() {
        // These coordinates are far from every site in the backend data.
        locateAt(39.9087, 116.3975);
        Activity sign = Robolectric.buildActivity(TeamLeaderSignActivity.class).setup().get();
        int no = PackageManager.PERMISSION_DENIED;
        // Request code 1 comes back with every permission denied, and the hint view asks the user
        // to allow location.
        sign.onRequestPermissionsResult(1, NewOrderComeActivity.PERMISSIONS, new int[]{no, no, no, no});
        assertEquals("定位失败，请允许应用的定位权限", text(sign, R.id.hint_view_tips));
        shadowOf(app).grantPermissions(NewOrderComeActivity.PERMISSIONS);
        // The hint's refresh button retries now that permission is granted, but it finds no site
        // nearby.
        sign.findViewById(R.id.hint_view_refreshBtn).performClick();
        Backstage.await(() -> "附近没有施工工地".equals(ShadowToast.getTextOfLatestToast()));
        // With no site or node chosen, the tap is refused by a toast, and the signatures table
        // keeps only the one row it already held.
        sign.findViewById(R.id.team_leader_sign_signView).performClick();
        assertEquals("请先选择施工地址和施工节点，再点击签到", ShadowToast.getTextOfLatestToast());
        assertEquals(1, backend.tableCopy("signatures").size());
    }

    @Test
    public void theBillShowsTheAccountByMonthEachRecordOpensItsKindAndAWithdrawalComesOnTop() {
        // EXTRA_IS_LEADER selects the leader's bill; the controller is kept so the screen can
        // later be paused, stopped and restarted like a covered activity.
        Intent leader = new Intent(app, MyIncomeActivity.class).putExtra(MyIncomeActivity.EXTRA_IS_LEADER, true);
        ActivityController<MyIncomeActivity> controller = Robolectric.buildActivity(MyIncomeActivity.class, leader).setup();
        MyIncomeActivity income = controller.get();
        RecyclerView bill = (RecyclerView) income.findViewById(R.id.my_income_leader_recyclerView);
        // Seven rows, month headers included, once the bill has loaded.
        Backstage.await(() -> count(bill) == 7);
        // Remaining money is available plus deposit: 10800.00 + 2000.00 = 12800.00.
        assertEquals("10800.00 2000.00 12800.00 累计收入：5800.00 累计提现：2000.00", text(income, R.id.my_income_leader_available)
                + " " + text(income, R.id.my_income_leader_deposit) + " " + text(income, R.id.my_income_leader_remainMoney)
                + " " + text(income, R.id.myincome_leader_totalIncomeView) + " " + text(income, R.id.myincome_leader_totalWithdrawView));
        // The expected header follows the clock: the year, then 年, the month without zero padding,
        // then 月.
        String month = YearMonth.now().getYear() + "年" + YearMonth.now().getMonthValue() + "月";
        // Row 0 is the current month's header; row 1 is its first entry, an income of +3200.00.
        assertEquals(month + " +3200.00", text(row(bill, 0), R.id.item_withdraw_month_month)
                + " " + text(row(bill, 1), R.id.item_withdraw_stream_stream));

        // Each record opens a screen for its kind: an order's income opens order 8003, a
        // withholding opens its detail, and a withdrawal opens its details with transaction id
        // 9002.
        row(bill, 1).performClick();
        assertEquals("8003", next(TeamleaderOrderDetailsActivity.class).getStringExtra("ORDER_ID"));
        row(bill, 2).performClick();
        Activity withheld = Robolectric.buildActivity(WithHoldRecordDetailActivity.class,
                next(WithHoldRecordDetailActivity.class)).setup().get();
        // The withholding detail loads two entries and titles itself with the same month.
        Backstage.await(() -> count((RecyclerView) withheld.findViewById(R.id.recharge_withhold_recyclerView)) == 2);
        assertEquals("扣款详情 " + month, text(withheld, R.id.header_title) + " " + text(withheld, R.id.header_withhold_detail_date));
        row(bill, 4).performClick();
        assertEquals(9002L, next(WithdrawDetailsActivity.class).getLongExtra(WithdrawDetailsActivity.EXTRA_TRAN_ID, -1));

        income.findViewById(R.id.my_income_leader_withdraw).performClick();
        Activity withdraw = Robolectric.buildActivity(WithdrawActivity.class, next(WithdrawActivity.class)).setup().get();
        // The income screen is stopped as if covered by the withdraw screen, so restarting it
        // later refreshes the bill.
        controller.pause().stop();
        // The withdraw screen reads the same balance of 12800 before the amount is typed.
        Backstage.await(() -> text(withdraw, R.id.apply_withdraw_remain).equals("余额（元）：12800"));
        ((EditText) withdraw.findViewById(R.id.apply_withdraw_num)).setText("100");
        withdraw.findViewById(R.id.apply_withdraw_withdraw).performClick();
        // The withdraw screen finishes itself once the withdrawal succeeds.
        Backstage.await(withdraw::isFinishing);
        controller.restart().resume();
        // After restart the bill holds one more row, and the withdrawal of -100.00 sits on top,
        // just under the month header.
        Backstage.await(() -> count(bill) == 8);
        assertEquals("提现 -100.00", text(row(bill, 1), R.id.item_withdraw_stream_desc) + " " + text(row(bill, 1), R.id.item_withdraw_stream_stream));
    }

    /** Delivers the push as JPush does and answers the card it opened, showing the content. */
    private Activity card(String type, String foreignId, String content, Class<? extends Activity> card, int contentId) {
        // The message is built by string concatenation, so content and foreignId must not contain
        // quotes or backslashes or the JSON breaks; the mobilePhone given here is the number the
        // cards dial.
        Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_MESSAGE, "{\"type\": \""
                + type + "\", \"data\": {\"foreignId\": \"" + foreignId + "\", \"content\": \"" + content + "\", \"mobilePhone\": \"13800000003\"}}");
        app.sendBroadcast(push);
        // peekNextStartedActivity leaves the intent queued, so next(card) can still check it and
        // take it.
        Backstage.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Activity opened = Robolectric.buildActivity(card, next(card)).setup().get();
        assertEquals(content, text(opened, contentId));
        return opened;
    }

    private String applyState(String applyId, String workerId) {
        // Answers the application's status and the worker's team id, e.g. "1 1" after application
        // 1 for worker 1004 is accepted and "2 0" after application 3 for worker 1007 is refused.
        return backend.copies("applications", "applyId", applyId).get(0).get("status") + " " + backend.worker(workerId).get("workTeamId").getAsString();
    }

    @Test
    public void theLeaderAnswersApplicationsAndTheWorkerGetsTheReplyAndTheWelcome() {
        int content = R.id.worker_join_team_apply_trigger_contentView;
        Activity accept = card("workerApply", "1", "赵小军申请加入您的班组，请及时处理。", WorkerApplyTriggerActivity.class, content);
        accept.findViewById(R.id.worker_join_team_apply_trigger_okBtn).performClick();
        Backstage.await(accept::isFinishing);
        // Accepting shows the agreement toast, sets the application's status to 1 and puts worker
        // 1004 in team 1.
        assertEquals("已同意该工人的入组申请 1 1", ShadowToast.getTextOfLatestToast() + " " + applyState("1", "1004"));
        Activity refuse = card("workerApply", "3", "孙木林申请加入您的班组", WorkerApplyTriggerActivity.class, content);
        refuse.findViewById(R.id.worker_join_team_apply_trigger_denyBtn).performClick();
        Backstage.await(refuse::isFinishing);
        assertEquals("2 0", applyState("3", "1007"));

        JsonArray notices = backend.tableCopy("notices");
        // The second-to-last notice is expected to be the reply to worker 1004, of type 5.
        JsonObject reply = notices.get(notices.size() - 2).getAsJsonObject();
        assertEquals("1004 5", reply.get("workerId").getAsString() + " " + reply.get("type"));
        // The reply and welcome cards are a worker's, so the rest of the test runs logged in as
        // 1004.
        LoginStatusHandler.login(app, "1004");
        // The reply card must show the stored notice's content word for word.
        Activity replied = card("joinReply", "1", reply.get("content").getAsString(), TeamleaderJoinReplyActivity.class,
                R.id.teamleader_join_reply_contentView);
        assertEquals("tel:13800000003", dial(replied.findViewById(R.id.teamleader_join_reply_callLayout)));
        Activity welcome = card("joinWelcome", "1", "欢迎加入王志强的班组", WelcomeWorkerJoinActivity.class, R.id.welcome_worker_join_contentView);
        assertEquals("tel:13800000003", dial(welcome.findViewById(R.id.welcome_worker_join_callLayout)));
    }

    @Test
    public void aWorkerFindsTheLeadersPostsFromHisMenuAndDialsOne() {
        LoginStatusHandler.login(app, "1004");
        // With role 1 the main screen's drawer offers the entry that opens FindLeaderActivity.
        UserPrefs.setRole(app, 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.left_find_leader_root).performClick();
        Activity find = Robolectric.buildActivity(FindLeaderActivity.class, next(FindLeaderActivity.class)).setup().get();
        RecyclerView posts = (RecyclerView) find.findViewById(R.id.find_teamleader_recyclerView);
        // Three posts are listed; the first one's title and requirements are checked before its
        // phone view is dialled.
        Backstage.await(() -> count(posts) == 3);
        View post = row(posts, 0);
        assertEquals("招泥瓦工1名 招工要求：卫生间贴砖及防水，工期约十天。", text(post, R.id.item_find_leader_titleView)
                + " " + text(post, R.id.item_find_leader_detailsView));
        assertEquals("tel:13800000003", dial(post.findViewById(R.id.item_find_leader_phoneView)));
    }
}
