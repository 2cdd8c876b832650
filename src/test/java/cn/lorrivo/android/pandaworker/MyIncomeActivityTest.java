/*
 * Checks the income screen for worker 1001. After the first load it detaches and reattaches the
 * income fragment so that the fragment's view is made again, then waits for the loading dialog to
 * close. It then checks the current month's heading, the amount and five list rows. Month headings
 * and amount rows keep their text in different views, and the view is chosen for each row by
 * whether the expected text ends in the income suffix.
 */
package cn.lorrivo.android.pandaworker;

import static org.junit.Assert.assertEquals;
import static cn.lorrivo.android.pandaworker.Backstage.text;

import android.support.v4.app.Fragment;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import app.util.LoginStatusHandler;
import backend.Backend;
import cn.lorrivo.android.pandaworker.custom.LoadMoreAdapter;
import cn.lorrivo.android.pandaworker.custom.XRecyclerView;

@RunWith(RobolectricTestRunner.class)
public class MyIncomeActivityTest {

    private Backend backend;

    @Before
    public void setUp() {
        backend = Backstage.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void showsThisMonthsIncomeAndTheRecordsOfTwoMonths() {
        LoginStatusHandler.login(RuntimeEnvironment.getApplication(), "1001");
        MyIncomeActivity activity = Robolectric.buildActivity(MyIncomeActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        // Waits for the first load so that the reattach below causes a second one.
        Backstage.await(() -> count(screen) > 0);
        // The fragment's view is made again, as on a return from the back stack, and loads again.
        Fragment income = activity.getSupportFragmentManager().findFragmentById(R.id.my_income_fragment);
        activity.getSupportFragmentManager().beginTransaction().detach(income).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(income).commitNow();
        // The reload shows a loading dialog; waiting for it to close makes sure count reads the
        // reloaded data.
        Backstage.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Still five rows after the reload, matching the rows array below; a reload that appended
        // would give ten.
        assertEquals(5, count(screen));
        final XRecyclerView list = (XRecyclerView) screen.findViewById(R.id.my_income_recyclerView);
        // The heading uses the current month number, so the expected text follows the clock.
        assertEquals(LocalDate.now().getMonthValue() + "月收入(元)", text(screen, R.id.my_income_dateView));
        assertEquals("1800", text(screen, R.id.my_income_remainMoney));

        // A fixed layout binds view holders for positions 0 to 4.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        String[] rows = {"本月收入", "-500", "+1800", "上月收入", "+1600"};
        int[] ids = {R.id.item_withdraw_month_month, R.id.item_withdraw_stream_stream};
        for (int i = 0; i < rows.length; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            // A row ending in the income suffix is a month heading and is read from ids[0]; any
            // other row, for example "-500", is an amount read from ids[1].
            assertEquals(rows[i], text(row, ids[rows[i].endsWith("收入") ? 0 : 1]));
        }
    }

    private static int count(View screen) {
        XRecyclerView list = (XRecyclerView) screen.findViewById(R.id.my_income_recyclerView);
        return ((LoadMoreAdapter.HeaderFooterAdapter) list.getAdapter()).getDataCount();
    }
}
