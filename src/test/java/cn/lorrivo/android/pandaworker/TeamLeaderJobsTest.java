package cn.lorrivo.android.pandaworker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static cn.lorrivo.android.pandaworker.Backstage.text;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.YearMonth;

import app.util.LoginStatusHandler;
import backend.Backend;
import cn.lorrivo.android.pandaworker.custom.XRecyclerView;
import cn.lorrivo.android.pandaworker.ver2.act.FindTeamworkerActivity;
import cn.lorrivo.android.pandaworker.ver2.act.TeamArrangeWorkActivity;
import cn.lorrivo.android.pandaworker.ver2.act.TeamArrangeWorkDetailsActivity;
import cn.lorrivo.android.pandaworker.ver2.act.TeamLeaderActivity;
import cn.lorrivo.android.pandaworker.ver2.act.TeamLeaderAddNewJobItemActivity;
import cn.lorrivo.android.pandaworker.ver2.act.TeamLeaderHallOrderDetailsActivity;
import cn.lorrivo.android.pandaworker.ver2.act.TeamLeaderOrdersListActivity;
import cn.lorrivo.android.pandaworker.ver2.act.TeamLeaderWorkersListActivity;
import cn.lorrivo.android.pandaworker.ver2.act.TeamWorkerJudgeActivity;
import cn.lorrivo.android.pandaworker.ver2.act.TeamleaderOrderDetailsActivity;

/**
 * The team leader's jobs of issue 9 (1-5): home, order hall, find workers and mine tabs, and a
 * team order's details with its actions, the work arrangement and the workers' rating.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamLeaderJobsTest {

    /**
     * Robolectric gives each test a fresh application, and the login store and started-activity
     * queues are read through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private Backend backend;

    @Before
    public void setUp() {
        backend = Backstage.start();
        LoginStatusHandler.login(app, "1003");
        Backstage.enter();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Checks only the view's own visibility; a visible view inside a hidden parent still counts as
     * shown.
     */
    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The rows shown (-1 before the list is set up). */
    private static int count(Activity activity, int id) {
        RecyclerView list = (RecyclerView) activity.findViewById(id);
        // When load-more is enabled, XRecyclerView's adapter counts one extra footer item, which
        // is subtracted: 30 orders plus the footer report 31 and give 30. Every id passed in must
        // be an XRecyclerView.
        return list.getAdapter() == null ? -1
                : list.getAdapter().getItemCount() - (((XRecyclerView) list).isLoadMoreEnabled() ? 1 : 0);
    }

    private static View row(Activity activity, int id, int position) {
        return Backstage.row((RecyclerView) activity.findViewById(id), position);
    }

    /** The screen the activity started next, built. */
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private TeamLeaderActivity leader() {
        return Robolectric.buildActivity(TeamLeaderActivity.class).setup().get();
    }

    private JsonObject order(String orderId) {
        // get(0) is the first row of teamOrders with that orderId; the tests always ask for ids
        // that exist.
        return backend.copies("teamOrders", "orderId", orderId).get(0);
    }

    private TeamleaderOrderDetailsActivity details(String orderId, boolean showFeeDetail) {
        // One flag sets both extras, so the fee breakdown and the payout component are always
        // shown or hidden together.
        Intent intent = new Intent(app, TeamleaderOrderDetailsActivity.class)
                .putExtra("ORDER_ID", orderId).putExtra("ARGS_SHOW_FEE_DETAIL", showFeeDetail)
                .putExtra("ARGS_SHOW_PAYOUT_COMPONENT", showFeeDetail);
        TeamleaderOrderDetailsActivity details = Robolectric.buildActivity(TeamleaderOrderDetailsActivity.class, intent).setup().get();
        // The order number being filled marks the end of loading; the assertions that follow rely
        // on it.
        Backstage.await(() -> !text(details, R.id.team_leader_order_details_number).isEmpty());
        return details;
    }

    @Test
    public void homeShowsAnEarlierMonthAndARowOpensTheOrder() {
        TeamLeaderActivity leader = leader();
        // The home tab is ready once the month's total reads 3200 and the team's two orders are
        // listed.
        Backstage.await(() -> text(leader, R.id.tab0_fragment_moneyView).equals("3200")
                && count(leader, R.id.tab0_fragment_recyclerView) == 2);
        leader.findViewById(R.id.tab0_fragment_timeLayout).performClick();
        Backstage.row((RecyclerView) shadowOf(app).getLatestPopupWindow().getContentView()
                .findViewById(R.id.sign_cal_select_recyclerView), 1).performClick();
        YearMonth last = YearMonth.now().minusMonths(1);
        // The expected label has no zero padding: month 7 of a year shows as the year followed by
        // "年7月".
        Backstage.await(() -> text(leader, R.id.tab0_fragment_timeView).equals(last.getYear() + "年" + last.getMonthValue() + "月"));
        // That month has no income, so the total must change to "0" and not keep the earlier 3200.
        assertEquals("0", text(leader, R.id.tab0_fragment_moneyView));
        row(leader, R.id.tab0_fragment_recyclerView, 0).performClick();
        TeamleaderOrderDetailsActivity details = next(leader, TeamleaderOrderDetailsActivity.class);
        Backstage.await(() -> text(details, R.id.team_leader_order_details_number).equals("SG8002"));
    }

    @Test
    public void aHomeThatCannotLoadItsMonthsStopsLoadingThem() {
        // With no reachable backend, the loading indicator must still end hidden rather than stay
        // up.
        System.setProperty("api.base", Backstage.NO_NETWORK);
        TeamLeaderActivity leader = leader();
        Backstage.await(() -> !shown(leader, R.id.tab0_fragment_statisticsLoading));
    }

    @Test
    public void theHallPagesOnAfterARefresh() {
        JsonObject order = backend.copies("hallOrders", "orderId", "8101").get(0);
        // Adds 28 copies with ids 8200 to 8227 to the 3 hall orders, 31 in all, so the first page
        // of 30 leaves one for load-more.
        for (int i = 0; i < 28; i++) {
            order.addProperty("orderId", String.valueOf(8200 + i));
            backend.add("hallOrders", order.deepCopy());
        }
        TeamLeaderActivity leader = leader();
        leader.findViewById(R.id.tab_host_1).performClick();
        XRecyclerView hall = (XRecyclerView) leader.findViewById(R.id.tab1_fragment_recyclerView);
        Backstage.await(() -> count(leader, R.id.tab1_fragment_recyclerView) == 30);
        hall.loadMore();
        Backstage.await(() -> count(leader, R.id.tab1_fragment_recyclerView) == 31);
        // A refresh must go back to the first page of 30. The second load-more then reaching 31
        // shows the page position was reset and not left past the end.
        hall.triggerRefresh();
        Backstage.await(() -> count(leader, R.id.tab1_fragment_recyclerView) == 30);
        hall.loadMore();
        Backstage.await(() -> count(leader, R.id.tab1_fragment_recyclerView) == 31);
    }

    @Test
    public void theHallGrabsFromTheListAndFromTheDetails() {
        TeamLeaderActivity leader = leader();
        leader.findViewById(R.id.tab_host_1).performClick();
        Backstage.await(() -> count(leader, R.id.tab1_fragment_recyclerView) == 3);
        row(leader, R.id.tab1_fragment_recyclerView, 0).findViewById(R.id.item_hall_order_catch).performClick();
        // A grab from the list removes the row (3 to 2) and sets the order's foreman to 1003 and
        // its status to 10.
        Backstage.await(() -> "抢单成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, count(leader, R.id.tab1_fragment_recyclerView));
        assertEquals("1003 10", order("8101").get("foremanId").getAsString() + " " + order("8101").get("status").getAsString());

        row(leader, R.id.tab1_fragment_recyclerView, 0).performClick();
        // The hall opens details for a result, so the row click is read from the for-result queue.
        Intent open = shadowOf(leader).getNextStartedActivityForResult().intent;
        TeamLeaderHallOrderDetailsActivity details = Robolectric.buildActivity(TeamLeaderHallOrderDetailsActivity.class, open).setup().get();
        Backstage.await(() -> text(details, R.id.team_leader_order_hall_money).equals("2400"));
        details.findViewById(R.id.team_leader_order_hall_catchBtn).performClick();
        Backstage.await(() -> text(details, R.id.team_leader_order_hall_catchBtn).equals("已抢单"));
        // Robolectric does not deliver the details screen's result on its own; passing it back
        // makes the hall drop the grabbed order (2 to 1).
        shadowOf(leader).receiveResult(open, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
        assertEquals(1, count(leader, R.id.tab1_fragment_recyclerView));
        assertEquals("1003", order("8102").get("foremanId").getAsString());
    }

    @Test
    public void aSecondLeadersGrabOfATakenOrderIsRefused() {
        // A second leader, 1020 in team 2, is made by copying 1003's record and changing its ids.
        JsonObject other = backend.worker("1003");
        other.addProperty("workerId", "1020");
        other.addProperty("workTeamId", "2");
        backend.add("workers", other);
        TeamLeaderActivity leader = leader();
        leader.findViewById(R.id.tab_host_1).performClick();
        Backstage.await(() -> count(leader, R.id.tab1_fragment_recyclerView) == 3);

        // The hall list stays loaded as 1003 while the stored login switches to 1020, who grabs
        // order 8101 from its details.
        LoginStatusHandler.login(app, "1020");
        Intent open = new Intent(app, TeamLeaderHallOrderDetailsActivity.class).putExtra("ORDER_ID", "8101");
        TeamLeaderHallOrderDetailsActivity details = Robolectric.buildActivity(TeamLeaderHallOrderDetailsActivity.class, open).setup().get();
        details.findViewById(R.id.team_leader_order_hall_catchBtn).performClick();
        Backstage.await(() -> text(details, R.id.team_leader_order_hall_catchBtn).equals("已抢单"));

        LoginStatusHandler.login(app, "1003");
        // Row 0 still shows 8101, which 1020 took, so 1003's grab must be refused with a toast and
        // the row kept (still 3).
        row(leader, R.id.tab1_fragment_recyclerView, 0).findViewById(R.id.item_hall_order_catch).performClick();
        Backstage.await(() -> "该订单已被抢，请选择其他订单".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, count(leader, R.id.tab1_fragment_recyclerView));
        assertEquals("1020", order("8101").get("foremanId").getAsString());
    }

    @Test
    public void jobSeekersFilterByTypeAndOneIsAddedToTheTeam() {
        TeamLeaderActivity leader = leader();
        leader.findViewById(R.id.tab_host_2).performClick();
        Backstage.await(() -> count(leader, R.id.worker_worklist_recyclerView) == 3);
        leader.findViewById(R.id.worker_worklist_typeLayout).performClick();
        Backstage.await(() -> shadowOf(app).getLatestPopupWindow() != null);
        ((GridView) shadowOf(app).getLatestPopupWindow().getContentView()
                .findViewById(R.id.worker_type_select_grdiView)).performItemClick(null, 2, 2);
        Backstage.await(() -> count(leader, R.id.worker_worklist_recyclerView) == 1);
        assertEquals("木工", text(leader, R.id.worker_worklist_type));
        // The network is down for a first try; the row offers the add again.
        System.setProperty("api.base", Backstage.NO_NETWORK);
        row(leader, R.id.worker_worklist_recyclerView, 0).findViewById(R.id.item_worker_job_wanting_add).performClick();
        Backstage.await(() -> "添加到组内失败，请检查网络后重试".equals(ShadowToast.getTextOfLatestToast()));
        System.setProperty("api.base", backend.baseUrl());
        // The row is looked up again after the failure, and its add button must be enabled again
        // so the add can be retried.
        View add = row(leader, R.id.worker_worklist_recyclerView, 0).findViewById(R.id.item_worker_job_wanting_add);
        assertTrue(add.isEnabled());
        add.performClick();
        Backstage.await(() -> "已添加木工孙木林到组内".equals(ShadowToast.getTextOfLatestToast()));
        // Once added, the seeker leaves the list and the backend records worker 1007 in team 1.
        assertEquals(0, count(leader, R.id.worker_worklist_recyclerView));
        assertEquals("1", backend.worker("1007").get("workTeamId").getAsString());
    }

    @Test
    public void myPostsAreSearchedDeletedAndANewOneReachesTheBuilders() {
        TeamLeaderActivity leader = leader();
        int posts = R.id.job_wanting_list_recyclerView;
        leader.findViewById(R.id.tab_host_2).performClick();
        // The right side of the header switch shows the leader's own posts instead of the job
        // seekers.
        leader.findViewById(R.id.header_switch_right).performClick();
        Backstage.await(() -> count(leader, posts) == 3);
        leader.findViewById(R.id.job_wanting_list_search).performClick();
        ((TextView) leader.findViewById(R.id.job_wanting_list_searchText)).setText("泥瓦");
        leader.findViewById(R.id.job_wanting_list_doSearch).performClick();
        Backstage.await(() -> count(leader, posts) == 1);
        row(leader, posts, 0).findViewById(R.id.item_worker_job_seeking_del).performClick();
        Backstage.await(() -> count(leader, posts) == 0);
        // Deleting the searched post removes it from the backend as well, leaving 2 of the 3
        // posts.
        assertEquals(2, backend.tableCopy("jobWantings").size());

        // Clearing the search first lets the full list be reloaded after the new post is added.
        leader.findViewById(R.id.job_wanting_list_searchTextDel).performClick();
        leader.findViewById(R.id.job_wanting_list_add).performClick();
        Intent open = shadowOf(leader).getNextStartedActivityForResult().intent;
        TeamLeaderAddNewJobItemActivity add = Robolectric.buildActivity(TeamLeaderAddNewJobItemActivity.class, open).setup().get();
        ((TextView) add.findViewById(R.id.teamleader_add_new_job_title)).setText("招木工1名");
        add.findViewById(R.id.teamleader_add_new_job_ok).performClick();
        // A title alone is refused, and the add screen stays open until content is entered too.
        assertFalse(add.isFinishing());
        ((TextView) add.findViewById(R.id.teamleader_add_new_job_content)).setText("吊顶及柜体安装，工期一周。");
        add.findViewById(R.id.teamleader_add_new_job_ok).performClick();
        Backstage.await(add::isFinishing);
        // The result is passed back by hand, since Robolectric does not deliver it; the list
        // reloads with the new post first (2 + 1 = 3).
        shadowOf(leader).receiveResult(open, shadowOf(add).getResultCode(), null);
        Backstage.await(() -> count(leader, posts) == 3);
        assertEquals("招木工1名", text(row(leader, posts, 0), R.id.item_worker_job_seeking_title));

        // Logging in as worker 1004 and opening the team search shows that the new post reaches
        // the builders, first in their list.
        LoginStatusHandler.login(app, "1004");
        FindTeamworkerActivity find = Robolectric.buildActivity(FindTeamworkerActivity.class).setup().get();
        Backstage.await(() -> count(find, R.id.worker_find_team_recyclerView) == 3);
        assertEquals("招木工1名", text(row(find, R.id.worker_find_team_recyclerView, 0), R.id.item_find_leader_titleView));
    }

    @Test
    public void mineShowsTheLeaderOpensItsEntriesChecksTheVersionAndLogsOut() {
        TeamLeaderActivity leader = leader();
        leader.findViewById(R.id.tab_host_3).performClick();
        Backstage.await(() -> text(leader, R.id.team_leader_mine_nameView).equals("王志强"));
        assertEquals(5.0f, ((RatingBar) leader.findViewById(R.id.team_leader_mine_ratingbar)).getRating(), 0);
        assertEquals("当前版本v2.0.1", text(leader, R.id.team_leader_mine_version));
        // The two arrays are paired by index: clicking entries[i] must start screens[i], checked
        // in order against the started queue.
        int[] entries = {R.id.team_leader_mine_income, R.id.team_leader_mine_orders, R.id.team_leader_mine_workers,
                R.id.team_leader_mine_feedback};
        Class<?>[] screens = {MyIncomeActivity.class, TeamLeaderOrdersListActivity.class,
                TeamLeaderWorkersListActivity.class, FeedbackActivity.class};
        for (int i = 0; i < entries.length; i++) {
            leader.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(leader).getNextStartedActivity().getComponent().getClassName());
        }
        leader.findViewById(R.id.team_leader_mine_updateCheck).performClick();
        Backstage.await(() -> "当前已是最新版本，无需更新".equals(ShadowToast.getTextOfLatestToast()));

        leader.findViewById(R.id.team_leader_mine_logout_root).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Backstage.await(leader::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(leader).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", LoginStatusHandler.getWorkerId(app));
    }

    @Test
    public void anOrderWaitingToStartIsStartedThenEnded() {
        TeamleaderOrderDetailsActivity details = details("8001", false);
        assertEquals("成都市武侯区科华北路65号2单元501 厨房改造 12800.00元", text(details, R.id.team_leader_order_details_addr)
                + " " + text(details, R.id.team_leader_order_details_project) + " " + text(details, R.id.team_leader_order_details_money));
        assertTrue(text(details, R.id.team_leader_order_details_time).contains("至"));
        // Waiting to start shows arrange and start but not end; starting moves the order to status
        // 15 and swaps start for end.
        assertTrue(shown(details, R.id.team_leader_order_details_arrange) && shown(details, R.id.team_leader_order_details_start));
        assertFalse(shown(details, R.id.team_leader_order_details_end));
        details.findViewById(R.id.team_leader_order_details_start).performClick();
        Backstage.await(() -> shown(details, R.id.team_leader_order_details_end));
        assertFalse(shown(details, R.id.team_leader_order_details_start));
        assertEquals("15", order("8001").get("status").getAsString());

        // Ending moves the order to status 19, sets a finish time, and offers the rating and the
        // arrangement record.
        details.findViewById(R.id.team_leader_order_details_end).performClick();
        Backstage.await(() -> shown(details, R.id.team_leader_order_details_judge));
        assertTrue(shown(details, R.id.team_leader_order_details_arrangeRecord));
        assertFalse(shown(details, R.id.team_leader_order_details_end));
        assertEquals("19", order("8001").get("status").getAsString());
        assertFalse(order("8001").get("leaderFinishTime").getAsString().isEmpty());
    }

    @Test
    public void fromIncomeTheFeesAreBrokenDown() {
        TeamleaderOrderDetailsActivity details = details("8003", true);
        // In the fee-detail mode the plain money row is hidden in favour of the itemised fees.
        assertFalse(shown(details, R.id.team_leader_order_details_moneyRoot));
        StringBuilder fees = new StringBuilder();
        for (int id : new int[]{R.id.team_leader_order_details_middle_projectMoney, R.id.team_leader_order_details_middle_materialCost,
                R.id.team_leader_order_details_middle_laborCost, R.id.team_leader_order_details_middle_logisticsCost,
                R.id.team_leader_order_details_middle_reward, R.id.team_leader_order_details_middle_profit,
                R.id.team_leader_order_details_middle_payoutMoney, R.id.team_leader_order_details_middle_payoutComponent}) {
            fees.append(text(details, id)).append(' ');
        }
        // The payout line adds its parts: 3200.00 paid out plus a 500 deposit gives 3700.00.
        assertEquals("4800.00元 1200.00元 3000.00元 100.00元 50.00元 3200.00元 3700.00元 (实发3200.00元 + 押金500元) ", fees.toString());
        assertFalse(shown(details, R.id.team_leader_order_details_middle_punishRoot));

        // Before settlement an order has its deposit but no final amount yet.
        JsonObject unsettled = order("8003");
        unsettled.addProperty("orderId", "8005");
        unsettled.remove("finalAmount");
        backend.add("teamOrders", unsettled);
        // Without finalAmount the payout component has nothing to show and must be hidden.
        assertFalse(shown(details("8005", true), R.id.team_leader_order_details_middle_payoutComponent));
    }

    @Test
    public void workDaysAreArrangedThenShownWithThePay() {
        TeamleaderOrderDetailsActivity details = details("8001", false);
        details.findViewById(R.id.team_leader_order_details_arrange).performClick();
        TeamArrangeWorkActivity arrange = next(details, TeamArrangeWorkActivity.class);
        Backstage.await(() -> count(arrange, R.id.arrange_recyclerView) == 1);
        View worker = row(arrange, R.id.arrange_recyclerView, 0);
        assertEquals("张建国 水电工", text(worker, R.id.item_arrange_name) + " " + text(worker, R.id.item_arrange_work));
        ((TextView) worker.findViewById(R.id.item_arrange_day)).setText("3");
        arrange.findViewById(R.id.arrange_ok).performClick();
        Backstage.await(arrange::isFinishing);
        assertEquals("排工修改完成", ShadowToast.getTextOfLatestToast());

        // After saving, the arrange screen finishes and opens the record screen.
        TeamArrangeWorkDetailsActivity record = next(arrange, TeamArrangeWorkDetailsActivity.class);
        Backstage.await(() -> count(record, R.id.arrange_details_recyclerView) == 1);
        View pay = row(record, R.id.arrange_details_recyclerView, 0);
        // The expected pay agrees with 3 days × 300 a day × weight 1 = 900.
        assertEquals("出工天数：3 日工资：300 评分权重：1 最终工费：900 工费小计：900",
                text(pay, R.id.item_arrange_details_day) + " " + text(pay, R.id.item_arrange_details_dayPay)
                        + " " + text(pay, R.id.item_arrange_details_weight) + " " + text(pay, R.id.item_arrange_details_final)
                        + " " + text(pay, R.id.item_arrange_details_salaryPart));
    }

    @Test
    public void anArrangementWithNoDaysIsNotSent() {
        Intent intent = new Intent(app, TeamArrangeWorkActivity.class).putExtra("ORDER_ID", "8001");
        TeamArrangeWorkActivity arrange = Robolectric.buildActivity(TeamArrangeWorkActivity.class, intent).setup().get();
        Backstage.await(() -> count(arrange, R.id.arrange_recyclerView) == 1);
        arrange.findViewById(R.id.arrange_ok).performClick();
        // With no days entered, a toast asks for them, the screen stays open and the 2 schedule
        // rows are left untouched.
        assertEquals("请填写出工天数，再点击完成", ShadowToast.getTextOfLatestToast());
        assertFalse(arrange.isFinishing());
        assertEquals(2, backend.tableCopy("schedules").size());
    }

    @Test
    public void theWorkersOfAnEndedOrderAreRatedOnce() {
        // A second schedule for order 8003, worker 1004, gives the rating list two workers.
        JsonObject second = backend.copies("schedules", "orderId", "8003").get(0);
        second.addProperty("scheduleWorkerId", "3");
        second.addProperty("workerId", "1004");
        backend.add("schedules", second);
        TeamleaderOrderDetailsActivity details = details("8003", false);
        details.findViewById(R.id.team_leader_order_details_judge).performClick();
        TeamWorkerJudgeActivity judge = next(details, TeamWorkerJudgeActivity.class);
        Backstage.await(() -> count(judge, R.id.team_worker_judge_recyclerView) == 2);
        RecyclerView list = (RecyclerView) judge.findViewById(R.id.team_worker_judge_recyclerView);
        // A holder is built and bound by hand so that the same row view can be rebound to another
        // position, as scrolling would do.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(holder, 0);
        View worker = holder.itemView;
        assertEquals("张建国", text(worker, R.id.item_worker_judge_name));
        ((RatingBar) worker.findViewById(R.id.item_worker_judge_ratingbar)).setRating(4);
        ((TextView) worker.findViewById(R.id.item_worker_judge_judgeContent)).setText("防水做得仔细");
        // The row scrolls off and shows the next worker; the first keeps what was entered.
        list.getAdapter().bindViewHolder(holder, 1);
        assertEquals("赵小军", text(worker, R.id.item_worker_judge_name));
        judge.findViewById(R.id.team_worker_judge_okBtn).performClick();
        Backstage.await(judge::isFinishing);
        assertEquals("工人点评提交成功", ShadowToast.getTextOfLatestToast());
        // The rating entered for the first worker is the one saved, though its row had already
        // been rebound to the second worker.
        JsonObject rating = backend.copies("evaluations", "orderId", "8003").get(0);
        assertEquals("4.0 防水做得仔细", rating.get("level").getAsString() + " " + rating.get("remark").getAsString());

        details.findViewById(R.id.team_leader_order_details_judge).performClick();
        TeamWorkerJudgeActivity again = next(details, TeamWorkerJudgeActivity.class);
        Backstage.await(() -> count(again, R.id.team_worker_judge_recyclerView) == 2);
        // On a second visit the saved rating can no longer be edited, and OK simply closes the
        // screen.
        assertFalse(row(again, R.id.team_worker_judge_recyclerView, 0).findViewById(R.id.item_worker_judge_judgeContent).isEnabled());
        again.findViewById(R.id.team_worker_judge_okBtn).performClick();
        assertTrue(again.isFinishing());
    }
}
