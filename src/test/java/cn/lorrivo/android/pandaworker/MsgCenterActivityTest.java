/*
 * Tests the message centre list for three workers: paging notices and marking one read, a leader
 * accepting a join application, and a reply that shows the leader's phone. open stores the login,
 * builds the activity and waits until the first data has arrived. count reads only the data rows
 * from the header/footer adapter. row forces a fixed-size layout so view holders exist for the
 * positions a test checks. noticeStatus reads a notice's status from the backend by its id.
 */
package cn.lorrivo.android.pandaworker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static cn.lorrivo.android.pandaworker.Backstage.text;

import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.util.LoginStatusHandler;
import backend.Backend;
import cn.lorrivo.android.pandaworker.custom.LoadMoreAdapter;
import cn.lorrivo.android.pandaworker.custom.XRecyclerView;

@RunWith(RobolectricTestRunner.class)
public class MsgCenterActivityTest {

    private Backend backend;
    private MsgCenterActivity activity;
    private XRecyclerView list;

    @Before
    public void setUp() {
        backend = Backstage.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private void open(String workerId) {
        LoginStatusHandler.login(RuntimeEnvironment.getApplication(), workerId);
        activity = Robolectric.buildActivity(MsgCenterActivity.class).setup().get();
        list = (XRecyclerView) activity.findViewById(R.id.recycler_view_msg_center);
        Backstage.await(() -> count() > 0);
    }

    private int count() {
        // The count is 0 until the adapter has been set; getDataCount leaves out the header and
        // footer rows.
        return list.getAdapter() == null ? 0 : ((LoadMoreAdapter.HeaderFooterAdapter) list.getAdapter()).getDataCount();
    }

    /** The row at the position, laid out. */
    private View row(int position) {
        // An exact 480 by 4000 measure and layout makes the list bind enough rows for
        // findViewHolderForAdapterPosition; without a layout that call returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private int noticeStatus(String id) {
        // Reads the first backend notice with that id; a tap on it should set its status to 1.
        return backend.copies("notices", "id", id).get(0).get("status").getAsInt();
    }

    @Test
    public void noticesComeTenAPageAndATapMarksOneRead() {
        open("1002");
        // The first page holds ten notices. The top row is unread with its red spot showing, and
        // tapping it hides the spot and sets notice 3 to status 1 on the backend.
        assertEquals(10, count());
        final View dot = row(0).findViewById(R.id.item_msg_icon_red_spot);
        assertEquals(View.VISIBLE, dot.getVisibility());
        row(0).performClick();
        Backstage.await(() -> row(0).findViewById(R.id.item_msg_icon_red_spot).getVisibility() == View.GONE);
        assertEquals(1, noticeStatus("3"));

        // The network is down for a first try at the next page; the next try gets it.
        System.setProperty("api.base", Backstage.NO_NETWORK);
        list.loadMore();
        Backstage.await(() -> activity.findViewById(R.id.hint_view_refreshBtn) != null);
        // The failure has been shown through the refresh button, so api.base goes back to the live
        // backend before the retry.
        System.setProperty("api.base", backend.baseUrl());
        list.loadMore();
        // The retried page brings a single notice, 11 in all, and a toast says there are no more.
        Backstage.await(() -> count() == 11);
        assertEquals("当前没有更多消息了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theLeaderAcceptsAJoinApplication() {
        open("1003");
        // For worker 1003, row 1 is a join application. Accepting it in the dialog puts worker
        // 1004 in work team 1 and marks notice 9 read.
        row(1).performClick();
        Backstage.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.remove_worker_dialog_ok) != null);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("赵小军申请加入您的班组，请及时处理。", text(dialog, R.id.remove_worker_dialog_contentView));
        dialog.findViewById(R.id.remove_worker_dialog_ok).performClick();
        Backstage.await(() -> "1".equals(backend.worker("1004").get("workTeamId").getAsString()));
        assertEquals(1, noticeStatus("9"));
    }

    @Test
    public void aReplyShowsTheLeadersPhone() {
        open("1001");
        // For worker 1001, row 2 is a reply. Tapping its phone row starts an intent whose data is
        // a tel: uri.
        row(2).performClick();
        Backstage.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.remove_worker_dialog_phone_ll) != null);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("入组申请回复", text(dialog, R.id.remove_worker_dialog_title));
        dialog.findViewById(R.id.remove_worker_dialog_phone_ll).performClick();
        assertEquals("tel:13800000003", shadowOf(activity).getNextStartedActivity().getData().toString());
    }

}
